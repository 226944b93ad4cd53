/*
 * Makes one signed request for the business's consumption records. On success it turns each record
 * into a two-line text row and shows the rows in a plain ArrayAdapter. Before the answer arrives,
 * and when the list is empty, the ListView shows its empty view instead. The request runs only
 * from onCreate, so the list is not refreshed while the screen stays open.
 */
package com.gt.magicbox.member;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.gt.magicbox.R;
import com.gt.magicbox.base.BaseActivity;
import com.gt.magicbox.bean.MemberConsumeBean;
import com.gt.magicbox.http.retrofit.HttpCall;
import com.gt.magicbox.http.rxjava.observable.ResultTransformer;
import com.gt.magicbox.http.rxjava.observer.BaseObserver;
import com.gt.magicbox.utils.DoubleCalcUtils;
import com.gt.magicbox.utils.GT_API_Utils;
import com.gt.magicbox.utils.HawkUtils;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * 历史消费记录: the members' consumption of the business, newest first (visits and points deducted,
 * orders paid as a member).
 */
public class MemberConsumeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_consume);
        setToolBarTitle("历史消费记录");
        final ListView list = findViewById(R.id.memberConsumeList);
        // A ListView without an adapter or with no rows shows this view instead.
        list.setEmptyView(findViewById(R.id.memberConsumeEmpty));
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("busId", HawkUtils.getHawkData("busId"));
        HttpCall.getApiService().memberConsumeList(GT_API_Utils.getYiJIanSign(map), Hawk.get("token", ""), map)
                .compose(ResultTransformer.<List<MemberConsumeBean>>transformer())
                .subscribe(new BaseObserver<List<MemberConsumeBean>>() {
                    @Override
                    protected void onSuccess(List<MemberConsumeBean> records) {
                        List<String> rows = new ArrayList<>();
                        for (MemberConsumeBean r : records) {
                            // The amount is formatted once and reused by every kind of record.
                            String amount = DoubleCalcUtils.getNoDotZeroDoubleString(r.getAmount());
                            // The kind chooses the wording: "frequency" with amount 3 gives "扣次 3
                            // 次", "integral" with 50 gives "积分抵扣 50", and any other kind,
                            // including null, gives "消费 ¥" followed by the amount.
                            String what = "frequency".equals(r.getKind()) ? "扣次 " + amount + " 次"
                                    : "integral".equals(r.getKind()) ? "积分抵扣 " + amount : "消费 ¥" + amount;
                            // Each row puts the member and card number on the first line and the
                            // time on the second.
                            rows.add(r.getNickName() + "（" + r.getCardNo() + "）  " + what + "\n" + r.getTime());
                        }
                        list.setAdapter(new ArrayAdapter<>(MemberConsumeActivity.this, android.R.layout.simple_list_item_1, rows));
                    }
                });
    }
}
