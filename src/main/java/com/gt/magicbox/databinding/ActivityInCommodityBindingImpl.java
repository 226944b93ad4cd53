/*
 * Binds activity_in_commodity in two steps. First, mapBindings walks the root view tree and fills
 * an eight-slot array using a static id-to-slot table. Then the constructor passes slots 1 to 7 to
 * the parent's view fields and keeps slot 0 as the root RelativeLayout. The layout declares no
 * variables or observed fields, so setVariable, onFieldChange and executeBindings do no binding
 * work. The only state is a dirty-flag word guarded by this object's monitor: invalidateAll sets
 * it, executeBindings clears it, and hasPendingBindings reads it.
 */
package com.gt.magicbox.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.gt.magicbox.R;

public class ActivityInCommodityBindingImpl extends ActivityInCommodityBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots start at 1 because slot 0 holds the root. Each slot here must match the cast in
        // the private constructor; for example, R.id.rv goes to slot 4, which is cast to
        // RecyclerView.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.app_h5_tool_bar, 1);
        sViewsWithIds.put(R.id.scanView, 2);
        sViewsWithIds.put(R.id.bottomLayoutBg, 3);
        sViewsWithIds.put(R.id.rv, 4);
        sViewsWithIds.put(R.id.btnSummit, 5);
        sViewsWithIds.put(R.id.txtCount, 6);
        sViewsWithIds.put(R.id.txtTotalPrice, 7);
    }
    @NonNull
    private final android.widget.RelativeLayout rootLayout;

    public ActivityInCommodityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size 8 covers slot 0 for the root plus slots 1 to 7 from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ActivityInCommodityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 0, since no observables are registered. For that reason
        // onFieldChange is never asked to react to anything.
        super(bindingComponent, root, 0
            , (com.gt.magicbox.widget.AppH5ToolBar) bindings[1]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (com.gt.magicbox.app.inout_commodity.widget.CommoditySmallScanView) bindings[2]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        // The layout's own tag on the root is cleared, and setRootTag then records this binding on
        // root.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Marks the binding dirty so that the first scheduled pass runs executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Flag 0 (0x1) is the only flag defined, so this is the full dirty mask.
                // requestRebind is called after leaving the lock.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any non-zero value counts as pending, including the all-ones initial value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
            // Returns true for every id without storing anything, because the layout declares no
            // variables.
            return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and zeroing happen under the same lock that invalidateAll uses. After this
            // runs, hasPendingBindings reports false until the next invalidateAll.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
        flag mapping end*/
}
