/*
 * Connects the custom toolbar views to the abstract toolbar binding. The layout has no variables
 * or expressions, so binding work reduces to bookkeeping. A static id-to-slot table guides
 * mapBindings in filling an 11-element array, which the private constructor casts into the
 * superclass fields. The mDirtyFlags word is read and written under the instance lock and records
 * whether a rebind is pending.
 */
package jp.melrovio.hibiki.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import jp.melrovio.hibiki.R;

public class LayoutCustomToolbarBindingImpl extends LayoutCustomToolbarBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root, so the ten ids occupy slots 1 to 10.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.playback_status_layout, 1);
        sViewsWithIds.put(R.id.playback_status_text, 2);
        sViewsWithIds.put(R.id.playback_status_icon, 3);
        sViewsWithIds.put(R.id.action_bar_back_button_area, 4);
        sViewsWithIds.put(R.id.action_bar_back_button_image, 5);
        sViewsWithIds.put(R.id.action_bar_back_button, 6);
        sViewsWithIds.put(R.id.action_bar_logo, 7);
        sViewsWithIds.put(R.id.minimal_space, 8);
        sViewsWithIds.put(R.id.barrier1, 9);
        sViewsWithIds.put(R.id.action_bar_text, 10);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public LayoutCustomToolbarBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private LayoutCustomToolbarBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Reorders slots to the superclass parameter order. R.id.action_bar_back_button sits in
        // slot 6 but is passed first and becomes actionBarBackButton, while slot 1 is passed ninth
        // and becomes playbackStatusLayout.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[6]
            , (android.widget.FrameLayout) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[7]
            , (jp.melrovio.hibiki.widget.MarqueeTextView) bindings[10]
            , (androidx.constraintlayout.widget.Barrier) bindings[9]
            , (android.view.View) bindings[8]
            , (android.widget.ImageView) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (jp.melrovio.hibiki.widget.AutofitTextView) bindings[2]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Narrows the all-ones initial flags to 0x1 and requests the first bind.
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
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable objects are registered (local field count 0), so no change notification
        // ever marks anything dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        // There is nothing to evaluate; clearing the flags makes hasPendingBindings return false
        // until the next invalidateAll.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
