/*
 * Binds the news list layout to a NewsListViewModel. The only bound value is its progressC
 * LiveData, which drives the included loading overlay; the list, swipe refresh and reload views
 * are only exposed as fields. Change notices set bits in mDirtyFlags. executeBindings applies them
 * and then runs the two included bindings.
 */
package jp.melrovio.hibiki.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FragmentNewsListBindingImpl extends FragmentNewsListBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The root FrameLayout (slot 0) includes the reload layout at slot 1 and the loading
        // progress layout at slot 2. Slots 3 and 4 are views with only an id.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0, 
            new String[] {"layout_reload", "layout_loading_progress"},
            new int[] {1, 2},
            new int[] {jp.melrovio.hibiki.R.layout.layout_reload,
                jp.melrovio.hibiki.R.layout.layout_loading_progress});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(jp.melrovio.hibiki.R.id.swipe_refresh_layout, 3);
        sViewsWithIds.put(jp.melrovio.hibiki.R.id.list, 4);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    @NonNull
    private final jp.melrovio.hibiki.databinding.LayoutLoadingProgressBinding mboundView01;

    public FragmentNewsListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentNewsListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 local fields are slot 0, the reload layout, and slot 1, the progressC LiveData.
        super(bindingComponent, root, 2
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (jp.melrovio.hibiki.databinding.LayoutReloadBinding) bindings[1]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[3]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView01 = (jp.melrovio.hibiki.databinding.LayoutLoadingProgressBinding) bindings[2];
        setContainedBinding(this.mboundView01);
        setContainedBinding(this.reloadLayout);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x8 falls inside the 0xe mask, so the first pass reads progressC and sets
                // the overlay.
                mDirtyFlags = 0x8L;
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
        // 10 is the viewModel variable id; other ids return false.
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
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x4 falls inside 0xe, so a new view model's progressC is re-read and
            // re-registered.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        reloadLayout.setLifecycleOwner(lifecycleOwner);
        mboundView01.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only a BR._all change from either slot sets a bit (0x1 or 0x2) and returns true; unknown
        // slots return false.
        switch (localFieldId) {
            case 0 :
                return onChangeReloadLayout((jp.melrovio.hibiki.databinding.LayoutReloadBinding) object, fieldId);
            case 1 :
                return onChangeViewModelProgressC((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeReloadLayout(jp.melrovio.hibiki.databinding.LayoutReloadBinding ReloadLayout, int fieldId) {
        if (fieldId == jp.melrovio.hibiki.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelProgressC(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelProgressC, int fieldId) {
        if (fieldId == jp.melrovio.hibiki.BR._all) {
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
        synchronized(this) {
            // Taken and cleared under the lock, so a change that arrives mid-pass schedules a
            // further pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean viewModelProgressCGetValue = false;
        jp.melrovio.hibiki.feature.newslist.NewsListViewModel viewModel = mViewModel;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelProgressC = null;

        // 0xe = progressC 0x2 | viewModel 0x4 | init 0x8; the reload bit 0x1 is not included. For
        // example, with dirtyFlags 0x1 nothing is read and only the child bindings run.
        if ((dirtyFlags & 0xeL) != 0) {



                // read viewModel.progressC
                viewModelProgressC = null;
                if (viewModel != null) {
                    // read viewModel.progressC
                    viewModelProgressC = viewModel.getProgressC();
                }
                // Observes progressC under slot 1 and drops any previous LiveData; null
                // unregisters the slot.
                updateLiveDataRegistration(1, viewModelProgressC);


                if (viewModelProgressC != null) {
                    // read viewModel.progressC.value
                    viewModelProgressCGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelProgressC.getValue());
                }
        }
        // This uses the same mask as the read. Without that match, setProgress could receive the
        // default false instead of the real value.
        if ((dirtyFlags & 0xeL) != 0) {

            this.mboundView01.setProgress(viewModelProgressCGetValue);
        }
        // Runs the children after this binding, so their pending changes are applied in the same
        // pass.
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
