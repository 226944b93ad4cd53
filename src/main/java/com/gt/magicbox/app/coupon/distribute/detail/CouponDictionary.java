package com.gt.magicbox.app.coupon.distribute.detail;

/**
 * Names of the coupon codes the backend sends: industry (useScene), coupon type (cardType) and
 * how a coupon was sent (sendType).
 */
public class CouponDictionary {
    private static final String[] INDUSTRIES = {"通用", "餐饮", "酒店", "商城", "美业", "零售", "教育", "汽车"};

    /** useScene → industry name; an unknown code reads as 通用. */
    public static String getCouponIndustryString(int useScene) {
        return useScene >= 0 && useScene < INDUSTRIES.length ? INDUSTRIES[useScene] : INDUSTRIES[0];
    }

    /** cardType → 折扣券 (1), 代金券 (2), 礼品券 (3). */
    public static String getCouponTypeString(int cardType) {
        switch (cardType) {
            case 1:
                return "折扣券";
            case 2:
                return "代金券";
            case 3:
                return "礼品券";
            default:
                return "优惠券";
        }
    }

    /** sendType → 扫码领取 (0), 短信赠送 (1), 微信分享 (2), 购买 (3). */
    public static String getCouponSendType(int sendType) {
        switch (sendType) {
            case 0:
                return "扫码领取";
            case 1:
                return "短信赠送";
            case 2:
                return "微信分享";
            case 3:
                return "购买";
            default:
                return "其他";
        }
    }
}
