package com.gt.magicbox.app.coupon.distribute.record;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gt.magicbox.R;
import com.gt.magicbox.bean.CouponRecordDataBean;
import com.gt.magicbox.http.retrofit.HttpCall;
import com.gt.magicbox.http.rxjava.observable.ResultTransformer;
import com.gt.magicbox.http.rxjava.observer.BaseObserver;
import com.gt.magicbox.utils.GT_API_Utils;
import com.gt.magicbox.utils.HawkUtils;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.TreeMap;

/**
 * The business's coupon records of one kind ("type" 1 = send records, 0 = redeem records), newest
 * first, shown through RecordListAdapter.
 */
public class RecordListFragment extends Fragment {
    private RecordListAdapter adapter;
    private int type;

    public static Fragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        RecordListFragment fragment = new RecordListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = (RecyclerView) inflater.inflate(R.layout.part_coupon_list, container, false);
        type = getArguments() == null ? 0 : getArguments().getInt("type", 0);
        adapter = new RecordListAdapter(getContext(), new ArrayList<CouponRecordDataBean.DuofenCardRecodDetailOutVOListBean>(), type);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
        load();
        return list;
    }

    private void load() {
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("busId", HawkUtils.getHawkData("busId"));
        params.put("type", type);
        HttpCall.getApiService().couponRecordList(GT_API_Utils.getYiJIanSign(params), Hawk.get("token", ""), params)
                .compose(ResultTransformer.<CouponRecordDataBean>transformer())
                .subscribe(new BaseObserver<CouponRecordDataBean>() {
                    @Override
                    protected void onSuccess(CouponRecordDataBean bean) {
                        adapter.clear();
                        if (bean.getDuofenCardRecodDetailOutVOList() != null) {
                            adapter.addAll(bean.getDuofenCardRecodDetailOutVOList());
                        }
                    }
                });
    }
}
