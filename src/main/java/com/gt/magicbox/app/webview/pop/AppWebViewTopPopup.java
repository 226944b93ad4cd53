/*
 * Shows a popup menu that slides down from the top over an app web page, built with XPopup. The
 * singleton's show() wraps a new inner CustomPopup. On creation, that popup fills its title and
 * subtitle from the given app entry, looks up the current shop's name, and lays out menu buttons
 * in a five-column grid. The button list lives in the singleton's listMenuItems field, and
 * updateMenuData rebuilds it each time a popup is created, so all popups from this instance share
 * and overwrite one list. A tapped button dismisses the popup before the caller's listener
 * receives the click.
 */
package com.gt.magicbox.app.webview.pop;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gt.magicbox.R;
import com.gt.magicbox.app.push.PushDataHelper;
import com.gt.magicbox.app.widget.AppMenuAdapter;
import com.gt.magicbox.base.recyclerview.BaseRecyclerAdapter;
import com.gt.magicbox.bean.AppErpListBean;
import com.gt.magicbox.bean.AppMoreMenuItemBean;
import com.gt.magicbox.bean.ShopInfoBean;
import com.gt.magicbox.utils.HawkUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;

public class AppWebViewTopPopup {

    /**
     * Created lazily by getInstance under a class lock and checked again inside the lock, so
     * concurrent first callers end up with one instance.
     */
    private static AppWebViewTopPopup appWebViewTopPopup;
    /**
     * Menu entries shared by every CustomPopup this singleton creates. They are cleared and
     * refilled in each popup's onCreate, not held per popup.
     */
    private List<AppMoreMenuItemBean> listMenuItems;

    public static AppWebViewTopPopup getInstance() {
        if (appWebViewTopPopup == null) {
            synchronized (AppWebViewTopPopup.class) {
                if (appWebViewTopPopup == null) {
                    appWebViewTopPopup = new AppWebViewTopPopup();
                }
            }
        }
        return appWebViewTopPopup;
    }

    private AppWebViewTopPopup() {

    }


    /**
     * Each call builds a new CustomPopup that holds these lists and the listener. The menu is only
     * built when XPopup calls that popup's onCreate.
     */
    public void show(Context context, AppErpListBean appErpListBean, List<AppMoreMenuItemBean> customDataList, List<ShopInfoBean.ShopsEntity> shopListData, BaseRecyclerAdapter.OnItemClickListener listener) {

        new XPopup.Builder(context).offsetY(0).popupAnimation(PopupAnimation.TranslateAlphaFromTop)
                .asCustom(new CustomPopup(context, appErpListBean, customDataList, shopListData, listener)).show();
    }


    /**
     * Non-static inner class, so it can reach the singleton's listMenuItems and updateMenuData.
     */
    private class CustomPopup extends BasePopupView {

        private Context mContext;
        private RecyclerView buttonRecyclerView;
        private ImageView close;
        private TextView title;
        private TextView subTitle;

        private List<AppMoreMenuItemBean> customDataList;
        private List<ShopInfoBean.ShopsEntity> shopListData;
        private BaseRecyclerAdapter.OnItemClickListener listener;
        private AppErpListBean appErpListBean;


        public CustomPopup(Context context, AppErpListBean appErpListBean, List<AppMoreMenuItemBean> customDataList, List<ShopInfoBean.ShopsEntity> shopListData, BaseRecyclerAdapter.OnItemClickListener listener) {
            super(context);
            mContext = context;
            this.appErpListBean = appErpListBean;
            this.customDataList = customDataList;
            this.shopListData = shopListData;
            this.listener = listener;
        }

        @Override
        protected void onCreate() {
            super.onCreate();
            buttonRecyclerView = findViewById(R.id.buttonRecyclerView);
            title = findViewById(R.id.title);
            subTitle = findViewById(R.id.subTitle);

            close = findViewById(R.id.close);

            close.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            // Title and subtitle keep their layout text when the entry has an empty name or
            // description.
            if (!TextUtils.isEmpty(appErpListBean.getName())) {
                title.setText(appErpListBean.getName());
            }

            if (!TextUtils.isEmpty(appErpListBean.getErpDescribe())) {
                subTitle.setText(appErpListBean.getErpDescribe());
                // The shop lookup runs only when a description exists. A null shop list falls back
                // to the one cached in Hawk under ShopListErp; if that is also null, the subtitle
                // stays as the description.
                if (shopListData == null) {
                    shopListData = Hawk.get("ShopListErp");
                }
                long id = getInnerShopId(appErpListBean);
                if (shopListData != null) {
                    for (ShopInfoBean.ShopsEntity shopList : shopListData) {
                        // The first shop whose id matches wins. A non-empty business name replaces
                        // the description with a "current shop" label; an empty name keeps the
                        // description, and the loop still stops.
                        if (shopList.getId() == id) {
                            if (!TextUtils.isEmpty(shopList.getBusinessName())) {
                                subTitle.setText("当前店铺：" + shopList.getBusinessName());
                            }
                            break;
                        }
                    }
                }
            }
            //进行布局显示
            GridLayoutManager layout = new GridLayoutManager(mContext, 5);
            buttonRecyclerView.setLayoutManager(layout);

            updateMenuData(appErpListBean, customDataList);

            if (listMenuItems != null) {
                AppMenuAdapter moreMenuAdapter = new AppMenuAdapter(mContext, listMenuItems);
                buttonRecyclerView.setAdapter(moreMenuAdapter);
                // Dismisses first, then passes the adapter's arguments unchanged to the caller's
                // listener, which may be null.
                moreMenuAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                    @Override
                    public void onClick(View view, Object obj, int id) {
                        dismiss();
                        if (listener != null) {
                            listener.onClick(view, obj, id);
                        }
                    }
                });
            }
        }

        /**
         * Returns the per-app inner shop id from PushDataHelper when it exceeds minId, otherwise
         * the shopId stored in Hawk. For ERP model "55", minId is -1, so an inner id of 0 is used.
         * For any other model, 0 falls back: inner id 0 with model "10" returns the stored shopId.
         * A null bean always falls back.
         */
        private long getInnerShopId(AppErpListBean appErpListBean) {
            int minId = 0;
            if (appErpListBean != null) {
                if ("55".equals(appErpListBean.getErpModel())) {
                    minId = -1;
                }
            }
            if (appErpListBean != null && PushDataHelper.getErpInnerShopIdMap(appErpListBean.getId()) > minId) {
                return PushDataHelper.getErpInnerShopIdMap(appErpListBean.getId());
            } else {
                return (long) HawkUtils.getHawkData("shopId");
            }
        }

        @Override
        protected int getPopupLayoutId() {
            return R.layout.pop_window_app_h5_more;
        }

    }

    /**
     * Rebuilds the shared list in a fixed order: the first entry, then shop switching unless
     * excluded, then the knowledge base entry, then the scanner entry for ERP model "10". The
     * caller's custom items are appended last.
     */
    private void updateMenuData(AppErpListBean appErpListBean, List<AppMoreMenuItemBean> customDataList) {
        if (listMenuItems == null) {
            listMenuItems = new ArrayList<>();
        } else {
            listMenuItems.clear();
        }
        listMenuItems.add(new AppMoreMenuItemBean("res://logo?id=768", "", "首页"));

        if (appErpListBean != null && !TextUtils.isEmpty(appErpListBean.getName())) {
            // Shop switching is left out for these three page names, and also when the bean is
            // null or its name is empty.
            if (!appErpListBean.getName().equals("账户资产") && !appErpListBean.getName().equals("套餐详情") && !appErpListBean.getName().equals("帮助")) {
                listMenuItems.add(new AppMoreMenuItemBean("res://logo?id=769", "", "切换店铺"));
            }
        }

        listMenuItems.add(new AppMoreMenuItemBean("res://logo?id=1041", "", "知识库"));

        if (appErpListBean != null && "10".equals(appErpListBean.getErpModel())) {
            listMenuItems.add(new AppMoreMenuItemBean("res://logo?id=788", "", "扫码枪"));
        }
        listMenuItems.addAll(customDataList);
    }

}
