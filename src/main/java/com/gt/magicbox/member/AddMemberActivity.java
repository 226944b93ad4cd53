/*
 * onCreate asks once for the card types and staff of the business and shop and keeps the answer in
 * info. The two pickers build their dialog items from info when tapped, so they are empty until
 * the answer arrives. Confirm checks the phone and the card, then packs the card ids, the phone
 * and the optional staff member into a ReceiveMemberCardBean for NewCodePayActivity, with the card
 * price as the amount.
 */
package com.gt.magicbox.member;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gt.magicbox.R;
import com.gt.magicbox.base.BaseActivity;
import com.gt.magicbox.bean.CardTypeInfoBean;
import com.gt.magicbox.bean.ReceiveMemberCardBean;
import com.gt.magicbox.http.retrofit.HttpCall;
import com.gt.magicbox.http.rxjava.observable.ResultTransformer;
import com.gt.magicbox.http.rxjava.observer.BaseObserver;
import com.gt.magicbox.pay.new_pay.NewCodePayActivity;
import com.gt.magicbox.utils.GT_API_Utils;
import com.gt.magicbox.utils.HawkUtils;
import com.gt.magicbox.utils.commonutil.ToastUtil;
import com.orhanobut.hawk.Hawk;

import java.util.List;
import java.util.TreeMap;

/**
 * 开卡: a new member's phone, the card they take and the staff member credited. The card is paid
 * on the payment screen (NewCodePayActivity.TYPE_MEMBER_BUY_CARD), a free one at ¥0, and claimed
 * once paid.
 */
public class AddMemberActivity extends BaseActivity {
    private EditText phone;
    /**
     * Null until the request succeeds, because only onSuccess assigns it.
     */
    private CardTypeInfoBean info;
    /**
     * Must be chosen before confirming.
     */
    private CardTypeInfoBean.CardTypesBean cardType;
    /**
     * Optional: when none is chosen, staff id 0 and an empty name are sent.
     */
    private CardTypeInfoBean.StaffListBean staff;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_member);
        setToolBarTitle("开卡");
        phone = findViewById(R.id.addMemberPhone);
        final TextView cardTypeText = findViewById(R.id.addMemberCardType);
        final TextView staffText = findViewById(R.id.addMemberStaff);
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("busId", HawkUtils.getHawkData("busId"));
        map.put("shopId", HawkUtils.getVariantsShopId());
        // Nothing here handles failure, so on failure info stays null and both pickers open
        // without items.
        HttpCall.getApiService().findCardTypeInfo(GT_API_Utils.getYiJIanSign(map), Hawk.get("token", ""), map)
                .compose(ResultTransformer.<CardTypeInfoBean>transformer())
                .subscribe(new BaseObserver<CardTypeInfoBean>() {
                    @Override
                    protected void onSuccess(CardTypeInfoBean bean) {
                        info = bean;
                    }
                });
        cardTypeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final List<CardTypeInfoBean.CardTypesBean> types = info == null ? null : info.getCardTypes();
                // The length is 0 when there are no types, so the loop never touches types. Each
                // label reads ctName（gradeName） ¥price.
                String[] names = new String[types == null ? 0 : types.size()];
                for (int i = 0; i < names.length; i++) {
                    names[i] = types.get(i).getCtName() + "（" + types.get(i).getGradeName() + "） ¥" + types.get(i).getPrice();
                }
                choose("选择会员卡", names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the index in names, and names was built in the same order as
                        // types, so both point at the same card.
                        cardType = types.get(which);
                        cardTypeText.setText(names[which]);
                    }
                });
            }
        });
        staffText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final List<CardTypeInfoBean.StaffListBean> people = info == null ? null : info.getStaffList();
                // Built the same way as the card labels, so which also indexes people.
                final String[] names = new String[people == null ? 0 : people.size()];
                for (int i = 0; i < names.length; i++) {
                    names[i] = people.get(i).getRealName();
                }
                choose("选择推荐人", names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        staff = people.get(which);
                        staffText.setText(names[which]);
                    }
                });
            }
        });
        findViewById(R.id.addMemberConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCard();
            }
        });
    }

    /**
     * The listener receives the index of the tapped item in names.
     */
    private void choose(String title, String[] names, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(this).setTitle(title).setItems(names, listener).show();
    }

    private void openCard() {
        String number = phone.getText().toString().trim();
        // Accepts exactly 11 digits starting with 1: "12345678901" passes, while "2345678901" and
        // numbers with a "+86" prefix fail.
        if (!number.matches("1\\d{10}")) {
            ToastUtil.getInstance().showToast("请输入正确的手机号");
            return;
        }
        if (cardType == null) {
            ToastUtil.getInstance().showToast("请选择会员卡");
            return;
        }
        Intent intent = new Intent(this, NewCodePayActivity.class);
        intent.putExtra("customerType", NewCodePayActivity.TYPE_MEMBER_BUY_CARD);
        // The card price becomes the amount to pay, so a free card goes to the payment screen at
        // ¥0.
        intent.putExtra("money", cardType.getPrice());
        intent.putExtra("receiveMemberCardBean", new ReceiveMemberCardBean(cardType.getCtId(), cardType.getGtId(), number,
                staff == null ? 0 : staff.getStaffId(), staff == null ? "" : staff.getRealName()));
        startActivity(intent);
    }
}
