/*
 * Drives the visibility of twitterShowFrame and twitterAuthFrame, the tweet button's enabled state
 * and an included loading view from four Boolean LiveData on TwitterTimelineViewModel. It also
 * passes invalidation, pending checks, the lifecycle owner and execution on to two included
 * bindings. LiveData changes and setViewModel only set bits in mDirtyFlags. executeBindings
 * consumes those bits, re-reads and re-registers just the LiveData whose masks match, applies the
 * results, then runs both children. Each LiveData uses one mask both for reading and for its
 * setter, so changing a flag means changing both places.
 */
package jp.melrovio.hibiki.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import jp.melrovio.hibiki.BR;
import jp.melrovio.hibiki.R;

public class FragmentTwitterTimelineBindingImpl extends FragmentTwitterTimelineBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Twelve binding slots. The includes hang off root slot 0, with layout_reload in slot 4
        // and layout_loading_progress in slot 5, which the constructor casts to their binding
        // types.
        sIncludes = new ViewDataBinding.IncludedLayouts(12);
        sIncludes.setIncludes(0, 
            new String[] {"layout_reload", "layout_loading_progress"},
            new int[] {4, 5},
            new int[] {jp.melrovio.hibiki.R.layout.layout_reload, jp.melrovio.hibiki.R.layout.layout_loading_progress});
        sViewsWithIds = new SparseIntArray();
        // Views with ids but no expressions take slots 6 to 11, while slots 1 to 3 come from
        // binding tags. Each number must match a cast in the private constructor.
        sViewsWithIds.put(R.id.swipe_refresh_layout, 6);
        sViewsWithIds.put(R.id.twitter_timeline_list, 7);
        sViewsWithIds.put(R.id.twitter_show_message, 8);
        sViewsWithIds.put(R.id.twitter_show_button, 9);
        sViewsWithIds.put(R.id.twitter_auth_message, 10);
        sViewsWithIds.put(R.id.twitter_auth_button, 11);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    /**
     * Binding of the included loading-progress layout; the base class has no field for it, so it
     * stays private to this class.
     */
    @Nullable
    private final jp.melrovio.hibiki.databinding.LayoutLoadingProgressBinding mboundView01;

    public FragmentTwitterTimelineBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills the 12-slot array, building the two included bindings along the way.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private FragmentTwitterTimelineBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Five local fields: slots 0 to 3 are the four LiveData and slot 4 is the reloadLayout
        // binding, as dispatched in onFieldChange.
        super(bindingComponent, root, 5
            , (jp.melrovio.hibiki.databinding.LayoutReloadBinding) bindings[4]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[6]
            , (com.google.android.material.button.MaterialButton) bindings[11]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.TextView) bindings[10]
            , (com.google.android.material.button.MaterialButton) bindings[9]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.TextView) bindings[8]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView01 = (jp.melrovio.hibiki.databinding.LayoutLoadingProgressBinding) bindings[5];
        // Marks both children as contained, so a rebind they request is carried out through this
        // binding.
        setContainedBinding(this.mboundView01);
        setContainedBinding(this.reloadLayout);
        this.twitterAuthFrame.setTag(null);
        this.twitterShowFrame.setTag(null);
        this.twitterTweetButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 sits in every mask (0x61, 0x62, 0x64, 0x68), so the next pass reads all
                // four LiveData and sets every bound view.
                mDirtyFlags = 0x40L;
        }
        // The children keep their own dirty state and are invalidated separately.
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
        // Pending if this binding or either child still has work, since executeBindings runs the
        // children too.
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
        // Variable id 10 is the view model; other ids return false.
        if (10 == variableId) {
            setViewModel((jp.melrovio.hibiki.feature.twitter.timeline.TwitterTimelineViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable jp.melrovio.hibiki.feature.twitter.timeline.TwitterTimelineViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x20 is in all four masks, so a new view model re-reads and re-registers every
            // LiveData.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Forwarded so the included bindings use the same lifecycle owner as this one.
        super.setLifecycleOwner(lifecycleOwner);
        reloadLayout.setLifecycleOwner(lifecycleOwner);
        mboundView01.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Cases 0 to 3 match the indices passed to updateLiveDataRegistration; case 4 is the
        // reloadLayout child.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelTwitterShowVisible((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelTwitterTweetButtonEnabled((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeViewModelProgressC((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeViewModelTwitterLoginVisible((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 4 :
                return onChangeReloadLayout((jp.melrovio.hibiki.databinding.LayoutReloadBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelTwitterShowVisible(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelTwitterShowVisible, int fieldId) {
        // Only BR._all counts as a change; each handler sets its own bit, from 0x1 through 0x10.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTwitterTweetButtonEnabled(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelTwitterTweetButtonEnabled, int fieldId) {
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
    private boolean onChangeViewModelTwitterLoginVisible(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelTwitterLoginVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * 0x10 is outside 0x6f, so a reloadLayout change updates none of this binding's views; the
     * pass only reaches the closing executeBindingsOn calls.
     */
    private boolean onChangeReloadLayout(jp.melrovio.hibiki.databinding.LayoutReloadBinding ReloadLayout, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so changes made during the pass schedule another
        // pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        jp.melrovio.hibiki.feature.twitter.timeline.TwitterTimelineViewModel viewModel = mViewModel;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelTwitterShowVisible = null;
        boolean viewModelTwitterShowVisibleValue = false;
        int viewModelTwitterShowVisibleViewVISIBLEViewGONE = 0;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelTwitterTweetButtonEnabled = null;
        boolean viewModelTwitterTweetButtonEnabledValue = false;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelProgressC = null;
        boolean viewModelProgressCValue = false;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelTwitterLoginVisible = null;
        boolean viewModelTwitterLoginVisibleValue = false;
        int viewModelTwitterLoginVisibleViewVISIBLEViewGONE = 0;

        // 0x6f is every input bit except 0x10 (reloadLayout).
        if ((dirtyFlags & 0x6fL) != 0) {


            // 0x61 is twitterShowVisible (0x1), viewModel (0x20) and invalidate all (0x40).
            if ((dirtyFlags & 0x61L) != 0) {

                    // With no view model the LiveData stays null, its registration is cleared and
                    // safeUnbox yields false, so twitterShowFrame becomes GONE.
                    if (viewModel != null) {
                        // read viewModel.twitterShowVisible
                        viewModelTwitterShowVisible = viewModel.getTwitterShowVisible();
                    }
                    updateLiveDataRegistration(0, viewModelTwitterShowVisible);

                    // read safeUnbox(viewModel.twitterShowVisible.getValue())
                    viewModelTwitterShowVisibleValue = ViewDataBinding.safeUnbox(viewModelTwitterShowVisible != null ? viewModelTwitterShowVisible.getValue() : null);
                if((dirtyFlags & 0x61L) != 0) {
                    if(viewModelTwitterShowVisibleValue) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }


                    // read safeUnbox(viewModel.twitterShowVisible.getValue()) ? View.VISIBLE : View.GONE
                    viewModelTwitterShowVisibleViewVISIBLEViewGONE = ((viewModelTwitterShowVisibleValue) ? (View.VISIBLE) : (View.GONE));
            }


            // 0x62: a null or unset twitterTweetButtonEnabled unboxes to false and disables the
            // tweet button.
            if ((dirtyFlags & 0x62L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.twitterTweetButtonEnabled
                        viewModelTwitterTweetButtonEnabled = viewModel.getTwitterTweetButtonEnabled();
                    }
                    updateLiveDataRegistration(1, viewModelTwitterTweetButtonEnabled);

                    // read safeUnbox(viewModel.twitterTweetButtonEnabled.getValue())
                    viewModelTwitterTweetButtonEnabledValue = ViewDataBinding.safeUnbox(viewModelTwitterTweetButtonEnabled != null ? viewModelTwitterTweetButtonEnabled.getValue() : null);
            }


            // 0x64: progressC is passed as a plain boolean to the included loading view's
            // setProgress.
            if ((dirtyFlags & 0x64L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.progressC
                        viewModelProgressC = viewModel.getProgressC();
                    }
                    updateLiveDataRegistration(2, viewModelProgressC);

                    // read safeUnbox(viewModel.progressC.getValue())
                    viewModelProgressCValue = ViewDataBinding.safeUnbox(viewModelProgressC != null ? viewModelProgressC.getValue() : null);
            }


            // 0x68: twitterLoginVisible drives twitterAuthFrame, which is VISIBLE when true and
            // GONE when false or null, freeing its space.
            if ((dirtyFlags & 0x68L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.twitterLoginVisible
                        viewModelTwitterLoginVisible = viewModel.getTwitterLoginVisible();
                    }
                    updateLiveDataRegistration(3, viewModelTwitterLoginVisible);

                    // read safeUnbox(viewModel.twitterLoginVisible.getValue())
                    viewModelTwitterLoginVisibleValue = ViewDataBinding.safeUnbox(viewModelTwitterLoginVisible != null ? viewModelTwitterLoginVisible.getValue() : null);
                if((dirtyFlags & 0x68L) != 0) {
                    if(viewModelTwitterLoginVisibleValue) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }


                    // read safeUnbox(viewModel.twitterLoginVisible.getValue()) ? View.VISIBLE : View.GONE
                    viewModelTwitterLoginVisibleViewVISIBLEViewGONE = ((viewModelTwitterLoginVisibleValue) ? (View.VISIBLE) : (View.GONE));
            }
        }
        // Each setter runs under the same mask as its read above; for example, a progressC change
        // (0x4) calls only setProgress.
        if ((dirtyFlags & 0x64L) != 0) {
            this.mboundView01.setProgress(viewModelProgressCValue);
        }
        if ((dirtyFlags & 0x68L) != 0) {
            this.twitterAuthFrame.setVisibility(viewModelTwitterLoginVisibleViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x61L) != 0) {
            this.twitterShowFrame.setVisibility(viewModelTwitterShowVisibleViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x62L) != 0) {
            this.twitterTweetButton.setEnabled(viewModelTwitterTweetButtonEnabledValue);
        }
        // Runs after the setters so the child bindings apply values such as the one given to
        // setProgress in this same pass.
        executeBindingsOn(reloadLayout);
        executeBindingsOn(mboundView01);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.twitterShowVisible
        flag 1 (0x2L): viewModel.twitterTweetButtonEnabled
        flag 2 (0x4L): viewModel.progressC
        flag 3 (0x8L): viewModel.twitterLoginVisible
        flag 4 (0x10L): reloadLayout
        flag 5 (0x20L): viewModel
        flag 6 (0x40L): invalidate all
        flag 7 (0x80L): safeUnbox(viewModel.twitterLoginVisible.getValue()) ? View.VISIBLE : View.GONE
        flag 8 (0x100L): safeUnbox(viewModel.twitterLoginVisible.getValue()) ? View.VISIBLE : View.GONE
        flag 9 (0x200L): safeUnbox(viewModel.twitterShowVisible.getValue()) ? View.VISIBLE : View.GONE
        flag 10 (0x400L): safeUnbox(viewModel.twitterShowVisible.getValue()) ? View.VISIBLE : View.GONE
    flag mapping end*/
}
