/*
 * Builds a vertical list of ERP entries from a WorkbenchIndexBean, where each row shows the ERP
 * name, an edit button and a nested four-column grid of that ERP's menus built by ErpMenuAdapter.
 * Tapping a menu resolves a target string (the menu's moduleUrl, or the ERP's moreUrl when that is
 * empty) and routes on it: JSON opens AppWebActivity with a parsed H5MenuApiBean, fixed keywords
 * open scan or scale screens, and anything else opens AppWebActivity as a page together with the
 * home URL and route of the menu named "首页". Both web launches carry an AppErpListBean built from
 * the same ERP and menu.
 */
package com.gt.magicbox.app.v2ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.gt.electronic_scale.activity.AddDingjianActivity;
import com.gt.magicbox.R;
import com.gt.magicbox.app.webview.AppWebActivity;
import com.gt.magicbox.app.webview.WebJsUtils;
import com.gt.magicbox.bean.AppErpListBean;
import com.gt.magicbox.bean.WorkbenchIndexBean;
import com.gt.magicbox.bean.v2.H5MenuApiBean;
import com.gt.magicbox.scan.utils.ScanJump;
import com.gt.magicbox.utils.commonutil.LogUtils;

import java.util.List;

public class ErpItemAdapter extends RecyclerView.Adapter<ErpItemAdapter.StateHolder> {

    private Context context;
    private WorkbenchIndexBean workbenchIndexBean;
    /**
     * Stays null when the constructor gets a null bean, in which case getItemCount reports 0 and
     * nothing is bound.
     */
    private List<WorkbenchIndexBean.ErpDataBean> erpData;

    private OnItemClickListener onItemClickListener;
    private Activity activity;

    public ErpItemAdapter(Activity activity, WorkbenchIndexBean workbenchIndexBean) {
        this.workbenchIndexBean = workbenchIndexBean;
        if (workbenchIndexBean != null) {
            erpData = workbenchIndexBean.getErpData();
        }
        // The application context is used for inflation, the grid layout and the page launch,
        // while the activity is kept for launches that start from an activity.
        this.context = activity.getApplicationContext();
        this.activity = activity;
    }

    public List<WorkbenchIndexBean.ErpDataBean> getErpData() {
        return erpData;
    }

    @Override
    public StateHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StateHolder(
                LayoutInflater.from(context).inflate(R.layout.app_erp_item_v2, parent, false));
    }


    @Override
    public void onBindViewHolder(final ErpItemAdapter.StateHolder holder, final int position) {
        // The size check only guards against a null list, since RecyclerView binds only positions
        // below getItemCount.
        if (erpData != null && erpData.size() > 0) {

            final WorkbenchIndexBean.ErpDataBean erpDataBean = erpData.get(position);

            if (erpDataBean == null) {
                return;
            }

            if (!TextUtils.isEmpty(erpDataBean.getErpName())) {
                holder.itemName.setText(erpDataBean.getErpName());
            }

            if (erpDataBean.getMenusList() != null) {
                // A new ErpMenuAdapter is built on every bind, so a recycled row always gets a
                // grid for the ERP now at this position.
                initMenuRecyclerView(holder.menuRecyclerView, erpDataBean.getMenusList(), erpDataBean);
            }

            // The edit listener is attached only when one was set before binding, so rows bound
            // earlier do not pick up a listener set later.
            if (onItemClickListener != null) {
                holder.itemEdit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The position passed back is the one captured at bind time.
                        onItemClickListener.onEditClick(holder.itemEdit, holder, position, erpDataBean);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        if (erpData != null && erpData.size() > 0) {
            return erpData.size();
        }
        return 0;
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {

        void onEditClick(View view, ErpItemAdapter.StateHolder holder, int position, WorkbenchIndexBean.ErpDataBean erpDataBean);

        void OnItemClick(View view, ErpItemAdapter.StateHolder holder, int position);
    }

    private void initMenuRecyclerView(RecyclerView menuRecyclerView,
                                      final List<WorkbenchIndexBean.ErpDataBean.MenusListBean> menusListBeanList, final WorkbenchIndexBean.ErpDataBean erpDataBean) {
        // Four columns wrap the menus into rows, so 6 menus give one row of 4 and one row of 2.
        GridLayoutManager linearLayoutManager = new GridLayoutManager(context, 4);
        linearLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        menuRecyclerView.setLayoutManager(linearLayoutManager);
        // Nested scrolling is turned off so the grid moves with the outer list.
        menuRecyclerView.setNestedScrollingEnabled(false);

        ErpMenuAdapter erpMenuAdapter = new ErpMenuAdapter(context, menusListBeanList);
        erpMenuAdapter.setOnItemClickListener(new ErpMenuAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(View view, ErpMenuAdapter.StateHolder holder, int position) {
                // The click position indexes the same list that was given to ErpMenuAdapter, so it
                // names the tapped menu.
                WorkbenchIndexBean.ErpDataBean.MenusListBean menusListBean = menusListBeanList.get(position);
                doOnErpItemOnClick(erpDataBean, menusListBean);
            }
        });
        menuRecyclerView.setAdapter(erpMenuAdapter);
    }

    private void doOnErpItemOnClick(WorkbenchIndexBean.ErpDataBean erpDataBean, WorkbenchIndexBean.ErpDataBean.MenusListBean menusListBean) {

        // The resolved value picks the route. Text starting with "{" is parsed as H5MenuApiBean
        // JSON. "useTicket" and "canteenExpend" open scan screens, "electronicScale" the scale's.
        // Anything else is treated as a page URL.
        String currentUrl = getCurrentUrl(erpDataBean, menusListBean);

        // A null value skips this branch and falls through to the page route in the final else.
        if (currentUrl != null && currentUrl.startsWith("{")) {
            H5MenuApiBean h5MenuApiBean = new Gson().fromJson(currentUrl, H5MenuApiBean.class);
            if (h5MenuApiBean != null) {
                LogUtils.d("jjs 用户点击了");
                Intent intent = new Intent(activity,
                        AppWebActivity.class);
                intent.putExtra("type", 0);
                intent.putExtra("AppErpListBean", convertAppErpListBean(erpDataBean, menusListBean));
                intent.putExtra("H5MenuApiBean", h5MenuApiBean);
                activity.startActivity(intent);
            }
            // Returning here whether or not a bean was parsed keeps JSON text out of the keyword
            // and URL routes.
            return;
        }

        LogUtils.d("getCurrentUrl=" + currentUrl);

        if (!TextUtils.isEmpty(currentUrl) && currentUrl.equals("useTicket")){
            ScanJump.openScanTicket(activity,true);
        } else if (!TextUtils.isEmpty(currentUrl) && currentUrl.equals("canteenExpend")){
            ScanJump.openScanQrPage(activity, 82, null);
        } else if (!TextUtils.isEmpty(currentUrl) && currentUrl.equals("electronicScale")){
            activity.startActivity(new Intent(activity, AddDingjianActivity.class));
        }else {
            //首页的url
            final String homeUrl = WebJsUtils.getInstance().getWorkBenchV2ErpUrl(getHomeUrl(erpDataBean));
            final String homeRouteUrl = getHomeRouteUrl(erpDataBean);
            final String url = WebJsUtils.getInstance().getWorkBenchV2ErpUrl(currentUrl);

            Intent intent = new Intent(context,
                    AppWebActivity.class);
            intent.putExtra("AppErpListBean", convertAppErpListBean(erpDataBean, menusListBean));
            intent.putExtra("url", url);
            intent.putExtra("homeUrl", homeUrl);
            intent.putExtra("homeRouteUrl", homeRouteUrl);
            // Starting an activity from an application context rather than an activity needs
            // FLAG_ACTIVITY_NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }

    }

    /**
     * Combines the ERP's theme, logo, install and model fields with the menu's name and route for
     * AppWebActivity. The name is the ERP name followed by the menu name, so "Shop" and "Orders"
     * give "ShopOrders". The moreUrl is the same resolved value the click was routed on.
     */
    private AppErpListBean convertAppErpListBean(WorkbenchIndexBean.ErpDataBean erpDataBean, WorkbenchIndexBean.ErpDataBean.MenusListBean menusListBean) {
        AppErpListBean appErpListBean = new AppErpListBean();

        appErpListBean.setThemeGradient(erpDataBean.getThemeGradient());
        appErpListBean.setThemeColor(erpDataBean.getThemeColor());

        appErpListBean.setName(erpDataBean.getErpName() + menusListBean.getMenuName());
        appErpListBean.setId(erpDataBean.getErpModel());
        appErpListBean.setMoreUrl(getCurrentUrl(erpDataBean, menusListBean));
        appErpListBean.setNeedSaveWebView(false);
        appErpListBean.setLogoUrl(erpDataBean.getLogoUrl());
        appErpListBean.setErpModel(String.valueOf(erpDataBean.getErpModel()));
        appErpListBean.setApkUrl(erpDataBean.getApkUrl());
        appErpListBean.setAppVersionCode(erpDataBean.getAppVersionCode());
        appErpListBean.setRemarks(erpDataBean.getRemarks());
        appErpListBean.setRouteUrl(menusListBean.getRouteUrl());
        return appErpListBean;
    }

    /**
     * For example, a menu with moduleUrl "" or null under an ERP whose moreUrl is "x" resolves to
     * "x", while a menu with moduleUrl "y" resolves to "y" whatever the ERP holds.
     */
    private String getCurrentUrl(WorkbenchIndexBean.ErpDataBean erpDataBean, WorkbenchIndexBean.ErpDataBean.MenusListBean menusListBean) {
        String url;
        if (TextUtils.isEmpty(menusListBean.getModuleUrl())) {
            url = erpDataBean.getMoreUrl();
        } else {
            url = menusListBean.getModuleUrl();
        }
        return url;
    }

    /**
     * Only the first menu named "首页" counts. It returns "" when there is no such menu or no menu
     * list, and it returns that menu's moduleUrl as is, even if that is null.
     */
    private String getHomeUrl(WorkbenchIndexBean.ErpDataBean erpDataBean) {
        String homeUrl = "";
        if (erpDataBean.getMenusList() != null) {
            for (int i = 0; i < erpDataBean.getMenusList().size(); i++) {
                WorkbenchIndexBean.ErpDataBean.MenusListBean menusListBean = erpDataBean.getMenusList().get(i);
                if ("首页".equals(menusListBean.getMenuName())) {
                    //首页的url
                    homeUrl = menusListBean.getModuleUrl();
                    break;
                }
            }
        }

        return homeUrl;
    }


    /**
     * Mirrors getHomeUrl but returns the routeUrl of the first menu named "首页", or "" when there
     * is none.
     */
    private String getHomeRouteUrl(WorkbenchIndexBean.ErpDataBean erpDataBean) {
        String homeRouteUrl = "";
        if (erpDataBean.getMenusList() != null) {
            for (int i = 0; i < erpDataBean.getMenusList().size(); i++) {
                WorkbenchIndexBean.ErpDataBean.MenusListBean menusListBean = erpDataBean.getMenusList().get(i);
                if ("首页".equals(menusListBean.getMenuName())) {
                    //首页的路由
                    homeRouteUrl = menusListBean.getRouteUrl();
                    break;
                }
            }
        }

        return homeRouteUrl;
    }

    /**
     * Fields are bound by ButterKnife from app_erp_item_v2 when the holder is built.
     */
    public class StateHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.itemEdit)
        TextView itemEdit;

        @BindView(R.id.itemName)
        TextView itemName;

        @BindView(R.id.menuRecyclerView)
        RecyclerView menuRecyclerView;


        public StateHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }

    }
}
