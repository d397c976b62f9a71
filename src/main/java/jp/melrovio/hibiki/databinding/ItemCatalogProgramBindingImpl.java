/*
 * Concrete binding for the catalog program item layout. It has the layout's thirteen views found
 * in one pass, passes the twelve with ids to the ItemCatalogProgramBinding constructor, and tracks
 * a single dirty bit. The constructor sets that bit through invalidateAll, which requests a
 * rebind. executeBindings then only clears it, because setVariable stores nothing and
 * onFieldChange never reports a change, so hasPendingBindings is true only between those two
 * calls.
 */
package jp.melrovio.hibiki.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.melrovio.hibiki.R;
import jp.melrovio.hibiki.widget.PlayButtonView;

public class ItemCatalogProgramBindingImpl extends ItemCatalogProgramBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each id maps to its slot in the bindings array; slot 0 is the root ConstraintLayout, so
        // the ids take slots 1 through 12.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.guideline, 1);
        sViewsWithIds.put(R.id.program_name, 2);
        sViewsWithIds.put(R.id.program_thumb, 3);
        sViewsWithIds.put(R.id.play_button, 4);
        sViewsWithIds.put(R.id.program_latest_episode_name, 5);
        sViewsWithIds.put(R.id.program_cast, 6);
        sViewsWithIds.put(R.id.dummy_tag, 7);
        sViewsWithIds.put(R.id.tag_bottom, 8);
        sViewsWithIds.put(R.id.program_latest_episode_time, 9);
        sViewsWithIds.put(R.id.new_program_tag, 10);
        sViewsWithIds.put(R.id.new_arrival_tag, 11);
        sViewsWithIds.put(R.id.backstage_tag, 12);
    }
    /**
     * Starts with all bits set, so the binding counts as pending even before invalidateAll narrows
     * the flags to 0x1.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final ConstraintLayout mboundView0;

    public ItemCatalogProgramBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 slots cover the root plus the twelve ids above; adding an id needs a larger count.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private ItemCatalogProgramBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast reads the slot given in sViewsWithIds, e.g. bindings[12] is backstage_tag, in
        // the order the superclass constructor expects; 0 is the number of observed fields.
        super(bindingComponent, root, 0
            , (TextView) bindings[12]
            , (TextView) bindings[7]
            , (Guideline) bindings[1]
            , (TextView) bindings[11]
            , (TextView) bindings[10]
            , (PlayButtonView) bindings[4]
            , (TextView) bindings[6]
            , (TextView) bindings[5]
            , (TextView) bindings[9]
            , (TextView) bindings[2]
            , (ImageView) bindings[3]
            , (Barrier) bindings[8]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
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
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Nothing else to do: no variables are bound, so a rebind changes no view.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
