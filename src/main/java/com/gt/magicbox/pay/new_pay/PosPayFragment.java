/*
 * Shows the order amount for a POS terminal payment and lets the cashier start either a direct POS
 * payment or a pre-authorization. Both are handed to the host activity, which must be a
 * NewCodePayActivity because onCreateView casts getActivity() to it. initView fills in the amount,
 * builds the GIF wait dialog once and decides whether the pre-authorization button is visible. A
 * direct payment first registers the order with the server through posOrder, then passes the
 * returned POS order number to mActivity.doTrans. Pre-authorization skips the server and calls
 * doAuthTrans. The wait dialog is dismissed on request errors and whenever the fragment pauses.
 */
package com.gt.magicbox.pay.new_pay;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.gt.magicbox.R;
import com.gt.magicbox.base.BaseConstant;
import com.gt.magicbox.bean.CashOrderBean;
import com.gt.magicbox.bean.PosOrderBean;
import com.gt.magicbox.coupon.new_impl.BaseFragment;
import com.gt.magicbox.http.retrofit.HttpCall;
import com.gt.magicbox.http.rxjava.observable.ResultTransformer;
import com.gt.magicbox.http.rxjava.observer.BaseObserver;
import com.gt.magicbox.utils.GT_API_Utils;
import com.gt.magicbox.utils.HawkUtils;
import com.gt.magicbox.utils.SpannableStringUtils;
import com.gt.magicbox.utils.commonutil.LogUtils;
import com.gt.magicbox.widget.GifDialog;
import com.gt.magicbox.widget.LoadingProgressDialog;
import com.orhanobut.hawk.Hawk;

import java.util.TreeMap;

public class PosPayFragment extends BaseFragment {

	/**
	 * Returned by ButterKnife.bind in onCreateView and released in onDestroyView, which clears the
	 * bound view fields.
	 */
	private Unbinder unbinder;
	private double chargeDoubleMoney = 0.00;
	/**
	 * Wait animation shared by both payment paths; it is created only while null, so one instance
	 * is reused across view recreations of this fragment.
	 */
	private GifDialog posDialog;
	/**
	 * Set in onCreateView; it supplies orderNo, originMoney and customerType, and it receives
	 * posPayType and the doTrans and doAuthTrans calls.
	 */
	private NewCodePayActivity mActivity;
	private CashOrderBean cashOrderBean;// 保存的支付订单返回结果
	private LoadingProgressDialog loadingProgressDialog;

	private String TAG = PosPayFragment.class.getName();
	private int SEND_USDK_REQUEST = 250;
	private int modelType;
	@BindView(R.id.orderMoney)
	TextView orderMoney;//订单金额
	@BindView(R.id.background)
	CardView background;//卡片布局
	@BindView(R.id.confirmPay)
	Button confirmPay;//POS已确认支付
	@BindView(R.id.authButton)
	Button authButton;// POS预授权


	/**
	 * The Bundle is empty; the fragment reads all of its order data from the host activity instead
	 * of arguments.
	 */
	public static PosPayFragment newInstance() {
		Bundle args = new Bundle();
		PosPayFragment fragment = new PosPayFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// The cast below throws ClassCastException if the fragment is hosted by any other
		// activity.
		View view = inflater.inflate(R.layout.fragment_pos_pay, null);
		unbinder = ButterKnife.bind(this, view);
		mActivity = ((NewCodePayActivity) getActivity());
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		initView();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		unbinder.unbind();
	}

	/**
	 *   初始化
	 */
	private void initView() {
		// The span 0 to 1 covers only the leading "¥" character of the text, and the dp_19 size is
		// passed for that span.
		orderMoney.setText(SpannableStringUtils.diffTextSize("¥ " + mActivity.originMoney,
				getResources().getDimensionPixelSize(R.dimen.dp_19), 0, 1));
		if (posDialog == null) {
			posDialog = new GifDialog(getActivity(), GifDialog.TYPE_ANIM, R.drawable.pos_pay_anim,
					(int) getResources().getDimension(R.dimen.dp_127),
					(int) getResources().getDimension(R.dimen.dp_127));
			posDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				//隐藏后
				@Override
				public void onDismiss(DialogInterface dialog) {
				}
			});
		}
		//POS预授权功能的判断
		if (mActivity.customerType==0&&!BaseConstant.isOemPax()){
			// Pre-authorization is offered only when customerType is 0 and BaseConstant.isOemPax()
			// is false; any other combination hides the button.
			authButton.setVisibility(View.VISIBLE);
		}else {
			authButton.setVisibility(View.GONE);
		}
	}

	/**
	 * 商家POS机支付
	 */
	private void prePosOrder() {
		// With an empty or null orderNo nothing happens, so no dialog is shown and no request is
		// sent, although the caller has already set posPayType to 1.
		if (!TextUtils.isEmpty(mActivity.orderNo)) {
			if (posDialog != null) {
				posDialog.show();
			}
			// A TreeMap keeps the parameters sorted by key, and the same map is used both for the
			// signature and as the request parameters.
			TreeMap<String, Object> paramsMap = new TreeMap<>();
			paramsMap.put("busId", HawkUtils.getHawkData("busId"));
			paramsMap.put("outTradeNo", mActivity.orderNo);
			paramsMap.put("totalFee", mActivity.originMoney);
			paramsMap.put("posType", 1);
			paramsMap.put("shopId", HawkUtils.getVariantsShopId());
			paramsMap.put("shopName", Hawk.get("shopName", ""));
			// The signature is sent as the first posOrder argument together with the stored token,
			// with "" as the default when none is stored.
			String timeStamp = GT_API_Utils.getYiJIanSign(paramsMap);
			LogUtils.d("timeStamp", "yiJIanSign=" + timeStamp);
			HttpCall.getApiService().posOrder(timeStamp, Hawk.get("token", ""), paramsMap)
					.compose(ResultTransformer.transformer())
					.subscribe(new BaseObserver<PosOrderBean>() {
						@Override
						public void onSuccess(PosOrderBean posOrderBean) {
							// Only a non-empty posOrderNo is forwarded; the wait dialog stays up
							// while the activity runs the terminal transaction.
							if (posOrderBean != null && !TextUtils.isEmpty(posOrderBean.getPosOrderNo())) {
								mActivity.doTrans(posOrderBean.getPosOrderNo());
							}
						}

						@Override
						public void onError(Throwable e) {
							// The dialog is dismissed before the base observer handles the error,
							// so the UI is freed on network or parsing failures.
							if (posDialog != null) {
								posDialog.dismiss();
							}
							super.onError(e);
						}

						@Override
						public void onFailure(int code, String msg) {
							// A server-reported failure code also closes the dialog before the
							// base handling runs.
							if (posDialog != null) {
								posDialog.dismiss();
							}
							super.onFailure(code, msg);
						}
					});
		}
	}

	@Override
	public void onPause() {
		// Dismissing here makes sure the wait animation never stays attached once the fragment
		// leaves the foreground.
		if (posDialog != null) {
			posDialog.dismiss();
		}
		super.onPause();
	}

	@OnClick({R.id.confirmPay, R.id.authButton})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			// posPayType is assigned before the payment call, so the value is already in place
			// when doTrans later runs.
			case R.id.confirmPay:
				//记录pos支付类型（1直接支付、2预授权）
				mActivity.posPayType=1;
				prePosOrder();
				break;
			case R.id.authButton:
				//记录pos支付类型（1直接支付、2预授权）
				mActivity.posPayType=2;
				// Pre-authorization shows the same wait dialog but creates no server order first.
				if (posDialog!=null){
					posDialog.show();
				}
				mActivity.doAuthTrans();
				break;
			default:
				break;
		}
	}
}
