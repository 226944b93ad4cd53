/*
 * Connects the activity's five HorizontalViewLine fields to their views by resource id and clears
 * them again on unbind. The one-argument constructor searches the window's decor view, and the
 * two-argument one searches whatever root it is given. Each lookup is required, so a layout
 * without one of these ids fails at construction instead of leaving a null field.
 */
package com.gt.magicbox.app.settings;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.quaviro.dfchatlib.widget.HorizontalViewLine;

import com.gt.magicbox.R;

public class AppBottomNavigationSettingsActivity_ViewBinding implements Unbinder {
  private AppBottomNavigationSettingsActivity target;

  public AppBottomNavigationSettingsActivity_ViewBinding(AppBottomNavigationSettingsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AppBottomNavigationSettingsActivity_ViewBinding(AppBottomNavigationSettingsActivity target,
      View source) {
    this.target = target;

    // The quoted text only names the field in the error raised when the id is missing or the view
    // is of another type.
    target.appBottomNavigationSettingsCrm = Utils.findRequiredViewAsType(source, R.id.app_bottom_navigation_settings_crm, "field 'appBottomNavigationSettingsCrm'", HorizontalViewLine.class);
    target.appBottomNavigationSettingsChat = Utils.findRequiredViewAsType(source, R.id.app_bottom_navigation_settings_chat, "field 'appBottomNavigationSettingsChat'", HorizontalViewLine.class);
    target.appBottomNavigationSettingsOrderCenter = Utils.findRequiredViewAsType(source, R.id.app_bottom_navigation_settings_order_center, "field 'appBottomNavigationSettingsOrderCenter'", HorizontalViewLine.class);
    target.appBottomNavigationSettingsWorkBench = Utils.findRequiredViewAsType(source, R.id.app_bottom_navigation_settings_work_bench, "field 'appBottomNavigationSettingsWorkBench'", HorizontalViewLine.class);
    target.appBottomNavigationSettingsMe = Utils.findRequiredViewAsType(source, R.id.app_bottom_navigation_settings_me, "field 'appBottomNavigationSettingsMe'", HorizontalViewLine.class);
  }

  @Override
  public void unbind() {
    AppBottomNavigationSettingsActivity target = this.target;
    // A second unbind throws, because the first call sets target to null; the target is copied
    // into a local first so its fields can still be cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appBottomNavigationSettingsCrm = null;
    target.appBottomNavigationSettingsChat = null;
    target.appBottomNavigationSettingsOrderCenter = null;
    target.appBottomNavigationSettingsWorkBench = null;
    target.appBottomNavigationSettingsMe = null;
  }
}
