/*
 * Connects the search screen's views to a SearchViewModel. It observes seven LiveData values plus
 * the included reload layout, and records each change as a bit in mDirtyFlags. On the next binding
 * pass it copies only the affected values into the views. Observers set bits through
 * onFieldChange, while setViewModel and invalidateAll set the broad bits that force every value to
 * be re-read. executeBindings snapshots the bits, re-reads and re-registers the LiveData, then
 * writes visibility, text and progress, and text typed into queryEdit flows back into queryText
 * through an inverse listener.
 */
package jp.melrovio.hibiki.databinding;

import android.view.View;

import jp.melrovio.hibiki.R;

public class FragmentSearchBindingImpl extends FragmentSearchBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // The view at index 4 hosts two included layouts, bound at indices 8 and 9, and 14 is the
        // size of the bindings array that mapBindings fills.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(14);
        sIncludes.setIncludes(4, new String[]{"layout_reload", "layout_loading_progress"}, new int[]{8, 9}, new int[]{R.layout.layout_reload, R.layout.layout_loading_progress});
        // Views that need only an id reference and carry no expressions take the fixed indices 10
        // to 13, after the tagged views.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.search_button, 10);
        sViewsWithIds.put(R.id.list, 11);
        sViewsWithIds.put(R.id.no_content_title, 12);
        sViewsWithIds.put(R.id.no_content_message, 13);
    }

    // views
    private final android.widget.LinearLayout mboundView0;
    /**
     * Frame at index 4 that holds both included layouts.
     */
    private final android.widget.FrameLayout mboundView4;
    /**
     * Loading-progress include held only privately; its progress flag is pushed from progressC in
     * executeBindings.
     */
    private final jp.melrovio.hibiki.databinding.LayoutLoadingProgressBinding mboundView41;
    // listeners
    private androidx.databinding.InverseBindingListener queryEditandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.queryText.getValue()
            //         is viewModel.queryText.setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(queryEdit);
            // localize variables for thread safety
            // viewModel
            jp.melrovio.hibiki.feature.search.SearchViewModel viewModel = mViewModel;
            // viewModel.queryText
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelQueryText = null;

            // With no view model, or with a view model whose queryText is null, the typed text is
            // dropped and nothing is stored.
            if (viewModel != null) {
                viewModelQueryText = viewModel.getQueryText();

                if (viewModelQueryText != null) {
                    // setValue is the main-thread LiveData write; the text watcher that delivers
                    // this callback runs on the UI thread.
                    viewModelQueryText.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    // one bit per observed field; 0x100 is the view model, 0x200 the initial bind
    private long mDirtyFlags = -1L;

    /**
     * mapBindings walks the inflated tree and collects the 14 views and include bindings into an
     * array, indexed as sIncludes and sViewsWithIds declare; the private constructor then consumes
     * that array.
     */
    public FragmentSearchBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    private FragmentSearchBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 8 is the number of observable local fields, matching ids 0 to 7 in onFieldChange. The
        // bindings indices here must stay in step with the layout's tags and the static tables.
        super(bindingComponent, root, 8
                , (com.google.android.material.button.MaterialButton) bindings[2]
                , (com.google.android.material.button.MaterialButton) bindings[3]
                , (androidx.recyclerview.widget.RecyclerView) bindings[11]
                , (android.widget.TextView) bindings[13]
                , (android.widget.TextView) bindings[12]
                , (android.widget.LinearLayout) bindings[7]
                , (androidx.appcompat.widget.AppCompatAutoCompleteTextView) bindings[1]
                , (jp.melrovio.hibiki.databinding.LayoutReloadBinding) bindings[8]
                , (android.widget.FrameLayout) bindings[10]
                , (android.widget.TextView) bindings[6]
                , (android.widget.LinearLayout) bindings[5]
        );
        // mapBindings found these views through their tags; the tags are cleared now that the
        // views are held in fields.
        this.clearButton.setTag(null);
        this.closeButton.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView4 = (android.widget.FrameLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView41 = (jp.melrovio.hibiki.databinding.LayoutLoadingProgressBinding) bindings[9];
        // Marks the progress include as a child of this binding; its bindings are run from
        // executeBindings through executeBindingsOn.
        setContainedBinding(this.mboundView41);
        this.noContentsLayout.setTag(null);
        this.queryEdit.setTag(null);
        // reloadLayout is also registered as local field 5, so a change inside it marks bit 0x20.
        setContainedBinding(this.reloadLayout);
        this.searchResultCountText.setTag(null);
        this.searchResultFrame.setTag(null);
        setRootTag(root);
        // Starts with a full rebind, replacing the all-ones initial value of mDirtyFlags with just
        // the initial-bind bit.
        invalidateAll();
    }

    /**
     * Assigns 0x200 rather than ORing it in, because every mask tested in executeBindings contains
     * that bit. One pass therefore re-reads all values and also attaches the text watcher to
     * queryEdit. The includes are invalidated separately, since their flags live in their own
     * bindings.
     */
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x200L;
        }
        reloadLayout.invalidateAll();
        mboundView41.invalidateAll();
        requestRebind();
    }

    /**
     * Work is pending if this binding or either include has dirty bits; the includes are asked
     * separately because their flags are not in mDirtyFlags.
     */
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (reloadLayout.hasPendingBindings()) {
            return true;
        }
        if (mboundView41.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Generic setter keyed by variable id; only 10, the view model, is handled, and any other id
     * returns false. A value of the wrong type makes the cast throw ClassCastException.
     */
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {

            case 10:
                setViewModel((jp.melrovio.hibiki.feature.search.SearchViewModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    /**
     * Bit 0x100 is in every property mask but is not the 0x200 watcher check. A new view model
     * therefore re-reads and re-registers all seven LiveData values without attaching the text
     * watcher again.
     */
    public void setViewModel(jp.melrovio.hibiki.feature.search.SearchViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    /**
     * Hands the same owner to both includes, so the LiveData they observe follows the same
     * lifecycle as this binding's observations.
     */
    @Override
    public void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        reloadLayout.setLifecycleOwner(lifecycleOwner);
        mboundView41.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Dispatches by local field id, the same id passed to updateLiveDataRegistration in
     * executeBindings (0 clearButtonVisible through 7 queryText, with 5 the reload include). Each
     * handler marks its bit, and a true return asks for a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModelClearButtonVisible((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 1:
                return onChangeViewModelProgressC((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 2:
                return onChangeViewModelResultCountText((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 3:
                return onChangeViewModelResultVisible((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 4:
                return onChangeViewModelCloseButtonVisible((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 5:
                return onChangeReloadLayout((jp.melrovio.hibiki.databinding.LayoutReloadBinding) object, fieldId);
            case 6:
                return onChangeViewModelNoContentsVisible((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 7:
                return onChangeViewModelQueryText((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }

    /**
     * Field id 0 is the whole-value change that a LiveData observer reports, and it sets bit 0x1;
     * any other id is ignored. The handlers below follow the same pattern with bits 0x2 through
     * 0x80.
     */
    private boolean onChangeViewModelClearButtonVisible(androidx.lifecycle.LiveData<java.lang.Boolean> viewModelClearButtonVisible, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeViewModelProgressC(androidx.lifecycle.LiveData<java.lang.Boolean> viewModelProgressC, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeViewModelResultCountText(androidx.lifecycle.LiveData<java.lang.String> viewModelResultCountText, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeViewModelResultVisible(androidx.lifecycle.LiveData<java.lang.Boolean> viewModelResultVisible, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeViewModelCloseButtonVisible(androidx.lifecycle.LiveData<java.lang.Boolean> viewModelCloseButtonVisible, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * No mask in executeBindings contains 0x20, so a pass triggered only by the reload include
     * skips every read and write and just reaches executeBindingsOn(reloadLayout).
     */
    private boolean onChangeReloadLayout(jp.melrovio.hibiki.databinding.LayoutReloadBinding reloadLayout, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x20L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeViewModelNoContentsVisible(androidx.lifecycle.LiveData<java.lang.Boolean> viewModelNoContentsVisible, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x40L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeViewModelQueryText(androidx.lifecycle.MutableLiveData<java.lang.String> viewModelQueryText, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x80L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags under the lock means a change that arrives during this
        // pass sets fresh bits and schedules another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelQueryText = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelResultVisible = null;
        java.lang.Boolean viewModelResultVisibleGet = null;
        boolean viewModelResultVisibleGetBoolean = false;
        androidx.lifecycle.LiveData<java.lang.String> viewModelResultCountText = null;
        java.lang.String viewModelQueryTextGet = null;
        java.lang.String viewModelResultCountTextGet = null;
        java.lang.Boolean viewModelProgressCGet = null;
        boolean viewModelProgressCGetBoolean = false;
        java.lang.Boolean viewModelClearButtonVisibleGet = null;
        boolean viewModelClearButtonVisibleGetBoolean = false;
        int viewModelClearButtonVisibleViewVISIBLEViewINVISIBLE = 0;
        // mViewModel is read once. If it is null, every LiveData local stays null, so strings bind
        // as null and every Boolean unboxes to false.
        jp.melrovio.hibiki.feature.search.SearchViewModel viewModel = mViewModel;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelNoContentsVisible = null;
        java.lang.Boolean viewModelNoContentsVisibleGet = null;
        boolean viewModelNoContentsVisibleGetBoolean = false;
        int viewModelNoContentsVisibleViewVISIBLEViewGONE = 0;
        int viewModelResultVisibleViewVISIBLEViewGONE = 0;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelClearButtonVisible = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelProgressC = null;
        java.lang.Boolean viewModelCloseButtonVisibleGet = null;
        boolean viewModelCloseButtonVisibleGetBoolean = false;
        int viewModelCloseButtonVisibleViewVISIBLEViewINVISIBLE = 0;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelCloseButtonVisible = null;

        // 0x3df is every bit except 0x20, the reload include's bit, which needs no value read
        // here.
        if (((dirtyFlags & 0x3dfL) != 0)) {


            // Each block runs when its own field bit, the view-model bit 0x100 or the initial bit
            // 0x200 is set. For example, a queryText change gives 0x80, and 0x80 & 0x380 is
            // nonzero, so only this block and its matching setter below run.
            if (((dirtyFlags & 0x380L) != 0)) {

                if (viewModel != null) {
                    // read viewModel.queryText
                    viewModelQueryText = viewModel.getQueryText();
                }
                // Re-registering moves the observer to whichever LiveData instance the current
                // view model returns; passing null drops the earlier observation.
                updateLiveDataRegistration(7, viewModelQueryText);


                if (viewModelQueryText != null) {
                    // read viewModel.queryText.getValue()
                    viewModelQueryTextGet = viewModelQueryText.getValue();
                }
            }
            if (((dirtyFlags & 0x308L) != 0)) {

                if (viewModel != null) {
                    // read viewModel.resultVisible
                    viewModelResultVisible = viewModel.getResultVisible();
                }
                updateLiveDataRegistration(3, viewModelResultVisible);


                // safeUnbox below turns a null value into false, so an unset resultVisible hides
                // the result frame with GONE, which takes no layout space.
                if (viewModelResultVisible != null) {
                    // read viewModel.resultVisible.getValue()
                    viewModelResultVisibleGet = viewModelResultVisible.getValue();
                }
                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.resultVisible.getValue())
                viewModelResultVisibleGetBoolean = androidx.databinding.ViewDataBinding.safeUnbox(viewModelResultVisibleGet);
                if ((dirtyFlags & 0x308L) != 0) {
                    if (viewModelResultVisibleGetBoolean) {
                        dirtyFlags |= 0x8000L;
                    } else {
                        dirtyFlags |= 0x4000L;
                    }
                }


                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModelResultVisibleGet) ? View.VISIBLE : View.GONE
                viewModelResultVisibleViewVISIBLEViewGONE = ((viewModelResultVisibleGetBoolean) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if (((dirtyFlags & 0x304L) != 0)) {

                if (viewModel != null) {
                    // read viewModel.resultCountText
                    viewModelResultCountText = viewModel.getResultCountText();
                }
                updateLiveDataRegistration(2, viewModelResultCountText);


                if (viewModelResultCountText != null) {
                    // read viewModel.resultCountText.getValue()
                    viewModelResultCountTextGet = viewModelResultCountText.getValue();
                }
            }
            if (((dirtyFlags & 0x302L) != 0)) {

                if (viewModel != null) {
                    // read viewModel.progressC
                    viewModelProgressC = viewModel.getProgressC();
                }
                // progressC is unboxed to a plain boolean, null becoming false, and handed to the
                // progress include by the setter further down.
                updateLiveDataRegistration(1, viewModelProgressC);


                if (viewModelProgressC != null) {
                    // read viewModel.progressC.getValue()
                    viewModelProgressCGet = viewModelProgressC.getValue();
                }
                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.progressC.getValue())
                viewModelProgressCGetBoolean = androidx.databinding.ViewDataBinding.safeUnbox(viewModelProgressCGet);
            }
            // Unlike the result and no-contents views, the clear and close buttons become
            // INVISIBLE when false, so they keep their space in the row.
            if (((dirtyFlags & 0x301L) != 0)) {

                if (viewModel != null) {
                    // read viewModel.clearButtonVisible
                    viewModelClearButtonVisible = viewModel.getClearButtonVisible();
                }
                updateLiveDataRegistration(0, viewModelClearButtonVisible);


                if (viewModelClearButtonVisible != null) {
                    // read viewModel.clearButtonVisible.getValue()
                    viewModelClearButtonVisibleGet = viewModelClearButtonVisible.getValue();
                }
                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.clearButtonVisible.getValue())
                viewModelClearButtonVisibleGetBoolean = androidx.databinding.ViewDataBinding.safeUnbox(viewModelClearButtonVisibleGet);
                if ((dirtyFlags & 0x301L) != 0) {
                    if (viewModelClearButtonVisibleGetBoolean) {
                        dirtyFlags |= 0x800L;
                    } else {
                        dirtyFlags |= 0x400L;
                    }
                }


                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModelClearButtonVisibleGet) ? View.VISIBLE : View.INVISIBLE
                viewModelClearButtonVisibleViewVISIBLEViewINVISIBLE = ((viewModelClearButtonVisibleGetBoolean) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
            }
            if (((dirtyFlags & 0x340L) != 0)) {

                if (viewModel != null) {
                    // read viewModel.noContentsVisible
                    viewModelNoContentsVisible = viewModel.getNoContentsVisible();
                }
                updateLiveDataRegistration(6, viewModelNoContentsVisible);


                if (viewModelNoContentsVisible != null) {
                    // read viewModel.noContentsVisible.getValue()
                    viewModelNoContentsVisibleGet = viewModelNoContentsVisible.getValue();
                }
                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.noContentsVisible.getValue())
                viewModelNoContentsVisibleGetBoolean = androidx.databinding.ViewDataBinding.safeUnbox(viewModelNoContentsVisibleGet);
                if ((dirtyFlags & 0x340L) != 0) {
                    if (viewModelNoContentsVisibleGetBoolean) {
                        dirtyFlags |= 0x2000L;
                    } else {
                        dirtyFlags |= 0x1000L;
                    }
                }


                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModelNoContentsVisibleGet) ? View.VISIBLE : View.GONE
                viewModelNoContentsVisibleViewVISIBLEViewGONE = ((viewModelNoContentsVisibleGetBoolean) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if (((dirtyFlags & 0x310L) != 0)) {

                if (viewModel != null) {
                    // read viewModel.closeButtonVisible
                    viewModelCloseButtonVisible = viewModel.getCloseButtonVisible();
                }
                updateLiveDataRegistration(4, viewModelCloseButtonVisible);


                if (viewModelCloseButtonVisible != null) {
                    // read viewModel.closeButtonVisible.getValue()
                    viewModelCloseButtonVisibleGet = viewModelCloseButtonVisible.getValue();
                }
                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.closeButtonVisible.getValue())
                viewModelCloseButtonVisibleGetBoolean = androidx.databinding.ViewDataBinding.safeUnbox(viewModelCloseButtonVisibleGet);
                if ((dirtyFlags & 0x310L) != 0) {
                    if (viewModelCloseButtonVisibleGetBoolean) {
                        dirtyFlags |= 0x20000L;
                    } else {
                        dirtyFlags |= 0x10000L;
                    }
                }


                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModelCloseButtonVisibleGet) ? View.VISIBLE : View.INVISIBLE
                viewModelCloseButtonVisibleViewVISIBLEViewINVISIBLE = ((viewModelCloseButtonVisibleGetBoolean) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
            }
        }
        // The writes use the same masks as the reads above, so a view is touched only when the
        // value it depends on was recomputed in this pass.
        if ((dirtyFlags & 0x301L) != 0) {

            this.clearButton.setVisibility(viewModelClearButtonVisibleViewVISIBLEViewINVISIBLE);
        }
        if ((dirtyFlags & 0x310L) != 0) {

            this.closeButton.setVisibility(viewModelCloseButtonVisibleViewVISIBLEViewINVISIBLE);
        }
        if ((dirtyFlags & 0x302L) != 0) {

            // This passes the flag into the include, whose own bindings are run by
            // executeBindingsOn(mboundView41) at the end of this pass.
            this.mboundView41.setProgress(viewModelProgressCGetBoolean);
        }
        if ((dirtyFlags & 0x340L) != 0) {

            this.noContentsLayout.setVisibility(viewModelNoContentsVisibleViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x380L) != 0) {

            // On the first pass the text is set before the watcher below is attached, so the
            // initial value is not echoed back into queryText.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.queryEdit, viewModelQueryTextGet);
        }
        // Only the initial-bind bit attaches the watcher, and it stays attached across view-model
        // changes; the listener reads mViewModel on each change, so it always writes to the
        // current model.
        if ((dirtyFlags & 0x200L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.queryEdit, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged) null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged) null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged) null, queryEditandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x304L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.searchResultCountText, viewModelResultCountTextGet);
        }
        if ((dirtyFlags & 0x308L) != 0) {

            this.searchResultFrame.setVisibility(viewModelResultVisibleViewVISIBLEViewGONE);
        }
        // Included bindings run last, so values pushed into them earlier in this pass are applied
        // now rather than waiting for their own scheduled rebind.
        executeBindingsOn(reloadLayout);
        executeBindingsOn(mboundView41);
    }
}
