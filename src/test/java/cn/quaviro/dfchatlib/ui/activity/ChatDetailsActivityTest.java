/*
 * A Robolectric test that opens ChatDetailsActivity with an intent carrying account, remark name,
 * head URL, relation 3 and default-header flag 1. It checks the title, the name and the text
 * avatar, then clicks "find" and the avatar. Each started intent is read from Robolectric's shadow
 * in start order.
 */
package cn.quaviro.dfchatlib.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.quaviro.dfchatlib.R;
import cn.quaviro.dfchatlib.util.JumpHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChatDetailsActivityTest {

    /** Name and name-based avatar shown; "find" and the avatar open history search and profile. */
    @Test
    public void showsContactAndOpensSearchAndProfile() {
        // With the default-header flag at 1, a text avatar is shown instead of the head URL.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatDetailsActivity.class)
                .putExtra(ChatDetailsActivity.CHAT_DETAILS_ACCOUNT, "13800000001")
                .putExtra(ChatDetailsActivity.CHAT_DETAILS_REMARK_NAME, "王小明")
                .putExtra(ChatDetailsActivity.CHAT_DETAILS_HEAD_URL, "http://img.example/a.png")
                .putExtra(ChatDetailsActivity.CHAT_DETAILS_RELATION, 3)
                .putExtra(ChatDetailsActivity.CHAT_DETAILS_DEFAULT_HEADER, 1);
        ChatDetailsActivity activity = Robolectric.buildActivity(ChatDetailsActivity.class, intent).setup().get();

        assertEquals("聊天详情", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("王小明", ((TextView) activity.findViewById(R.id.chat_details_name)).getText().toString());
        FrameLayout head = activity.findViewById(R.id.chat_details_head);
        // The second child of the head frame is the text avatar.
        TextView defaultHead = (TextView) head.getChildAt(1);
        assertEquals(View.VISIBLE, defaultHead.getVisibility());
        // The text avatar shows the last two characters of the remark name: "王小明" gives "小明".
        assertEquals("小明", defaultHead.getText().toString());

        activity.findViewById(R.id.chat_details_find).performClick();
        // getNextStartedActivity takes the intent off the queue, so the next read gets the profile
        // intent.
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchChatHistoryActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("13800000001", search.getStringExtra("account"));
        // The search gets the account and remark name under the plain keys "account" and "name".
        assertEquals("王小明", search.getStringExtra("name"));

        head.performClick();
        Intent info = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatUserInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("13800000001", info.getStringExtra(JumpHelper.EXTRA_INFO_ACCOUNT));
        // The relation passes through unchanged; 0 here would mean the extra was missing.
        assertEquals(3, info.getIntExtra(JumpHelper.EXTRA_INFO_RELATION, 0));
    }
}
