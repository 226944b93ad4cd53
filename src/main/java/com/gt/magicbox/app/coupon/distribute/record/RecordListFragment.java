package com.gt.magicbox.app.coupon.distribute.record;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gt.magicbox.R;
import com.gt.magicbox.app.coupon.distribute.record.widget.RemarkListDialog;
import com.gt.magicbox.base.recyclerview.BaseRecyclerAdapter;
import com.gt.magicbox.bean.CouponRecordDataBean;
import com.gt.magicbox.bean.ReasonBean;
import com.gt.magicbox.http.BaseResponse;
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
 * first, shown through RecordListAdapter; a record's edit icon sets its remark from the remark tags.
 */
public class RecordListFragment extends Fragment {
    /** Hawk key of the remark tags. */
    public static final String REMARK_TAGS = "couponRecordRemarkTags";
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
        adapter.setOnItemClickListener(new RecordListAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(View view, RecordListAdapter.MyHolder holder, int position) {
            }

            @Override
            public void OnItemRemark(View view, RecordListAdapter.MyHolder holder, int position) {
                editRemark(adapter.getDataList().get(position));
            }

            @Override
            public void OnItemFilter(View view, RecordListAdapter.MyHolder holder, int position) {
            }
        });
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
        load();
        return list;
    }

    /** The remark tags (kept on the device) to choose the record's remark from, or to add one to. */
    private void editRemark(final CouponRecordDataBean.DuofenCardRecodDetailOutVOListBean record) {
        final RemarkListDialog dialog = new RemarkListDialog(getContext(), REMARK_TAGS, R.style.HttpRequestDialogStyle);
        dialog.setOnDialogClickListener(new RemarkListDialog.OnDialogClickListener() {
            @Override
            public void onAddNew() {
                startActivity(new Intent(getContext(), RemarkEditActivity.class).putExtra("remarkSaveKey", REMARK_TAGS));
            }
        });
        dialog.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, Object item, int position) {
                dialog.dismiss();
                TreeMap<String, Object> params = new TreeMap<>();
                params.put("busId", HawkUtils.getHawkData("busId"));
                params.put("receiveId", record.getReceiveId());
                params.put("remark", ((ReasonBean) item).reason);
                HttpCall.getApiService().couponRecordRemark(GT_API_Utils.getYiJIanSign(params), Hawk.get("token", ""), params)
                        .compose(ResultTransformer.transformerNoData())
                        .subscribe(new BaseObserver<BaseResponse>() {
                            @Override
                            protected void onSuccess(BaseResponse response) {
                                load();
                            }
                        });
            }
        });
        dialog.show();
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
