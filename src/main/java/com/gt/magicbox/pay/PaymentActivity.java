/*
 * Turns a typed amount into an order and hands it to NewCodePayActivity, optionally tied to a
 * member card from the Intent and, on Pax, to a chosen shop and recommending staff member. collect
 * creates the order through CodePayFragment.newOrder. Once the order exists, it starts the payment
 * screen with the order number, id, amount, member and recommender, then clears the field. The
 * member look-up path opens RecognitionActivity with the current amount instead. The static
 * helpers amountField, amountOf and showMember are also used by other screens, such as the cash
 * page, so changes to them reach beyond this activity.
 */
package com.gt.magicbox.pay;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gt.baselib.utils.BaseToast;
import com.gt.magicbox.R;
import com.gt.magicbox.base.BaseActivity;
import com.gt.magicbox.base.BaseConstant;
import com.gt.magicbox.bean.CardTypeInfoBean;
import com.gt.magicbox.bean.MemberNfcBean;
import com.gt.magicbox.bean.NewMemberInfoBean;
import com.gt.magicbox.bean.QRCodeBitmapBean;
import com.gt.magicbox.bean.ShiftStaffBean;
import com.gt.magicbox.bean.ShopInfoBean;
import com.gt.magicbox.exchange.ExchangeChooseDialog;
import com.gt.magicbox.http.retrofit.HttpCall;
import com.gt.magicbox.http.rxjava.observable.ResultTransformer;
import com.gt.magicbox.http.rxjava.observer.BaseObserver;
import com.gt.magicbox.login.v2.LoginModel;
import com.gt.magicbox.pay.new_pay.CodePayFragment;
import com.gt.magicbox.pay.new_pay.NewCodePayActivity;
import com.gt.magicbox.pay.print.PaxMorePop;
import com.gt.magicbox.utils.CashierInputFilter;
import com.gt.magicbox.utils.GT_API_Utils;
import com.gt.magicbox.utils.HawkUtils;
import com.orhanobut.hawk.Hawk;
import com.yzq.keyboard.KeyBoardDialogUtils;

import java.util.List;
import java.util.TreeMap;

/**
 * The cash register: the amount typed on the number keyboard becomes an order, paid on the payment
 * screen, or a member's checkout (会员收银, after the member look-up). Extras: type 0 from the
 * workbench, or 10 with the member's card (memberInfoBean) to collect from that member. On Pax the
 * shop and the recommending staff member can be chosen, and 更多 opens the Pax menu (orders, members,
 * coupons, shift, settings).
 */
public class PaymentActivity extends BaseActivity {
    LinearLayout appPaymentPaxLayout;
    TextView paxSelectNo;
    TextView paxRecommended;
    ImageView paxDelNo;
    ImageView paxDelRecommended;
    private EditText money;
    /**
     * Set only from the starting Intent; when present, the order is paid as a member payment and
     * the member look-up button is hidden.
     */
    private MemberNfcBean member;
    /**
     * null means the default shop: collect and the staff query then fall back to
     * HawkUtils.getVariantsShopId, and collect also falls back to the stored shop name.
     */
    private ShopInfoBean.ShopsEntity shop;
    /**
     * The recommending staff member chosen on Pax, passed to the payment screen as is, so null is
     * sent when none was chosen.
     */
    private CardTypeInfoBean.StaffListBean recommended;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        setToolBarTitle("收银");
        NewMemberInfoBean memberInfo = (NewMemberInfoBean) getIntent().getSerializableExtra("memberInfoBean");
        // Both conditions are needed: TYPE_MEMBER_PAY without a member bean, or a bean with any
        // other type, leaves the screen in plain cashier mode.
        if (getIntent().getIntExtra("type", 0) == NewCodePayActivity.TYPE_MEMBER_PAY && memberInfo != null) {
            member = MemberNfcBean.of(memberInfo.getData());
            showMember(this, member);
        }
        money = findViewById(R.id.paymentMoney);
        // mKeyBoardDialogUtils is inherited from BaseActivity; the field has to be found first
        // because amountField attaches the filter and keyboard to it.
        amountField(money, mKeyBoardDialogUtils);
        appPaymentPaxLayout.setVisibility(BaseConstant.isOemPax() ? View.VISIBLE : View.GONE);
        findViewById(R.id.paymentConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collect();
            }
        });
        // without a member of its own the cashier looks one up: to check out the amount, or without
        // one to open the member's card
        View memberPay = findViewById(R.id.paymentMemberPay);
        memberPay.setVisibility(member == null ? View.VISIBLE : View.GONE);
        memberPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lookUpMember();
            }
        });
        findViewById(R.id.app_payment_pax_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PaxMorePop.getInstance().initPop(PaymentActivity.this, v, new PaxMorePop.MemberItemClick() {
                    @Override
                    public void memberClick() {
                        lookUpMember();
                    }
                });
            }
        });
    }

    private void lookUpMember() {
        // With an amount such as 25.5, RecognitionActivity gets TYPE_MEMBER_PAY and orderMoney
        // 25.5; with an empty or zero field it gets type 0 and orderMoney 0.
        double amount = amountOf(money);
        startActivity(new Intent(PaymentActivity.this, RecognitionActivity.class).putExtra("orderMoney", amount)
                .putExtra("type", amount > 0 ? RecognitionActivity.TYPE_MEMBER_PAY : 0));
    }

    /** The member line of this layout, shown. */
    public static void showMember(BaseActivity screen, MemberNfcBean member) {
        TextView memberText = screen.findViewById(R.id.paymentMember);
        // The card balance is shown exactly as getMoney returns it, with no rounding or formatting
        // here.
        memberText.setText("会员：" + member.getNickName() + "（" + member.getCardNo() + "）储值卡余额 ¥" + member.getMoney());
        memberText.setVisibility(View.VISIBLE);
    }

    /** An amount field typed on the number keyboard, up to 50000. */
    public static void amountField(final EditText money, final KeyBoardDialogUtils keyboard) {
        // CashierInputFilter with 50000 caps what can be typed, and the same cap applies to every
        // field set up through this helper, including the cash received.
        money.setFilters(new InputFilter[]{new CashierInputFilter(50000d)});
        money.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                keyboard.show(money);
                // Returning false lets the EditText handle the touch as well. The keyboard is
                // asked to show on every touch event (down, move, up), not only once per tap.
                return false;
            }
        });
    }

    /** The amount typed, 0 when there is none. */
    public static double amountOf(EditText money) {
        // An empty field or text such as "." throws NumberFormatException and counts as 0, so
        // callers treat it like no amount.
        try {
            return Double.parseDouble(money.getText().toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void collect() {
        double amount = amountOf(money);
        // Rejects 0 and negative amounts as well as an empty field, so no order is created without
        // a real amount.
        if (amount <= 0) {
            BaseToast.getInstance().showToast(this, "请输入金额", Toast.LENGTH_SHORT).show();
            return;
        }
        // A final copy is needed inside the callback; the same value is sent as both money and
        // orderMoney to the payment screen.
        final double orderMoney = amount;
        // 1 is passed as newOrder's second argument; the shop id and name come from the chosen
        // shop, or from the stored defaults when none is chosen.
        CodePayFragment.newOrder(orderMoney, 1, shop == null ? HawkUtils.getVariantsShopId() : shop.getId(),
                shop == null ? Hawk.get("shopName", "") : shop.getBusinessName())
                .subscribe(new BaseObserver<QRCodeBitmapBean>() {
                    @Override
                    protected void onSuccess(QRCodeBitmapBean order) {
                        Intent intent = new Intent(PaymentActivity.this, NewCodePayActivity.class);
                        intent.putExtra("orderNo", order.orderNo);
                        intent.putExtra("orderId", order.orderId);
                        intent.putExtra("money", orderMoney);
                        intent.putExtra("orderMoney", orderMoney);
                        intent.putExtra("customerType", member == null ? NewCodePayActivity.TYPE_PAY : NewCodePayActivity.TYPE_MEMBER_PAY);
                        intent.putExtra("MemberNfcBean", member);
                        intent.putExtra("CardTypeInfoBean.StaffListBean", recommended);
                        startActivity(intent);
                        // The field is cleared only after the order exists, so a failed request
                        // keeps the typed amount for another try.
                        money.setText("");
                    }
                });
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.app_payment_pax_select_shop:
                // Each tap queries the shop list again and lists the names in the same order, so
                // the tapped index picks the matching entry of that same list.
                new LoginModel().queryShop().subscribe(new BaseObserver<List<ShopInfoBean.ShopsEntity>>() {
                    @Override
                    protected void onSuccess(final List<ShopInfoBean.ShopsEntity> shops) {
                        String[] names = new String[shops.size()];
                        for (int i = 0; i < names.length; i++) {
                            names[i] = shops.get(i).getBusinessName();
                        }
                        new AlertDialog.Builder(PaymentActivity.this).setTitle("选择门店")
                                .setItems(names, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        shop = shops.get(which);
                                        paxSelectNo.setText(shop.getBusinessName());
                                    }
                                }).show();
                    }
                });
                break;
            case R.id.pax_del_no:
                shop = null;
                paxSelectNo.setText("");
                break;
            case R.id.app_payment_pax_recommended:
                TreeMap<String, Object> map = new TreeMap<>();
                map.put("busId", HawkUtils.getHawkData("busId"));
                // Staff are listed for the shop chosen here, so choosing a shop first changes whom
                // the recommender dialog offers.
                map.put("shopId", shop == null ? HawkUtils.getVariantsShopId() : shop.getId());
                HttpCall.getApiService().getShiftStaff(GT_API_Utils.getYiJIanSign(map), Hawk.get("token", ""), map)
                        .compose(ResultTransformer.<List<ShiftStaffBean>>transformer())
                        .subscribe(new BaseObserver<List<ShiftStaffBean>>() {
                            @Override
                            protected void onSuccess(List<ShiftStaffBean> staff) {
                                ExchangeChooseDialog dialog = new ExchangeChooseDialog(PaymentActivity.this, staff, new ExchangeChooseDialog.OnChooseListener() {
                                    @Override
                                    public void onChoose(ShiftStaffBean person) {
                                        // Converts the chosen shift staff member into the
                                        // StaffListBean shape that is later passed to
                                        // NewCodePayActivity.
                                        recommended = new CardTypeInfoBean.StaffListBean(person.getStaffId(), person.getName());
                                        paxRecommended.setText(person.getName());
                                    }
                                });
                                // The title is set after show, once the dialog has created its
                                // views; before show, the lookup could find no view.
                                dialog.show();
                                ((TextView) dialog.findViewById(R.id.exchange_dialog_choose_name)).setText("请选择推荐人");
                            }
                        });
                break;
            case R.id.pax_del_recommended:
                // With the recommender cleared, null goes to the payment screen on the next order.
                recommended = null;
                paxRecommended.setText("");
                break;
        }
    }
}
