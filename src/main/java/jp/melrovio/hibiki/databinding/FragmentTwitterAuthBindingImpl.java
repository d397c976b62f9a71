/*
 * Keeps the reload button and the actionbarLoading spinner in step with two Boolean LiveData on
 * TwitterAuthViewModel. setViewModel and the LiveData change handlers only set bits in mDirtyFlags
 * and request a rebind. executeBindings later takes and clears those bits under the lock, re-reads
 * and re-registers only the affected LiveData, and sets visibility on only the affected view.
 * progress true hides the reload button, while progressW true shows the spinner.
 */
package jp.melrovio.hibiki.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import jp.melrovio.hibiki.BR;
import jp.melrovio.hibiki.R;

public class FragmentTwitterAuthBindingImpl extends FragmentTwitterAuthBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps view ids to slots in the bindings array for views that carry an id but no
        // expression. Slots 0 to 2 are filled from binding tags instead, and every slot must match
        // a cast in the private constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.actionbar_container, 3);
        sViewsWithIds.put(R.id.button_close, 4);
        sViewsWithIds.put(R.id.actionbar_title, 5);
        sViewsWithIds.put(R.id.webview, 6);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentTwitterAuthBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root once and fills a 7-slot array, one slot per view this class
        // needs.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentTwitterAuthBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local fields: slot 0 tracks viewModel.progress and slot 1 tracks
        // viewModel.progressW, matching updateLiveDataRegistration and onFieldChange.
        super(bindingComponent, root, 2
            , (android.widget.FrameLayout) bindings[3]
            , (android.widget.ProgressBar) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[1]
            , (android.webkit.WebView) bindings[6]
            );
        this.actionbarLoading.setTag(null);
        this.buttonReload.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Schedules the first full pass so both views get their visibility before any view model
        // is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. Bit 0x8 lies in both masks 0xd and 0xe, so on the next
                // pass both LiveData are read and both views are updated.
                mDirtyFlags = 0x8L;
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
        // Only variable id 10 belongs to this layout and goes to setViewModel; any other id
        // returns false and leaves state unchanged.
        if (10 == variableId) {
            setViewModel((jp.melrovio.hibiki.feature.twitter.auth.TwitterAuthViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable jp.melrovio.hibiki.feature.twitter.auth.TwitterAuthViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x4 is in both 0xd and 0xe, so swapping the view model re-reads both LiveData
            // and moves the observers to the new ones.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelProgress((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelProgressW((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelProgress(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelProgress, int fieldId) {
        // Only a whole-object change, BR._all, marks bit 0x1 and returns true; other field ids are
        // ignored.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelProgressW(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelProgressW, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Bits are copied and cleared under the lock. A change that arrives while this pass runs
        // then sets fresh bits and gets its own pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        jp.melrovio.hibiki.feature.twitter.auth.TwitterAuthViewModel viewModel = mViewModel;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelProgress = null;
        boolean viewModelProgressValue = false;
        int viewModelProgressViewINVISIBLEViewVISIBLE = 0;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelProgressW = null;
        boolean viewModelProgressWValue = false;
        int viewModelProgressWViewVISIBLEViewINVISIBLE = 0;

        if ((dirtyFlags & 0xfL) != 0) {


                // 0xd is progress (0x1), viewModel (0x4) and invalidate all (0x8); a change to
                // progressW alone (0x2) skips this block.
                if ((dirtyFlags & 0xdL) != 0) {

                        if (viewModel != null) {
                            // read viewModel.progress
                            viewModelProgress = viewModel.getProgress();
                        }
                        // Re-registers slot 0 on the current LiveData. With no view model it is
                        // passed null, which drops the old observer.
                        updateLiveDataRegistration(0, viewModelProgress);

                        // read safeUnbox(viewModel.progress.getValue())
                        viewModelProgressValue = ViewDataBinding.safeUnbox(viewModelProgress != null ? viewModelProgress.getValue() : null);
                    // Example: an unset progress or a missing view model unboxes to false, so the
                    // reload button becomes VISIBLE. True makes it INVISIBLE, so it keeps its
                    // space.
                    if((dirtyFlags & 0xdL) != 0) {
                        if(viewModelProgressValue) {
                                dirtyFlags |= 0x20L;
                        }
                        else {
                                dirtyFlags |= 0x10L;
                        }
                    }
                    // read safeUnbox(viewModel.progress.getValue()) ? View.INVISIBLE : View.VISIBLE
                    viewModelProgressViewINVISIBLEViewVISIBLE = ((viewModelProgressValue) ? (View.INVISIBLE) : (View.VISIBLE));
                }


                // 0xe covers progressW (0x2), viewModel and invalidate all. The spinner follows
                // progressW the other way round: shown when true, INVISIBLE when false or null.
                if ((dirtyFlags & 0xeL) != 0) {

                        if (viewModel != null) {
                            // read viewModel.progressW
                            viewModelProgressW = viewModel.getProgressW();
                        }
                        updateLiveDataRegistration(1, viewModelProgressW);

                        // read safeUnbox(viewModel.progressW.getValue())
                        viewModelProgressWValue = ViewDataBinding.safeUnbox(viewModelProgressW != null ? viewModelProgressW.getValue() : null);
                    if((dirtyFlags & 0xeL) != 0) {
                        if(viewModelProgressWValue) {
                                dirtyFlags |= 0x80L;
                        }
                        else {
                                dirtyFlags |= 0x40L;
                        }
                    }
                    // read safeUnbox(viewModel.progressW.getValue()) ? View.VISIBLE : View.INVISIBLE
                    viewModelProgressWViewVISIBLEViewINVISIBLE = ((viewModelProgressWValue) ? (View.VISIBLE) : (View.INVISIBLE));
                }
        }
        // Each setter runs only under its own mask, so a progress change alone (0x1) updates the
        // reload button and leaves the spinner untouched.
        if ((dirtyFlags & 0xeL) != 0) {
            this.actionbarLoading.setVisibility(viewModelProgressWViewVISIBLEViewINVISIBLE);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            this.buttonReload.setVisibility(viewModelProgressViewINVISIBLEViewVISIBLE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.progress
        flag 1 (0x2L): viewModel.progressW
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): invalidate all
        flag 4 (0x10L): safeUnbox(viewModel.progress.getValue()) ? View.INVISIBLE : View.VISIBLE
        flag 5 (0x20L): safeUnbox(viewModel.progress.getValue()) ? View.INVISIBLE : View.VISIBLE
        flag 6 (0x40L): safeUnbox(viewModel.progressW.getValue()) ? View.VISIBLE : View.INVISIBLE
        flag 7 (0x80L): safeUnbox(viewModel.progressW.getValue()) ? View.VISIBLE : View.INVISIBLE
    flag mapping end*/
}
