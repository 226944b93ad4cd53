/*
 * Shows a full-screen popup with fixed instruction text about coupon redemption. The constructor
 * inflates pop_coupon_instruction, binds views through ButterKnife, sets up touch and focus, and
 * fills the text in initView. There is no listener, so the only reaction to a tap is dismissing
 * the window, and onViewClicked does that only when isOutSideTouchCancel is true.
 */
package com.gt.magicbox.coupon.new_impl.widget;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gt.magicbox.R;

public class CouponInstructionPopupWindows extends PopupWindow {

    @BindView(R.id.contentView)
    RelativeLayout contentView;
    @BindView(R.id.pop_coupon_instruction_text)
    TextView pop_coupon_instruction_text;
    /**
     * Decides whether a click on the background can close the window.
     */
    private boolean isOutSideTouchCancel ;

    public CouponInstructionPopupWindows(Activity activity, boolean isOutSideTouchCancel) {
        // MATCH_PARENT in both directions, so background taps land on contentView instead of
        // outside the window.
        super(null, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        View view = activity.getLayoutInflater().inflate(R
                .layout.pop_coupon_instruction, null, false);
        setContentView(view);
        this.isOutSideTouchCancel = isOutSideTouchCancel;
        ButterKnife.bind(this, view);
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        setTouchable(true);
        setFocusable(true);
        // Runs after ButterKnife.bind because initView writes into pop_coupon_instruction_text.
        initView();
    }


    private void initView(){
        // The text has explicit line breaks, so its wrapping is fixed instead of left to the
        // TextView; double breaks separate the three bullet points.
        StringBuilder stringBuilder;
        stringBuilder = new StringBuilder();
        stringBuilder.append("· 优惠券核销模块，仅支持【礼品兑换券】\n");
        stringBuilder.append("以及【自定义券】的核销\n\n");
        stringBuilder.append("·  仅支持【全场通用券】的核销，指定券\n");
        stringBuilder.append("请前往各自的指定使用场景中使用\n\n");
        stringBuilder.append("·  核销记录仅显示当前门店当天的礼品兑\n");
        stringBuilder.append("换券及自定义券的核销记录，如需查看\n");
        stringBuilder.append("更多请登录后台【营销-优惠券】模块进\n");
        stringBuilder.append("行查看");
        pop_coupon_instruction_text.setText(stringBuilder.toString());
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Set before super.showAtLocation so the window is created with this soft input mode.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        super.showAsDropDown(anchor, xoff, yoff);
    }




    /**
     * Clicks on the background land here. If isOutSideTouchCancel is false, they do not dismiss
     * the window.
     */
    @OnClick({R.id.contentView})
    public void onViewClicked() {
        if(isOutSideTouchCancel){
            dismiss();
        }

    }

    /**
     * Closes the window without checking isOutSideTouchCancel.
     */
    @OnClick({R.id.pop_coupon_instruction_close, R.id.pop_coupon_instruction_IKnowIt})
    void onCloseClicked() {
        dismiss();
    }

}
