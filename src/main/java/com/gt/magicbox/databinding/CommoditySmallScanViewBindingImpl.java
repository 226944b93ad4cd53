/*
 * Builds the small scan view's binding from its top-level views. mapBindings fills four slots. The
 * CameraScanView at slot 0 and a LinearLayout at slot 1 are the views whose tags are cleared. The
 * EditText and input button at slots 2 and 3 are found through sViewsWithIds. setRootTag then
 * attaches this binding. Rebinding has no expressions and only clears the dirty flags.
 */
package com.gt.magicbox.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.gt.magicbox.R;

public class CommoditySmallScanViewBindingImpl extends CommoditySmallScanViewBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.editBarCode, 2);
        // The ids cover only slots 2 and 3; slots 0 and 1 are the views whose tags the constructor
        // clears.
        sViewsWithIds.put(R.id.btnInput, 3);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView1;

    public CommoditySmallScanViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View[] root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private CommoditySmallScanViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View[] root, Object[] bindings) {
        // The superclass root is root[0], and the remaining arguments follow its button, camera,
        // edit text order.
        super(bindingComponent, root[0], 0
            , (android.widget.TextView) bindings[3]
            , (com.gt.magicbox.camera.CameraScanView) bindings[0]
            , (android.widget.EditText) bindings[2]
            );
        // cameraScanView was assigned by the super call, so its tag can be cleared here before
        // mboundView1 is read from slot 1.
        this.cameraScanView.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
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
