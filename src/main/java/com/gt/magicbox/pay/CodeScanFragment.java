/*
 * Hosts a camera scan screen whose texts and switch button depend on a type code passed in through
 * the arguments, and hands each decoded code to the host activity through SwitchModeListener.
 * onAttach checks that the host implements the listener, onCreateView reads the type and optional
 * H5SwitchScanArgsBean and binds the views, and onViewCreated lays out the screen for that type.
 * onResume installs the decode callback and onPause releases the camera, so scanning only runs
 * while the fragment is resumed. Clicks on the switch button or the record link post an
 * RxH5ScanCodeBean over RxBus for the H5 types and close the current activity.
 */
package com.gt.magicbox.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.gt.magicbox.R;
import com.gt.magicbox.app.H5SwitchScanActivity;
import com.gt.magicbox.bean.H5SwitchScanArgsBean;
import com.gt.magicbox.bean.RxH5ScanCodeBean;
import com.gt.magicbox.camera.CameraScanView;
import com.gt.magicbox.pay.bean.MainMemberScanCardCodeBean;
import com.gt.magicbox.utils.RxBus;
import com.gt.magicbox.utils.commonutil.AppManager;
import com.gt.magicbox.utils.commonutil.ConvertUtils;
import com.gt.magicbox.utils.commonutil.LogUtils;
import com.yzq.zxinglibrary.android.CaptureActivityHandler;

public class CodeScanFragment extends Fragment {

    /**
     * Holds TYPE_MEMBER only until onCreateView replaces it with the "type" argument; initView,
     * the click handler and the decode path all branch on it.
     */
    private int mTagType = TYPE_MEMBER;

    /**
     * TYPE_MEMBER has no branch in initView, so it shows the layout's default tip and button
     * texts.
     */
    public static final int TYPE_MEMBER = 1;
    public static final int TYPE_ALLIANCE = 2;
    public static final int TYPE_COUPON = 3;
    public static final int TYPE_MALL_H5_SCAN = 4;
    public static final int TYPE_MALL_H5_CUSTOM = 5;

    @BindView(R.id.tip)
    TextView mTip;
    @BindView(R.id.buttonText)
    TextView mButtonText;
    @BindView(R.id.cameraScanView)
    CameraScanView cameraScanView;
    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.record)
    TextView record;
    @BindView(R.id.main_member_card_main_cb)
    CheckBox mainMemberCardMainCb;
    @BindView(R.id.main_member_card_main_ll)
    LinearLayout mainMemberCardMainLl;
    @BindView(R.id.main_member_card_second_cb)
    CheckBox mainMemberCardSecondCb;
    @BindView(R.id.main_member_card_second_ll)
    LinearLayout mainMemberCardSecondLl;
    Unbinder unbinder;

    /**
     * Taken from cameraScanView in initView; the two H5 branches resize it and set its visibility.
     */
    RelativeLayout mSwitchScanCode;
    /**
     * Cached in onCreateView so initView can resolve dimension resources and the decode callback
     * has a host to pass to cameraScanView.
     */
    Activity mActivity;

    private SwitchModeListener mSwitchModeListener;

    /**
     * The int is autoboxed into the Bundle and read back with getInt in onCreateView.
     */
    public static CodeScanFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putSerializable("type", type);
        CodeScanFragment fragment = new CodeScanFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The bean is only read back when type is TYPE_MALL_H5_CUSTOM; with any other type it is
     * ignored.
     */
    public static CodeScanFragment newInstance(int type, H5SwitchScanArgsBean h5SwitchScanArgsBean) {
        Bundle args = new Bundle();
        args.putSerializable("type", type);
        args.putSerializable("H5SwitchScanArgsBean",h5SwitchScanArgsBean);
        CodeScanFragment fragment = new CodeScanFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        onAttachToContext(context);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // From M on, onAttach(Context) already looks up the listener, so this overload only does
        // it on older platforms.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            onAttachToContext(activity);
        }
    }

    /**
     * Fails fast with IllegalStateException when the host does not implement SwitchModeListener,
     * since switching and decode results rely on it.
     */
    protected void onAttachToContext(Context context) {
        if (context instanceof SwitchModeListener) {
            mSwitchModeListener = (SwitchModeListener) context;
        } else {
            throw new IllegalStateException("Fragment所在的Activity必须实现SwitchModeListener接口!");
        }
    }

    /**
     * Stays null unless the type is TYPE_MALL_H5_CUSTOM, which keeps the secondary-card selector
     * and the JSON-wrapped result limited to that type.
     */
    private H5SwitchScanArgsBean h5SwitchScanArgsBean;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_code_scan, null);
        Bundle bundle = getArguments();
        // getArguments is assumed non-null, so the fragment should be created through one of the
        // newInstance factories.
        mTagType = bundle.getInt("type");
        if(mTagType==TYPE_MALL_H5_CUSTOM){
            h5SwitchScanArgsBean = (H5SwitchScanArgsBean)bundle.getSerializable("H5SwitchScanArgsBean");
        }
        unbinder = ButterKnife.bind(this, view);
        mActivity = getActivity();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();

    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.d("onResume cameraScanView.initCameraScanView()");
        // Runs on every resume because onPause releases the camera, so the callback has to be
        // attached again each time the screen comes back.
        initCameraScanView();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
       // Clears the ButterKnife bindings; the view fields are null from here until the next
       // onCreateView.
       unbinder.unbind();
    }

    /**
     * Runs once per view creation, after binding, so all bound fields and mActivity are set.
     */
    private void initView() {
    	//切换扫码按钮的布局
        if (cameraScanView != null&& cameraScanView.getSwitchScanCode() != null) {
            mSwitchScanCode = cameraScanView.getSwitchScanCode();
        }
        // 文字上显示的标题
        if (mTagType == TYPE_ALLIANCE) {
            mTip.setText("请对准多粉星球二维码进行识别");
            mButtonText.setText("输入星球卡号");
        } else if (mTagType == TYPE_COUPON) {
            mTip.setText("请扫描优惠券二维码进行核销");
            mButtonText.setText("输入优惠券码");
        }else if(mTagType == TYPE_MALL_H5_SCAN){
            // setTipMargin only looks up scanLayout and logs its height; no layout value is
            // changed.
            setTipMargin(cameraScanView);
            mTip.setText("请扫描自提核销二维码进行核销");
            mButtonText.setText("输入核销码");
            //自提核销时需要对界面进行特殊处理
            record.setVisibility(View.VISIBLE);

            // Makes the switch button compact for pickup verification: 14sp text with a 10dp right
            // margin, a 15dp square icon and a 30dp by 112dp button.
            mButtonText.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
            RelativeLayout.LayoutParams layoutParamsTip = (RelativeLayout.LayoutParams) mButtonText.getLayoutParams();
            layoutParamsTip.setMargins(0,0,(int) mActivity.getResources().getDimension(R.dimen.dp_10),0);
            mButtonText.setLayoutParams(layoutParamsTip);

            RelativeLayout.LayoutParams layoutParamsICON = (RelativeLayout.LayoutParams) ivIcon.getLayoutParams();
            layoutParamsICON.height =(int) mActivity.getResources().getDimension(R.dimen.dp_15);
            layoutParamsICON.width =(int) mActivity.getResources().getDimension(R.dimen.dp_15);
            layoutParamsICON.setMargins((int) mActivity.getResources().getDimension(R.dimen.dp_10),0,0,0);
            ivIcon.setLayoutParams(layoutParamsICON);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mSwitchScanCode.getLayoutParams();
            layoutParams.height = (int) mActivity.getResources().getDimension(R.dimen.dp_30);
            layoutParams.width = (int) mActivity.getResources().getDimension(R.dimen.dp_112);
            layoutParams.setMargins(0,(int) mActivity.getResources().getDimension(R.dimen.dp_15),(int) mActivity.getResources().getDimension(R.dimen.dp_6),0);
            mSwitchScanCode.setLayoutParams(layoutParams);
            mSwitchScanCode.setVisibility(View.VISIBLE);
        }else if(mTagType == TYPE_MALL_H5_CUSTOM){
            // With a null bean this branch returns early, so the custom layout and the
            // secondary-card selector below are both skipped.
            if(cameraScanView!=null) {
                setTipMargin(cameraScanView);
            }

            if(h5SwitchScanArgsBean==null){
                return;
            }

            // An empty tip hides the tip view instead of showing the layout default.
            if(!TextUtils.isEmpty(h5SwitchScanArgsBean.getTip())){
                mTip.setText(h5SwitchScanArgsBean.getTip());
            }else {
                mTip.setVisibility(View.GONE);
            }

            if(!TextUtils.isEmpty(h5SwitchScanArgsBean.getToolbarTitle())){
                H5SwitchScanActivity activity = (H5SwitchScanActivity)getActivity();
                if(activity!=null){
                    activity.setToolBarTitle(h5SwitchScanArgsBean.getToolbarTitle());
                }
            }
            // An empty button text hides the switch button, but its size is still computed below.
            if(TextUtils.isEmpty(h5SwitchScanArgsBean.getButtonText())){
                mSwitchScanCode.setVisibility(View.GONE);
            }else {
                mSwitchScanCode.setVisibility(View.VISIBLE);
            }
            //设置切换图标
            ivIcon.setImageResource(R.drawable.scan_switch);
            mButtonText.setText(h5SwitchScanArgsBean.getButtonText());

            // 自定义扫码设置->字体大小改为14
            mButtonText.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
            RelativeLayout.LayoutParams layoutParamsTip = (RelativeLayout.LayoutParams) mButtonText.getLayoutParams();

            layoutParamsTip.setMargins(0,0,(int) mActivity.getResources().getDimension(R.dimen.dp_10),0);
            mButtonText.setLayoutParams(layoutParamsTip);

            RelativeLayout.LayoutParams layoutParamsICON = (RelativeLayout.LayoutParams) ivIcon.getLayoutParams();
            layoutParamsICON.height =(int) mActivity.getResources().getDimension(R.dimen.dp_15);
            layoutParamsICON.width =(int) mActivity.getResources().getDimension(R.dimen.dp_15);
            layoutParamsICON.setMargins((int) mActivity.getResources().getDimension(R.dimen.dp_10),0,0,0);
            ivIcon.setLayoutParams(layoutParamsICON);


            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mSwitchScanCode.getLayoutParams();
            //设置高度和宽度
            layoutParams.height = (int) mActivity.getResources().getDimension(R.dimen.dp_46);
            // Width grows with the label: a 4-character label gets 4 × dp2px(12) plus the dp_60
            // dimension, while an empty label falls back to dp_112.
            if(!TextUtils.isEmpty(h5SwitchScanArgsBean.getButtonText())) {
                layoutParams.width = (int) (h5SwitchScanArgsBean.getButtonText().length()* ConvertUtils.dp2px(12)+ getResources().getDimension(R.dimen.dp_60));
                LogUtils.d(" layoutParams.width="+layoutParams.width);
            }else{
                layoutParams.width = (int) mActivity.getResources().getDimension(R.dimen.dp_112);
            }
            //设置上边和右边的间距
            layoutParams.setMargins(0,(int) mActivity.getResources().getDimension(R.dimen.dp_15),(int) mActivity.getResources().getDimension(R.dimen.dp_6),0);
            mSwitchScanCode.setLayoutParams(layoutParams);
        }

        // The main/secondary card selector only appears when the custom bean asks for it; for all
        // other types the bean is null and it stays as laid out.
        if(h5SwitchScanArgsBean!=null&&h5SwitchScanArgsBean.isHasSecondaryCard()){
            mainMemberCardMainLl.setVisibility(View.VISIBLE);
            mainMemberCardSecondLl.setVisibility(View.VISIBLE);
        }
    }

    private void setTipMargin(CameraScanView cameraScanView) {
        RelativeLayout scanLayout = cameraScanView.findViewById(R.id.scanLayout);
        if(scanLayout!=null) {
            LogUtils.d("scanLayout getBottom ="+ scanLayout.getHeight());
        }
    }

    /**
     * Replaces any earlier callback on each resume; results go to the host only while
     * mSwitchModeListener is set.
     */
    private void initCameraScanView() {
        cameraScanView.setCodeCallBack(mActivity, new CaptureActivityHandler.OnDecodeListener() {
            @Override
            public void onResult(String result) {
                if (mSwitchModeListener != null) {
                    // With a secondary card the raw code is wrapped as JSON with 1 when the main
                    // box is checked and 2 otherwise, so the host gets a JSON string rather than
                    // the bare code.
                    if(h5SwitchScanArgsBean!=null&&h5SwitchScanArgsBean.isHasSecondaryCard()){
                        MainMemberScanCardCodeBean cardCodeBean;
                        if(mainMemberCardMainCb.isChecked()){
                            cardCodeBean = new MainMemberScanCardCodeBean(1,result);
                        }else{
                            cardCodeBean = new MainMemberScanCardCodeBean(2,result);
                        }
                        String resultExt = JSON.toJSONString(cardCodeBean);
                        mSwitchModeListener.onSwitch(true, resultExt, "");
                    }else {
                        // sourceId is always passed as an empty string from this fragment.
                        mSwitchModeListener.onSwitch(true, result, "");
                    }

                }
            }
        });
    }




    @Override
    public void onStop() {
        super.onStop();
    }



    @Override
    public void onPause() {

        // Releases the camera before super.onPause; onResume attaches the callback again.
        if (cameraScanView != null) {
            LogUtils.d("onPause cameraScanView.releaseZxingCamera()");
            cameraScanView.releaseZxingCamera();
        }
        super.onPause();
    }

    /**
     * ButterKnife routes these four ids here through the generated binding.
     */
    @OnClick({R.id.switchScanCode, R.id.record,R.id.main_member_card_main_cb,R.id.main_member_card_second_cb})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.switchScanCode:
                // The host is told to switch mode first; for the two H5 types the activity is then
                // closed after the event is posted.
                if (mSwitchModeListener != null) {
                    mSwitchModeListener.switchMode();
                }
                //H5扫码模式下切换后需要销毁当前的Activity
                if(mTagType == TYPE_MALL_H5_SCAN){
                    //通过RxBus通知h5端
                    RxBus.get().post(new RxH5ScanCodeBean("",2));
                    AppManager.getInstance().finishActivity();
                }else if(mTagType == TYPE_MALL_H5_CUSTOM){
                    RxBus.get().post(new RxH5ScanCodeBean("",3));
                    AppManager.getInstance().finishActivity();
                }

                break;
            case R.id.record:
                //通过RxBus通知h5端并关闭当前页面
                RxBus.get().post(new RxH5ScanCodeBean("",1));
                AppManager.getInstance().finishActivity();
                break;
            case R.id.main_member_card_main_cb:
                // A CheckBox toggles itself before this runs, so forcing both states keeps exactly
                // one box checked even when the checked box is tapped again.
                mainMemberCardMainCb.setChecked(true);
                mainMemberCardSecondCb.setChecked(false);
                break;
            case R.id.main_member_card_second_cb:
                mainMemberCardMainCb.setChecked(false);
                mainMemberCardSecondCb.setChecked(true);
                break;
            default:
                break;
        }
    }

    /**
     * Implemented by the host activity; onAttachToContext throws when the host does not implement
     * it.
     */
    public interface SwitchModeListener {
        /**
         * 切换扫码模式
         */
        void switchMode();

        /**
         * @param success   是否成功
         * @param resultExt 返回的扫描结果
         * @param sourceId
         */
        void onSwitch(boolean success, String resultExt, String sourceId);
    }
}
