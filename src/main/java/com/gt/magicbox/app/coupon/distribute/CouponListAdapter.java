/*
 * Shows coupon records as RecyclerView rows built from the fragment_new_coupon_item layout. For
 * each row, onBindViewHolder fills the left title and centre tip by card type, styles the row as
 * in stock or sold out, labels the right button for giving out or selling, and sends taps to an
 * OnItemClickListener. The list passed to the constructor becomes the adapter's data, so addAll
 * and clear change that same list and then tell the RecyclerView to refresh. StateHolder gets its
 * child views from ButterKnife when it is created.
 */
package com.gt.magicbox.app.coupon.distribute;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gt.magicbox.R;
import com.gt.magicbox.app.coupon.distribute.detail.CouponDictionary;
import com.gt.magicbox.bean.CouponItemBean;
import com.gt.magicbox.utils.DoubleCalcUtils;
import com.gt.magicbox.utils.SpannableStringUtils;
import com.gt.magicbox.utils.commonutil.LogUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 功能描述: 新的优惠券列表
 */
public class CouponListAdapter extends RecyclerView.Adapter<CouponListAdapter.StateHolder> {
    private Context context;
    private StateHolder currentHolder;
    private static final DateFormat DEFAULT_FORMAT = new SimpleDateFormat("HH:mm", Locale.getDefault());
    private static final DateFormat DEFAULT_FORMAT1 = new SimpleDateFormat("MM月dd日", Locale.getDefault());//格式化为MM月dd日

    private int selectedPosition = -5;

    private OnItemClickListener onItemClickListener;

    private List<CouponItemBean> beans = new ArrayList<>();

    /**
     * The field keeps the caller's list reference in place of its own empty list, so the caller
     * and this adapter share one list.
     */
    public CouponListAdapter(Context context, List<CouponItemBean> beans) {
        this.context = context;
        this.beans = beans;
    }

    @NonNull
    @Override
    public StateHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_new_coupon_item, parent, false);
        return new StateHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final StateHolder holder, final int position) {
        LogUtils.d("onBindViewHolder  position=" + position + "  selectedPosition=" + selectedPosition);
        // A null list leaves the holder as it was, but getItemCount would still read beans.size().
        if (beans == null ) {
            return;
        }
        final CouponItemBean couponItemBean = beans.get(position);
        if (couponItemBean != null) {
            //优惠券类型，1为折扣券，2为代金券，3为礼品券
            switch (couponItemBean.getCardType()) {
                case 1:
                    showDisCountCoupon(holder, couponItemBean);
                    break;

                case 2:
                    showReduceCoupon(holder, couponItemBean);
                    break;

                case 3:
                    showPresentCoupon(holder, couponItemBean);
                    break;
            }
            //优惠券状态:0为有券 1无券
            if (couponItemBean.getLimit() == 0) {
                holder.noCoupon.setVisibility(View.GONE);
                holder.rightLayout.setVisibility(View.VISIBLE);
                holder.whiteBackground.setBackgroundColor(0xffffffff);
                holder.centerLayout.setBackgroundColor(0xffffffff);
                holder.couponLeft.setBackgroundResource(R.drawable.coupon_left);

                holder.couponLeftView1.setBackgroundColor(0xFFFF4949);
                holder.couponLeftView2.setBackgroundColor(0xFFFF4949);
                holder.couponCenterView1.setBackgroundColor(0xFFFF4949);
                holder.couponCenterView2.setBackgroundColor(0xFFFF4949);
                holder.centerIndustry.setBackgroundResource(R.drawable.shape_coupon_industry);
            } else if (couponItemBean.getLimit() == 1) {
                holder.noCoupon.setVisibility(View.VISIBLE);
                holder.rightLayout.setVisibility(View.INVISIBLE);
                // The 0x00 alpha makes these backgrounds fully transparent, while the sold-out
                // branch keeps only the dark industry drawable.
                holder.whiteBackground.setBackgroundColor(0x00ffffff);
                holder.centerLayout.setBackgroundColor(0x00ffffff);
                holder.couponLeft.setBackgroundColor(0x00ffffff);
                holder.couponLeftView1.setBackgroundColor(0x00ff4949);
                holder.couponLeftView2.setBackgroundColor(0x00ff4949);
                holder.couponCenterView1.setBackgroundColor(0x00ff4949);
                holder.couponCenterView2.setBackgroundColor(0x00ff4949);
                holder.centerIndustry.setBackgroundResource(R.drawable.shape_coupon_industry_dark);
            }
            // With an empty title, centerTitle keeps its earlier text.
            if (!TextUtils.isEmpty(couponItemBean.getTitle())) {
                holder.centerTitle.setText(couponItemBean.getTitle() + "");
            }
            //isBuy：0代表不能购买，只能派发，1代表可以购买
            if (couponItemBean.getIsBuy() == 0) {
                // 18sp fits the two lines of "派\n券" written below.
                holder.rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
                holder.rightTextView.setText("派\n券");
            } else if (couponItemBean.getIsBuy() == 1) {
                holder.rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
                // The range 0 to 2 covers the two characters "售券", which get the dp_18 pixel size.
                // The price on the second line keeps the 14sp base size.
                holder.rightTextView.setText(SpannableStringUtils.diffTextSize("售券\n￥" + DoubleCalcUtils.getNoDotZeroDoubleString(couponItemBean.getBuyMoney())
                        , context.getResources().getDimensionPixelSize(R.dimen.dp_18), 0, 2));
            }


            // The left and centre areas both call onItemClick, while the right area calls
            // onRightItemClick. The listener is read when the tap happens, so one set after
            // binding still applies. The position passed is the one captured when this row was
            // bound.
            holder.leftLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(holder.itemView, holder, position, couponItemBean);
                    }
                }
            });
            holder.centerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(holder.itemView, holder, position, couponItemBean);
                    }
                }
            });
            holder.rightLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onRightItemClick(holder.itemView, holder, position, couponItemBean);
                    }
                }
            });
            // CouponDictionary turns the numeric useScene into the text shown on the industry
            // label.
            holder.centerIndustry.setText(CouponDictionary.getCouponIndustryString(couponItemBean.getUseScene()));
        }
    }

    /**
     * The formatted discount is built twice, for the text and for the end of the span, so the
     * larger dp_30 size covers exactly the number and not the trailing "折". For example, if the
     * string is "8.5", the span runs from 0 to 3.
     */
    private void showDisCountCoupon(StateHolder holder, CouponItemBean couponItemBean) {
        holder.leftTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP,22);
        holder.leftTitle.setText(SpannableStringUtils.diffTextSize(DoubleCalcUtils.getNoDotZeroDoubleString(couponItemBean.getDiscount()) + "折"
                , context.getResources().getDimensionPixelSize(R.dimen.dp_30), 0, DoubleCalcUtils.getNoDotZeroDoubleString(couponItemBean.getDiscount()).length()));
        holder.centerTip.setText("消费可享" + DoubleCalcUtils.getNoDotZeroDoubleString(couponItemBean.getDiscount()) + "折优惠");
    }


    /**
     * The span 0 to 1 covers only the "¥" sign, which is drawn at dp_18 while the amount keeps the
     * 28sp base size.
     */
    private void showReduceCoupon(StateHolder holder, CouponItemBean couponItemBean) {
        holder.leftTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP,28);
        holder.leftTitle.setText(SpannableStringUtils.diffTextSize("¥" + DoubleCalcUtils.getNoDotZeroDoubleString(couponItemBean.getReduceCost())
                , context.getResources().getDimensionPixelSize(R.dimen.dp_18), 0, 1));
        // A minimum spend of exactly 0 shows the no-threshold text; any other value is printed as
        // the spend needed.
        if (couponItemBean.getCashLeastCost() == 0) {
            holder.centerTip.setText("无门槛使用");
        } else {
            holder.centerTip.setText("消费满" + DoubleCalcUtils.getNoDotZeroDoubleString(couponItemBean.getCashLeastCost()) + "元可用");
        }
    }

    private void showPresentCoupon(StateHolder holder, CouponItemBean couponItemBean) {
        holder.leftTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP,22);

        holder.leftTitle.setText("礼品券");

        // An empty gift name falls back to the generic word "商品", so the tip never ends right
        // after "可兑换".
        String goods=TextUtils.isEmpty(couponItemBean.getGift())?"商品":couponItemBean.getGift()+"";
        holder.centerTip.setText("可兑换"+goods);
    }


    @Override
    public int getItemCount() {
        // Both branches return beans.size(), so an empty list gives 0 like any other size.
        return beans.size() == 0 ? 0 : beans.size();
    }


    /**
     * Calling toString on datas for the log means a null argument fails here, before the list is
     * touched.
     */
    public void addAll(List<CouponItemBean> datas) {
        LogUtils.d("addAll= datas=" + datas.toString());
        // An empty list gets a full refresh. Otherwise the new items are inserted from the old
        // size.
        if (beans.isEmpty()) {//如果没有内容则直接添加所有
            beans.addAll(datas);
            notifyDataSetChanged();
        } else {
            int size = beans.size();
            beans.addAll(datas);
            // Inserting from the old size tells the RecyclerView that only the appended rows are
            // new. For example, 10 existing items plus 5 new ones notify positions 10 to 14.
            notifyItemRangeInserted(size, datas.size());
        }
    }

    /**
     * Because the list is shared, clearing it also empties the caller's list. The refresh runs
     * even when beans is null.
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
     * Holds one row's views. The BindView fields are filled by ButterKnife in the constructor, so
     * onBindViewHolder can use them directly.
     */
    public class StateHolder extends RecyclerView.ViewHolder {
        View item;

        @BindView(R.id.rightTextView)
        TextView rightTextView;
        @BindView(R.id.leftTitle)
        TextView leftTitle;
        @BindView(R.id.leftLayout)
        RelativeLayout leftLayout;

        @BindView(R.id.rightLayout)
        RelativeLayout rightLayout;
        @BindView(R.id.centerLayout)
        RelativeLayout centerLayout;

        @BindView(R.id.noCoupon)
        View noCoupon;
        @BindView(R.id.centerTitle)
        TextView centerTitle;
        @BindView(R.id.centerTip)
        TextView centerTip;
        @BindView(R.id.couponLeft)
        View couponLeft;
        @BindView(R.id.whiteBackground)
        View whiteBackground;


        @BindView(R.id.couponLeftView1)
        View couponLeftView1;
        @BindView(R.id.couponLeftView2)
        View couponLeftView2;
        @BindView(R.id.couponCenterView1)
        View couponCenterView1;
        @BindView(R.id.couponCenterView2)
        View couponCenterView2;
        @BindView(R.id.centerIndustry)
        TextView centerIndustry;

        public StateHolder(View item) {
            super(item);
            this.item = item;
            // The binding has to run after super(item) so that every annotated field is set before
            // the holder is returned from onCreateViewHolder.
            ButterKnife.bind(this, item);

        }
    }


    /**
     * Callbacks for taps on a row. onItemClick covers the left and centre areas and
     * onRightItemClick covers the right area, and both receive the row view, its holder, the bound
     * position and the coupon.
     */
    public interface OnItemClickListener {
        void onItemClick(View v, StateHolder holder, int position, CouponItemBean couponItemBean);

        void onRightItemClick(View v, StateHolder holder, int position, CouponItemBean couponItemBean);
    }
}
