package com.gt.magicbox.base;

import com.gt.magicbox.R;

/**
 * The entries of the "me" tab's list: their labels (which PersonalFragment dispatches on) and,
 * at the same index, their icons.
 */
public class AppConfig {
    private static final String[] PERSONAL_KEY = {"名片", "套餐", "分账", "全员分销", "推荐", "知识库", "帮助", "交班", "门店", "看店", "设置"};
    private static final int[] PERSONAL_LOGO = {
            R.drawable.personal_icon_card,
            R.drawable.personal_icon_meal,
            R.drawable.personal_icon_split,
            R.drawable.personal_icon_distribute,
            R.drawable.personal_icon_recommend,
            R.drawable.personal_icon_knowledge,
            R.drawable.personal_icon_help,
            R.drawable.personal_icon_exchange,
            R.drawable.personal_icon_shop,
            R.drawable.personal_icon_look_store,
            R.drawable.personal_icon_setting,
    };

    public static String[] getPersonalKey() {
        return PERSONAL_KEY.clone();
    }

    public static int[] getPersonalLogo() {
        return PERSONAL_LOGO.clone();
    }
}
