/*
 * Binds a FrameLayout-rooted layout to a FavoriteViewModel. The not-logged-in panel's visibility
 * follows the notLoggedIn LiveData, and an included progress binding follows progressC. A second
 * included binding, reloadLayout, is held by the parent class and handled as local field 0 in
 * onFieldChange. setViewModel, a field change or invalidateAll sets bits in mDirtyFlags and
 * requests a rebind. executeBindings takes the bits under the lock, re-reads only the matching
 * values and then runs both included bindings, which also receive the lifecycle owner and count
 * toward hasPendingBindings.
 */
package jp.melrovio.hibiki.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import jp.melrovio.hibiki.BR;

public class FragmentFavoriteBindingImpl extends FragmentFavoriteBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // There are seven slots in all. Slot 0 is the root, which holds the includes at slots 2
        // and 3. Slots 4 to 6 are found by id, and slot 1, the not-logged-in LinearLayout, is a
        // bound view found by its tag.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(0,
            new String[] {"layout_reload", "layout_loading_progress"},
            new int[] {2, 3},
            new int[] {jp.melrovio.hibiki.R.layout.layout_reload,
                jp.melrovio.hibiki.R.layout.layout_loading_progress});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(jp.melrovio.hibiki.R.id.swipe_refresh_layout, 4);
        sViewsWithIds.put(jp.melrovio.hibiki.R.id.list, 5);
        sViewsWithIds.put(jp.melrovio.hibiki.R.id.favorite_login_button, 6);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final jp.melrovio.hibiki.databinding.LayoutLoadingProgressBinding mboundView01;

    public FragmentFavoriteBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentFavoriteBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three local fields back onFieldChange ids 0 to 2. The casts must match the view types
        // mapBindings found at slots 6, 5, 1, 2 and 4, or a ClassCastException is thrown.
        super(bindingComponent, root, 3
            , (com.google.android.material.button.MaterialButton) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (android.widget.LinearLayout) bindings[1]
            , (jp.melrovio.hibiki.databinding.LayoutReloadBinding) bindings[2]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[4]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView01 = (jp.melrovio.hibiki.databinding.LayoutLoadingProgressBinding) bindings[3];
        setContainedBinding(this.mboundView01);
        this.notLoggedInLayout.setTag(null);
        // The reload binding is linked to this one as its container, just like mboundView01.
        setContainedBinding(this.reloadLayout);
        setRootTag(root);
        // invalidateAll must run after both included bindings are assigned, because it invalidates
        // each of them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 sits in masks 0x1e, 0x1a and 0x1c, so the next pass re-reads both LiveData
                // values. Both included bindings are invalidated too so their own views refresh.
                mDirtyFlags = 0x10L;
        }
        reloadLayout.invalidateAll();
        mboundView01.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in either included binding counts as pending here, because executeBindings
        // runs both.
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
        // Only BR.viewModel is accepted; other ids return false, and a value of another type fails
        // the cast.
        if (BR.viewModel == variableId) {
            setViewModel((jp.melrovio.hibiki.feature.favorite.FavoriteViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable jp.melrovio.hibiki.feature.favorite.FavoriteViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x8 is in masks 0x1a and 0x1c, so both LiveData values are fetched from the new
            // model and re-registered. A null model leaves them null, which unboxes to false.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        reloadLayout.setLifecycleOwner(lifecycleOwner);
        // Both included bindings share the owner, since LiveData values are observed only while an
        // owner is set.
        mboundView01.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // ids: 0 is reloadLayout, 1 is notLoggedIn and 2 is progressC; the last two are the
        // indexes given to updateLiveDataRegistration below.
        switch (localFieldId) {
            case 0 :
                return onChangeReloadLayout((jp.melrovio.hibiki.databinding.LayoutReloadBinding) object, fieldId);
            case 1 :
                return onChangeViewModelNotLoggedIn((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeViewModelProgressC((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeReloadLayout(jp.melrovio.hibiki.databinding.LayoutReloadBinding ReloadLayout, int fieldId) {
        // A reloadLayout change sets 0x1, which none of the masks in executeBindings include. Such
        // a pass therefore updates no view of this layout and only runs the included bindings.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelNotLoggedIn(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelNotLoggedIn, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelProgressC(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelProgressC, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelNotLoggedIn = null;
        java.lang.Boolean viewModelNotLoggedInGetValue = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelNotLoggedInGetValue = false;
        int viewModelNotLoggedInViewVISIBLEViewGONE = 0;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelProgressC = null;
        java.lang.Boolean viewModelProgressCGetValue = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelProgressCGetValue = false;
        jp.melrovio.hibiki.feature.favorite.FavoriteViewModel viewModel = mViewModel;

        // 0x1e covers every bit that feeds an expression (0x2, 0x4, 0x8, 0x10). Worked example:
        // after notLoggedIn changes, dirtyFlags is 0x2. 0x2 & 0x1a is 0x2 and 0x2 & 0x1c is 0, so
        // only the panel visibility is recomputed.
        if ((dirtyFlags & 0x1eL) != 0) {


            if ((dirtyFlags & 0x1aL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.notLoggedIn
                        viewModelNotLoggedIn = viewModel.getNotLoggedIn();
                    }
                    // Moves the field-1 observer onto the current model's LiveData, replacing any
                    // previous one. A null value leaves nothing observed for this field.
                    updateLiveDataRegistration(1, viewModelNotLoggedIn);


                    if (viewModelNotLoggedIn != null) {
                        // read viewModel.notLoggedIn.getValue()
                        viewModelNotLoggedInGetValue = viewModelNotLoggedIn.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.notLoggedIn.getValue())
                    androidxDatabindingViewDataBindingSafeUnboxViewModelNotLoggedInGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelNotLoggedInGetValue);
                // Records the branch as 0x40 (true) or 0x20 (false) in the local copy only.
                // safeUnbox maps null to false, so an unset value makes the panel GONE.
                if((dirtyFlags & 0x1aL) != 0) {
                    if(androidxDatabindingViewDataBindingSafeUnboxViewModelNotLoggedInGetValue) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.notLoggedIn.getValue()) ? View.VISIBLE : View.GONE
                    viewModelNotLoggedInViewVISIBLEViewGONE = ((androidxDatabindingViewDataBindingSafeUnboxViewModelNotLoggedInGetValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x1cL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.progressC
                        viewModelProgressC = viewModel.getProgressC();
                    }
                    // progressC is registered as field 2. If it or its value is null, the progress
                    // binding receives false.
                    updateLiveDataRegistration(2, viewModelProgressC);


                    if (viewModelProgressC != null) {
                        // read viewModel.progressC.getValue()
                        viewModelProgressCGetValue = viewModelProgressC.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.progressC.getValue())
                    androidxDatabindingViewDataBindingSafeUnboxViewModelProgressCGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelProgressCGetValue);
            }
        }
        // batch finished
        if ((dirtyFlags & 0x1cL) != 0) {
            // api target 1

            this.mboundView01.setProgress(androidxDatabindingViewDataBindingSafeUnboxViewModelProgressCGetValue);
        }
        // 0x1a matches a notLoggedIn change (0x2), a new view model (0x8) or a full invalidation
        // (0x10).
        if ((dirtyFlags & 0x1aL) != 0) {
            // api target 1

            this.notLoggedInLayout.setVisibility(viewModelNotLoggedInViewVISIBLEViewGONE);
        }
        // The included bindings execute after this binding's setters, reloadLayout first. The
        // progress binding's pass in this same call therefore starts after setProgress has run.
        executeBindingsOn(reloadLayout);
        executeBindingsOn(mboundView01);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): reloadLayout
        flag 1 (0x2L): viewModel.notLoggedIn
        flag 2 (0x4L): viewModel.progressC
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): null
        flag 5 (0x20L): androidx.databinding.ViewDataBinding.safeUnbox(viewModel.notLoggedIn.getValue()) ? View.VISIBLE : View.GONE
        flag 6 (0x40L): androidx.databinding.ViewDataBinding.safeUnbox(viewModel.notLoggedIn.getValue()) ? View.VISIBLE : View.GONE
    flag mapping end*/
    //end
}
