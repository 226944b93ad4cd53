/*
 * An Android screen where a cashier applies a member's benefits to an order, then hands off or
 * settles payment. It reads the member and order amount from the Intent and starts three requests:
 * the member profile, the points rule and the fen coin rule. The profile leads to the card
 * request. The card request builds the card discount, fen coin and points switches, then loads
 * coupons into a single-choice list. Every switch flip or coupon click reruns
 * calcPaidInAmountMoney, which stores each discount in its own field. On confirm, a positive
 * payable amount opens the code-pay screen; a zero amount is settled here with a pre-order request
 * followed by a member-pay request.
 */
package com.gt.magicbox.app.member;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.gt.baselib.utils.BaseToast;
import com.gt.magicbox.R;
import com.gt.magicbox.base.BaseActivity;
import com.gt.magicbox.bean.CheckMemberBean;
import com.gt.magicbox.bean.CouponDetailBean;
import com.gt.magicbox.bean.DiscountCardBean;
import com.gt.magicbox.bean.DuofenCardInfoOutVOList;
import com.gt.magicbox.bean.FancoinBean;
import com.gt.magicbox.bean.FenCoinRule;
import com.gt.magicbox.bean.JiFenRuleBean;
import com.gt.magicbox.bean.MemberNfcBean;
import com.gt.magicbox.bean.QRCodeBitmapBean;
import com.gt.magicbox.bean.UseCouponArgBean;
import com.gt.magicbox.http.BaseResponse;
import com.gt.magicbox.http.retrofit.HttpCall;
import com.gt.magicbox.http.rxjava.observable.ResultTransformer;
import com.gt.magicbox.http.rxjava.observable.RetryWhenTransformer;
import com.gt.magicbox.http.rxjava.observer.BaseObserver;
import com.gt.magicbox.pay.PayResultActivity;
import com.gt.magicbox.pay.new_pay.NewCodePayActivity;
import com.gt.magicbox.utils.DoubleCalcUtils;
import com.gt.magicbox.utils.GT_API_Utils;
import com.gt.magicbox.utils.HawkUtils;
import com.gt.magicbox.utils.TreeMapHelper;
import com.gt.magicbox.utils.commonutil.LogUtils;
import com.gt.magicbox.utils.commonutil.PhoneUtils;
import com.gt.magicbox.utils.commonutil.Utils;
import com.gt.magicbox.widget.LoadingProgressDialog;
import com.gt.magicbox.widget.PopupWindows;
import com.orhanobut.hawk.Hawk;
import com.suke.widget.SwitchButton;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * Fields hold both the widgets built at run time and the running discount results that confirmPay
 * and newMemberPay later read, so any change to a discount step must keep those fields in step
 * with the screen.
 */
public class MemberVerActivity extends BaseActivity {

    @BindView(R.id.nickName)
    TextView nickName;
    @BindView(R.id.phone)
    TextView phone;
    @BindView(R.id.headLogo)
    ImageView headLogo;
    @BindView(R.id.realPay)
    TextView realPay;
    @BindView(R.id.discountMoneyTextView)
    TextView discountMoneyTextView;
    @BindView(R.id.confirmPay)
    Button confirmPay;
    @BindView(R.id.parentView)
    LinearLayout parentView;
    @BindView(R.id.choseTextView)
    TextView choseTextView;
    /**
     * Created in preOrder and then reused by newMemberPay and useCoupon, each of which dismisses
     * it when its request ends.
     */
    private LoadingProgressDialog loadingProgressDialog;
    /**
     * These widgets come from part_member_discount and stay null until addMemberDiscountView runs
     * after the card request succeeds. The tip helpers check them for null; calculateFenbi and
     * calculateJiFen do not, and are only reached once a switch from that layout is on.
     */
    private TextView discountTitle;
    private TextView discountTip;
    private SwitchButton discountSwitchButton;
    private SwitchButton fenbiSwitchButton;
    private TextView fenbiTitle;
    private TextView fenbiTip;
    private RelativeLayout fenbiLayout;
    private TextView integralTitle;
    private TextView integralTip;
    private SwitchButton integralSwitchButton;
    private RelativeLayout discountLayout;
    private TextView discountRedTextView;
    private TextView integralRedTextView;
    private TextView fenbiRedTextView;
    private EditText moneyEditText;
    /**
     * Read once from the Intent in onCreate, with 0 as the fallback, and treated as fixed
     * afterwards; every discount is measured against it.
     */
    private double orderMoney;
    // 订单实付金额
    private double paidInAmountMoney = 0;
    /**
     * Set only in the card response; while it is null the confirm button stays disabled and no
     * discount section exists.
     */
    private DiscountCardBean discountCardBean;
    private boolean isUseDiscountCard; // 是否使用会员折扣
    private boolean isUseCoupon; // 是否使用优惠券
    private boolean isUseFenbi; // 是否使用粉币
    private boolean isUseIntegral;// 是否使用积分
    private double discountMoney = 0; // 优惠总金额
    private double discountCardMoney = 0;   // 会员折扣金额
    private double discountCouponMoney = 0; // 优惠券优惠金额
    private double fenbiMoney;  // 粉币用了多少钱
    private double fenbiNum;  // 粉币折算的数量
    private double jifenMoney = 0;  // 积分用了多少钱
    private int jifenNum;   // 使用积分数量
    private int useCouponNum; // 使用优惠券的数量
    private int couponType; // 优惠券计算方式：-1未使用，0折扣，1满减，2无门槛减现
    /**
     * Supplied by the caller; the two rule responses overwrite its points total and fen coin
     * balance.
     */
    private MemberNfcBean memberNfcBean;
    private FancoinBean fancoinBean;
    private CheckMemberBean checkMemberBean;
    private JiFenRuleBean jiFenRuleBean;
    private FenCoinRule fenCoinRule;
    /**
     * Records whether the previous row click ended with a coupon applied; the click handler uses
     * it to decide whether to redraw the list.
     */
    private boolean lastCanUseCoupon = false;
    /**
     * Filled from the pre-order response and forwarded to the result screen.
     */
    private long orderId;
    /**
     * Built in confirmPay and kept so useCoupon can add the order code and payment type later;
     * useCoupon does nothing while it is null.
     */
    private UseCouponArgBean useCouponArgBean;
    private ArrayList<CouponDetailBean> couponDetailBeans;
    private MemberCouponVerListAdapter adapter;
    /**
     * Position of the coupon that is currently applied, or -1 when none is; clicking the same
     * position again removes the coupon.
     */
    private int lastPosition = -1;
    /**
     * Position of the last row clicked, whether or not its coupon applied; calculateCoupon uses it
     * to find the row whose remark to clear or refresh.
     */
    private int realLastPosition = -1;
    private RecyclerView recyclerView;
    private PopupWindows popupWindows;

    /**
     * onCreate starts loading only when a member was passed in. The profile, points rule and fen
     * coin rule requests run at the same time and may finish in any order, so each handler and
     * helper tolerates the others' data being absent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_ver);
        ButterKnife.bind(this);
        memberNfcBean = (MemberNfcBean) getIntent().getSerializableExtra("MemberNfcBean");
        // The current field value (0) serves as the default when the caller sends no amount.
        orderMoney = getIntent().getDoubleExtra("orderMoney", orderMoney);
        // discountCardBean is always null at this point, so the button starts disabled; the card
        // response enables it.
        confirmPay.setEnabled(discountCardBean != null);
        if(memberNfcBean!=null){
            findMember(memberNfcBean.getMemberId());
            setToolBarTitle("会员收银");
            findIntegralRule(memberNfcBean.getMemberId());
            findFanRule(memberNfcBean.getMemberId());
            // With every switch off and no coupon yet, this shows the full order amount as payable
            // and zero saved.
            calcPaidInAmountMoney();
        }

    }

    /**
     * 获取会员信息
     *
     * @param memberId
     */
    private void findMember(long memberId) {
        // The parameters go into a key-sorted TreeMap that is passed both to the sign helper and
        // to the request; the call is retried up to three times before the error handlers run.
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("memberId", memberId);
        String sign = GT_API_Utils.getYiJIanSign(treeMap);
        HttpCall.getApiService().findMember(sign,  Hawk.<String>get("token",""), treeMap)
                .compose(ResultTransformer.<CheckMemberBean>transformer())
                .retryWhen(new RetryWhenTransformer(3).transformer())
                .subscribe(new BaseObserver<CheckMemberBean>(false) {

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onSuccess(CheckMemberBean mCheckMemberBean) {
                        if (mCheckMemberBean != null) {
                            initHeadView(mCheckMemberBean);
                            checkMemberBean = mCheckMemberBean;
                            // Without a card id the card request is never made, so the confirm
                            // button stays disabled and neither the discount section nor the
                            // coupon list is added.
                            if(checkMemberBean.getMcId() > 0){
                                findCard(checkMemberBean.getMcId());
                            }

                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                    }
                });
    }

    /**
     * Returns at once when headLogo is null, so the name and phone are left unset as well. The
     * avatar is cached on disk, shows a placeholder while loading and is cropped to a circle. A
     * missing phone shows a fixed label instead of staying blank.
     */
    private void initHeadView(CheckMemberBean checkMemberBean) {
        if (headLogo == null) {
            return;
        }
        Glide.with(this).load(checkMemberBean.getHeadImgUrl())
                .apply( new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                .apply(RequestOptions.placeholderOf(R.drawable.app_deafult_head_logo))
                .apply(RequestOptions.circleCropTransform()).into(headLogo);
        if (!TextUtils.isEmpty(checkMemberBean.getNickName())) {
            nickName.setText(checkMemberBean.getNickName());
        }
        if (!TextUtils.isEmpty(checkMemberBean.getPhone())) {
            phone.setText(checkMemberBean.getPhone());
        } else {
            phone.setText("未绑定手机");
        }
    }

    /**
     * Adds a label and the coupon RecyclerView to parentView below the discount section, which
     * findCard has already added. The click listener keeps at most one coupon applied. Clicking a
     * new row validates it through canUseCoupon and drops it if it fails. Clicking the applied row
     * again removes it. Either way the payable amount is then rebuilt.
     */
    private void addCouponView(List<DuofenCardInfoOutVOList.DuofenCardInfoOutVOListBean> beans) {
        TextView chose = new TextView(this);
        chose.setText("\n   请选择优惠券（单选）");
        chose.setTextColor(0xff333333);
        parentView .addView(chose);
        // Inflated with no parent, so the view has no LayoutParams until it is added to
        // parentView.
        recyclerView = (RecyclerView) getLayoutInflater().inflate(R.layout.part_coupon_list,null);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        adapter = new MemberCouponVerListAdapter(this,beans);
        adapter.setOnItemClickListener(new MemberCouponVerListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, MemberCouponVerListAdapter.StateHolder holder, int position, DuofenCardInfoOutVOList.DuofenCardInfoOutVOListBean bean) {
               boolean canUseCoupon = false;
                // A click on a row other than the applied one. canUseCoupon also applies the
                // coupon amount when it succeeds; on failure it has already cleared the old
                // coupon, so the selection is reset to none.
                if(lastPosition != position){
                    lastPosition = position;
                    if(position > -1){
                        commonCouponBean = bean;
                        canUseCoupon = canUseCoupon(commonCouponBean);
                        LogUtils.d("canUseCoupon="+canUseCoupon);
                        if(!canUseCoupon){
                            lastPosition = -1;
                            commonCouponBean = null;
                            calculateCoupon(null);
                        }
                    }

                }else{// 第二次点击，把选中标志取消掉
                    // Clicking the applied row again. For example, rows 2 then 2: the first click
                    // applies row 2, the second resets lastPosition to -1 and clears the coupon
                    // amount.
                    lastPosition = -1;
                    commonCouponBean = null;
                    calculateCoupon(null);
                }
                // calculateCoupon leaves paidInAmountMoney without fen coin and points taken off,
                // so the full amount must be rebuilt before it is shown.
                calcPaidInAmountMoney();

                // The highlight changes when the same row is clicked again, when the new coupon
                // applies, when the previous click did not apply, or when no coupon is left
                // selected.
                if(realLastPosition == position || canUseCoupon || !lastCanUseCoupon || commonCouponBean == null){
                    // -5 equals no row position, so no row is marked as selected when the click
                    // did not apply a coupon.
                    adapter.setSelectedPosition(canUseCoupon ? position: -5);
                    adapter.notifyDataSetChanged();
                }
                // Stored only after the redraw decision, so the check above compares this click
                // with the previous one.
                lastCanUseCoupon = canUseCoupon;
                realLastPosition = position;

            }

            @Override
            public void onRightItemClick(View v, MemberCouponVerListAdapter.StateHolder holder, int position, DuofenCardInfoOutVOList.DuofenCardInfoOutVOListBean duofenCardInfoOutVOListBean) {

            }
        });
        // Stable ids let notifyItemChanged in calculateCoupon refresh a single row by position.
        adapter.setHasStableIds(true);

        recyclerView.setAdapter(adapter);

        parentView.addView(recyclerView);
        // addView gave the list default LinearLayout params, which is why the cast here works only
        // after the view has been added.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
        lp.topMargin =  (int) getResources().getDimension(R.dimen.dp_10);
        lp.bottomMargin =  (int) getResources().getDimension(R.dimen.dp_10);
        lp.height =  ViewGroup.LayoutParams.WRAP_CONTENT;
        recyclerView.setLayoutParams(lp);
    }

    /**
     * The coupon currently applied, or null; confirmPay and newMemberPay read its id and card
     * type.
     */
    private DuofenCardInfoOutVOList.DuofenCardInfoOutVOListBean commonCouponBean;
    /**
     * Returns true only when the coupon applies to the current order, and leaves
     * discountCouponMoney set when it does. Card type 1 is refused while the member discount is
     * on; otherwise it only needs the payable amount to reach its least cost. Card type 2 applies
     * if calculateCoupon counts at least one coupon. Every other type returns false.
     */
    private boolean canUseCoupon(DuofenCardInfoOutVOList.DuofenCardInfoOutVOListBean bean) {
        if(bean == null){
            return false;
        }
        boolean canCheckCoupon = false ;
        // The previous coupon amount is dropped and the payable amount is refreshed first, so the
        // threshold check uses the current card, fen coin and points choices.
        discountCouponMoney = 0;
        // After this call paidInAmountMoney already has the card discount, fen coin and points
        // taken off, and calculateCoupon reads that value for thresholds and stacking counts.
        calcPaidInAmountMoney();
        int cardType = bean.getCardType();
        if(cardType == 1){
            if(isUseDiscountCard){
                BaseToast.getInstance().showToast(this, "会员折扣不能与折扣券同时使用", Toast.LENGTH_SHORT).show();
                return false;
            }
            // For example, a payable 80 against a least cost of 100 shows the toast and returns
            // false. When the threshold passes, calculateCoupon's return value is ignored and the
            // result is true.
            if(paidInAmountMoney >= bean.getCashLeastCost()){
                canCheckCoupon = true;
                calculateCoupon(bean);
            }else{
                BaseToast.getInstance().showToast(this, "未达到使用金额", Toast.LENGTH_SHORT).show();
                return false;
            }
        }else if(cardType == 2){
            // Without an adapter the method returns false and shows no toast.
            if(adapter != null){
                canCheckCoupon =  calculateCoupon(bean);
                if(!canCheckCoupon){ // 不能用优惠券
                    BaseToast.getInstance().showToast(this, "未达到使用条件", Toast.LENGTH_SHORT).show();
                }
            }

        }else{
            // Any other card type is refused without a message; the coupon list only holds types 1
            // and 2, so this is a guard.
            return false;
        }

        return canCheckCoupon;
    }

    /**
     * Called once from the card response. It builds the discount, fen coin and points rows and
     * wires their switches. It then shows rule tips for any rule that arrived before these views
     * existed, since the rule handlers skip null views.
     */
    private void addMemberDiscountView() {
        if (parentView == null) {
            return;
        }
        // Inflated without a parent, just like the coupon list, so the LayoutParams are read after
        // addView.
        LinearLayout memberDiscountLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.part_member_discount,null);
        parentView .addView(memberDiscountLayout);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) memberDiscountLayout.getLayoutParams();
        lp.height =  ViewGroup.LayoutParams.WRAP_CONTENT;
        discountTitle = (TextView) memberDiscountLayout.findViewById(R.id.discountTitle);
        discountTip = (TextView) memberDiscountLayout.findViewById(R.id.discountTip);
        discountSwitchButton = (SwitchButton) memberDiscountLayout.findViewById(R.id.discountSwitchButton);
        discountLayout = (RelativeLayout) memberDiscountLayout.findViewById(R.id.discountLayout);
        discountRedTextView = (TextView) memberDiscountLayout.findViewById(R.id.discountRedTextView);
        fenbiTitle = (TextView) memberDiscountLayout.findViewById(R.id.fenbiTitle);
        fenbiTitle.setText("粉币抵扣");
        fenbiLayout = (RelativeLayout) memberDiscountLayout.findViewById(R.id.fenbiLayout);
        fenbiTip = (TextView) memberDiscountLayout.findViewById(R.id.fenbiTip);
        fenbiSwitchButton = (SwitchButton) memberDiscountLayout.findViewById(R.id.fenbiSwitchButton);
        fenbiRedTextView = (TextView) memberDiscountLayout.findViewById(R.id.fenbiRedTextView);
        integralTitle = (TextView) memberDiscountLayout.findViewById(R.id.integralTitle);
        integralTitle.setText("积分抵扣");
        integralTip = (TextView) memberDiscountLayout.findViewById(R.id.integralTip);
        integralSwitchButton =  (SwitchButton) memberDiscountLayout.findViewById(R.id.integralSwitchButton);
        integralRedTextView = (TextView) memberDiscountLayout.findViewById(R.id.integralRedTextView);

        // Always non-null when reached from findCard. When isMemberDiscount is 0, the row is
        // hidden and the discount stays off, so the switch can never turn it on.
        if(discountCardBean != null){
            if(discountCardBean.getIsMemberDiscount() == 0){ // 不享受会员折扣
                discountLayout.setVisibility(View.GONE);
                discountSwitchButton.setChecked(false);
                isUseDiscountCard = false;
            }else{ // 享受会员折扣
                discountLayout.setVisibility(View.VISIBLE);
                discountSwitchButton.setChecked(true);
                isUseDiscountCard = true;
            }
            // The discount is shown in tenths: 8.5 means the member pays 85 percent, and
            // getMemberDiscount takes the remaining 15 percent off.
            discountTitle.setText("会员折扣"+discountCardBean.getDiscount()+"折");
            discountTip.setText("会员折扣与折扣券不能叠加使用");
            discountSwitchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                    isUseDiscountCard = isChecked;
                    // Turning the card discount on or off changes what a coupon may do.
                    // canUseCoupon runs with the new flag; if it still passes, it reapplies the
                    // coupon against the new card amount. If it fails, for example a type 1 coupon
                    // with the discount now on, the selection and the row highlight are cleared.
                    if(commonCouponBean != null && !canUseCoupon(commonCouponBean)){
                        lastPosition = -1;
                        lastCanUseCoupon = false;
                        commonCouponBean = null;
                        calculateCoupon(null);
                        adapter.setSelectedPosition(-5);
                        adapter.notifyDataSetChanged();
                    }
                    calcPaidInAmountMoney();
                }
            });

        }

        // Fen coin and points only change steps after the coupon, so their switches just rebuild
        // the totals without rechecking the coupon.
        fenbiSwitchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                isUseFenbi = isChecked;
                calcPaidInAmountMoney();
            }
        });

        integralSwitchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                isUseIntegral = isChecked;
                calcPaidInAmountMoney();
            }
        });
        // These calls fill in the tips for rules that arrived before this layout existed.
        setJifenTipNormal();
        setFenbiNormal();
        calcPaidInAmountMoney();
    }

    /**
     * Both views are bound by ButterKnife; R.id.icon_ask must be present in the layout or binding
     * fails.
     */
    @OnClick({R.id.confirmPay, R.id.icon_ask})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.confirmPay:
                confirmPay();
                break;
            case R.id.icon_ask:
                showAskTip();
                break;
        }
    }

    /**
     * Creates a new popup each time it is shown, at a fixed height of dp_395, anchored to the
     * bottom of the window that holds discountMoneyTextView.
     */
    private void showAskTip() {
        popupWindows = new PopupWindows(this);
        View view = popupWindows.initPopupWindow(R.layout.layout_member_rule, (int) Utils.getContext().getResources().getDimension(R.dimen.dp_395));

        ImageView closeImageView = (ImageView) view.findViewById(R.id.close);
        closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindows.dismiss();;
            }
        });
        TextView contentTextView = (TextView) view.findViewById(R.id.content);
        contentTextView.setMovementMethod(ScrollingMovementMethod.getInstance());
        // The text is fixed and does not read the member's actual rules; if the calculation order
        // in calcPaidInAmountMoney changes, this text needs the same change.
        contentTextView.setText(Html.fromHtml("<font color=\"#333333\">" + "【计算顺序】<br><br>" + "</font>"
                +"<font color=\"#666666\" >"+"消费金额-会员卡折扣-优惠券-粉币抵扣-积分抵扣=实付金额" +"<br><br> "+ "</font>"
                +"<font color=\"#333333\">"+"【会员优惠使用规则】<br><br>"+ "</font>"
                +"<font color=\"#666666\">"+"1.会员折扣与折扣券不能叠加使用<br><br>"+ "</font>"

                +"<font color=\"#666666\">"+"2.使用167积粉币=10元，且使用粉币抵扣时，只能按167的   倍数进行使用；若粉丝拥有的粉币数量＜167 时，或者实   收金额＜10元时，将不可使用<br><br>"+"</font>"
                +"<font color=\"#666666\">"+"3.使用积分抵扣时，需满足: 实付金额 ≥ 启兑金额，且抵扣   金额 ≥ 启兑金额时，方可使用<br><br>"+"</font>"

                +"<font color=\"#333333\">"+"【优惠券使用规则】"+"</font>"
                +"<font color=\"#666666\">"+"<br><br>1.代金券和折扣券，单次消费只能使用其中的一种类型<br><br> "+"</font>"
                +"<font color=\"#666666\">"+"2.同类型的优惠券，除了“可叠加”型代金券，单次消费时，   只能使用一张<br><br> "+"</font>"
                +"<font color=\"#666666\">"+"3.使用“可叠加”型代金券时，系统将自动判定最多可叠加   使用的代金券数量；假设实付金额=250元，粉丝有3张   满100减100的代金券，则粉丝最多可使用 2张；因为   使用完2张优惠券后 实付金额=250-100-100=50元，当   使用第3张时，50元＜100元，不满足使用门槛，因此   不能使用"+"</font>"));

        popupWindows.showAtLocation(discountMoneyTextView, Gravity.BOTTOM, 0, 0);

    }

    /**
     * Copies the current discount fields into a new UseCouponArgBean and decides how to pay. A
     * positive payable amount opens NewCodePayActivity with the amount, the member, the card and
     * the bean; the fixed codes set here are passed on unchanged. A zero amount calls preOrder,
     * which settles the order in this screen.
     */
    private void confirmPay() {
        Intent intent = new Intent(getApplicationContext(), NewCodePayActivity.class);
        useCouponArgBean = new UseCouponArgBean();
        useCouponArgBean.setClId(0);
        useCouponArgBean.setCreateBusId(HawkUtils.getHawkData("childBusId"));
        useCouponArgBean.setDataSource(6);
        useCouponArgBean.setDiscountMemberMoney(discountCardMoney); // 会员优惠
        // The coupon id, amount, type and member id are set on the bean only when a coupon is
        // applied; isUseCoupon is also fixed here, and newMemberPay later reads it.
        if (commonCouponBean != null) { // 使用优惠券
            isUseCoupon = true;
            useCouponArgBean.setCardId(commonCouponBean.getId());
            useCouponArgBean.setCouponMoney(discountCouponMoney);
            useCouponArgBean.setCouponType(commonCouponBean.getCardType());
            useCouponArgBean.setMemberId(memberNfcBean.getMemberId());
        }else{ // 没使用优惠券
            isUseCoupon = false;
        }
        if(discountCardBean != null){
            intent.putExtra("DiscountCardBean",discountCardBean);
        }

        // The nickname and phone come from the profile response; if that response never arrived,
        // they stay unset.
        if(checkMemberBean !=null){
            useCouponArgBean.setMemberName(checkMemberBean.getNickName());
            useCouponArgBean.setMemberPhone(checkMemberBean.getPhone());
        }
        // 实际要支付的金额
        if (paidInAmountMoney > 0){
            // These extras are added only when payment continues on the code-pay screen; the
            // zero-amount path does not use this Intent.
            intent.putExtra("customerType",12);
            intent.putExtra("money", paidInAmountMoney);
            if (memberNfcBean != null) {
                intent.putExtra("MemberNfcBean",memberNfcBean);
            }
        }else {
            // calcPaidInAmountMoney already clamps the amount at zero, so this branch only stores
            // 0 for the fields below.
            paidInAmountMoney = 0;
        }
        useCouponArgBean.setDiscountAfterMoney(paidInAmountMoney);// 优惠之后金额
        // The total saving is order minus payable, e.g. 100 - 85 = 15; it is worked out here, not
        // summed from the parts.
        useCouponArgBean.setDiscountMoney(orderMoney - paidInAmountMoney);// 优惠总金额
        useCouponArgBean.setFenbiMoney(fenbiMoney);// 粉币抵扣金额
        useCouponArgBean.setFenbiNum(fenbiNum);// 粉币使用数量
        useCouponArgBean.setJie(0);
        useCouponArgBean.setJifenMoney(jifenMoney);// 积分抵扣金额
        useCouponArgBean.setJifenNum(jifenNum);// 积分使用数量
        useCouponArgBean.setNumber(useCouponNum);
        useCouponArgBean.setOrderStatus(1);
        useCouponArgBean.setPayMoney(paidInAmountMoney);
        useCouponArgBean.setRecordType(2);
        useCouponArgBean.setShiftId(HawkUtils.getHawkData("childBusId"));
        useCouponArgBean.setStoreId(HawkUtils.getHawkData("shopId"));
        useCouponArgBean.setTotalMoney(orderMoney);

        useCouponArgBean.setTradeType(14);

        useCouponArgBean.setUcType(116);
        useCouponArgBean.setUseCoupon(1);
        useCouponArgBean.setUseLocation(14);
        // These flags come from the amounts actually used, not from the switches, so a switch left
        // on whose rule gave 0 sends 0 here. newMemberPay, by contrast, sends the switch states.
        useCouponArgBean.setUserFenbi(fenbiNum > 0 ? 1 : 0);// 是否使用粉币抵扣：1：是 0：否
        useCouponArgBean.setUserJifen(jifenNum > 0 ? 1 : 0);

        // Only the code-pay path starts an activity from here; the zero path waits for preOrder
        // and newMemberPay to open the result screen.
        if (paidInAmountMoney > 0) {
            intent.putExtra("UseCouponArgBean", useCouponArgBean);
            intent.putExtra("orderMoney", orderMoney);

            startActivity(intent);
        }else{
            preOrder();
        }
    }

    /**
     * 获取会员卡信息
     *
     * @param mcId
     */
    private void findCard(long mcId) {
        // The request is signed over the card id and business id and retried up to three times. On
        // failure the confirm button stays disabled and no discount or coupon views are added.
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("mcId", mcId);
        treeMap.put("busId", HawkUtils.getHawkData("busId"));
        String sign = GT_API_Utils.getYiJIanSign(treeMap);
        HttpCall.getApiService().findCard(sign, Hawk.<String>get("token",""), treeMap)
                .compose(ResultTransformer.<DiscountCardBean>transformer())
                .retryWhen(new RetryWhenTransformer(3).transformer())
                .subscribe(new BaseObserver<DiscountCardBean>(false) {

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onSuccess(DiscountCardBean mDiscountCardBean) {
                        if (mDiscountCardBean != null) {
                            // The card is stored before addMemberDiscountView runs, because that
                            // method reads it to set up the discount row.
                            discountCardBean = mDiscountCardBean;
                            confirmPay.setEnabled(discountCardBean != null);
                            LogUtils.d("discountCardBean=" + discountCardBean.getDiscount());
                            addMemberDiscountView();

                            // Coupons are requested only after the discount section exists, so the
                            // list always sits below it in parentView.
                            getMemberAvailableCouponDataNew();
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                    }
                });
    }

    /**
     * 获取会员可用优惠券
     */
    private void getMemberAvailableCouponDataNew() {
        // Returns at once when there is no member. Unlike the other lookups, this request has no
        // retry.
        if (memberNfcBean == null) {
            return;
        }
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("busId", HawkUtils.getHawkData("busId"));
        treeMap.put("memberId", memberNfcBean.getMemberId());
        treeMap.put("shopId", HawkUtils.getHawkData("shopId"));

        String sign = GT_API_Utils.getYiJIanSign(treeMap);
        // transformerNoData hands over the raw response; the code check and parsing happen in
        // onSuccess.
        HttpCall.getApiService().memberCard(sign, Hawk.<String>get("token",""), treeMap)
                .compose(ResultTransformer.transformerNoData())
                .subscribe(new BaseObserver<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse baseResponse) {
                        LogUtils.d("getMemberAvailableCouponData onSuccess ");
                        if (baseResponse != null && baseResponse.getCode() == 0) {
                            try {
                                // The data comes back as an untyped object, so it is written to a
                                // JSON string and parsed again to get the typed list.
                                String json = JSONArray.toJSONString(baseResponse.getData());
                                DuofenCardInfoOutVOList  bean  = JSON.parseObject(json, (new TypeReference<DuofenCardInfoOutVOList>() {
                                }));
                                LogUtils.d("getDuofenCardInfoOutVOList onSuccess bean.getCommonCoupon().size()=" + bean.getDuofenCardInfoOutVOList().size());
                                // An empty list adds no coupon view at all; a list with no type 1
                                // or 2 entries still adds the label and an empty list.
                                if (bean.getDuofenCardInfoOutVOList().size() > 0) {

                                    List<DuofenCardInfoOutVOList.DuofenCardInfoOutVOListBean> beans = new ArrayList<>();
                                    for (int i =  0; i < bean.getDuofenCardInfoOutVOList().size(); i ++){
                                        DuofenCardInfoOutVOList.DuofenCardInfoOutVOListBean item = bean.getDuofenCardInfoOutVOList().get(i);
                                        // Only the two card types that canUseCoupon and
                                        // calculateCoupon handle are kept.
                                        if(item.getCardType() == 1 || item.getCardType() == 2){
                                            beans.add(item);
                                        }
                                    }
                                    addCouponView(beans);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                    }
                });
    }

    /**
     * 积分规则
     *
     * @param memberId
     */
    private void findIntegralRule(long memberId) {
        // Fetches the points rule, retried up to three times. On success it stores the rule,
        // refreshes the tip if the view exists yet, and copies the member's points total into
        // memberNfcBean.
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("memberId", memberId);
        treeMap.put("busId", HawkUtils.getHawkData("busId"));
        String sign = GT_API_Utils.getYiJIanSign(treeMap);
        HttpCall.getApiService().findIntegralRule(sign, Hawk.<String>get("token",""), treeMap)
                .compose(ResultTransformer.<JiFenRuleBean>transformer())
                .retryWhen(new RetryWhenTransformer(3).transformer())
                .subscribe(new BaseObserver<JiFenRuleBean>(false) {

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onSuccess(JiFenRuleBean jiFenRules) {
                        if (jiFenRules != null) {
                            jiFenRuleBean = jiFenRules;
                            setJifenTipNormal();
                            // memberNfcBean is non-null here because the request is only started
                            // when the member was passed in.
                            memberNfcBean.setIntegral(jiFenRuleBean.getJifen());
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                    }
                });
    }

    /**
     * Shows the resting tip and clears the deduction label, doing nothing without a rule. Example:
     * ratio 100 and start money 5 give "100积分=1元，单次最低使用500积分".
     */
    private void setJifenTipNormal() {
        if(jiFenRuleBean != null){
            String duixianbi = DoubleCalcUtils.getNoDotZeroDoubleString(jiFenRuleBean.getJifenRatio());
            // The minimum number of points is the ratio times the start money.
            String qiduijine = DoubleCalcUtils.getNoDotZeroDoubleString((jiFenRuleBean.getJifenRatio() * jiFenRuleBean.getJifenStartMoney()));
            if (integralTip != null) {
                integralTip.setText(duixianbi + "积分=1元，单次最低使用" + qiduijine + "积分");
                integralTip.setTextColor(0xff949aa8);
            }
            if (integralRedTextView != null) {
                integralRedTextView.setText("");
            }
        }

    }

    /**
     * Shows the resting fen coin tip. The per-10 price and the minimum are both rounded up.
     * Example: ratio 10 and start money 10 give 100 fen coin per 10 and a minimum of 100.
     */
    private void setFenbiNormal() {
        if(fenCoinRule != null){
            String duixianbi = DoubleCalcUtils.getNoDotZeroDoubleString(Math.ceil(fenCoinRule.getFenbiRatio() * 10));
            String qiduijine = DoubleCalcUtils.getNoDotZeroDoubleString(Math.ceil(fenCoinRule.getFenbiRatio() * fenCoinRule.getFenbiStartMoney()));

            if (fenbiTip != null) {
                fenbiTip.setText(duixianbi + "粉币=10元，单次最低使用" + qiduijine + "粉币");
                fenbiTip.setTextColor(0xff949aa8);
            }
            if (fenbiRedTextView != null) {
                fenbiRedTextView.setText("");
            }
            if (fenbiLayout!= null) {
                // A balance of zero or less hides the fen coin row entirely, so its switch cannot
                // be turned on.
                fenbiLayout.setVisibility(fenCoinRule.getFenbiCurrency() <= 0 ? View.GONE : View.VISIBLE);
            }

        }

    }

    /**
     * 粉币规则
     *
     * @param memberId
     */
    private void findFanRule(long memberId) {
        // Fetches the fen coin rule, retried up to three times. On success it stores the rule,
        // copies the balance into memberNfcBean and refreshes the tip and row visibility.
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("memberId", memberId);
        treeMap.put("busId", HawkUtils.getHawkData("busId"));
        String sign = GT_API_Utils.getYiJIanSign(treeMap);
        HttpCall.getApiService().findFanRule(sign,  Hawk.<String>get("token",""), treeMap)
                .compose(ResultTransformer.<FenCoinRule>transformer())
                .retryWhen(new RetryWhenTransformer(3).transformer())
                .subscribe(new BaseObserver<FenCoinRule>(false) {

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onSuccess(FenCoinRule mFenCoinRule) {
                        if (mFenCoinRule != null) {
                            fenCoinRule = mFenCoinRule;
                            memberNfcBean.setFans_currency(fenCoinRule.getFenbiCurrency());
                            setFenbiNormal();
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                    }
                });
    }

    /**
     * 估算出实际要付的金额
     */
    private void calcPaidInAmountMoney() {

        // Rebuilds every discount field and the two labels from orderMoney and the current
        // switches and coupon. It is safe to call repeatedly because each step starts from stored
        // values instead of adding to earlier results.
        LogUtils.d("calcPaidInAmountMoney isUseDiscountCard=" + isUseDiscountCard + "  isUseCoupon=" + isUseCoupon +"  isUseIntegral="+ isUseIntegral);
        // Starting from the full order each time stops a repeated call from taking discounts off
        // twice.
        paidInAmountMoney = orderMoney;
        // Steps run in the order shown in the rule popup: card discount, then coupon, then fen
        // coin, then points. Each later step reads the paidInAmountMoney left by the earlier one.
        if (isUseDiscountCard) {
            // The card discount is worked out again from orderMoney on each call, not cached.
            discountCardMoney = getMemberDiscount();
            paidInAmountMoney = orderMoney - discountCardMoney;
            if (discountRedTextView != null) {
                discountRedTextView.setText("-¥" + discountCardMoney);
            }
        } else {
            discountCardMoney = 0;
            if (discountRedTextView != null) {
                discountRedTextView.setText("");
            }
        }
        // The coupon amount is the one fixed when the coupon was last applied; it is not
        // recomputed here, which is why the card switch rechecks the coupon itself.
        paidInAmountMoney -= discountCouponMoney;
        if (isUseFenbi) {
            // calculateFenbi subtracts what it used from the running amount, so the points step
            // sizes itself against what is left.
            calculateFenbi(isUseFenbi);
        } else {
            fenbiMoney = 0;
            fenbiNum = 0;
            // Switching fen coin off resets both amounts and puts back the resting tip.
            setFenbiNormal();
        }

        if (isUseIntegral) {
            calculateJiFen();
        }else {
            jifenNum = 0;
            jifenMoney = 0;
            setJifenTipNormal();
        }

        // The payable amount is rebuilt from the four stored parts, not from the running value
        // left by the fen coin and points steps. For example, an order of 100 with 5 off for the
        // card, 10 off for the coupon and nothing else gives 85. Fen coin and points are sized
        // against the running amount, which already has the coupon taken off.
        paidInAmountMoney = orderMoney - discountCardMoney - discountCouponMoney - jifenMoney - fenbiMoney;
        // Rounded to two places to remove floating-point remainders before display and before
        // confirmPay reads it.
        paidInAmountMoney = DoubleCalcUtils.keepDecimalPoint(2, paidInAmountMoney);
        if (paidInAmountMoney < 0) { // 实付金额不能为负
            paidInAmountMoney = 0;
        }
        realPay.setText("¥" + paidInAmountMoney);
        discountMoneyTextView.setText("已优惠¥" + DoubleCalcUtils.keepDecimalPoint(2,orderMoney - paidInAmountMoney));
    }


    /**
     * Applies one coupon against the amount after the card discount and sets couponType,
     * useCouponNum and discountCouponMoney. paidInAmountMoney ends up after card and coupon but
     * before fen coin and points. It returns true when at least one coupon was counted. The
     * running paidInAmountMoney at entry is used only for thresholds and stacking counts.
     */
    private boolean calculateCoupon(DuofenCardInfoOutVOList.DuofenCardInfoOutVOListBean bean) {
        // Cleared first so every path that counts no coupon returns false.
        useCouponNum = 0;
        // A null coupon or nothing left to pay clears the coupon part.
        if ( bean == null || paidInAmountMoney <= 0) {
            couponType = -1;
            paidInAmountMoney = orderMoney - discountCardMoney;
            discountCouponMoney = 0;

        } else {
            // Any positive discount marks a discount coupon, whatever the other fields say.
            // Example: 100 after the card and a discount of 8.5 give a payable 85.0 and a coupon
            // amount of 15.0.
            if( bean.getDiscount() > 0) { // 折扣券
                couponType = 0;
                paidInAmountMoney = multiply((orderMoney - discountCardMoney) / 10, bean.getDiscount());
                discountCouponMoney = subtract(orderMoney - discountCardMoney , paidInAmountMoney);
                useCouponNum = 1;
            }else if(bean.getReduceCost() > 0 && paidInAmountMoney >= bean.getCashLeastCost() && bean.getCashLeastCost() > 0){ // 满减代金券
                // A threshold voucher needs a positive reduction, a positive least cost and a
                // running amount at or above it.
                couponType = 1;
                if(bean.getAddUser() == 0){ // 不可叠加
                    useCouponNum = 1;
                }else{ // 可叠加
                    // Stacking takes as many as the running amount covers whole, capped by the
                    // number held and by the per-use limit when that limit is not 0. Example: 250
                    // running, least cost 100, reduction 100, three held: 2 coupons, 200 off, 50
                    // payable.
                    int temp = (int) (paidInAmountMoney / bean.getCashLeastCost()) ;

                    useCouponNum =  temp >= bean.getReceiveCount() ? bean.getReceiveCount(): temp;
                    useCouponNum =  useCouponNum > bean.getAddUseNumber() && bean.getAddUseNumber() != 0 ? bean.getAddUseNumber(): useCouponNum;
                }
                // The reduction is taken off the amount after the card discount, not off the
                // running amount used for the count.
                paidInAmountMoney = subtract(orderMoney - discountCardMoney,bean.getReduceCost() * useCouponNum);
                discountCouponMoney = bean.getReduceCost() * useCouponNum;

            }else if(bean.getReduceCost() > 0 && bean.getCashLeastCost() == 0){ // 无门槛代金券
                // A voucher with no least cost. When stacking, the count is rounded up, so it can
                // cover more than is due. Example: 25 running, reduction 10, five held: 3 coupons
                // and 30 off, leaving -5. calcPaidInAmountMoney later clamps that to 0.
                couponType = 2;
                if(bean.getAddUser() == 0){ // 不可叠加
                    useCouponNum = 1;
                }else{ // 可叠加
                    int temp = (int) Math.ceil(paidInAmountMoney / bean.getReduceCost());

                    useCouponNum =  temp >= bean.getReceiveCount() ? bean.getReceiveCount(): temp;
                    useCouponNum =  useCouponNum > bean.getAddUseNumber() && bean.getAddUseNumber() != 0 ? bean.getAddUseNumber(): useCouponNum;
                }
                paidInAmountMoney = subtract(orderMoney- discountCardMoney,bean.getReduceCost() * useCouponNum);
                discountCouponMoney= bean.getReduceCost() * useCouponNum;
            }
            else{ // 不能优惠
                // No branch matched, so no coupon is counted and the method returns false.
                paidInAmountMoney = orderMoney- discountCardMoney;
                discountCouponMoney= 0;
            }
        }

        // Builds the row remark, for example "已使用2张 -¥200.0".
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("已使用")
                .append(useCouponNum)
                .append("张")
                .append(" -¥")
                .append(DoubleCalcUtils.keepDecimalPoint(2,discountCouponMoney));
        DuofenCardInfoOutVOList.DuofenCardInfoOutVOListBean couponDetailBean = null;
        // With a coupon, the remark is written onto that bean. Without one, the remark on the last
        // clicked row is cleared; a null coupon only arrives from the list and card-switch
        // handlers, after adapter is set.
        if(bean != null){
            couponDetailBean = bean;
            couponDetailBean.setUseRemark(stringBuffer.toString());
        }else if(adapter.getBeans() != null &&  realLastPosition > -1 && realLastPosition < adapter.getBeans().size()){
            couponDetailBean = adapter.getBeans().get(realLastPosition);
            LogUtils.d("couponDetailBean="+couponDetailBean.getTitle());
            if(couponDetailBean != null){
                couponDetailBean.setUseRemark("");
            }
        }
        // During a row click this runs before the listener updates realLastPosition, so the index
        // is the row clicked before this one. The listener's full refresh, when its condition
        // holds, then redraws every row.
        if(adapter != null && recyclerView != null && realLastPosition != -1 && couponDetailBean != null){
            adapter.notifyItemChanged(realLastPosition, couponDetailBean);
        }
        return useCouponNum > 0;
    }

    /**
     * 计算粉币
     */
    private void calculateFenbi(boolean isUseFenbi) {
        // isUseFenbi is the parameter here and hides the field of the same name. Without a rule,
        // fenbiMoney is still 0, because only the branches below set it, so nothing is taken off.
        if (isUseFenbi) {
            if (fenCoinRule != null) {
                // The member's fen coin is worth less than the start amount, so nothing is used
                // and a toast explains why.
                if(fenCoinRule.getFenbiMoney() < fenCoinRule.getFenbiStartMoney()){
                    fenbiTip.setText("已使用0粉币，当前剩余" + fenCoinRule.getFenbiCurrency() + "粉币");
                    fenbiTip.setTextColor(0xfff04a4a);
                    fenbiRedTextView.setText("-¥" + 0);
                    fenbiMoney = 0;
                    fenbiNum = 0;
                    BaseToast.getInstance().showToast(this, "未达到粉币启兑金额", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The amount left is under the start amount; this case shows no toast, unlike the
                // one above.
                if(paidInAmountMoney < fenCoinRule.getFenbiStartMoney()){ // 实付金额低于启兑金额
                    fenbiTip.setText("已使用0粉币，当前剩余" + fenCoinRule.getFenbiCurrency() + "粉币");
                    fenbiTip.setTextColor(0xfff04a4a);
                    fenbiRedTextView.setText("-¥" + 0);
                    fenbiMoney = 0;
                    fenbiNum = 0;
                    return;
                }

                // When the fen coin is worth more than the amount left, only whole tens of the
                // running amount are covered.
                if (paidInAmountMoney <  fenCoinRule.getFenbiMoney()) {// 实付金额少于粉币可抵扣金额

                    // 按10元取整抵扣
                    int a = (int) (paidInAmountMoney / 10);

                    // Example: 37.5 left gives 3 tens, 30 covered, and with ratio 10 uses
                    // ceil(300) = 300 fen coin.
                    double b = a * 10;

                    fenbiNum = Math.ceil(DoubleCalcUtils.multiply(2, b, fenCoinRule.getFenbiRatio()));
                    fenbiTip.setText("已使用" + fenbiNum + "粉币，当前剩余" + DoubleCalcUtils.subtract(2, fenCoinRule.getFenbiCurrency(), fenbiNum) + "粉币");
                    fenbiRedTextView.setText("-¥" + (int) b);
                    fenbiMoney = b;
                }else{ // 粉币全部抵扣
                    // Otherwise the whole fen coin value is used. Example: worth 20, ratio 10, 50
                    // left: 200 fen coin, 20 off.
                    fenbiNum = Math.ceil(DoubleCalcUtils.multiply(2, fenCoinRule.getFenbiMoney(), fenCoinRule.getFenbiRatio()));
                    fenbiTip.setText("已使用" + fenbiNum + "粉币，当前剩余" + DoubleCalcUtils.subtract(2, fenCoinRule.getFenbiCurrency(), fenbiNum) + "粉币");
                    fenbiRedTextView.setText("-¥" + DoubleCalcUtils.getNoDotZeroDoubleString(fenCoinRule.getFenbiMoney()));
                    fenbiMoney = fenCoinRule.getFenbiMoney();
                }
            }
            // Applied after every branch that did not return; the two early returns set fenbiMoney
            // to 0 and skip this step.
            paidInAmountMoney -= fenbiMoney;
        }
    }

    /**
     * 计算积分
     */
    private void calculateJiFen() {
        // Works only with the switch on and a rule present; otherwise jifenMoney and jifenNum keep
        // their earlier values, which start at 0.
        if (isUseIntegral && jiFenRuleBean != null) {

            // Nothing is left after the earlier steps, so points are reset and the resting tip is
            // shown.
            if(paidInAmountMoney <= 0){
                jifenMoney = 0;
                jifenNum = 0;
                setJifenTipNormal();
                return;
            }
            // The member's points are worth less than the start amount, so none are used and no
            // toast is shown.
            if (jiFenRuleBean.getJifenMoney() < jiFenRuleBean.getJifenStartMoney()) { // 积分可抵扣金额小于启兑金额
                integralTip.setText("已使用0积分，当前剩余"+DoubleCalcUtils.getNoDotZeroDoubleString(jiFenRuleBean.getJifen())+"积分");
                integralRedTextView.setText("-¥" + 0);
                jifenMoney = 0;
                jifenNum = 0;
                return;
            }
            // The amount left is under the start amount; this case also shows a toast.
            if (paidInAmountMoney < jiFenRuleBean.getJifenStartMoney()) { // 实付金额小于启兑金额
                integralTip.setText("已使用0积分，当前剩余"+DoubleCalcUtils.getNoDotZeroDoubleString(jiFenRuleBean.getJifen())+"积分");
                integralRedTextView.setText("-¥" + 0);
                jifenMoney = 0;
                jifenNum = 0;
                BaseToast.getInstance().showToast(this, "未达到积分启兑金额", Toast.LENGTH_SHORT).show();
                return;
            }
            // The points cover everything left. Example: 12 left and points worth 50: 12 used,
            // nothing left.
            if (jiFenRuleBean.getJifenMoney() >= paidInAmountMoney) { // 积分足够抵扣全部实付金额
                integralRedTextView.setText("-¥" + paidInAmountMoney);
                jifenMoney = paidInAmountMoney;
                paidInAmountMoney = 0;
            } else if (jiFenRuleBean.getJifenMoney() < paidInAmountMoney) { //积分小于支付金额，全部使用
                // Points worth less than the amount left are all used, and the rest stays payable.
                paidInAmountMoney = paidInAmountMoney - jiFenRuleBean.getJifenMoney();
                jifenMoney = jiFenRuleBean.getJifenMoney();
                integralRedTextView.setText("-¥" + jifenMoney);
            }

            // The points count is the amount times the ratio, rounded up. Example: 12 at ratio 100
            // gives 1200 points.
            jifenNum =  (int) Math.ceil(jifenMoney * jiFenRuleBean.getJifenRatio());
            integralTip.setText("已使用"+jifenNum+"积分，当前剩余"+DoubleCalcUtils.keepDecimalPoint(2,jiFenRuleBean.getJifen() - jifenNum) +"积分");
            integralTip.setTextColor(0xfff04a4a);

        }
    }

    /**
     * 计算会员折扣优惠金额
     */
    private double getMemberDiscount() {

        // Works out the card saving from the discount in tenths. Example: discount 8.5 on an order
        // of 200 gives 0.15 × 200, whose floating-point error is rounded away to 30.0. Any
        // exception, such as a missing card, gives 0.
        try {
            return DoubleCalcUtils.keepDecimalPoint(2, (10 - discountCardBean.getDiscount()) / 10 * orderMoney);
        } catch (Exception e) {
            return 0.0;
        }

    }

    //提供精确的减法运算。
    public double subtract(double value1, double value2) {
        // Double.toString gives the shortest decimal form of each number, so the BigDecimal works
        // on the written value, not the binary expansion.
        BigDecimal b1 = new BigDecimal(Double.toString(value1));
        BigDecimal b2 = new BigDecimal(Double.toString(value2));
        // Rounds half up to two places. Example: 100 minus 85.005 gives 14.995, which becomes
        // 15.0.
        return b1.subtract(b2).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 提供精确的乘法运算。
     *
     * @param value1 被乘数
     * @param value2 乘数
     * @return 两个参数的积
     */
    public double multiply(double value1, double value2) {
        // Same decimal conversion as subtract. Example: 9.99 × 8.5 = 84.915, rounded half up to
        // 84.92.
        BigDecimal b1 = new BigDecimal(Double.toString(value1));
        BigDecimal b2 = new BigDecimal(Double.toString(value2));
        return b1.multiply(b2).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }


    /**
     * 预下单
     */
    public void preOrder() {

        // Only reached from confirmPay when the payable amount is 0. It shows a progress dialog
        // and requests a signed order with no retry. Once an order number comes back, it calls
        // newMemberPay to record the member payment.
        loadingProgressDialog = new LoadingProgressDialog(this, "正在结算中...");
        loadingProgressDialog.show();

        TreeMap<String, Object> treeMap = new TreeMap<>();

        treeMap.put("busId", HawkUtils.getHawkData("busId"));
        treeMap.put("eqCode", PhoneUtils.getDeviceUniqueID());
        treeMap.put("erpType", 0);
        treeMap.put("modelType",1 );
        // The order amount is sent as a fixed 0, since this path only runs when nothing is left to
        // pay.
        treeMap.put("money", 0.0);
        treeMap.put("payType", 1);
        treeMap.put("shiftId", HawkUtils.getHawkData("shiftId"));
        treeMap.put("shopId", HawkUtils.getHawkData("shopId"));
        treeMap.put("shopName",  Hawk.<String>get("shopName",""));
        final String sign = GT_API_Utils.getYiJIanSign(treeMap);
        LogUtils.d("timeStamp", "yiJIanSign=" + sign);

        HttpCall.getApiService().memberOrder(sign, Hawk.<String>get("token",""), treeMap)
                .compose(ResultTransformer.<QRCodeBitmapBean>transformer())
                .subscribe(new BaseObserver<QRCodeBitmapBean>() {

                    @Override
                    public void onSuccess(QRCodeBitmapBean qrCodeBitmapBean) {
                        if (qrCodeBitmapBean != null && !TextUtils.isEmpty(qrCodeBitmapBean.orderNo)) {
                            // With paidInAmountMoney at 0, the saving passed on equals the whole
                            // order, and type 2 maps to payType 10 in newMemberPay.
                            newMemberPay(paidInAmountMoney, DoubleCalcUtils.keepDecimalPoint(2,orderMoney - paidInAmountMoney), paidInAmountMoney, orderMoney, 2 , qrCodeBitmapBean.orderNo);
                            // Stored after newMemberPay starts its request; the result screen
                            // reads it from the response handler.
                            orderId = qrCodeBitmapBean.orderId;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        if (loadingProgressDialog != null) {
                            loadingProgressDialog.dismiss();
                        }

                        super.onError(e);
                    }

                    @Override
                    public void onFailure(int code, String msg) {

                        if (loadingProgressDialog != null) {
                            loadingProgressDialog.dismiss();
                        }

                        super.onFailure(code, msg);
                    }
                });
    }

    /**
     * 核销优惠券
     */
    public void useCoupon(int type, String orderCode) {

        // Adds the order code and payment type to the bean built in confirmPay, turns it into a
        // map by reflection and sends it signed, with up to three retries. Success opens the
        // result screen above existing activities.
        if (useCouponArgBean == null) {
            return;
        }
        int payType = 1;
        // The same type-to-payType table as newMemberPay; an unknown type falls back to 0.
        switch (type) {
            case 0:
                payType = 1;
                break;
            case 1:
                payType = 0;
                break;
            case 2:
                payType = 10;
                break;
            case 3:
                payType = 5;
                break;
            default:
                payType = 0;
                break;
        }
        useCouponArgBean.setPayType(payType);
        useCouponArgBean.setType(type);
        useCouponArgBean.setOrderCode(orderCode);
        TreeMap<String, Object> treeMap = null;
        try {
            // The reflection helper works from the bean's fields, so a field added to
            // UseCouponArgBean is sent along with the rest; "check" is added afterwards.
            treeMap = TreeMapHelper.bean2TreeMap(useCouponArgBean);
            treeMap.put("check", 0);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        final String sign = GT_API_Utils.getYiJIanSign(treeMap);
        HttpCall.getApiService().useCoupon(sign,  Hawk.<String>get("token",""), treeMap)
                .compose(ResultTransformer.<BaseResponse>transformerNoData())
                .retryWhen(new RetryWhenTransformer(3).transformer())
                .subscribe(new BaseObserver<BaseResponse>(false) {
                    @Override
                    public void onSuccess(BaseResponse baseResponse) {
                        if (loadingProgressDialog != null) {
                            loadingProgressDialog.dismiss();
                        }

                        if (baseResponse != null) {
                            Intent intent = new Intent(getApplicationContext(), PayResultActivity.class);
                            intent.putExtra("message", "" + paidInAmountMoney);
                            intent.putExtra("success", true);
                            // putExtra with the same key replaces the value, so the result screen
                            // receives "0" as the message.
                            intent.putExtra("message", "0");
                            intent.putExtra("orderNo", orderCode);
                            intent.putExtra("orderId", orderId);
                            intent.putExtra("customerType",12);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (loadingProgressDialog != null) {
                            loadingProgressDialog.dismiss();
                        }
                        super.onError(e);

                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        if (loadingProgressDialog != null) {
                            loadingProgressDialog.dismiss();
                        }
                        super.onFailure(code, msg);
                    }

                });
    }

    /**
     * 会员收银
     */
    private void newMemberPay(double discountAfterMoney, double discountMoney, double pay, double totalMoney, int type , String orderNo) {
        // Records the member payment with every discount part kept by calcPaidInAmountMoney and
        // confirmPay. The coupon card id is added only when a coupon is applied. Success opens the
        // result screen above existing activities.
        if (loadingProgressDialog != null) {
            loadingProgressDialog.show();
        }
        int payType = 1;
        switch (type) {
            case 0:
                payType = 1;
                break;
            case 1:
                payType = 0;
                break;
            case 2:
                payType = 10;
                break;
            case 3:
                payType = 5;
                break;
            default:
                payType = 0;
                break;
        }
        // The map's key order fixes the field order the sign helper sees, so new keys must be
        // added before the sign is computed.
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("dataSource",6);
        treeMap.put("ucType",116);
        treeMap.put("discountAfterMoney", discountAfterMoney);// 优惠之后金额
        treeMap.put("discountMoney", discountMoney);// 优惠金额
        treeMap.put("fenbiNum", fenbiNum);
        treeMap.put("jifenNum", jifenNum);
        treeMap.put("memberId", memberNfcBean.getMemberId());
        treeMap.put("memberName", memberNfcBean.getNickName());
        treeMap.put("memberPhone", memberNfcBean.getCardNo());
        treeMap.put("number", useCouponNum);// 优惠券使用数量
        treeMap.put("orderCode", orderNo);
        treeMap.put("pay", pay);// 实付金额
        treeMap.put("payType", payType);
        treeMap.put("sendPoints", 1);
        treeMap.put("storeId", HawkUtils.getHawkData("shopId"));// 门店id
        treeMap.put("totalMoney", totalMoney);// 消费总额
        treeMap.put("type", type);
        // useCoupon comes from confirmPay's coupon check, while the fen coin and points flags come
        // from the switches, not from the amounts used.
        treeMap.put("useCoupon", isUseCoupon ? 1:0); // 	是否使用优惠券  1是 0否
        treeMap.put("userFenbi", isUseFenbi ? 1:0);// 是否使用粉币  1是 0否
        treeMap.put("userJifen", isUseIntegral ? 1:0);// 是否使用积分 1是 0否
        treeMap.put("jifenMoney", jifenMoney);// 积分抵扣
        treeMap.put("fenbiMoney", fenbiMoney);// 粉币抵扣
        treeMap.put("discountMemberMoney",  discountCardMoney);
        treeMap.put("couponMoney", discountCouponMoney);// 优惠券优惠金额
        treeMap.put("shiftId", HawkUtils.getHawkData("childBusId"));
        treeMap.put("createBusId", HawkUtils.getHawkData("childBusId"));
        // Without an applied coupon, no card id is sent at all instead of an empty value.
        if(commonCouponBean != null){
            treeMap.put("cardId", commonCouponBean.getId());
        }

        final String sign = GT_API_Utils.getYiJIanSign(treeMap);
        HttpCall.getApiService().appMemberPay(sign,  Hawk.<String>get("token",""), treeMap)
                .compose(ResultTransformer.<BaseResponse>transformerNoData(0))
                .subscribe(new BaseObserver<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse baseResponse) {
                        if (loadingProgressDialog != null) {
                            loadingProgressDialog.dismiss();
                        }
                        if (loadingProgressDialog != null) {
                            loadingProgressDialog.dismiss();
                        }
                        if (baseResponse != null) {
                            Intent intent = new Intent(getApplicationContext(), PayResultActivity.class);
                            // As in useCoupon, the second "message" put replaces the first.
                            intent.putExtra("message", "" + paidInAmountMoney);
                            intent.putExtra("success", true);
                            intent.putExtra("message", "0");
                            intent.putExtra("orderNo", orderNo);
                            intent.putExtra("orderId", orderId);
                            intent.putExtra("customerType",12);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (loadingProgressDialog != null) {
                            loadingProgressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        if (loadingProgressDialog != null) {
                            loadingProgressDialog.dismiss();
                        }
                        super.onFailure(code, msg);
                    }

                });
    }

}
