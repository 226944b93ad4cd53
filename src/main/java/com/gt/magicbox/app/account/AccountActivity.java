/*
 * Shows the signed-in account's profile from the login data cached in Hawk under "LoginDataV2".
 * Taps on its rows open screens for editing or verification, and the user can replace the avatar
 * with a camera or gallery picture. An avatar moves along a fixed chain: onActivityResult scales
 * the picture and encodes it as base64, base64Upload sends it and receives an image URL, and
 * appUpdateMsg saves that URL, updates the cached login data and calls disPlayHead. While the
 * screen is open, two RxBus subscriptions refresh the view, and onDestroy disposes both.
 */
package com.gt.magicbox.app.account;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.quaviro.dfchatlib.sp.SpChat;
import cn.quaviro.dfchatlib.ui.activity.ChatQrCodeActivity;
import cn.quaviro.dfchatlib.ui.activity.DisplayMineDfChatInfoActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.gt.magicbox.R;
import com.gt.magicbox.app.msg.UpdateUserInfoMsg;
import com.gt.magicbox.base.BaseActivity;
import com.gt.magicbox.base.BaseConstant;
import com.gt.magicbox.bean.AccountInfoBean;
import com.gt.magicbox.bean.LoginDataV2;
import com.gt.magicbox.http.BaseResponse;
import com.gt.magicbox.http.retrofit.HttpCall;
import com.gt.magicbox.http.rxjava.observable.ResultTransformer;
import com.gt.magicbox.http.rxjava.observable.RetryWhenTransformer;
import com.gt.magicbox.http.rxjava.observer.BaseObserver;
import com.gt.magicbox.utils.DuoFriendUtils;
import com.gt.magicbox.utils.GT_API_Utils;
import com.gt.magicbox.utils.HawkUtils;
import com.gt.magicbox.utils.RxBus;
import com.gt.magicbox.utils.commonutil.Base64BitmapUtil;
import com.gt.magicbox.utils.commonutil.LogUtils;
import com.gt.magicbox.utils.commonutil.StringUtils;
import com.gt.magicbox.widget.LoadingProgressDialog;
import com.gt.magicbox.widget.PopupWindows;
import com.orhanobut.hawk.Hawk;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.Map;
import java.util.TreeMap;

/**
 * 个人中心
 */
public class AccountActivity extends BaseActivity {
    @BindView(R.id.headKey)
    TextView headKey;
    @BindView(R.id.headRightArrow)
    ImageView headRightArrow;
    @BindView(R.id.accountKey)
    TextView accountKey;
    @BindView(R.id.accountValue)
    TextView accountValue;
    @BindView(R.id.accountRightArrow)
    ImageView accountRightArrow;
    @BindView(R.id.emailKey)
    TextView emailKey;
    @BindView(R.id.emailValue)
    TextView emailValue;
    @BindView(R.id.emailRightArrow)
    ImageView emailRightArrow;
    @BindView(R.id.phoneKey)
    TextView phoneKey;
    @BindView(R.id.phoneValue)
    TextView phoneValue;
    @BindView(R.id.phoneRightArrow)
    ImageView phoneRightArrow;
    @BindView(R.id.nameKey)
    TextView nameKey;
    @BindView(R.id.nameValue)
    TextView nameValue;
    @BindView(R.id.nameRightArrow)
    ImageView nameRightArrow;
    @BindView(R.id.staffNoKey)
    TextView staffNoKey;
    @BindView(R.id.staffNoValue)
    TextView staffNoValue;
    @BindView(R.id.staffNoRightArrow)
    ImageView staffNoRightArrow;
    @BindView(R.id.passwordKey)
    TextView passwordKey;
    @BindView(R.id.passwordValue)
    TextView passwordValue;
    @BindView(R.id.passwordRightArrow)
    ImageView passwordRightArrow;
    @BindView(R.id.accountLayout)
    RelativeLayout accountLayout;
    @BindView(R.id.emailLayout)
    RelativeLayout emailLayout;
    @BindView(R.id.phoneLayout)
    RelativeLayout phoneLayout;
    @BindView(R.id.staffNoLayout)
    RelativeLayout staffNoLayout;
    @BindView(R.id.nameLayout)
    RelativeLayout nameLayout;
    @BindView(R.id.passwordLayout)
    RelativeLayout passwordLayout;
    @BindView(R.id.personalIcon)
    ImageView personalIcon;

    /**
     * The chat-account views stay hidden unless BaseConstant.isDfChatBranch() is true, in which
     * case initView makes them visible.
     */
    @BindView(R.id.dfChatLayout)
    LinearLayout dfChatLayout;
    @BindView(R.id.dfChatAccountString)
    TextView dfChatAccountString;
    @BindView(R.id.dfChatValue)
    TextView dfChatValue;

    /**
     * initPopupWindow creates a new popup on every avatar tap, so this holds only the most recent
     * one.
     */
    private PopupWindows popupWindows;
    /**
     * Holds the AccountInfoBean subscription so that onDestroy can stop RxBus deliveries to this
     * activity.
     */
    private Disposable rxAccountDisposable;
    private Disposable mUpdateUserInfoDisposable;

    /**
     * These codes tell apart the activity results handled in onActivityResult; the permission
     * requests use their own codes, 201 and 202.
     */
    public static final int REQUEST_CODE_TAKE_PICTURE = 1// 拍照
            , REQUEST_CODE_PIC_PHOTO = 2
            , REQUEST_CODE_MODIFY_NAME = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_account);
        setToolBarTitle(getString(R.string.account_info));
        // Binding has to happen before initView, because initView and setInfo write to the bound
        // views at once.
        ButterKnife.bind(this);

        initView();
    }

    private void initView() {
        // The main account hides the staff-number row and labels the phone as a security phone;
        // any other account hides the email row instead.
        if (DuoFriendUtils.isMainAccount()) {
            staffNoLayout.setVisibility(View.GONE);
            phoneKey.setText("安全手机");
        } else {
            emailLayout.setVisibility(View.GONE);
            phoneKey.setText("手机号码");
        }

        if (BaseConstant.isDfChatBranch()) {
            // An empty chat account leaves dfChatValue with its layout default.
            String imAppAccount = SpChat.getImAppAccount();
            if (!TextUtils.isEmpty(imAppAccount)) {
                dfChatValue.setText(imAppAccount);
            }
            dfChatAccountString.setText(getString(R.string.chat_name) + "号码");
            dfChatLayout.setVisibility(View.VISIBLE);
        }

        // The cached data is shown before the subscriptions begin, so later bus events overwrite
        // it.
        setInfo();

        // Each AccountInfoBean posted on RxBus redraws the avatar and writes the phone exactly as
        // the bean carries it, without the masking that setInfo applies.
        rxAccountDisposable = RxBus.get()
                .toObservable(AccountInfoBean.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<AccountInfoBean>() {
                    @Override
                    public void accept(AccountInfoBean bean) throws Exception {
                        disPlayHead(bean.getHeadUrl());
                        phoneValue.setText(bean.getPhone());
                    }
                });

        // An UpdateUserInfoMsg makes the screen reread the whole cached login record through
        // setInfo.
        mUpdateUserInfoDisposable = RxBus.get()
                .toObservable(UpdateUserInfoMsg.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UpdateUserInfoMsg>() {
                    @Override
                    public void accept(UpdateUserInfoMsg updateUserInfoMsg) throws Exception {
                        setInfo();
                    }
                });
    }

    /**
     * Copies the cached business data into the rows; a row whose value is empty keeps the text it
     * already had.
     */
    private void setInfo() {
        // The bus callbacks can call this too, so a null bound view ends the call before any view
        // is touched.
        if (accountValue == null) {
            return;
        }
        LoginDataV2 loginDataV2 = (LoginDataV2) Hawk.get("LoginDataV2");
        // With no cached login or no business data there is nothing to show, and every row keeps
        // its current text.
        if (loginDataV2 == null || loginDataV2.getBusData() == null) {
            return;
        }

        disPlayHead(loginDataV2.getBusData().getHeadUrl());
        if (!TextUtils.isEmpty(loginDataV2.getBusData().getName())) {
            accountValue.setText(loginDataV2.getBusData().getName());
        }

        if (!TextUtils.isEmpty(loginDataV2.getBusData().getPhone())) {
            String phoneString = loginDataV2.getBusData().getPhone();
            // Only an 11-character phone gets masked: "13812345678" keeps characters 0–2 and 7–10
            // and becomes "138****5678". Any other length is shown in full.
            if (phoneString.length() == 11) {
                phoneString = phoneString.substring(0, 3) + "****" + phoneString.substring(7, 11);
            }
            phoneValue.setText(phoneString);
        }

        if (!TextUtils.isEmpty(loginDataV2.getBusData().getEmail())) {
            emailValue.setText(loginDataV2.getBusData().getEmail());
        } else {
            // With no email, the row shows a hint in place of text.
            emailValue.setHint("未绑定");
        }
        // The name row shows the result of StringUtils.disPlaySecondStr applied to the cached name
        // and real name.
        nameValue.setText(StringUtils.disPlaySecondStr(loginDataV2.getBusData().getName(), loginDataV2.getBusData().getRealName()));
        // The staff-number row always shows the "none" string resource and never a cached value.
        staffNoValue.setText(getString(R.string.none));
    }

    @OnClick({R.id.nameLayout, R.id.emailLayout, R.id.phoneLayout, R.id.account_wechat_auth_rl,
            R.id.headLayout, R.id.passwordLayout, R.id.dfChatAccountLayout,
            R.id.dfChatDisplayInfoLayout, R.id.dfChatDisplayInfoInsideLayout})
    public void onViewClicked(View view) {
        Intent intent;
        // Every row tap is routed here; ids the switch does not list fall through to default and
        // do nothing.
        switch (view.getId()) {
            case R.id.account_wechat_auth_rl:
                startActivity(new Intent(this, AppWeChatAuthSettingActivity.class));
                break;
            case R.id.headLayout:
                initPopupWindow();
                popupWindows.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.nameLayout:
                intent = new Intent(this, ModifyNameActivity.class);
                // Passes the displayed name to the editor; when it closes, onActivityResult
                // rereads the name from the cache under REQUEST_CODE_MODIFY_NAME.
                intent.putExtra("vf_name", nameValue.getText().toString().trim());
                startActivityForResult(intent, REQUEST_CODE_MODIFY_NAME);
                break;
            case R.id.emailLayout:
                // VerifyActivity receives a numeric "vf_type": 1 for email, 0 or 3 for phone
                // depending on the account kind, and 2 for the main account's password.
                modifyInfo(1);
                break;
            case R.id.phoneLayout:
                modifyInfo(DuoFriendUtils.isMainAccount() ? 0 : 3);
                break;
            case R.id.passwordLayout: //修改密码
                if (DuoFriendUtils.isMainAccount()) {
                    modifyInfo(2); //主账号需先验证，其他直接进入页面
                } else {
                    intent = new Intent(this, ModifyPassWordActivity.class);
                    // Accounts other than the main one skip verification and open the password
                    // screen straight away, with only the displayed account name.
                    intent.putExtra("vf_account", accountValue.getText().toString().trim());
                    startActivity(intent);
                }
                break;
            case R.id.dfChatAccountLayout:
                startActivity(new Intent(this, ChatQrCodeActivity.class));
                break;
            case R.id.dfChatDisplayInfoLayout:
                startActivity(new Intent(this, DisplayMineDfChatInfoActivity.class));
                break;
            case R.id.dfChatDisplayInfoInsideLayout:
                Intent intent1 = new Intent(this, DisplayMineDfChatInfoActivity.class);
                // The "info_type_key" extra set to 1 is what tells this entry apart from the
                // dfChatDisplayInfoLayout tap, which opens the same activity.
                intent1.putExtra("info_type_key", 1);
                startActivity(intent1);
                break;
            default:
                break;
        }
    }

    /**
     * @param type 验证类型
     */
    private void modifyInfo(int type) {
        Intent intent = new Intent(this, VerifyActivity.class);
        intent.putExtra("vf_type", type);
        intent.putExtra("vf_account", accountValue.getText().toString().trim());
        intent.putExtra("vf_phone", phoneValue.getText().toString().trim());
        intent.putExtra("vf_email", emailValue.getText().toString().trim());
        startActivity(intent);
    }

    private void initPopupWindow() {
        popupWindows = new PopupWindows(this);
        // Uses the device-editor popup layout and relabels its rename and delete buttons as camera
        // and album.
        View popupWindowView = popupWindows.initPopupWindow(R.layout.popupwindow_device_editor);

        Button takePictureBtn = popupWindowView.findViewById(R.id.device_rename_btn);
        Button albumBtn = popupWindowView.findViewById(R.id.device_delete_btn);
        Button cancelBtn = popupWindowView.findViewById(R.id.device_cancel_btn);

        takePictureBtn.setText(getString(R.string.account_take_picture));
        albumBtn.setText(getString(R.string.account_album));

        takePictureBtn.setTextColor(0xFF3FB4FF);
        albumBtn.setTextColor(0xFF3FB4FF);
        cancelBtn.setTextColor(0xFF3FB4FF);

        takePictureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The popup is closed before the picker starts, so it is not left open when the
                // user returns.
                if (popupWindows != null) popupWindows.dismiss();
                gotoCamera();
            }
        });

        albumBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (popupWindows != null) popupWindows.dismiss();
                gotoAlbum();
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (popupWindows != null) popupWindows.dismiss();
            }
        });
    }

    private void gotoCamera() {
        // Runtime permission checks apply only from API 23 on; older versions launch the picker
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permission = ContextCompat.checkSelfPermission(this, "android.permission.CAMERA");
            if (permission != PackageManager.PERMISSION_GRANTED) {
                // Without the camera permission this only asks for it under code 201 and returns;
                // the camera does not start during this call.
                ActivityCompat.requestPermissions(this, new String[]{"android.permission.CAMERA"}, 201);
                return;
            }
        }
        // With no output URI, ACTION_IMAGE_CAPTURE returns a small thumbnail under the "data"
        // extra, which is what onActivityResult reads.
        Intent iphoto = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(iphoto, REQUEST_CODE_TAKE_PICTURE);
    }

    private void gotoAlbum() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permission = ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE");
            if (permission != PackageManager.PERMISSION_GRANTED) {
                // Without the read-storage permission this asks for it under code 202 and returns
                // without opening the gallery.
                ActivityCompat.requestPermissions(this, new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 202);
                return;
            }
        }
        Intent intent = new Intent(Intent.ACTION_PICK);
        // Restricts the pick to images in external media storage; the chosen item comes back as a
        // content Uri in the result's data.
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, REQUEST_CODE_PIC_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE_TAKE_PICTURE) {
            Bitmap bitmap = null;
            // A result with no extras, or an extra that cannot be cast to a Bitmap, leaves bitmap
            // null, and nothing is uploaded.
            if (data != null && data.getExtras() != null) {
                try {
                    bitmap = (Bitmap) data.getExtras().getParcelable("data");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (bitmap != null) {
                // The picture is scaled with Base64BitmapUtil.ratio against 600 by 600 before
                // encoding, which keeps the upload size bounded.
                bitmap = Base64BitmapUtil.ratio(bitmap, 600f, 600f);
                String fileCode = Base64BitmapUtil.bitmapToBase64(bitmap);
                LogUtils.d("carCodeBase64=" + fileCode);
                // An empty encoding stops the chain here, so neither the upload nor the profile
                // update runs.
                if (!TextUtils.isEmpty(fileCode)) {
                    base64Upload(fileCode);
                }
            }
        }
        if (requestCode == REQUEST_CODE_PIC_PHOTO) {
            // A cancelled gallery pick returns null data, so the method ends before a Uri is read.
            if (data == null) return;
            Bitmap bitmap = getBitmapFromUri(data.getData());
            if (bitmap != null) {
                bitmap = Base64BitmapUtil.ratio(bitmap, 600f, 600f);
                String fileCode = Base64BitmapUtil.bitmapToBase64(bitmap);
                LogUtils.d("carCodeBase64=" + fileCode);
                if (!TextUtils.isEmpty(fileCode)) {
                    base64Upload(fileCode);
                }
            }
        }
        // Runs whatever the result code is and refreshes only the name row from the cache, which
        // the name editor is expected to have updated.
        if (requestCode == REQUEST_CODE_MODIFY_NAME) {
            LoginDataV2 loginDataV2 = (LoginDataV2) Hawk.get("LoginDataV2");
            if (loginDataV2 != null && loginDataV2.getBusData() != null) {
                nameValue.setText(StringUtils.disPlaySecondStr(loginDataV2.getBusData().getName(), loginDataV2.getBusData().getRealName()));
            }
        }
    }

    /**
     * Uploads the base64 image as a PNG data URI; the response data, a string, is taken as the
     * image URL and passed to appUpdateMsg.
     */
    private void base64Upload(String fileCode) {
        LoadingProgressDialog progressDialog = new LoadingProgressDialog(this);
        // A TreeMap keeps the parameter keys in sorted order for both the signature and the
        // request body.
        Map<String, Object> paramsMap = new TreeMap<>();
        paramsMap.put("file", "data:image/png;base64," + fileCode);
        String sign = GT_API_Utils.getYiJIanSign(paramsMap);
        Observable<BaseResponse> userLoginObservable = HttpCall.getApiService().base64Upload(sign, paramsMap);

        // transformerNoData handles the response before RetryWhenTransformer(3) adds retries.
        // onSuccess, onError and onFailure each dismiss the dialog.
        Observable<BaseResponse> zipObservable = userLoginObservable.compose(ResultTransformer.transformerNoData())
                .retryWhen(new RetryWhenTransformer(3).transformer());
        BaseObserver<BaseResponse> observer = new BaseObserver<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse data) {
                progressDialog.dismiss();
                // Only a non-empty URL goes on to the profile update; an empty one stops the chain
                // silently.
                if (!TextUtils.isEmpty((String) data.getData())) {
                    appUpdateMsg((String) data.getData());
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                super.onFailure(errorCode, errorMsg);
                progressDialog.dismiss();
            }
        };
        zipObservable.subscribe(observer);
    }

    //修改头像信息
    private void appUpdateMsg(final String headUrl) {
        // Saves the new avatar URL on the server for the business id stored in Hawk under
        // "childBusId".
        LoadingProgressDialog progressDialog = new LoadingProgressDialog(this);

        Map<String, Object> paramsMap = new TreeMap<>();
        paramsMap.put("busId", HawkUtils.getHawkData("childBusId"));
        paramsMap.put("headUrl", headUrl);
        String sign = GT_API_Utils.getYiJIanSign(paramsMap);
        Observable<BaseResponse> userLoginObservable = HttpCall.getApiService().appUpdateMsg(sign, paramsMap);

        Observable<BaseResponse> zipObservable = userLoginObservable.compose(ResultTransformer.transformerNoData())
                .retryWhen(new RetryWhenTransformer(3).transformer());
        BaseObserver<BaseResponse> observer = new BaseObserver<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse data) {
                progressDialog.dismiss();
                // Writes the URL back into the cached login record, so that setInfo and other
                // screens reading "LoginDataV2" show the new avatar.
                LoginDataV2 loginDataV2 = (LoginDataV2) Hawk.get("LoginDataV2");
                if (loginDataV2 != null && loginDataV2.getBusData() != null) {
                    loginDataV2.getBusData().setHeadUrl(headUrl);
                    Hawk.put("LoginDataV2", loginDataV2);
                }
                // The avatar is redrawn from the URL even when no cached record exists to update.
                disPlayHead(headUrl);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                super.onFailure(errorCode, errorMsg);
                progressDialog.dismiss();
            }
        };
        zipObservable.subscribe(observer);
    }

    /**
     * 根据Uri返回Bitmap对象
     *
     * @param uri uri
     * @return Bitmap
     */
    private Bitmap getBitmapFromUri(Uri uri) {
        // Any loading failure is logged and turned into null, and the caller then skips the
        // upload.
        try {
            return MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onDestroy() {
        // Both RxBus subscriptions are disposed before the activity goes, so their callbacks no
        // longer reach its views.
        if (rxAccountDisposable != null) rxAccountDisposable.dispose();
        if (mUpdateUserInfoDisposable != null) mUpdateUserInfoDisposable.dispose();
        super.onDestroy();
    }

    private void disPlayHead(String headUrl) {
        LogUtils.d("headUrl = " + headUrl);
        // Glide refuses to load into a destroyed activity, and personalIcon is null before
        // binding, so either case skips loading. A failed or pending load shows the default head
        // logo, and the image is cropped to a circle.
        if (personalIcon != null && !isDestroyed()) {
            Glide.with(this)
                    .load(headUrl)
                    .apply(new RequestOptions().error(R.drawable.app_deafult_head_logo).placeholder(R.drawable.app_deafult_head_logo))
                    .apply(RequestOptions.circleCropTransform())
                    .into(personalIcon);
        }
    }
}
