/*
 * Shows a scannable QR code for receiving one coupon card and offers three ways to send it: two
 * share modes and an SMS popup. onCreate reads the card id and calls cardInfo, which fetches the
 * card details. Its success callback stores them in cardDetailBean and calls setCardView.
 * setCardView builds qrCodeUrl, which mobShare later reads. The SMS path runs from initPopuoWindow
 * through an optional confirmation dialog to sendSms. Both share through the phoneEditText field.
 * Until the details arrive, qrCodeUrl stays null, so share clicks do nothing.
 */
package com.gt.magicbox.app.coupon.distribute.detail;

import android.Manifest;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gt.baselib.utils.BaseToast;
import com.gt.magicbox.Constant;
import com.gt.magicbox.R;
import com.gt.magicbox.base.BaseActivity;
import com.gt.magicbox.base.BaseConstant;
import com.gt.magicbox.bean.H5ShareBean;
import com.gt.magicbox.bean.NewCardDetailBean;
import com.gt.magicbox.http.BaseResponse;
import com.gt.magicbox.http.retrofit.HttpCall;
import com.gt.magicbox.http.rxjava.observable.ResultTransformer;
import com.gt.magicbox.http.rxjava.observable.RetryWhenTransformer;
import com.gt.magicbox.http.rxjava.observer.BaseObserver;
import com.gt.magicbox.utils.DoubleCalcUtils;
import com.gt.magicbox.utils.GT_API_Utils;
import com.gt.magicbox.utils.HawkUtils;
import com.gt.magicbox.utils.MobShareHelper;
import com.gt.magicbox.utils.PermissionHelper;
import com.gt.magicbox.utils.PhoneContactsUtils;
import com.gt.magicbox.utils.commonutil.Base64BitmapUtil;
import com.gt.magicbox.utils.commonutil.ToastUtil;
import com.gt.magicbox.utils.commonutil.Utils;
import com.gt.magicbox.utils.qr_code_util.QrCodeUtils;
import com.gt.magicbox.widget.PayTimeoutDialog;
import com.gt.magicbox.widget.PopupWindows;
import com.gt.magicbox.wxapi.WxUtil;
import com.orhanobut.hawk.Hawk;

import java.util.TreeMap;

/**
 * 类描述：二维码页面
 */
public class CouponQrCodeActivity extends BaseActivity {
	@BindView(R.id.qrCode)
	ImageView qrCode;
	@BindView(R.id.tip)
	TextView tip;
	@BindView(R.id.leftIcon)
	ImageView leftIcon;
	@BindView(R.id.leftTextView)
	TextView leftTextView;
	@BindView(R.id.leftBottomLayout)
	LinearLayout leftBottomLayout;
	@BindView(R.id.centerIcon)
	ImageView centerIcon;
	@BindView(R.id.centerTextView)
	TextView centerTextView;
	@BindView(R.id.centerBottomLayout)
	LinearLayout centerBottomLayout;
	@BindView(R.id.rightIcon)
	ImageView rightIcon;
	@BindView(R.id.rightTextView)
	TextView rightTextView;
	@BindView(R.id.rightBottomLayout)
	LinearLayout rightBottomLayout;
	@BindView(R.id.bottomShareLayout)
	LinearLayout bottomShareLayout;
	/**
	 * Share link without a sendType; it is set only once the card details carry a non-empty
	 * receive URL.
	 */
	private String qrCodeUrl;
	private PopupWindows popupWindows;
	
	// 卡
	NewCardDetailBean cardDetailBean;
	/**
	 * The -1 default is always overwritten in onCreate, which falls back to 0 when the intent has
	 * no "cardId" extra.
	 */
	private long cardId = -1;
	/**
	 * Points at the phone field of the most recently built SMS popup; sendSms, showTipDialog and
	 * onActivityResult all read the number from here.
	 */
	private EditText phoneEditText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coupon_qr_code);
		ButterKnife.bind(this);
		cardId = getIntent().getLongExtra("cardId", 0);
		setToolBarTitle("派券");
		cardInfo();
		// For this product entry only the SMS option can remain, because both share layouts are
		// hidden.
		if(Constant.product.equals( BaseConstant.PRODUCTS[3])){
			leftBottomLayout.setVisibility(View.GONE);
			centerBottomLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Builds the link from the receive URL and the saved child business id, then draws the QR
	 * code. Example: a URL "u?k=1" already contains "?", so the link becomes
	 * "u?k=1&staffId=<id>&getType=0". The QR code encodes that plus "&sendType=0&shareType=2". The
	 * stored qrCodeUrl only gains "&shareType=2", so mobShare can append its own sendType.
	 */
	private void setCardView() {
		if (cardDetailBean != null) {
			if (!TextUtils.isEmpty(cardDetailBean.getReceiveCouponUrl())) {
				String conn = "?";
				if (cardDetailBean.getReceiveCouponUrl().contains("?")) {
					conn = "&";
				}
				qrCodeUrl = cardDetailBean.getReceiveCouponUrl() + conn + "staffId=" + HawkUtils.getHawkData( "childBusId") + "&getType=0";
				qrCode.setImageBitmap( QrCodeUtils.create2DCodeNoWhiteBorder(qrCodeUrl+"&sendType=0"+"&shareType=2", (int) getResources().getDimension(R.dimen.dp_173), (int) getResources().getDimension(R.dimen.dp_173)));
				qrCodeUrl += "&shareType=2";
			}
			
			// When synERP is 0 the SMS option is hidden; any other value shows it.
			if (cardDetailBean.getSynERP() == 0) { // 不同步CRM
				rightBottomLayout.setVisibility(View.GONE);
			} else {
				rightBottomLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 查询卡详情
	 */
	private void cardInfo(){
		// TreeMap keeps the keys sorted, so the signature helper and the request both see the
		// parameters in the same key order.
		TreeMap<String, Object> params = new TreeMap<>();
		params.put("busId", HawkUtils.getHawkData("busId"));
		params.put("id", cardId);
		String pageSign = GT_API_Utils.getYiJIanSign(params);
		// The request goes out with the computed signature and the saved token, and is retried
		// through RetryWhenTransformer(3). The observer is created with false.
		HttpCall.getApiService().cardDetail(pageSign, Hawk.get("token", ""),params).compose(ResultTransformer.<NewCardDetailBean>transformer())
				.retryWhen(new RetryWhenTransformer(3).transformer())
				.subscribe(new BaseObserver<NewCardDetailBean>(false) {
					@Override
					public void onSuccess(NewCardDetailBean beans) {
						// The share bar is made visible only once details have arrived; the null
						// check covers views already cleared by unbinding.
						if (bottomShareLayout != null) {
							bottomShareLayout.setVisibility(View.VISIBLE);
						}
						cardDetailBean = beans;
						setCardView();
					}
					
					@Override
					public void onError(Throwable e) {
						super.onError(e);
					}
					
					@Override
					public void onFailure(int code, String message) {
						super.onFailure(code, message);
					}
				});
	}

	
	@OnClick({R.id.leftBottomLayout, R.id.centerBottomLayout, R.id.rightBottomLayout})
	public void onViewClicked(View view) {
		// The left layout shares with mode 22, the center with mode 23, and the right opens the
		// SMS popup anchored to the share bar.
		switch (view.getId()) {
			case R.id.leftBottomLayout: //微信好友
				mobShare(22);
				break;
			case R.id.centerBottomLayout: //微信朋友圈
				mobShare(23);
				break;
			case R.id.rightBottomLayout: //发送短信
				initPopuoWindow(bottomShareLayout);
				break;
		}
	}
	
	/**
	 * 分享
	 */
	private void mobShare(int shareMode) {
		// Without the messaging app installed the user gets a toast and nothing is shared.
		if (!WxUtil.isWXAppInstalled()) {
			ToastUtil.getInstance().showToast("请下载并安装微信");
			return;
		}
		// An empty link means no details or no receive URL yet, and the click is silently ignored.
		if (!TextUtils.isEmpty(qrCodeUrl)) {
			H5ShareBean h5ShareBean = new H5ShareBean();
			h5ShareBean.setTitle(Hawk.get("shopName", "") + "送你优惠券啦！名额有限，快来领取！");
			h5ShareBean.setDetail("消费多多，优惠多多");
			// The bundled coupon picture is sent as a Base64 string in the image URL field.
			h5ShareBean.setImageUrl(Base64BitmapUtil.bitmapToBase64(BitmapFactory.decodeResource(getApplicationContext()
					.getResources(), R.drawable.share_wechat_coupon)));
			String url = qrCodeUrl;
			// Mode 22 appends "&sendType=1" and mode 23 appends "&sendType=2"; any other mode
			// sends the link unchanged.
			if (shareMode == 22) {
				url = qrCodeUrl + "&sendType=1";
			}else if(shareMode == 23){
				url = qrCodeUrl + "&sendType=2";
			}
			h5ShareBean.setTargetUrl(url);
			h5ShareBean.setPlatformType(shareMode);
			MobShareHelper.switchPlatformShare(CouponQrCodeActivity.this, h5ShareBean);
		}
	}

	/**
	 * 初始化发送短信弹窗
	 */
	private void initPopuoWindow(View view) {
		// A new popup is built on every click, and phoneEditText is rebound to its field below.
		// The method reads cardDetailBean without a null check, so it expects the details to be
		// loaded.
		popupWindows = new PopupWindows(this);
		View view2 = popupWindows.initPopupWindow(R.layout.coupon_send_sms, (int) Utils.getContext().getResources().getDimension(R.dimen.dp_295));
		ImageView contactIcon = view2.findViewById(R.id.contactIcon);
		ImageView closeIcon = view2.findViewById(R.id.closeIcon);
		TextView tipView = view2.findViewById(R.id.tip);
		// isBuy 0 shows the free-coupon tip; otherwise the tip includes the sale price formatted
		// without a trailing ".0".
		if (cardDetailBean.getIsBuy() == 0) {
			tipView.setText(Html.fromHtml("当前优惠券为<font color=\"#f04a4a\">免费领取券</font><font color=\"#949AA8\">，输入手机号码可直接免费发放一张优惠券到该手机账户中</font>"));
		} else {
			tipView.setText(Html.fromHtml("当前优惠券为<font color=\"#f04a4a\">售价¥" + DoubleCalcUtils.getNoDotZeroDoubleString(cardDetailBean.getBuyMoney()) + "的收费优惠券</font><font color=\"#949AA8\">，输入手机号码可直接免费发放一张优惠券到该手机账户中</font>"));
		}
		closeIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (popupWindows != null) {
					popupWindows.dismiss();
				}
			}
		});
		Button confirmButton = view2.findViewById(R.id.confirmButton);
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (phoneEditText != null) {
					String phone = phoneEditText.getEditableText().toString();
					// Only the length is checked: any 11-character input passes, and anything else
					// shows an error toast.
					if (TextUtils.isEmpty(phone) || phone.length() != 11) {
						BaseToast.getInstance().showToast(CouponQrCodeActivity.this, "请输入正确的手机号码", Toast.LENGTH_LONG).show();
						return;
					}
					if (cardDetailBean != null) {
						// Free coupons are sent at once; paid ones first go through the
						// confirmation dialog in showTipDialog.
						if (cardDetailBean.getIsBuy() == 0) {
							sendSms();
						} else {
							showTipDialog();
						}
					}
				}
			}
		});
		// Bound after the listeners are attached, which still works because the confirm listener
		// reads the field only at click time.
		phoneEditText = view2.findViewById(R.id.phoneEditText);
		contactIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The contact picker opens only after READ_CONTACTS is granted; its request code 0
				// is matched in onActivityResult.
				PermissionHelper.checkPermissionAndInit(CouponQrCodeActivity.this, Manifest.permission.READ_CONTACTS,
						new PermissionHelper.OnPermissionGrantedListener() {
					@Override
					public void onGrantDo() {
						Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
						startActivityForResult(intent, 0);
					}
					@Override
					public void onDenied() {
						BaseToast.getInstance().showToast(CouponQrCodeActivity.this, "请授权访问通讯录", Toast.LENGTH_LONG).show();
					}
				});
			}
		});
		popupWindows.showAtLocation(view, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * 二次提示 付费发券
	 */
	private void showTipDialog() {
		// The message embeds the typed phone number and the sale price, so phoneEditText and
		// cardDetailBean must both be set.
		final PayTimeoutDialog dialog = new PayTimeoutDialog(this, "赠券确认", "是否向" + phoneEditText.getEditableText().toString() + "用户免费赠送一张售价¥" + DoubleCalcUtils.getNoDotZeroDoubleString(cardDetailBean.getBuyMoney()) + "的优惠券", R.style.HttpRequestDialogStyle);
		dialog.getContent().setTextColor(0xFF333333);
		dialog.getTitle().setTextColor(0xFF333333);
		dialog.getLeftButton().setTextColor(0xFF222222);
		dialog.getRightButton().setTextColor(0xFFFF4949);
		dialog.getLeftButton().setText("取消");
		dialog.getRightButton().setText("确定");
		dialog.getLeftButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		});
		// Confirming dismisses the dialog and then sends; cancelling only dismisses it.
		dialog.getRightButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog != null) {
					dialog.dismiss();
				}
				sendSms();
			}
		});
		dialog.show();
	}
	
	/**
	 * 通讯录选择回调
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the request code and the presence of data are checked, not resultCode.
		if (requestCode == 0) { // 通讯录
			if (data != null) {
				Uri uri = data.getData();
				// Index 1 of the returned array is taken as the phone number.
				String[] contactsInfo = PhoneContactsUtils.getPhoneContacts(uri);
				if (!TextUtils.isEmpty(contactsInfo[1])) {
					if (phoneEditText != null) {
						// Spaces are stripped so the number can pass the 11-character check; for
						// example "123 4567 8901" becomes "12345678901".
						phoneEditText.setText(contactsInfo[1].trim().replace(" ",""));
					}
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * 发送短信
	 */
	private void sendSms() {
		if (cardDetailBean == null) {
			return;
		}
		TreeMap<String, Object> params = new TreeMap<>();
		params.put("busId", HawkUtils.getHawkData( "busId"));
		params.put("cardId", cardDetailBean.getId());
		params.put("isBuy", cardDetailBean.getIsBuy());
		params.put("phone", phoneEditText.getEditableText().toString());
		params.put("sendBusId", HawkUtils.getHawkData( "childBusId"));
		// The request sends type 0 and uses the child business id as the sender.
		params.put("type", 0);
		String pageSign = GT_API_Utils.getYiJIanSign(params);
		
		HttpCall.getApiService().sendCouponBySms(pageSign, Hawk.get("token", ""),params).compose(ResultTransformer.<BaseResponse>transformerNoData())
				.retryWhen(new RetryWhenTransformer(3).transformer())
				.subscribe(new BaseObserver<BaseResponse>(false) {
					@Override
					public void onSuccess(BaseResponse beans) {
						// Only a response code of 0 shows the success toast and closes the popup;
						// other codes produce no message here.
						if (beans != null && beans.getCode() == 0) {
							BaseToast.getInstance().showToast(CouponQrCodeActivity.this, "分享成功", Toast.LENGTH_LONG).show();
							if (popupWindows != null) {
								popupWindows.dismiss();
							}
						}
					}
					
					@Override
					public void onError(Throwable e) {
						super.onError(e);
					}
					
					@Override
					public void onFailure(int code, String message) {
						super.onFailure(code, message);
					}
				});
	}
}
