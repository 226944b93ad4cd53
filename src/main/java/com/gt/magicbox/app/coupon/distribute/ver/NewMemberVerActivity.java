/*
 * Redeems one member coupon against an amount the user types in. It combines a member-card
 * discount, the coupon, fenbi and jifen deductions to get the amount still to pay, then hands off
 * to a payment screen or settles a zero-amount order directly. Opening with a CouponDetailBean
 * extra fires signed requests for the member, the jifen rule and the fenbi rule; the member
 * response in turn starts the card-discount and stored-value lookups, and the card response builds
 * the switch panel. Each amount edit or switch toggle runs calcPaidInAmountMoney, which passes the
 * shared paidInAmountMoney field through calculateCoupon, calculateFenbi and calculateJiFen in
 * that order and then recomputes it from the stored component amounts. Confirming packs those
 * components into a UseCouponArgBean: a positive balance goes to NewCodePayActivity, otherwise
 * preOrder creates an order and useCoupon posts the bean and opens PayResultActivity.
 */
package com.gt.magicbox.app.coupon.distribute.ver;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.gt.baselib.utils.BaseToast;
import com.gt.magicbox.R;
import com.gt.magicbox.base.BaseActivity;
import com.gt.magicbox.bean.CheckMemberBean;
import com.gt.magicbox.bean.CouponDetailBean;
import com.gt.magicbox.bean.DiscountCardBean;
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
import com.gt.magicbox.utils.CashierInputFilter;
import com.gt.magicbox.utils.DoubleCalcUtils;
import com.gt.magicbox.utils.GT_API_Utils;
import com.gt.magicbox.utils.HawkUtils;
import com.gt.magicbox.utils.TreeMapHelper;
import com.gt.magicbox.utils.commonutil.KeyboardUtils;
import com.gt.magicbox.utils.commonutil.LogUtils;
import com.gt.magicbox.utils.commonutil.PhoneUtils;
import com.gt.magicbox.widget.LoadingProgressDialog;
import com.orhanobut.hawk.Hawk;
import com.suke.widget.SwitchButton;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.TreeMap;

/**
 * Desc: 新的 核销页面
 **/
public class NewMemberVerActivity extends BaseActivity {
    @BindView(R.id.headLogo)
    ImageView headLogo;//头像
    @BindView(R.id.nickName)
    TextView nickName;//昵称
    @BindView(R.id.phone)
    TextView phone;//手机号
    @BindView(R.id.parentView)
    LinearLayout parentView;
    @BindView(R.id.realPay)
    TextView realPay;//实付
    @BindView(R.id.confirmPay)
    Button confirmPay;
    @BindView(R.id.discountMoneyTextView)
    TextView discountMoneyTextView; //已优惠

    /**
     * Created only by addCouponView; calculateCoupon checks both this and the adapter before it
     * refreshes the list, so it does nothing to the list while they are absent.
     */
    private RecyclerView recyclerView;
    private VerCouponListAdapter adapter;
    private DiscountCardBean discountCardBean;//会员折扣
    private FenCoinRule fenCoinRule;    //粉币
    private FancoinBean fancoinBean;
    private JiFenRuleBean jiFenRuleBean;    //积分
    private CheckMemberBean checkMemberBean;//会员信息

    /**
     * Comes only from the launching intent. When the extra is missing, onCreate builds no views
     * and isFromCoupon stays false, so getOrderMoney and getMemberDiscount fall back to their
     * stored defaults.
     */
    CouponDetailBean couponDetailBean;//获取选中优惠券id，为了获取对应 折扣(普通输入金额方式是没有的)
    private UseCouponArgBean useCouponArgBean;//使用优惠券参数
    /**
     * Holds the single selected coupon and is handed to the adapter. calculateCoupon clears it and
     * re-adds the same bean after rewriting the bean's use remark, so the row shows the new count
     * and amount.
     */
    private ArrayList<CouponDetailBean> couponDetailBeans;
    private EditText moneyEditText;

    private LoadingProgressDialog loadingProgressDialog;
    /**
     * Filled by cardInfo. confirmPay forwards it to the payment screen only when a positive amount
     * remains.
     */
    private MemberNfcBean memberNfcBean;

    /**
     * Taken from the preOrder response and passed to the result screen once useCoupon succeeds.
     */
    private long orderId;
    private boolean isFromCoupon = false;//是否从优惠券进来的
    private boolean isUseFenbi; //使用粉币
    private boolean isUseIntegral;//使用积分
    private boolean isUseDiscountCard;//使用会员卡
    /**
     * Working balance. Each calculate step reads it as what is left after the earlier steps and
     * overwrites it. calcPaidInAmountMoney then recomputes it from the four component amounts,
     * rounds it and floors it at 0. confirmPay uses its sign to choose between the payment screen
     * and preOrder.
     */
    private double paidInAmountMoney = 0;//应付金额
    private double discountMoney = 0;//优惠金额
    private int couponType;//使用优惠券的类型 0:折扣 1:满减 2:无门槛
    private int useCouponNum;//使用优惠券的张数
    /**
     * discountCardMoney, discountCouponMoney, jifenMoney and fenbiMoney are the only terms
     * subtracted from orderMoney in the final balance, and confirmPay also sends them to the
     * server.
     */
    private double discountCardMoney = 0;//会员折扣优惠金额
    private double discountCouponMoney = 0; //优惠券优惠金额
    /**
     * Written only by getOrderMoney, which copies the typed amount into it while isFromCoupon is
     * set.
     */
    private double orderMoney;//订单金额
    private int jifenNum;//使用积分的个数
    private double jifenMoney = 0;//使用积分的金额
    private double fenbiNum;//使用粉币的个数
    private double fenbiMoney;//使用粉币的金额

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_new_ver);
        ButterKnife.bind(this);

        // Everything below depends on this extra. With it, the member lookup, both rule lookups
        // and the coupon and amount views are all started here.
        couponDetailBean = (CouponDetailBean) getIntent().getSerializableExtra("CouponDetailBean");
        if (couponDetailBean != null) {
            isFromCoupon = true;
            // The success callback of this lookup starts cardInfo and findCard. The discount panel
            // therefore appears only after the member and then the card responses have both
            // arrived.
            findMember(couponDetailBean.getMemberId());
            setToolBarTitle("核销优惠券");
            couponDetailBeans = new ArrayList<>();
            couponDetailBeans.add(couponDetailBean);
            addCouponView(couponDetailBeans);
            addMoneyView();
            // These two rule requests run independently of the member lookup. Their callbacks
            // store the rule and refresh the tips, and the tip setters skip any view that the
            // discount panel has not created yet.
            findIntegralRule(couponDetailBean.getMemberId());//获取积分规则
            findFanRule(couponDetailBean.getMemberId());//获取粉币规则
        }
    }

    /**
     * Builds a sorted parameter map, signs it with getYiJIanSign, and sends it with the token
     * stored in Hawk. The request is wrapped in RetryWhenTransformer(3), and errors are passed
     * unchanged to BaseObserver's handlers.
     */
    private void findMember(long memberId) {
        TreeMap treeMap = new TreeMap();
        treeMap.put("memberId", memberId);
        String timeStamp = GT_API_Utils.getYiJIanSign(treeMap);
        HttpCall.getApiService().findMember(timeStamp, (String) Hawk.get("token", ""), treeMap)
                .compose(ResultTransformer.transformer())
                .retryWhen(new RetryWhenTransformer(3).transformer())
                .subscribe(new BaseObserver<CheckMemberBean>(false) {
                    @Override
                    public void onSuccess(CheckMemberBean checkMemberBean) {
                        if (checkMemberBean != null) {
                            initHeadView(checkMemberBean);
                            // The member is stored before cardInfo runs so that confirmPay can
                            // later copy its nickname and phone into the coupon arguments.
                            NewMemberVerActivity.this.checkMemberBean = checkMemberBean;
                            cardInfo(NewMemberVerActivity.this.checkMemberBean.getPhone());
                            // Members without a positive card id never reach findCard. For them
                            // the discount, fenbi and jifen switches are never built, so only the
                            // coupon is applied.
                            if (checkMemberBean.getMcId() > 0) {
                                findCard(checkMemberBean.getMcId());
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

    //初始化会员头像信息
    private void initHeadView(CheckMemberBean checkMemberBean) {
        if (headLogo == null) {
            return;
        }
        Glide.with(this)
                .load(checkMemberBean.getHeadImgUrl())
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                .apply(RequestOptions.placeholderOf(R.drawable.app_deafult_head_logo))
                .apply(RequestOptions.circleCropTransform())//圆形头像
                .into(headLogo);
        // An empty nickname leaves the layout's own text in place. An empty phone is replaced by a
        // fixed "unbound" label.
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
     * 添加选中的优惠券
     */
    private void addCouponView(ArrayList<CouponDetailBean> couponDetailBeans) {
        //添加优惠券视图
        recyclerView = (RecyclerView) getLayoutInflater().inflate(R.layout.part_coupon_list, null);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new VerCouponListAdapter(this, couponDetailBeans);
        recyclerView.setAdapter(adapter);
        // Inflated with a null parent, so the XML layout params are dropped. addView then attaches
        // default LinearLayout.LayoutParams, which is why the cast and the margin edits below come
        // after this call.
        parentView.addView(recyclerView);
        //修改layoutParam
        LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
        layoutParam.topMargin = (int) getResources().getDimension(R.dimen.dp_10);
        layoutParam.bottomMargin = (int) getResources().getDimension(R.dimen.dp_10);
    }

    /**
     * 添加输入金额的视图
     */
    private void addMoneyView() {
        //添加金额输入view
        RelativeLayout moneyRelativeLayout = (RelativeLayout) getLayoutInflater().inflate(R.layout.part_input_money, null);
        moneyEditText = moneyRelativeLayout.findViewById(R.id.moneyEditText);
        // Allows digits and a decimal point only. The cashier filter added next further restricts
        // what may be typed, configured with 50000.
        moneyEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        InputFilter filter = new CashierInputFilter(50000d);
        InputFilter[] filters = {filter};
        moneyEditText.setFilters(filters);
        parentView.addView(moneyRelativeLayout);
        //修改layoutParam
        LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams) moneyRelativeLayout.getLayoutParams();
        layoutParam.height = (int) getResources().getDimension(R.dimen.dp_60);
        // Opens the soft keyboard on the amount field as soon as it is added, since the amount is
        // the first thing needed.
        KeyboardUtils.showSoftInput(moneyEditText);
        moneyEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The return value is not used here. calcPaidInAmountMoney reads the field again
                // through getOrderMoney.
                getMoneyEditMoney();//获取输入框中的金额
                if (isFromCoupon) {
                    //从选择优惠券的页面进来的
                    isUseDiscountCard = couponDetailBean != null && couponDetailBean.getCardType() != 1; //会员卡不能和 折扣券同时使用
                    if (isUseDiscountCard && discountSwitchButton != null) {
                        // Keeps the switch in step with the amount: checked while the amount is
                        // above 0 and unchecked when the field is empty or 0.
                        discountSwitchButton.setChecked(getMoneyEditMoney() > 0 ? true : false);
                    }
                    // The coupon flag is always passed as true from here, so the coupon is
                    // recalculated on every keystroke.
                    calcPaidInAmountMoney(isUseDiscountCard, true, isUseIntegral);
                }
            }
        });
    }

    /**
     * 添加会员折扣，积分，粉币的选择
     * ----------------- 折扣 ------------------
     * 会员折扣（0.5 折）                 开关按钮
     * 会员折扣与折扣券不能同时使用
     * ----------------- 抵扣 ------------------
     * 积分                              开关按钮
     * 3.0元 （100积分）
     * 积分3点=1元，单次最低使用100积分
     * ----------------- 粉币 ------------------
     * 粉币                              开关按钮
     * 5元（50积分）
     * 粉币3点=1元，单次最低使用50粉币
     */
    private TextView discountTitle;
    private TextView discountTip;
    /**
     * These panel views stay null until addMemberDiscountView runs. Code reached before a card
     * response must check them for null, as setJifenTipNormal and setFenbiNormal do.
     */
    private SwitchButton discountSwitchButton;
    private TextView discountRedTextView;

    private TextView fenbiTitle;
    private TextView fenbiTip;
    private SwitchButton fenbiSwitchButton;
    private TextView fenbiRedTextView;

    private TextView integralTitle;
    private TextView integralTip;
    private SwitchButton integralSwitchButton;
    private TextView integralRedTextView;

    /**
     * Only findCard calls this, and only after storing a non-null card, so the card branch below
     * always runs here. The panel holds the fenbi and jifen rows as well, so those switches exist
     * only for members whose card was found.
     */
    private void addMemberDiscountView() {
        if (parentView == null) {
            return;
        }
        LinearLayout discountLinear = (LinearLayout) getLayoutInflater().inflate(R.layout.part_member_discount, null);
        parentView.addView(discountLinear);
        //修改layoutParam
        LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams) discountLinear.getLayoutParams();
        layoutParam.topMargin = (int) getResources().getDimension(R.dimen.dp_15);
        layoutParam.height = LinearLayout.LayoutParams.WRAP_CONTENT;


        //---------- 折扣 开始------------
        discountTitle = discountLinear.findViewById(R.id.discountTitle);
        discountTip = discountLinear.findViewById(R.id.discountTip);
        discountSwitchButton = discountLinear.findViewById(R.id.discountSwitchButton);
        discountRedTextView = discountLinear.findViewById(R.id.discountRedTextView);
        //折扣 结束 ---------
        //---------- 粉币 开始------------
        fenbiTitle = discountLinear.findViewById(R.id.fenbiTitle);
        fenbiTitle.setText("粉币抵扣");
        fenbiTip = discountLinear.findViewById(R.id.fenbiTip);
        fenbiSwitchButton = discountLinear.findViewById(R.id.fenbiSwitchButton);
        fenbiRedTextView = discountLinear.findViewById(R.id.fenbiRedTextView);
        //粉币 结束 ---------
        //---------- 积分 开始------------
        integralTitle = discountLinear.findViewById(R.id.integralTitle);
        integralTitle.setText("积分抵扣");
        integralTip = discountLinear.findViewById(R.id.integralTip);
        integralSwitchButton = discountLinear.findViewById(R.id.integralSwitchButton);
        integralRedTextView = discountLinear.findViewById(R.id.integralRedTextView);
        //积分 结束 ---------

        //会员卡和优惠券 不能同时使用
        if (couponDetailBean != null) {
            // Locks the card switch for cardType 1 coupons, the same exclusion the amount watcher
            // applies when it decides isUseDiscountCard.
            discountSwitchButton.setEnabled(couponDetailBean.getCardType() != 1);
        }
        if (discountCardBean != null) {
            discountTitle.setText("会员折扣" + discountCardBean.getDiscount() + "折");
            discountTip.setText("会员折扣与折扣券不能叠加使用");

            //设置点击监听
            discountSwitchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                    if (isFromCoupon) {
                        isUseDiscountCard = isChecked;
                        calcPaidInAmountMoney(isChecked, true, isUseIntegral);
                    }
                }
            });
        }
        //处理粉币
        fenbiSwitchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                isUseFenbi = isChecked;
                calcPaidInAmountMoney(isUseDiscountCard, true, isUseIntegral);
            }
        });
        //处理积分
        integralSwitchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                isUseIntegral = isChecked;
                calcPaidInAmountMoney(isUseDiscountCard, true, isUseIntegral);
            }
        });

        // Either rule may have arrived before this panel existed and found no views to fill.
        // Running both setters now writes the tips once the views are present.
        setJifenTipNormal();
        setFenbiNormal();
    }

    /**
     * 请求网络，获取会员卡折扣
     */
    private void findCard(long mcId) {
        TreeMap treeMap = new TreeMap();
        treeMap.put("mcId", mcId);
        treeMap.put("busId", HawkUtils.getHawkData("busId"));
        String timeStamp = GT_API_Utils.getYiJIanSign(treeMap);
        HttpCall.getApiService().findCard(timeStamp, (String) Hawk.get("token", ""), treeMap)
                .compose(ResultTransformer.transformer())
                .retryWhen(new RetryWhenTransformer(3).transformer())
                .subscribe(new BaseObserver<DiscountCardBean>(false) {
                    @Override
                    public void onSuccess(DiscountCardBean discountCardBean) {
                        if (discountCardBean != null) {
                            NewMemberVerActivity.this.discountCardBean = discountCardBean;
                            LogUtils.d("discountCardBean=" + NewMemberVerActivity.this.discountCardBean.getDiscount());
                            addMemberDiscountView();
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
     * 获取积分规则
     */
    private void findIntegralRule(long memberId) {
        TreeMap treeMap = new TreeMap();
        treeMap.put("memberId", memberId);
        treeMap.put("busId", HawkUtils.getHawkData("busId"));
        String timeStamp = GT_API_Utils.getYiJIanSign(treeMap);
        HttpCall.getApiService().findIntegralRule(timeStamp, (String) Hawk.get("token", ""), treeMap)
                .compose(ResultTransformer.transformer())
                .retryWhen(new RetryWhenTransformer(3).transformer())
                .subscribe(new BaseObserver<JiFenRuleBean>(false) {
                    @Override
                    public void onSuccess(JiFenRuleBean jiFenRuleBean) {
                        if (jiFenRuleBean != null) {
                            NewMemberVerActivity.this.jiFenRuleBean = jiFenRuleBean;
                            setJifenTipNormal();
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
     * 设置积分抵扣的信息为正常情况
     */
    private void setJifenTipNormal() {
        // Shows the rule in grey and clears the red deduction. Example: ratio 100 with start money
        // 1 gives "100 points = 1 yuan, minimum 100 points". It is also called whenever jifen is
        // switched off, to undo calculateJiFen's red text.
        if (jiFenRuleBean != null) {
            String jifenRadioStr = DoubleCalcUtils.getNoDotZeroDoubleString(jiFenRuleBean.getJifenRatio());
            String jifenStartMoneyStr = DoubleCalcUtils.getNoDotZeroDoubleString(jiFenRuleBean.getJifenRatio() * jiFenRuleBean.getJifenStartMoney());

            if (integralTip != null) {
                integralTip.setText(jifenRadioStr+"积分=1元，单次最低使用"+jifenStartMoneyStr+"积分");
                integralTip.setTextColor(0xFF949AA8);
            }
            if (integralRedTextView != null) {
                integralRedTextView.setText("");
            }
       }
    }

    /**
     * 设置粉币的信息为正常情况
     */
    private void setFenbiNormal() {
        if (fenCoinRule != null) {
            // The ratio is scaled to 10 yuan and rounded up. Example: ratio 1.5 shows 15 fenbi per
            // 10 yuan; ratio 0.25 shows ceil(2.5) = 3. The minimum is ceil(ratio × start money),
            // e.g. 1.5 × 10 = 15.
            String fenbiRadioStr = DoubleCalcUtils.getNoDotZeroDoubleString(Math.ceil(10 * fenCoinRule.getFenbiRatio()));
            String fenbiStartMoneyStr = DoubleCalcUtils.getNoDotZeroDoubleString(Math.ceil(fenCoinRule.getFenbiRatio() * fenCoinRule.getFenbiStartMoney()));

            if (fenbiTip != null) {
               fenbiTip.setText(fenbiRadioStr+"粉币=10元，单次最低使用"+fenbiStartMoneyStr+"粉币");
                fenbiTip.setTextColor(0xFF949AA8);
            }
            if (fenbiRedTextView != null) {
                fenbiRedTextView.setText("");
            }
        }
    }

    /**
     * Same signing and retry pattern as the jifen rule request. The rule feeds both calculateFenbi
     * and setFenbiNormal.
     */
    private void findFanRule(long memberId) {
        TreeMap treeMap = new TreeMap();
        treeMap.put("memberId", memberId);
        treeMap.put("busId", HawkUtils.getHawkData("busId"));
        String timeStamp = GT_API_Utils.getYiJIanSign(treeMap);
        HttpCall.getApiService().findFanRule(timeStamp, (String) Hawk.get("token", ""), treeMap)
                .compose(ResultTransformer.transformer())
                .retryWhen(new RetryWhenTransformer(3).transformer())
                .subscribe(new BaseObserver<FenCoinRule>(false) {
                    @Override
                    public void onSuccess(FenCoinRule rule) {

                        if (rule != null) {
                            fenCoinRule = rule;
                            setFenbiNormal();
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

    @OnClick({R.id.confirmPay})
    public void onViewClicked() {
        confirmPay();
    }

    private void confirmPay() {
        // A new argument bean is built on every press from the amounts left by the last
        // calcPaidInAmountMoney run. useCoupon later reads this field.
        useCouponArgBean = new UseCouponArgBean();
        useCouponArgBean.setClId(0);
        useCouponArgBean.setCreateBusId(HawkUtils.getHawkData("childBusId"));
        useCouponArgBean.setDataSource(6);//安卓为6
        useCouponArgBean.setDiscountMemberMoney(discountCardMoney);//会员折扣
        Intent intent = null;
        // The payment intent is created only in this coupon branch. The start guard further down
        // checks it before launching.
        if (couponDetailBean != null) {
            useCouponArgBean.setCardId(couponDetailBean.getId());
            useCouponArgBean.setCouponMoney(discountCouponMoney);//计算的优惠金额
            useCouponArgBean.setCouponType(couponDetailBean.getCardType());//优惠券类型
            useCouponArgBean.setMemberId(couponDetailBean.getMemberId());
            intent = new Intent(getApplicationContext(), NewCodePayActivity.class);
            if (discountCardBean != null) {
                intent.putExtra("DiscountCardBean", discountCardBean);
            }
        }

        if (checkMemberBean != null) {
            useCouponArgBean.setMemberName(checkMemberBean.getNickName());
            useCouponArgBean.setMemberPhone(checkMemberBean.getPhone());
        }
        // A positive balance is paid on the payment screen, so the amount, the customer type and
        // any stored-value card details travel with the intent.
        if (paidInAmountMoney > 0) {
            intent.putExtra("customerType", 12);
            intent.putExtra("money", paidInAmountMoney);
            if (memberNfcBean != null) {
                intent.putExtra("MemberNfcBean", memberNfcBean);
            }
        }else { //支付金额不大于0
            // A zero balance is allowed only when a positive amount was typed, meaning the
            // discounts covered it all. An empty or zero field stops here with a toast.
            if (moneyEditText != null && getMoneyEditMoney() <= 0) {   //输入框存在，输入金额不大于0
                BaseToast.getInstance().showToast(this, "请输入金额", Toast.LENGTH_SHORT).show();
                return;
            }
            paidInAmountMoney = 0;
        }

        useCouponArgBean.setDiscountAfterMoney(paidInAmountMoney);//优惠后金额
        // Example: order 100 with balance 26.5 gives a discount of 73.5, which covers all four
        // components after the floor at 0.
        useCouponArgBean.setDiscountMoney(getOrderMoney() - paidInAmountMoney);//优惠金额
        useCouponArgBean.setFenbiMoney(fenbiMoney); //粉币抵扣金额
        useCouponArgBean.setFenbiNum(fenbiNum); //使用粉币数
        useCouponArgBean.setJie(0);
        useCouponArgBean.setJifenMoney(jifenMoney); //使用积分抵扣的金额
        useCouponArgBean.setJifenNum(jifenNum); //使用积分数
        useCouponArgBean.setNumber(useCouponNum);//使用的优惠券张数
        useCouponArgBean.setOrderStatus(1);
        useCouponArgBean.setPayMoney(paidInAmountMoney);//实付金额
        useCouponArgBean.setRecordType(2);
        useCouponArgBean.setShiftId(HawkUtils.getHawkData("childBusId"));
        useCouponArgBean.setStoreId(HawkUtils.getHawkData("shopId"));
        useCouponArgBean.setTotalMoney(getOrderMoney());//订单总金额
        useCouponArgBean.setTradeType(14);
        useCouponArgBean.setUcType(116);
        useCouponArgBean.setUseCoupon(1);
        useCouponArgBean.setUseLocation(14);
        // The use flags follow the counts. A deduction that computed 0 units is reported as unused
        // even if its switch is on.
        useCouponArgBean.setUserFenbi(fenbiNum > 0 ? 1 : 0);
        useCouponArgBean.setUserJifen(jifenNum > 0 ? 1 : 0);

        // Balance above 0 opens the payment screen carrying the bean. Otherwise preOrder creates
        // an order and useCoupon submits the bean against it.
        if (paidInAmountMoney > 0) {
            if (intent != null) {
                intent.putExtra("UseCouponArgBean", useCouponArgBean);
                startActivity(intent);
            }
        } else {
            //直接调用使用优惠券的接口
            preOrder();
        }
    }

    /**
     * 获取输入栏金额
     */
    private Double getMoneyEditMoney() {
        double money = 0;
        if (moneyEditText != null) {
            String inputStr = moneyEditText.getEditableText().toString();
            if (!TextUtils.isEmpty(inputStr)) {
                inputStr = inputStr.replace("¥", "").trim();
                try {
                    money = Double.parseDouble(inputStr);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        return money;
    }

    /**
     * 获取此次核销的订单金额
     */
    private double getOrderMoney() {
        if (isFromCoupon) {
            orderMoney = getMoneyEditMoney();
        }
        return orderMoney;
    }

    /**
     * 计算会员折扣的优惠金额
     */
    private double getMemberDiscount() {
        double memberDiscount = 0;
        if (isFromCoupon) {
            try {
                memberDiscount = DoubleCalcUtils.keepDecimalPoint(2, ((10.00 - discountCardBean.getDiscount()) / 10.00) * getOrderMoney());
            } catch (Exception e) {
                memberDiscount = 0;
            }
        }
        return memberDiscount;
    }


    /**
     * 计算需要支付的费用,将折扣卡,优惠券,积分等优惠都计算进去
     *
     * @param isUseDiscountCard 是否使用折扣卡
     * @param isUseCoupon       是否使用优惠券
     * @param isUseIntegral     是否使用积分
     */
    private void calcPaidInAmountMoney(boolean isUseDiscountCard, boolean isUseCoupon, boolean isUseIntegral) {
        LogUtils.d("calcPaidInAmountMoney isUseDiscountCard=" + isUseDiscountCard + "  isUseCoupon=" + isUseCoupon + "  isUseIntegral=" + isUseIntegral);
        //重置应付款
        paidInAmountMoney = getOrderMoney();
        //计算折扣卡
        if (isUseDiscountCard) {
            discountCardMoney = getMemberDiscount();
            // The card discount comes first, so the coupon's threshold and discount work on the
            // reduced base. Example: 100 becomes 85.
            paidInAmountMoney = orderMoney - discountCardMoney;
            if (discountRedTextView != null) {
                discountRedTextView.setText("-" + "¥" + discountCardMoney);
            }
        } else {
            discountCardMoney = 0;
            if (discountRedTextView != null) {
                discountRedTextView.setText("");
            }
        }

        //计算优惠券
        if (isUseCoupon) {
            if (couponDetailBean != null) {
                // The coupon is applied only when a bean was passed in with the intent.
                calculateCoupon(couponDetailBean);
            }
        } else {
            calculateCoupon(null);
        }
        //计算粉币
        if (isUseFenbi) {
            calculateFenbi(isUseFenbi);
        } else {
            fenbiMoney = 0;
            fenbiNum = 0;
            setFenbiNormal();
        }
        //计算积分
        if (isUseIntegral) {
            calculateJiFen();
        } else {
            jifenNum = 0;
            jifenMoney = 0;
            setJifenTipNormal();
        }
        //重新计算剩余应付金额
        paidInAmountMoney = orderMoney - discountCardMoney - discountCouponMoney - jifenMoney - fenbiMoney;

        paidInAmountMoney = DoubleCalcUtils.keepDecimalPoint(2, paidInAmountMoney);
        // A reduction larger than the balance, such as stacked no-threshold coupons, would go
        // negative, so the balance is floored at 0 after rounding.
        if (paidInAmountMoney < 0) {
            paidInAmountMoney = 0;
        }
        realPay.setText("¥" + paidInAmountMoney);
        // The saving shown is the order minus the floored balance, so it never exceeds the order
        // amount.
        discountMoneyTextView.setText("已优惠¥" + DoubleCalcUtils.keepDecimalPoint(2, getOrderMoney() - paidInAmountMoney));
    }

    /**
     * 计算优惠券的金额
     *
     * @param couponDetailBean 优惠券对象
     */
    private void calculateCoupon(CouponDetailBean couponDetailBean) {
        useCouponNum = 0;
        // A coupon is applied only while something remains to pay. Otherwise the coupon part is 0
        // and the balance is just the carded amount.
        if (couponDetailBean != null && paidInAmountMoney > 0) {
            // A positive discount makes this a discount coupon on a ten-point scale. Example: base
            // 85 at 9 gives multiply(8.5, 9) = 76.5, so the coupon saves subtract(85, 76.5) = 8.5,
            // with one coupon used.
            if (couponDetailBean.getDiscount() > 0) {
                couponType = 0;//折扣
                paidInAmountMoney = multiply((orderMoney - discountCardMoney) / 10.00, couponDetailBean.getDiscount());//优惠以后金额
                discountCouponMoney = subtract(orderMoney - discountCardMoney, paidInAmountMoney);//计算的优惠金额
                useCouponNum = 1;//使用优惠券的张数
            } else if (couponDetailBean.getReduceCost() > 0 && paidInAmountMoney >= couponDetailBean.getCashLeastCost() && couponDetailBean.getCashLeastCost() > 0) {
                couponType = 1;//满减
                if (couponDetailBean.getAddUser() == 0) {//是否可以叠加 0：否
                    useCouponNum = 1;//使用优惠券的张数
                } else {
                    // For stackable coupons the count is how many whole thresholds fit, capped at
                    // the coupon's getNum. Example: 85 / 30 gives 2 coupons, saving 2 × 10 = 20
                    // and leaving 65.
                    int num = (int) (paidInAmountMoney / couponDetailBean.getCashLeastCost());
                    num = num > couponDetailBean.getNum() ? couponDetailBean.getNum() : num;
                    useCouponNum = num;//使用优惠券的张数
                }
                paidInAmountMoney = subtract(orderMoney - discountCardMoney, couponDetailBean.getReduceCost() * useCouponNum);//优惠以后金额
                discountCouponMoney = couponDetailBean.getReduceCost() * useCouponNum;
            } else if (couponDetailBean.getReduceCost() > 0 && couponDetailBean.getCashLeastCost() == 0) {
                couponType = 2;//无门槛
                if (couponDetailBean.getAddUser() == 0) {//是否可以叠加 0：否
                    useCouponNum = 1;//使用优惠券的张数
                } else {
                    // For a stackable no-threshold coupon the count is rounded up. Example: 85 /
                    // 20 = 4.25 gives 5 coupons (capped by getNum), saving 100; the later floor at
                    // 0 turns the negative balance into 0.
                    int num = (int) Math.ceil(paidInAmountMoney / couponDetailBean.getReduceCost());
                    num = num > couponDetailBean.getNum() ? couponDetailBean.getNum() : num;
                    useCouponNum = num; //使用优惠券的张数
                }
                paidInAmountMoney = subtract(orderMoney - discountCardMoney, couponDetailBean.getReduceCost() * useCouponNum);//优惠以后金额
                discountCouponMoney = couponDetailBean.getReduceCost() * useCouponNum;
            } else {
                // A coupon matching none of the three shapes gives no reduction, and useCouponNum
                // stays 0.
                paidInAmountMoney = orderMoney - discountCardMoney;
                discountCouponMoney = 0;
            }
        } else {
            couponType = -1;
            paidInAmountMoney = orderMoney - discountCardMoney;
            discountCouponMoney = 0;
        }
        // The remark shows the coupon count and amount. The list is then rebuilt so the adapter
        // redraws the row.
        couponDetailBean.setUseRemark("已使用" + useCouponNum + "张 -¥" + discountCouponMoney);
        if (adapter != null && recyclerView != null) {
            adapter.clear();
            couponDetailBeans.clear();
            couponDetailBeans.add(couponDetailBean);
            adapter.setData(couponDetailBeans);
        }
    }

    /**
     * 根据粉币规则计算粉币对现金的抵扣金额
     */
    private void calculateFenbi(boolean isUse) {
        if (isUse) {
            if (fenCoinRule != null) {
                // The member's fenbi cash value is below the start amount, so nothing is used and
                // a toast tells the user.
                if (fenCoinRule.getFenbiMoney() < fenCoinRule.getFenbiStartMoney()) {//粉币可用金额
                    // 小于了粉币启兑金额
                    fenbiTip.setText("已使用0粉币，当前剩余" + fenCoinRule.getFenbiCurrency() + "粉币");
                    fenbiTip.setTextColor(0xFFF04A4A);
                    fenbiRedTextView.setText("-¥0");
                    fenbiMoney = 0;
                    fenbiNum = 0;
                    BaseToast.getInstance().showToast(this, "未达到粉币启兑金额", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The current balance is below the start amount, so nothing is used. Unlike the
                // jifen step, no toast is shown here.
                if (paidInAmountMoney < fenCoinRule.getFenbiStartMoney()) {
                    //订单金额 小于。。粉币启兑金额
                    fenbiTip.setText("已使用0粉币，当前剩余" + fenCoinRule.getFenbiCurrency() + "粉币");
                    fenbiTip.setTextColor(0xFFF04A4A);
                    fenbiRedTextView.setText("-¥0");
                    fenbiMoney = 0;
                    fenbiNum = 0;
                    return;
                }
                if (paidInAmountMoney < fenCoinRule.getFenbiMoney()) {
                    //设置粉币使用。。只使用订单对应的粉币！
                    int orderFenbiMoney = (int) (paidInAmountMoney / 10) * 10;
                    fenbiNum = DoubleCalcUtils.multiply(2, orderFenbiMoney, fenCoinRule.getFenbiRatio());
                    String fenbiTipStr = "已使用" + fenbiNum + "粉币，当前剩余" + DoubleCalcUtils.subtract(2, fenCoinRule.getFenbiCurrency(), fenbiNum) + "粉币";
                    fenbiTip.setText(fenbiTipStr);
                    fenbiRedTextView.setText("-¥" + orderFenbiMoney);
                    fenbiMoney = orderFenbiMoney;
                } else {//粉币可用得 钱 ，，大于。。订单金额
                    String fenbiTipStr = "已使用" + fenCoinRule.getFenbiCurrency() + "粉币，当前剩余0粉币";
                    fenbiTip.setText(fenbiTipStr);
                    fenbiRedTextView.setText("-¥" + DoubleCalcUtils.getNoDotZeroDoubleString(fenCoinRule.getFenbiMoney()));
                    fenbiMoney = fenCoinRule.getFenbiMoney();
                    fenbiNum = fenCoinRule.getFenbiCurrency();
                }
            }
            //粉币使用金额
            paidInAmountMoney -= fenbiMoney;
        }

    }

    /**
     * 算积分抵扣（计算使用的积分数量）
     */
    private void calculateJiFen() {
        if (isUseIntegral && jiFenRuleBean != null) {
            // Nothing is left to pay, so no points are used and the tip text is left unchanged.
            if (paidInAmountMoney <= 0) {
                //应付金额。。要大于零！
                jifenMoney = 0;
                jifenNum = 0;
                return;
            }
            // The member's points are worth less than the start amount, so none are used.
            if (jiFenRuleBean.getJifenMoney() < jiFenRuleBean.getJifenStartMoney()) {
                //可使用积分总金额 小于。。 积分启兑金额
                integralTip.setText("已使用0积分，当前剩余" + DoubleCalcUtils.getNoDotZeroDoubleString(jiFenRuleBean.getJifen()) + "积分");
                integralRedTextView.setText("-¥0");
                jifenMoney = 0;
                jifenNum = 0;
                return;
            }
            // The remaining balance is below the start amount, so none are used and a toast
            // explains why.
            if (paidInAmountMoney < jiFenRuleBean.getJifenStartMoney()) {
                //订单金额 小于。。 积分启兑金额
                integralTip.setText("已使用0积分，当前剩余" + DoubleCalcUtils.getNoDotZeroDoubleString(jiFenRuleBean.getJifen()) + "积分");
                integralRedTextView.setText("-¥0");
                jifenMoney = 0;
                jifenNum = 0;
                BaseToast.getInstance().showToast(this, "未达到积分启兑金额", Toast.LENGTH_SHORT).show();
                return;
            }
            // The points cover everything. Example: balance 5.5 with 20 available uses 5.5 and
            // leaves 0.
            if (jiFenRuleBean.getJifenMoney() >= paidInAmountMoney) {
                //可使用积分总金额 大于。。订单金额
                integralRedTextView.setText("-¥" + paidInAmountMoney);
                jifenMoney = paidInAmountMoney;
                paidInAmountMoney = 0;
            } else if (jiFenRuleBean.getJifenMoney() < paidInAmountMoney) {//可用积分的金额  小于。。订单金额
                paidInAmountMoney = paidInAmountMoney - jiFenRuleBean.getJifenMoney();//订单金额，减去可用积分总抵扣的金额
                jifenMoney = jiFenRuleBean.getJifenMoney();//所有可用积分抵扣金额
                integralRedTextView.setText("-¥" + jifenMoney);
            }
            //重新计算积分金额，向上求整
            jifenNum = (int) Math.ceil(jifenMoney * jiFenRuleBean.getJifenRatio());
            integralTip.setText("已使用" + jifenNum + "积分，当前剩余" + (jiFenRuleBean.getJifen() - jifenNum) + "积分");
            integralTip.setTextColor(0xFFF04A4A);
        }
    }


    /*精确的减法和乘法*/
    public double subtract(double value1, double value2) {
        BigDecimal v1 = new BigDecimal(Double.toString(value1));
        BigDecimal v2 = new BigDecimal(Double.toString(value2));
        return v1.subtract(v2).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * Same decimal conversion and half-up rounding to two places. Example: 8.5 × 9 = 76.50,
     * returned as 76.5.
     */
    public double multiply(double value1, double value2) {
        BigDecimal v1 = new BigDecimal(Double.toString(value1));
        BigDecimal v2 = new BigDecimal(Double.toString(value2));
        return v1.multiply(v2).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 下预订单
     */
    public void preOrder() {
        loadingProgressDialog = new LoadingProgressDialog(this, "正在结算中...");
        loadingProgressDialog.show();
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("busId", HawkUtils.getHawkData("busId"));
        treeMap.put("eqCode", PhoneUtils.getDeviceUniqueID());
        treeMap.put("erpType", 0);
        treeMap.put("modelType", 1);
        treeMap.put("money", 0.0);
        treeMap.put("payType", 1);
        treeMap.put("shiftId", HawkUtils.getHawkData("shiftId"));
        treeMap.put("shopId", HawkUtils.getHawkData("shopId"));
        treeMap.put("shopName", Hawk.get("shopName", ""));
        String timeStamp = GT_API_Utils.getYiJIanSign(treeMap);
        LogUtils.d("timeStamp", "yiJIanSign=" + timeStamp);
        HttpCall.getApiService().memberOrder(timeStamp, (String) Hawk.get("token", ""), treeMap)
                .compose(ResultTransformer.transformer())
                .subscribe(new BaseObserver<QRCodeBitmapBean>() {
                    @Override
                    public void onSuccess(QRCodeBitmapBean bitmapBean) {
                        // Only a response with an order number goes on to submit the coupon, using
                        // type 3, which useCoupon maps to payType 5.
                        if (null != bitmapBean && !TextUtils.isEmpty(bitmapBean.orderNo)) {
                            useCoupon(3, bitmapBean.orderNo);
                            orderId = bitmapBean.orderId;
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
     * 使用优惠券
     */
    public void useCoupon(int type, String orderCode) {
        if (useCouponArgBean == null) {
            return;
        }
        int payType = 1;
        // Maps the caller's type to the bean's payType, for example 3 gives 5. Unknown types fall
        // back to 0.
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
        TreeMap treeMap = null;
        try {
            // The bean's fields become a sorted map, and "check" is added before signing so that
            // it is covered by the signature like the other fields.
            treeMap = TreeMapHelper.bean2TreeMap(useCouponArgBean);
            treeMap.put("check", 0);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        String timeStamp = GT_API_Utils.getYiJIanSign(treeMap);
        HttpCall.getApiService().useCoupon(timeStamp, (String) Hawk.get("token", ""), treeMap)
                .compose(ResultTransformer.transformerNoData())
                .retryWhen(new RetryWhenTransformer(3).transformer())
                .subscribe(new BaseObserver<BaseResponse>(false) {
                    @Override
                    public void onSuccess(BaseResponse baseResponse) {
                        if (loadingProgressDialog != null)
                            loadingProgressDialog.dismiss();
                        if (null != baseResponse) {
                            // Success opens the result screen with FLAG_ACTIVITY_CLEAR_TOP.
                            // "message" is set twice, so the later value "0" is the one delivered.
                            Intent intent = new Intent(getApplicationContext(), PayResultActivity.class);
                            intent.putExtra("message", paidInAmountMoney + "");
                            intent.putExtra("success", true);
                            intent.putExtra("message", "0");
                            intent.putExtra("orderNo", orderCode);
                            intent.putExtra("orderId", orderId);
                            intent.putExtra("customerType", 12);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (loadingProgressDialog != null)
                            loadingProgressDialog.dismiss();
                        super.onError(e);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        if (loadingProgressDialog != null)
                            loadingProgressDialog.dismiss();
                        super.onFailure(code, msg);
                    }
                });
    }


    /**
     * 充值卡信息查询
     */
    private void cardInfo(String phone) {
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("busId", HawkUtils.getHawkData("busId"));
        treeMap.put("phone", phone);

        String timeStamp = GT_API_Utils.getYiJIanSign(treeMap);
        if (timeStamp != null) {
            HttpCall.getApiService().cardInfo(timeStamp, (String) Hawk.get("token", ""), treeMap)
                    .compose(ResultTransformer.<MemberNfcBean>transformer())
                    .subscribe(new BaseObserver<MemberNfcBean>() {
                        @Override
                        protected void onSuccess(MemberNfcBean baseResponse) {
                            LogUtils.d("changeDevicesBind Success");
                            if (baseResponse != null) {
                                // The stored result is later forwarded by confirmPay.
                                memberNfcBean = baseResponse;
                            }

                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                        }

                        @Override
                        protected void onFailure(int code, String msg) {
                            LogUtils.i("onFailure code=" + code + "  msg=" + msg);
                        }
                    });
        }
    }
}
