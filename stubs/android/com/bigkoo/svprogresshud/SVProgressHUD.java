// Stand-in for SVProgressHUD (not served): only the type named by its dismiss callback.
package com.bigkoo.svprogresshud;

public class SVProgressHUD {
}
