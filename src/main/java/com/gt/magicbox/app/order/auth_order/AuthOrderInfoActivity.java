/*
 * Shows one pre-authorization card order, passed in the launching intent as a serialized record,
 * and lets the operator void it while its status is 1. onCreate checks the extras and calls
 * initData, which builds the key/value rows and hands off to initView to fill the header and
 * attach the adapter. A void runs as a chain: the red button opens a confirmation dialog,
 * doAuthCancelTrans launches the external payment activity for result, and onActivityResult passes
 * the reply to receiveData. On a reply whose text contains "成功", receiveData sends the outcome to
 * the server through updateCancelAuthPosOrder and rewrites the status row on screen. The fields
 * statusBean and lists are shared between setup and the result handler so the status row can be
 * found again.
 */
package com.gt.magicbox.app.order.auth_order;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.allinpay.usdk.core.data.Busi_Data;
import com.allinpay.usdk.core.data.RequestData;
import com.allinpay.usdk.core.data.ResponseData;
import com.bigkoo.svprogresshud.SVProgressHUD;
import com.bigkoo.svprogresshud.listener.OnDismissListener;
import com.gt.baselib.utils.BaseToast;
import com.gt.magicbox.R;
import com.gt.magicbox.base.BaseActivity;
import com.gt.magicbox.base.recyclerview.BaseRecyclerAdapter;
import com.gt.magicbox.bean.AuthOrderListBean;
import com.gt.magicbox.bean.KeyValueStringBean;
import com.gt.magicbox.bean.RxbusPaySuccessBean;
import com.gt.magicbox.bean.UpdateAuthOrderListUIBean;
import com.gt.magicbox.http.BaseResponse;
import com.gt.magicbox.http.retrofit.HttpCall;
import com.gt.magicbox.http.rxjava.observable.ResultTransformer;
import com.gt.magicbox.http.rxjava.observable.RetryWhenTransformer;
import com.gt.magicbox.http.rxjava.observer.BaseObserver;
import com.gt.magicbox.order.widget.KeyValueAdapter;
import com.gt.magicbox.utils.GT_API_Utils;
import com.gt.magicbox.utils.HawkUtils;
import com.gt.magicbox.utils.RxBus;
import com.gt.magicbox.utils.commonutil.AppManager;
import com.gt.magicbox.utils.commonutil.LogUtils;
import com.gt.magicbox.utils.commonutil.TimeUtils;
import com.gt.magicbox.widget.LoadingProgressDialog;
import com.gt.magicbox.widget.PayTimeoutDialog;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * Extends BaseActivity, which provides goneToolBar and setStatusBar used below; the annotated view
 * fields are filled by ButterKnife.bind in onCreate.
 */
public class AuthOrderInfoActivity extends BaseActivity {
    @BindView(R.id.infoIcon)
    ImageView infoIcon;
    @BindView(R.id.payType)
    TextView payType;
    @BindView(R.id.titleLayout)
    RelativeLayout titleLayout;
    @BindView(R.id.money)
    TextView money;
    @BindView(R.id.moneyLayout)
    RelativeLayout moneyLayout;
    @BindView(R.id.keyValueView)
    RecyclerView keyValueView;
    @BindView(R.id.payingTip1)
    TextView payingTip1;
    @BindView(R.id.payingTip2)
    TextView payingTip2;
    @BindView(R.id.payingLayout)
    LinearLayout payingLayout;
    @BindView(R.id.bottomButtonLayout)
    LinearLayout bottomButtonLayout;
    @BindView(R.id.search_toolbar_back)
    ImageView searchToolbarBack;
    @BindView(R.id.divideLine)
    View divideLine;
    @BindView(R.id.key1)
    TextView key1;
    @BindView(R.id.key2)
    TextView key2;
    @BindView(R.id.countLayout)
    RelativeLayout countLayout;
    @BindView(R.id.filter)
    TextView filter;
    @BindView(R.id.leftWhiteButton)
    Button leftWhiteButton;
    @BindView(R.id.rightRedButton)
    Button rightRedButton;
    @BindView(R.id.value1)
    TextView value1;
    @BindView(R.id.value2)
    TextView value2;
    @BindView(R.id.moneyKey)
    TextView moneyKey;
    @BindView(R.id.rightTextView)
    TextView rightTextView;
    /**
     * The same list instance is given to keyValueAdapter, so initData fills it before the adapter
     * exists and receiveData edits it in place afterwards.
     */
    List<KeyValueStringBean> lists = new ArrayList<>();
    private long orderId;
    private KeyValueAdapter keyValueAdapter;
    private int payMode;

    /**
     * Read from the "RecordsBean" extra; every displayed field and the void request take their
     * values from it, and onCreate stops before initData when it is null.
     */
    AuthOrderListBean.RecordsBean recordsBean;

    /**
     * Pattern renders createTime milliseconds to the second; SimpleDateFormat keeps internal
     * state, and here it is only used from initData on the UI thread.
     */
    private static final DateFormat DEFAULT_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    private RequestData requestData;

    /**
     * Kept so receiveData can locate the status row with indexOf; it stays null when authStatus is
     * outside payStatus, and then the on-screen status update is skipped.
     */
    private KeyValueStringBean statusBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_info_new);
        ButterKnife.bind(this);
        goneToolBar();
        Intent intent = this.getIntent();
        recordsBean = (AuthOrderListBean.RecordsBean) intent.getSerializableExtra("RecordsBean");
        activityType = intent.getIntExtra("type", TYPE_ORDER_INFO);
        orderId = intent.getIntExtra("orderId", 0);
        // Only TYPE_ORDER_INFO with a non-null record goes on; any other type or a missing record
        // shows a toast and finishes the activity.
        if (activityType != TYPE_ORDER_INFO || recordsBean == null) {
            BaseToast.getInstance().showToast(this, "订单请求参数异常", Toast.LENGTH_SHORT).show();
            AppManager.getInstance().finishActivity();
        } else {
            initData();
        }
    }

    private void initData() {
        if (activityType == TYPE_ORDER_INFO) {
            filter.setText("订单详情");
            // Clearing first keeps rows from doubling if initData runs more than once on the same
            // list.
            lists.clear();

            if (recordsBean != null) {
                // authStatus is an index into payStatus
                if (recordsBean.getAuthStatus() >= 0 && recordsBean.getAuthStatus() < payStatus.length) {
                    // authStatus is used directly as the index, e.g. 3 gives "预授权完成"; a negative
                    // or too-large value adds no status row at all.
                    statusBean = new KeyValueStringBean("订单状态", payStatus[recordsBean.getAuthStatus()]);
                    lists.add(statusBean);
                }
                lists.add(new KeyValueStringBean("订单号", recordsBean.getMbOrderNo()));
                lists.add(new KeyValueStringBean("创建时间", TimeUtils.millis2String(recordsBean.getCreateTime(), DEFAULT_FORMAT)));
                if (!TextUtils.isEmpty(recordsBean.getCardNo())) {
                    // Keeps only the last four digits, e.g. "12345678" becomes "尾号5678"; a number
                    // of four characters or fewer gives an empty suffix, so the row reads just
                    // "尾号".
                    String cardNoSubStr = !TextUtils.isEmpty(recordsBean.getCardNo()) && recordsBean.getCardNo().length() > 4
                            ? recordsBean.getCardNo().substring(recordsBean.getCardNo().length() - 4, recordsBean.getCardNo().length()) : "";

                    lists.add(new KeyValueStringBean("银行卡", "尾号" + cardNoSubStr));
                }

                if (!TextUtils.isEmpty(recordsBean.getCardTypeIdenty())) {
                    String cardTypeName;
                    // Card type code "0" maps to debit (储蓄卡), "1" to credit (信用卡), and any other
                    // non-empty code to "未知".
                    switch (recordsBean.getCardTypeIdenty()) {
                        case "0":
                            cardTypeName = "储蓄卡";
                            break;
                        case "1":
                            cardTypeName = "信用卡";
                            break;
                        default:
                            cardTypeName = "未知";
                    }

                    lists.add(new KeyValueStringBean("银行卡类型", cardTypeName));
                }
                // Optional rows are added only when non-empty, so the row count and the status row
                // position can vary between orders.
                if (!TextUtils.isEmpty(recordsBean.getRefNo())) {
                    lists.add(new KeyValueStringBean("参考号", recordsBean.getRefNo()));
                }
                if (!TextUtils.isEmpty(recordsBean.getOperNo())) {
                    lists.add(new KeyValueStringBean("操作员号", recordsBean.getOperNo()));
                }
                // initView runs only when the record is present, so the header and adapter are
                // never set up without data.
                initView();
            }
        }
    }

    /**
     * Index equals authStatus; index 2 ("预授权撤销") is the status written back to the server after a
     * successful void.
     */
    private String[] payStatus = {
            "未预授权",
            "预授权",
            "预授权撤销",
            "预授权完成"
    };

    private Integer[] icons = {
            R.drawable.order_list_wechat,
            R.drawable.order_list_alipay,
            R.drawable.order_list_cash,
            R.drawable.order_list_member_pay,
            R.drawable.order_list_bank_card,
            R.drawable.oreder_list_wallet,
            R.drawable.chose_yipay_enable,
            R.drawable.icon_order_pos
    };

    private void initView() {
        if (lists != null) {
            // The void button is offered only for status 1 (pre-authorized); for other statuses
            // the bottom bar keeps its layout state.
            if (recordsBean.getAuthStatus() == 1) {
                bottomButtonLayout.setVisibility(View.VISIBLE);
                leftWhiteButton.setVisibility(View.GONE);
                rightRedButton.setVisibility(View.VISIBLE);
                rightRedButton.setText("预授权撤销");
                rightRedButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showAuthCancelDialog();
                    }
                });
            }
            infoIcon.setImageResource(R.drawable.icon_order_pos);
            payType.setText("预授权订单");
            moneyKey.setText("订单金额");
            countLayout.setVisibility(View.GONE);
            money.setText("¥" + AmountUtils.amountToDouble(recordsBean.getAmount()));
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            keyValueView.setLayoutManager(layoutManager);
            // The adapter receives the lists reference; receiveData later passes the same list
            // back through setData after editing it.
            keyValueAdapter = new KeyValueAdapter(this, lists);
            keyValueAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onClick(View view, Object item, int position) {
                }
            });
            keyValueView.setAdapter(keyValueAdapter);

        }
    }


    /**
     * Both ids route here, but only the back arrow has a case; rightTextView clicks match nothing
     * and have no effect.
     */
    @OnClick({R.id.search_toolbar_back, R.id.rightTextView})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.search_toolbar_back:
                finish();
                break;
        }
    }

    private String TAG = AuthOrderInfoActivity.class.getSimpleName();

    @Override
    protected void onResume() {
        // Opaque dark gray status bar, set before super.onResume.
        setStatusBar(0xFF333333);
        super.onResume();
    }

    private long clickTime = 0;

    private int activityType = TYPE_ORDER_INFO;

    /**
     * The only type onCreate accepts; the "type" extra defaults to it when absent.
     */
    public static final int TYPE_ORDER_INFO = 0;
    public static final int TYPE_RETURN_ORDER_INFO = 1;

    /**
     * 通联预授权撤销
     */
    public void doAuthCancelTrans() {
        // Builds the void request from the original auth number, amount and date of the record,
        // then launches the payment activity by explicit component; request code 0 is what
        // onActivityResult routes to receiveData.
        requestData = new RequestData();
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.allinpay.usdk", "com.allinpay.usdk.MainActivity"));
        Bundle bundle = new Bundle();
        requestData.putValue("BUSINESS_ID", Busi_Data.BUSI_AUTH_VOID_BANK);//业务ID预授权撤销
        requestData.putValue("ORIG_AUTH_NO", recordsBean.getAuthNo());
        requestData.putValue("AMOUNT", recordsBean.getAmount());
        requestData.putValue("ORIG_DATE", recordsBean.getDate());
        bundle.putSerializable("REQUEST", requestData);
        intent.putExtras(bundle);
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Codes 0 and 1 both go to receiveData; only code 0 is started in this class.
        if (requestCode == 0) {
            receiveData(requestCode, resultCode, data);
            Log.d("MIS", "调用返回：" + resultCode);
        } else if (requestCode == 1) {
            receiveData(requestCode, resultCode, data);
        }
    }

    private void receiveData(int requestCode, int resultCode, Intent data) {
        // A null result intent returns quietly, whereas a result with no extras shows a toast.
        if (data == null) {
            return;
        }

        Bundle bundle = data.getExtras();
        if (bundle == null) {
            Toast.makeText(this, "交易结果异常-空", Toast.LENGTH_SHORT).show();
            return;
        }
        ResponseData respone = (ResponseData) bundle.getSerializable("RESPONSE");
        if (respone == null) {
            return;
        }

        LogUtils.d("respone=" + respone.toString());

        Log.d("MIS", "交易结果：" + respone.getValue("REJCODE_CN"));
        BaseToast.getInstance().showToast(getApplicationContext(), "交易结果：" + respone.getValue("REJCODE_CN"), Toast.LENGTH_SHORT).show();

        // Success is judged only by the REJCODE_CN text containing "成功"; empty or other text
        // leaves the order unchanged on both server and screen.
        if (respone == null || TextUtils.isEmpty(respone.getValue("REJCODE_CN")) ||
                !respone.getValue("REJCODE_CN").contains("成功")) {
            return;
        }
//撤销后调用
        updateCancelAuthPosOrder(respone.getMap());

        // The server save started above is asynchronous, so the row below changes right away
        // whatever the save's outcome.
        if (lists == null || statusBean == null) {
            return;
        }
        // statusBean is the very instance added in initData, so indexOf finds it as long as the
        // list has not been rebuilt.
        int index = lists.indexOf(statusBean);
        if (index < 0 || index >= lists.size()) {
            return;
        }
        // Only the status row is replaced; setData then redraws with the edited list.
        lists.set(index, new KeyValueStringBean("订单状态", "预授权撤销"));
        keyValueAdapter.setData(lists);
        // Hiding the bar removes the void button so the same order cannot be voided twice from
        // this screen.
        bottomButtonLayout.setVisibility(View.GONE);

    }

    /**
     * 显示预授权撤销对话框
     */
    private void showAuthCancelDialog() {
        // Left button only closes the dialog; right button closes it and then starts the void
        // transaction.
        final PayTimeoutDialog dialog = new PayTimeoutDialog(this, "预授权撤销提示"
                , "预授权订单撤销后，钱将退回顾客的银行卡中，是否继续操作？", R.style.HttpRequestDialogStyle);
        dialog.getLeftButton().setText("取消");
        dialog.getRightButton().setText("确定");
        dialog.getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

        dialog.getRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                doAuthCancelTrans();
            }
        });
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog.show();
    }

    /**
     * 预授权撤销，更新本地订单状态
     * @param map 撤销交易返回的结果数据
     */
    private void updateCancelAuthPosOrder(HashMap map) {
        // The dismiss listener posts RxbusPaySuccessBean(4), and every callback below dismisses
        // the dialog, so the event fires after success, error and failure alike.
        final LoadingProgressDialog loadingProgressDialog = new LoadingProgressDialog(this, "正在保存订单...");
        loadingProgressDialog.show();
        loadingProgressDialog.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(SVProgressHUD hud) {

                RxBus.get().post(new RxbusPaySuccessBean(4));
            }
        });

        // TreeMap keeps keys sorted; response keys are lowercased, e.g. "REJCODE_CN" becomes
        // "rejcode_cn", and the fixed fields added next overwrite any response key with the same
        // name.
        Map<String, Object> params = new TreeMap<>();

        for (Object entry : map.entrySet()) {
            params.put(((String) ((Map.Entry) entry).getKey()).toLowerCase(), ((Map.Entry) entry).getValue());
            System.out.println("Key = " + ((String) ((Map.Entry) entry).getKey()).toLowerCase() + ", Value = " + ((Map.Entry) entry).getValue());
        }

        params.put("authMoney", recordsBean.getAuthMoney());
        // 2 matches payStatus[2], the voided status.
        params.put("authStatus", 2);//预授权撤销
        // Merchant, sub-merchant and shop ids come from Hawk storage under "busId", "childBusId"
        // and "shopId".
        params.put("mainBusId", HawkUtils.getHawkData("busId"));
        params.put("id",recordsBean.getId());
        params.put("busId", HawkUtils.getHawkData("childBusId"));
        params.put("shopId", HawkUtils.getHawkData("shopId"));

        // The signature is computed from the finished map, so any parameter added after this line
        // would not be covered by it.
        String sign = GT_API_Utils.getYiJIanSign(params);
        // Retries are set up through RetryWhenTransformer with 3, and the loading dialog closes
        // only when one of the callbacks below runs.
        HttpCall.getApiService().posOrderUpdate(sign, params).compose(ResultTransformer.<BaseResponse>transformerNoData())
                .retryWhen(new RetryWhenTransformer<BaseResponse>(3).transformer())
                .subscribe(new BaseObserver<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse data) {
                        if (loadingProgressDialog != null) {
                            loadingProgressDialog.dismiss();
                        }
                        // Posts UpdateAuthOrderListUIBean so subscribers can refresh their order
                        // lists after the server accepts the update.
                        RxBus.get().post(new UpdateAuthOrderListUIBean());

                        LogUtils.i("onSuccess data=" + data.toString());
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (loadingProgressDialog != null) {
                            loadingProgressDialog.dismiss();
                        }
                        super.onError(e);
                    }

                    @Override
                    public void onFailure(int status, String message) {
                        if (loadingProgressDialog != null) {
                            loadingProgressDialog.dismiss();
                        }
                        super.onFailure(status, message);
                    }
                });

    }

}
