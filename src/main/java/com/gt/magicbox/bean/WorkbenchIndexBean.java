/*
 * Models one shop's workbench as three parts. IndexDataBean is a flat set of page addresses.
 * ProductBusDataBean holds recommended ERPs as ErpAboutsBean and hot apps as AppAboutsBean, which
 * adds card colours to the same fields. The third part is a list of ErpDataBean modules, each with
 * its menu entries in MenusListBean and an ErpBean detail. Each nested class here implements
 * Serializable, which Java serialization needs of every object reachable from the outer one when
 * the whole tree is cached in one piece. Nothing is computed: every field has a plain getter and
 * setter and stays null or zero until filled.
 */
package com.gt.magicbox.bean;

import com.gt.magicbox.bean.v2.ErpBean;

import java.io.Serializable;
import java.util.List;

/**
 * The workbench of a shop (getErpListV2): the page addresses of the business (indexData), the
 * recommended industry ERPs and hot apps (productBusData) and the ERP modules it has, each with
 * its menus (erpData). Cached in Hawk "WorkbenchIndexBean".
 */
public class WorkbenchIndexBean implements Serializable {
    /**
     * Null until set, so readers of a cached workbench check it before asking for an address.
     */
    private IndexDataBean indexData;
    /**
     * Kept apart from erpData, so the same ERP may appear both as a recommendation and as a module
     * the shop has; nothing here removes such overlap.
     */
    private ProductBusDataBean productBusData;
    /**
     * One entry per ERP module the shop has, in list order; it is null when never set and may also
     * be empty.
     */
    private List<ErpDataBean> erpData;

    /**
     * Returns the stored object itself, not a copy, so changing its addresses changes this
     * workbench too.
     */
    public IndexDataBean getIndexData() {
        return indexData;
    }

    public void setIndexData(IndexDataBean indexData) {
        this.indexData = indexData;
    }

    public ProductBusDataBean getProductBusData() {
        return productBusData;
    }

    public void setProductBusData(ProductBusDataBean productBusData) {
        this.productBusData = productBusData;
    }

    public List<ErpDataBean> getErpData() {
        return erpData;
    }

    /**
     * Keeps the list passed in without copying it, so later changes to that list show through
     * here.
     */
    public void setErpData(List<ErpDataBean> erpData) {
        this.erpData = erpData;
    }

    /**
     * One String per destination page, each set on its own; any of them can be null, so check
     * before opening one.
     */
    public static class IndexDataBean implements Serializable {
        private String memberUrl;
        private String mallUrl;
        private String couponUrl;
        private String crmUrl;
        private String orderCenterUrl;
        private String distributionUrl;
        private String liveUrl;
        private String productErpUrl;
        private String productAppUrl;
        private String ambassadorUrl;
        private String helpUrl;
        private String knowledgeUrl;
        private String logisticsUrl;
        /**
         * myWalletUrl and walletUrl are two separate fields; setting one leaves the other as it
         * was.
         */
        private String myWalletUrl;
        private String smsUrl;
        private String walletUrl;

        public String getMemberUrl() {
            return memberUrl;
        }

        public void setMemberUrl(String memberUrl) {
            this.memberUrl = memberUrl;
        }

        public String getMallUrl() {
            return mallUrl;
        }

        public void setMallUrl(String mallUrl) {
            this.mallUrl = mallUrl;
        }

        public String getCouponUrl() {
            return couponUrl;
        }

        public void setCouponUrl(String couponUrl) {
            this.couponUrl = couponUrl;
        }

        public String getCrmUrl() {
            return crmUrl;
        }

        public void setCrmUrl(String crmUrl) {
            this.crmUrl = crmUrl;
        }

        public String getOrderCenterUrl() {
            return orderCenterUrl;
        }

        public void setOrderCenterUrl(String orderCenterUrl) {
            this.orderCenterUrl = orderCenterUrl;
        }

        public String getDistributionUrl() {
            return distributionUrl;
        }

        public void setDistributionUrl(String distributionUrl) {
            this.distributionUrl = distributionUrl;
        }

        public String getLiveUrl() {
            return liveUrl;
        }

        public void setLiveUrl(String liveUrl) {
            this.liveUrl = liveUrl;
        }

        public String getProductErpUrl() {
            return productErpUrl;
        }

        public void setProductErpUrl(String productErpUrl) {
            this.productErpUrl = productErpUrl;
        }

        public String getProductAppUrl() {
            return productAppUrl;
        }

        public void setProductAppUrl(String productAppUrl) {
            this.productAppUrl = productAppUrl;
        }

        public String getAmbassadorUrl() {
            return ambassadorUrl;
        }

        public void setAmbassadorUrl(String ambassadorUrl) {
            this.ambassadorUrl = ambassadorUrl;
        }

        public String getHelpUrl() {
            return helpUrl;
        }

        public void setHelpUrl(String helpUrl) {
            this.helpUrl = helpUrl;
        }

        public String getKnowledgeUrl() {
            return knowledgeUrl;
        }

        public void setKnowledgeUrl(String knowledgeUrl) {
            this.knowledgeUrl = knowledgeUrl;
        }

        public String getLogisticsUrl() {
            return logisticsUrl;
        }

        public void setLogisticsUrl(String logisticsUrl) {
            this.logisticsUrl = logisticsUrl;
        }

        public String getMyWalletUrl() {
            return myWalletUrl;
        }

        public void setMyWalletUrl(String myWalletUrl) {
            this.myWalletUrl = myWalletUrl;
        }

        public String getSmsUrl() {
            return smsUrl;
        }

        public void setSmsUrl(String smsUrl) {
            this.smsUrl = smsUrl;
        }

        public String getWalletUrl() {
            return walletUrl;
        }

        public void setWalletUrl(String walletUrl) {
            this.walletUrl = walletUrl;
        }
    }

    /**
     * Groups the two recommendation lists; either may be null on its own, so check each before
     * iterating.
     */
    public static class ProductBusDataBean implements Serializable {
        private List<ErpAboutsBean> erpAbouts;
        private List<AppAboutsBean> appAbouts;

        public List<ErpAboutsBean> getErpAbouts() {
            return erpAbouts;
        }

        /**
         * Stores the list reference as given, so the caller's later edits to it are seen here as
         * well.
         */
        public void setErpAbouts(List<ErpAboutsBean> erpAbouts) {
            this.erpAbouts = erpAbouts;
        }

        public List<AppAboutsBean> getAppAbouts() {
            return appAbouts;
        }

        public void setAppAbouts(List<AppAboutsBean> appAbouts) {
            this.appAbouts = appAbouts;
        }

        public static class ErpAboutsBean implements Serializable {
            /**
             * The same kind of int as ErpDataBean.erpModel; comparing the two numbers is the only
             * link in this file between a recommendation and a module the shop has.
             */
            private int erpModel;
            private String erpName;
            /**
             * The logo as address text; ErpDataBean names its logo field logoUrl, not erpLogo, so
             * the two are read through different getters.
             */
            private String erpLogo;
            private String erpDescribe;

            public int getErpModel() {
                return erpModel;
            }

            public void setErpModel(int erpModel) {
                this.erpModel = erpModel;
            }

            public String getErpName() {
                return erpName;
            }

            public void setErpName(String erpName) {
                this.erpName = erpName;
            }

            public String getErpLogo() {
                return erpLogo;
            }

            public void setErpLogo(String erpLogo) {
                this.erpLogo = erpLogo;
            }

            public String getErpDescribe() {
                return erpDescribe;
            }

            public void setErpDescribe(String erpDescribe) {
                this.erpDescribe = erpDescribe;
            }
        }

        /** A hot app: an ERP entry with its card colours. */
        public static class AppAboutsBean extends ErpAboutsBean {
            /**
             * Inherits erpModel, erpName, erpLogo and erpDescribe, so each hot app can be passed
             * wherever an ErpAboutsBean is expected. The two colour texts are kept as given, and
             * nothing here parses or checks them.
             */
            private String homeThemeColor;
            private String homeThemeGradient;

            public String getHomeThemeColor() {
                return homeThemeColor;
            }

            public void setHomeThemeColor(String homeThemeColor) {
                this.homeThemeColor = homeThemeColor;
            }

            public String getHomeThemeGradient() {
                return homeThemeGradient;
            }

            public void setHomeThemeGradient(String homeThemeGradient) {
                this.homeThemeGradient = homeThemeGradient;
            }
        }
    }

    /**
     * One ERP module the shop has. It holds the number, name, logo, theme colour and gradient, and
     * the address of its more page. It also holds an APK address with a version code, remarks, a
     * description, an assessment address, menu entries and a detail object.
     */
    public static class ErpDataBean implements Serializable {
        private int erpModel;
        private String erpName;
        private String logoUrl;
        private String moreUrl;
        /**
         * themeColor and themeGradient are set independently, and nothing ensures both are
         * present.
         */
        private String themeColor;
        private String themeGradient;
        private String apkUrl;
        /**
         * An int, so versions compare as numbers, where 12 is greater than 9, rather than as text,
         * where "12" sorts before "9".
         */
        private int appVersionCode;
        private String remarks;
        /**
         * Menu entries in list order; null when never set.
         */
        private List<MenusListBean> menusList;
        private String erpDescribe;
        private String assessUrl;
        /** The module as its detail page shows it (DetailActivity). */
        private ErpBean detail;

        /**
         * Returns the attached ErpBean, or null when none was set.
         */
        public ErpBean getDetail() {
            return detail;
        }

        public void setDetail(ErpBean detail) {
            this.detail = detail;
        }

        public String getErpDescribe() {
            return erpDescribe;
        }

        public void setErpDescribe(String erpDescribe) {
            this.erpDescribe = erpDescribe;
        }

        public String getAssessUrl() {
            return assessUrl;
        }

        public void setAssessUrl(String assessUrl) {
            this.assessUrl = assessUrl;
        }

        public int getErpModel() {
            return erpModel;
        }

        public void setErpModel(int erpModel) {
            this.erpModel = erpModel;
        }

        public String getErpName() {
            return erpName;
        }

        public void setErpName(String erpName) {
            this.erpName = erpName;
        }

        public String getLogoUrl() {
            return logoUrl;
        }

        public void setLogoUrl(String logoUrl) {
            this.logoUrl = logoUrl;
        }

        public String getMoreUrl() {
            return moreUrl;
        }

        public void setMoreUrl(String moreUrl) {
            this.moreUrl = moreUrl;
        }

        public String getThemeColor() {
            return themeColor;
        }

        public void setThemeColor(String themeColor) {
            this.themeColor = themeColor;
        }

        public String getThemeGradient() {
            return themeGradient;
        }

        public void setThemeGradient(String themeGradient) {
            this.themeGradient = themeGradient;
        }

        public String getApkUrl() {
            return apkUrl;
        }

        public void setApkUrl(String apkUrl) {
            this.apkUrl = apkUrl;
        }

        public int getAppVersionCode() {
            return appVersionCode;
        }

        public void setAppVersionCode(int appVersionCode) {
            this.appVersionCode = appVersionCode;
        }

        public String getRemarks() {
            return remarks;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }

        public List<MenusListBean> getMenusList() {
            return menusList;
        }

        public void setMenusList(List<MenusListBean> menusList) {
            this.menusList = menusList;
        }

        /**
         * One menu entry of a module: a name, an icon address and two addresses, moduleUrl and
         * routeUrl, kept as separate fields and never combined here.
         */
        public static class MenusListBean implements Serializable {
            private String menuName;
            private String moduleUrl;
            /**
             * routeUrl and moduleUrl may each be null or empty on their own.
             */
            private String routeUrl;
            private String iconUrl;

            public String getMenuName() {
                return menuName;
            }

            public void setMenuName(String menuName) {
                this.menuName = menuName;
            }

            public String getModuleUrl() {
                return moduleUrl;
            }

            public void setModuleUrl(String moduleUrl) {
                this.moduleUrl = moduleUrl;
            }

            public String getRouteUrl() {
                return routeUrl;
            }

            public void setRouteUrl(String routeUrl) {
                this.routeUrl = routeUrl;
            }

            public String getIconUrl() {
                return iconUrl;
            }

            public void setIconUrl(String iconUrl) {
                this.iconUrl = iconUrl;
            }
        }
    }
}
