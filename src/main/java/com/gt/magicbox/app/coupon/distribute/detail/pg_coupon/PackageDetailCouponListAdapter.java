/*
 * Binds a coupon package's contained coupons to recycled coupon card rows. onBindViewHolder uses
 * the entry's card type to pick one of three private formatters for the left title and centre tip.
 * It then resets the card colours, title, "N张" count and industry label, and wires click listeners
 * that report back through OnItemClickListener: the left and centre areas call onItemClick, and
 * the right area calls onRightItemClick. The adapter keeps the caller's list object, so addAll and
 * clear change that same list before notifying the RecyclerView.
 */
package com.gt.magicbox.app.coupon.distribute.detail.pg_coupon;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gt.magicbox.R;
import com.gt.magicbox.app.coupon.distribute.detail.CouponDictionary;
import com.gt.magicbox.bean.CouponPackageDetailBean;
import com.gt.magicbox.utils.DoubleCalcUtils;
import com.gt.magicbox.utils.SpannableStringUtils;
import com.gt.magicbox.utils.commonutil.LogUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 用于展示优惠券
 */
public class PackageDetailCouponListAdapter extends RecyclerView.Adapter<PackageDetailCouponListAdapter.StateHolder> {

    private Context context;
    private int selectedPosition = -5;
    /**
     * Holds the list passed to the constructor, not a copy; the constructor replaces this empty
     * ArrayList as soon as it runs.
     */
    private List<CouponPackageDetailBean.DuofenCardContainVOListBean> beans = new ArrayList<>();
    private static final DateFormat DEFAULT_FORMAT = new SimpleDateFormat("HH:mm", Locale.getDefault());
    private static final DateFormat DEFAULT_FORMAT1 = new SimpleDateFormat("MM月dd日", Locale.getDefault());
    private OnItemClickListener onItemClickListener;

    /**
     * dataList is stored by reference, so later addAll and clear calls also change the caller's
     * list.
     */
    public PackageDetailCouponListAdapter(Context context, List<CouponPackageDetailBean.DuofenCardContainVOListBean> dataList) {
        this.context = context;
        this.beans = dataList;
    }

    @Override
    public PackageDetailCouponListAdapter.StateHolder onCreateViewHolder(ViewGroup parent,
                                                                         int viewType) {
        // Every row uses the same card layout; viewType is ignored because the adapter does not
        // override getItemViewType.
        return new StateHolder(LayoutInflater.from(context).inflate(R.layout.fragment_new_coupon_item, parent, false));
    }

    private StateHolder currentHolder = null;

    @Override
    public void onBindViewHolder(final PackageDetailCouponListAdapter.StateHolder holder, final int position) {
        LogUtils.d("onBindViewHolder  position=" + position + "  selectedPosition=" + selectedPosition);
        //判空
        if (beans == null) {
            return;
        }
        //数据结构体
        final CouponPackageDetailBean.DuofenCardContainVOListBean couponItemBean = beans.get(position);
        //初始化数据
        if (couponItemBean != null) {
            // Only card types 1, 2 and 3 write the left title and centre tip; any other value
            // leaves those two views as the recycled row last had them.
            switch (couponItemBean.getCardType()) {
                case 1: //折扣券
                    showDisCountCoupon(holder, couponItemBean);
                    break;
                case 2: //减价券
                    showReduceCoupon(holder, couponItemBean);
                    break;
                case 3: //礼品券
                    showPresentCoupon(holder, couponItemBean);
                    break;
            }
            // These resets run for every entry because holders are recycled: noCoupon is hidden,
            // the count area is shown, and each background is set back to white or red so no
            // styling carries over from a previous row.
            holder.noCoupon.setVisibility(View.GONE);
            holder.rightLayout.setVisibility(View.VISIBLE);//数量
            holder.whiteBackground.setBackgroundColor(0xFFffffff); //背景设置白色
            holder.centerLayout.setBackgroundColor(0xFFffffff);        //背景设置白色
            holder.couponLeft.setBackgroundResource(R.drawable.coupon_left); //背景
            holder.couponLeftView1.setBackgroundColor(0xFFFF4949);       //背景设置红色
            holder.couponLeftView2.setBackgroundColor(0xFFFF4949);       //背景设置红色
            holder.couponCenterView1.setBackgroundColor(0xFFFF4949);       //背景设置红色
            holder.couponCenterView2.setBackgroundColor(0xFFFF4949);       //背景设置红色
            holder.centerIndustry.setBackgroundResource(R.drawable.shape_coupon_industry);  //行业标签

            //中间部分的标题
            if (!TextUtils.isEmpty(couponItemBean.getTitle())) {
                holder.centerTitle.setText("" + couponItemBean.getTitle()); 
            }
            //右边部分
            holder.rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);   //设置文字大小
            // getNum is concatenated directly, so a count of 3 shows "3张".
            holder.rightTextView.setText(couponItemBean.getNum() + "张");

            //左边部分点击事件
            holder.leftLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(holder.itemView, holder, position, couponItemBean); 
                    }
                }
            });
            //中间部分点击事件
            holder.centerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(holder.itemView, holder, position, couponItemBean);
                    }
                }
            });

            //右边部分点击事件
            holder.rightLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onRightItemClick(holder.itemView, holder, position, couponItemBean);
                    }
                }
            });
            //行业文案
            holder.centerIndustry.setText(CouponDictionary.getCouponIndustryString(couponItemBean.getUseScene()));
        }
    }

    /**
     * 折扣券
     */
    private void showDisCountCoupon(StateHolder holder, CouponPackageDetailBean.DuofenCardContainVOListBean couponItemBean) {
        //折扣券
        holder.leftTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22); //设置文字大小
        // The same formatted discount string is used for the span range and the tip. The last two
        // arguments, 0 and the number's length, cover only the number and not the trailing 折. For
        // example, if the string is "8.5", the title is "8.5折" with the range 0 to 3, and the tip
        // reads "消费可享8.5折优惠".
        holder.leftTitle.setText(SpannableStringUtils.diffTextSize(DoubleCalcUtils.getNoDotZeroDoubleString(couponItemBean.getDiscount()) + "折",
                context.getResources().getDimensionPixelSize(R.dimen.dp_30), 0, DoubleCalcUtils.getNoDotZeroDoubleString(couponItemBean.getDiscount()).length()));
        //消费可享..折优惠
        holder.centerTip.setText("消费可享" + DoubleCalcUtils.getNoDotZeroDoubleString(couponItemBean.getDiscount()) + "折优惠");
    }

    /**
     * 减价券
     */
    private void showReduceCoupon(StateHolder holder, CouponPackageDetailBean.DuofenCardContainVOListBean couponItemBean) {
        //减价券
        holder.leftTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28); //设置文字大小
        // The range 0 to 1 covers only the leading "¥", which gets the dp_18 pixel size while the
        // rest keeps the 28sp set above; a reduce cost that formats as "20" shows "¥20".
        holder.leftTitle.setText(SpannableStringUtils.diffTextSize("¥" + DoubleCalcUtils.getNoDotZeroDoubleString(couponItemBean.getReduceCost()),
                context.getResources().getDimensionPixelSize(R.dimen.dp_18), 0, 1));
        //消费满..元可用
        if (couponItemBean.getCashLeastCost() == 0) {
            holder.centerTip.setText("无门槛使用");
        } else {
            holder.centerTip.setText("消费满" + DoubleCalcUtils.getNoDotZeroDoubleString(couponItemBean.getCashLeastCost()) + "元可用");
        }
    }

    /**
     * 礼品券
     */
    private void showPresentCoupon(StateHolder holder, CouponPackageDetailBean.DuofenCardContainVOListBean couponItemBean) {
        //礼品券
        holder.leftTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22); //设置文字大小
        // Gift coupons carry no amount, so the title and tip are fixed texts.
        holder.leftTitle.setText("礼品券");
        holder.centerTip.setText("可兑换商品");
    }

    @Override
    public int getItemCount() {
        return beans.size() == 0 ? 0 : beans.size();
    }

    /**
     * datas must not be null because toString is called on it first. An empty adapter gets a full
     * refresh; otherwise only the appended range is announced. For example, with 10 rows and 5 new
     * ones, notifyItemRangeInserted(10, 5) covers positions 10 to 14.
     */
    public void addAll(List<CouponPackageDetailBean.DuofenCardContainVOListBean> datas) {
        LogUtils.d("addAll= datas=" + datas.toString());
        if (beans.isEmpty()) {
            beans.addAll(datas);
            notifyDataSetChanged();
        } else {
            int startIndex = beans.size();
            beans.addAll(datas);
            notifyItemRangeInserted(startIndex, datas.size());
        }
    }

    /**
     * Empties the shared list in place and refreshes every row.
     */
    public void clear() {
        if (beans != null) {
            beans.clear();
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Callers receive the item view, its holder, the bound position and the entry itself, so they
     * need not look the entry up again.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, StateHolder holder, int position, CouponPackageDetailBean.DuofenCardContainVOListBean itemDto);//点击左边或中间
        void onRightItemClick(View view, StateHolder holder, int position, CouponPackageDetailBean.DuofenCardContainVOListBean itemDto);//点击右边
    }

    public class StateHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.leftTitle)
        TextView leftTitle;//左侧部分标题
        @BindView(R.id.centerTip)
        TextView centerTip;//中间部分
        @BindView(R.id.couponLeft)
        View couponLeft;    //背景
        @BindView(R.id.couponLeftView1)
        View couponLeftView1;    //背景
        @BindView(R.id.couponLeftView2)
        View couponLeftView2;    //背景
        @BindView(R.id.couponCenterView1)
        View couponCenterView1;    //背景
        @BindView(R.id.couponCenterView2)
        View couponCenterView2;    //背景
        @BindView(R.id.centerTitle)
        TextView centerTitle;//中间部分标题
        @BindView(R.id.leftLayout)
        RelativeLayout leftLayout;
        @BindView(R.id.centerLayout)
        RelativeLayout centerLayout;
        @BindView(R.id.rightLayout)
        RelativeLayout rightLayout;
        @BindView(R.id.rightTextView)
        TextView rightTextView;
        @BindView(R.id.centerIndustry)
        TextView centerIndustry; //模块行业
        @BindView(R.id.whiteBackground)
        View whiteBackground; //背景
        @BindView(R.id.noCoupon)
        View noCoupon; //没有优惠券背景

        View item;

        public StateHolder(View itemView) {
            super(itemView);
            item = itemView;
            ButterKnife.bind(this, item);
        }
    }

}
