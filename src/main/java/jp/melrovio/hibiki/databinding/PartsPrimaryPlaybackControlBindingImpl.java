/*
 * Binds a playback control row to a PlayerViewModel, whose five LiveData values drive the duration
 * and position texts, the play button image and the seek bar's max and progress. A new model, or a
 * change in any observed LiveData, sets a bit in mDirtyFlags under the object lock and asks for a
 * rebind. executeBindings then takes and clears the bits, re-reads only the LiveData whose bits
 * are set, moves observers to them and writes the values to the views. Flag 5 (new model) and flag
 * 6 (full invalidation) belong to every mask, so either one refreshes all five views.
 */
package jp.melrovio.hibiki.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import jp.melrovio.hibiki.R;

public class PartsPrimaryPlaybackControlBindingImpl extends PartsPrimaryPlaybackControlBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 5 to 10 are found by view id and are only exposed as fields; executeBindings never
        // writes them, while slots 0 to 4 hold the bound views.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.back_button, 5);
        sViewsWithIds.put(R.id.fullscreen_button, 6);
        sViewsWithIds.put(R.id.twitter_button, 7);
        sViewsWithIds.put(R.id.mail_button, 8);
        sViewsWithIds.put(R.id.live_text, 9);
        sViewsWithIds.put(R.id.seek_bar_area, 10);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    /**
     * Collects the layout's views into 11 slots by index and hands them to the private
     * constructor.
     */
    public PartsPrimaryPlaybackControlBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private PartsPrimaryPlaybackControlBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 5 is the number of locally observed fields, matching ids 0 to 4 used by
        // updateLiveDataRegistration and onFieldChange; each cast throws ClassCastException if the
        // view in that slot has another type.
        super(bindingComponent, root, 5
            , (jp.melrovio.hibiki.widget.PressableImageView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (jp.melrovio.hibiki.widget.PressableImageView) bindings[6]
            , (android.widget.TextView) bindings[9]
            , (jp.melrovio.hibiki.widget.PressableImageView) bindings[8]
            , (jp.melrovio.hibiki.widget.PressableImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.SeekBar) bindings[3]
            , (jp.melrovio.hibiki.widget.PressableImageView) bindings[7]
            );
        // Clears the tags on the bound views so they no longer carry the markers mapBindings used
        // to find them.
        this.durationText.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.playButton.setTag(null);
        this.positionText.setTag(null);
        this.seekbar.setTag(null);
        setRootTag(root);
        // Runs after the all-ones field initializer and leaves only flag 6 set, so the first pass
        // refreshes every view even with no model: texts and drawable null, seek bar max and
        // progress 0.
        invalidateAll();
    }

    /**
     * Replaces any pending bits with flag 6 alone; every mask in executeBindings contains 0x40, so
     * this one bit refreshes every view.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x40L;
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
        // Only variable id 6 is accepted; any other id returns false and changes nothing, and a
        // value of the wrong type throws ClassCastException.
        if (6 == variableId) {
            setPlayerViewModel((jp.melrovio.hibiki.feature.videoplayer.PlayerViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Accepts null and sets flag 5, so the next pass calls all five getters on the new model and
     * moves each observer from the old model's LiveData to the new one's.
     */
    public void setPlayerViewModel(@Nullable jp.melrovio.hibiki.feature.videoplayer.PlayerViewModel PlayerViewModel) {
        this.mPlayerViewModel = PlayerViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    /**
     * Routes by local field id, the same ids given to updateLiveDataRegistration; true tells the
     * library to schedule a rebind, and an unknown id returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangePlayerViewModelPlayButtonDrawable((androidx.lifecycle.LiveData<android.graphics.drawable.Drawable>) object, fieldId);
            case 1 :
                return onChangePlayerViewModelPlaybackPositionText((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangePlayerViewModelSeekBarProgress((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
            case 3 :
                return onChangePlayerViewModelPlaybackDurationText((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 4 :
                return onChangePlayerViewModelSeekBarMax((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    /**
     * LiveData changes arrive with field id 0, so any other id is ignored; flag 0 then marks only
     * the play button drawable as stale. The four handlers below follow the same pattern with
     * flags 1 to 4.
     */
    private boolean onChangePlayerViewModelPlayButtonDrawable(androidx.lifecycle.LiveData<android.graphics.drawable.Drawable> PlayerViewModelPlayButtonDrawable, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        return true;
    }
    private boolean onChangePlayerViewModelPlaybackPositionText(androidx.lifecycle.LiveData<java.lang.String> PlayerViewModelPlaybackPositionText, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        return true;
    }
    private boolean onChangePlayerViewModelSeekBarProgress(androidx.lifecycle.LiveData<java.lang.Integer> PlayerViewModelSeekBarProgress, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        return true;
    }
    private boolean onChangePlayerViewModelPlaybackDurationText(androidx.lifecycle.LiveData<java.lang.String> PlayerViewModelPlaybackDurationText, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        return true;
    }
    private boolean onChangePlayerViewModelSeekBarMax(androidx.lifecycle.LiveData<java.lang.Integer> PlayerViewModelSeekBarMax, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        return true;
    }

    /**
     * Copies and zeroes the bits inside the lock, so a change arriving while the views are written
     * sets a new bit and is handled by a later pass instead of being lost.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        jp.melrovio.hibiki.feature.videoplayer.PlayerViewModel playerViewModel = mPlayerViewModel;
        android.graphics.drawable.Drawable playerViewModelPlayButtonDrawableGetValue = null;
        androidx.lifecycle.LiveData<android.graphics.drawable.Drawable> playerViewModelPlayButtonDrawable = null;
        androidx.lifecycle.LiveData<java.lang.String> playerViewModelPlaybackPositionText = null;
        java.lang.Integer playerViewModelSeekBarProgressGetValue = null;
        int playerViewModelSeekBarProgressGetValueJavaLangObjectNullInt0 = 0;
        java.lang.String playerViewModelPlaybackDurationTextGetValue = null;
        java.lang.Integer playerViewModelSeekBarMaxGetValue = null;
        int playerViewModelSeekBarMaxGetValueJavaLangObjectNullInt0 = 0;
        androidx.lifecycle.LiveData<java.lang.Integer> playerViewModelSeekBarMax = null;
        androidx.lifecycle.LiveData<java.lang.String> playerViewModelPlaybackDurationText = null;
        androidx.lifecycle.LiveData<java.lang.Integer> playerViewModelSeekBarProgress = null;
        java.lang.String playerViewModelPlaybackPositionTextGetValue1 = null;

        // 0x7f covers all seven flags; when none is set, nothing is read and no view is touched.
        if ((dirtyFlags & 0x7fL) != 0) {


            // 0x61 is flags 0, 5 and 6. For example, a progress change alone sets 0x4, and 0x4 &
            // 0x61 is 0, so the drawable is neither re-read nor re-applied.
            if ((dirtyFlags & 0x61L) != 0) {

                    if (playerViewModel != null) {
                        // read playerViewModel.getPlayButtonDrawable()
                        playerViewModelPlayButtonDrawable = playerViewModel.getPlayButtonDrawable();
                    }
                    // Observes the current LiveData under id 0, replacing any earlier observer for
                    // that id; with a null model or null LiveData the earlier observer is dropped
                    // and the drawable stays null.
                    updateLiveDataRegistration(0, playerViewModelPlayButtonDrawable);


                    if (playerViewModelPlayButtonDrawable != null) {
                        // read playerViewModel.getPlayButtonDrawable().getValue()
                        playerViewModelPlayButtonDrawableGetValue = playerViewModelPlayButtonDrawable.getValue();
                    }
            }
            if ((dirtyFlags & 0x62L) != 0) {

                    if (playerViewModel != null) {
                        // read playerViewModel.getPlaybackPositionText()
                        playerViewModelPlaybackPositionText = playerViewModel.getPlaybackPositionText();
                    }
                    updateLiveDataRegistration(1, playerViewModelPlaybackPositionText);


                    if (playerViewModelPlaybackPositionText != null) {
                        // read playerViewModel.getPlaybackPositionText().getValue()
                        playerViewModelPlaybackPositionTextGetValue1 = playerViewModelPlaybackPositionText.getValue();
                    }
            }
            // A null model, LiveData or value leaves the Integer null, which safeUnbox turns into
            // 0 for the seek bar.
            if ((dirtyFlags & 0x64L) != 0) {

                    if (playerViewModel != null) {
                        // read playerViewModel.getSeekBarProgress()
                        playerViewModelSeekBarProgress = playerViewModel.getSeekBarProgress();
                    }
                    updateLiveDataRegistration(2, playerViewModelSeekBarProgress);


                    if (playerViewModelSeekBarProgress != null) {
                        // read playerViewModel.getSeekBarProgress().getValue()
                        playerViewModelSeekBarProgressGetValue = playerViewModelSeekBarProgress.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(playerViewModel.getSeekBarProgress().getValue())
                    playerViewModelSeekBarProgressGetValueJavaLangObjectNullInt0 = androidx.databinding.ViewDataBinding.safeUnbox(playerViewModelSeekBarProgressGetValue);
            }
            if ((dirtyFlags & 0x68L) != 0) {

                    if (playerViewModel != null) {
                        // read playerViewModel.getPlaybackDurationText()
                        playerViewModelPlaybackDurationText = playerViewModel.getPlaybackDurationText();
                    }
                    updateLiveDataRegistration(3, playerViewModelPlaybackDurationText);


                    if (playerViewModelPlaybackDurationText != null) {
                        // read playerViewModel.getPlaybackDurationText().getValue()
                        playerViewModelPlaybackDurationTextGetValue = playerViewModelPlaybackDurationText.getValue();
                    }
            }
            if ((dirtyFlags & 0x70L) != 0) {

                    if (playerViewModel != null) {
                        // read playerViewModel.getSeekBarMax()
                        playerViewModelSeekBarMax = playerViewModel.getSeekBarMax();
                    }
                    updateLiveDataRegistration(4, playerViewModelSeekBarMax);


                    if (playerViewModelSeekBarMax != null) {
                        // read playerViewModel.getSeekBarMax().getValue()
                        playerViewModelSeekBarMaxGetValue = playerViewModelSeekBarMax.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(playerViewModel.getSeekBarMax().getValue())
                    playerViewModelSeekBarMaxGetValueJavaLangObjectNullInt0 = androidx.databinding.ViewDataBinding.safeUnbox(playerViewModelSeekBarMaxGetValue);
            }
        }
        // Each view write uses the same mask as its read above, so a view changes only when its
        // value was just re-read.
        if ((dirtyFlags & 0x68L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.durationText, playerViewModelPlaybackDurationTextGetValue);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.playButton, playerViewModelPlayButtonDrawableGetValue);
        }
        if ((dirtyFlags & 0x62L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.positionText, playerViewModelPlaybackPositionTextGetValue1);
        }
        // Max is set before progress because a SeekBar clamps progress to its current max: if max
        // goes from 100 to 300 and progress to 250 in one pass, setting progress first would leave
        // it at 100.
        if ((dirtyFlags & 0x70L) != 0) {

            this.seekbar.setMax(playerViewModelSeekBarMaxGetValueJavaLangObjectNullInt0);
        }
        if ((dirtyFlags & 0x64L) != 0) {

            // The adapter skips the call when the progress already equals the view's value.
            androidx.databinding.adapters.SeekBarBindingAdapter.setProgress(this.seekbar, playerViewModelSeekBarProgressGetValueJavaLangObjectNullInt0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): playerViewModel.playButtonDrawable
        flag 1 (0x2L): playerViewModel.playbackPositionText
        flag 2 (0x4L): playerViewModel.seekBarProgress
        flag 3 (0x8L): playerViewModel.playbackDurationText
        flag 4 (0x10L): playerViewModel.seekBarMax
        flag 5 (0x20L): playerViewModel
        flag 6 (0x40L): null
    flag mapping end*/
}
