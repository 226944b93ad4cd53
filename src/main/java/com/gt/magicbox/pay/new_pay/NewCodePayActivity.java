/*
 * Runs the payment screen for one order. It reads the amount, the order and the member context
 * from the launching Intent, builds one tab per available payment method (scan, POS terminal,
 * cash, stored-value card) and pages between them in a ViewPager. doTrans, doAuthTrans and
 * doAction hand a request to the card-terminal USDK app. That app's answer comes back through
 * onActivityResult to receiveData and is then recorded on the server. processOrder, useCoupon,
 * memberRecharge, receiveMemberCard and newMemberPay each post a sorted TreeMap, signed with
 * GT_API_Utils, to the server. initData must run before initTabLayout, because the tab strip is
 * built from the lists it fills.
 */
package com.gt.magicbox.pay.new_pay;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.allinpay.usdk.core.data.BaseData;
import com.allinpay.usdk.core.data.Busi_Data;
import com.allinpay.usdk.core.data.RequestData;
import com.allinpay.usdk.core.data.ResponseData;
import com.bigkoo.svprogresshud.SVProgressHUD;
import com.bigkoo.svprogresshud.listener.OnDismissListener;
import com.google.android.material.tabs.TabLayout;
import com.gt.magicbox.Constant;
import com.gt.magicbox.R;
import com.gt.magicbox.app.coupon.distribute.ver.NewMemberVerActivity;
import com.gt.magicbox.app.member.MemberVerActivity;
import com.gt.magicbox.base.BaseActivity;
import com.gt.magicbox.base.BaseConstant;
import com.gt.magicbox.bean.CardTypeInfoBean;
import com.gt.magicbox.bean.DiscountCardBean;
import com.gt.magicbox.bean.ErpPosArgBean;
import com.gt.magicbox.bean.MemberNfcBean;
import com.gt.magicbox.bean.NewMemberCouponBean;
import com.gt.magicbox.bean.ReceiveMemberCardBean;
import com.gt.magicbox.bean.RxbusPaySuccessBean;
import com.gt.magicbox.bean.RxbusUpdateH5MemberBean;
import com.gt.magicbox.bean.UpdateMemberInfoBean;
import com.gt.magicbox.bean.UseCouponArgBean;
import com.gt.magicbox.coupon.VerificationNewActivity;
import com.gt.magicbox.http.BaseResponse;
import com.gt.magicbox.http.retrofit.HttpCall;
import com.gt.magicbox.http.rxjava.observable.ResultTransformer;
import com.gt.magicbox.http.rxjava.observable.RetryWhenTransformer;
import com.gt.magicbox.http.rxjava.observer.BaseObserver;
import com.gt.magicbox.member.AddMemberActivity;
import com.gt.magicbox.member.MemberDoResultActivity;
import com.gt.magicbox.member.RechargeTimeSuccessActivity;
import com.gt.magicbox.utils.DoubleCalcUtils;
import com.gt.magicbox.utils.DuoFriendUtils;
import com.gt.magicbox.utils.GT_API_Utils;
import com.gt.magicbox.utils.HawkUtils;
import com.gt.magicbox.utils.RxBus;
import com.gt.magicbox.utils.TreeMapHelper;
import com.gt.magicbox.utils.commonutil.AppManager;
import com.gt.magicbox.utils.commonutil.AppUtils;
import com.gt.magicbox.utils.commonutil.LogUtils;
import com.gt.magicbox.widget.HintDismissDialog;
import com.gt.magicbox.widget.LoadingProgressDialog;
import com.orhanobut.hawk.Hawk;
import com.yzq.keyboard.KeyBoardDialogUtils;

import cn.quaviro.dfchatlib.ui.adapter.FragmentAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * In this class the order and member fields are set only in initData, and the payment methods
 * below read them from there; none is reloaded while the screen is open.
 */
public class NewCodePayActivity extends BaseActivity {

    @BindView(R.id.newCodePayViewPager)
    ViewPager newCodePayViewPager;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;

    private FragmentAdapter adapter;
    private CodePayFragment codePayFragment;
    private List<Fragment> tabFragments = new ArrayList<>();
    private ArrayList<String> mTitles = new ArrayList<>();
    private ArrayList<Integer> mIcons = new ArrayList<>();
    /**
     * One selection marker per tab, taken from each custom tab view; after any page change exactly
     * the selected tab's marker is visible.
     */
    private ImageView[] triangle;
    /**
     * Starts empty but is replaced by the Intent's orderNo extra in initData, which gives null
     * when that extra is absent.
     */
    protected String orderNo = "";
    public long orderID = 0;
    /**
     * Created with the activity, so it is bound to the main thread's looper.
     */
    private Handler handler = new Handler();
    /**
     * Request codes for startActivityForResult; every USDK call below launches with
     * SEND_USDK_REQUEST, and onActivityResult routes both codes to receiveData.
     */
    public static final int SEND_USDK_REQUEST = 0;
    public static final int SEND_USDK_QUERY = 1;
    //交易请求数据结构:com.allinpay.usdk.core.data-->RequestData
    private RequestData requestData;
    public DiscountCardBean discountCardBean;
    /**
     * orderMoney comes from the orderMoney extra and, in this class, only travels on to the
     * member-pay result screen; originMoney comes from the money extra or from the ERP total, and
     * is the amount sent for recharges and pre-authorisations.
     */
    public double orderMoney;
    public double originMoney;
    public MemberNfcBean memberNfcBean;
    public ReceiveMemberCardBean receiveMemberCardBean;
    private LoadingProgressDialog newMemberPayLoading;


    //美易达参数
    public static final int TYPE_PAY = 0;//商家手动输入支付
    public static final int TYPE_SERVER_PUSH = 1;//客户主动支付 服务端推送支付
    public static final int TYPE_CREATED_PAY = 2;//微信支付宝已经创建订单
    public static final int TYPE_MEMBER_RECHARGE = 3;//会员充值
    public static final int TYPE_CUSTOMER_DISPLAY_PAY = 4;
    public static final int TYPE_MEMBER_TIME_RECHARGE = 5;//会员时间充值
    public static final int TYPE_ALLIANCE_VERIFICATION = 6;
    public static final int TYPE_ALLIANCE_MAKE = 7;
    public static final int TYPE_MEMBER_BUY_CARD = 8;
    public static final int TYPE_MEMBER_PAY = 10;//会员支付
    public static final int TYPE_MEMBER_PAY_FROM_COUPON = 12;//会员支付
    /**
     * Set from the Intent; it decides which tabs appear, which recharge kind is sent and whether
     * coupon redemption follows processOrder.
     */
    public int customerType;

    /**
     * 普通券的信息
     */
    public NewMemberCouponBean.CommonCouponBean commonCouponBean;

    //ERP传过来的参数
    private ErpPosArgBean erpPosArgBean;

    //ERP传过来，点击会员之后，下个界面跳转过来的参数
    private CardTypeInfoBean.StaffListBean staffListBean;

    public UseCouponArgBean useCouponArgBean;

    /**
     * Both start true and are cleared only when the ERP argument is present, which removes the
     * scan and cash tabs.
     */
    private boolean addCodePayFragment = true;
    private boolean addCashFragment = true;
    /**
     * Stays -1 unless set from outside this class; only POS_TYPE_BANK_PRE_AUTH changes how a
     * successful terminal result is recorded, and any other value records an ordinary order.
     */
    public int posPayType = -1;
    public static final int POS_TYPE_ORDER_PAY = 1;
    public static final int POS_TYPE_BANK_PRE_AUTH = 2;
    /**
     * Generated in recordAuthPosOrder and read when its loading dialog is dismissed, so the posted
     * event carries the number just sent to the server.
     */
    private String authNo = "";
    private LoadingProgressDialog recordPosOrderLoading;
    private LoadingProgressDialog recordAuthPosOrderLoading;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_code_pay);
        setToolBarTitle("支付");
        // initData fills the tab lists and also hides tabLayout in the ERP case, so it must
        // precede initTabLayout, which builds the tabs from those lists.
        initData();
        initTabLayout();
    }

    private void initTabLayout() {
        // Sized from the icon count, which equals the fragment count because each tab appends one
        // entry to each list.
        triangle = new ImageView[mIcons.size()];
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // The adapter supplies the pages and their titles; setupWithViewPager then creates one tab
        // per page, which is why getTabAt(i) is expected to exist for every index below.
        adapter = new FragmentAdapter(getSupportFragmentManager(), tabFragments, mTitles);
        newCodePayViewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(newCodePayViewPager);
        // The built-in indicator is hidden; the triangle image in each custom view marks the
        // selected tab instead.
        tabLayout.setSelectedTabIndicatorHeight(0);
        for (int i = 0; i < tabFragments.size(); i++) {

            TabLayout.Tab tabAt = tabLayout.getTabAt(i);
            if (tabAt != null) {
                // The custom layout replaces the default tab view, so the title and icon are set
                // on it by hand from the parallel lists at the same index.
                tabAt.setCustomView(R.layout.code_pay_tab_layout_item);
                ((TextView) tabAt.getCustomView().findViewById(R.id.text)).setText(mTitles.get(i));
                ((ImageView) tabAt.getCustomView().findViewById(R.id.tabLogo)).setImageResource(mIcons.get(i));
                triangle[i] = tabAt.getCustomView().findViewById(R.id.triangle);
                // Only the first triangle starts visible, matching the page the ViewPager shows
                // first.
                if (i == 0) {
                    triangle[0].setVisibility(View.VISIBLE);
                }

            }
        }
        // Skipped when no tab exists. The first tab is marked selected here because ViewPager
        // raises no onPageSelected for its initial page.
        TabLayout.Tab firstTab = tabLayout.getTabAt(0);
        if (firstTab != null) {
            firstTab.getCustomView().setSelected(true);
        }
        newCodePayViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Shows the triangle of the selected page and hides every other one; for example,
                // selecting page 1 of three leaves only triangle[1] visible.
                for (int i = 0; i < triangle.length; i++) {
                    if (position == i) {
                        triangle[i].setVisibility(View.VISIBLE);
                    } else {
                        triangle[i].setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initData() {
        // The plain type extra is read first and then overwritten by the customerType extra
        // whenever the Intent exists; a missing extra gives 0, which is TYPE_PAY.
        customerType = getIntent().getIntExtra("type",0);
        if(getIntent() != null){
            orderMoney = getIntent().getDoubleExtra("orderMoney",0);
            originMoney = getIntent().getDoubleExtra("money",0);
            customerType = getIntent().getIntExtra("customerType",0);
            orderNo = getIntent().getStringExtra("orderNo");
            orderID = getIntent().getLongExtra("orderId", 0);
            // Each bean is null when its extra is absent, and later code treats null as that
            // context not applying; for example, without memberNfcBean there is no stored-value
            // tab.
            memberNfcBean = (MemberNfcBean) getIntent().getSerializableExtra("MemberNfcBean");
            commonCouponBean =(NewMemberCouponBean.CommonCouponBean) getIntent().getSerializableExtra("CommonCouponBean");
            receiveMemberCardBean =(ReceiveMemberCardBean) getIntent().getSerializableExtra("receiveMemberCardBean");
            useCouponArgBean = (UseCouponArgBean) getIntent().getSerializableExtra("UseCouponArgBean");
            erpPosArgBean = (ErpPosArgBean) getIntent().getSerializableExtra("ErpPosArgBean");
            staffListBean = (CardTypeInfoBean.StaffListBean) getIntent().getSerializableExtra("CardTypeInfoBean.StaffListBean");
            discountCardBean = (DiscountCardBean) getIntent().getSerializableExtra("DiscountCardBean");
        }
        // An ERP launch pays only through the POS terminal: the scan and cash tabs are dropped,
        // the tab strip is hidden and the amount becomes the ERP total fee.
        if (erpPosArgBean != null) {
            addCashFragment = false;
            addCodePayFragment = false;
            tabLayout.setVisibility(View.GONE);
            originMoney = erpPosArgBean.getTotalFee();
        }

        // All three fragments are created even when not all are shown; codePayFragment is kept in
        // a field so receiveData can send it back to its pre-order step after a cancelled card
        // read.
        codePayFragment = CodePayFragment.newInstance();
        CashPayFragment cashPayFragment = CashPayFragment.newInstance();
        MemberValuePayFragment memberValuePayFragment = MemberValuePayFragment.newInstance();
        // tabFragments, mTitles and mIcons are read by the same index in initTabLayout, and
        // triangle is sized from mIcons. Any tab must append to all three in the same order. The
        // scan title and icon are appended only when the scan fragment is.
        if (addCodePayFragment) {
            tabFragments.add(codePayFragment);
            mTitles.add("扫码支付");
            mIcons.add(R.drawable.tab_code);
        }
        LogUtils.d(" AppUtils.isInstallApp(\"com.allinpay.usdk\"="+ AppUtils.isInstallApp("com.allinpay.usdk")+"  Constant.product.="+ Constant.product +"  Hawk.get(\"dfpay\", 1) ="+ Hawk.get("dfpay", 1));


        // The POS tab appears only on the product variants listed here and only when the USDK
        // terminal app is installed, since every terminal call launches that app's activity by its
        // component name.
        if((Constant.product.equals(BaseConstant.PRODUCTS[3]) || Constant.product.equals(BaseConstant.PRODUCTS[5]) || BaseConstant.isOemPax())
                && AppUtils.isInstallApp("com.allinpay.usdk")){
            PosPayFragment posPayFragment = PosPayFragment.newInstance();
            tabFragments.add(posPayFragment);
            mIcons.add(R.drawable.icon_pos_pay);
            mTitles.add("POS机");
        }
        // Cash is offered except for the two alliance types, after ERP removed it, and on OEM PAX
        // devices. Example: TYPE_PAY on a device without USDK gives the scan tab at 0 and the cash
        // tab at 1.
        if (customerType != TYPE_ALLIANCE_VERIFICATION && customerType != TYPE_ALLIANCE_MAKE) {
            if (addCashFragment && !BaseConstant.isOemPax()) {
                tabFragments.add(cashPayFragment);
                mIcons.add(R.drawable.tab_cash);
                mTitles.add("现金");
            }
        }
        // The stored-value tab needs a member-pay type and a card balance above 0; a balance of 0
        // or no member leaves it out.
        if (customerType == TYPE_MEMBER_PAY || customerType == TYPE_MEMBER_PAY_FROM_COUPON) {
            if (memberNfcBean != null && memberNfcBean.getMoney() > 0) {
                tabFragments.add(memberValuePayFragment);
                mIcons.add(R.drawable.tab_card);
                mTitles.add("储值卡");
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Exposes the keyboard dialog inherited from BaseActivity to other payment code.
     */
    public KeyBoardDialogUtils getKeyBoardDialogUtils() {
        return mKeyBoardDialogUtils;
    }

    /**
     * Precondition: receiveMemberCardBean must be set, because its getters are called without a
     * null check. operateBusId, busName and memberId are sent only when positive or non-empty, so
     * the server sees them absent rather than 0 or blank.
     */
    public void receiveMemberCard(int paymentType) {
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("ctId", receiveMemberCardBean.getCtId());
        map.put("gtId", receiveMemberCardBean.getGtId());
        map.put("phone", receiveMemberCardBean.getPhone());
        if (receiveMemberCardBean.getOperateBusId() > 0) {
            map.put("operateBusId", receiveMemberCardBean.getOperateBusId());
        }
        if (!TextUtils.isEmpty(receiveMemberCardBean.getBusName())) {
            map.put("busName", receiveMemberCardBean.getBusName());
        }
        map.put("orderNo", orderNo);
        map.put("payType", paymentType);
        map.put("shopId", HawkUtils.getVariantsShopId());
        map.put("busId",HawkUtils.getHawkData("busId"));
        if (receiveMemberCardBean.getWxMemberId() > 0) {
            map.put("memberId", receiveMemberCardBean.getWxMemberId());
        }
        // The sign is computed from the finished map, so every parameter has to be put before this
        // call.
        String sign = GT_API_Utils.getYiJIanSign(map);
        //领取会员卡
        HttpCall.getApiService().receiveMemberCard(sign, map)
                .compose(ResultTransformer.transformerNoData())
                // 网络异常 重试次数
                .retryWhen(new RetryWhenTransformer(3).transformer())
                .subscribe(new BaseObserver<BaseResponse>(false) {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        // The response can arrive after the screen has closed; opening the result
                        // screen is then skipped.
                        if (isDestroyed() || isFinishing()) {
                            return;
                        }
                        showMemberCardResult(true, "");
                    }

                    // A network error that outlasts the retries only runs the base handling, so no
                    // result screen opens in that case.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }


                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                        if (isDestroyed() || isFinishing()) {
                            return;
                        }
                        showMemberCardResult(false, msg);
                    }
                });

    }

    /**
     * 显示领取会员卡是否成功
     *
     * @param isSuccess isSuccess
     * @param reason    失败原因
     */
    private void showMemberCardResult(boolean isSuccess, String reason) {
        // A successful claim started from the H5 page closes the add-member screen, tells the H5
        // side to refresh and leaves. Every other case, including any failure, opens the result
        // screen with type 1 and the failure reason, then lets AppManager close the current
        // activity.
        if (receiveMemberCardBean != null && isSuccess && receiveMemberCardBean.isFromH5()) {
            AppManager.getInstance().finishActivity(AddMemberActivity.class);
            RxBus.get().post(new RxbusUpdateH5MemberBean());
            finish();
        } else {
            Intent intent = new Intent(this, RechargeTimeSuccessActivity.class);
            intent.putExtra("type", 1);
            intent.putExtra("isSuccess", isSuccess);
            intent.putExtra("reason", reason);
            startActivity(intent);
            AppManager.getInstance().finishActivity();
        }
    }

    /**
     * Translates the tab position into the server's paymentType: 0 becomes 1, 1 becomes 0, 2
     * becomes 10 and 4 stays 4; any other position, 3 included, keeps the default 1.
     */
    public void memberRecharge(int paymentType, String orderCode) {
        int paymentType1 = 1;
        switch (paymentType) {
            case 0:
                paymentType1 = 1;
                break;
            case 1:
                paymentType1 = 0;
                break;
            case 2:
                paymentType1 = 10;
                break;
            case 4:
                paymentType1 = 4;
                break;
        }
        // ctId marks the kind of recharge: 5 for a time recharge, 3 for a value recharge and 0 for
        // any other customerType.
        int ctId = 0;
        if (customerType == TYPE_MEMBER_TIME_RECHARGE) {
            ctId = 5;
        } else if (customerType == TYPE_MEMBER_RECHARGE) {
            ctId = 3;
        }
        // Without a member there is no one to credit, so nothing is sent and neither a result nor
        // an error is shown.
        if (memberNfcBean == null) {
            return;
        }
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("ctId", ctId);
        map.put("memberId", memberNfcBean.getMemberId());
        // The amount credited is originMoney, not orderMoney.
        map.put("money", originMoney);
        map.put("orderCode", orderCode);
        map.put("paymentType", paymentType1);
        map.put("shopId", HawkUtils.getVariantsShopId());
        // Operator fields are sent only when an ERP staff member was passed in.
        if (staffListBean != null) {
            map.put("busName", staffListBean.getRealName());
            map.put("operateBusId", staffListBean.getStaffId());
        }
        LogUtils.d("memberRecharge");
        String sign = GT_API_Utils.getYiJIanSign(map);
        HttpCall.getApiService().successChongZhi(sign, map)
                .compose(ResultTransformer.transformerNoData())
                .subscribe(new BaseObserver<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {

                        LogUtils.d("memberRecharge onSuccess ");
                        if (isDestroyed() || isFinishing()) {
                            return;
                        }
                        // The member's card screen reloads the new balance or visits, and the result
                        // screen takes this one's place.
                        RxBus.get().post(new UpdateMemberInfoBean());
                        Intent intent = new Intent(NewCodePayActivity.this, RechargeTimeSuccessActivity.class);
                        startActivity(intent);
                        finish();
                    }

                    // A transport error shows the failure dialog; a server failure code only gets
                    // the base handling and its log line.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        LogUtils.d("memberRecharge onError e" + e.getMessage());
                        if (isDestroyed() || isFinishing()) {
                            return;
                        }
                        new HintDismissDialog(NewCodePayActivity.this, "充值失败").show();
                    }


                    @Override
                    public void onFailure(int code, String msg) {
                        LogUtils.d("memberRecharge onFailure msg=" + msg);
                        super.onFailure(code, msg);
                    }
                });
    }


    //处理USDK返回的交易结果
    private void receiveData(int requestCode, int resultCode, Intent data) {
        // A null Intent is ignored silently; a result with no extras only shows a toast.
        if (null != data) {
            Bundle bundle = data.getExtras();
            if (bundle == null) {
                Toast.makeText(this, "交易结果异常-空", Toast.LENGTH_LONG).show();
                return;
            }
            // The USDK returns its ResponseData under RESPONSE. The Chinese result text in
            // REJCODE_CN chooses the branch by substring match, and the branches are checked in
            // this order.
            ResponseData responseData = (ResponseData) bundle.getSerializable("RESPONSE");
            LogUtils.d("respone=" + JSON.toJSONString(responseData));
            Log.d("MIS", "交易结果：" + responseData.getValue("REJCODE_CN"));
            // A cancelled transaction or a failed card read sends the scan tab back to its
            // pre-order step.
            if (responseData.getValue("REJCODE_CN").contains("取消") || responseData.getValue("REJCODE_CN").contains("读卡失败")) {
                if (codePayFragment != null) {
                    codePayFragment.preOrder();
                }
            } else if (responseData.getValue("REJCODE_CN").contains("成功")) {
                // Success posts event 1001 at once and then records the terminal result on the
                // server; posPayType decides whether it is saved as a pre-authorisation or as an
                // ordinary order.
                RxBus.get().post(new RxbusPaySuccessBean(1001));
                if(posPayType == POS_TYPE_BANK_PRE_AUTH){
                    recordAuthPosOrder(responseData.getMap());
                }else{
                    recordPosOrder(responseData.getMap());
                }

            } else if (responseData.getValue("REJCODE_CN").contains("解析工作密钥失败")) {
                //签到
                doAction(BaseData.TRANSTYPE_LOAD_MKEY);
            }

            // A request answered with REJCODE 00 and TRANS_CHECK 999999 posts a SEND_USDK_QUERY
            // message to handler.
            if ("00".equals(responseData.getValue("REJCODE")) && requestCode == SEND_USDK_REQUEST
                    && "999999".equals(responseData.getValue("TRANS_CHECK"))) {
                Message message = new Message();
                message.what = SEND_USDK_QUERY;
                handler.sendMessage(message);
            }
            // The result text is toasted for every answer, whichever branch ran.
            Toast.makeText(this, "交易结果：" + responseData.getValue("REJCODE_CN"), Toast.LENGTH_LONG).show();
        }
    }

    //接收USDK返回的交易结果数据结构
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request codes go to receiveData along with their code; results for any other
        // request code are not handled here.
        if (requestCode == SEND_USDK_REQUEST) {
            receiveData(requestCode, resultCode, data);
            Log.d("MIS", "调用返回：" + resultCode);

        } else if (requestCode == SEND_USDK_QUERY) {
            receiveData(requestCode, resultCode, data);
        }
    }

    /**
     * 交易接口
     */
    public void doTrans(String orderNo) {
        //组装请求数据
        requestData = new RequestData();
        // Starts a sale for the given order number in the USDK app. The parameter shadows the
        // orderNo field, so the terminal gets the number passed in, not the one from the Intent.
        // Each call replaces requestData, and the answer returns to onActivityResult under
        // SEND_USDK_REQUEST.
        Intent call = new Intent();
        //注意！！！--此处必须使用中间参数
        call.setComponent(new ComponentName("com.allinpay.usdk",   //USDK中间服务PACKAGE
                "com.allinpay.usdk.MainActivity"));       //入口CLASS
        Bundle bundle = new Bundle();
        //交易类型,参考Busi_Data
        requestData.putValue("BUSINESS_ID", Busi_Data.BUSI_ORDER_SALE);
        //交易验证码
        requestData.putValue("TRANS_CHECK", "666666");
        //POS订单号
        requestData.putValue("ORDER_NO", orderNo);
        LogUtils.w("doTrans = " + JSON.toJSONString(requestData));
        bundle.putSerializable("REQUEST", requestData);
        call.putExtras(bundle);
        startActivityForResult(call, SEND_USDK_REQUEST);
    }

    /**
     * Starts a bank pre-authorisation for originMoney. The amount is sent as text by string
     * concatenation, so 12.5 becomes "12.5" and 10 becomes "10.0". receiveData records it as a
     * pre-authorisation only if posPayType was set to POS_TYPE_BANK_PRE_AUTH beforehand.
     */
    public void doAuthTrans() {
        //组装请求数据
        requestData = new RequestData();
        Intent call = new Intent();
        //注意！！！--此处必须使用中间参数
        call.setComponent(new ComponentName("com.allinpay.usdk",   //USDK中间服务PACKAGE
                "com.allinpay.usdk.MainActivity"));       //入口CLASS
        Bundle bundle = new Bundle();
        //交易类型,参考Busi_Data
        requestData.putValue("BUSINESS_ID", Busi_Data.BUSI_AUTH_BANK);
        //参数列表 : USDK机具参考客户端软件的支付金额
        requestData.putValue("AMOUNT",""+originMoney);
        bundle.putSerializable("REQUEST", requestData);
        LogUtils.w("doAuthTrans = " + requestData);
        call.putExtras(bundle);
        startActivityForResult(call, SEND_USDK_REQUEST);

    }

    /**
     * Sends a bare business ID with no other fields; receiveData uses it for the key-loading
     * action after a work-key failure, and that result comes back through receiveData too.
     */
    public void doAction(String businessID) {
        //组装请求数据
        requestData = new RequestData();
        Intent call = new Intent();
        //注意！！！--此处必须使用中间参数
        call.setComponent(new ComponentName("com.allinpay.usdk",   //USDK中间服务PACKAGE
                "com.allinpay.usdk.MainActivity"));       //入口CLASS
        Bundle bundle = new Bundle();
        //交易类型,参考Busi_Data
        requestData.putValue("BUSINESS_ID", businessID);
        bundle.putSerializable("REQUEST", requestData);
        call.putExtras(bundle);
        LogUtils.w("doAction = "+requestData);
        startActivityForResult(call, SEND_USDK_REQUEST);
    }


    /**
     * POS机交易成功，保存订单
     */
    private void recordPosOrder(HashMap map) {
        // The success event with type 4 is tied to this dialog's dismissal, and each server
        // outcome dismisses it, so listeners are told once the save attempt ends, whether or not
        // it succeeded.
        recordPosOrderLoading = new LoadingProgressDialog(this,"正在保存订单...");
        recordPosOrderLoading.show();
        recordPosOrderLoading.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(SVProgressHUD hud) {
                RxBus.get().post(new RxbusPaySuccessBean(4));
            }
        });
        // USDK keys are lowercased into a sorted map before signing; a key such as REJCODE would
        // become rejcode. Keys must be Strings, because each one is cast. mbOrderNo is added
        // afterwards and keeps its mixed case.
        TreeMap map1 = new TreeMap<>();
        for (Object object : map.entrySet()) {
            Map.Entry entry = (Map.Entry) object;
            map1.put(((String) entry.getKey()).toLowerCase(), entry.getValue());
            System.out.println("Key = " + ((String) entry.getKey()).toLowerCase() + ", Value = " + entry.getValue());
        }
        map1.put("mbOrderNo",orderNo);
        String localSign = GT_API_Utils.getYiJIanSign(map1);
        HttpCall.getApiService().recordPosOrder(localSign, map1)
                .compose(ResultTransformer.transformerNoData())
                .subscribe(new BaseObserver<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse data) {
                        LogUtils.i("onSuccess data=" + data.toString());
                        // When the screen is already closing, dismissal is left to onDestroy.
                        if (isDestroyed() || isFinishing()) {
                            return;
                        }
                        dismissRecordPosOrderLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (isDestroyed() || isFinishing()) {
                            return;
                        }
                        dismissRecordPosOrderLoading();
                    }


                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                        if (isDestroyed() || isFinishing()) {
                            return;
                        }
                        dismissRecordPosOrderLoading();
                    }
                });

    }

    /**
     * POS机预授权成功，保存订单
     */
    private void recordAuthPosOrder(HashMap map) {
        // Follows the same flow as recordPosOrder, but the dismissal event carries authNo with
        // type 8, and the request is retried on network errors before the observer sees an error.
        recordAuthPosOrderLoading = new LoadingProgressDialog(this,"正在保存订单...");
        recordAuthPosOrderLoading.show();
        recordAuthPosOrderLoading.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(SVProgressHUD hud) {
                RxBus.get().post(new RxbusPaySuccessBean(authNo, 8));
            }
        });
        TreeMap mapXH = new TreeMap<>();
        for (Object object : map.entrySet()) {
            Map.Entry entry = (Map.Entry) object;
            mapXH.put(((String) entry.getKey()).toLowerCase(), entry.getValue());
            System.out.println("Key = " + ((String) entry.getKey()).toLowerCase() + ", Value = " + entry.getValue());
        }
        // A fresh local number per pre-authorisation; for example, a clock reading of 123456 ms
        // gives MB-AUTH123456. It is assigned before the dialog can be dismissed, so the listener
        // reads this value.
        authNo = "MB-AUTH"+System.currentTimeMillis();
        mapXH.put("mbOrderNo",authNo);
        mapXH.put("authMoney",originMoney);
        mapXH.put("authStatus",1);
        // The main business id and the child business id both come from Hawk storage, under the
        // keys busId and childBusId.
        mapXH.put("mainBusId",HawkUtils.getHawkData("busId"));
        mapXH.put("busId",HawkUtils.getHawkData("childBusId"));
        mapXH.put("shopId",HawkUtils.getVariantsShopId());

        String localSign = GT_API_Utils.getYiJIanSign(mapXH);
        HttpCall.getApiService().posOrderUpdate(localSign, mapXH)
                .retryWhen(new RetryWhenTransformer(3).transformer())
                .compose(ResultTransformer.transformerNoData())
                .subscribe(new BaseObserver<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse data) {
                        LogUtils.i("onSuccess data=" + data.toString());
                        if (isDestroyed() || isFinishing()) {
                            return;
                        }
                        dismissRecordAuthPosOrderLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (isDestroyed() || isFinishing()) {
                            return;
                        }
                        dismissRecordAuthPosOrderLoading();
                    }


                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                        if (isDestroyed() || isFinishing()) {
                            return;
                        }
                        dismissRecordAuthPosOrderLoading();
                    }
                });

    }

    /**
     * 处理订单
     *
     * @param processOrderCallBack 处理订单的回调
     */
    public void processOrder(int type,ProcessOrderCallBack processOrderCallBack) {
        // Marks the order with status 1 and the given tab position. The callback gets true only on
        // a non-null success response and false on a server failure code; a transport error calls
        // it in neither case.
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("orderId", orderID);
        map.put("orderNo", orderNo);
        map.put("status",1);
        map.put("type",type);
        String sign = GT_API_Utils.getYiJIanSign(map);
        HttpCall.getApiService().processOrder(sign, map)
                .compose(ResultTransformer.transformerNoData())
                .subscribe(new BaseObserver<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        if (response != null) {
                            // Coupon redemption follows only in the coupon flow, only when the
                            // checkout uses its discounts (useCoupon 1), and only when type is not 3
                            // (a stored-value payment spends them itself). The payment position goes
                            // on as is.
                            if (useCouponArgBean != null && useCouponArgBean.getUseCoupon() == 1 && customerType == TYPE_MEMBER_PAY_FROM_COUPON && type != 3) {
                                useCoupon(type, orderNo);
                            }
                            if (processOrderCallBack != null) {
                                processOrderCallBack.onCallback(true);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }


                    @Override
                    public void onFailure(int code, String msg) {
                        if (processOrderCallBack != null) {
                            processOrderCallBack.onCallback(false);
                        }
                        super.onFailure(code, msg);
                    }
                });
    }

    /**
     * Acts only in the coupon flow with useCoupon 1. The payment position maps to the server
     * payType as follows: 0 becomes 1, 1 becomes 0, 2 becomes 10, 3 becomes 5 and anything else
     * becomes 0. The bean itself is updated with payType, the raw position and the order code
     * before it becomes the request map, so those values remain on useCouponArgBean afterwards.
     */
    public void useCoupon(int payTypePosition, String orderNo) {
        if (useCouponArgBean != null && useCouponArgBean.getUseCoupon() == 1) {
            int payType = 1;
            switch (payTypePosition) {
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
            useCouponArgBean.setType(payTypePosition);
            useCouponArgBean.setOrderCode(orderNo);
            TreeMap<String, Object> map = null;
            try {
                map = TreeMapHelper.bean2TreeMap(useCouponArgBean);
                // check 0 is added on top of the fields copied from the bean.
                map.put("check", 0);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            // The coupon verification screen is closed before the request is sent, whatever its
            // outcome.
            AppManager.getInstance().finishActivity(NewMemberVerActivity.class);

            String sign = GT_API_Utils.getYiJIanSign(map);
            HttpCall.getApiService().useCoupon(sign, Hawk.get("token", ""), map)
                    .compose(ResultTransformer.transformerNoData())
                    .retryWhen(new RetryWhenTransformer(3).transformer())
                    .subscribe(new BaseObserver<BaseResponse>(false) {
                        @Override
                        public void onSuccess(BaseResponse response) {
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
    }

    /**
     * Takes amounts already worked out by the caller. runOnUiThread shows the dialog directly on
     * the main thread and posts it from any other thread.
     */
    public void newMemberPay(double discountAfterMoney, double discountMoney, double money, double totalMoney, int paymentType, String check, MemberPayCallBack memberPayCallBack) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                newMemberPayLoading = new LoadingProgressDialog(NewCodePayActivity.this, "支付中");
                newMemberPayLoading.show();
            }
        });
        // Uses the same position-to-payType mapping as useCoupon (0 becomes 1, 1 becomes 0, 2
        // becomes 10, 3 becomes 5, others 0); the raw position is still sent separately as type.
        int payType = 1;
        switch (paymentType) {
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
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("dataSource", 6);
        map.put("ucType", 116);
        map.put("discountAfterMoney", discountAfterMoney);
        map.put("discountMoney", discountMoney);
        // Member identity is sent only when a member was passed in; memberPhone carries the card
        // number.
        if (memberNfcBean != null) {
            map.put("memberId", memberNfcBean.getMemberId());
            map.put("memberName", memberNfcBean.getNickName());
            map.put("memberPhone", memberNfcBean.getCardNo());
        }
        map.put("orderCode", orderNo);
        map.put("pay", money);
        map.put("payType", payType);
        map.put("sendPoints", 1);
        map.put("shiftId", HawkUtils.getHawkData("childBusId"));
        map.put("createBusId",HawkUtils.getHawkData("childBusId"));
        map.put("storeId", HawkUtils.getVariantsShopId());
        map.put("totalMoney", totalMoney);
        map.put("type", paymentType);
        map.put("discountMemberMoney", discountMoney);

        // The redemption flags follow the counts: number 2 gives useCoupon 1, and fenbiNum 0 gives
        // userFenbi 0. Without the bean, every coupon, fenbi and jifen field except cardId is sent
        // as zero, so the request carries them in both cases.
        if (useCouponArgBean != null) {
            map.put("cardId",useCouponArgBean.getCardId());
            map.put("couponMoney",useCouponArgBean.getCouponMoney());
            map.put("fenbiNum",useCouponArgBean.getFenbiNum());
            map.put("jifenNum",useCouponArgBean.getJifenNum());
            map.put("number",useCouponArgBean.getNumber());
            map.put("useCoupon",useCouponArgBean.getNumber() > 0 ? 1 : 0);
            map.put("userFenbi",useCouponArgBean.getFenbiNum() > 0 ? 1 : 0);
            map.put("userJifen",useCouponArgBean.getJifenNum() > 0 ? 1 : 0);
            map.put("jifenMoney",useCouponArgBean.getJifenMoney());
            map.put("fenbiMoney",useCouponArgBean.getFenbiMoney());
        } else {
            map.put("couponMoney",0.0);
            map.put("fenbiNum",0.0);
            map.put("jifenNum",0);
            map.put("number",0);
            map.put("useCoupon",0);
            map.put("userFenbi",0);
            map.put("userJifen",0);
            map.put("jifenMoney",0.0);
            map.put("fenbiMoney",0.0);
        }

        // check is sent only when the caller supplied a non-empty value.
        if (!TextUtils.isEmpty(check)) {
            map.put("check",check);
        }
        String sign = GT_API_Utils.getYiJIanSign(map);
        HttpCall.getApiService().appMemberPay(sign, Hawk.get("token", ""), map)
                .compose(ResultTransformer.transformerNoData(0))
                .subscribe(new BaseObserver<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        LogUtils.d("memberPay onSuccess ");
                        if (isDestroyed() || isFinishing()) {
                            return;
                        }
                        dismissNewMemberPayLoading();
                        // The callback is told first; then the verification screens of the coupon
                        // flow are closed. Position 3 also reads memberNfcBean's balance, so that
                        // path expects a member.
                        if (response != null) {
                            if (memberPayCallBack != null) {
                                memberPayCallBack.onMemberPayCallBack(true, response.getMsg());
                            }
                            AppManager.getInstance().finishActivity(VerificationNewActivity.class);
                            AppManager.getInstance().finishActivity(MemberVerActivity.class);
                            // Only payment position 3 opens the result screen. The balance shown
                            // is computed locally, to two decimals: 36.5 with 33.3 paid shows 3.2.
                            if (paymentType == 3) {
                                Intent intent = new Intent(NewCodePayActivity.this, MemberDoResultActivity.class);
                                intent.putExtra("type",1);
                                intent.putExtra("balance",DoubleCalcUtils.subtract(2, memberNfcBean.getMoney(), money));
                                intent.putExtra("realMoney",money);
                                intent.putExtra("orderNo",orderNo);
                                intent.putExtra("orderId",orderID);
                                intent.putExtra("orderMoney",orderMoney);
                                intent.putExtra("payType",paymentType);
                                DuoFriendUtils.putMemberBean(NewCodePayActivity.this,intent);
                                startActivity(intent);
                            }
                        }
                    }

                    // Both error paths hide the dialog and report false to the callback, with the
                    // exception message or with the server message.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (isDestroyed() || isFinishing()) {
                            return;
                        }
                        if (memberPayCallBack != null) {
                            memberPayCallBack.onMemberPayCallBack(false, e.getMessage());
                        }
                        dismissNewMemberPayLoading();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        LogUtils.d("newMemberPay onFailure msg=" + msg);
                        if (isDestroyed() || isFinishing()) {
                            return;
                        }

                        dismissNewMemberPayLoading();
                        if (memberPayCallBack != null) {
                            memberPayCallBack.onMemberPayCallBack(false, msg);
                        }
                        super.onFailure(code, msg);
                    }
                });

    }


    /**
     * Each dismiss helper guards against null, because its dialog exists only once its own flow
     * has started.
     */
    private void dismissRecordPosOrderLoading() {
        if (recordPosOrderLoading != null) {
            recordPosOrderLoading.dismiss();
        }
    }

    private void dismissRecordAuthPosOrderLoading() {
        if (recordAuthPosOrderLoading != null) {
            recordAuthPosOrderLoading.dismiss();
        }
    }

    private void dismissNewMemberPayLoading() {
        if (newMemberPayLoading != null) {
            newMemberPayLoading.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closing the screen dismisses any dialog still open, including those whose response
        // arrived after closing and so skipped their own dismissal.
        dismissRecordPosOrderLoading();
        dismissRecordAuthPosOrderLoading();
        dismissNewMemberPayLoading();
    }

    /**
     * Receives processOrder's outcome: true after a successful response, false after a server
     * failure code.
     */
    public interface ProcessOrderCallBack {
        void onCallback(boolean isSuccess);
    }

    /**
     * Receives newMemberPay's outcome together with the server message or the error message.
     */
    public interface MemberPayCallBack {
        void onMemberPayCallBack(boolean isSuccess, String msg);
    }
}
