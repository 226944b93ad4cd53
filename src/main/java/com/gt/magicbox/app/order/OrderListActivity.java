/*
 * Shows one paged list for whichever of two tabs is checked: cashier orders or POS
 * pre-authorisations. onCreate wires the title button, the list, the tabs, pull-to-refresh,
 * load-more and two RxBus reload events, then loads page 1. load(n) sends a signed page request
 * for the current tab, and its success handler either replaces or extends two parallel lists:
 * records, holding the beans, and rows, holding their display rows. A tap uses its position in
 * rows to pick the bean in records, so the two lists must stay index-aligned. Because auth and
 * page are shared with every pending request, a response for a tab no longer shown is dropped.
 */
package com.gt.magicbox.app.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gt.magicbox.R;
import com.gt.magicbox.app.TradeStaticActivity;
import com.gt.magicbox.app.order.auth_order.AuthOrderInfoActivity;
import com.gt.magicbox.base.BaseActivity;
import com.gt.magicbox.base.recyclerview.BaseRecyclerAdapter;
import com.gt.magicbox.bean.AuthOrderListBean;
import com.gt.magicbox.bean.KeyValueStringBean;
import com.gt.magicbox.bean.OrderListBean;
import com.gt.magicbox.bean.UpdateAuthOrderListUIBean;
import com.gt.magicbox.bean.UpdateOrderListUIBean;
import com.gt.magicbox.http.retrofit.HttpCall;
import com.gt.magicbox.http.rxjava.observable.ResultTransformer;
import com.gt.magicbox.http.rxjava.observer.BaseObserver;
import com.gt.magicbox.order.ReturnMoneyActivity;
import com.gt.magicbox.order.widget.KeyValueAdapter;
import com.gt.magicbox.utils.DoubleCalcUtils;
import com.gt.magicbox.utils.GT_API_Utils;
import com.gt.magicbox.utils.HawkUtils;
import com.gt.magicbox.utils.RxBus;
import com.gt.magicbox.utils.commonutil.TimeUtils;
import com.gt.magicbox.utils.commonutil.ToastUtil;
import com.orhanobut.hawk.Hawk;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

/**
 * The shop's cashier orders (getOrderList) or its POS pre-authorisations (getAuthOrderList),
 * newest first, a page at a time. A paid order opens its refund, a pre-authorisation its detail;
 * the title bar's 统计 opens the day's trade statistics. A refund or a void reloads the list.
 */
public class OrderListActivity extends BaseActivity {
    /**
     * Both the page size asked for and the end-of-list test: a page shorter than this stops
     * load-more.
     */
    static final int PAGE_SIZE = 10;
    /**
     * Indexed by the order's type code through state(); a code outside 0..5 shows as an empty
     * string, e.g. type 2 gives 现金.
     */
    static final String[] PAY_TYPES = {"微信支付", "支付宝", "现金", "会员储值卡", "翼支付", "银行卡"};
    static final String[] STATES = {"未支付", "已支付", "已退款"};
    static final String[] AUTH_STATES = {"未预授权", "预授权", "预授权撤销", "预授权完成"};
    private SmartRefreshLayout smartRefreshLayout;
    private KeyValueAdapter adapter;
    /**
     * records.get(i) is the bean behind rows.get(i); both are only filled or cleared together in
     * the success handler.
     */
    private final List<Object> records = new ArrayList<>();
    private final List<KeyValueStringBean> rows = new ArrayList<>();
    /**
     * Holds the two RxBus subscriptions so onDestroy can end them.
     */
    private final CompositeDisposable updates = new CompositeDisposable();
    /**
     * True while the pre-authorisation tab is checked; it starts false, so the first list is the
     * order list.
     */
    private boolean auth;
    /**
     * The last page loaded successfully; a failed load leaves it unchanged, so load-more retries
     * the same next page.
     */
    private int page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);
        setToolBarTitle("订单列表");
        print.setText("统计");
        print.setVisibility(View.VISIBLE);
        print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(OrderListActivity.this, TradeStaticActivity.class));
            }
        });
        RecyclerView list = findViewById(R.id.recyclerView);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new KeyValueAdapter(this, rows);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, Object item, int position) {
                // Valid only because rows and records share indexes; the adapter's item is
                // ignored.
                open(records.get(position));
            }
        });
        list.setAdapter(adapter);
        ((RadioGroup) findViewById(R.id.orderListTabs)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than orderListAuth means the order tab; every switch
                // restarts at page 1.
                auth = checkedId == R.id.orderListAuth;
                load(1);
            }
        });
        smartRefreshLayout = findViewById(R.id.smartRefreshLayout);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                load(1);
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                load(page + 1);
            }
        });
        // A refund event and a void event both reload page 1 of whichever tab is shown at that
        // moment.
        Consumer<Object> reload = new Consumer<Object>() {
            @Override
            public void accept(Object event) {
                load(1);
            }
        };
        updates.add(RxBus.get().toObservable(UpdateOrderListUIBean.class).subscribe(reload));
        updates.add(RxBus.get().toObservable(UpdateAuthOrderListUIBean.class).subscribe(reload));
        load(1);
    }

    private void open(Object record) {
        if (record instanceof AuthOrderListBean.RecordsBean) {
            startActivity(new Intent(this, AuthOrderInfoActivity.class).putExtra("RecordsBean", (Serializable) record)
                    .putExtra("type", AuthOrderInfoActivity.TYPE_ORDER_INFO));
        } else if (((OrderListBean.RecordsBean) record).getStatus() == 1) {
            startActivity(new Intent(this, ReturnMoneyActivity.class).putExtra("RecordsBean", (Serializable) record));
        } else {
            // For example status 2 shows 订单已退款，不能退款; a status outside STATES leaves the state word
            // empty.
            ToastUtil.getInstance().showToast("订单" + state(STATES, ((OrderListBean.RecordsBean) record).getStatus()) + "，不能退款");
        }
    }

    /** Loads page next (1 starts the list again) of the tab shown. */
    private void load(final int next) {
        // Captured when the request is made, so onSuccess can tell whether the user switched tabs
        // while it was in flight.
        final boolean forAuth = auth;
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("busId", HawkUtils.getHawkData("busId"));
        map.put("shopId", HawkUtils.getHawkData("shopId"));
        // current is the 1-based page number; 1 also means the list is rebuilt on success.
        map.put("current", next);
        map.put("size", PAGE_SIZE);
        // Signed over the same sorted map that is sent.
        String sign = GT_API_Utils.getYiJIanSign(map);
        String token = Hawk.get("token", "");
        // Typed Observable<?> so one observer serves both tabs; onSuccess casts the data by
        // forAuth, so each branch's transformer type must match its call.
        Observable<?> call = forAuth
                ? HttpCall.getApiService().getAuthOrderList(sign, token, map).compose(ResultTransformer.<AuthOrderListBean>transformer())
                : HttpCall.getApiService().getOrderList(sign, token, map).compose(ResultTransformer.<OrderListBean>transformer());
        call.compose(bindUtilDestroy()).subscribe(new BaseObserver<Object>() {
            @Override
            protected void onSuccess(Object data) {
                // A response for the other tab would mix the two record kinds in records, so it is
                // dropped without touching the refresh state.
                if (forAuth != auth) {
                    return;
                }
                List<?> pageRecords = forAuth ? ((AuthOrderListBean) data).getRecords() : ((OrderListBean) data).getRecords();
                // Page 1 replaces the list and re-enables load-more, which an earlier short page
                // may have switched off.
                if (next == 1) {
                    records.clear();
                    rows.clear();
                    smartRefreshLayout.resetNoMoreData();
                }
                // page advances only here, after a successful response.
                page = next;
                for (Object record : pageRecords) {
                    records.add(record);
                    rows.add(row(record));
                }
                adapter.setData(rows);
                smartRefreshLayout.finishRefresh();
                // For example 7 records on page 3 ends load-more; exactly 10 keeps it on, so a
                // last full page needs one more, empty request before it stops.
                if (pageRecords.size() < PAGE_SIZE) {
                    smartRefreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    smartRefreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Both are finished as failed because load does not know whether a refresh or a
                // load-more started it; BaseObserver then handles e.
                smartRefreshLayout.finishRefresh(false);
                smartRefreshLayout.finishLoadMore(false);
                super.onError(e);
            }
        });
    }

    /** An order's row: its state, then money, payment kind, number and time. */
    static KeyValueStringBean row(Object record) {
        // A pre-authorisation row always names 银行卡预授权 and formats createTime from milliseconds,
        // while an order row shows its payment kind and prints payTime as received.
        if (record instanceof AuthOrderListBean.RecordsBean) {
            AuthOrderListBean.RecordsBean a = (AuthOrderListBean.RecordsBean) record;
            return new KeyValueStringBean(state(AUTH_STATES, a.getAuthStatus()), "¥" + DoubleCalcUtils.getNoDotZeroDoubleString(a.getAuthMoney())
                    + " 银行卡预授权\n" + a.getMbOrderNo() + "\n" + TimeUtils.millis2String(a.getCreateTime()));
        }
        OrderListBean.RecordsBean o = (OrderListBean.RecordsBean) record;
        return new KeyValueStringBean(state(STATES, o.getStatus()), "¥" + DoubleCalcUtils.getNoDotZeroDoubleString(o.getMoney())
                + " " + state(PAY_TYPES, o.getType()) + "\n" + o.getOrderNo() + "\n" + o.getPayTime());
    }

    private static String state(String[] names, int index) {
        // Guards both ends, so a negative or too-large code gives "" instead of an exception; for
        // example state(STATES, 3) gives "".
        return index >= 0 && index < names.length ? names[index] : "";
    }

    @Override
    protected void onDestroy() {
        // Ends the RxBus subscriptions so reload events no longer reach this activity once it is
        // destroyed.
        updates.dispose();
        super.onDestroy();
    }
}
