/*
 * Binds an app-bar layout whose toolbar view holds an included custom-toolbar layout, and keeps
 * that child binding in step with this one. The constructor maps three view slots, links and wraps
 * the child binding, clears tags and marks everything dirty. invalidateAll, hasPendingBindings,
 * setLifecycleOwner and executeBindings each handle this binding's own dirty flags and then pass
 * through to the child. The flags are read and written only under the instance lock.
 */
package jp.melrovio.hibiki.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import jp.melrovio.hibiki.BR;

public class LayoutToolbarBindingImpl extends LayoutToolbarBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Three slots: 0 is the root app bar, 1 the toolbar and 2 the included binding.
        // setIncludes at index 1 says the view in slot 1 carries the layout_custom_toolbar
        // include, whose binding goes into slot 2.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(1,
            new String[] {"layout_custom_toolbar"},
            new int[] {2},
            new int[] {jp.melrovio.hibiki.R.layout.layout_custom_toolbar});
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final com.google.android.material.appbar.AppBarLayout mboundView0;

    public LayoutToolbarBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private LayoutToolbarBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (jp.melrovio.hibiki.databinding.LayoutCustomToolbarBinding) bindings[2]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            );
        // Makes this binding the container of the included binding, so rebind requests from the
        // child are passed up to this binding.
        setContainedBinding(this.customToolbarLayout);
        this.mboundView0 = (com.google.android.material.appbar.AppBarLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.toolbar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This plain assignment sets only flag 1 (0x2). It runs in the constructor after
                // the all-ones field initializer, so it replaces that value instead of adding to
                // it.
                mDirtyFlags = 0x2L;
        }
        customToolbarLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (customToolbarLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so that the included layout observes with the same lifecycle owner as this
        // one.
        customToolbarLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeCustomToolbarLayout((jp.melrovio.hibiki.databinding.LayoutCustomToolbarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCustomToolbarLayout(jp.melrovio.hibiki.databinding.LayoutCustomToolbarBinding CustomToolbarLayout, int fieldId) {
        // Only a whole-binding change of the child sets flag 0 (0x1) and reports true; any
        // specific field id returns false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Takes and clears the flags under the lock, then runs the included binding's pending work in
     * the same pass.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
        executeBindingsOn(customToolbarLayout);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): customToolbarLayout
        flag 1 (0x2L): null
    flag mapping end*/
    //end
}
