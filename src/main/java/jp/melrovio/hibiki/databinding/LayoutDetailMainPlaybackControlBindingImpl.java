/*
 * Binds the detail screen's main playback bar. It shows or hides the backstage show frame from the
 * detail view model's hasBackstage LiveData, and it hands the player view model down to the
 * included primary playback control. Setters and change callbacks only set bits in mDirtyFlags and
 * request a rebind. executeBindings later swaps those bits out under the lock and applies just the
 * updates they select, using the meanings in the flag mapping at the bottom. The included binding
 * is invalidated, given the lifecycle owner, and executed together with this one, so both stay in
 * step.
 */
package jp.melrovio.hibiki.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

 public class LayoutDetailMainPlaybackControlBindingImpl extends LayoutDetailMainPlaybackControlBinding {

    /**
     * Declares that slot 0, the root, contains the primary playback control layout, whose binding
     * lands in bindings[2]; the size 4 matches the binding count passed to mapBindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, 
            new String[] {"parts_primary_playback_control"},
            new int[] {2},
            new int[] {jp.melrovio.hibiki.R.layout.parts_primary_playback_control});
        sViewsWithIds = new android.util.SparseIntArray();
        // The show button has an id but no binding expression, so it is mapped to bindings[3] only
        // to hand it to its field in the constructor.
        sViewsWithIds.put(jp.melrovio.hibiki.R.id.backstage_playback_show_button, 3);
    }

    public LayoutDetailMainPlaybackControlBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root view once and returns a 4-element array: [0] root
        // ConstraintLayout, [1] backstage show frame, [2] included part binding, [3] show button.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private LayoutDetailMainPlaybackControlBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observable local slots: slot 0 is the included part and slot 1 is
        // the hasBackstage LiveData, matching the cases in onFieldChange.
        super(bindingComponent, root, 2
            , (jp.melrovio.hibiki.widget.PressableImageView) bindings[3]
            , (android.widget.FrameLayout) bindings[1]
            , (jp.melrovio.hibiki.databinding.PartsPrimaryPlaybackControlBinding) bindings[2]
            );
        this.backstagePlaybackShowFrame.setTag(null);
        setContainedBinding(this.mainPlaybackControlPart);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets the invalidate-all bit and schedules the first binding pass, so the views reflect
        // the current variables even if no setter is called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs because the invalidate-all bit 0x10 is in both masks
                // used by executeBindings, so every bound value is recomputed and earlier single
                // bits add nothing.
                mDirtyFlags = 0x10L;
        }
        mainPlaybackControlPart.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A pending change in the included part also counts, so callers waiting on this method see
        // nested work too.
        if (mainPlaybackControlPart.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 6 and 2 are the same ids the two setters pass to notifyPropertyChanged; any other id
        // returns false, so the caller knows the variable does not belong to this layout.
        if (6 == variableId) {
            setPlayerViewModel((jp.melrovio.hibiki.feature.videoplayer.PlayerViewModel) variable);
        }
        else if (2 == variableId) {
            setDetailViewModel((jp.melrovio.hibiki.feature.programdetail.ProgramDetailViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setPlayerViewModel(@Nullable jp.melrovio.hibiki.feature.videoplayer.PlayerViewModel PlayerViewModel) {
        this.mPlayerViewModel = PlayerViewModel;
        synchronized(this) {
            // Bit 0x4 is only in the 0x14 mask, so a new player view model is pushed to the
            // included part without re-reading hasBackstage.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    public void setDetailViewModel(@Nullable jp.melrovio.hibiki.feature.programdetail.ProgramDetailViewModel DetailViewModel) {
        this.mDetailViewModel = DetailViewModel;
        synchronized(this) {
            // Bit 0x8 falls in the 0x1a mask, so the next pass re-reads hasBackstage from the new
            // view model and moves the LiveData observation to it.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        mainPlaybackControlPart.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given at registration: 0 for the included part and 1 for the
        // LiveData registered in executeBindings; any other slot reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeMainPlaybackControlPart((jp.melrovio.hibiki.databinding.PartsPrimaryPlaybackControlBinding) object, fieldId);
            case 1 :
                return onChangeDetailViewModelHasBackstage((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeMainPlaybackControlPart(jp.melrovio.hibiki.databinding.PartsPrimaryPlaybackControlBinding MainPlaybackControlPart, int fieldId) {
        // Only field id 0 is handled; it sets bit 0x1 and returns true to ask for a rebind, while
        // other ids are ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDetailViewModelHasBackstage(androidx.lifecycle.LiveData<java.lang.Boolean> DetailViewModelHasBackstage, int fieldId) {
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Boolean detailViewModelHasBackstageGetValue = false;
        boolean detailViewModelHasBackstageGetValueInt8 = false;
        int detailViewModelHasBackstagePlaybackShowFrameAndroidViewVISIBLEDetailViewModelHasBackstagePlaybackShowFrameAndroidViewGONE = 0;
        jp.melrovio.hibiki.feature.videoplayer.PlayerViewModel playerViewModel = mPlayerViewModel;
        androidx.lifecycle.LiveData<java.lang.Boolean> detailViewModelHasBackstage = null;
        jp.melrovio.hibiki.feature.programdetail.ProgramDetailViewModel detailViewModel = mDetailViewModel;

        // 0x1a is 0x2 | 0x8 | 0x10, meaning the LiveData value changed, a new detail view model
        // was set, or everything was invalidated. For example, after setDetailViewModel only 0x8
        // is set, 0x8 & 0x1a is 0x8, and the visibility is recomputed.
        if ((dirtyFlags & 0x1aL) != 0) {
                if (detailViewModel != null) {
                    // read DetailViewModel.hasBackstage
                    detailViewModelHasBackstage = detailViewModel.getHasBackstage();
                }
                // Registering on each pass keeps slot 1 pointed at the current view model's
                // LiveData, including when the view model is null and nothing is read.
                updateLiveDataRegistration(1, detailViewModelHasBackstage);


                if (detailViewModelHasBackstage != null) {
                    // read DetailViewModel.hasBackstage.getValue()
                    detailViewModelHasBackstageGetValue = detailViewModelHasBackstage.getValue();
                }


                // read safeUnbox(DetailViewModel.hasBackstage.getValue())
                detailViewModelHasBackstageGetValueInt8 = androidx.databinding.ViewDataBinding.safeUnbox(detailViewModelHasBackstageGetValue);
            // Records in the local copy which visibility branch applies, per flags 5 and 6 of the
            // mapping; mDirtyFlags itself is not touched here.
            if((dirtyFlags & 0x1aL) != 0) {
                if(detailViewModelHasBackstageGetValueInt8) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }


                // read safeUnbox(DetailViewModel.hasBackstage.getValue()) ? View.VISIBLE : View.GONE
                detailViewModelHasBackstagePlaybackShowFrameAndroidViewVISIBLEDetailViewModelHasBackstagePlaybackShowFrameAndroidViewGONE = ((detailViewModelHasBackstageGetValueInt8) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            // With no view model, no LiveData or a null value, safeUnbox yields false and the
            // frame becomes GONE; only a true value makes it VISIBLE.
            this.backstagePlaybackShowFrame.setVisibility(detailViewModelHasBackstagePlaybackShowFrameAndroidViewVISIBLEDetailViewModelHasBackstagePlaybackShowFrameAndroidViewGONE);
        }
        // 0x14 is 0x4 | 0x10, meaning the player view model was set or everything was invalidated;
        // a null player view model is passed down as is.
        if ((dirtyFlags & 0x14L) != 0) {

            this.mainPlaybackControlPart.setPlayerViewModel(playerViewModel);
        }
        // Runs the included part's pending bindings in this same pass, including the player view
        // model just handed to it.
        executeBindingsOn(mainPlaybackControlPart);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): mainPlaybackControlPart
        flag 1 (0x2L): DetailViewModel.hasBackstage
        flag 2 (0x4L): PlayerViewModel
        flag 3 (0x8L): DetailViewModel
        flag 4 (0x10L): invalidate all
        flag 5 (0x20L): DetailViewModel.hasBackstage.getValue() is false (View.GONE)
        flag 6 (0x40L): DetailViewModel.hasBackstage.getValue() is true (View.VISIBLE)
    flag mapping end*/
}
