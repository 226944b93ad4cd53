/*
 * Shows a QR code for a coupon package and lets staff share its claim link to chat platforms or
 * send the package to a phone number by SMS. onCreate reads cardId from the intent and calls
 * cardInfo, which fetches the package detail. On success it stores couponPackageDetailBean, shows
 * the share bar and calls setCardView to build qrCodeUrl and draw the code. The share buttons and
 * the SMS popup rely on that bean and on qrCodeUrl. The popup owns phoneEditText, which
 * onActivityResult fills from a picked contact and sendSms reads.
 */
package com.gt.magicbox.app.coupon.distribute.detail.pg_coupon;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import com.gt.magicbox.bean.CouponPackageDetailBean;
import com.gt.magicbox.bean.H5ShareBean;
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
 * 券包派券二维码
 */
public class PackageCouponQrCodeActivity extends BaseActivity {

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
     * 短信赠券弹窗
     */
    private PopupWindows popupWindows;
    /**
     * Phone field of the SMS popup, replaced each time the popup is built; it stays null until the
     * popup first opens, and the confirm and contact-result paths then do nothing with it.
     */
    private EditText phoneEditText;

    /**
     * Holds -1 only until onCreate overwrites it with the intent's cardId extra, which defaults to
     * 0; cardInfo sends it as couponId.
     */
    private long cardId = -1;
    /**
     * Claim link with staffId, getType and shareType=2 appended; only setCardView sets it, and it
     * stays null when the detail has no receive URL, so mobShare then shares nothing.
     */
    private String qrCodeUrl;

    /**
     * Package detail from cardInfo; null until that request succeeds.
     */
    CouponPackageDetailBean couponPackageDetailBean;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_qr_code);
        ButterKnife.bind(this);

        cardId = getIntent().getLongExtra("cardId", 0);
        setToolBarTitle("派券");

        // For the product equal to BaseConstant.PRODUCTS[3] both share buttons are hidden, leaving
        // only the SMS button.
        if (Constant.product.equals(BaseConstant.PRODUCTS[3])) {
            leftBottomLayout.setVisibility(View.GONE);
            centerBottomLayout.setVisibility(View.GONE);
        }

        // Loads the detail asynchronously; the QR code and share bar are filled in from its
        // callback, not here.
        cardInfo();
    }

    /**
     * 添加卡券信息
     */
    private void setCardView() {
        if (couponPackageDetailBean != null) {
            if (!TextUtils.isEmpty(couponPackageDetailBean.getReceiveCouponUrl())) {
                // Picks the separator so the extra query parameters join correctly: a receive URL
                // already holding "id=5" gets "&staffId=…", one with no query gets "?staffId=…".
                String symbol = "?";
                if (couponPackageDetailBean.getReceiveCouponUrl().contains("?")) {
                    symbol = "&";
                }
                qrCodeUrl = couponPackageDetailBean.getReceiveCouponUrl() + symbol
                        + "staffId=" + HawkUtils
                        .getHawkData("childBusId")
                        + "&getType=" + 0;
                //生成二维码
                Bitmap map = QrCodeUtils.create2DCodeNoWhiteBorder(
                        qrCodeUrl + "&sendType=0&shareType=" + 2,
                        (int) getResources().getDimension(R.dimen.dp_173),
                        (int) getResources().getDimension(R.dimen.dp_173));
                qrCode.setImageBitmap(map);
                // The code drawn above also carries sendType=0, but the stored link gets only
                // shareType=2 so that mobShare can append its own sendType per platform.
                qrCodeUrl = qrCodeUrl + "&shareType=" + 2;
            }
            // Hides the SMS button when getSynERP() is 1; any other value shows it.
            rightBottomLayout.setVisibility(couponPackageDetailBean.getSynERP() == 1 ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * 底部分享按钮点击
     */
    @OnClick({R.id.leftBottomLayout, R.id.centerBottomLayout, R.id.rightBottomLayout})
    public void onViewClicked(View view) {
        // The values 22 and 23 go straight to mobShare as the platform type and also choose the
        // sendType it appends.
        switch (view.getId()) {
            case R.id.leftBottomLayout:
                mobShare(22);
                break;
            case R.id.centerBottomLayout:
                mobShare(23);
                break;
            case R.id.rightBottomLayout:
                //弹出短信框
                initPopuoWindow(bottomShareLayout);
                break;
        }
    }

    //分享给好友
    private void mobShare(int type) {
        // Both share buttons need the WeChat app; without it the user is told to install it and
        // nothing is shared.
        if (!WxUtil.isWXAppInstalled()) {
            ToastUtil.getInstance().showToast("请下载并安装微信");
            return;
        }

        // Silently skips sharing when qrCodeUrl was never built.
        if (!TextUtils.isEmpty(qrCodeUrl)) {
            H5ShareBean bean = new H5ShareBean();
            // The title starts with the shop name stored in Hawk, or with nothing if none is
            // stored.
            bean.setTitle((String) Hawk.get("shopName", "") + "送你优惠券啦！名额有限，快来领取！");
            bean.setDetail("消费多多，优惠多多");
            bean.setImageUrl(Base64BitmapUtil.bitmapToBase64(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.share_wechat_coupon)));
            // Type 22 gives "…&shareType=2&sendType=1" and type 23 gives "…&sendType=2"; any other
            // type shares the link with no sendType.
            String url = qrCodeUrl;
            if (type == 22) {
                url = qrCodeUrl + "&sendType=1";
            } else if (type == 23) {
                url = qrCodeUrl + "&sendType=2";
            }
            bean.setTargetUrl(url);
            bean.setPlatformType(type);
            MobShareHelper.switchPlatformShare(PackageCouponQrCodeActivity.this, bean);
        }
    }

    /**
     * 弹窗
     */
    private void initPopuoWindow(View view) {
        // A new popup and phone field are built on every open, so a number typed earlier is not
        // kept.
        popupWindows = new PopupWindows(this);
        View mMenuView = popupWindows.initPopupWindow(R.layout.coupon_send_sms, (int) Utils.getContext().getResources().getDimension(R.dimen.dp_295));
        ImageView contactIcon = (ImageView) mMenuView.findViewById(R.id.contactIcon);
        ImageView closeIcon = (ImageView) mMenuView.findViewById(R.id.closeIcon);
        TextView tip = (TextView) mMenuView.findViewById(R.id.tip);

        // The tip depends on isBuy: 0 describes a free package; any other value quotes the sell
        // price formatted by DoubleCalcUtils.
        if (couponPackageDetailBean.getIsBuy() == 0) {
            tip.setText(Html.fromHtml("当前券包为<font color=\"#f04a4a\">免费券包</font><font color=\"#949AA8\">，输入手机号码可直接" +
                    "免费发放一张优惠券到该手机账户中</font>"));
        } else {
            tip.setText(Html.fromHtml("当前券包为<font color=\"#f04a4a\">售价¥" +
                    DoubleCalcUtils.getNoDotZeroDoubleString(couponPackageDetailBean.getSellMoney()) +
                    "的收费券包</font><font color=\"#949AA8\">，输入手机号码可直接免费发放一张优惠券到该手机账户中</font>"));
        }


        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindows != null) {
                    popupWindows.dismiss();
                }
            }
        });
        //确定
        Button button = mMenuView.findViewById(R.id.confirmButton);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (phoneEditText != null) {
                    String phone = phoneEditText.getEditableText().toString();
                    // Accepts any 11-character entry; the characters themselves are not checked.
                    // Free packages are sent at once, while paid ones ask for confirmation first.
                    if (TextUtils.isEmpty(phone) || phone.length() != 11) {
                        BaseToast.getInstance().showToast(PackageCouponQrCodeActivity.this,
                                "请输入正确的手机号码", Toast.LENGTH_LONG).show();
                        return;
                    }

                    if (couponPackageDetailBean != null) {
                        if (couponPackageDetailBean.getIsBuy() == 0) {
                            sendSms();
                        } else {
                            showTipDialog();
                        }
                    }
                }
            }
        });
        // Assigned after the confirm listener is set; this works because the listener reads the
        // field only when clicked.
        phoneEditText = (EditText) mMenuView.findViewById(R.id.phoneEditText);
        //调用系统通讯录
        contactIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The contact picker opens only once READ_CONTACTS is granted; its request code 0
                // is what onActivityResult matches.
                PermissionHelper.checkPermissionAndInit(PackageCouponQrCodeActivity.this,
                        Manifest.permission.READ_CONTACTS, new PermissionHelper.OnPermissionGrantedListener() {
                            @Override
                            public void onGrantDo() {
                                Intent it = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                                startActivityForResult(it, 0);
                            }

                            @Override
                            public void onDenied() {
                                BaseToast.getInstance().showToast(PackageCouponQrCodeActivity.this,
                                        "请授权访问通讯录", Toast.LENGTH_LONG).show();
                            }
                        });

            }
        });

        // Opens the popup at the bottom of the window that holds the share bar.
        popupWindows.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Asks the user to confirm giving a paid package free to the entered number. Only the right
     * button continues, and it closes the dialog before calling sendSms.
     */
    private void showTipDialog() {
        PayTimeoutDialog dialog = new PayTimeoutDialog(this, "赠券确认", "是否向" +
                phoneEditText.getEditableText().toString() + "用户免费赠送售价¥" +
                DoubleCalcUtils.getNoDotZeroDoubleString(couponPackageDetailBean.getSellMoney()) + "的优惠券包",
                R.style.HttpRequestDialogStyle);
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles the contact picker; a cancelled pick normally returns null data and is skipped
        // here.
        if (requestCode == 0 && data != null) {
            //拿到通讯录
            String[] datas = PhoneContactsUtils.getPhoneContacts(data.getData());
            if (!TextUtils.isEmpty(datas[1])) {
                if (phoneEditText != null) {
                    // Spaces are stripped before filling the field, so "138 0000 0000" becomes
                    // "13800000000" and passes the 11-character check.
                    phoneEditText.setText(datas[1].trim().replace(" ", ""));
                }
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 短信赠券
     */
    private void sendSms() {
        // Returns early when called before the detail has loaded.
        if (couponPackageDetailBean == null) {
            return;
        }


        // A TreeMap keeps the keys sorted, giving the signing helper a fixed key order. The same
        // map is both signed and sent, so it must not change after getYiJIanSign.
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("busId", HawkUtils.getHawkData("busId"));
        // Sends the package id from the detail, not this activity's cardId field.
        treeMap.put("cardId", couponPackageDetailBean.getPgId());
        treeMap.put("isBuy", couponPackageDetailBean.getIsBuy());
        treeMap.put("phone", phoneEditText.getEditableText().toString());
        treeMap.put("sendBusId", HawkUtils.getHawkData("childBusId"));
        treeMap.put("type", 0);
        treeMap.put("cardType", 1);
        treeMap.put("shopId", HawkUtils.getHawkData("shopId"));
        String jsonSign = GT_API_Utils.getYiJIanSign(treeMap);

        // The signature and the stored token go with the request; failures are retried through a
        // RetryWhenTransformer built with 3.
        HttpCall.getApiService().sendCouponBySms(jsonSign, (String) Hawk.get("token", ""), treeMap)
                .compose(ResultTransformer.transformerNoData())
                .retryWhen(new RetryWhenTransformer(3).transformer())
                .subscribe(new BaseObserver<BaseResponse>(false) {

                    @Override
                    public void onSuccess(BaseResponse data) {
                        // Only response code 0 shows success and closes the popup; other codes
                        // leave it open for another try.
                        if (data != null && data.getCode() == 0) {
                            BaseToast.getInstance().showToast(PackageCouponQrCodeActivity.this,
                                    "分享成功", Toast.LENGTH_LONG).show();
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
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                    }
                });

    }

    /**
     * 券包信息
     */
    private void cardInfo() {
        // Requests the package detail with cardId sent as couponId, signed the same way as
        // sendSms.
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("busId", HawkUtils.getHawkData("busId"));
        treeMap.put("couponId", cardId);
        String jsonSign = GT_API_Utils.getYiJIanSign(treeMap);

        HttpCall.getApiService().cardPgDetail(jsonSign, (String) Hawk.get("token", ""), treeMap)
                .compose(ResultTransformer.transformer())
                .retryWhen(new RetryWhenTransformer(3).transformer())
                .subscribe(new BaseObserver<CouponPackageDetailBean>(false) {

                    @Override
                    public void onSuccess(CouponPackageDetailBean data) {
                        // A null body leaves the screen unchanged. Otherwise the bean is stored
                        // before setCardView runs, because setCardView reads it. The null check on
                        // the share bar covers views already unbound.
                        if (data != null) {
                            if (bottomShareLayout != null) {
                                bottomShareLayout.setVisibility(View.VISIBLE);
                            }

                            couponPackageDetailBean = data;
                            setCardView();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                    }
                });
    }

}
