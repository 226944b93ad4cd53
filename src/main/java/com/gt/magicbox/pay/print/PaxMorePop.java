/*
 * Shows a "more" menu attached to a given view, with entries for the order list, members, coupons,
 * shift handover and settings. getInstance returns one shared PaxMorePop. Each initPop call builds
 * a fresh CustomPopup for the given context and listener and shows it through XPopup, anchored to
 * v without animation. Every entry first dismisses the popup, then starts an activity directly or
 * after a network or camera-permission check, or hands the members entry to the caller's
 * MemberItemClick.
 */
package com.gt.magicbox.pay.print;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.gt.baselib.utils.BaseToast;
import com.gt.magicbox.R;
import com.gt.magicbox.app.coupon.CouponActivity;
import com.gt.magicbox.app.exchange.SelectExchangeWorkActivity;
import com.gt.magicbox.app.order.OrderListActivity;
import com.gt.magicbox.app.settings.AppSettingActivity;
import com.gt.magicbox.utils.commonutil.NetworkUtils;
import com.gt.magicbox.utils.PermissionHelper;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.AttachPopupView;
import com.lxj.xpopup.enums.PopupAnimation;

public class PaxMorePop {
    /**
     * Replaced on every initPop call, so only the most recently shown popup is referenced.
     */
    private CustomPopup pop;
    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static PaxMorePop paxMorePop;

    /**
     * The synchronized block is entered only while the instance is still null, and it checks again
     * inside the block so that simultaneous first calls create a single instance.
     */
    public static PaxMorePop getInstance() {
        if (paxMorePop == null) {
            synchronized (PaxMorePop.class) {
                if (paxMorePop == null) {
                    paxMorePop = new PaxMorePop();
                }
            }
        }
        return paxMorePop;
    }

    public void initPop(Context context, View v, MemberItemClick memberItemClick) {
        // A new popup is built on each call, so the context and listener passed here apply only to
        // this popup.
        pop = new CustomPopup(context, memberItemClick);
        new XPopup.Builder(context, "#4D000000").atView(v)
                .popupAnimation(PopupAnimation.NoAnimation)
                .asCustom(pop).show();
    }

    private class CustomPopup extends AttachPopupView {
        private Context mContext;

        /**
         * The context is used to start every activity, and the coupon entry casts it to Activity,
         * so passing a non-Activity context throws ClassCastException there.
         */
        public CustomPopup(Context context, final MemberItemClick memberItemClick) {
            super(context);
            mContext = context;
            findViewById(R.id.pax_order_list).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    // The order list opens only while the network is connected; otherwise a long
                    // toast reports that the network is not connected.
                    if (NetworkUtils.isConnected()) {
                        //订单列表
                        Intent orderIntent = new Intent(mContext, OrderListActivity.class);
                        mContext.startActivity(orderIntent);
                    } else {
                        BaseToast.getInstance().showToast(mContext, "网络未连接", Toast.LENGTH_LONG).show();
                    }
                }
            });
            findViewById(R.id.pax_members).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    // With a null listener, the members entry only closes the popup.
                    if (memberItemClick != null) {
                        memberItemClick.memberClick();
                    }
                }
            });
            findViewById(R.id.pax_coupons).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    // The coupon screen starts only after the CAMERA permission is granted; a
                    // refusal shows a toast saying camera access was denied.
                    PermissionHelper.checkPermissionAndInit((Activity) mContext, Manifest.permission.CAMERA, new PermissionHelper.OnPermissionGrantedListener() {
                        @Override
                        public void onGrantDo() {
                            Intent couponIntent = new Intent(mContext, CouponActivity.class);
                            mContext.startActivity(couponIntent);
                        }

                        @Override
                        public void onDenied() {
                            BaseToast.getInstance().showToast(mContext, "用户拒绝了访问摄像头", Toast.LENGTH_LONG).show();
                        }
                    });
                }
            });
            findViewById(R.id.pax_exchange_work).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    //交班
                    Intent exchangeIntent = new Intent(mContext, SelectExchangeWorkActivity.class);
                    mContext.startActivity(exchangeIntent);
                }
            });
            findViewById(R.id.pax_setting).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    Intent setIntent = new Intent(mContext, AppSettingActivity.class);
                    mContext.startActivity(setIntent);
                }
            });
        }

        /**
         * The layout that supplies the ids the constructor looks up.
         */
        @Override
        protected int getImplLayoutId() {
            return R.layout.pax_popup_more;
        }

        @Override
        protected void onCreate() {
            super.onCreate();
        }
    }

    /**
     * Lets the caller decide what the members entry does, because the popup itself starts no
     * activity for it.
     */
    public interface MemberItemClick {
        void memberClick();
    }
}
