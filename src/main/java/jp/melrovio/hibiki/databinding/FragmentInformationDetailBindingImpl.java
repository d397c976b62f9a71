/*
 * Wires the information detail layout to an InformationDetailViewModel. Four binding slots hold
 * the root FrameLayout, the reload include, the loading-progress include and the RecyclerView. The
 * view model's progressC LiveData drives the progress include's setProgress. Changes only set bits
 * in mDirtyFlags and request a rebind, and executeBindings consumes those bits in one locked
 * snapshot before running both includes.
 */
package jp.melrovio.hibiki.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import jp.melrovio.hibiki.R;

public class FragmentInformationDetailBindingImpl extends FragmentInformationDetailBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final jp.melrovio.hibiki.databinding.LayoutLoadingProgressBinding mboundView01;

    static {
        // Four slots: root 0, "layout_reload" 1, "layout_loading_progress" 2 and list 3. The
        // constructor passes the same count of 4 to mapBindings.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, 
            new String[] {"layout_reload", "layout_loading_progress"},
            new int[] {1, 2},
            new int[] {R.layout.layout_reload,
                R.layout.layout_loading_progress});
        sViewsWithIds = new android.util.SparseIntArray();
        // list is the only view looked up by id; it goes to slot 3, which the constructor casts to
        // RecyclerView.
        sViewsWithIds.put(R.id.list, 3);
    }

    public FragmentInformationDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
                                                @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentInformationDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent,
                                                 View root, Object[] bindings) {
        // Two observed local fields: 0 for the reload binding and 1 for progressC.
        super(bindingComponent, root, 2
              , (androidx.recyclerview.widget.RecyclerView) bindings[3]
              , (jp.melrovio.hibiki.databinding.LayoutReloadBinding) bindings[1]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clears the tag that mapping used to find the root. setRootTag below then associates this
        // binding with the root view.
        this.mboundView0.setTag(null);
        this.mboundView01 = (jp.melrovio.hibiki.databinding.LayoutLoadingProgressBinding) bindings[2];
        setContainedBinding(this.mboundView01);
        // A contained binding reports its changes to this one; those changes arrive through
        // onFieldChange with slot 0.
        setContainedBinding(this.reloadLayout);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x8 discards any bits already set. The 0x8 bit still falls inside the
                // 0xe mask, so the next pass rebinds progress.
                mDirtyFlags = 0x8L;
        }
        reloadLayout.invalidateAll();
        mboundView01.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The own flags are read under the lock; the children are asked only when no own bit
            // is set.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (reloadLayout.hasPendingBindings()) {
            return true;
        }
        if (mboundView01.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 10 routes to setViewModel and returns true. Every other id returns false.
        if (10 == variableId) {
            setViewModel((jp.melrovio.hibiki.feature.informationdetail.InformationDetailViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable jp.melrovio.hibiki.feature.informationdetail.InformationDetailViewModel ViewModel) {
        // Writing the field before raising bit 0x4 ensures the next pass sees this model. Passing
        // null leads to progress false and no LiveData observed.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Propagates the owner so both includes observe their LiveData under the same lifecycle.
        this.reloadLayout.setLifecycleOwner(lifecycleOwner);
        this.mboundView01.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers come from the registrations: 0 for the contained reload binding, 1 for the
        // LiveData registered in executeBindings.
        switch (localFieldId) {
            case 0 :
                return onChangeReloadLayout((jp.melrovio.hibiki.databinding.LayoutReloadBinding) object, fieldId);
            case 1 :
                return onChangeViewModelProgressC((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeReloadLayout(jp.melrovio.hibiki.databinding.LayoutReloadBinding ReloadLayout, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelProgressC(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelProgressC, int fieldId) {
        // Only field id 0 sets bit 0x2 and returns true. Other ids return false, which causes no
        // rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The copy-then-zero step under the lock means a change raised mid-pass sets new bits and
        // triggers another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        jp.melrovio.hibiki.feature.informationdetail.InformationDetailViewModel viewModel = mViewModel;
        boolean viewModelProgressCGetValue = false;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelProgressC = null;

        // Example: with flags 0x4 after setViewModel, 0x4 & 0xe = 0x4, so progressC is reread.
        // With flags 0x1 from the reload include alone, the result is 0 and this block is skipped.
        if ((dirtyFlags & 0xeL) != 0) {



                if (viewModel != null) {
                    // read viewModel.progressC
                    viewModelProgressC = viewModel.getProgressC();
                }
                // Called with null too, so observation of slot 1 tracks the current model's
                // LiveData, including none.
                updateLiveDataRegistration(1, viewModelProgressC);


                // A LiveData with no value yet gives null, and safeUnbox maps that to false.
                if (viewModelProgressC != null) {
                    // read viewModel.progressC.getValue()
                    viewModelProgressCGetValue = ViewDataBinding.safeUnbox(viewModelProgressC.getValue());
                }
        }
        if ((dirtyFlags & 0xeL) != 0) {

            this.mboundView01.setProgress(viewModelProgressCGetValue);
        }
        // Runs each include's own pending work within this pass, whatever bits were set.
        executeBindingsOn(reloadLayout);
        executeBindingsOn(mboundView01);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): reloadLayout
        flag 1 (0x2L): viewModel.progressC
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
