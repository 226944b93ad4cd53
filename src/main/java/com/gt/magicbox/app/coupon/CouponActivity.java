/*
 * Hosts a coupon-code scanner in its container and turns each code into a findCouponByCode lookup,
 * opening NewMemberVerActivity with the returned CouponDetailBean. CodeScanFragment reports
 * through the SwitchModeListener methods: onSwitch for a scan result and switchMode for a request
 * to type the code, and both end in findCoupon. isRequestingData keeps repeated scans from
 * starting parallel lookups. The superclass's print view becomes the record button, and a second
 * text view is inserted beside it at runtime.
 */
package com.gt.magicbox.app.coupon;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gt.magicbox.R;
import com.gt.magicbox.app.coupon.distribute.record.RecordListMainFragment;
import com.gt.magicbox.app.coupon.distribute.ver.NewMemberVerActivity;
import com.gt.magicbox.app.webview.x5.X5WebViewActivity;
import com.gt.magicbox.bean.CouponDetailBean;
import com.gt.magicbox.coupon.new_impl.widget.CouponInstructionPopupWindows;
import com.gt.magicbox.http.retrofit.HttpCall;
import com.gt.magicbox.http.rxjava.observable.ResultTransformer;
import com.gt.magicbox.http.rxjava.observer.BaseObserver;
import com.gt.magicbox.pay.CodeScanFragment;
import com.gt.magicbox.utils.GT_API_Utils;
import com.gt.magicbox.utils.HawkUtils;
import com.orhanobut.hawk.Hawk;

import java.util.TreeMap;

/**
 * The coupon verification screen, opened from the workbench's 优惠券 tile once the camera may be
 * used: a member's coupon code, scanned (CodeScanFragment mode 3) or typed, is looked up and verified
 * on NewMemberVerActivity; a used or unknown code gets the backend's answer. 核销记录 shows the
 * coupon records hub, whose web tab needs a web-page screen (X5WebViewActivity) for its host; 说明
 * beside it shows the module's rules.
 */
public class CouponActivity extends X5WebViewActivity implements CodeScanFragment.SwitchModeListener {
    /**
     * Set when a lookup starts and cleared on error or in onResume. A successful lookup leaves it
     * set until the return from NewMemberVerActivity resumes this screen.
     */
    private boolean isRequestingData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_container);
        setToolBarTitle("核销优惠券");
        // The scanner becomes the only fragment in R.id.container.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, CodeScanFragment.newInstance(CodeScanFragment.TYPE_COUPON)).commit();
        print.setText("核销记录");
        print.setVisibility(View.VISIBLE);
        print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Added to the back stack, so Back returns to the scanner instead of closing the
                // screen.
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.container, RecordListMainFragment.newInstance()).addToBackStack(null).commit();
            }
        });
        TextView instruction = new TextView(this);
        instruction.setText("说明");
        instruction.setTextColor(Color.WHITE);
        instruction.setTextSize(15);
        instruction.setGravity(Gravity.CENTER);
        // Padding is in pixels: 30 on each side, none top or bottom.
        instruction.setPadding(30, 0, 30, 0);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // LEFT_OF takes effect only when print's parent is a RelativeLayout, which these params
        // assume.
        params.addRule(RelativeLayout.LEFT_OF, R.id.print);
        ((ViewGroup) print.getParent()).addView(instruction, params);
        instruction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CouponInstructionPopupWindows(CouponActivity.this, true).showAtLocation(v, Gravity.CENTER, 0, 0);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing here lets scans work again after coming back from NewMemberVerActivity, because
        // onSuccess never clears the flag.
        isRequestingData = false;
    }

    /** 输入优惠券码: the code typed instead of scanned. */
    @Override
    public void switchMode() {
        // The typed text is trimmed before lookup; an empty entry is dropped by findCoupon.
        final EditText input = new EditText(this);
        input.setHint("请输入优惠券码");
        new AlertDialog.Builder(this).setTitle("输入优惠券码").setView(input)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        findCoupon(input.getText().toString().trim());
                    }
                }).show();
    }

    @Override
    public void onSwitch(boolean success, String code, String sourceId) {
        // Failed scans, and scans that arrive while a lookup is running, are ignored.
        if (success && !isRequestingData) {
            findCoupon(code);
        }
    }

    private void findCoupon(String code) {
        // An empty or null code returns before the flag is set, so it never blocks later scans.
        if (TextUtils.isEmpty(code)) {
            return;
        }
        isRequestingData = true;
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("busId", HawkUtils.getHawkData("busId"));
        map.put("code", code);
        // The body holds busId and code, and the token comes from Hawk (empty when none is
        // stored).
        HttpCall.getApiService().findCouponByCode(GT_API_Utils.getYiJIanSign(map), Hawk.get("token", ""), map)
                .compose(ResultTransformer.<CouponDetailBean>transformer())
                .subscribe(new BaseObserver<CouponDetailBean>() {
                    @Override
                    protected void onSuccess(CouponDetailBean coupon) {
                        startActivity(new Intent(CouponActivity.this, NewMemberVerActivity.class).putExtra("CouponDetailBean", coupon));
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The flag is cleared before the base observer's own error handling, so
                        // the next scan can try again.
                        isRequestingData = false;
                        super.onError(e);
                    }
                });
    }
}
