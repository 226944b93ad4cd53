/*
 * Shows a full-screen popup with coupon details and reports taps on it to a caller-supplied
 * listener. The constructor inflates the pop_coupon_detail layout, binds the annotated view fields
 * through ButterKnife, and sets up touch and focus. Callers then fill the views through the
 * getters, optionally set a listener, and show the window. Taps on three views reach
 * onViewClicked. The background may close the window, depending on isOutSideTouchCancel and the
 * listener's answer. The cancel area hands the window to the listener, and the QR code area calls
 * confirm. The window closes itself only on the background path.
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

public class CouponDetailPopupWindow extends PopupWindow {

    /**
     * Layout whose clicks onViewClicked treats as background taps, subject to the outside-touch
     * rules.
     */
    @BindView(R.id.contentView)
    RelativeLayout contentView;
    @BindView(R.id.pop_coupon_detail_textView_title)
    TextView pop_coupon_detail_textView_title;
    @BindView(R.id.pop_coupon_detail_linearLayout_cancel)
    LinearLayout pop_coupon_detail_linearLayout_cancel;
    @BindView(R.id.pop_coupon_detail_imageView)
    ImageView pop_coupon_detail_imageView;
    @BindView(R.id.pop_coupon_detail_textView_date)
    TextView pop_coupon_detail_textView_date;
    @BindView(R.id.pop_coupon_detail_textView_usage_scenario)
    TextView pop_coupon_detail_textView_usage_scenario;
    @BindView(R.id.pop_coupon_detail_textView_use_time)
    TextView  pop_coupon_detail_textView_use_time;
    @BindView(R.id.pop_coupon_detail_textView_offer_details)
    TextView pop_coupon_detail_textView_offer_details;
    @BindView(R.id.pop_coupon_detail_relativeLayout_qrcode)
    RelativeLayout pop_coupon_detail_relativeLayout_qrcode;
    @BindView(R.id.pop_coupon_detail_textView_image_detail)
    TextView pop_coupon_detail_textView_image_detail;
    @BindView(R.id.pop_coupon_detail_textView_legal_holiday)
    TextView pop_coupon_detail_textView_legal_holiday;
    @BindView(R.id.pop_coupon_detail_textView_week)
    TextView pop_coupon_detail_textView_week;
    @BindView(R.id.pop_coupon_detail_textView_other_time)
    TextView pop_coupon_detail_textView_other_time;
    @BindView(R.id.pop_coupon_detail_textView_available_hours)
    TextView pop_coupon_detail_textView_available_hours;
    /**
     * Fixed at construction; when false, background taps never close the window, whatever the
     * listener would return.
     */
    private boolean isOutSideTouchCancel ;



    /**
     * The getters return the views bound in the constructor, so the caller can fill in text and
     * images before showing the window.
     */
    public TextView getPop_coupon_detail_textView_title() {
        return pop_coupon_detail_textView_title;
    }

    public LinearLayout getPop_coupon_detail_linearLayout_cancel() {
        return pop_coupon_detail_linearLayout_cancel;
    }

    public ImageView getPop_coupon_detail_imageView() {
        return pop_coupon_detail_imageView;
    }

    public TextView getPop_coupon_detail_textView_date() {
        return pop_coupon_detail_textView_date;
    }

    public TextView getPop_coupon_detail_textView_usage_scenario() {
        return pop_coupon_detail_textView_usage_scenario;
    }

    public TextView getPop_coupon_detail_textView_use_time() {
        return pop_coupon_detail_textView_use_time;
    }


    public TextView getPop_coupon_detail_textView_offer_details() {
        return pop_coupon_detail_textView_offer_details;
    }

    public RelativeLayout getPop_coupon_detail_relativeLayout_qrcode() {
        return pop_coupon_detail_relativeLayout_qrcode;
    }

    public TextView getPop_coupon_detail_textView_image_detail() {
        return pop_coupon_detail_textView_image_detail;
    }

    public TextView getPop_coupon_detail_textView_legal_holiday() {
        return pop_coupon_detail_textView_legal_holiday;
    }

    public TextView getPop_coupon_detail_textView_week() {
        return pop_coupon_detail_textView_week;
    }

    public TextView getPop_coupon_detail_textView_other_time() {
        return pop_coupon_detail_textView_other_time;
    }

    public TextView getPop_coupon_detail_textView_available_hours() {
        return pop_coupon_detail_textView_available_hours;
    }


    /**
     * Optional; every branch of onViewClicked checks it for null before using it.
     */
    private  doOnPopClickListener listener;

    public CouponDetailPopupWindow(Activity activity, boolean isOutSideTouchCancel) {
        // The content view is supplied after inflation. Both dimensions are MATCH_PARENT, so the
        // window covers its parent and background taps reach contentView instead of falling
        // outside the window.
        super(null, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        View view = activity.getLayoutInflater().inflate(R
                .layout.pop_coupon_detail, null, false);
        setContentView(view);
        this.isOutSideTouchCancel = isOutSideTouchCancel;
        // Must come after inflation because the fields and click handlers are looked up inside
        // view; a layout missing any bound id fails here.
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

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // The soft input mode is set before super.showAtLocation because the window's parameters
        // are built from it when the window is shown.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        super.showAsDropDown(anchor, xoff, yoff);
    }



    /**
     * Example: with isOutSideTouchCancel true and a listener whose outSideTouch returns true, a
     * background tap leaves the window open. If it returns false, or there is no listener, the
     * window closes. With the flag false, a background tap does nothing.
     */
    @OnClick({R.id.contentView, R.id.pop_coupon_detail_linearLayout_cancel, R.id.pop_coupon_detail_relativeLayout_qrcode})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.contentView:
                if(isOutSideTouchCancel){
                    // A true result from outSideTouch means the listener has taken over the tap,
                    // so the window stays.
                    if(listener!=null&&!listener.outSideTouch()){
                        dismiss();
                    }
                    if(listener==null){
                        dismiss();
                    }
                }

                break;
            case R.id.pop_coupon_detail_linearLayout_cancel:
                // Nothing here closes the window; the listener receives it and decides whether to
                // dismiss.
                if(listener!=null){
                    listener.cancel(CouponDetailPopupWindow.this);
                }
                break;
            case R.id.pop_coupon_detail_relativeLayout_qrcode:
                if(listener!=null){
                    // confirm gets no arguments, and the window stays open unless the listener
                    // closes it by other means.
                    listener.confirm();
                }
                break;
        }
    }

    /**
     * Only type 0 changes anything: it shows the use-time view. Any other value leaves the
     * visibility as the layout or an earlier call set it, so this method never hides the view
     * again.
     */
    public void setUseTime(int type){
        if(type == 0 ){
            pop_coupon_detail_textView_use_time.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Callback contract: confirm for the QR code area, outSideTouch for background taps (true
     * keeps the window open), and cancel for the cancel area with this window passed in.
     */
    public interface doOnPopClickListener {
        void confirm();
        boolean outSideTouch();
        void cancel(PopupWindow popupWindow);
    }
}
