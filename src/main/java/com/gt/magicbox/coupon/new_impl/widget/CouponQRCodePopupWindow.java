/*
 * Shows a full-screen popup with a QR code image, a title and a tip, and reports taps on it to an
 * optional listener. The constructor inflates pop_coupon_qrcode, binds the fields through
 * ButterKnife, and sets up touch and focus. Callers fill the views through the getters before
 * showing the window. Background taps may close the window, depending on isOutSideTouchCancel and
 * the listener. The cancel area only notifies the listener, which decides whether to close.
 */
package com.gt.magicbox.coupon.new_impl.widget;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gt.magicbox.R;

public class CouponQRCodePopupWindow extends PopupWindow {

    @BindView(R.id.contentView)
    RelativeLayout contentView;
    @BindView(R.id.pop_coupon_qrcode_textView_title)
    TextView pop_coupon_qrcode_textView_title;
    @BindView(R.id.pop_coupon_detail_linearLayout_cancel)
    LinearLayout pop_coupon_detail_linearLayout_cancel;
    @BindView(R.id.pop_coupon_detail_imageView)
    ImageView pop_coupon_detail_imageView;
    @BindView(R.id.pop_coupon_detail_textView_tips)
    TextView pop_coupon_detail_textView_tips;

    /**
     * Fixed at construction; when false, background taps do nothing.
     */
    private boolean isOutSideTouchCancel ;

    private  doOnPopClickListener listener;

    public CouponQRCodePopupWindow(Activity activity, boolean isOutSideTouchCancel) {
        // MATCH_PARENT in both directions, so background taps reach contentView.
        super(null, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        View view = activity.getLayoutInflater().inflate(R
                .layout.pop_coupon_qrcode, null, false);
        setContentView(view);
        this.isOutSideTouchCancel = isOutSideTouchCancel;
        // Must follow inflation because the bound ids are looked up inside view.
        ButterKnife.bind(this, view);
        // A non-null background lets the outside-touch and back-key dismissal enabled below take
        // effect on older Android releases.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        setTouchable(true);
        setFocusable(true);
    }

    public void setListener(doOnPopClickListener listener) {
        this.listener = listener;
    }


    /**
     * The getters return the views bound in the constructor, so the caller can set the title, tip
     * and QR code image.
     */
    public TextView getPop_coupon_qrcode_textView_title() {
        return pop_coupon_qrcode_textView_title;
    }

    public LinearLayout getPop_coupon_detail_linearLayout_cancel() {
        return pop_coupon_detail_linearLayout_cancel;
    }

    public ImageView getPop_coupon_detail_imageView() {
        return pop_coupon_detail_imageView;
    }

    public TextView getPop_coupon_detail_textView_tips() {
        return pop_coupon_detail_textView_tips;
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
     * Example: with the flag true and no listener, a background tap closes the window. With a
     * listener whose outSideTouch returns true, the window stays open.
     */
    @OnClick({R.id.contentView, R.id.pop_coupon_detail_linearLayout_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.contentView:
                if(isOutSideTouchCancel){
                    if(listener!=null&&!listener.outSideTouch()){
                        dismiss();
                    }
                    if(listener==null){
                        dismiss();
                    }
                }

                break;
            case R.id.pop_coupon_detail_linearLayout_cancel:
                if(listener!=null){
                    // The window is handed to the listener; nothing here dismisses it.
                    listener.cancel(CouponQRCodePopupWindow.this);
                }
                break;

        }
    }

    /**
     * Two callbacks only: outSideTouch answers background taps (true keeps the window open), and
     * cancel receives this window when the cancel area is tapped.
     */
    public interface doOnPopClickListener {
        boolean outSideTouch();
        void cancel(PopupWindow popupWindow);
    }
}
