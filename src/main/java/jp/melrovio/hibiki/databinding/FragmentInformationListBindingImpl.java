/*
 * Connects the information list layout to a NewsListViewModel. Five binding slots hold the root
 * FrameLayout, the reload and loading-progress includes, the SwipeRefreshLayout and the
 * RecyclerView. The progress include is driven by the model's progressC LiveData. Setters and
 * change callbacks mark bits in mDirtyFlags and request a rebind, and executeBindings consumes the
 * bits in one locked step, rereads progress only when needed, then runs both includes.
 */
package jp.melrovio.hibiki.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import jp.melrovio.hibiki.R;

public class FragmentInformationListBindingImpl extends FragmentInformationListBinding {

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
        // Five slots: root 0, the includes 1 and 2, swipe_refresh_layout 3 and list 4. This must
        // equal the 5 passed to mapBindings.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0, 
            new String[] {"layout_reload", "layout_loading_progress"},
            new int[] {1, 2},
            new int[] {R.layout.layout_reload,
                R.layout.layout_loading_progress});
        sViewsWithIds = new android.util.SparseIntArray();
        // The two id lookups fill slots 3 and 4. The constructor casts slot 4 to RecyclerView and
        // slot 3 to SwipeRefreshLayout, in the argument order the base constructor expects.
        sViewsWithIds.put(R.id.swipe_refresh_layout, 3);
        sViewsWithIds.put(R.id.list, 4);
    }

    public FragmentInformationListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
                                              @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentInformationListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent,
                                               View root, Object[] bindings) {
        // The 2 counts the observed local fields: slot 0 is the reload binding and slot 1 is
        // progressC.
        super(bindingComponent, root, 2
              , (androidx.recyclerview.widget.RecyclerView) bindings[4]
              , (jp.melrovio.hibiki.databinding.LayoutReloadBinding) bindings[1]
              , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[3]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Removes the mapping tag from the root; setRootTag then associates this binding with the
        // root view.
        this.mboundView0.setTag(null);
        this.mboundView01 = (jp.melrovio.hibiki.databinding.LayoutLoadingProgressBinding) bindings[2];
        setContainedBinding(this.mboundView01);
        // As a contained binding, the reload include reports changes here through onFieldChange
        // slot 0.
        setContainedBinding(this.reloadLayout);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the flags with 0x8 alone. Because 0x8 & 0xe is non-zero, the next
                // pass recomputes progress.
                mDirtyFlags = 0x8L;
        }
        reloadLayout.invalidateAll();
        mboundView01.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // A non-zero own flag returns at once; otherwise the result depends on the two
            // includes.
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
        // Only id 10 is handled; the method returns false for any other id.
        if (10 == variableId) {
            setViewModel((jp.melrovio.hibiki.feature.newslist.NewsListViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable jp.melrovio.hibiki.feature.newslist.NewsListViewModel ViewModel) {
        // The model is stored before bit 0x4 is set, so the scheduled pass uses it. A null model
        // yields progress false.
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
        // Both includes receive the same owner so their LiveData observers share this lifecycle.
        this.reloadLayout.setLifecycleOwner(lifecycleOwner);
        this.mboundView01.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Dispatches on the registration slot: 0 for the contained reload binding, 1 for the
        // LiveData from executeBindings. Any other slot returns false.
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
        // Only field id 0 raises bit 0x2; other field ids return false, so no rebind follows.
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
        // Reading and zeroing together under the lock keeps any bits set during the pass for the
        // next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        jp.melrovio.hibiki.feature.newslist.NewsListViewModel viewModel = mViewModel;
        boolean viewModelProgressCGetValue = false;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelProgressC = null;

        // The mask 0xe selects the progressC, viewModel and invalidate-all bits. A reload-only
        // change (0x1) fails the test and leaves progress as it was.
        if ((dirtyFlags & 0xeL) != 0) {



                if (viewModel != null) {
                    // read viewModel.progressC
                    viewModelProgressC = viewModel.getProgressC();
                }
                // Runs even when the LiveData is null, so slot 1 always reflects the current
                // model's LiveData or none.
                updateLiveDataRegistration(1, viewModelProgressC);


                // safeUnbox maps an empty LiveData's null value to false.
                if (viewModelProgressC != null) {
                    // read viewModel.progressC.getValue()
                    viewModelProgressCGetValue = ViewDataBinding.safeUnbox(viewModelProgressC.getValue());
                }
        }
        if ((dirtyFlags & 0xeL) != 0) {

            this.mboundView01.setProgress(viewModelProgressCGetValue);
        }
        // Each include executes its own pending bindings here on every pass, regardless of which
        // bits were set.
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
