/*
 * Shows one set of trade statistics as four coloured cards: payments collected, refunds, recharges
 * and a combined total. newInstance stores the StatisticsBean in the arguments, but onViewCreated
 * only reads it back for logging. The cards are filled only when a caller invokes
 * updateFragmentView. That call restyles each card, writes counts and amounts, and sets totalMoney
 * from the payment plus recharge amounts, without subtracting refunds. It does nothing while the
 * views are unbound and hides the root layout for a null bean.
 */
package com.gt.magicbox.order;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.gt.magicbox.R;
import com.gt.magicbox.bean.StatisticsBean;
import com.gt.magicbox.utils.DoubleCalcUtils;
import com.gt.magicbox.utils.commonutil.ConvertUtils;
import com.gt.magicbox.utils.commonutil.LogUtils;

/**
 * A simple {@link Fragment} subclass.
 */
public class TabContentFragment extends Fragment {

    private static final String EXTRA_CONTENT = "content";
    /**
     * Set in onCreateView and released in onDestroyView; the bound view fields are null before and
     * after that span.
     */
    Unbinder unbinder;
    @BindView(R.id.rootLayout)
    LinearLayout rootLayout;
    @BindView(R.id.shapeCollectMoney)
    RelativeLayout shapeCollectMoney;
    @BindView(R.id.collectLayout)
    RelativeLayout collectLayout;
    @BindView(R.id.collectTotalCount)
    TextView collectTotalCount;
    @BindView(R.id.collectTotalMoney)
    TextView collectTotalMoney;
    @BindView(R.id.shapeReturnMoney)
    RelativeLayout shapeReturnMoney;
    @BindView(R.id.returnLayout)
    RelativeLayout returnLayout;
    @BindView(R.id.ReturnTotalCount)
    TextView returnTotalCount;
    @BindView(R.id.ReturnTotalMoney)
    TextView returnTotalMoney;
    @BindView(R.id.shapeRechargeMoney)
    RelativeLayout shapeRechargeMoney;
    @BindView(R.id.rechargeLayout)
    RelativeLayout rechargeLayout;
    @BindView(R.id.rechargeTotalCount)
    TextView rechargeTotalCount;
    @BindView(R.id.RechargeTotalMoney)
    TextView rechargeTotalMoney;
    @BindView(R.id.shapeTotalMoney)
    RelativeLayout shapeTotalMoney;
    @BindView(R.id.totalLayout)
    RelativeLayout totalLayout;
    @BindView(R.id.totalCountKey)
    TextView totalCountKey;
    @BindView(R.id.totalCountValue)
    TextView totalCountValue;

    /**
     * Last computed total; stays 0 until updateFragmentView runs with data and keeps its old value
     * when the bean is null.
     */
    public double totalMoney = 0;

    /**
     * content must not be null, because its getPayMoney is called for the log line.
     */
    public static TabContentFragment newInstance(StatisticsBean content) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_CONTENT, content);
        LogUtils.d("bean=" + content.getPayMoney());
        TabContentFragment fragment = new TabContentFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's XML layout params are not resolved against
        // the container.
        View view = inflater.inflate(R.layout.fragment_trade_statistics, null);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Assumes the fragment came from newInstance; without arguments getArguments returns null
        // and this line throws.
        StatisticsBean stringContent = (StatisticsBean) getArguments().getSerializable(EXTRA_CONTENT);
        LogUtils.d("onCreateView=" + stringContent.getPayMoney());
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind the bound fields are null, so later updateFragmentView calls do nothing.
        unbinder.unbind();
    }

    /**
     * The background is cast to GradientDrawable, so each card must use a shape drawable or a
     * ClassCastException follows; the stroke width is 3 dp converted to pixels.
     */
    private void setShape(View view, int backGroundColor, int borderColor) {
        GradientDrawable myGrad = (GradientDrawable) view.getBackground();
        myGrad.setColor(backGroundColor);
        //边框线宽度，边框颜色
        myGrad.setStroke(ConvertUtils.dp2px(3), borderColor);
    }

    /**
     * 更新
     */
    public void updateFragmentView(StatisticsBean bean) {
        boolean hasData = false;
        // rootLayout is null before onCreateView and after onDestroyView, so this check keeps the
        // view writes from failing then.
        if (bean != null && rootLayout != null) {
            hasData = true;
            rootLayout.setVisibility(View.VISIBLE);
            setShape(shapeCollectMoney, 0xff68c104, 0xffcdf0a5);
            setShape(shapeReturnMoney, 0xff11a6a9, 0xffaee4fc);
            setShape(shapeRechargeMoney, 0xffea5020, 0xfff9b5a0);
            setShape(shapeTotalMoney, 0xfff0a91f, 0xfffbdc9e);
            collectTotalCount.setText("订单总数: " + bean.getPayCount());
            // Null or empty amounts show as ¥0; other strings are shown exactly as given, without
            // parsing.
            if (!TextUtils.isEmpty(bean.getPayMoney())) {
                collectTotalMoney.setText("实收金额: ¥" + bean.getPayMoney());
            } else {
                collectTotalMoney.setText("实收金额: ¥0");
            }
            returnTotalCount.setText("订单总数: " + bean.getRefundCount());
            if (!TextUtils.isEmpty(bean.getRefundMoney())) {
                returnTotalMoney.setText("实退金额: ¥" + bean.getRefundMoney());
            } else {
                returnTotalMoney.setText("实退金额: ¥0");
            }
            rechargeTotalCount.setText("充值笔数: " + bean.getMemberCount());
            if (!TextUtils.isEmpty(bean.getMemberMoney())) {
                rechargeTotalMoney.setText("充值金额: ¥" + bean.getMemberMoney());
            } else {
                rechargeTotalMoney.setText("充值金额: ¥0");
            }
            // The total uses parsed amounts, e.g. pay "100.5" and recharge "20" give 120.5, shown
            // as ¥120.5.
            double payMoney = 0, rechargeMoney = 0;
            try {
                if (!TextUtils.isEmpty(bean.getPayMoney())) {
                    try {
                        // A malformed pay amount counts as 0 toward the total.
                        payMoney = Double.parseDouble(bean.getPayMoney());
                    } catch (NumberFormatException e) {
                        payMoney = 0;
                    }
                }
                if (!TextUtils.isEmpty(bean.getRefundMoney())) {
                    // only checked for a valid number; the refund is not part of the total
                    try {
                        Double.parseDouble(bean.getRefundMoney());
                    } catch (NumberFormatException e) {
                        LogUtils.d("refundMoney=" + bean.getRefundMoney());
                    }
                }
                if (!TextUtils.isEmpty(bean.getMemberMoney())) {
                    // Not caught locally: a malformed recharge amount jumps to the outer catch
                    // with rechargeMoney still 0, e.g. pay "50" and recharge "abc" give ¥50.0.
                    rechargeMoney = Double.parseDouble(bean.getMemberMoney());
                }
                this.totalMoney = DoubleCalcUtils.keepDecimalPoint(2, payMoney + rechargeMoney);
                totalCountValue.setText("¥" + this.totalMoney);
            } catch (NumberFormatException e) {
                // Same calculation as the try block, using whatever amounts were parsed before the
                // failure.
                this.totalMoney = DoubleCalcUtils.keepDecimalPoint(2, payMoney + rechargeMoney);
                totalCountValue.setText("¥" + this.totalMoney);
            }
        }
        // With a bound rootLayout, hasData is false only for a null bean.
        if (rootLayout != null && !hasData) {
            rootLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Returns null before the view is created and after it is destroyed.
     */
    public LinearLayout getRootLayout() {
        return rootLayout;
    }
}
