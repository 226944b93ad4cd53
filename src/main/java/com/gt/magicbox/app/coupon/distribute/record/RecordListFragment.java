/*
 * Loads every coupon record of one type for the business with couponRecordList, keeps only those
 * whose day lies between from and to, and hands them to RecordListAdapter. Filtering happens on
 * the device after each fetch, so any change of range or remark triggers a fresh load that reads
 * the current from and to. The filter popup sets chosen on each tap and applies it on its right
 * button; choice 5 instead runs pickDay twice to get a first and a last day. Remarks are sent with
 * couponRecordRemark and followed by a reload.
 */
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
import com.gt.magicbox.app.coupon.distribute.record.widget.CustomPartShadowPopupView;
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
import com.gt.magicbox.utils.commonutil.TimeUtils;
import com.gt.magicbox.widget.TimePickerPopupWindows;
import com.lxj.xpopup.XPopup;
import com.orhanobut.hawk.Hawk;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

/**
 * The business's coupon records of one kind ("type" 1 = send records, 0 = redeem records), newest
 * first, shown through RecordListAdapter; a record's edit icon sets its remark from the remark tags,
 * and 筛选 limits the list to the days chosen in CustomPartShadowPopupView.
 */
public class RecordListFragment extends Fragment {
    /** Hawk key of the remark tags. */
    public static final String REMARK_TAGS = "couponRecordRemarkTags";
    private static final DateFormat DAY = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    /** Days before today where 全部, 今天, 昨天, 近7天 and 近30天 start. */
    private static final int[] DAYS_BACK = {0, 0, 1, 6, 29};
    private RecordListAdapter adapter;
    /**
     * Read from the arguments in onCreateView, 0 when none were given, and sent unchanged on every
     * load.
     */
    private int type;
    /**
     * Created after the adapter's listener that shows it; that listener reads the field only when
     * tapped, by which time it is set.
     */
    private CustomPartShadowPopupView filter;
    /**
     * Index of the last tapped filter option, 0 until one is tapped; 0 to 4 index DAYS_BACK and 5
     * means choosing days on the picker.
     */
    private int chosen;
    /** The first and last day (yyyy-MM-dd) of the records shown. */
    private String from = "", to = "9999";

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
                // position indexes the adapter's own data list, that is the records currently
                // shown after filtering.
                editRemark(adapter.getDataList().get(position));
            }

            @Override
            public void OnItemFilter(View view, RecordListAdapter.MyHolder holder, int position) {
                // The popup opens anchored to the tapped filter view; the header is hidden while
                // it is open and restored in onDismiss, each time followed by notifyDataSetChanged
                // so the rows rebind with the new header state.
                new XPopup.Builder(getContext()).atView(view).asCustom(filter).show();
                adapter.setHeaderLayoutVisible(false);
                adapter.notifyDataSetChanged();
            }
        });
        filter = new CustomPartShadowPopupView(getContext()) {
            @Override
            protected void onDismiss() {
                super.onDismiss();
                adapter.setHeaderLayoutVisible(true);
                adapter.notifyDataSetChanged();
            }
        };
        filter.setOnItemClick(new CustomPartShadowPopupView.OnItemClick() {
            @Override
            public void onItemClick(int index) {
                chosen = index;
            }

            @Override
            public void onLeftButtonClick() {
            }

            @Override
            public void onRightButtonClick() {
                // Custom range: nothing is loaded now; pickDay(null) begins the two-step day
                // choice that ends in load.
                if (chosen == 5) {
                    pickDay(null);
                    return;
                }
                // Example for 近7天 (chosen 3): from is today minus 6 days and to is today, 7 days
                // counting today. For 昨天 (chosen 2) both ends are yesterday, since from goes back
                // DAYS_BACK[2] = 1 day and to goes back 86400000 ms. chosen 0 restores the initial
                // bounds.
                from = chosen == 0 ? "" : TimeUtils.millis2String(System.currentTimeMillis() - DAYS_BACK[chosen] * 86400000L, DAY);
                to = chosen == 0 ? "9999" : TimeUtils.millis2String(System.currentTimeMillis() - (chosen == 2 ? 86400000L : 0), DAY);
                load();
            }
        });
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
        // The first load runs with the initial from and to, before any filter is chosen.
        load();
        return list;
    }

    /** The remark tags (kept on the device) to choose the record's remark from, or to add one to. */
    private void editRemark(final CouponRecordDataBean.DuofenCardRecodDetailOutVOListBean record) {
        // The dialog gets REMARK_TAGS as the Hawk key of the tags it lists; RemarkEditActivity
        // gets the same key as "remarkSaveKey".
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
                // The picked item is cast to ReasonBean; its reason text becomes the remark of the
                // record with this receiveId.
                params.put("receiveId", record.getReceiveId());
                params.put("remark", ((ReasonBean) item).reason);
                HttpCall.getApiService().couponRecordRemark(GT_API_Utils.getYiJIanSign(params), Hawk.get("token", ""), params)
                        .compose(ResultTransformer.transformerNoData())
                        .subscribe(new BaseObserver<BaseResponse>() {
                            @Override
                            protected void onSuccess(BaseResponse response) {
                                // Reloading refetches all records and rebuilds the list from the
                                // server's answer under the current day range.
                                load();
                            }
                        });
            }
        });
        dialog.show();
    }

    /** 自定义: the first day, then the last day of the records shown, on the date picker. */
    private void pickDay(final String first) {
        // Each call builds a new picker; first is null on the first pass and holds the first day
        // on the second.
        final TimePickerPopupWindows picker = new TimePickerPopupWindows(getActivity(), true, false);
        picker.setConfirmAndCancelListener(new TimePickerPopupWindows.OnConfirmAndCancelListener() {
            @Override
            public void onCancel() {
                picker.dismiss();
            }

            @Override
            public void onConfirm(String day) {
                picker.dismiss();
                // The first confirm opens a second picker with the picked day as first; the second
                // confirm sets from and to and loads. A last day earlier than the first gives from
                // > to, so load keeps no record.
                if (first == null) {
                    pickDay(day);
                } else {
                    from = first;
                    to = day;
                    load();
                }
            }
        });
        Calendar today = Calendar.getInstance();
        // Calendar.MONTH counts from 0, hence +1; the picker opens on today.
        picker.gotoTimePickerPopupWindow(getView(), today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH), 0, 0);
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
                        // The adapter is cleared before filtering, so a reload replaces the rows
                        // instead of adding to them.
                        adapter.clear();
                        List<CouponRecordDataBean.DuofenCardRecodDetailOutVOListBean> shown = new ArrayList<>();
                        if (bean.getDuofenCardRecodDetailOutVOList() != null) {
                            for (CouponRecordDataBean.DuofenCardRecodDetailOutVOListBean record : bean.getDuofenCardRecodDetailOutVOList()) {
                                String day = RecordListAdapter.recordDay(record);
                                // Days are compared as text; for yyyy-MM-dd strings this orders
                                // them by date, and both ends are inclusive.
                                if (day.compareTo(from) >= 0 && day.compareTo(to) <= 0) {
                                    shown.add(record);
                                }
                            }
                        }
                        adapter.addAll(shown);
                    }
                });
    }
}
