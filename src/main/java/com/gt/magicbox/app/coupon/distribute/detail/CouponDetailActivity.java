/*
 * Loads one coupon with cardDetail and renders it as a title plus a three-line text, while the
 * send button opens CouponQrCodeActivity for the same cardId. onCreate reads cardId, wires the
 * button and starts the request. The callback passes the bean to show, which builds the rule and
 * price lines and enables the button.
 */
package com.gt.magicbox.app.coupon.distribute.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.gt.magicbox.R;
import com.gt.magicbox.base.BaseActivity;
import com.gt.magicbox.bean.NewCardDetailBean;
import com.gt.magicbox.http.retrofit.HttpCall;
import com.gt.magicbox.http.rxjava.observable.ResultTransformer;
import com.gt.magicbox.http.rxjava.observer.BaseObserver;
import com.gt.magicbox.utils.DoubleCalcUtils;
import com.gt.magicbox.utils.GT_API_Utils;
import com.gt.magicbox.utils.HawkUtils;
import com.orhanobut.hawk.Hawk;

import java.util.TreeMap;

/**
 * Detail of one coupon, opened from a web page with extra "cardId" (the coupon's id): its type,
 * rule and price (cardDetail), and 派券, which opens its QR code screen to send it.
 */
public class CouponDetailActivity extends BaseActivity {
    private long cardId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_detail_info);
        setToolBarTitle("优惠券详情");
        // A missing extra gives 0, which is then sent as the id and passed to the QR screen.
        cardId = getIntent().getLongExtra("cardId", 0);
        // The list section of the shared layout is hidden on this screen.
        findViewById(R.id.couponDetailList).setVisibility(View.GONE);
        findViewById(R.id.couponDetailSend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CouponDetailActivity.this, CouponQrCodeActivity.class).putExtra("cardId", cardId));
            }
        });
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("busId", HawkUtils.getHawkData("busId"));
        params.put("id", cardId);
        // The request starts in every onCreate, so a recreated screen loads again.
        HttpCall.getApiService().cardDetail(GT_API_Utils.getYiJIanSign(params), Hawk.get("token", ""), params)
                .compose(ResultTransformer.<NewCardDetailBean>transformer())
                .subscribe(new BaseObserver<NewCardDetailBean>() {
                    @Override
                    protected void onSuccess(NewCardDetailBean bean) {
                        show(bean);
                    }
                });
    }

    private void show(NewCardDetailBean bean) {
        ((TextView) findViewById(R.id.couponDetailTitle)).setText(bean.getTitle());
        String rule;
        // The rule line depends on the type: 1 is a discount, 2 is a cash amount, and anything
        // else is a gift.
        switch (bean.getCardType()) {
            case 1:
                rule = DoubleCalcUtils.getNoDotZeroDoubleString(bean.getDiscount()) + "折";
                break;
            case 2:
                // A positive least cost gives the threshold form 满…减…元. A least cost of zero or
                // less gives 抵扣 plus the reduction plus 元.
                rule = bean.getCashLeastCost() > 0
                        ? "满" + DoubleCalcUtils.getNoDotZeroDoubleString(bean.getCashLeastCost()) + "减" + DoubleCalcUtils.getNoDotZeroDoubleString(bean.getReduceCost()) + "元"
                        : "抵扣" + DoubleCalcUtils.getNoDotZeroDoubleString(bean.getReduceCost()) + "元";
                break;
            // Type 3 and any unknown type land here. An unknown type therefore shows the name 优惠券
            // above a 赠送 rule.
            default:
                rule = "赠送：" + bean.getGift();
                break;
        }
        // Only isBuy 1 shows a sale price; 0 or any other value reads 免费领取.
        String price = bean.getIsBuy() == 1 ? "售价¥" + DoubleCalcUtils.getNoDotZeroDoubleString(bean.getBuyMoney()) : "免费领取";
        ((TextView) findViewById(R.id.couponDetailText)).setText(CouponDictionary.getCouponTypeString(bean.getCardType())
                + "\n" + rule + "\n" + price);
        // The button is enabled only after the details have been filled in.
        findViewById(R.id.couponDetailSend).setEnabled(true);
    }
}
