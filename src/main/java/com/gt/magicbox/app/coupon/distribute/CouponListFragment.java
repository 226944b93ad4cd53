/*
 * Lists coupon packages and single coupons in one RecyclerView and routes taps to detail, QR-code
 * or SMS-gift actions. onCreateView reads the arguments into mobilePhone and type, builds the
 * adapter, wires its four click callbacks and calls load once. load fills the adapter from
 * cardList. For each right-hand tap, send chooses between the QR screen and sendCouponBySms.
 * mobilePhone and type are set once per view creation and read later by send.
 */
package com.gt.magicbox.app.coupon.distribute;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gt.baselib.utils.BaseToast;
import com.gt.magicbox.R;
import com.gt.magicbox.app.coupon.distribute.detail.CouponDetailActivity;
import com.gt.magicbox.app.coupon.distribute.detail.CouponQrCodeActivity;
import com.gt.magicbox.app.coupon.distribute.detail.pg_coupon.PackageCouponDetailActivity;
import com.gt.magicbox.app.coupon.distribute.detail.pg_coupon.PackageCouponQrCodeActivity;
import com.gt.magicbox.bean.CouponItemBean;
import com.gt.magicbox.bean.CouponListBean;
import com.gt.magicbox.bean.CouponPackageBean;
import com.gt.magicbox.http.BaseResponse;
import com.gt.magicbox.http.retrofit.HttpCall;
import com.gt.magicbox.http.rxjava.observable.ResultTransformer;
import com.gt.magicbox.http.rxjava.observer.BaseObserver;
import com.gt.magicbox.utils.GT_API_Utils;
import com.gt.magicbox.utils.HawkUtils;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * The business's coupon packages and coupons (by phone "mobilePhone" or member "memberId";
 * "type" 2 = giving as a gift). A tap on a row opens its detail; its right-hand button gives it by
 * SMS to the customer's phone when there is one, otherwise opens its QR code to send it.
 */
public class CouponListFragment extends Fragment {
    /**
     * Only this value of the type argument enables SMS giving in send. Any other value, including
     * the default 0, leads to the QR screen.
     */
    public static final int TYPE_GIFT = 2;
    /**
     * Created in onCreateView and filled by load's callback.
     */
    private MultiCouponListAdapter adapter;
    private String mobilePhone;
    private int type;

    /**
     * The bundle is stored unchanged; onCreateView reads its mobilePhone and type keys.
     */
    public static Fragment newInstance(Bundle bundle) {
        CouponListFragment fragment = new CouponListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = (RecyclerView) inflater.inflate(R.layout.part_coupon_list, container, false);
        // Missing arguments act as an empty bundle: mobilePhone is null and type is 0.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        mobilePhone = args.getString("mobilePhone");
        type = args.getInt("type", 0);
        // The adapter's second argument is 1 in gift mode and 0 otherwise.
        adapter = new MultiCouponListAdapter(getContext(), type == TYPE_GIFT ? 1 : 0);
        adapter.setOnItemClickListener(new MultiCouponListAdapter.OnItemClickListener() {
            @Override
            public void onSingleItemClick(View itemView, MultiCouponListAdapter.SingleStateHolder viewHolder, int position, CouponItemBean couponItemBean) {
                startActivity(new Intent(getActivity(), CouponDetailActivity.class).putExtra("cardId", couponItemBean.getId()));
            }

            @Override
            public void onSingleRightItemClick(View itemView, MultiCouponListAdapter.SingleStateHolder viewHolder, int position, CouponItemBean couponItemBean) {
                // Single coupons and packages share send; the last flag selects the package screen
                // and the extra package fields.
                send(couponItemBean.getId(), couponItemBean.getIsBuy(), false);
            }

            @Override
            public void onPackageItemClick(View itemView, MultiCouponListAdapter.PackageStateHolder viewHolder, int position, CouponPackageBean couponPackageBean) {
                startActivity(new Intent(getActivity(), PackageCouponDetailActivity.class).putExtra("pgId", couponPackageBean.getPgId()));
            }

            @Override
            public void onPackageRightItemClick(View itemView, MultiCouponListAdapter.PackageStateHolder viewHolder, int position, CouponPackageBean couponPackageBean) {
                send(couponPackageBean.getPgId(), couponPackageBean.getIsBuy(), true);
            }
        });
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
        load();
        return list;
    }

    private void load() {
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("busId", HawkUtils.getHawkData("busId"));
        HttpCall.getApiService().cardList(GT_API_Utils.getYiJIanSign(params), Hawk.get("token", ""), params)
                .compose(ResultTransformer.<CouponListBean>transformer())
                .subscribe(new BaseObserver<CouponListBean>() {
                    @Override
                    protected void onSuccess(CouponListBean bean) {
                        // Packages come first, then single coupons. For example, 2 packages and 3
                        // cards give 5 rows with the packages at positions 0 and 1. A null list
                        // adds nothing.
                        List<Object> rows = new ArrayList<>();
                        if (bean.getPackages() != null) {
                            rows.addAll(bean.getPackages());
                        }
                        if (bean.getCards() != null) {
                            rows.addAll(bean.getCards());
                        }
                        // Clearing before adding makes a second load replace the rows instead of
                        // appending duplicates.
                        adapter.clear();
                        adapter.addAll(rows);
                    }
                });
    }

    /** Gives the coupon (or package) to the customer's phone, or opens its QR code to send it. */
    private void send(long id, int isBuy, boolean isPackage) {
        // The QR path is taken unless both gift mode and a non-empty phone hold. The id goes out
        // as the cardId extra even for a package.
        if (type != TYPE_GIFT || TextUtils.isEmpty(mobilePhone)) {
            Class<?> screen = isPackage ? PackageCouponQrCodeActivity.class : CouponQrCodeActivity.class;
            startActivity(new Intent(getActivity(), screen).putExtra("cardId", id));
            return;
        }
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("busId", HawkUtils.getHawkData("busId"));
        params.put("cardId", id);
        params.put("isBuy", isBuy);
        params.put("phone", mobilePhone);
        // sendBusId comes from the stored childBusId while busId is the stored busId. The
        // request's type is fixed at 0, separate from this fragment's type field.
        params.put("sendBusId", HawkUtils.getHawkData("childBusId"));
        params.put("type", 0);
        // Packages also carry cardType 1 and the stored shopId.
        if (isPackage) {
            params.put("cardType", 1);
            params.put("shopId", HawkUtils.getHawkData("shopId"));
        }
        HttpCall.getApiService().sendCouponBySms(GT_API_Utils.getYiJIanSign(params), Hawk.get("token", ""), params)
                .compose(ResultTransformer.transformerNoData())
                .subscribe(new BaseObserver<BaseResponse>() {
                    @Override
                    protected void onSuccess(BaseResponse response) {
                        // The response can arrive after the fragment has left its activity; then
                        // no toast is shown.
                        if (getActivity() != null) {
                            BaseToast.getInstance().showToast(getActivity(), "已赠送给" + mobilePhone, Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }
}
