/*
 * Wires up the backstage playback-control layout, including a nested secondary-control binding,
 * and forwards the player view model down to that child. Setting the player model flips a dirty
 * bit and requests a rebind. executeBindings takes and clears the flags under the instance lock.
 * It pushes the model to the child when the matching bits are set, then always runs the child's
 * pending bindings. Invalidation, pending checks and the lifecycle owner are relayed to the child,
 * while the detail view model is only stored.
 */
package jp.melrovio.hibiki.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import jp.melrovio.hibiki.R;

public class LayoutDetailBackstagePlaybackControlBindingImpl extends LayoutDetailBackstagePlaybackControlBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // There are four slots in total: 0 is the root, 1 is the included binding, and 2 and 3 are
        // the ids below. The include is declared on the root (index 0).
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, 
            new String[] {"parts_secondary_playback_control"},
            new int[] {1},
            new int[] {jp.melrovio.hibiki.R.layout.parts_secondary_playback_control});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.main_playback_show_frame, 2);
        sViewsWithIds.put(R.id.main_playback_show_button, 3);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public LayoutDetailBackstagePlaybackControlBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private LayoutDetailBackstagePlaybackControlBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 makes field 0 the included binding, which is observed so its
        // changes reach onFieldChange.
        super(bindingComponent, root, 1
            , (jp.melrovio.hibiki.databinding.PartsSecondaryPlaybackControlBinding) bindings[1]
            , (jp.melrovio.hibiki.widget.PressableImageView) bindings[3]
            , (android.widget.FrameLayout) bindings[2]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Links the child to this binding so a rebind the child requests runs through the parent.
        setContainedBinding(this.backstagePlaybackControlPart);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x8 is the full-invalidation bit; the child is invalidated too so both redo every
            // expression.
            mDirtyFlags = 0x8L;
        }
        backstagePlaybackControlPart.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The parent counts as pending while the child has work, since executeBindings runs the
        // child's bindings.
        if (backstagePlaybackControlPart.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 6: playerViewModel, 2: detailViewModel
        if (6 == variableId) {
            setPlayerViewModel((jp.melrovio.hibiki.feature.videoplayer.PlayerViewModel) variable);
        }
        else if (2 == variableId) {
            setDetailViewModel((jp.melrovio.hibiki.feature.programdetail.ProgramDetailViewModel) variable);
        }
        else {
            // Unknown ids return false so the caller knows the variable was not accepted.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPlayerViewModel(@Nullable jp.melrovio.hibiki.feature.videoplayer.PlayerViewModel PlayerViewModel) {
        this.mPlayerViewModel = PlayerViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Notifies with id 6, the same id setVariable uses for this model, then schedules a
        // rebind.
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Gives the child the same owner, so any LiveData it binds is observed with this
        // lifecycle.
        backstagePlaybackControlPart.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeBackstagePlaybackControlPart((jp.melrovio.hibiki.databinding.PartsSecondaryPlaybackControlBinding) object, fieldId);
        }
        return false;
    }

    @Override
    public void setDetailViewModel(@Nullable jp.melrovio.hibiki.feature.programdetail.ProgramDetailViewModel DetailViewModel) {
        // Only stores the reference: no dirty bit is set, no rebind is requested, and
        // executeBindings never reads it.
        this.mDetailViewModel = DetailViewModel;
    }
    private boolean onChangeBackstagePlaybackControlPart(jp.melrovio.hibiki.databinding.PartsSecondaryPlaybackControlBinding BackstagePlaybackControlPart, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // Bit 0x1 records a change in the child; returning true tells the
                        // framework a rebind is needed.
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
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

        // 0xa is 0x8 | 0x2. After setPlayerViewModel the flags are 0x2, and 0x2 & 0xa = 0x2, so
        // the child gets the model; a full invalidate does the same. A child-only change gives 0x1
        // & 0xa = 0 and skips the reassignment.
        if ((dirtyFlags & 0xaL) != 0) {
            this.backstagePlaybackControlPart.setPlayerViewModel(playerViewModel);
        }
        // Runs even when no parent bit matched, so pending child work completes in the same pass.
        executeBindingsOn(backstagePlaybackControlPart);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
