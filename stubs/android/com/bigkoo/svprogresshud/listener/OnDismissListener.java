// Stand-in for SVProgressHUD (not served): the callback run when a progress HUD is dismissed.
package com.bigkoo.svprogresshud.listener;

import com.bigkoo.svprogresshud.SVProgressHUD;

public interface OnDismissListener {
    void onDismiss(SVProgressHUD hud);
}
