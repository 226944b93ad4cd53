/*
 * Charges a customer's scanned payment code against the payment screen's order, and creates that
 * order first when the screen arrives without one. onCreate calls preOrder when orderNo is empty,
 * and preOrder fills the activity's orderNo and orderID from memberOrder. The decode callback set
 * in onResume hands each code to pay, which sends it with the order number and passes the returned
 * payment position to paid. The paying flag and the empty-orderNo check make pay drop codes while
 * a charge is running or before an order exists. POS and pre-authorisation results arrive over
 * RxBus instead.
 */
package com.gt.magicbox.pay.new_pay;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gt.magicbox.R;
import com.gt.magicbox.bean.QRCodeBitmapBean;
import com.gt.magicbox.bean.RxbusPaySuccessBean;
import com.gt.magicbox.camera.CameraScanView;
import com.gt.magicbox.http.retrofit.HttpCall;
import com.gt.magicbox.http.rxjava.observable.ResultTransformer;
import com.gt.magicbox.http.rxjava.observer.BaseObserver;
import com.gt.magicbox.utils.GT_API_Utils;
import com.gt.magicbox.utils.HawkUtils;
import com.gt.magicbox.utils.RxBus;
import com.gt.magicbox.utils.commonutil.PhoneUtils;
import com.gt.magicbox.utils.commonutil.ToastUtil;
import com.orhanobut.hawk.Hawk;
import com.yzq.zxinglibrary.android.CaptureActivityHandler;

import java.util.TreeMap;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

/**
 * Scan pay: the customer's WeChat or Alipay payment code read by the camera pays the order
 * (codePay). It also makes the order when the payment screen has none (preOrder), and settles a
 * POS sale once the terminal's answer is saved (RxbusPaySuccessBean 4).
 */
public class CodePayFragment extends PayPageFragment {
    /**
     * Assigned in onCreateView; onResume and onPause use it, so they depend on the view having
     * been created.
     */
    private CameraScanView scanView;
    /**
     * Set just before the codePay request and cleared only in its onError, so after a successful
     * charge every later scan on this fragment is ignored.
     */
    private boolean paying;

    public static CodePayFragment newInstance() {
        return new CodePayFragment();
    }

    /**
     * A new unpaid cashier order of the amount (memberOrder); modelType 1 a sale, 2 a member recharge,
     * 3 a member card.
     */
    public static Observable<QRCodeBitmapBean> newOrder(double money, int modelType, Object shopId, String shopName) {
        // A TreeMap keeps the keys sorted, and the same map is both signed and sent as the body.
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("busId", HawkUtils.getHawkData("busId"));
        map.put("eqCode", PhoneUtils.getDeviceUniqueID());
        map.put("erpType", 0);
        map.put("modelType", modelType);
        map.put("money", money);
        map.put("payType", 1);
        map.put("shiftId", HawkUtils.getHawkData("shiftId"));
        map.put("shopId", shopId);
        map.put("shopName", shopName);
        // The signature covers exactly this map; the token falls back to an empty string when Hawk
        // has none.
        return HttpCall.getApiService().memberOrder(GT_API_Utils.getYiJIanSign(map), Hawk.get("token", ""), map)
                .compose(ResultTransformer.<QRCodeBitmapBean>transformer());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // payActivity is set in onAttach, which runs before onCreate, so it is available here.
        if (TextUtils.isEmpty(payActivity.orderNo)) {
            preOrder();
        }
        addSubscription(RxBus.get().toObservable(RxbusPaySuccessBean.class).subscribe(new Consumer<RxbusPaySuccessBean>() {
            @Override
            public void accept(RxbusPaySuccessBean event) {
                // Only types 4 (POS, settled like any other payment position) and 8
                // (pre-authorisation, which just reports its number and closes) are handled; other
                // types are ignored.
                if (event.getType() == 4) {
                    paid(4);
                } else if (event.getType() == 8) {
                    ToastUtil.getInstance().showToast("预授权成功，授权号：" + event.getAuthNo());
                    payActivity.finish();
                }
            }
        }));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_code_pay, container, false);
        ((TextView) view.findViewById(R.id.codePayMoney)).setText("¥" + payActivity.originMoney);
        scanView = view.findViewById(R.id.codePayScanView);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered on every resume because onPause releases the camera.
        scanView.setCodeCallBack(getActivity(), new CaptureActivityHandler.OnDecodeListener() {
            @Override
            public void onResult(String code) {
                pay(code);
            }
        });
    }

    @Override
    public void onPause() {
        // The camera is released before super.onPause, so it is freed whenever the page leaves the
        // foreground.
        scanView.releaseZxingCamera();
        super.onPause();
    }

    /** Makes a new order for the amount; the screen's orderNo and orderID become its. */
    public void preOrder() {
        // A member card purchase gives 3, a recharge or time recharge gives 2, and anything else
        // gives 1, for example a plain sale.
        int modelType = payActivity.customerType == NewCodePayActivity.TYPE_MEMBER_BUY_CARD ? 3
                : payActivity.customerType == NewCodePayActivity.TYPE_MEMBER_RECHARGE
                || payActivity.customerType == NewCodePayActivity.TYPE_MEMBER_TIME_RECHARGE ? 2 : 1;
        newOrder(payActivity.originMoney, modelType, HawkUtils.getVariantsShopId(), Hawk.get("shopName", ""))
                .subscribe(new BaseObserver<QRCodeBitmapBean>() {
                    @Override
                    protected void onSuccess(QRCodeBitmapBean order) {
                        // Until this runs, pay ignores scanned codes because orderNo is still
                        // empty.
                        payActivity.orderNo = order.orderNo;
                        payActivity.orderID = order.orderId;
                    }
                });
    }

    /** Charges the payment code to the order; the answer says which wallet paid (0 WeChat, 1 Alipay). */
    private void pay(String authCode) {
        // Drops the code during a charge in flight or before preOrder has produced an order
        // number.
        if (paying || TextUtils.isEmpty(payActivity.orderNo)) {
            return;
        }
        paying = true;
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("authCode", authCode);
        map.put("busId", HawkUtils.getHawkData("busId"));
        map.put("money", payActivity.originMoney);
        map.put("orderNo", payActivity.orderNo);
        map.put("shopId", HawkUtils.getVariantsShopId());
        HttpCall.getApiService().codePay(GT_API_Utils.getYiJIanSign(map), Hawk.get("token", ""), map)
                .compose(ResultTransformer.<Integer>transformer())
                .subscribe(new BaseObserver<Integer>() {
                    @Override
                    protected void onSuccess(Integer position) {
                        // The server's answer is the payment position (0 WeChat, 1 Alipay), which
                        // paid uses to settle the order.
                        paid(position);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Cleared before the base error handling so the next scanned code can
                        // retry the charge.
                        paying = false;
                        super.onError(e);
                    }
                });
    }
}
