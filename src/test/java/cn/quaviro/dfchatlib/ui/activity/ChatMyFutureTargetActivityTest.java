/*
 * Robolectric tests that put a FutureTarget under the extra "chat_future_target", open
 * ChatMyFutureTargetActivity and read its text views. They check the days-left countdown for a
 * future and a past end date, and whether the team section shows.
 */
package cn.quaviro.dfchatlib.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.quaviro.dfchatlib.R;

import com.gt.baselib.bean.FutureTarget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ChatMyFutureTargetActivityTest {

    /**
     * The target travels as an intent extra, so only what FutureTarget carries reaches the screen.
     */
    private static ChatMyFutureTargetActivity open(FutureTarget target) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatMyFutureTargetActivity.class)
                .putExtra("chat_future_target", target);
        return Robolectric.buildActivity(ChatMyFutureTargetActivity.class, intent).setup().get();
    }

    /**
     * Each id is taken to be a TextView.
     */
    private static String text(ChatMyFutureTargetActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Countdown in whole days, the goals, the photos and the team section of a team member. */
    @Test
    public void showsTargetOfTeamMember() {
        FutureTarget target = new FutureTarget();
        // The end date is 3.5 days ahead (3 × 86400000 + 43200000 ms) and shows as 3, so the half
        // day is dropped.
        target.setEndDate(System.currentTimeMillis() + 3 * 86400000L + 43200000L);
        target.setLiveFutureTarget("买一套房");
        target.setWorkFutureTarget("开三家分店");
        target.setPhotoList(Arrays.asList("http://img.example/1.png", "http://img.example/2.png"));
        // A member flag of 1 shows the team section.
        target.setIsTrainMember(1);
        target.setJob("店长");
        target.setCredit("学分 12");
        target.setProgress("60%");
        ChatMyFutureTargetActivity activity = open(target);

        assertEquals("未来的我", text(activity, R.id.tvTitle));
        assertEquals("距离目标还有 3 天", text(activity, R.id.chat_future_target_countdown));
        assertEquals("买一套房", text(activity, R.id.chat_future_target_live));
        assertEquals("开三家分店", text(activity, R.id.chat_future_target_work));
        // Two photo URLs give two items in the photo list.
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.chat_future_target_photo_list)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.chat_future_target_is_train_member_ll).getVisibility());
        assertEquals("店长", text(activity, R.id.chat_future_target_job_tv));
    }

    /** A passed end date counts negative days; the team section is hidden for non-members. */
    @Test
    public void passedTargetWithoutTeam() {
        FutureTarget target = new FutureTarget();
        // The end date is 1.5 days past and shows as -1, not -2, so days are cut toward zero.
        target.setEndDate(System.currentTimeMillis() - 86400000L - 43200000L);
        target.setIsTrainMember(0);
        ChatMyFutureTargetActivity activity = open(target);

        assertEquals("距离目标还有 -1 天", text(activity, R.id.chat_future_target_countdown));
        // A member flag of 0 hides the team section with GONE, so it takes no space.
        assertEquals(View.GONE, activity.findViewById(R.id.chat_future_target_is_train_member_ll).getVisibility());
    }
}
