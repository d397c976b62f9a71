/*
 * Binds the home screen layout to a HomeViewModel. The root FrameLayout holds an included reload
 * layout and an included loading-progress layout, and the progress layout's setProgress receives
 * the Boolean held by the view model's progressC LiveData. Setters and change callbacks only set
 * bits in mDirtyFlags under the object lock and ask for a rebind. executeBindings later takes and
 * clears those bits, rereads the LiveData only when a relevant bit is set, and then runs both
 * included bindings. The constructor ends with invalidateAll so that the first pass binds
 * everything.
 */
package jp.melrovio.hibiki.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import jp.melrovio.hibiki.R;

public class FragmentHomeBindingImpl extends FragmentHomeBinding {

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
        // The nine slots hold the root (0), the two includes (1 and 2) and the six views with ids
        // (3 to 8). This count must equal the 9 passed to mapBindings in the constructor.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(9);
        sIncludes.setIncludes(0, 
            new String[] {"layout_reload", "layout_loading_progress"},
            new int[] {1, 2},
            new int[] {R.layout.layout_reload,
                R.layout.layout_loading_progress});
        // Maps each view id to the slot where mapBindings stores the view it finds. The private
        // constructor reads the same slots back; for example, banner_view_pager lands in slot 5
        // and is cast to AutoLoopViewPager.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.contents_scrollable_layout, 3);
        sViewsWithIds.put(R.id.contents_fixed_block, 4);
        sViewsWithIds.put(R.id.banner_view_pager, 5);
        sViewsWithIds.put(R.id.tab_layout, 6);
        sViewsWithIds.put(R.id.contents_scrollable_block, 7);
        sViewsWithIds.put(R.id.program_content_view_pager, 8);
    }
    
    public FragmentHomeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
                                   @NonNull View root) {
        // mapBindings walks the inflated tree once and fills a 9-element array using the two
        // tables built in the static block.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FragmentHomeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent,
                                    View root, Object[] bindings) {
        // The 2 is the number of observed local fields: slot 0 for the reload binding and slot 1
        // for the progressC LiveData, matching the two cases in onFieldChange.
        super(bindingComponent, root, 2
              , (jp.melrovio.hibiki.widget.AutoLoopViewPager) bindings[5]
              , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
              , (android.widget.FrameLayout) bindings[7]
              , (ru.noties.scrollable.ScrollableLayout) bindings[3]
              , (androidx.viewpager.widget.ViewPager) bindings[8]
              , (jp.melrovio.hibiki.databinding.LayoutReloadBinding) bindings[1]
              , (com.google.android.material.tabs.CustomTabLayout) bindings[6]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clears the layout tag that the mapping step used to recognise the root view.
        this.mboundView0.setTag(null);
        this.mboundView01 = (jp.melrovio.hibiki.databinding.LayoutLoadingProgressBinding) bindings[2];
        // Registering both includes as contained bindings lets their changes reach this binding,
        // which is what onChangeReloadLayout handles.
        setContainedBinding(this.mboundView01);
        setContainedBinding(this.reloadLayout);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Replaces the flags rather than ORing into them, leaving only bit 0x8. That bit lies
        // inside the 0xe mask, so the next pass rereads progressC.
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        reloadLayout.invalidateAll();
        mboundView01.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // This binding's own flags are checked first. An included binding that still has work
        // waiting also counts as pending.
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
        // Only variable id 10 is accepted. Any other id returns false and changes nothing.
        if (10 == variableId) {
            setViewModel((jp.melrovio.hibiki.feature.home.HomeViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable jp.melrovio.hibiki.feature.home.HomeViewModel ViewModel) {
        // The field is written before the flag is raised, so the next executeBindings reads this
        // model. A null model makes the progress value false.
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
        // The included bindings get the same owner, so their own LiveData observers follow the
        // same lifecycle.
        this.reloadLayout.setLifecycleOwner(lifecycleOwner);
        this.mboundView01.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId matches the registration slots: 0 is the reload binding and 1 is the
        // LiveData registered in executeBindings. Any other slot reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeReloadLayout((jp.melrovio.hibiki.databinding.LayoutReloadBinding) object, fieldId);
            case 1 :
                return onChangeViewModelProgressC((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeReloadLayout(jp.melrovio.hibiki.databinding.LayoutReloadBinding ReloadLayout, int fieldId) {
        // Only field id 0 marks the reload binding dirty (bit 0x1); any other field id is ignored
        // and returns false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelProgressC(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelProgressC, int fieldId) {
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
        // Takes and clears the flags under the lock. A change that arrives during the pass then
        // sets fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        jp.melrovio.hibiki.feature.home.HomeViewModel viewModel = mViewModel;
        boolean viewModelProgressCGetValue = false;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelProgressC = null;

        // The mask 0xe covers bits 0x2, 0x4 and 0x8. A progressC change gives 0x2 & 0xe = 0x2, so
        // the value is reread. A reload-layout change alone gives 0x1 & 0xe = 0, so the pass skips
        // straight to the child bindings.
        if ((dirtyFlags & 0xeL) != 0) {



                if (viewModel != null) {
                    // read viewModel.progressC
                    viewModelProgressC = viewModel.getProgressC();
                }
                // Registration runs even when viewModelProgressC is null, so slot 1 follows
                // whichever LiveData the current model supplies, or none.
                updateLiveDataRegistration(1, viewModelProgressC);


                // safeUnbox turns a null LiveData value into false, so the progress view gets
                // false until the LiveData holds a value.
                if (viewModelProgressC != null) {
                    // read viewModel.progressC.getValue()
                    viewModelProgressCGetValue = ViewDataBinding.safeUnbox(viewModelProgressC.getValue());
                }
        }
        if ((dirtyFlags & 0xeL) != 0) {

            this.mboundView01.setProgress(viewModelProgressCGetValue);
        }
        // The included bindings run synchronously at the end of every pass, even when no bit in
        // 0xe was set, so their own pending changes are applied.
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
