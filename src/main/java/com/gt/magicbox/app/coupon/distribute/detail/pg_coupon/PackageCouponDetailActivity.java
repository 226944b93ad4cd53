/*
 * Fetches one coupon package through cardPgDetail, keyed by the business id from HawkUtils and the
 * package id from the intent, then fills the title, the price line and the coupon list from the
 * answer. Only a successful answer changes the views: the list starts empty and is replaced as a
 * whole each time. The send button opens PackageCouponQrCodeActivity with the same id, so both
 * screens address the same package.
 */
package com.gt.magicbox.app.coupon.distribute.detail.pg_coupon;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gt.magicbox.R;
import com.gt.magicbox.base.BaseActivity;
import com.gt.magicbox.bean.CouponPackageDetailBean;
import com.gt.magicbox.http.retrofit.HttpCall;
import com.gt.magicbox.http.rxjava.observable.ResultTransformer;
import com.gt.magicbox.http.rxjava.observer.BaseObserver;
import com.gt.magicbox.utils.DoubleCalcUtils;
import com.gt.magicbox.utils.GT_API_Utils;
import com.gt.magicbox.utils.HawkUtils;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.TreeMap;

/**
 * Detail of one coupon package, opened from a web page with extra "pgId": its price and the
 * coupons it holds (cardPgDetail), and 派券, which opens its QR code screen to send it.
 */
public class PackageCouponDetailActivity extends BaseActivity {
    /**
     * Package id from the "pgId" extra, 0 when the extra is absent; that value is then sent as it
     * is to both the detail call and the QR screen.
     */
    private long pgId;
    private PackageDetailCouponListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_detail_info);
        setToolBarTitle("优惠券包详情");
        pgId = getIntent().getLongExtra("pgId", 0);
        RecyclerView list = findViewById(R.id.couponDetailList);
        list.setLayoutManager(new LinearLayoutManager(this));
        // An empty ArrayList, so the list shows no rows until the detail arrives.
        adapter = new PackageDetailCouponListAdapter(this, new ArrayList<CouponPackageDetailBean.DuofenCardContainVOListBean>());
        list.setAdapter(adapter);
        findViewById(R.id.couponDetailSend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same id goes out under the key "cardId" here and under "couponId" in the
                // detail request.
                startActivity(new Intent(PackageCouponDetailActivity.this, PackageCouponQrCodeActivity.class).putExtra("cardId", pgId));
            }
        });
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("busId", HawkUtils.getHawkData("busId"));
        params.put("couponId", pgId);
        // The first argument is GT_API_Utils.getYiJIanSign computed from these same params; the
        // token comes from Hawk, "" when none is stored.
        HttpCall.getApiService().cardPgDetail(GT_API_Utils.getYiJIanSign(params), Hawk.get("token", ""), params)
                .compose(ResultTransformer.<CouponPackageDetailBean>transformer())
                .subscribe(new BaseObserver<CouponPackageDetailBean>() {
                    @Override
                    protected void onSuccess(CouponPackageDetailBean bean) {
                        ((TextView) findViewById(R.id.couponDetailTitle)).setText(bean.getPgName());
                        ((TextView) findViewById(R.id.couponDetailText)).setText(bean.getIsBuy() == 1
                                ? "售价¥" + DoubleCalcUtils.getNoDotZeroDoubleString(bean.getSellMoney()) : "免费领取");
                        // Clearing first keeps a repeated answer from doubling the rows; a null
                        // coupon list then leaves the list empty.
                        adapter.clear();
                        if (bean.getDuofenCardContainVOList() != null) {
                            adapter.addAll(bean.getDuofenCardContainVOList());
                        }
                        findViewById(R.id.couponDetailSend).setEnabled(true);
                    }
                });
    }
}
