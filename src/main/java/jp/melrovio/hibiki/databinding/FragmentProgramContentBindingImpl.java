/*
 * Binds a fragment layout to a ProgramContentViewModel and pushes the Boolean held in the model's
 * progressC LiveData into the included loading-progress layout through setProgress. Setting the
 * model, or a change in that LiveData, sets bits in mDirtyFlags and asks for a rebind.
 * executeBindings later takes and clears those bits under the object lock, reads the LiveData
 * again and forwards its value. It then runs any pending bindings of the two included layouts. The
 * constructor sorts the views into a six-slot array, registers the included bindings and ends with
 * invalidateAll, so the first pass binds everything.
 */
package jp.melrovio.hibiki.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import jp.melrovio.hibiki.R;

public class FragmentProgramContentBindingImpl extends FragmentProgramContentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Six slots in all: slot 1, the inner container, holds the two included layouts in slots 2
        // and 3.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(1, 
            new String[] {"layout_reload", "layout_loading_progress"},
            new int[] {2, 3},
            new int[] {R.layout.layout_reload, R.layout.layout_loading_progress});
        // Maps view ids to slots 4 and 5, so mapBindings places the refresh layout and the list
        // there for the constructor to read.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.swipe_refresh_layout, 4);
        sViewsWithIds.put(R.id.content_list, 5);
    }
    @Nullable
    private final android.widget.FrameLayout mboundView0;
    @Nullable
    private final android.widget.FrameLayout mboundView1;
    @Nullable
    private final jp.melrovio.hibiki.databinding.LayoutLoadingProgressBinding mboundView3;

    public FragmentProgramContentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentProgramContentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the count of observed local fields: slot 0 is reloadLayout and slot 1 is the
        // progressC LiveData, matching the cases in onFieldChange.
        super(bindingComponent, root, 2
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (jp.melrovio.hibiki.databinding.LayoutReloadBinding) bindings[2]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[4]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.FrameLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView3 = (jp.melrovio.hibiki.databinding.LayoutLoadingProgressBinding) bindings[3];
        // Registers both included bindings as children of this binding, which the later
        // invalidateAll, hasPendingBindings and lifecycle calls also cover.
        setContainedBinding(this.mboundView3);
        setContainedBinding(this.reloadLayout);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns only bit 3 (0x8). That bit lies inside the 0xe mask used in
                // executeBindings, so the next pass reads progressC again even if no model was
                // set.
                mDirtyFlags = 0x8L;
        }
        reloadLayout.invalidateAll();
        mboundView3.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reports pending work if this binding or either included binding still has dirty
            // bits.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (reloadLayout.hasPendingBindings()) {
            return true;
        }
        if (mboundView3.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 10 is accepted. A value of the wrong type fails the cast with
        // ClassCastException; any other id returns false and changes nothing.
        if (10 == variableId) {
            setViewModel((jp.melrovio.hibiki.feature.programcontent.ProgramContentViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable jp.melrovio.hibiki.feature.programcontent.ProgramContentViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // ORs rather than assigns, so bits already pending from other changes survive until
            // the next pass.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        reloadLayout.setLifecycleOwner(lifecycleOwner);
        mboundView3.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeReloadLayout((jp.melrovio.hibiki.databinding.LayoutReloadBinding) object, fieldId);
            case 1 :
                return onChangeViewModelProgressC((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeReloadLayout(jp.melrovio.hibiki.databinding.LayoutReloadBinding ReloadLayout, int fieldId) {
        // Only field id 0 marks the object dirty; other field ids return false and leave the flags
        // untouched.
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
        synchronized(this) {
            // Reads and clears the flags in one locked step, so a change that arrives during this
            // pass sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        jp.melrovio.hibiki.feature.programcontent.ProgramContentViewModel viewModel = mViewModel;
        java.lang.Boolean viewModelProgressCGet = null;
        boolean viewModelProgressC = false;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelProgressC1 = null;

        // 0xe covers bits 1 to 3 (progressC, viewModel, invalidateAll). For example, dirty 0x1
        // gives 0x1 & 0xe = 0 and the read is skipped, while 0x4 gives 0x4 and the read runs.
        if ((dirtyFlags & 0xeL) != 0) {



                if (viewModel != null) {
                    // read viewModel.progressC
                    viewModelProgressC1 = viewModel.getProgressC();
                }
                // Runs even when the model is null, so observed slot 1 always follows the LiveData
                // of the current model.
                updateLiveDataRegistration(1, viewModelProgressC1);


                if (viewModelProgressC1 != null) {
                    // read viewModel.progressC.getValue()
                    viewModelProgressCGet = viewModelProgressC1.getValue();
                }


                // read ViewModelProgressCGet
                viewModelProgressC = androidx.databinding.ViewDataBinding.safeUnbox(viewModelProgressCGet);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            this.mboundView3.setProgress(viewModelProgressC);
        }
        // The included layouts bind after this one, each through its own dirty flags.
        executeBindingsOn(reloadLayout);
        executeBindingsOn(mboundView3);
    }
    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces this with 0x8 before
     * the first pass.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): reloadLayout
        flag 1 (0x2L): viewModel.progressC
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
