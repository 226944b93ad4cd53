package com.gt.magicbox.coupon;

import com.gt.magicbox.app.coupon.distribute.ver.NewMemberVerActivity;

/**
 * Coupon verification with payment under its older name: the same screen as NewMemberVerActivity.
 */
public class VerificationNewActivity extends NewMemberVerActivity {
}
