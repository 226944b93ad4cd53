/*
 * Maps a module mark number to a bundled drawable resource id through one fixed switch, so callers
 * can show a local icon for a module.
 */
package com.gt.magicbox.app.helper;

import com.gt.magicbox.R;

public class LocalIconMappingHelper {
    //根据模块标识返回本地图标
    public static int getLocalIcon(int mark) {
        // Matching is by exact value only; there are no ranges or groups of marks.
        switch (mark) {
            case 788:
                return R.drawable.app_more_scan_gun;
            case 768:
                return R.drawable.app_more_item_home;
            case 771:
                return R.drawable.h5_member;
            case 6:
                return R.drawable.h5_community_care;
            case 82:
                return R.drawable.h5_canteen;
            case 78:
                return R.drawable.h5_hotel;
            case 61:
                return R.drawable.h5_mouth;
            case 774:
                return R.drawable.h5_beauty;
            case 776:
                return R.drawable.h5_edu;
            case 60:
                return R.drawable.h5_simple_care;
            case 772:
                return R.drawable.h5_coupon;
            case 2:
                return R.drawable.h5_car;
            case 770:
                return R.drawable.h5_kefu;
            case 79:
                return R.drawable.h5_mall;
            case 1041:
                return R.drawable.app_more_item_knowledge;
            case 512:
                return R.drawable.app_work_star;
            case 1040:
                return R.drawable.app_more_item_crm;
            case 769:
                return R.drawable.app_more_item_switch;
            // Any mark not listed, for example 1 or 0, falls through to message_duo_friend, so the
            // method returns a drawable id for every input.
            default:
                return R.drawable.message_duo_friend;
        }
    }
}
