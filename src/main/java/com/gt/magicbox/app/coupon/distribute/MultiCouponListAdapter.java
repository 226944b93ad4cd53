/*
 * Shows a mixed RecyclerView list of single coupons (CouponItemBean) and coupon packages
 * (CouponPackageBean). getItemViewType picks the row type from each object's runtime class,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills prices, labels and
 * colours and wires clicks. Clicks go to an optional OnItemClickListener, split into whole-row and
 * right-button callbacks. The sendMode given to the constructor fixes the wording of the
 * right-hand button for every row. Data arrives through addAll and clear, which send the matching
 * change notifications.
 */
package com.gt.magicbox.app.coupon.distribute;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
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
import com.gt.magicbox.bean.CouponItemBean;
import com.gt.magicbox.bean.CouponPackageBean;
import com.gt.magicbox.utils.DoubleCalcUtils;
import com.gt.magicbox.utils.SpannableStringUtils;
import com.gt.magicbox.utils.commonutil.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class MultiCouponListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used only to read dimension resources while binding rows.
     */
    private Context context;
    /**
     * May be null; every click handler checks it, so clicks do nothing until a listener is set.
     */
    private OnItemClickListener onItemClickListener;

    /**
     * Row type codes returned by getItemViewType and matched in onCreateViewHolder; both differ
     * from the default 0 that super returns.
     */
    private int ITEM_COUPON_SINGLE = 1;
    private int ITEM_COUPON_PACKAGE = 2;
    private int sendMode = 0;//0是派券，1是赠券
    /**
     * Label for free rows (sendText) and prefix for priced rows (saleText); the constructor
     * overwrites both defaults.
     */
    private String sendText = "派";
    private String saleText = "售";

    /**
     * Holds only CouponItemBean or CouponPackageBean objects, in display order; list index equals
     * adapter position.
     */
    private List<Object> objects = new ArrayList<>();

    /**
     * Example: sendMode 0 gives "派"/"售"; any nonzero value gives "赠" for both, so a priced row in
     * gift mode reads "赠券" plus the price.
     */
    public MultiCouponListAdapter(Context context, int sendMode) {
        this.context = context;
        this.sendMode = sendMode;
        sendText = sendMode != 0 ? "赠" : "派";
        saleText = sendMode == 0 ? "售" : "赠";
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Returns the backing list itself, so changes made through it reach RecyclerView only if the
     * caller sends a notify call.
     */
    public List<Object> getObjects() {
        return objects;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Any other view type leaves holder null.
        if (viewType == ITEM_COUPON_SINGLE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_new_coupon_item, parent, false);
            holder = new SingleStateHolder(view);
        } else if (viewType == ITEM_COUPON_PACKAGE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.coupon_package_list, parent, false);
            holder = new PackageStateHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof PackageStateHolder) {
            // The cast relies on getItemViewType having reported the package type for this
            // position.
            final CouponPackageBean couponPackageBean = (CouponPackageBean) objects.get(position);
            final PackageStateHolder packageStateHolder = (PackageStateHolder) holder;
            if (couponPackageBean != null) {
                // The count appears twice; for example, count 3 gives "3张" and "包含3张优惠券".
                packageStateHolder.countTextView.setText(couponPackageBean.getCount() + "张");
                packageStateHolder.titleTextView.setText(couponPackageBean.getPgName());
                packageStateHolder.subTitleTextView.setText("包含" + couponPackageBean.getCount() + "张优惠券");

                // isBuy 0 is a free package with a large centred label; 1 is a priced package with
                // a smaller label and a struck-out original price. Other values change none of
                // these views, so a recycled holder keeps what it showed before.
                if (couponPackageBean.getIsBuy() == 0) {
                    packageStateHolder.rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

                    // The holder's own layout params are changed and then set again so
                    // RelativeLayout applies the new rule.
                    RelativeLayout.LayoutParams centerLayoutParams = (RelativeLayout.LayoutParams) packageStateHolder.rightTextView.getLayoutParams();
                    centerLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    packageStateHolder.rightTextView.setLayoutParams(centerLayoutParams);

                    packageStateHolder.rightTextView.setText(sendText + "\n券");

                    packageStateHolder.removeTextView.setVisibility(View.GONE);
                } else if (couponPackageBean.getIsBuy() == 1) {

                    RelativeLayout.LayoutParams centerLayoutParams = (RelativeLayout.LayoutParams) packageStateHolder.rightTextView.getLayoutParams();
                    // dp_25 is read in pixels as a top margin; CENTER_IN_PARENT is removed because
                    // vertical centring would ignore that margin, while CENTER_HORIZONTAL keeps
                    // the text centred across.
                    int topMargin = (int) context.getResources().getDimension(R.dimen.dp_25);
                    centerLayoutParams.topMargin = topMargin;
                    centerLayoutParams.removeRule(RelativeLayout.CENTER_IN_PARENT);
                    centerLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    packageStateHolder.rightTextView.setLayoutParams(centerLayoutParams);

                    packageStateHolder.rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

                    packageStateHolder.rightTextView.setText(sendText + "\n券");
                    // With saleText "售", the string starts "售券\n￥" followed by the formatted
                    // sellMoney; the range 0–2 passed to diffTextSize covers the two characters
                    // "售券".
                    String moneyString = saleText + "券\n￥" + DoubleCalcUtils.getNoDotZeroDoubleString(couponPackageBean.getSellMoney());
                    packageStateHolder.rightTextView.setText(SpannableStringUtils.diffTextSize(moneyString,
                            context.getResources().getDimensionPixelSize(R.dimen.dp_18), 0, 2));


                    packageStateHolder.removeTextView.setVisibility(View.VISIBLE);
                    // The original price is shown with the strike-through flag OR-ed into the
                    // paint's existing flags, so the other flags stay set.
                    String removeString = "￥" + DoubleCalcUtils.getNoDotZeroDoubleString(couponPackageBean.getOrgPrice());
                    packageStateHolder.removeTextView.setText(removeString);
                    //加中间删除线
                    packageStateHolder.removeTextView.getPaint().setFlags(packageStateHolder.removeTextView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                }
                // Listeners are replaced on every bind and capture this bind's position and bean.
                packageStateHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null)
                            onItemClickListener.onPackageItemClick(holder.itemView, packageStateHolder, position, couponPackageBean);
                    }
                });
                // A tap on the price/label area goes to its own callback, separate from a tap on
                // the whole row.
                packageStateHolder.rightTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null)
                            onItemClickListener.onPackageRightItemClick(holder.itemView, packageStateHolder, position, couponPackageBean);
                    }
                });
            }

        } else if (holder instanceof SingleStateHolder) {
            final CouponItemBean couponItemBean = (CouponItemBean) objects.get(position);
            final SingleStateHolder singleStateHolder = (SingleStateHolder) holder;
            if (couponItemBean != null) {
                // cardType 1, 2 and 3 pick the left-panel renderer; any other value leaves
                // leftTitle and centerTip as the recycled view had them.
                switch (couponItemBean.getCardType()) {
                    case 1://打折
                        showDisCountCoupon(singleStateHolder, couponItemBean);
                        break;
                    case 2://代金券
                        showReduceCoupon(singleStateHolder, couponItemBean);
                        break;
                    case 3://礼品券
                        showPresentCoupon(singleStateHolder, couponItemBean);
                        break;
                }

                // At limit 1 the noCoupon overlay shows and the right button is hidden with
                // INVISIBLE, so the layout keeps its space; an invisible view also gets no taps.
                if (couponItemBean.getLimit() == 0) {//限制领取数量(0-未达到限制，1-达到限制)
                    singleStateHolder.noCoupon.setVisibility(View.GONE);
                    singleStateHolder.rightLayout.setVisibility(View.VISIBLE);
                    singleStateHolder.whiteBackground.setBackgroundColor(Color.WHITE);
                    singleStateHolder.centerLayout.setBackgroundColor(Color.WHITE);

                    singleStateHolder.couponLeft.setBackgroundResource(R.drawable.coupon_left);
                    singleStateHolder.couponLeftView1.setBackgroundColor(0xFFFF4949);
                    singleStateHolder.couponLeftView2.setBackgroundColor(0xFFFF4949);
                    singleStateHolder.couponCenterView1.setBackgroundColor(0xFFFF4949);
                    singleStateHolder.couponCenterView2.setBackgroundColor(0xFFFF4949);

                    singleStateHolder.centerIndustry.setBackgroundResource(R.drawable.shape_coupon_industry);

                } else if (couponItemBean.getLimit() == 1) {
                    singleStateHolder.noCoupon.setVisibility(View.VISIBLE);
                    singleStateHolder.rightLayout.setVisibility(View.INVISIBLE);
                    singleStateHolder.whiteBackground.setBackgroundColor(0xFFFFFF);
                    singleStateHolder.centerLayout.setBackgroundColor(0xFFFFFF);

                    singleStateHolder.couponLeft.setBackgroundColor(0xFFFFFF);
                    singleStateHolder.couponLeftView1.setBackgroundColor(0xFF4949);
                    singleStateHolder.couponLeftView2.setBackgroundColor(0xFF4949);
                    singleStateHolder.couponCenterView1.setBackgroundColor(0xFF4949);
                    singleStateHolder.couponCenterView2.setBackgroundColor(0xFF4949);

                    singleStateHolder.centerIndustry.setBackgroundResource(R.drawable.shape_coupon_industry_dark);
                }
                // An empty or null title leaves the previous text in the view.
                if (!TextUtils.isEmpty(couponItemBean.getTitle()))
                    singleStateHolder.centerTitle.setText(couponItemBean.getTitle() + "");

                // Single coupons price from buyMoney and change only the text size, not the layout
                // params.
                if (couponItemBean.getIsBuy() == 0) {
                    singleStateHolder.rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                    singleStateHolder.rightTextView.setText(sendText + "\n券");
                } else if (couponItemBean.getIsBuy() == 1) {
                    singleStateHolder.rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

                    String moneyString = saleText + "券\n￥" + DoubleCalcUtils.getNoDotZeroDoubleString(couponItemBean.getBuyMoney());
                    singleStateHolder.rightTextView.setText(SpannableStringUtils.diffTextSize(moneyString,
                            context.getResources().getDimensionPixelSize(R.dimen.dp_18), 0, 2));
                }
                // The left and centre areas share onSingleItemClick; only the right area calls
                // onSingleRightItemClick.
                singleStateHolder.leftLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null)
                            onItemClickListener.onSingleItemClick(holder.itemView, singleStateHolder, position, couponItemBean);
                    }
                });
                singleStateHolder.centerLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null)
                            onItemClickListener.onSingleItemClick(holder.itemView, singleStateHolder, position, couponItemBean);
                    }
                });
                singleStateHolder.rightLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null)
                            onItemClickListener.onSingleRightItemClick(holder.itemView, singleStateHolder, position, couponItemBean);
                    }
                });
                // useScene is turned into display text by CouponDictionary.
                singleStateHolder.centerIndustry.setText(CouponDictionary.getCouponIndustryString(couponItemBean.getUseScene()));
            }

        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return objects == null ? 0 : objects.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The row type is chosen by runtime class, so the list order can mix singles and packages
        // freely.
        if (objects.get(position) instanceof CouponItemBean) {
            return ITEM_COUPON_SINGLE;
        } else if (objects.get(position) instanceof CouponPackageBean) {
            return ITEM_COUPON_PACKAGE;
        }
        return super.getItemViewType(position);
    }

    /**
     * Holder for fragment_new_coupon_item; ButterKnife fills the annotated fields in the
     * constructor, so each id must exist in that layout.
     */
    public class SingleStateHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.noCoupon)
        View noCoupon;
        @BindView(R.id.leftLayout)
        RelativeLayout leftLayout;
        @BindView(R.id.leftTitle)
        TextView leftTitle;
        @BindView(R.id.centerLayout)
        RelativeLayout centerLayout;
        @BindView(R.id.centerTitle)
        TextView centerTitle;
        @BindView(R.id.centerTip)
        TextView centerTip;
        @BindView(R.id.centerIndustry)
        TextView centerIndustry;
        @BindView(R.id.rightLayout)
        RelativeLayout rightLayout;
        @BindView(R.id.rightTextView)
        TextView rightTextView;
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
        View item;

        public SingleStateHolder(View itemView) {
            super(itemView);
            item = itemView;
            ButterKnife.bind(this, item);
        }
    }

    /**
     * If the discount formats as "8.5", the text is "8.5折" and the range passed is 0–3, which
     * covers the number and leaves out "折".
     */
    private void showDisCountCoupon(SingleStateHolder holder, CouponItemBean couponItemBean) {
        holder.leftTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        String moneyString = DoubleCalcUtils.getNoDotZeroDoubleString(couponItemBean.getDiscount()) + "折";
        holder.leftTitle.setText(SpannableStringUtils.diffTextSize(moneyString,
                context.getResources().getDimensionPixelSize(R.dimen.dp_30), 0,
                DoubleCalcUtils.getNoDotZeroDoubleString(couponItemBean.getDiscount()).length()));

        String tip = "消费可享" + DoubleCalcUtils.getNoDotZeroDoubleString(couponItemBean.getDiscount()) + "折优惠";
        holder.centerTip.setText(tip);
    }

    /**
     * The range 0–1 passed to diffTextSize covers only the leading "¥".
     */
    private void showReduceCoupon(SingleStateHolder holder, CouponItemBean couponItemBean) {
        holder.leftTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        String moneyString = "¥" + DoubleCalcUtils.getNoDotZeroDoubleString(couponItemBean.getReduceCost());
        holder.leftTitle.setText(SpannableStringUtils.diffTextSize(moneyString,
                context.getResources().getDimensionPixelSize(R.dimen.dp_18), 0, 1));

        // An exact 0 means no minimum spend; any other value is shown as the threshold, for
        // example 100 gives "消费满100元可用".
        if (couponItemBean.getCashLeastCost() == 0) {
            holder.centerTip.setText("无门槛使用");
        } else {
            String tip = "消费满" + DoubleCalcUtils.getNoDotZeroDoubleString(couponItemBean.getCashLeastCost()) + "元可用";
            holder.centerTip.setText(tip);
        }
    }

    private void showPresentCoupon(SingleStateHolder holder, CouponItemBean couponItemBean) {
        holder.leftTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        holder.leftTitle.setText("礼品券");
        // An empty or null gift name falls back to "商品".
        String gift = TextUtils.isEmpty(couponItemBean.getGift()) ? "商品" : couponItemBean.getGift() + "";
        holder.centerTip.setText("可兑换" + gift);
    }

    /**
     * Holder for coupon_package_list, bound by ButterKnife in the constructor in the same way as
     * SingleStateHolder.
     */
    public class PackageStateHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.countTextView)
        TextView countTextView;
        @BindView(R.id.leftPackageLayout)
        RelativeLayout leftPackageLayout;
        @BindView(R.id.titleTextView)
        TextView titleTextView;
        @BindView(R.id.subTitleTextView)
        TextView subTitleTextView;
        @BindView(R.id.removeTextView)
        TextView removeTextView;
        @BindView(R.id.rightLayout)
        RelativeLayout rightLayout;
        @BindView(R.id.rightTextView)
        TextView rightTextView;
        View item;

        public PackageStateHolder(View itemView) {
            super(itemView);
            item = itemView;
            ButterKnife.bind(this, item);
        }
    }

    /**
     * datas.toString() runs first, so a null list throws before anything changes. Example: with 5
     * rows held, adding 3 reports an insert at position 5 with count 3; adding to an empty list
     * refreshes everything instead.
     */
    public void addAll(List<Object> datas) {
        LogUtils.d("addAll= datas=" + datas.toString());
        if (objects.isEmpty()) {
            objects.addAll(datas);
            notifyDataSetChanged();
        } else {
            int position = objects.size();
            objects.addAll(datas);
            notifyItemRangeInserted(position, datas.size());
        }
    }

    /**
     * Always notifies, even when the list was already empty.
     */
    public void clear() {
        if (objects != null)
            objects.clear();
        notifyDataSetChanged();
    }

    /**
     * Each callback gets the row view, its holder, the position captured at bind time and the
     * bound bean.
     */
    public interface OnItemClickListener {
        void onSingleItemClick(View itemView, SingleStateHolder viewHolder, int position, CouponItemBean couponItemBean);

        void onSingleRightItemClick(View itemView, SingleStateHolder viewHolder, int position, CouponItemBean couponItemBean);

        void onPackageItemClick(View itemView, PackageStateHolder viewHolder, int position, CouponPackageBean couponPackageBean);

        void onPackageRightItemClick(View itemView, PackageStateHolder viewHolder, int position, CouponPackageBean couponPackageBean);
    }
}
