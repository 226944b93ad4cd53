/*
 * Lists a member's coupons in a RecyclerView with a radio-style selection mark. onBindViewHolder
 * uses showReduceCoupon for card type 2 and showDisCountCoupon for type 1, fills the title, and
 * marks the row whose position equals selectedPosition. Tapping a row hands its bean to the
 * registered OnItemClickListener. setData replaces the list, addAll extends it and clear empties
 * it, and each of them notifies the RecyclerView.
 */
package com.gt.magicbox.app.member;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gt.magicbox.R;
import com.gt.magicbox.bean.DuofenCardInfoOutVOList;
import com.gt.magicbox.utils.DoubleCalcUtils;
import com.gt.magicbox.utils.SpannableStringUtils;
import com.gt.magicbox.utils.commonutil.LogUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MemberCouponVerListAdapter extends RecyclerView.Adapter <MemberCouponVerListAdapter.StateHolder> {
	private static final DateFormat DEFAULT_FORMAT = new SimpleDateFormat("HH:mm", Locale.getDefault());
	private static final DateFormat DEFAULT_FORMAT1 = new SimpleDateFormat("MM月dd日", Locale.getDefault());
	/**
	 * Bean of the most recently tapped row, stored just before the click is reported.
	 */
	private DuofenCardInfoOutVOList.DuofenCardInfoOutVOListBean currentCommonCouponBean;

	public void setSelectedPosition(int selectedPosition) {
		LogUtils.d("setSelectedPosition selectedPosition=" + selectedPosition);
		this.selectedPosition = selectedPosition;
	}

	/**
	 * -5 matches no adapter position, so no row is marked until setSelectedPosition stores a real
	 * one; the setter refreshes nothing, so the mark moves on the next bind.
	 */
	private int    selectedPosition = -5;   //当前已选择zhi
	private Context context;
	private List <DuofenCardInfoOutVOList.DuofenCardInfoOutVOListBean> beans = new ArrayList <>();

	public List <DuofenCardInfoOutVOList.DuofenCardInfoOutVOListBean> getBeans() {
		return beans;
	}

	/**
	 * Keeps the given list itself rather than a copy, so addAll and clear also change the caller's
	 * list; a null list gives zero items.
	 */
	public MemberCouponVerListAdapter(Context context, List <DuofenCardInfoOutVOList.DuofenCardInfoOutVOListBean> beans) {
		this.context = context;
		this.beans = beans;
	}

	/**
	 * Index 0 is the unselected radio image and index 1 the selected one.
	 */
	private Integer[] resIcon = {
			R.drawable.radio_not_select,
			R.drawable.radio_select,
	};

	@Override
	public StateHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new StateHolder(LayoutInflater.from(context).inflate(R.layout.item_ver_coupon, parent, false));
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	@Override
	public void onBindViewHolder(final StateHolder holder, final int position) {
		LogUtils.d("onBindViewHolder  position=" + position + "  selectedPosition=" + selectedPosition);
		if (beans == null) {
			return;
		}
		final DuofenCardInfoOutVOList.DuofenCardInfoOutVOListBean    bean = beans.get(position);
		if (bean == null) {
			return;
		}
		// Any other card type sets neither the left title nor the tips.
		switch (bean.getCardType()) {
		case 2:
			//满减券
			showReduceCoupon(holder, bean);
			break;
		case 1:
			//折扣券
			showDisCountCoupon(holder, bean);
	      break;
		}
		if (!TextUtils.isEmpty(bean.getTitle())) {
			holder.centerTitle.setText("" + bean.getTitle());
		}
		setSelected(holder.selectStatus, selectedPosition == position);
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The bean comes from the position bound here, while the listener also receives
				// the holder's current adapter position.
				currentCommonCouponBean = MemberCouponVerListAdapter.this.beans.get(position);
				if (onItemClickListener != null) {
					onItemClickListener.onItemClick(v, holder, holder.getAdapterPosition(), currentCommonCouponBean);
				}
			}
		});

	}

	private void showDisCountCoupon(StateHolder holder, DuofenCardInfoOutVOList.DuofenCardInfoOutVOListBean bean) {
		holder.leftTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
		// Example: a discount string "8.5" shows "8.5折" at 22sp, with its first three characters
		// (the number) resized to dp_30; the span length follows the number's string length.
		holder.leftTitle.setText(SpannableStringUtils.diffTextSize(DoubleCalcUtils.getNoDotZeroDoubleString(bean.getDiscount())+"折", context.getResources().getDimensionPixelSize(R.dimen.dp_30), 0, DoubleCalcUtils.getNoDotZeroDoubleString(bean.getDiscount()).length()));
		holder.centerBottomTextView.setText("");
		holder.centerTip.setText("消费可享" + DoubleCalcUtils.getNoDotZeroDoubleString(bean.getDiscount()) + "折优惠");
	}

	private void showReduceCoupon(StateHolder holder, DuofenCardInfoOutVOList.DuofenCardInfoOutVOListBean bean) {
		holder.leftTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
		// The span covers 0..1, so only the "¥" sign is drawn at dp_18 and the amount keeps the
		// 28sp size.
		holder.leftTitle.setText(SpannableStringUtils.diffTextSize("¥" + DoubleCalcUtils.getNoDotZeroDoubleString(bean.getReduceCost()), context.getResources()
				.getDimensionPixelSize(R.dimen.dp_18), 0, 1));
		// A zero minimum spend shows the no-threshold tip; otherwise the tip names the minimum
		// amount.
		if (bean.getCashLeastCost() == 0) {
			holder.centerTip.setText("无门槛使用");
		} else {
			holder.centerTip.setText("消费满" + DoubleCalcUtils.getNoDotZeroDoubleString(bean.getCashLeastCost()) + "元可用");
		}
		// An addUser of 0 shows not-stackable and any other value stackable; the line also shows
		// receiveCount.
		String replaceText = bean.getAddUser() == 0 ? "不可叠加" : "可叠加";
		holder.centerBottomTextView.setText(replaceText + ",共" + bean.getReceiveCount() + "张");
		holder.centerBottomTextView.setTextColor(0xff999999);
		// A non-empty useRemark replaces the stackable/count line but keeps the gray colour set
		// above.
		if (!TextUtils.isEmpty(bean.getUseRemark())) {
			holder.centerBottomTextView.setText("" + bean.getUseRemark());
		}
	}

	@Override
	public int getItemCount() {
		return beans == null ? 0 : beans.size();
	}

	/**
	 * 追加数据并刷新
	 */
	public void addAll(List <DuofenCardInfoOutVOList.DuofenCardInfoOutVOListBean> datas) {
		LogUtils.d("addAll= datas=" + datas.toString());
		// An empty list gets a full refresh; otherwise only the appended range is announced, e.g.
		// 3 existing plus 2 new inserts positions 3 and 4. A null datas throws at the log call.
		if (beans.isEmpty()) {
			beans.addAll(datas);
			notifyDataSetChanged();
		} else {
			int startPos = beans.size();
			beans.addAll(datas);
			notifyItemRangeInserted(startPos, datas.size());
		}
	}

	@SuppressWarnings("unchecked")
	public void setData(List <? extends DuofenCardInfoOutVOList.DuofenCardInfoOutVOListBean> data) {
		// The unchecked cast only reinterprets the wildcard list; the adapter then holds and
		// mutates that same list.
		beans = (List <DuofenCardInfoOutVOList.DuofenCardInfoOutVOListBean>) data;
		notifyDataSetChanged();
	}

	/**
	 * 清空数据
	 */
	public void clear() {

		if (beans != null) {
			beans.clear();
		}
		notifyDataSetChanged();
	}


	/**
	 * Holds one row's views, bound by ButterKnife from item_ver_coupon; item is the same object as
	 * itemView.
	 */
	public class StateHolder extends RecyclerView.ViewHolder {
		View item;
		@BindView(R.id.leftLayout)
		RelativeLayout leftLayout;
		@BindView(R.id.leftTitle)
		TextView       leftTitle;
		@BindView(R.id.centerLayout)
		RelativeLayout centerLayout;
		@BindView(R.id.centerTitle)
		TextView       centerTitle;
		@BindView(R.id.centerTip)
		TextView       centerTip;
		@BindView(R.id.centerBottomTextView)
		TextView       centerBottomTextView;
		@BindView(R.id.selectStatus)
		ImageView      selectStatus;

		public StateHolder(View itemView) {
			super(itemView);
			item = itemView;
			ButterKnife.bind(this, itemView);
		}

	}

	private void setSelected(ImageView selectStatus, boolean selected) {
		LogUtils.d("setSelected=" + selected + " selectPosition=" + selectedPosition);

		if (selectStatus != null) {
			selectStatus.setImageResource(selected ? resIcon[1] : resIcon[0]);
		}

	}


	/**
	 * Receives the tapped row's view, its holder, its current adapter position and its bean.
	 */
	public interface OnItemClickListener {
		void onItemClick(View item, MemberCouponVerListAdapter.StateHolder holder, int position, DuofenCardInfoOutVOList.DuofenCardInfoOutVOListBean cardInfoOutVOListBean);

		void onRightItemClick(View item, MemberCouponVerListAdapter.StateHolder holder, int position, DuofenCardInfoOutVOList.DuofenCardInfoOutVOListBean cardInfoOutVOListBean);
	}

	private OnItemClickListener onItemClickListener;

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}



}
