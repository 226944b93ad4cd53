/*
 * Shows the result screen after a refund: it reads the refunded amount and the order record from
 * the launching intent, shows the amount and tells order list subscribers through RxBus to
 * refresh. When an order record is present it fetches the order detail, and on success stores it
 * and prints a refund receipt automatically. The print button repeats the print on demand. The
 * product constant picks the printer path: PrinterConnectService for two products, PaxPrintHelper
 * on Pax OEM builds, otherwise YiPrinterUtils through doOnPrintRefundReceipt.
 */
package com.gt.magicbox.order;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gt.baselib.utils.BaseToast;
import com.gt.magicbox.Constant;
import com.gt.magicbox.R;
import com.gt.magicbox.app.print.YiPrinterUtils;
import com.gt.magicbox.base.BaseActivity;
import com.gt.magicbox.base.BaseConstant;
import com.gt.magicbox.bean.OrderDetailBean;
import com.gt.magicbox.bean.OrderListBean;
import com.gt.magicbox.bean.UpdateOrderListUIBean;
import com.gt.magicbox.http.BaseResponse;
import com.gt.magicbox.http.retrofit.HttpCall;
import com.gt.magicbox.http.rxjava.observable.DialogTransformer;
import com.gt.magicbox.http.rxjava.observable.ResultTransformer;
import com.gt.magicbox.http.rxjava.observer.BaseObserver;
import com.gt.magicbox.pay.print.PaxPrintHelper;
import com.gt.magicbox.setting.printersetting.PrinterConnectService;
import com.gt.magicbox.utils.GT_API_Utils;
import com.gt.magicbox.utils.RxBus;
import com.gt.magicbox.utils.commonutil.AppManager;
import com.gt.magicbox.utils.commonutil.LogUtils;
import com.gt.magicbox.widget.dialog.PrintLoadingDialog;

import java.util.TreeMap;

/**
 * 退款
 */
public class ReturnMoneySuccessActivity extends BaseActivity {
    @BindView(R.id.finishImg)
    ImageView finishImg;
    @BindView(R.id.text_pay_success)
    TextView textPaySuccess;
    @BindView(R.id.payNumber)
    TextView payNumber;
    @BindView(R.id.confirmButton)
    Button confirmButton;

    /*打印*/
    private PrintLoadingDialog printLoadingDialog;

    private int returnType;
    /**
     * Refunded amount from the returnMoney extra, 0 when the extra is absent.
     */
    private double returnMoney;
    /**
     * Order record from the RecordsBean extra; when it is null no detail is fetched, so nothing
     * prints on entry.
     */
    OrderListBean.RecordsBean itemBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_do_result);
        // Must follow setContentView, because the binding looks views up in the window's decor
        // view.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // The order detail is fetched asynchronously; the receipt is printed once it arrives.
        itemBean = (OrderListBean.RecordsBean) getIntent().getSerializableExtra("RecordsBean");
        // Only starts the asynchronous request; printing waits for its success callback.
        if (itemBean != null) {
            getOrderDetails(itemBean.getId());
        }
        setToolBarTitle("退款");
        returnMoney = getIntent().getDoubleExtra("returnMoney", 0);
        // Concatenation uses the double's default text, e.g. 12.5 shows as ¥12.5 and 20 as ¥20.0.
        payNumber.setText("¥" + returnMoney);
        textPaySuccess.setText("退款成功");
        confirmButton.setBackgroundResource(R.drawable.selector_white_no_radius);
        confirmButton.setTextColor(0xfff04a4a);
        printLoadingDialog = new PrintLoadingDialog(this);
        // Posted with the no-arg constructor on entry, while confirm and back post
        // UpdateOrderListUIBean(1).
        RxBus.get().post(new UpdateOrderListUIBean());
    }

    /** The automatic print on entry, once the order detail has arrived. */
    private void printOnEntry() {
        // In the first two branches a missing order detail prints nothing silently, whereas the
        // last branch shows a toast for it.
        if (itemBean != null) {
            // PRODUCTS[5] and PRODUCTS[3] share one path, and the Pax check is reached only for
            // other products.
            if (Constant.product.equals(BaseConstant.PRODUCTS[5]) || Constant.product.equals(BaseConstant.PRODUCTS[3])) {
                if (orderDetailBean != null) {
                    PrinterConnectService.printNewReturnMoney(orderDetailBean.getMagicBoxOrder());
                }
            } else if (BaseConstant.isOemPax()) {
                if (orderDetailBean != null) {
                    PaxPrintHelper.printReturnReceiptsNew(this, orderDetailBean.getMagicBoxOrder());
                }
            } else {
                // isAuto true means no loading dialog and no success toast.
                doOnPrintRefundReceipt(true);
            }
        }
    }

    /**
     * Prints through YiPrinterUtils. Manual prints show the loading dialog first and a success
     * toast after, while automatic ones do neither. Every outcome dismisses the dialog, also after
     * an automatic print where it was never shown.
     */
    private void doOnPrintRefundReceipt(boolean isAuto) {
        if (orderDetailBean == null) {
            BaseToast.getInstance().showToast(getApplicationContext(), "订单信息为空.", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!isAuto) {
            printLoadingDialog.show();
        }
        YiPrinterUtils.printRefundReceipt(isAuto, orderDetailBean, new BaseObserver<BaseResponse>(!isAuto) {
            @Override
            public void onSuccess(BaseResponse data) {
                LogUtils.i("onSuccess");
                if (!isAuto) {
                    if (getApplicationContext() != null) {
                        BaseToast.getInstance().showToast(getApplicationContext(), "打印成功", Toast.LENGTH_SHORT).show();
                    }
                }
                printLoadingDialog.dismiss();
            }

            @Override
            public void onError(Throwable t) {
                LogUtils.d("onError=");
                // The base handler runs before the dialog closes, so BaseObserver's own error
                // handling still applies.
                super.onError(t);
                printLoadingDialog.dismiss();
            }

            @Override
            public void onFailure(int code, String msg) {
                LogUtils.d("onFailure code=" + code);
                super.onFailure(code, msg);
                printLoadingDialog.dismiss();
            }

        });
    }

    @Override
    public void onBackPressed() {
        // Posts the refresh with argument 1 before the activity closes.
        RxBus.get().post(new UpdateOrderListUIBean(1));
        super.onBackPressed();
    }

    @OnClick({R.id.confirmButton, R.id.printButton})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.confirmButton:
                RxBus.get().post(new UpdateOrderListUIBean(1));
                AppManager.getInstance().finishActivity();
                break;
            case R.id.printButton:
                // Same branch order as printOnEntry, but the fallback passes false so the user
                // sees the loading dialog and toast.
                if (Constant.product.equals(BaseConstant.PRODUCTS[5]) || Constant.product.equals(BaseConstant.PRODUCTS[3])) {
                    if (orderDetailBean != null) {
                        PrinterConnectService.printNewReturnMoney(orderDetailBean.getMagicBoxOrder());
                    }
                } else if (BaseConstant.isOemPax()) {
                    if (orderDetailBean != null) {
                        PaxPrintHelper.printReturnReceiptsNew(this, orderDetailBean.getMagicBoxOrder());
                    }
                } else {
                    doOnPrintRefundReceipt(false);
                }
                break;
        }
    }

    // 订单详情
    private OrderDetailBean orderDetailBean;

    /**
     * Puts orderId into a TreeMap, so keys iterate in sorted order, and signs that map before the
     * call. Only a non-null success result stores the detail and starts the automatic print. On
     * failure orderDetailBean stays null, so later print presses either print nothing or show the
     * empty-order toast.
     */
    private void getOrderDetails(long orderId) {
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("orderId", orderId);
        String sign = GT_API_Utils.getYiJIanSign(map);
        HttpCall.getApiService().getOrderDetails(sign, map)
                .compose(ResultTransformer.transformer())
                .compose(new DialogTransformer().transformer())
                .subscribe(new BaseObserver<OrderDetailBean>() {
                    @Override
                    public void onSuccess(OrderDetailBean data) {
                        if (data != null) {
                            orderDetailBean = data;
                            printOnEntry();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                    }
                });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes a dialog still showing so it does not outlive the activity's window.
        if (printLoadingDialog != null) {
            printLoadingDialog.dismiss();
        }
    }
}
