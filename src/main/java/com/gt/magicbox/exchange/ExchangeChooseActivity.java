/*
 * Loads the shop's shift staff when the screen opens, lets the user pick one through
 * ExchangeChooseDialog, and on confirm posts the hand-over request. Both requests send busId and
 * shopId read from Hawk, a sign built from that map, and the stored token. The staff list is
 * passed to the dialog by reference, so the dialog shows whatever loadStaff has filled in by the
 * time it opens, which is nothing if the response hasn't arrived. On success the outgoing shift is
 * printed before the new shift id is stored.
 */
package com.gt.magicbox.exchange;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.gt.magicbox.R;
import com.gt.magicbox.app.print.YiPrinterUtils;
import com.gt.magicbox.base.BaseActivity;
import com.gt.magicbox.bean.ExchangeWorkBean;
import com.gt.magicbox.bean.ShiftStaffBean;
import com.gt.magicbox.http.retrofit.HttpCall;
import com.gt.magicbox.http.rxjava.observable.ResultTransformer;
import com.gt.magicbox.http.rxjava.observer.BaseObserver;
import com.gt.magicbox.utils.GT_API_Utils;
import com.gt.magicbox.utils.HawkUtils;
import com.gt.magicbox.utils.commonutil.PhoneUtils;
import com.gt.magicbox.utils.commonutil.ToastUtil;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * Chooses the staff member who takes over the shift and hands it over (exchangeWork); the closing
 * shift's records print on the cloud printer and the new shift's id is kept in Hawk "shiftId",
 * which payments and prints carry. Answers RESULT_OK once handed over.
 */
public class ExchangeChooseActivity extends BaseActivity {
    Button choosePerson;
    /**
     * Filled in place by loadStaff and given to the dialog by reference. Clearing and refilling it
     * keeps the same list object the dialog's adapter reads.
     */
    private final List<ShiftStaffBean> staff = new ArrayList<>();
    /**
     * Null until a name is confirmed in the dialog; the OK button refuses to hand over while it is
     * null.
     */
    private ShiftStaffBean chosen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_choose);
        setToolBarTitle("选择接班人");
        loadStaff();
    }

    /**
     * The TreeMap keeps keys sorted, so after exchangeWork adds its keys the map iterates as
     * busId, eqCode, shopId, staffId.
     */
    private TreeMap<String, Object> shopMap() {
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("busId", HawkUtils.getHawkData("busId"));
        map.put("shopId", HawkUtils.getHawkData("shopId"));
        return map;
    }

    private void loadStaff() {
        TreeMap<String, Object> map = shopMap();
        // The sign is computed from the same map that is sent. The token defaults to an empty
        // string when none is stored.
        HttpCall.getApiService().getShiftStaff(GT_API_Utils.getYiJIanSign(map), Hawk.get("token", ""), map)
                .compose(ResultTransformer.<List<ShiftStaffBean>>transformer())
                .subscribe(new BaseObserver<List<ShiftStaffBean>>() {
                    @Override
                    protected void onSuccess(List<ShiftStaffBean> data) {
                        // Replaces rather than appends, so a repeated load doesn't duplicate
                        // names. This observer overrides only onSuccess, so after a failed load
                        // the list keeps its previous contents.
                        staff.clear();
                        staff.addAll(data);
                    }
                });
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.choose_person:
                new ExchangeChooseDialog(this, staff, new ExchangeChooseDialog.OnChooseListener() {
                    @Override
                    public void onChoose(ShiftStaffBean person) {
                        // Kept for exchangeWork and shown on the button.
                        chosen = person;
                        choosePerson.setText(person.getName());
                    }
                }).show();
                break;
            case R.id.exchange_choose_ok:
                if (chosen == null) {
                    // Shows a toast asking the user to choose the successor, and sends no request.
                    ToastUtil.getInstance().showToast("请选择接班人");
                } else {
                    exchangeWork();
                }
                break;
            case R.id.exchange_choose_cancel:
                finish();
                break;
        }
    }

    private void exchangeWork() {
        TreeMap<String, Object> map = shopMap();
        map.put("staffId", chosen.getStaffId());
        // eqCode identifies this device in the hand-over request alongside the staff id.
        map.put("eqCode", PhoneUtils.getDeviceUniqueID());
        HttpCall.getApiService().exchangeWork(GT_API_Utils.getYiJIanSign(map), Hawk.get("token", ""), map)
                .compose(ResultTransformer.<ExchangeWorkBean>transformer())
                .subscribe(new BaseObserver<ExchangeWorkBean>() {
                    @Override
                    protected void onSuccess(ExchangeWorkBean data) {
                        // Printing depends on an existing shiftId and must happen before the put
                        // below, which overwrites that id. On the first hand-over, with no stored
                        // id, nothing is printed.
                        if (Hawk.contains("shiftId")) {
                            YiPrinterUtils.printShiftRecords(ExchangeChooseActivity.this, true);
                        }
                        Hawk.put("shiftId", data.getShiftId());
                        ToastUtil.getInstance().showToast("交班成功，" + data.getStaffName() + "已接班");
                        // RESULT_OK tells the caller the hand-over succeeded. Cancel finishes
                        // without setting a result, so the caller sees the default canceled
                        // result.
                        setResult(RESULT_OK);
                        finish();
                    }
                });
    }
}
