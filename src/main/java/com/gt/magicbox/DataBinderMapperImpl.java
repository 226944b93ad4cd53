/*
 * Turns a layout resource id plus an inflated root view into the matching generated binding object
 * for nine commodity-screen layouts. A requested layout id is first mapped through
 * INTERNAL_LAYOUT_ID_LOOKUP to a local index from 1 to 9. The root view's tag must then equal that
 * layout's "layout/..._0" string before the binding is built. Layout ids it does not know yield
 * null. getLayoutId runs the lookup in reverse, turning a tag string back into a resource id.
 */
package com.gt.magicbox;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.gt.magicbox.databinding.ActivityCommodityBatchCodeBindingImpl;
import com.gt.magicbox.databinding.ActivityCommoditySnCodeBindingImpl;
import com.gt.magicbox.databinding.ActivityInCommodityBindingImpl;
import com.gt.magicbox.databinding.ActivityOutCommodityBindingImpl;
import com.gt.magicbox.databinding.ActivityScanCommodityBindingImpl;
import com.gt.magicbox.databinding.ActivitySelectBarCodeBindingImpl;
import com.gt.magicbox.databinding.ActivitySelectSnCodeBindingImpl;
import com.gt.magicbox.databinding.CommodityScanViewBindingImpl;
import com.gt.magicbox.databinding.CommoditySmallScanViewBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Data binding calls into this mapper. Its state is only static tables that are filled once in
 * class initializers and only read afterwards.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local indices start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can mean
   * "layout not handled here".
   */
  private static final int LAYOUT_ACTIVITYCOMMODITYBATCHCODE = 1;

  private static final int LAYOUT_ACTIVITYCOMMODITYSNCODE = 2;

  private static final int LAYOUT_ACTIVITYINCOMMODITY = 3;

  private static final int LAYOUT_ACTIVITYOUTCOMMODITY = 4;

  private static final int LAYOUT_ACTIVITYSCANCOMMODITY = 5;

  private static final int LAYOUT_ACTIVITYSELECTBARCODE = 6;

  private static final int LAYOUT_ACTIVITYSELECTSNCODE = 7;

  private static final int LAYOUT_COMMODITYSCANVIEW = 8;

  private static final int LAYOUT_COMMODITYSMALLSCANVIEW = 9;

  /**
   * Sized for the nine entries put in the static block below, so it does not need to grow.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(9);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_commodity_batch_code, LAYOUT_ACTIVITYCOMMODITYBATCHCODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_commodity_sn_code, LAYOUT_ACTIVITYCOMMODITYSNCODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_in_commodity, LAYOUT_ACTIVITYINCOMMODITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_out_commodity, LAYOUT_ACTIVITYOUTCOMMODITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_scan_commodity, LAYOUT_ACTIVITYSCANCOMMODITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_select_bar_code, LAYOUT_ACTIVITYSELECTBARCODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_select_sn_code, LAYOUT_ACTIVITYSELECTSNCODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.commodity_scan_view, LAYOUT_COMMODITYSCANVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.commodity_small_scan_view, LAYOUT_COMMODITYSMALLSCANVIEW);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layout id absent from the table gives 0, which skips the switch and falls through to the
    // null return.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag on the inflated root view confirms that the view really came from the expected
      // layout file.
      final Object tag = view.getTag();
      if(tag == null) {
        // A known layout without a tag is treated as an error rather than returning null.
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYCOMMODITYBATCHCODE: {
          // The tag must match this exact string; any other value throws and names the received
          // tag.
          if ("layout/activity_commodity_batch_code_0".equals(tag)) {
            return new ActivityCommodityBatchCodeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_commodity_batch_code is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCOMMODITYSNCODE: {
          if ("layout/activity_commodity_sn_code_0".equals(tag)) {
            return new ActivityCommoditySnCodeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_commodity_sn_code is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYINCOMMODITY: {
          if ("layout/activity_in_commodity_0".equals(tag)) {
            return new ActivityInCommodityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_in_commodity is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYOUTCOMMODITY: {
          if ("layout/activity_out_commodity_0".equals(tag)) {
            return new ActivityOutCommodityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_out_commodity is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSCANCOMMODITY: {
          if ("layout/activity_scan_commodity_0".equals(tag)) {
            return new ActivityScanCommodityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_scan_commodity is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSELECTBARCODE: {
          if ("layout/activity_select_bar_code_0".equals(tag)) {
            return new ActivitySelectBarCodeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_select_bar_code is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSELECTSNCODE: {
          if ("layout/activity_select_sn_code_0".equals(tag)) {
            return new ActivitySelectSnCodeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_select_sn_code is invalid. Received: " + tag);
        }
        case  LAYOUT_COMMODITYSCANVIEW: {
          if ("layout/commodity_scan_view_0".equals(tag)) {
            // The two scan-view bindings are built from a View array, so the single root view is
            // wrapped in a one-element array.
            return new CommodityScanViewBindingImpl(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for commodity_scan_view is invalid. Received: " + tag);
        }
        case  LAYOUT_COMMODITYSMALLSCANVIEW: {
          if ("layout/commodity_small_scan_view_0".equals(tag)) {
            return new CommoditySmallScanViewBindingImpl(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for commodity_small_scan_view is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids that are not in INTERNAL_LAYOUT_ID_LOOKUP.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Rejecting a null or empty array first guarantees that views[0] exists further down.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked; any other views in the array are passed to the
      // binding unchecked.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Only the two scan-view layouts accept a view array. The other seven known layouts match no
      // case and return null here.
      switch(localizedLayoutId) {
        case  LAYOUT_COMMODITYSCANVIEW: {
          if ("layout/commodity_scan_view_0".equals(tag)) {
            return new CommodityScanViewBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for commodity_scan_view is invalid. Received: " + tag);
        }
        case  LAYOUT_COMMODITYSMALLSCANVIEW: {
          if ("layout/commodity_small_scan_view_0".equals(tag)) {
            return new CommoditySmallScanViewBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for commodity_small_scan_view is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag maps to 0, the same result as an unknown tag.
    if (tag == null) {
      return 0;
    }
    // For example, "layout/activity_in_commodity_0" yields R.layout.activity_in_commodity. A tag
    // that is not in the map gives null, which is turned into 0 before unboxing.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for any id other than 0, the only key stored.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The fully qualified name is needed because the library class has the same simple name as
    // this class.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    /**
     * Holds the id-to-name table for binding fields. It has one entry even though it is created
     * with room for two.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      // Id 0 is named "_all".
      sKeys.put(0, "_all");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * Reverse of INTERNAL_LAYOUT_ID_LOOKUP, keyed by the same tag strings that getDataBinder
     * compares against. It is loaded on first use of getLayoutId.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(9);

    static {
      sKeys.put("layout/activity_commodity_batch_code_0", R.layout.activity_commodity_batch_code);
      sKeys.put("layout/activity_commodity_sn_code_0", R.layout.activity_commodity_sn_code);
      sKeys.put("layout/activity_in_commodity_0", R.layout.activity_in_commodity);
      sKeys.put("layout/activity_out_commodity_0", R.layout.activity_out_commodity);
      sKeys.put("layout/activity_scan_commodity_0", R.layout.activity_scan_commodity);
      sKeys.put("layout/activity_select_bar_code_0", R.layout.activity_select_bar_code);
      sKeys.put("layout/activity_select_sn_code_0", R.layout.activity_select_sn_code);
      sKeys.put("layout/commodity_scan_view_0", R.layout.commodity_scan_view);
      sKeys.put("layout/commodity_small_scan_view_0", R.layout.commodity_small_scan_view);
    }
  }
}
