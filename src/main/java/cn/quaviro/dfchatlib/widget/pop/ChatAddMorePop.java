/*
 * One shared instance builds a new dropdown under the anchor on each initPop, closing any window
 * still open, with either the moment entries or the group-chat and work-order entries. Each entry
 * closes the popup before it acts: moment entries pass their index and a page URL to the moment
 * listener, the group-chat entry opens the room-creation screen, and the work-order entry calls
 * its listener. The listeners live in the singleton's fields, so they stay set across calls until
 * replaced.
 */
package cn.quaviro.dfchatlib.widget.pop;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.quaviro.dfchatlib.sp.SpChat;

/**
 * The header's "+" menu: on the conversation tab a new group chat and the work-order entry, on
 * the moments tab the moment pages (publish, mine).
 */
public class ChatAddMorePop {
    private static final ChatAddMorePop INSTANCE = new ChatAddMorePop();
    /** Texts of the entries. */
    public static final String WORK_ORDER = "工单";
    /**
     * MOMENT_ITEMS and MOMENT_PATHS are parallel: the text and path at index i belong together, so
     * both arrays must change together.
     */
    public static final String[] MOMENT_ITEMS = {"发动态", "我的动态"};
    private static final String[] MOMENT_PATHS = {"publish", "mine"};

    /**
     * Replaced on every initPop after the old window is closed, so only the newest popup stays on
     * screen.
     */
    private PopupWindow popupWindow;
    private WorkOrderItemClick workOrderItemClick;
    private MomentItemClick momentItemClick;

    public interface WorkOrderItemClick {
        void onClick();
    }

    public interface MomentItemClick {
        void itemClick(int position, String url);
    }

    public static ChatAddMorePop getInstance() {
        return INSTANCE;
    }

    public void initPop(Activity activity, View anchor, boolean isMoment) {
        dismiss();
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        if (isMoment) {
            for (int i = 0; i < MOMENT_ITEMS.length; i++) {
                final int position = i;
                content.addView(item(activity, MOMENT_ITEMS[i], new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                        if (momentItemClick != null) {
                            // The listener is read at click time, so the one set last wins; the
                            // URL is the SpChat H5 base plus the path at the same index, e.g.
                            // position 1 appends mine.
                            momentItemClick.itemClick(position, SpChat.getH5RepoUrl("") + MOMENT_PATHS[position]);
                        }
                    }
                }));
            }
        } else {
            // Final copy so the anonymous listener can start the room-creation screen from this
            // activity.
            final Activity host = activity;
            content.addView(item(activity, activity.getString(cn.quaviro.dfchatlib.R.string.room_create), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    host.startActivity(new android.content.Intent(host, cn.quaviro.dfchatlib.ui.activity.RoomCreateEditInfoActivity.class));
                }
            }));
            content.addView(item(activity, WORK_ORDER, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (workOrderItemClick != null) {
                        workOrderItemClick.onClick();
                    }
                }
            }));
        }
        // Focusable, so the window takes input and a back press closes it; with the background and
        // outside-touchable set next, a tap outside closes it too.
        popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(anchor);
    }

    private static TextView item(Activity activity, String text, View.OnClickListener listener) {
        TextView view = new TextView(activity);
        view.setText(text);
        // Padding in raw pixels, not dp.
        view.setPadding(40, 24, 40, 24);
        view.setOnClickListener(listener);
        return view;
    }

    public void setWorkOrderItemClick(WorkOrderItemClick click) {
        workOrderItemClick = click;
    }

    public void setMomentItemClick(MomentItemClick click) {
        momentItemClick = click;
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    /**
     * Does nothing when no window was built yet or it is already closed, so callers may call it at
     * any time.
     */
    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
