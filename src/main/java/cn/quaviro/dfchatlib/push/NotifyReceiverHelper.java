package cn.quaviro.dfchatlib.push;

import cn.quaviro.dfchatlib.db.DBManagerIndustry;
import cn.quaviro.dfchatlib.db.model.Industry;
import cn.quaviro.dfchatlib.util.StringUtils;

/**
 * Names of the industry notifications.
 */
public class NotifyReceiverHelper {
    private static final NotifyReceiverHelper HELPER = new NotifyReceiverHelper();
    /** Name of a project tag with no stored industry account. */
    static final String DEFAULT_NAME = "消息通知";

    public static NotifyReceiverHelper getHelper() {
        return HELPER;
    }

    /** The name of the industry account of that project tag. */
    public String getNtyName(int projectTag) {
        Industry industry = DBManagerIndustry.getInstance().findIndustry(Industry.ACCOUNT_PREFIX + projectTag);
        return industry == null || StringUtils.isEmpty(industry.getName()) ? DEFAULT_NAME : industry.getName();
    }
}
