/*
 * Shows coupon distribution records as cards grouped under date headers, each with a nested
 * key-value list that is built fresh on every bind. onBindViewHolder fills the title, tags and
 * count from the record and builds CPKeyValueStringBean rows for fields that have values. It
 * compares each record's day with the previous record's day to decide whether to show the date
 * header. Clicking the fission row of the nested list opens a web page whose address is built from
 * a stored workbench URL; other clicks go to the OnItemClickListener. The caller's list is held by
 * reference and changed in place by addAll and clear.
 */
package com.gt.magicbox.app.coupon.distribute.record;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gt.magicbox.R;
import com.gt.magicbox.app.coupon.distribute.detail.CouponDictionary;
import com.gt.magicbox.app.webview.AppWebActivity;
import com.gt.magicbox.app.webview.WebJsUtils;
import com.gt.magicbox.bean.CPKeyValueStringBean;
import com.gt.magicbox.bean.CouponRecordDataBean;
import com.gt.magicbox.bean.WorkbenchIndexBean;
import com.gt.magicbox.utils.commonutil.LogUtils;
import com.gt.magicbox.utils.commonutil.TimeUtils;
import com.gt.magicbox.widget.NoScrollLinearLayoutManager;
import com.orhanobut.hawk.Hawk;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 用于展示优惠券
 */
public class RecordListAdapter extends RecyclerView.Adapter<RecordListAdapter.MyHolder> {

    private Context context;
    private int selectedPosition = -5;
    private List<CouponRecordDataBean.DuofenCardRecodDetailOutVOListBean> dataList = new ArrayList<>();
    private static final DateFormat DEFAULT_FORMAT = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
    /**
     * Shared by recordDay and onBindViewHolder, so the row date and the header comparison both use
     * the same yyyy-MM-dd text.
     */
    private static final DateFormat ONLY_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    /** The day a record is filed under, as the rows and their headers show it. */
    static String recordDay(CouponRecordDataBean.DuofenCardRecodDetailOutVOListBean record) {
        // The verify date is used when it is positive; otherwise the receive date is used, so an
        // operateDate of 0 falls back to getDate. onBindViewHolder applies the same rule inline.
        return TimeUtils.millis2String(record.getOperateDate() > 0 ? record.getOperateDate() : record.getGetDate(), ONLY_DATE_FORMAT);
    }
    private OnItemClickListener onItemClickListener;
    /**
     * couponType is fixed in the constructor, so every row takes the same filter and layout
     * branch; a value of 1 shows the filter area.
     */
    private int couponType = -1;
    /**
     * When false, onBindViewHolder hides every date header regardless of the day comparison.
     */
    private boolean isHeaderLayoutVisible = true;             //HeaderLayout是否可见

    /**
     * dataList must be non-null because its size is logged here; it is kept by reference.
     */
    public RecordListAdapter(Context context, List<CouponRecordDataBean.DuofenCardRecodDetailOutVOListBean> dataList, int couponType) {
        this.couponType = couponType;
        this.context = context;
        this.dataList = dataList;
        LogUtils.d("dataList=" + dataList.size());
    }

    @Override
    public RecordListAdapter.MyHolder onCreateViewHolder(ViewGroup parent,
                                                         int viewType) {
        return new RecordListAdapter.MyHolder(LayoutInflater.from(context).inflate(R.layout.item_coupon_list, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecordListAdapter.MyHolder holder, final int position) {
        LogUtils.d("onBindViewHolder  position=" + position + "  selectedPosition=" + selectedPosition);
        //判空
        if (dataList == null) {
            return;
        }
        //数据结构体
        final CouponRecordDataBean.DuofenCardRecodDetailOutVOListBean itemBean = dataList.get(position);
        //判空
        if (itemBean == null) {
            return;
        }

        //券名
        if (!TextUtils.isEmpty(itemBean.getTitle())) {
            holder.title.setText(itemBean.getTitle());
        }

        //是否显示筛选
        if (couponType == 1) {
            holder.filterLayout.setVisibility(View.VISIBLE);
        } else {
            holder.filterLayout.setVisibility(View.GONE);
        }

        // For any couponType other than 1, the count moves to the right edge with a dp_20 margin
        // in place of the hidden filter area. The rule is added to the holder's own layout params,
        // which persist across recycling.
        if (couponType == 1) {
            holder.filterLayout.setVisibility(View.VISIBLE);
        } else {
            holder.filterLayout.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.countTextView.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.rightMargin = (int)context.getResources().getDimension(R.dimen.dp_20);
            holder.countTextView.setLayoutParams(layoutParams);
        }

        //日期
        long time = itemBean.getOperateDate() > 0 ? itemBean.getOperateDate() : itemBean.getGetDate();
        String dateString = TimeUtils.millis2String(time,ONLY_DATE_FORMAT);
        holder.dateTextView.setText(dateString);

        //标签
        if (itemBean.getPgId() == 0) {                         //单券
            holder.redTag.setVisibility(View.VISIBLE);
            holder.yellowTag.setVisibility(View.VISIBLE);
            holder.redTag.setText(CouponDictionary.getCouponIndustryString(itemBean.getUseScene()));
            holder.yellowTag.setText(CouponDictionary.getCouponTypeString(itemBean.getCardType()));
            holder.packageIcon.setVisibility(View.GONE);
        } else {                                                //礼包券
            holder.redTag.setVisibility(View.GONE);
            holder.yellowTag.setVisibility(View.GONE);
            holder.greenTag.setVisibility(View.GONE);
            holder.packageIcon.setVisibility(View.VISIBLE);
        }

        //key-value list
        ArrayList<CPKeyValueStringBean> list = new ArrayList<>();
        //派券人
        if (!TextUtils.isEmpty(itemBean.getSendBusName())) {
            list.add(new CPKeyValueStringBean("派券人", itemBean.getSendBusName(), 0xFF949AA8, 0xFF949AA8));
        }
        //派券方式
        if (!TextUtils.isEmpty(CouponDictionary.getCouponSendType(itemBean.getSendType()))) {
            list.add(new CPKeyValueStringBean("派券方式", CouponDictionary.getCouponSendType(itemBean.getSendType()), 0xFF949AA8, 0xFF949AA8));
        }
        //核销人
        if (!TextUtils.isEmpty(itemBean.getOperateName())) {
            list.add(new CPKeyValueStringBean("核销人", itemBean.getOperateName(), 0xFF949AA8, 0xFF949AA8));
        }
        //核销时间
        if (itemBean.getOperateDate() > 0) {
            list.add(new CPKeyValueStringBean("核销时间", TimeUtils.millis2String(itemBean.getOperateDate(),
                    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())), 0xFF949AA8, 0xFF949AA8));
        }
        //领取人
        if (!TextUtils.isEmpty(itemBean.getReceiptor())) {
            list.add(new CPKeyValueStringBean("领取人", itemBean.getReceiptor(), 0xFF949AA8, 0xFF949AA8));
        }
        //领取时间
        if (itemBean.getGetDate() > 0) {
            list.add(new CPKeyValueStringBean("领取时间", TimeUtils.millis2String(itemBean.getGetDate()
                    ,new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())), 0xFF949AA8, 0xFF949AA8));
        }
        //备注
        String remark = "";
        if (!TextUtils.isEmpty(itemBean.getRemark())) {
            // Remarks of 10 or more characters are cut to 10 plus "...". A 12-character remark
            // shows its first 10 characters and "...", a 10-character one also gains "...", and a
            // 9-character one is shown whole.
            remark = itemBean.getRemark().length() >= 10 ? itemBean.getRemark().substring(0, 10) + "..." : itemBean.getRemark();
        }

        //key-value init
        NoScrollLinearLayoutManager manager = new NoScrollLinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        holder.keyValueView.setLayoutManager(manager);
        final CouponKeyValueAdapter adapter = new CouponKeyValueAdapter(context, list);
        // Here itemBean is the clicked key-value entry, which shadows the record of the same name.
        // Entries without a non-empty fission list return at once; the fission row built below is
        // the one given that list.
        adapter.setOnItemClickListener(new CouponKeyValueAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(View view, CPKeyValueStringBean itemBean, int position) {
                if (itemBean != null) {
                    if (itemBean.getDuofenCardFissionResultVOList() == null ||
                            itemBean.getDuofenCardFissionResultVOList().size() <= 0) {
                        return;
                    }
                    // The base URL comes from the WorkbenchIndexBean stored in Hawk under that
                    // key. If the bean, its index data, the URL or the URL's fragment is missing
                    // or empty, the click does nothing.
                    WorkbenchIndexBean baseDataBean = Hawk.get("WorkbenchIndexBean");
                    if (baseDataBean != null && baseDataBean.getIndexData() != null) {
                        String couponUrl = baseDataBean.getIndexData().getCouponUrl();
                        if (couponUrl != null) {
                            if (!TextUtils.isEmpty(couponUrl)) {
                                Uri uri = Uri.parse(couponUrl);
                                String fragment = uri.getFragment();
                                if (fragment != null) {
                                    if (!TextUtils.isEmpty(fragment)) {
                                        CouponRecordDataBean.DuofenCardRecodDetailOutVOListBean itemBean1 = itemBean.getDuofenCardRecodDetailOutVOListBean();
                                        int type = 0;
                                        // type is 0 for a single coupon (pgId 0) and 1 for a
                                        // package; it is passed to recordListUrl with the member
                                        // and receive ids.
                                        if (itemBean1.getPgId() == 0) {
                                            type = 0;
                                        } else {
                                            type = 1;
                                        }
                                        // String.replace swaps every occurrence of the fragment
                                        // text, not only the part after '#'. For example, a URL
                                        // ending in "#/home" ends in "#/graphchart" followed by
                                        // the recordListUrl output.
                                        couponUrl = couponUrl.replace(fragment, "/graphchart" +
                                                WebJsUtils.getInstance().recordListUrl(itemBean1.getMemberId(), itemBean1.getReceiveId(), type));
                                        LogUtils.d("couponUrl=" + couponUrl);

                                        Intent intent = new Intent(RecordListAdapter.this.context, AppWebActivity.class);
                                        intent.putExtra("type", 6);
                                        intent.putExtra("title", "裂变详情");
                                        intent.putExtra("url", couponUrl);
                                        RecordListAdapter.this.context.startActivity(intent);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });
        holder.keyValueView.setAdapter(adapter);

        //数量
        holder.countTextView.setText(itemBean.getRecodNum() + "笔");

        // The fission row appears only when the counts in the fission list sum above zero; for
        // example, counts 3 and 2 give "共5人". The row carries the list and the record so the click
        // handler above can build its URL. It and the remark row are added to the same list object
        // already passed to the key-value adapter.
        if (itemBean.getDuofenCardFissionResultVOList() != null) {
            LogUtils.d("itemBean.getDuofenCardFissionResultVOList()=" + itemBean.getDuofenCardFissionResultVOList().size());
            int count = 0;
            for (int i = 0; i < itemBean.getDuofenCardFissionResultVOList().size(); i++) {
                count += itemBean.getDuofenCardFissionResultVOList().get(i).getCount();
            }
            if (count > 0) {
                CPKeyValueStringBean keyValueStringBean = new CPKeyValueStringBean("裂变效果", "共" + count + "人", 0xFF949AA8, 0xFF949AA8);
                keyValueStringBean.setDuofenCardFissionResultVOList(itemBean.getDuofenCardFissionResultVOList());
                keyValueStringBean.setDuofenCardRecodDetailOutVOListBean(itemBean);
                list.add(keyValueStringBean);
            }
        }
        // The remark row is always last and is added even when the remark is empty.
        list.add(new CPKeyValueStringBean("备注", remark, 0xFF949AA8, 0xFF949AA8));
        //同一日期只在第一项显示header
        final String timeTitle = dateString;
        // Headers group only adjacent records: a row shows a header when it is first or when its
        // day differs from the previous record's day. For example, days A, A, B show headers at
        // positions 0 and 2, and a day that appears in two separate runs gets one header per run.
        if (position == 0) {
            holder.headerLayout.setVisibility(View.VISIBLE);
        } else if (position > 0) {
            CouponRecordDataBean.DuofenCardRecodDetailOutVOListBean previousBean = dataList.get(position - 1);
            // If the previous record is null, the header keeps the visibility the recycled row
            // had.
            if (previousBean != null) {
                long timePrevious = previousBean.getOperateDate() > 0 ? previousBean.getOperateDate() : previousBean.getGetDate();
                String timeTitlePrevious = TimeUtils.millis2String(timePrevious,ONLY_DATE_FORMAT);
                LogUtils.d("timeTitlePrevious=" + timeTitlePrevious);
                if (timeTitle.equals(timeTitlePrevious)) {       //headerLayout是否显示
                    holder.headerLayout.setVisibility(View.GONE);
                } else {
                    holder.headerLayout.setVisibility(View.VISIBLE);
                }
            }
        }

        // Listeners are attached only if one was set before binding; a listener set later reaches
        // rows only after they are bound again.
        if (onItemClickListener != null) {
            //点击选择
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.OnItemClick(v, holder, position);
                }
            });

            //修改备注
            holder.editIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.OnItemRemark(v, holder, position);
                }
            });

            //筛选
            holder.filterLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.OnItemFilter(v, holder, position);
                }
            });
        }

        //筛选窗开启header隐藏
        if (!isHeaderLayoutVisible) {
            holder.headerLayout.setVisibility(View.GONE);
        }
    }

    private void setRedText(TextView textView, String s, String regEx) {
    }

    @Override
    public int getItemCount() {
        return dataList.size() == 0 ? 0 : dataList.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * OnItemClick fires for the whole card, OnItemRemark for the edit icon and OnItemFilter for
     * the filter area.
     */
    public interface OnItemClickListener {
        void OnItemClick(View view, MyHolder holder, int position);//点击事件
        void OnItemRemark(View view, MyHolder holder, int position);//添加备注
        void OnItemFilter(View view, MyHolder holder, int position);//筛选
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        RelativeLayout itemLayout;
        @BindView(R.id.headerLayout)
        RelativeLayout headerLayout;            //日期
        @BindView(R.id.dateTextView)
        TextView dateTextView;                  //日期
        @BindView(R.id.filterLayout)
        RelativeLayout filterLayout;            //筛选层
        @BindView(R.id.title)
        TextView title;                  //优惠券标题
        @BindView(R.id.countTextView)
        TextView countTextView;          //优惠券数量
        @BindView(R.id.packageIcon)
        TextView packageIcon;            //优惠券包蓝色标签
        @BindView(R.id.redTag)
        TextView redTag;                 //审核状态标签，行业标签
        @BindView(R.id.yellowTag)
        TextView yellowTag;              //优惠券数量标签，类型标签
        @BindView(R.id.greenTag)
        TextView greenTag;               //其它标签
        @BindView(R.id.keyValueView)
        RecyclerView keyValueView;              //key -value
        @BindView(R.id.editIcon)
        ImageView editIcon;                     //编辑icon

        public MyHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The root of item_coupon_list must be a RelativeLayout, or this cast throws
            // ClassCastException.
            itemLayout = (RelativeLayout) itemView;      //item整体
        }
    }

    /**
     * Replaces the held list with the given one, which must be non-null because its size is
     * logged, then redraws every row.
     */
    public void setData(List<CouponRecordDataBean.DuofenCardRecodDetailOutVOListBean> dataList) {
        this.dataList = dataList;
        LogUtils.d("dataList=" + this.dataList.size());
        notifyDataSetChanged();
    }

    /**
     * datas must be non-null. The first batch into an empty list triggers a full refresh; later
     * batches only announce the new range, so 20 rows plus 10 gives notifyItemRangeInserted(20,
     * 10).
     */
    public void addAll(List<CouponRecordDataBean.DuofenCardRecodDetailOutVOListBean> datas) {
        LogUtils.d("addAll= datas=" + datas.toString());
        if (dataList.isEmpty()) {
            dataList.addAll(datas);
            notifyDataSetChanged();
        } else {
            int startIndex = dataList.size();
            dataList.addAll(datas);
            notifyItemRangeInserted(startIndex, datas.size());
        }
    }

    /**
     * Empties the held list in place, which is also the caller's list, then refreshes every row.
     */
    public void clear() {
        if (dataList != null) {
            dataList.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy, so changes made through it bypass the adapter's
     * notifications.
     */
    public List<CouponRecordDataBean.DuofenCardRecodDetailOutVOListBean> getDataList() {
        return this.dataList;
    }

    public void setHeaderLayoutVisible(boolean headerLayoutVisible) {
        isHeaderLayoutVisible = headerLayoutVisible;
    }
}
