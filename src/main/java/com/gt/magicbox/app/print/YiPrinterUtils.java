/*
 * Sends print requests for orders, business statistics, shift records and receipts to a server
 * API. Each request first collects its parameters in a sorted map and signs them with
 * GT_API_Utils.getYiJIanSign. The order, statistics and shift methods need a printer stored under
 * the Hawk key "printerBean". When none is stored, they call findMacByUserId, which stores the
 * single bound printer or asks the user to pick one, then re-enter themselves through a
 * PrintConnectCallBack. The receipt methods skip that lookup and hand the result to an observer
 * the caller supplies, and the static payInputType must be set through setPayInputType before
 * printMemberConsumeReceipt reads it.
 */
package com.gt.magicbox.app.print;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.gt.baselib.utils.BaseToast;
import com.gt.magicbox.R;
import com.gt.magicbox.bean.LoginDataV2;
import com.gt.magicbox.bean.MemberNfcBean;
import com.gt.magicbox.bean.OrderDetailBean;
import com.gt.magicbox.bean.RxbusReturnPrintBean;
import com.gt.magicbox.bean.ShopInfoBean;
import com.gt.magicbox.bean.YilianyunDeviceBean;
import com.gt.magicbox.bean.v2.LoginDataBean;
import com.gt.magicbox.http.BaseResponse;
import com.gt.magicbox.http.retrofit.HttpCall;
import com.gt.magicbox.http.rxjava.observable.DialogTransformer;
import com.gt.magicbox.http.rxjava.observable.ResultTransformer;
import com.gt.magicbox.http.rxjava.observer.BaseObserver;
import com.gt.magicbox.utils.GT_API_Utils;
import com.gt.magicbox.utils.HawkUtils;
import com.gt.magicbox.utils.RxBus;
import com.gt.magicbox.utils.commonutil.LogUtils;
import com.gt.magicbox.utils.commonutil.PhoneUtils;
import com.gt.magicbox.utils.commonutil.TimeUtils;
import com.gt.magicbox.utils.commonutil.Utils;
import com.gt.magicbox.widget.PayTimeoutDialog;
import com.orhanobut.hawk.Hawk;

import io.reactivex.functions.Consumer;

import java.io.Serializable;
import java.util.List;
import java.util.TreeMap;

public class YiPrinterUtils {

    /**
     * Log tag used by every observer in the class.
     */
    private static String TAG = YiPrinterUtils.class.getSimpleName();

    /**
     * Lets a print method retry itself once a printer is chosen. findMacByUserId invokes it
     * directly when exactly one printer is bound. The select-printer dialog invokes it after the
     * first RxbusReturnPrintBean arrives.
     */
    public interface PrintConnectCallBack{
        void callback();
    }

    /** 订单打印（消费） */
    public static final int TYPE_PRINT_ORDER_PAY = 1;

    /** 订单打印（退款） */
    public static final int TYPE_PRINT_ORDER_REFUND = 2;

    /** 统计打印（消费） */
    public static final int TYPE_PRINT_STATISTICS_PAY = 1;

    /** 统计打印（退款） */
    public static final int TYPE_PRINT_STATISTICS_REFUND = 2;

    /**
     * 打印订单，如果还没有选定打印机，先查询绑定的打印机，选定后再打印
     * @param orderId
     * @param printType 打印类型
     * @param isAutoPayPrint 是否支付后自动打印
     */
    @Deprecated
    public static void printOrder(final Context context, final long orderId, final int printType, final boolean isAutoPayPrint){

        // Hawk returns null when no printer has been stored, which sends the call down the lookup
        // branch instead of printing.
        final YilianyunDeviceBean printerBean = (YilianyunDeviceBean)Hawk.get("printerBean");
        if(printerBean != null){
            // A TreeMap keeps keys in alphabetical order, so the map given to the signing helper
            // and to the request iterates the same way whatever order the puts happen in.
            TreeMap<String, Object> paramsMap = new TreeMap<String, Object>();
            paramsMap.put("machineCode",printerBean.getMachineCode());
            paramsMap.put("orderId",orderId);
            paramsMap.put("printType",printType);
            // shiftId is read from Hawk on every call, including the retry after a printer lookup.
            paramsMap.put("shiftId",HawkUtils.getHawkData("shiftId"));
            ShopInfoBean shopInfoBean = Hawk.get("ShopInfoBean");
            Hawk.put("ShopInfoBean", shopInfoBean);
            // Shop address and phone are added only when cached shop info with its shops part
            // exists; otherwise the request goes out without them.
            if(shopInfoBean != null && shopInfoBean.getShops() != null){
                paramsMap.put("shopAddr",shopInfoBean.getShops().getAddress());
                paramsMap.put("shopPhone",shopInfoBean.getShops().getTelephone());
            }
            // The sign is computed from the map as it stands here, so a parameter put into the map
            // after this line would not be part of what was signed.
            String sign = GT_API_Utils.getYiJIanSign(paramsMap);
            HttpCall.getApiService().printOrder(sign, paramsMap)
                    .compose(ResultTransformer.<BaseResponse>transformerNoData())
                    .compose(new DialogTransformer().<BaseResponse>transformer())
                    .subscribe(new BaseObserver<BaseResponse>() {
                        @Override
                        public void onSuccess(BaseResponse data) {
                            // The success toast appears only when the server message contains
                            // "成功"; any other message on the success path is only logged.
                            if(!TextUtils.isEmpty(data.getMsg()) && data.getMsg().contains("成功")){
                                BaseToast.getInstance().showToast(context,"打印成功",Toast.LENGTH_SHORT).show();
                            }
                            LogUtils.i(TAG,"onSuccess");
                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtils.d(TAG,"onError=");
                            super.onError(e);
                        }

                        @Override
                        public void onFailure(int statusCode, String msg) {
                            LogUtils.d(TAG,"onFailure code=" + statusCode);
                            super.onFailure(statusCode, msg);
                        }
                    });
        }else {
            //没有打印机或者没连接打印机，
            //先查询配置的打印机
            findMacByUserId(context, new PrintConnectCallBack() {
                // The retry reads printerBean again, so it prints only if a printer has been
                // stored by then; if none has, the lookup runs again.
                @Override
                public void callback() {
                    //选定打印机后重新打印
                    printOrder(context,orderId,printType,isAutoPayPrint);
                }
            },isAutoPayPrint);
        }
    }

    /**
     * 营业统计
     * @param context
     * @param countWay 报表统计条件
     * @param startTime 开始时间
     */
    public static void printSituation(final Context context, final int countWay, final String startTime){

        final YilianyunDeviceBean printerBean = (YilianyunDeviceBean)Hawk.get("printerBean");
        if(printerBean != null){
            TreeMap<String, Object> paramsMap = new TreeMap<String, Object>();
            paramsMap.put("machineCode",printerBean.getMachineCode());
            // busId and shopId come from Hawk, and erpType is always sent as 0.
            paramsMap.put("busId",HawkUtils.getHawkData("busId"));
            paramsMap.put("countWay",countWay);
            paramsMap.put("erpType",0);
            paramsMap.put("shopId",HawkUtils.getHawkData("shopId"));
            paramsMap.put("startTime",startTime);
            ShopInfoBean shopInfoBean = Hawk.get("ShopInfoBean");
            Hawk.put("ShopInfoBean", shopInfoBean);
            if(shopInfoBean != null && shopInfoBean.getShops() != null){
                paramsMap.put("shopName",shopInfoBean.getShops().getBusinessName());
            }
            String sign = GT_API_Utils.getYiJIanSign(paramsMap);
            HttpCall.getApiService().printSituation(sign, paramsMap)
                    .compose(ResultTransformer.<BaseResponse>transformerNoData())
                    .compose(new DialogTransformer().<BaseResponse>transformer())
                    .subscribe(new BaseObserver<BaseResponse>() {
                        @Override
                        public void onSuccess(BaseResponse data) {
                            // This check also guards against null data, and the toast uses
                            // Utils.getContext() instead of the context passed in.
                            if(data != null
                                    && !TextUtils.isEmpty(data.getMsg())
                                    && data.getMsg().contains("成功")){
                                BaseToast.getInstance().showToast(Utils.getContext(),"打印成功",Toast.LENGTH_SHORT).show();
                            }
                            LogUtils.i(TAG,"onSuccess");
                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtils.d(TAG,"onError=");
                            super.onError(e);
                        }

                        @Override
                        public void onFailure(int statusCode, String msg) {
                            LogUtils.d(TAG,"onFailure code=" + statusCode);
                            super.onFailure(statusCode, msg);
                        }
                    });
        }else {
            //没有打印机或者没连接打印机，
            //先查询配置的打印机
            findMacByUserId(context, new PrintConnectCallBack() {
                // isAutoPayPrint is fixed to false for this lookup, so with no stored printer the
                // user always gets a dialog rather than a toast.
                @Override
                public void callback() {
                    //选定打印机后重新打印
                    printSituation(context,countWay,startTime);
                }
            },false);
        }
    }

    /**
     * 查询易联云绑定的打印机
     * @param isAutoPayPrint 是否自动打印，不是自动打印时弹窗提示，否则仅Toast提示
     */
    private static void findMacByUserId(final Context context,
                                        final PrintConnectCallBack connectCallBack,
                                        final boolean isAutoPayPrint){
        // Only busId is sent; the server answers with the printers bound to that business.
        TreeMap<String, Object> paramsMap = new TreeMap<String, Object>();
        paramsMap.put("busId",HawkUtils.getHawkData("busId"));
        String sign = GT_API_Utils.getYiJIanSign(paramsMap);
        HttpCall.getApiService().findMacByUserId(sign, paramsMap)
                .compose(ResultTransformer.<List<YilianyunDeviceBean>>transformer())
                .compose(new DialogTransformer().<List<YilianyunDeviceBean>>transformer())
                .subscribe(new BaseObserver<List<YilianyunDeviceBean>>() {
                    @Override
                    public void onSuccess(List<YilianyunDeviceBean> data) {
                        // Null data does nothing beyond the log. With 0 printers, a manual print
                        // shows a dialog and an auto print shows a toast. With 1 printer, it is
                        // stored and the callback retries the print. With 2 or more, a manual
                        // print opens the select dialog and an auto print shows a toast. In every
                        // toast case the callback never runs, so the pending print is dropped.
                        if(data != null){
                            if(data.size() ==0){
                                if(!isAutoPayPrint){
                                    showNoDevicesDialog(context);
                                }else{
                                    BaseToast.getInstance().showToast(context,"请前往后台添加绑定打印机",Toast.LENGTH_SHORT).show();
                                }
                            }else{
                                //打印机只有一台，则默认选中，否则展示列表
                                if(data.size() == 1){
                                    // The store must come before the callback, so the retried
                                    // print method finds this printer and sends instead of looking
                                    // up again.
                                    Hawk.put("printerBean",data.get(0));
                                    if (connectCallBack != null) {
                                        connectCallBack.callback();
                                    }
                                }else{
                                    if(!isAutoPayPrint){
                                        showDisconnectPrinterDialog(context,data,connectCallBack);
                                    }else{
                                        BaseToast.getInstance().showToast(context,"打印机未连接，请设置后打印",Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        }
                        LogUtils.i(TAG,"onSuccess");
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.d(TAG,"onError=");
                        super.onError(e);
                    }

                    @Override
                    public void onFailure(int statusCode, String msg) {
                        LogUtils.d(TAG,"onFailure code=" + statusCode);
                        super.onFailure(statusCode, msg);
                    }
                });
    }

    /** 未添加打印机提示*/
    private static void showNoDevicesDialog(final Context context){
        // The left button is hidden, so the only action is the confirm button, which just
        // dismisses; no retry follows.
        final PayTimeoutDialog dialog = new PayTimeoutDialog(context,"未添加设备"
                ,"请前往后台添加绑定打印机"
                ,R.style.HttpRequestDialogStyle);
        dialog.getLeftButton().setVisibility(View.GONE);
        dialog.getRightButton().setText("确定");
        dialog.getRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(dialog != null){
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    /** 显示 未连接或者添加打印机页面*/
    private static void showDisconnectPrinterDialog(final Context context,
                                                    final List<YilianyunDeviceBean> data,
                                                    final PrintConnectCallBack connectCallBack)
    {
        final PayTimeoutDialog dialog = new PayTimeoutDialog(context,"打印机未连接"
                ,"您还未连接打印机,请连接成功后再尝试打印"
                ,R.style.HttpRequestDialogStyle);
        // Cancelling only dismisses the dialog, so the pending print's callback is never run.
        dialog.getLeftButton().setText("取消");
        dialog.getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(dialog != null){
                    dialog.dismiss();
                }
            }
        });
        dialog.getRightButton().setText("连接打印机");
        dialog.getRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bound list is passed as a Serializable extra; the cast throws
                // ClassCastException if the list implementation is not Serializable.
                Intent intent = new Intent(context,YiPrinterSelectActivity.class);
                intent.putExtra("YilianyunDeviceBeanList", (Serializable) data);
                intent.putExtra("type", 1);
                context.startActivity(intent);
                // The callback fires only for the first RxbusReturnPrintBean posted after this
                // click, and the subscription then ends.
                RxBus.get().toObservable(RxbusReturnPrintBean.class).take(1).subscribe(new Consumer<RxbusReturnPrintBean>() {
                    @Override
                    public void accept(RxbusReturnPrintBean rxbusReturnPrintBean) throws Exception {
                        if(connectCallBack != null){
                            connectCallBack.callback();
                        }
                    }
                });
                // The dialog closes after the RxBus subscription is made, so the listener outlives
                // the dialog and waits for the selection screen's result.
                if(dialog != null){
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    /**
     * 打印班次记录
     * @param context
     * @param isAutoPrint 是否自动打印
     */
    public static void printShiftRecords(final Context context, final boolean isAutoPrint){
        // The shift id is read from Hawk here, once per call.
        printShiftRecords(context, isAutoPrint, HawkUtils.getHawkData("shiftId"));
    }

    /** The shift is read once by the caller above, so a retry after the lookup prints that same shift. */
    private static void printShiftRecords(final Context context, final boolean isAutoPrint, final Object shiftId){

        // A null result means no printer is stored and leads to the lookup branch below.
        final YilianyunDeviceBean printerBean = (YilianyunDeviceBean)Hawk.get("printerBean");
        if(printerBean != null){
            TreeMap<String, Object> paramsMap = new TreeMap<String, Object>();
            paramsMap.put("machineCode",printerBean.getMachineCode());
            paramsMap.put("shiftId",shiftId);
            String sign = GT_API_Utils.getYiJIanSign(paramsMap);
            HttpCall.getApiService().printShiftRecords(sign, paramsMap)
                    .compose(ResultTransformer.<BaseResponse>transformerNoData())
                    .compose(new DialogTransformer().<BaseResponse>transformer())
                    .subscribe(new BaseObserver<BaseResponse>() {
                        // As in printOrder, the toast appears only for a message containing "成功",
                        // and data is not checked for null first.
                        @Override
                        public void onSuccess(BaseResponse data) {
                            if(!TextUtils.isEmpty(data.getMsg()) && data.getMsg().contains("成功")){
                                BaseToast.getInstance().showToast(context,"打印成功",Toast.LENGTH_SHORT).show();
                            }
                            LogUtils.i(TAG,"onSuccess");
                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtils.d(TAG,"onError=");
                            super.onError(e);
                        }

                        @Override
                        public void onFailure(int statusCode, String msg) {
                            LogUtils.d(TAG,"onFailure code=" + statusCode);
                            super.onFailure(statusCode, msg);
                        }
                    });
        }else {
            //没有打印机或者没连接打印机，
            //先查询配置的打印机
            findMacByUserId(context, new PrintConnectCallBack() {
                // The retry passes the same isAutoPrint flag and the shiftId captured at the first
                // call.
                @Override
                public void callback() {
                    //选定打印机后重新打印
                    printShiftRecords(context, isAutoPrint, shiftId);
                }
            }, isAutoPrint);
        }
    }

    /**
     * Current payment input type, shared by all callers. It is sent only by
     * printMemberConsumeReceipt as printType. It keeps its last set value across calls and is 0
     * until first set.
     */
    private static int payInputType = 0;

    private static int getPayInputType() {
        return payInputType;
    }

    /*
     * 设置当前支付方式
     * */
    public static void setPayInputType(int payInputType) {
        // Must be called before printMemberConsumeReceipt for that receipt to carry the right
        // printType.
        YiPrinterUtils.payInputType = payInputType;
    }
    /**
     *  打印消费小票
     * @param printAuto 是否自动打印
     * @param baseObserver
     */
    public static void printConsumeReceipt(boolean printAuto, OrderDetailBean currentDetail, BaseObserver<BaseResponse> baseObserver){
        // If currentDetail or its order is null, nothing is added here, and an empty map is signed
        // and sent.
        TreeMap<String, Object> paramsMap = new TreeMap<String, Object>();
        if (currentDetail != null && currentDetail.getMagicBoxOrder() != null) {
            // The boolean is sent as a number: true becomes 1 and false becomes 0.
            paramsMap.put("printAuto", printAuto ? 1 : 0);
            paramsMap.put("deviceNum", PhoneUtils.getDeviceUniqueID());
            // The amount is sent as text with the currency suffix; a value of 12.5 becomes
            // "12.5元".
            paramsMap.put("actualPayment" , currentDetail.getMagicBoxOrder().getMoney()+"元");
            paramsMap.put("busId", currentDetail.getMagicBoxOrder().getBusId());
            paramsMap.put("shopId", currentDetail.getMagicBoxOrder().getShopId());
            paramsMap.put("shopName", currentDetail.getMagicBoxOrder().getShopName());
            //添加收款方式
            paramsMap.put("type", currentDetail.getMagicBoxOrder().getType());
            paramsMap.put("orderNum",currentDetail.getMagicBoxOrder().getOrderNo());
            paramsMap.put("transactionTime",currentDetail.getMagicBoxOrder().getPayTime());
            ShopInfoBean shopInfoBean = Hawk.get("ShopInfoBean");
            // Shop address, phone and worker are added only inside the order branch, unlike in
            // printRefundReceipt.
            if(shopInfoBean != null && shopInfoBean.getShops() != null){
                paramsMap.put("address",shopInfoBean.getShops().getAddress());
                paramsMap.put("phone",shopInfoBean.getShops().getTelephone());
            }
            LoginDataBean loginDataV2 = (LoginDataBean) Hawk.get("LoginDataBean");
            if (loginDataV2 != null) {
                paramsMap.put("worker", loginDataV2.getStaffName());
            }
        }
        String sign = GT_API_Utils.getYiJIanSign(paramsMap);
        // The token comes from Hawk, with an empty string when none is stored. No machineCode,
        // printer lookup or DialogTransformer is involved, and the caller's observer receives the
        // outcome.
        HttpCall.getApiService().appPrintConsumeReceipt(sign, Hawk.get("token",""), paramsMap)
                .compose(ResultTransformer.<BaseResponse>transformerNoData())
                .subscribe(baseObserver);
    }
    /**
     *  打印退款小票
     * @param printAuto 是否自动打印
     * @param baseObserver
     */
    public static void printRefundReceipt(boolean printAuto, OrderDetailBean currentDetail, BaseObserver<BaseResponse> baseObserver){
        TreeMap<String, Object> paramsMap = new TreeMap<String, Object>();
        if (currentDetail != null && currentDetail.getMagicBoxOrder() != null) {
            paramsMap.put("printAuto", printAuto ? 1 : 0);
            paramsMap.put("deviceNum", PhoneUtils.getDeviceUniqueID());
            // The refunded amount gets the same "元" suffix; a return amount of 8 becomes "8元".
            paramsMap.put("refundPrice" , currentDetail.getMagicBoxOrder().getReturnMoney()+"元");
            paramsMap.put("refundTime" , currentDetail.getMagicBoxOrder().getReturnTime());
            paramsMap.put("shopName" , currentDetail.getMagicBoxOrder().getShopName());
            paramsMap.put("shopId" , currentDetail.getMagicBoxOrder().getShopId());
            paramsMap.put("busId" , currentDetail.getMagicBoxOrder().getBusId());
            paramsMap.put("type" , currentDetail.getMagicBoxOrder().getType());
            // The refund receipt uses the return order number, not the original order number.
            paramsMap.put("orderNum",currentDetail.getMagicBoxOrder().getReturnOrderNo());
        }
        // Shop info and worker are added even when currentDetail is null, so a null detail still
        // sends these fields.
        ShopInfoBean shopInfoBean = Hawk.get("ShopInfoBean");
        if(shopInfoBean != null && shopInfoBean.getShops() != null){
            paramsMap.put("address",shopInfoBean.getShops().getAddress());
            paramsMap.put("phone",shopInfoBean.getShops().getTelephone());
        }
        LoginDataBean loginDataV2 = (LoginDataBean) Hawk.get("LoginDataBean");
        if (loginDataV2 != null) {
            paramsMap.put("worker", loginDataV2.getStaffName());
        }
        String sign = GT_API_Utils.getYiJIanSign(paramsMap);
        // Same request shape as printConsumeReceipt: token from Hawk or empty, result to the
        // caller's observer.
        HttpCall.getApiService().appPrintRefundReceipt(sign, Hawk.get("token",""), paramsMap)
                .compose(ResultTransformer.<BaseResponse>transformerNoData())
                .subscribe(baseObserver);
    }
    /**
     *  打印会员消费小票
     * @param printAuto 是否自动打印
     * @param type 收款方式
     * @param orderNum 订单编号
     * @param money 支付金额
     * @param orderPrice 订单金额
     * @param baseObserver
     */
    public static void printMemberConsumeReceipt(boolean printAuto,
                                                 int type,
                                                 String orderNum,
                                                 String money,
                                                 double orderPrice,
                                                 MemberNfcBean memberNfcBean,
                                                 BaseObserver<BaseResponse> baseObserver){
        TreeMap<String, Object> paramsMap = new TreeMap<String, Object>();
        // The print flag comes first; every other field below depends on cached data or the
        // arguments.
        paramsMap.put("printAuto", printAuto ? 1 : 0);
        ShopInfoBean shopInfoBean = Hawk.get("ShopInfoBean");
        if(shopInfoBean != null && shopInfoBean.getShops() != null){
            paramsMap.put("address",shopInfoBean.getShops().getAddress());
            paramsMap.put("phone",shopInfoBean.getShops().getTelephone());
            // shopId and shopName come from cached shop info rather than from an order, since this
            // method takes no order object.
            paramsMap.put("shopId",shopInfoBean.getShops().getId());
            paramsMap.put("shopName",shopInfoBean.getShops().getBusinessName());


        }
        paramsMap.put("deviceNum", PhoneUtils.getDeviceUniqueID());
        LoginDataBean loginDataV2 = (LoginDataBean) Hawk.get("LoginDataBean");
        if (loginDataV2 != null) {
            paramsMap.put("busId", loginDataV2.getMainBusId());
            paramsMap.put("worker", loginDataV2.getStaffName());
        }
        LoginDataV2 loginDataV = (LoginDataV2) Hawk.get("LoginDataV2");
        if (loginDataV != null) {
            paramsMap.put("busId", loginDataV.getMainBusId());
        }
        paramsMap.put("type",type);
        paramsMap.put("orderNum",orderNum);
        paramsMap.put("actualPayment",money);//实付金额
        // transactionTime is taken from the device clock at call time, not from the order.
        paramsMap.put("transactionTime", TimeUtils.millis2String(System.currentTimeMillis()));
        // Sends the value last set through setPayInputType, or 0 if it was never set.
        paramsMap.put("printType", getPayInputType());

        // Member fields are added only when a member card bean is given; without it the receipt
        // carries just payment, shop and worker data.
        if(memberNfcBean != null){
            // orderPrice is turned into text by concatenation, so 30.0 becomes "30.0" with no
            // currency suffix, unlike actualPayment.
            paramsMap.put("orderAmount",orderPrice+"");//订单金额
            paramsMap.put("memberCardNum",memberNfcBean.getCardNo());
            // orderTime reads the clock again, separately from transactionTime.
            paramsMap.put("orderTime",TimeUtils.millis2String(System.currentTimeMillis()));
            paramsMap.put("currentBalance",memberNfcBean.getMoney());
            paramsMap.put("integral",memberNfcBean.getIntegral());//积分
            paramsMap.put("memberGrade",memberNfcBean.getGradeName());
            paramsMap.put("fansGold",memberNfcBean.getFans_currency());
            // operator carries the same staff name as worker and is set only when LoginDataBean is
            // cached.
            if (loginDataV2 != null) {
                paramsMap.put("operator", loginDataV2.getStaffName());
            }
        }
        String sign = GT_API_Utils.getYiJIanSign(paramsMap);
        // Like the other receipt calls, the outcome goes to the caller's observer without a
        // printer lookup.
        HttpCall.getApiService().appPrintMemberConsumeReceipt(sign, Hawk.get("token",""), paramsMap)
                .compose(ResultTransformer.<BaseResponse>transformerNoData())
                .subscribe(baseObserver);
    }
}
