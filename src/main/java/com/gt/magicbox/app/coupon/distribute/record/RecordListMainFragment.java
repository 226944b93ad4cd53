/*
 * Shows a three-tab screen of coupon records: a web page tab followed by two RecordListFragment
 * tabs, which a CommonTabLayout switches into the contain frame. onViewCreated first builds the
 * web fragment, reading a coupon URL saved in Hawk under "WorkbenchIndexBean" and turning it into
 * a page URL with WebJsUtils. initTab then places that fragment and the two lists in the same
 * order as the titles. The ButterKnife unbinder taken in onCreateView is released in
 * onDestroyView.
 */
package com.gt.magicbox.app.coupon.distribute.record;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.gt.magicbox.R;
import com.gt.magicbox.app.webview.WebJsUtils;
import com.gt.magicbox.app.webview.x5.X5WebViewFragment;
import com.gt.magicbox.bean.WorkbenchIndexBean;
import com.gt.magicbox.coupon.new_impl.BaseFragment;
import com.gt.magicbox.utils.commonutil.LogUtils;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;

public class RecordListMainFragment extends BaseFragment {
    @BindView(R.id.commonTabLayout)
    CommonTabLayout commonTabLayout;
    @BindView(R.id.contain)
    FrameLayout contain;

    private Unbinder unbinder;
    /**
     * Tab entries and fragments are parallel lists: index i of each, together with titles[i],
     * forms one tab.
     */
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private String[] titles = { "数据概况","派券记录","核销记录" };
    private ArrayList<Fragment> fragmentList = new ArrayList<>();
    private X5WebViewFragment x5WebviewFragment;

    public static RecordListMainFragment newInstance() {
        Bundle args = new Bundle();
        RecordListMainFragment fragment = new RecordListMainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_record, null);
        // Keeps the unbinder so onDestroyView can drop the bound views; a recreated view binds
        // again here.
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Order matters: initTab adds x5WebviewFragment to the list, so it must already exist and
        // have its arguments.
        initWebViewFragment();
        initTab();
    }

    private void initTab() {

        // Cleared first so a recreated view of the same fragment instance does not add a second
        // set of tabs and fragments.
        fragmentList.clear();
        mTabEntities.clear();
        fragmentList.add(x5WebviewFragment);
        fragmentList.add(RecordListFragment.newInstance( 1));
        fragmentList.add(RecordListFragment.newInstance( 0));

        for (String title : titles) {
            mTabEntities.add(new TabEntity(title,
                    R.drawable.null_drawable, R.drawable.null_drawable));
        }

        // setTabData needs the hosting activity; when the fragment is detached, the tab layout is
        // left without tabs.
        if(getActivity() != null){
            commonTabLayout.setTabData(mTabEntities, getActivity(), R.id.contain, fragmentList);
        }
    }

    private void initWebViewFragment(){
        x5WebviewFragment = X5WebViewFragment.newInstance();

        WorkbenchIndexBean workbenchIndexBean = Hawk.get("WorkbenchIndexBean");
        // Without stored index data, the web fragment keeps no arguments, so the first tab still
        // exists but has no URL.
        if(workbenchIndexBean == null || workbenchIndexBean.getIndexData() == null){
            return;
        }
        String couponUrl = workbenchIndexBean.getIndexData().getCouponUrl();
        if((getContext() == null && couponUrl == null) || TextUtils.isEmpty(couponUrl)){
            return;
        }


        String  collectionUrl = WebJsUtils.getInstance().recordListUrl(getContext(), couponUrl);
        LogUtils.d("couponUrl = " + collectionUrl);
        Bundle bundle = new Bundle();
        // Arguments are set here, before initTab hands the fragment to the tab layout.
        bundle.putInt("type", 2);
        bundle.putString("url", collectionUrl);
        x5WebviewFragment.setArguments(bundle);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
