/*
 * Binds the main screen's layout: a root coordinator, a frame root, a scrim view, three containers
 * found by id, an included toolbar and two included playback-control layouts. Three view-model
 * variables can be set. Each setter records a dirty bit, notifies listeners and asks for a rebind.
 * The multi-player view model supplies three LiveData<Boolean> values that control whether the
 * scrim and the two control roots are shown. Each binding pass registers those LiveData values
 * again, so a replaced view model is followed. The other two view models are passed down to the
 * included control bindings, and all three child bindings then run after the parent's own updates.
 */
package jp.melrovio.hibiki.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import jp.melrovio.hibiki.BR;

public class ActivityMainBindingImpl extends ActivityMainBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Nine view slots: 0 coordinator root, 1 frame root, 2 scrim view, 3 toolbar, 4 and 5 the
        // main and backstage controls, and 6 to 8 the containers registered by id below.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(9);
        // The toolbar is included under slot 0, while both playback controls are included under
        // the frame root at slot 1.
        sIncludes.setIncludes(0, 
            new String[] {"layout_toolbar"},
            new int[] {3},
            new int[] {jp.melrovio.hibiki.R.layout.layout_toolbar});
        sIncludes.setIncludes(1, 
            new String[] {"layout_global_main_playback_control", "layout_global_backstage_playback_control"},
            new int[] {4, 5},
            new int[] {jp.melrovio.hibiki.R.layout.layout_global_main_playback_control,
                jp.melrovio.hibiki.R.layout.layout_global_backstage_playback_control});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(jp.melrovio.hibiki.R.id.main_nav_host_container, 6);
        sViewsWithIds.put(jp.melrovio.hibiki.R.id.sub_nav_host_container, 7);
        sViewsWithIds.put(jp.melrovio.hibiki.R.id.twitter_container, 8);
    }
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout coordinatorRoot;
    @NonNull
    private final android.widget.FrameLayout frameRoot;

    public ActivityMainBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ActivityMainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Six local fields: the three included bindings and the three LiveData visibility values,
        // numbered as in onFieldChange. The casts follow the superclass's parameter order, not
        // slot order. For example, slot 5 (backstage) comes before slot 4 (main).
        super(bindingComponent, root, 6
            , (android.widget.FrameLayout) bindings[2]
            , (jp.melrovio.hibiki.databinding.LayoutGlobalBackstagePlaybackControlBinding) bindings[5]
            , (android.widget.FrameLayout) bindings[6]
            , (jp.melrovio.hibiki.databinding.LayoutGlobalMainPlaybackControlBinding) bindings[4]
            , (android.widget.FrameLayout) bindings[7]
            , (jp.melrovio.hibiki.databinding.LayoutToolbarBinding) bindings[3]
            , (android.widget.FrameLayout) bindings[8]
            );
        this.alphaBackground.setTag(null);
        setContainedBinding(this.backstagePlaybackControlLayout);
        setContainedBinding(this.mainPlaybackControlLayout);
        this.coordinatorRoot = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.coordinatorRoot.setTag(null);
        this.frameRoot = (android.widget.FrameLayout) bindings[1];
        this.frameRoot.setTag(null);
        setContainedBinding(this.toolbarLayout);
        setRootTag(root);
        // Runs after all fields and child bindings are set up, so the first pass recomputes every
        // value.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x200 appears in every mask that executeBindings tests (0x308, 0x310, 0x320,
                // 0x240 and 0x280), so setting only this bit forces every value to be recomputed
                // and every view to be updated.
                mDirtyFlags = 0x200L;
        }
        // Each included binding is invalidated as well, because its own flags are kept apart from
        // this object's flags.
        toolbarLayout.invalidateAll();
        mainPlaybackControlLayout.invalidateAll();
        backstagePlaybackControlLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The parent's flags are checked first, then each child's. The result is true as soon
            // as any of them has pending work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (toolbarLayout.hasPendingBindings()) {
            return true;
        }
        if (mainPlaybackControlLayout.hasPendingBindings()) {
            return true;
        }
        if (backstagePlaybackControlLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // The same owner is passed to every included binding, so their own LiveData observation
        // follows the same lifecycle as this one.
        super.setLifecycleOwner(lifecycleOwner);
        toolbarLayout.setLifecycleOwner(lifecycleOwner);
        mainPlaybackControlLayout.setLifecycleOwner(lifecycleOwner);
        backstagePlaybackControlLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots 0 to 2 are the included bindings, and slots 3 to 5 are the LiveData registrations
        // made in executeBindings. Each handler sets one bit (0x1 through 0x20) and returns true
        // only when the change arrives with BR._all.
        switch (localFieldId) {
            case 0 :
                return onChangeBackstagePlaybackControlLayout((jp.melrovio.hibiki.databinding.LayoutGlobalBackstagePlaybackControlBinding) object, fieldId);
            case 1 :
                return onChangeToolbarLayout((jp.melrovio.hibiki.databinding.LayoutToolbarBinding) object, fieldId);
            case 2 :
                return onChangeMainPlaybackControlLayout((jp.melrovio.hibiki.databinding.LayoutGlobalMainPlaybackControlBinding) object, fieldId);
            case 3 :
                // The unchecked cast holds because slot 3 is only ever registered with the
                // scrimVisible LiveData. The same applies to slots 4 and 5 below.
                return onChangeMultiPlayerViewModelScrimVisible((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 4 :
                return onChangeMultiPlayerViewModelSecondaryControlVisible((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 5 :
                return onChangeMultiPlayerViewModelPrimaryControlVisible((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeBackstagePlaybackControlLayout(jp.melrovio.hibiki.databinding.LayoutGlobalBackstagePlaybackControlBinding BackstagePlaybackControlLayout, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeToolbarLayout(jp.melrovio.hibiki.databinding.LayoutToolbarBinding ToolbarLayout, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMainPlaybackControlLayout(jp.melrovio.hibiki.databinding.LayoutGlobalMainPlaybackControlBinding MainPlaybackControlLayout, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMultiPlayerViewModelScrimVisible(androidx.lifecycle.LiveData<java.lang.Boolean> MultiPlayerViewModelScrimVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMultiPlayerViewModelSecondaryControlVisible(androidx.lifecycle.LiveData<java.lang.Boolean> MultiPlayerViewModelSecondaryControlVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMultiPlayerViewModelPrimaryControlVisible(androidx.lifecycle.LiveData<java.lang.Boolean> MultiPlayerViewModelPrimaryControlVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Ids 1, 4 and 5 are the same property ids each setter passes to notifyPropertyChanged.
        // Any other id returns false so the caller knows it wasn't handled.
        if (1 == variableId) {
            setBackstagePlayerViewModel((jp.melrovio.hibiki.feature.videoplayer.BackstagePlayerViewModel) variable);
        }
        else if (4 == variableId) {
            setMainPlayerViewModel((jp.melrovio.hibiki.feature.videoplayer.MainPlayerViewModel) variable);
        }
        else if (5 == variableId) {
            setMultiPlayerViewModel((jp.melrovio.hibiki.feature.main.GlobalMultiPlayerViewModel) variable);
        }
        else {
            return false;
        }
        return true;
    }

    @Override
    public void setBackstagePlayerViewModel(@Nullable jp.melrovio.hibiki.feature.videoplayer.BackstagePlayerViewModel BackstagePlayerViewModel) {
        // The field is stored before the bit is set, so the pass triggered by requestRebind reads
        // the new value. 0x40 falls only inside mask 0x240, so only the backstage control's
        // view-model assignment runs again.
        this.mBackstagePlayerViewModel = BackstagePlayerViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setMainPlayerViewModel(@Nullable jp.melrovio.hibiki.feature.videoplayer.MainPlayerViewModel MainPlayerViewModel) {
        this.mMainPlayerViewModel = MainPlayerViewModel;
        synchronized(this) {
            // 0x80 falls only inside mask 0x280, which limits the rebind to handing this view
            // model to the main control.
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    @Override
    public void setMultiPlayerViewModel(@Nullable jp.melrovio.hibiki.feature.main.GlobalMultiPlayerViewModel MultiPlayerViewModel) {
        this.mMultiPlayerViewModel = MultiPlayerViewModel;
        synchronized(this) {
            // 0x100 falls inside all three visibility masks (0x308, 0x310 and 0x320). Replacing
            // this view model therefore re-reads and re-registers the scrim, secondary and primary
            // LiveData values together.
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The shared flags are copied and cleared in one locked step. This pass works from the
            // local copy, and a setter call during the pass raises a fresh bit for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The view-model fields are read once into locals, so every branch below sees the same
        // instances even if a setter runs concurrently.
        jp.melrovio.hibiki.feature.videoplayer.BackstagePlayerViewModel backstagePlayerViewModel = mBackstagePlayerViewModel;
        int multiPlayerFragmentScrimVisibility = 0;
        jp.melrovio.hibiki.feature.videoplayer.MainPlayerViewModel mainPlayerViewModel = mMainPlayerViewModel;
        jp.melrovio.hibiki.feature.main.GlobalMultiPlayerViewModel multiPlayerViewModel = mMultiPlayerViewModel;
        boolean multiPlayerViewModelPrimaryControlVisibleAndroidxDatabindingViewDataBindingSafeUnboxMultiPlayerViewModelPrimaryControlVisibleGetBoolean = false;
        androidx.lifecycle.LiveData<java.lang.Boolean> multiPlayerViewModelScrimVisible = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> multiPlayerViewModelPrimaryControlVisible = null;
        boolean multiPlayerViewModelSecondaryControlVisibleAndroidxDatabindingViewDataBindingSafeUnboxMultiPlayerViewModelSecondaryControlVisibleGetBoolean = false;
        androidx.lifecycle.LiveData<java.lang.Boolean> multiPlayerViewModelSecondaryControlVisible = null;
        // Visibility locals start at 0, which is View.VISIBLE. They are applied to views only
        // under the same masks that compute them.
        int multiPlayerFragmentSecondaryControlVisibilityViewVisibleGone = 0;
        int multiPlayerFragmentPrimaryControlVisibilityViewVisibleGone = 0;
        boolean multiPlayerViewModelScrimVisibleAndroidxDatabindingViewDataBindingSafeUnboxMultiPlayerViewModelScrimVisibleGetBoolean = false;

        // 0x338 is the union of the three visibility masks, so the whole block is skipped when
        // none of them is dirty.
        if ((dirtyFlags & 0x338L) != 0) {


            // Runs when the scrim LiveData changed (0x8), the view model was replaced (0x100) or
            // everything was invalidated (0x200).
            if ((dirtyFlags & 0x308L) != 0) {

                    // read multiPlayerViewModel != null
                    boolean multiPlayerViewModelJavaLangObjectNull = (multiPlayerViewModel) != (null);


                    // read multiPlayerViewModel != null ? multiPlayerViewModel.getScrimVisible() : null
                    multiPlayerViewModelScrimVisible = ((multiPlayerViewModelJavaLangObjectNull) ? (multiPlayerViewModel.getScrimVisible()) : (null));
                // Slot 3 is registered again with whatever LiveData is current. With a null view
                // model it gets null, so no scrim value is followed.
                updateLiveDataRegistration(3, multiPlayerViewModelScrimVisible);


                    // read androidx.databinding.ViewDataBinding.safeUnbox(multiPlayerViewModelScrimVisible != null ? multiPlayerViewModelScrimVisible.getValue() : null)
                    multiPlayerViewModelScrimVisibleAndroidxDatabindingViewDataBindingSafeUnboxMultiPlayerViewModelScrimVisibleGetBoolean = androidx.databinding.ViewDataBinding.safeUnbox((multiPlayerViewModelScrimVisible != null) ? (multiPlayerViewModelScrimVisible.getValue()) : (null));
                if ((dirtyFlags & 0x308L) != 0) {
                    if (multiPlayerViewModelScrimVisibleAndroidxDatabindingViewDataBindingSafeUnboxMultiPlayerViewModelScrimVisibleGetBoolean) {
                        dirtyFlags |= 0x8000L;
                    }
                    else {
                        dirtyFlags |= 0x4000L;
                    }
                }
                    // read safeUnbox(...) ? View.VISIBLE : View.GONE
                    multiPlayerFragmentScrimVisibility = ((multiPlayerViewModelScrimVisibleAndroidxDatabindingViewDataBindingSafeUnboxMultiPlayerViewModelScrimVisibleGetBoolean) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // Same steps for the secondary control, driven by bit 0x10 and LiveData slot 4. A null
            // view model or a null value unboxes to false, which gives GONE.
            if ((dirtyFlags & 0x310L) != 0) {

                    // read multiPlayerViewModel != null
                    boolean multiPlayerViewModelJavaLangObjectNull = (multiPlayerViewModel) != (null);


                    // read multiPlayerViewModel != null ? multiPlayerViewModel.getSecondaryControlVisible() : null
                    multiPlayerViewModelSecondaryControlVisible = ((multiPlayerViewModelJavaLangObjectNull) ? (multiPlayerViewModel.getSecondaryControlVisible()) : (null));
                // Slot 4 must match the case that calls
                // onChangeMultiPlayerViewModelSecondaryControlVisible, or value changes would set
                // the wrong bit.
                updateLiveDataRegistration(4, multiPlayerViewModelSecondaryControlVisible);


                    // read androidx.databinding.ViewDataBinding.safeUnbox(multiPlayerViewModelSecondaryControlVisible != null ? multiPlayerViewModelSecondaryControlVisible.getValue() : null)
                    multiPlayerViewModelSecondaryControlVisibleAndroidxDatabindingViewDataBindingSafeUnboxMultiPlayerViewModelSecondaryControlVisibleGetBoolean = androidx.databinding.ViewDataBinding.safeUnbox((multiPlayerViewModelSecondaryControlVisible != null) ? (multiPlayerViewModelSecondaryControlVisible.getValue()) : (null));
                if ((dirtyFlags & 0x310L) != 0) {
                    if (multiPlayerViewModelSecondaryControlVisibleAndroidxDatabindingViewDataBindingSafeUnboxMultiPlayerViewModelSecondaryControlVisibleGetBoolean) {
                        dirtyFlags |= 0x800L;
                    }
                    else {
                        dirtyFlags |= 0x400L;
                    }
                }
                    // read safeUnbox(...) ? View.VISIBLE : View.GONE
                    multiPlayerFragmentSecondaryControlVisibilityViewVisibleGone = ((multiPlayerViewModelSecondaryControlVisibleAndroidxDatabindingViewDataBindingSafeUnboxMultiPlayerViewModelSecondaryControlVisibleGetBoolean) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // Same steps for the primary control, driven by bit 0x20 and LiveData slot 5. For
            // example, a value of true gives View.VISIBLE, while false or no value gives
            // View.GONE.
            if ((dirtyFlags & 0x320L) != 0) {

                    // read multiPlayerViewModel != null
                    boolean multiPlayerViewModelJavaLangObjectNull = (multiPlayerViewModel) != (null);


                    // read multiPlayerViewModel != null ? multiPlayerViewModel.getPrimaryControlVisible() : null
                    multiPlayerViewModelPrimaryControlVisible = ((multiPlayerViewModelJavaLangObjectNull) ? (multiPlayerViewModel.getPrimaryControlVisible()) : (null));
                // Slot 5 must match the case that calls
                // onChangeMultiPlayerViewModelPrimaryControlVisible.
                updateLiveDataRegistration(5, multiPlayerViewModelPrimaryControlVisible);


                    // read androidx.databinding.ViewDataBinding.safeUnbox(multiPlayerViewModelPrimaryControlVisible != null ? multiPlayerViewModelPrimaryControlVisible.getValue() : null)
                    multiPlayerViewModelPrimaryControlVisibleAndroidxDatabindingViewDataBindingSafeUnboxMultiPlayerViewModelPrimaryControlVisibleGetBoolean = androidx.databinding.ViewDataBinding.safeUnbox((multiPlayerViewModelPrimaryControlVisible != null) ? (multiPlayerViewModelPrimaryControlVisible.getValue()) : (null));
                if ((dirtyFlags & 0x320L) != 0) {
                    if (multiPlayerViewModelPrimaryControlVisibleAndroidxDatabindingViewDataBindingSafeUnboxMultiPlayerViewModelPrimaryControlVisibleGetBoolean) {
                        dirtyFlags |= 0x2000L;
                    }
                    else {
                        dirtyFlags |= 0x1000L;
                    }
                }
                    // read safeUnbox(...) ? View.VISIBLE : View.GONE
                    multiPlayerFragmentPrimaryControlVisibilityViewVisibleGone = multiPlayerViewModelPrimaryControlVisibleAndroidxDatabindingViewDataBindingSafeUnboxMultiPlayerViewModelPrimaryControlVisibleGetBoolean ? android.view.View.VISIBLE : android.view.View.GONE;
            }
        }
        // Each view is updated only under the mask that recomputed its value. Without that guard,
        // an uncomputed default of 0 would make the view visible.
        if ((dirtyFlags & 0x308L) != 0) {

                this.alphaBackground.setVisibility(multiPlayerFragmentScrimVisibility);
        }
        if ((dirtyFlags & 0x310L) != 0) {

                // Visibility is set on the included layout's root, which shows or hides the whole
                // secondary control at once.
                this.backstagePlaybackControlLayout.getRoot().setVisibility(multiPlayerFragmentSecondaryControlVisibilityViewVisibleGone);
        }
        // Runs when the backstage view model was set (0x40) or on full invalidation (0x200). A
        // null view model is passed down as is.
        if ((dirtyFlags & 0x240L) != 0) {

                this.backstagePlaybackControlLayout.setPlayerViewModel(backstagePlayerViewModel);
        }
        if ((dirtyFlags & 0x320L) != 0) {

                // The primary control's root is shown or hidden as a whole, in the same way.
                this.mainPlaybackControlLayout.getRoot().setVisibility(multiPlayerFragmentPrimaryControlVisibilityViewVisibleGone);
        }
        if ((dirtyFlags & 0x280L) != 0) {

                // Runs when the main view model was set (0x80) or on full invalidation. It hands
                // the current value, possibly null, to the main control's binding.
                this.mainPlaybackControlLayout.setPlayerViewModel(mainPlayerViewModel);
        }
        // The children run after the parent's assignments, so their pass already sees the view
        // models just handed to them.
        executeBindingsOn(toolbarLayout);
        executeBindingsOn(mainPlaybackControlLayout);
        executeBindingsOn(backstagePlaybackControlLayout);
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): backstagePlaybackControlLayout
        flag 1 (0x2L): toolbarLayout
        flag 2 (0x4L): mainPlaybackControlLayout
        flag 3 (0x8L): multiPlayerViewModel.scrimVisible
        flag 4 (0x10L): multiPlayerViewModel.secondaryControlVisible
        flag 5 (0x20L): multiPlayerViewModel.primaryControlVisible
        flag 6 (0x40L): backstagePlayerViewModel
        flag 7 (0x80L): mainPlayerViewModel
        flag 8 (0x100L): multiPlayerViewModel
        flag 9 (0x200L): invalidateAll
        flag 10 (0x400L): secondaryControlVisible value false
        flag 11 (0x800L): secondaryControlVisible value true
        flag 12 (0x1000L): primaryControlVisible value false
        flag 13 (0x2000L): primaryControlVisible value true
        flag 14 (0x4000L): scrimVisible value false
        flag 15 (0x8000L): scrimVisible value true
    flag mapping end*/
}
