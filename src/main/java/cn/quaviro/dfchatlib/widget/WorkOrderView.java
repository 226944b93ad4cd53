/*
 * Stacks two centred text rows in a vertical bar; the show methods keep at most one row visible.
 * Showing a row hides the other row and makes the bar visible, and hiding a row hides the bar too
 * unless the other row is still visible. The constructor fills both texts with zero counts and
 * starts with both rows and the bar hidden.
 */
package cn.quaviro.dfchatlib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The bar under the chat header: the customer-service counters (line-up, passed on, in
 * reception; clickable) or the unread count of the other business accounts.
 */
public class WorkOrderView extends LinearLayout {
    private final TextView keFuLayout;
    private final TextView busAccountLayout;

    public WorkOrderView(Context context) {
        this(context, null);
    }

    public WorkOrderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        keFuLayout = new TextView(context);
        keFuLayout.setGravity(Gravity.CENTER);
        // Padding here is in raw pixels, not dp, so the rows' height differs between screen
        // densities.
        keFuLayout.setPadding(0, 16, 0, 16);
        addView(keFuLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        busAccountLayout = new TextView(context);
        busAccountLayout.setGravity(Gravity.CENTER);
        busAccountLayout.setPadding(0, 16, 0, 16);
        addView(busAccountLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Seeds both texts before any show call, e.g. the customer-service row reads 排队 0  转交 0
        // 接待中 0, so a row shown before its first update still has text.
        setKeFuCount(0, 0, 0);
        setBusAccountsCount(0);
        // Hides both rows and the bar, so nothing appears until a caller picks a row.
        showWorkOrderView(false);
    }

    public void setOnKeFuLayoutOnClickListener(View.OnClickListener listener) {
        keFuLayout.setOnClickListener(listener);
    }

    public void setKeFuCount(int lineUp, int passOn, int reception) {
        keFuLayout.setText("排队 " + lineUp + "  转交 " + passOn + "  接待中 " + reception);
    }

    public void setBusAccountsCount(int count) {
        // Zero or a negative count picks the no-unread text; e.g. 3 gives the text with 3 in it.
        busAccountLayout.setText(count > 0 ? "其他账号有 " + count + " 条未读消息" : "其他账号暂无未读消息");
    }

    public void showKeFuLayout(boolean show) {
        keFuLayout.setVisibility(show ? VISIBLE : GONE);
        if (show) {
            busAccountLayout.setVisibility(GONE);
            setVisibility(VISIBLE);
        } else if (busAccountLayout.getVisibility() != VISIBLE) {
            setVisibility(GONE);
        }
    }

    public void showBusAccountLayout(boolean show) {
        busAccountLayout.setVisibility(show ? VISIBLE : GONE);
        if (show) {
            keFuLayout.setVisibility(GONE);
            setVisibility(VISIBLE);
        } else if (keFuLayout.getVisibility() != VISIBLE) {
            setVisibility(GONE);
        }
    }

    public void showWorkOrderView(boolean show) {
        if (!show) {
            keFuLayout.setVisibility(GONE);
            busAccountLayout.setVisibility(GONE);
        }
        // true only makes the bar visible and leaves the rows as they were, so right after a false
        // call it shows an empty bar until one of the row show methods runs.
        setVisibility(show ? VISIBLE : GONE);
    }

    public TextView getKeFuLayout() {
        return keFuLayout;
    }
}
