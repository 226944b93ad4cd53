/*
 * Displays the "future me" goals of a FutureTarget that arrives as a Serializable Intent extra
 * under "chat_future_target". initView binds every view, and initData then hands the extra to
 * doOnShowFutureTarget, which fills the text fields, the photo list and the badge. A missing
 * target leaves the layout as inflated. Any text field that is null is skipped, so its view keeps
 * the layout's text. The team section shows only when isTrainMember equals 1.
 */
package cn.quaviro.dfchatlib.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.quaviro.dfchatlib.R;
import cn.quaviro.dfchatlib.ui.adapter.ChatFutureTargetPhotoAdapter;
import cn.quaviro.dfchatlib.ui.base.BaseActivity;
import cn.quaviro.dfchatlib.ui.base.BasePresenter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.gt.baselib.bean.FutureTarget;

/**
 * 未来的我
 */
public class ChatMyFutureTargetActivity extends BaseActivity {

    private TextView chatFutureTargetCountdown;
    private TextView chatFutureTargetLive;
    private TextView chatFutureTargetWork;
    private TextView chatFutureTargetDescription;


    /**
     * 战队信息
     */
    private LinearLayout chatFutureTargetIsTrainMemberLl;
    private ImageView chatFutureTargetBadgeUrlIv;
    private TextView chatFutureTargetJobTv;
    private TextView chatFutureTargetCreditTv;
    private TextView chatFutureTargetProgressTv;

    @Override
    protected int provideContentViewId() {
        return R.layout.chat_my_future_target_activity;
    }

    @Override
    public void initView() {
        super.initView();
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ((TextView)findViewById(R.id.tvTitle)).setText(getString(R.string.chat_future_target));
        chatFutureTargetCountdown = findViewById(R.id.chat_future_target_countdown);
        chatFutureTargetLive = findViewById(R.id.chat_future_target_live);
        chatFutureTargetWork = findViewById(R.id.chat_future_target_work);
        chatFutureTargetDescription = findViewById(R.id.chat_future_target_description);
        chatFutureTargetIsTrainMemberLl = findViewById(R.id.chat_future_target_is_train_member_ll);
        chatFutureTargetBadgeUrlIv = findViewById(R.id.chat_future_target_badge_url_iv);
        chatFutureTargetJobTv = findViewById(R.id.chat_future_target_job_tv);
        chatFutureTargetCreditTv = findViewById(R.id.chat_future_target_credit_tv);
        chatFutureTargetProgressTv = findViewById(R.id.chat_future_target_progress_tv);
    }

    @Override
    public void initData() {
        super.initData();
        if (getIntent() != null) {
            // The cast assumes the extra is a FutureTarget. When the extra is absent, null is
            // passed and the display method returns early.
            FutureTarget futureTarget = (FutureTarget) getIntent().getSerializableExtra("chat_future_target");
            doOnShowFutureTarget(futureTarget);
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }


    /**
     * 显示未来的我
     *
     * @param futureTarget 未来的我
     */
    private void doOnShowFutureTarget(FutureTarget futureTarget) {
        if (futureTarget == null) {
            return;
        }
        // The end date is turned into whole days remaining, which fill the countdown string
        // resource.
        chatFutureTargetCountdown.setText(getString(R.string.chat_future_target_countdown,
                countdownDay(futureTarget.getEndDate())));

        if (futureTarget.getLiveFutureTarget() != null) {
            chatFutureTargetLive.setText(futureTarget.getLiveFutureTarget());
        }

        if (futureTarget.getWorkFutureTarget() != null) {
            chatFutureTargetWork.setText(futureTarget.getWorkFutureTarget());
        }

        if (futureTarget.getDescription() != null) {
            chatFutureTargetDescription.setText(futureTarget.getDescription());
        }

        RecyclerView recyclerView = findViewById(R.id.chat_future_target_photo_list);
        // The photos are listed vertically with the layout manager's default orientation, and the
        // target's photo list is passed straight to the adapter.
        LinearLayoutManager layoutManager =
                new LinearLayoutManager(ChatMyFutureTargetActivity.this);
        recyclerView.setLayoutManager(layoutManager);
        ChatFutureTargetPhotoAdapter adapter
                = new ChatFutureTargetPhotoAdapter(this, futureTarget.getPhotoList());
        recyclerView.setAdapter(adapter);

        // Any isTrainMember value other than 1 hides the whole team block, including the badge,
        // job, credit and progress views.
        chatFutureTargetIsTrainMemberLl.setVisibility(futureTarget.getIsTrainMember() == 1 ?
                View.VISIBLE : View.GONE);

        if (futureTarget.getBadgeUrl() != null) {
            // The same default image is used as the placeholder while loading and as the fallback
            // on error. A null badge URL skips loading entirely.
            RequestOptions options = new RequestOptions()
                    .error(R.mipmap.default_duofen)
                    .placeholder(R.mipmap.default_duofen);
            Glide.with(this)
                    .load(futureTarget.getBadgeUrl())
                    .apply(options)
                    .into(chatFutureTargetBadgeUrlIv);
        }

        if (futureTarget.getJob() != null) {
            chatFutureTargetJobTv.setText(futureTarget.getJob());
        }

        if (futureTarget.getCredit() != null) {
            chatFutureTargetCreditTv.setText(futureTarget.getCredit());
        }

        if (futureTarget.getProgress() != null) {
            chatFutureTargetProgressTv.setText(futureTarget.getProgress());
        }

    }

    private String countdownDay(long endDate) {
        long countdown = endDate;
        // endDate must be in epoch milliseconds to match currentTimeMillis. Long division
        // truncates toward zero, so an end 36 hours away (129,600,000 ms) shows 1, and one 36
        // hours past shows -1.
        long day = (countdown - System.currentTimeMillis()) / 1000 / 60 / 60 / 24;
        return String.valueOf(day);
    }

}
