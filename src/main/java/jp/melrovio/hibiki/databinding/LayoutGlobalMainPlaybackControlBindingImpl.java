/*
 * Implements the global main playback control binding. It forwards the player view model to the
 * included primary playback control and runs that part's bindings in the same pass. Dirty bits set
 * by the setter, invalidateAll and the included part's change callback are taken and cleared under
 * the lock in executeBindings, which acts only on those bits. The title and program detail button
 * are mapped solely to fill their fields.
 */
package jp.melrovio.hibiki.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

 public class LayoutGlobalMainPlaybackControlBindingImpl extends LayoutGlobalMainPlaybackControlBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // The root at slot 0 includes the primary control layout, whose binding is stored at
        // bindings[1]; 4 is the binding count.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, 
            new String[] {"parts_primary_playback_control"},
            new int[] {1},
            new int[] {jp.melrovio.hibiki.R.layout.parts_primary_playback_control});
        sViewsWithIds = new android.util.SparseIntArray();
        // The title and detail button carry no expressions and get indices 2 and 3.
        sViewsWithIds.put(jp.melrovio.hibiki.R.id.title, 2);
        sViewsWithIds.put(jp.melrovio.hibiki.R.id.program_detail_button, 3);
    }

    public LayoutGlobalMainPlaybackControlBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Mapping yields [0] root LinearLayout, [1] included part binding, [2] title, [3] program
        // detail button.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private LayoutGlobalMainPlaybackControlBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There is one observable slot: index 0 is the included part, handled by onFieldChange.
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[0]
            , (jp.melrovio.hibiki.databinding.PartsPrimaryPlaybackControlBinding) bindings[1]
            , (android.widget.LinearLayout) bindings[3]
            , (jp.melrovio.hibiki.widget.MarqueeTextView) bindings[2]
            );
        this.mainPlaybackControlLayout.setTag(null);
        setContainedBinding(this.mainPlaybackControlPart);
        setRootTag(root);
        // Resets the all-ones initial flags to the invalidate bit and schedules the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 falls in the 0x6 mask, so the next pass pushes the model again; the
                // included part is invalidated as well.
                mDirtyFlags = 0x4L;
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
        // Pending work in the included part also counts as pending here.
        if (mainPlaybackControlPart.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 6 matches the id that setPlayerViewModel passes to notifyPropertyChanged; other ids
        // report false.
        if (6 == variableId) {
            setPlayerViewModel((jp.melrovio.hibiki.feature.videoplayer.PlayerViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setPlayerViewModel(@Nullable jp.melrovio.hibiki.feature.videoplayer.PlayerViewModel PlayerViewModel) {
        this.mPlayerViewModel = PlayerViewModel;
        synchronized(this) {
            // Bit 0x2 is in the 0x6 mask, so the new model, even null, is handed to the included
            // part on the next pass.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        mainPlaybackControlPart.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeMainPlaybackControlPart((jp.melrovio.hibiki.databinding.PartsPrimaryPlaybackControlBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeMainPlaybackControlPart(jp.melrovio.hibiki.databinding.PartsPrimaryPlaybackControlBinding MainPlaybackControlPart, int fieldId) {
        // Only field id 0 sets bit 0x1 and asks for a rebind; any other id is ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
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
        jp.melrovio.hibiki.feature.videoplayer.PlayerViewModel playerViewModel = mPlayerViewModel;

        // 0x6 is 0x2 | 0x4. For example, a change in the included part sets only 0x1, and 0x1 &
        // 0x6 is 0, so the model is not re-sent, but the part's own bindings still run below.
        if ((dirtyFlags & 0x6L) != 0) {

                this.mainPlaybackControlPart.setPlayerViewModel(playerViewModel);
        }
        executeBindingsOn(mainPlaybackControlPart);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): mainPlaybackControlPart
        flag 1 (0x2L): PlayerViewModel
        flag 2 (0x4L): invalidate all
    flag mapping end*/
}
