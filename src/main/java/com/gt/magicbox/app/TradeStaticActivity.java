/*
 * Shows one day's trade totals for the current shop and device and lets the user print them.
 * onCreate binds the views, fills the shop header, wires the income/refund switch, pull-to-refresh
 * and the date picker, then asks for today's figures. Each of those controls ends in
 * getEqOrderCount, which posts a signed query and, on success, passes the OrderCountBean to
 * updateDataView and keeps it for printing. The text of dataSelectTextView is shared state: it is
 * what the user sees and, turned back into yyyy-MM-dd, the date sent with each request and print
 * job. countType, set by the switch, picks both the server's counting mode and the labels used on
 * screen and in print.
 */
package com.gt.magicbox.app;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gt.magicbox.Constant;
import com.gt.magicbox.R;
import com.gt.magicbox.app.print.YiPrinterUtils;
import com.gt.magicbox.app.widget.LogoKeyValueAdapter;
import com.gt.magicbox.base.BaseActivity;
import com.gt.magicbox.base.BaseConstant;
import com.gt.magicbox.bean.KeyValueStringBean;
import com.gt.magicbox.bean.OrderCountBean;
import com.gt.magicbox.bean.ShopInfoBean;
import com.gt.magicbox.bean.v2.LoginDataBean;
import com.gt.magicbox.http.retrofit.HttpCall;
import com.gt.magicbox.http.rxjava.observable.ResultTransformer;
import com.gt.magicbox.http.rxjava.observer.BaseObserver;
import com.gt.magicbox.pay.print.PaxPrintHelper;
import com.gt.magicbox.setting.printersetting.PrinterConnectService;
import com.gt.magicbox.utils.DuoFriendUtils;
import com.gt.magicbox.utils.GT_API_Utils;
import com.gt.magicbox.utils.HawkUtils;
import com.gt.magicbox.utils.SpannableStringUtils;
import com.gt.magicbox.utils.commonutil.PhoneUtils;
import com.gt.magicbox.utils.commonutil.TimeUtils;
import com.gt.magicbox.widget.LoadingLayout;
import com.gt.magicbox.widget.LoadingProgressDialog;
import com.gt.magicbox.widget.TimePickerPopupWindows;
import com.kyleduo.switchbutton.SwitchButton;
import com.orhanobut.hawk.Hawk;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

/**
 * 交易统计
 */
public class TradeStaticActivity extends BaseActivity {

    /**
     * Formats today's date for dataSelectTextView; getEqOrderCount later reads that text back with
     * TimeUtils.chinese2dash, so this pattern and that conversion must agree.
     */
    private static final DateFormat DEFAULT_FORMAT_CHINESE =
            new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());

    /**
     * Holds the yyyy-MM-dd string last passed to confirm; requests take their date from
     * dataSelectTextView rather than from this field.
     */
    private String selectTime = "";

    @BindView(R.id.loadingLayout)
    LoadingLayout loadingLayout;

    @BindView(R.id.header)
    View header;

    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;

    @BindView(R.id.shopName)
    TextView shopName;
    @BindView(R.id.line1)
    View line1;
    @BindView(R.id.line2)
    View line2;

    @BindView(R.id.dateSelect)
    RelativeLayout dateSelect;

    @BindView(R.id.switchButton)
    SwitchButton switchButton;
    @BindView(R.id.leftTextView)
    TextView leftTextView;
    @BindView(R.id.rightTextView)
    TextView rightTextView;

    @BindView(R.id.dataSelectTextView)
    TextView dataSelectTextView;

    @BindView(R.id.moneyCount)
    TextView moneyCount;
    @BindView(R.id.moneyTotal)
    TextView moneyTotal;

    @BindView(R.id.dashedLine)
    View dashedLine;

    @BindView(R.id.rect1)
    ImageView rect1;
    @BindView(R.id.list1Title)
    TextView list1Title;
    @BindView(R.id.recyclerView1)
    RecyclerView recyclerView1;

    @BindView(R.id.dashedLine2)
    View dashedLine2;

    @BindView(R.id.rect2)
    ImageView rect2;
    @BindView(R.id.list2Title)
    TextView list2Title;
    @BindView(R.id.recyclerView2)
    RecyclerView recyclerView2;
    @BindView(R.id.recyclerViewLayout2)
    RelativeLayout recyclerViewLayout2;

    @BindView(R.id.printButton)
    Button printButton;
    @BindView(R.id.dataLinearLayout)
    LinearLayout dataLinearLayout;

    private LoadingProgressDialog loadingProgressDialog;

    /**
     * Rows and icons for the payment-method list; updateDataView appends to both in step, so row i
     * is drawn with icon i.
     */
    List<KeyValueStringBean> lists = new ArrayList<>();
    List<Integer> listRes = new ArrayList<>();

    /**
     * Rows and icons for the income-source list, filled from the trade data of the response.
     */
    List<KeyValueStringBean> lists2 = new ArrayList<>();
    List<Integer> listRes2 = new ArrayList<>();

    private int countType = 1; //统计方式， 1 按收款统计，2 按退款统计
    private String selectTimeChinese; //日期选择 的 时间
    /**
     * Last successful response, kept so the print button prints what is on screen; it stays null
     * until a request succeeds.
     */
    private OrderCountBean orderCountBean;

    private TimePickerPopupWindows timePickerPopWindows; //日期选择弹出

    private String popClickFrom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks the annotated views up in
        // it.
        setContentView(R.layout.activity_order_count);
        ButterKnife.bind(this);
        setToolBarTitle("交易统计");
        initShopName();
        initRefresh();

        // The content is shown at once; requests signal progress through a dialog or the refresh
        // header instead.
        loadingLayout.showContent();

        switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked means refund mode; the two labels swap colors, so the label of the
                // active mode gets 0xfff04a4a.
                leftTextView.setTextColor(isChecked ? 0xfffecbcb : 0xfff04a4a);
                rightTextView.setTextColor(isChecked ? 0xfff04a4a : 0xfffecbcb);
                countType = isChecked ? 2 : 1;

                // The other mode's figures differ, so they are fetched again at once, with the
                // loading dialog.
                getEqOrderCount(countType, true);
                // The income-source list is hidden in refund mode; INVISIBLE keeps its space, so
                // the layout does not shift.
                recyclerViewLayout2.setVisibility(isChecked ? View.INVISIBLE: View.VISIBLE);
            }
        });

        dashedLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // The screen starts on today's date, which is also the date of the first request.
        selectTimeChinese = TimeUtils.millis2String(System.currentTimeMillis(), DEFAULT_FORMAT_CHINESE); //如：yyyy年MM月dd日
        dataSelectTextView.setText(selectTimeChinese);

        timePickerPopWindows = new TimePickerPopupWindows(this, true, false);

        timePickerPopWindows.setConfirmAndCancelListener(new TimePickerPopupWindows.OnConfirmAndCancelListener() {
            @Override
            public void onCancel() {
                // Cancel clears popClickFrom and closes the picker without touching the selected
                // date or the data.
                popClickFrom = "";
                timePickerPopWindows.dismiss();
            }

            @Override
            public void onConfirm(String startTime) {
                confirm(startTime);
            }
        });

        // First load, shown with the loading dialog; countType starts at 1, income.
        getEqOrderCount(countType);
    }

    private void initShopName() {
        // Nothing is written to the header when no shop info with a non-empty name is stored, so
        // the layout's own text remains.
        ShopInfoBean shopInfoBean = Hawk.get("ShopInfoBean");
        if (shopInfoBean != null && !TextUtils.isEmpty(shopInfoBean.getShopName())) {
            LoginDataBean loginDataBean = Hawk.get("LoginDataBean");

            String bShopName = shopInfoBean.getShopName();
            String staffName = loginDataBean != null ? loginDataBean.getStaffName() : null;
            // A main account sees the full shop name; any other account sees staff name then shop
            // name, but only when login data and a non-empty staff name exist.
            if (DuoFriendUtils.isMainAccount()) {
                shopName.setText(shopInfoBean.getShopName());
            }else {
                if (loginDataBean != null) {
                    // Long names are cut: a 15-character shop name keeps its first 11 characters
                    // and a 12-character staff name its first 9.
                    if (bShopName.length() > 10) {
                        bShopName = bShopName.substring(0, 11);
                    }
                    if (!TextUtils.isEmpty(staffName)) {
                        if (staffName.length() > 8) {
                            staffName = staffName.substring(0, 9);
                        }
                        // The staff name, characters 0 to its length, is drawn at the dp_18 size,
                        // followed by three spaces and the shop name.
                        shopName.setText(SpannableStringUtils.diffTextSize(staffName + "   " + bShopName, getResources().getDimensionPixelSize(R.dimen.dp_18), 0, staffName.length()));
                    }
                }
            }
        }

    }

    private void initRefresh() {
        //刷新
        smartRefreshLayout.setEnableRefresh(true);
        // The statistics are a single page, so only pull-to-refresh is enabled.
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // No dialog here because the refresh header already shows progress; every callback
                // of the request calls finishRefresh to close it.
                getEqOrderCount(countType, false);
            }
        });
    }

    /**
     * 刷新界面数据
     *
     * @param bean
     */
    private void updateDataView(OrderCountBean bean) {
        // Cleared so repeated responses do not stack rows; lists2 is cleared only inside the
        // trade-data branch below.
        lists.clear();
        listRes.clear();

        // Chooses the wording for income or refund mode; it goes into the print button, the list
        // title and the order summary.
        String refundOrIncome = "";
        if (bean != null) {
            if (countType == 1) { //收款
                refundOrIncome = "收入";
            } else { //退款
                refundOrIncome = "退款";
            }

            printButton.setText("打印" +refundOrIncome+"统计");
            printButton.setVisibility(View.VISIBLE);

            list1Title.setText(refundOrIncome+"方式");

            if (bean.getCountData() != null) {
                moneyCount.setText("共" + bean.getCountData().getPayCount() + "笔订单，合计"+refundOrIncome);
                moneyTotal.setText("¥ " + bean.getCountData().getPayMoney());

                // Rows appear in this order: WeChat, Alipay, the optional Yipay row, cash, member
                // stored-value card.
                lists.add(new KeyValueStringBean("微信支付", "¥ " + bean.getCountData().getWechatMoney()));
                listRes.add(R.drawable.statistics_wechat);

                lists.add(new KeyValueStringBean("支付宝", "¥ " + bean.getCountData().getAliPayMoney()));
                listRes.add(R.drawable.statistics_alipay);

                // Hawk's "yipay" defaults to 1, so the Yipay row appears only when 0 is stored;
                // each branch appends to both lists, keeping rows and icons aligned.
                if ((int) Hawk.get("yipay", 1) == 0) {
                    listRes.add(R.drawable.statistics_yipay);
                    lists.add(new KeyValueStringBean("翼支付", "¥ " + bean.getCountData().getYiPayMoney()));
                }

                lists.add(new KeyValueStringBean("现金", "¥ " + bean.getCountData().getCashMoney()));
                listRes.add(R.drawable.statistics_cash);

                lists.add(new KeyValueStringBean("会员储值卡", "¥ " + bean.getCountData().getMemberMoney()));
                listRes.add(R.drawable.statistics_member);
            }

            if (bean.getTradeData() != null) {
                // The title stays the same in both modes; in refund mode this section is hidden by
                // the switch handler.
                list2Title.setText("收入来源");
                List<OrderCountBean.TradeDataBean> list = bean.getTradeData();

                lists2.clear();
                listRes2.clear();
                // Three fixed icons cover the first three sources and one more is added per source
                // from index 3 on; with 5 sources that gives 3 + 2 = 5 icons.
                listRes2.add(R.drawable.statistics_from_pay);
                listRes2.add(R.drawable.statistics_member);
                listRes2.add(R.drawable.statistics_member_buy);
                for (int i = 0; i < list.size(); i++) {
                    OrderCountBean.TradeDataBean bb = list.get(i);
                    lists2.add(new KeyValueStringBean(bb.getModelDesc(), "¥ " + bb.getMoneyCount()));
                    if (i > 2) {
                        listRes2.add(R.drawable.statistics_from_pay);
                    }
                }


            }
        }

        // Both lists get new layout managers and adapters on every update instead of having
        // existing adapters notified.
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(this);
        layoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView1.setLayoutManager(layoutManager1);
        LogoKeyValueAdapter adapter1 = new LogoKeyValueAdapter(this, lists, listRes);
        recyclerView1.setAdapter(adapter1);

        LinearLayoutManager layoutManager2 = new LinearLayoutManager(this);
        layoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView2.setLayoutManager(layoutManager2);
        LogoKeyValueAdapter adapter2 = new LogoKeyValueAdapter(this, lists2, listRes2);
        recyclerView2.setAdapter(adapter2);
    }

    /**
     * 选择的时间
     *
     * @param startTime（yyyy-MM-dd）
     */
    private void confirm(String startTime) {
        // startTime arrives as yyyy-MM-dd; it is shown in the Chinese date form and the picker
        // closes before the new request.
        selectTime = startTime;

        dataSelectTextView.setText(TimeUtils.dash2Chinese(startTime));

        timePickerPopWindows.dismiss();

        // The request reads the date back from the text view just set, so the text must be updated
        // first.
        getEqOrderCount(countType);
    }


    /**
     * 获取交易统计
     *
     * @param countType
     */
    public void getEqOrderCount(int countType) {
        // Loads with the loading dialog shown.
        getEqOrderCount(countType, true);
    }

    public void getEqOrderCount(int countType, boolean isShowLoading) {
        // A TreeMap keeps the parameters in key order for getYiJIanSign, which signs the same map
        // that is then sent.
        TreeMap<String, Object> data = new TreeMap<>();

        // Shop and business ids come from values stored through HawkUtils; eqCode identifies this
        // device.
        data.put("busId", HawkUtils.getHawkData("childBusId"));
        data.put("countWay", countType); //统计方式， 1 按收款统计，2 按退款统计
        data.put("erpType", 0);
        data.put("eqCode", PhoneUtils.getDeviceUniqueID());

        data.put("shopId", HawkUtils.getHawkData("shopId"));
        // With empty date text no startTime is sent, and the server picks the day.
        if (!TextUtils.isEmpty(dataSelectTextView.getText().toString())) {
            data.put("startTime", TimeUtils.chinese2dash(dataSelectTextView.getText().toString())); //yyyy-MM-dd
        }


        // One dialog is created on first use and reused by every request; onDestroy dismisses it.
        if (loadingProgressDialog == null) {
            loadingProgressDialog = new LoadingProgressDialog(this, "加载中");
        }

        if (isShowLoading) {
            loadingProgressDialog.show();
        }

        String yiJIanSign = GT_API_Utils.getYiJIanSign(data);
        HttpCall.getApiService().getEqOrderCount(yiJIanSign, data)
                .compose(ResultTransformer.transformer())
                .subscribe(new BaseObserver<OrderCountBean>() {
                    @Override
                    public void onSuccess(OrderCountBean orderCountBean) {
                        // The response can arrive after the screen has closed; skipping the UI
                        // work then avoids touching views of a destroyed activity.
                        if (isDestroyed()) {
                            return;
                        }
                        // A null body leaves the earlier figures and the saved bean as they are,
                        // but still ends the refresh and dialog.
                        if (orderCountBean != null) {
                            dataLinearLayout.setVisibility(View.VISIBLE);
                            updateDataView(orderCountBean);
                            TradeStaticActivity.this.orderCountBean = orderCountBean;
                        }

                        if (smartRefreshLayout != null) {
                            smartRefreshLayout.finishRefresh();
                        }

                        if (loadingProgressDialog != null) {
                            loadingProgressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isDestroyed()) {
                            return;
                        }
                        // Errors only set the loading layout's error text; figures from an earlier
                        // success stay visible.
                        loadingLayout.setErrorText("加载数据出错");

                        if (smartRefreshLayout != null) {
                            smartRefreshLayout.finishRefresh();
                        }

                        if (loadingProgressDialog != null) {
                            loadingProgressDialog.dismiss();
                        }

                        // The base observer's handling runs after the screen's own cleanup.
                        super.onError(e);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        if (isDestroyed()) {
                            return;
                        }
                        // The server's message is appended to the error text.
                        loadingLayout.setErrorText("加载数据出错:" + msg);

                        if (smartRefreshLayout != null) {
                            smartRefreshLayout.finishRefresh();
                        }

                        if (loadingProgressDialog != null) {
                            loadingProgressDialog.dismiss();
                        }

                        super.onFailure(code, msg);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Dismisses a dialog that may still be open, so its window does not outlive the activity.
        if (loadingProgressDialog != null) {
            loadingProgressDialog.dismiss();
        }
        super.onDestroy();
    }

    @OnClick({R.id.dateSelect,
            R.id.printButton,
    })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.dateSelect:
                // The picker opens on the current date and time; Calendar.MONTH counts from 0,
                // hence the + 1.
                Calendar calendar = Calendar.getInstance();

                timePickerPopWindows.gotoTimePickerPopupWindow(list1Title,
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH) + 1,
                        calendar.get(Calendar.DAY_OF_MONTH),
                        calendar.get(Calendar.HOUR_OF_DAY),
                        calendar.get(Calendar.MINUTE));
                break;
            case R.id.printButton:
                // Printing needs a date on screen; three print paths follow, chosen by product
                // type and OEM build.
                if (!TextUtils.isEmpty(dataSelectTextView.getText().toString())) {
                    // The first two paths print the saved response and do nothing while it is
                    // null; the date goes in its Chinese form.
                    if (Constant.product.equals(BaseConstant.PRODUCTS[3])) {
                        if (orderCountBean != null) {
                            boolean isIncome;
                            isIncome = countType == 1 ? true : false;
                            PrinterConnectService.printPayMoneyStatistics(isIncome, orderCountBean, dataSelectTextView.getText().toString());
                        }
                    } else {
                        if (BaseConstant.isOemPax()) {
                            if (orderCountBean != null) {
                                boolean isIncome;
                                isIncome = countType == 1 ? true : false;
                                PaxPrintHelper.printPayMoneyStatistics(this, isIncome, orderCountBean, dataSelectTextView.getText().toString());
                            }
                        } else {
                            // The third path passes only the mode, 1 or 2, and the date in
                            // yyyy-MM-dd form, so it works without a saved response.
                            YiPrinterUtils.printSituation(this,
                                    countType == 1 ? 1 : 2,
                                    TimeUtils.chinese2dash(dataSelectTextView.getText().toString()));
                        }

                    }
                }
                break;
        }
    }

}
