/*
 * A tab made of one centered TextView that shows the unread moment count kept in SpChat.
 * loginInterfaceSuccess refreshes that text and may be called from outside once the view exists. A
 * tap marks everything read, posts an event, refreshes the text and then opens the moments page.
 */
package cn.quaviro.dfchatlib.ui.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.quaviro.dfchatlib.notice.DfChatEventBean;
import cn.quaviro.dfchatlib.sp.SpChat;
import cn.quaviro.dfchatlib.util.JumpHelper;
import cn.quaviro.dfchatlib.util.RxBusChat;

/**
 * The moments tab: how many moment updates are unread, once the IM login worked; a tap opens the
 * moments page (SpChat h5 repo address) and counts them read.
 */
public class MomentFragment extends Fragment {
    private TextView textView;

    public static MomentFragment newInstance() {
        return new MomentFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resetting the count first makes the refresh below show the no-updates text.
                SpChat.setMomentUnreadCount(0);
                // Posts an event with code 2 on RxBusChat after the count is reset.
                RxBusChat.get().post(new DfChatEventBean(2));
                loginInterfaceSuccess();
                JumpHelper.toDfChatMoment(getContext(), SpChat.getH5RepoUrl(""));
            }
        });
        return textView;
    }

    public void loginInterfaceSuccess() {
        // Does nothing until onCreateView has made the view.
        if (textView != null) {
            int unread = SpChat.getMomentUnreadCount();
            // A count above zero is shown with its number, so 3 gives a line containing 3; zero or
            // less gives the fixed no-updates text.
            textView.setText(unread > 0 ? "朋友圈有 " + unread + " 条新动态" : "朋友圈暂无新动态");
        }
    }
}
