package com.gt.magicbox.app.switchs.pop.impl;

/**
 * The business account chosen in PopupSwitchAccount.
 */
public interface OnPopupSwitchAccountItemClickListener {
    void onSwitchAccount(String mobile, long busId, long shopId);
}
