/*
 * Keeps the fullscreen playback controls in step with a PlayerViewModel: whether the control
 * layout is shown, the play button image, the position and duration texts, and the seek bar's max
 * and progress. Each bit in mDirtyFlags marks values that must be re-read. setPlayerViewModel,
 * invalidateAll and the LiveData callbacks routed through onFieldChange set bits and request a
 * rebind. executeBindings later takes and clears the bits, re-reads the matching LiveData,
 * re-registers observers on them and writes the views. The methods here read and write mDirtyFlags
 * only under the instance lock, so bits set while executeBindings runs are kept for the next pass.
 */
package jp.melrovio.hibiki.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import jp.melrovio.hibiki.R;

public class PartsFullscreenPlaybackControlBindingImpl extends PartsFullscreenPlaybackControlBinding  {

    /**
     * Null because the layout has no included layouts to map.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Views that have an id but no bound expression; mapBindings places them in bindings array
     * slots after the bound views, which occupy slots 0 to 4.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // live_text goes to slot 5 and close_button to slot 6 of the array built in the public
        // constructor.
        sViewsWithIds.put(R.id.live_text, 5);
        sViewsWithIds.put(R.id.close_button, 6);
    }

    public PartsFullscreenPlaybackControlBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size of 7 covers the five bound views plus the two id-only views from
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private PartsFullscreenPlaybackControlBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 6 is the number of observed local fields, one per LiveData handled in onFieldChange
        // cases 0 to 5. Slots are reordered to match the superclass parameters, so slot 6
        // (close_button) comes first and the root layout in slot 0 comes second.
        super(bindingComponent, root, 6
            , (android.widget.ImageView) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.SeekBar) bindings[3]
            );
        // Clears the tags that mapBindings used to locate the bound views, so those tags are not
        // mistaken for binding markers later.
        this.controlLayout.setTag(null);
        this.durationText.setTag(null);
        this.playButton.setTag(null);
        this.positionText.setTag(null);
        this.seekBar.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first executeBindings pass fills every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x80 is part of every mask tested in executeBindings (0xc1, 0xc2, 0xc4,
                // 0xc8, 0xd0, 0xe0), so this forces a full rebind. The assignment also replaces
                // the all-ones starting value of the field.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including 0x80 left by invalidateAll before the first
            // pass.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 6 is the id this binding uses for playerViewModel, the same value later passed to
        // notifyPropertyChanged. Any other id returns false to tell the caller this layout has no
        // such variable.
        if (6 == variableId) {
            setPlayerViewModel((jp.melrovio.hibiki.feature.videoplayer.PlayerViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPlayerViewModel(@Nullable jp.melrovio.hibiki.feature.videoplayer.PlayerViewModel PlayerViewModel) {
        this.mPlayerViewModel = PlayerViewModel;
        synchronized(this) {
            // Bit 0x40 is in all six masks, so switching the view model re-reads every LiveData
            // and moves every observer onto the new model's LiveData.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId matches the index given to updateLiveDataRegistration in executeBindings: 0
        // is controlUIVisible and 5 is seekBarMax. A true return tells the base class to schedule
        // a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangePlayerViewModelControlUIVisible((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangePlayerViewModelFullPlayButtonDrawable((androidx.lifecycle.LiveData<android.graphics.drawable.Drawable>) object, fieldId);
            case 2 :
                return onChangePlayerViewModelPlaybackPositionText((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangePlayerViewModelSeekBarProgress((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
            case 4 :
                return onChangePlayerViewModelPlaybackDurationText((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 5 :
                return onChangePlayerViewModelSeekBarMax((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onChangePlayerViewModelControlUIVisible(androidx.lifecycle.MutableLiveData<java.lang.Boolean> PlayerViewModelControlUIVisible, int fieldId) {
        // fieldId 0 stands for a change of the whole observed value; it sets flag 0 so only the
        // visibility block reruns. Other ids are ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePlayerViewModelFullPlayButtonDrawable(androidx.lifecycle.LiveData<android.graphics.drawable.Drawable> PlayerViewModelFullPlayButtonDrawable, int fieldId) {
        // Same pattern as above, setting the play button drawable's bit 0x2.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePlayerViewModelPlaybackPositionText(androidx.lifecycle.LiveData<java.lang.String> PlayerViewModelPlaybackPositionText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePlayerViewModelSeekBarProgress(androidx.lifecycle.LiveData<java.lang.Integer> PlayerViewModelSeekBarProgress, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePlayerViewModelPlaybackDurationText(androidx.lifecycle.LiveData<java.lang.String> PlayerViewModelPlaybackDurationText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePlayerViewModelSeekBarMax(androidx.lifecycle.LiveData<java.lang.Integer> PlayerViewModelSeekBarMax, int fieldId) {
        // Same pattern, setting bit 0x20 so the seek bar max is re-read.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The bits are copied and zeroed in one locked step. A LiveData change that arrives while
        // the views are being written sets a fresh bit for the next pass instead of being wiped
        // out.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.LiveData<java.lang.String> playerViewModelPlaybackDurationText = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> playerViewModelControlUIVisible = null;
        androidx.lifecycle.LiveData<java.lang.Integer> playerViewModelSeekBarProgress = null;
        androidx.lifecycle.LiveData<java.lang.String> playerViewModelPlaybackPositionText = null;
        androidx.lifecycle.LiveData<android.graphics.drawable.Drawable> playerViewModelFullPlayButtonDrawable = null;
        android.graphics.drawable.Drawable playerViewModelFullPlayButtonDrawableGetValue = null;
        int androidxDatabindingViewDataBindingSafeUnboxPlayerViewModelControlUIVisibleViewVISIBLEViewGONE = 0;
        androidx.lifecycle.LiveData<java.lang.Integer> playerViewModelSeekBarMax = null;
        // The view model is read once, so every block in this pass uses the same instance.
        jp.melrovio.hibiki.feature.videoplayer.PlayerViewModel playerViewModel = mPlayerViewModel;
        java.lang.String androidxDatabindingViewDataBindingSafeUnboxPlayerViewModelPlaybackPositionText = null;
        int androidxDatabindingViewDataBindingSafeUnboxPlayerViewModelSeekBarProgress = 0;
        int androidxDatabindingViewDataBindingSafeUnboxPlayerViewModelSeekBarMax = 0;
        java.lang.String androidxDatabindingViewDataBindingSafeUnboxPlayerViewModelPlaybackDurationText = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxPlayerViewModelControlUIVisible = false;

        // 0xff covers flags 0 to 7, so the reads below happen when any source or invalidation bit
        // is set.
        if ((dirtyFlags & 0xffL) != 0) {


            // 0xc1 is 0x80 (invalidateAll), 0x40 (new view model) and 0x1 (controlUIVisible
            // changed). For example, a pass dirty only with 0x8 from seekBarProgress skips this
            // block.
            if ((dirtyFlags & 0xc1L) != 0) {
                    if (playerViewModel != null) {
                        // read playerViewModel.controlUIVisible
                        playerViewModelControlUIVisible = playerViewModel.getControlUIVisible();
                    }
                    // When the view model is null, the reference stays null and the registration
                    // for slot 0 is dropped instead of left on an old LiveData.
                    updateLiveDataRegistration(0, playerViewModelControlUIVisible);


                    // read ViewDataBinding.safeUnbox(playerViewModel.controlUIVisible)
                    androidxDatabindingViewDataBindingSafeUnboxPlayerViewModelControlUIVisible = ViewDataBinding.safeUnbox(playerViewModelControlUIVisible != null ? playerViewModelControlUIVisible.getValue() : null);
                if((dirtyFlags & 0xc1L) != 0) {
                    if(androidxDatabindingViewDataBindingSafeUnboxPlayerViewModelControlUIVisible) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }


                    // read ViewDataBinding.safeUnbox(playerViewModel.controlUIVisible) ? View.VISIBLE : View.GONE
                    androidxDatabindingViewDataBindingSafeUnboxPlayerViewModelControlUIVisibleViewVISIBLEViewGONE = ((androidxDatabindingViewDataBindingSafeUnboxPlayerViewModelControlUIVisible) ? (View.VISIBLE) : (View.GONE));
            }
            // Mask 0xc2 adds bit 0x2 to 0xc0; a null view model or a null value leaves the
            // drawable null.
            if ((dirtyFlags & 0xc2L) != 0) {

                    if (playerViewModel != null) {
                        // read playerViewModel.fullPlayButtonDrawable
                        playerViewModelFullPlayButtonDrawable = playerViewModel.getFullPlayButtonDrawable();
                    }
                    updateLiveDataRegistration(1, playerViewModelFullPlayButtonDrawable);


                    // read playerViewModel.fullPlayButtonDrawable.getValue()
                    playerViewModelFullPlayButtonDrawableGetValue = playerViewModelFullPlayButtonDrawable != null ? playerViewModelFullPlayButtonDrawable.getValue() : null;
            }
            if ((dirtyFlags & 0xc4L) != 0) {

                    if (playerViewModel != null) {
                        // read playerViewModel.playbackPositionText
                        playerViewModelPlaybackPositionText = playerViewModel.getPlaybackPositionText();
                    }
                    updateLiveDataRegistration(2, playerViewModelPlaybackPositionText);


                    // read playerViewModel.playbackPositionText.getValue()
                    androidxDatabindingViewDataBindingSafeUnboxPlayerViewModelPlaybackPositionText = playerViewModelPlaybackPositionText != null ? playerViewModelPlaybackPositionText.getValue() : null;
            }
            // safeUnbox turns a missing view model or a null value into 0.
            if ((dirtyFlags & 0xc8L) != 0) {

                    if (playerViewModel != null) {
                        // read playerViewModel.seekBarProgress
                        playerViewModelSeekBarProgress = playerViewModel.getSeekBarProgress();
                    }
                    updateLiveDataRegistration(3, playerViewModelSeekBarProgress);


                    // read ViewDataBinding.safeUnbox(playerViewModel.seekBarProgress)
                    androidxDatabindingViewDataBindingSafeUnboxPlayerViewModelSeekBarProgress = ViewDataBinding.safeUnbox(playerViewModelSeekBarProgress != null ? playerViewModelSeekBarProgress.getValue() : null);
            }
            // Mask 0xd0 pairs bit 0x10 with 0xc0; the duration text may stay null.
            if ((dirtyFlags & 0xd0L) != 0) {

                    if (playerViewModel != null) {
                        // read playerViewModel.playbackDurationText
                        playerViewModelPlaybackDurationText = playerViewModel.getPlaybackDurationText();
                    }
                    updateLiveDataRegistration(4, playerViewModelPlaybackDurationText);


                    // read playerViewModel.playbackDurationText.getValue()
                    androidxDatabindingViewDataBindingSafeUnboxPlayerViewModelPlaybackDurationText = playerViewModelPlaybackDurationText != null ? playerViewModelPlaybackDurationText.getValue() : null;
            }
            // The seek bar max read follows the same pattern, with slot 5 and bit 0x20.
            if ((dirtyFlags & 0xe0L) != 0) {

                    if (playerViewModel != null) {
                        // read playerViewModel.seekBarMax
                        playerViewModelSeekBarMax = playerViewModel.getSeekBarMax();
                    }
                    updateLiveDataRegistration(5, playerViewModelSeekBarMax);


                    // read ViewDataBinding.safeUnbox(playerViewModel.seekBarMax)
                    androidxDatabindingViewDataBindingSafeUnboxPlayerViewModelSeekBarMax = ViewDataBinding.safeUnbox(playerViewModelSeekBarMax != null ? playerViewModelSeekBarMax.getValue() : null);
            }
        }
        // Views are written with the same masks as the reads above, so a view is touched only when
        // its value was recomputed. A null view model or a null controlUIVisible unboxes to false,
        // which hides the layout with GONE.
        if ((dirtyFlags & 0xc1L) != 0) {

            this.controlLayout.setVisibility(androidxDatabindingViewDataBindingSafeUnboxPlayerViewModelControlUIVisibleViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0xd0L) != 0) {

            // A null string from a missing view model or value is passed on to the text adapter as
            // is.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.durationText, androidxDatabindingViewDataBindingSafeUnboxPlayerViewModelPlaybackDurationText);
        }
        if ((dirtyFlags & 0xc2L) != 0) {

            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.playButton, playerViewModelFullPlayButtonDrawableGetValue);
        }
        if ((dirtyFlags & 0xc4L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.positionText, androidxDatabindingViewDataBindingSafeUnboxPlayerViewModelPlaybackPositionText);
        }
        // Max is set before progress because SeekBar clamps progress to its current max. For
        // example, if max moves from 100 to 3600 and progress to 1800 in one pass, the order gives
        // 1800 instead of 100.
        if ((dirtyFlags & 0xe0L) != 0) {

            this.seekBar.setMax(androidxDatabindingViewDataBindingSafeUnboxPlayerViewModelSeekBarMax);
        }
        if ((dirtyFlags & 0xc8L) != 0) {

            androidx.databinding.adapters.SeekBarBindingAdapter.setProgress(this.seekBar, androidxDatabindingViewDataBindingSafeUnboxPlayerViewModelSeekBarProgress);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): playerViewModel.controlUIVisible
        flag 1 (0x2L): playerViewModel.fullPlayButtonDrawable
        flag 2 (0x4L): playerViewModel.playbackPositionText
        flag 3 (0x8L): playerViewModel.seekBarProgress
        flag 4 (0x10L): playerViewModel.playbackDurationText
        flag 5 (0x20L): playerViewModel.seekBarMax
        flag 6 (0x40L): playerViewModel
        flag 7 (0x80L): null
        flag 8 (0x100L): androidx.databinding.ViewDataBinding.safeUnbox(playerViewModel.controlUIVisible) ? View.VISIBLE : View.GONE
        flag 9 (0x200L): androidx.databinding.ViewDataBinding.safeUnbox(playerViewModel.controlUIVisible) ? View.VISIBLE : View.GONE
    flag mapping end*/
}
