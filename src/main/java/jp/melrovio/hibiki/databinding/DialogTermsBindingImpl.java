/*
 * Keeps a WebView, an error panel and an included loading-progress binding in step with three
 * Boolean LiveData values read from a TermsViewModel. setViewModel, invalidateAll or a LiveData
 * change sets bits in mDirtyFlags and requests a rebind. executeBindings then takes and clears
 * those bits under the lock and re-reads only the values whose masks match. It re-registers their
 * observers and pushes visibility and progress to the views. The included binding is invalidated,
 * checked for pending work, given the lifecycle owner and executed together with this one, so both
 * update in the same pass.
 */
package jp.melrovio.hibiki.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import jp.melrovio.hibiki.BR;

public class DialogTermsBindingImpl extends DialogTermsBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The root, slot 0, contains one include, stored at slot 3 of the five-slot bindings
        // array. The exception button is the only id-mapped view and goes to slot 4. Slots 1 and 2
        // are the views tagged for binding, and their tags are cleared below.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0,
            new String[] {"layout_loading_progress"},
            new int[] {3},
            new int[] {jp.melrovio.hibiki.R.layout.layout_loading_progress});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(jp.melrovio.hibiki.R.id.network_exception_button, 4);
    }
    // views
    @NonNull
    private final jp.melrovio.hibiki.databinding.LayoutLoadingProgressBinding mboundView01;
    @NonNull
    private final android.widget.LinearLayout mboundView2;

    public DialogTermsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private DialogTermsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three local fields are reserved, one for each observed LiveData; they are ids 0 to 2 in
        // onFieldChange. bindings[0] is the root FrameLayout.
        super(bindingComponent, root, 3
            , (android.widget.FrameLayout) bindings[0]
            , (com.google.android.material.button.MaterialButton) bindings[4]
            , (android.webkit.WebView) bindings[1]
            );
        this.mainFrame.setTag(null);
        this.mboundView01 = (jp.melrovio.hibiki.databinding.LayoutLoadingProgressBinding) bindings[3];
        setContainedBinding(this.mboundView01);
        this.mboundView2 = (android.widget.LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.webview.setTag(null);
        // invalidateAll must come after every field is assigned, because it calls
        // mboundView01.invalidateAll.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is part of all three masks in executeBindings (0x19, 0x1a, 0x1c), so the
                // next pass re-reads every LiveData value. The included binding is invalidated as
                // well so its own views are refreshed.
                mDirtyFlags = 0x10L;
        }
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
        // Pending work in the included binding counts as pending here, because executeBindings
        // runs it through executeBindingsOn.
        if (mboundView01.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.viewModel is accepted and any other id returns false. A value that is not a
        // TermsViewModel throws ClassCastException on the cast.
        if (BR.viewModel == variableId) {
            setViewModel((jp.melrovio.hibiki.feature.terms.TermsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable jp.melrovio.hibiki.feature.terms.TermsViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x8 lies in masks 0x19, 0x1a and 0x1c, so the next pass reads and re-registers all
            // three LiveData values from the new model. With a null model all three stay null and
            // unbox to false.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The included binding gets the same owner, since LiveData values reach onFieldChange only
        // once a lifecycle owner is set.
        mboundView01.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the index given to updateLiveDataRegistration: 0 webviewVisible, 1
        // errorVisible, 2 progress. Returning true asks for a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelWebviewVisible((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelErrorVisible((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeViewModelProgress((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelWebviewVisible(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelWebviewVisible, int fieldId) {
        // LiveData changes arrive with fieldId BR._all, so only then is 0x1 set. Any other id
        // leaves the flags alone and returns false, so no rebind follows.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelErrorVisible(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelErrorVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelProgress(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelProgress, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock, so a change arriving during this
            // pass sets fresh bits and is applied by the next pass rather than being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelWebviewVisible = null;
        java.lang.Boolean viewModelWebviewVisibleGetValue = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelWebviewVisibleGetValue = false;
        int viewModelWebviewVisibleViewVISIBLEViewINVISIBLE = 0;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelErrorVisible = null;
        java.lang.Boolean viewModelErrorVisibleGetValue = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelErrorVisibleGetValue = false;
        int viewModelErrorVisibleViewVISIBLEViewGONE = 0;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelProgress = null;
        java.lang.Boolean viewModelProgressGetValue = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelProgressGetValue = false;
        jp.melrovio.hibiki.feature.terms.TermsViewModel viewModel = mViewModel;

        // Worked example: if only the progress LiveData changed, dirtyFlags is 0x4. Both 0x4 &
        // 0x19 and 0x4 & 0x1a are 0, while 0x4 & 0x1c is 0x4. So only progress is read, and only
        // setProgress runs below.
        if ((dirtyFlags & 0x1fL) != 0) {


            if ((dirtyFlags & 0x19L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.webviewVisible
                        viewModelWebviewVisible = viewModel.getWebviewVisible();
                    }
                    // Moves the field-0 observer onto the LiveData of the current model, so a
                    // replaced view model no longer drives the WebView. A null value leaves
                    // nothing observed for this field.
                    updateLiveDataRegistration(0, viewModelWebviewVisible);


                    if (viewModelWebviewVisible != null) {
                        // read viewModel.webviewVisible.getValue()
                        viewModelWebviewVisibleGetValue = viewModelWebviewVisible.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.webviewVisible.getValue())
                    androidxDatabindingViewDataBindingSafeUnboxViewModelWebviewVisibleGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelWebviewVisibleGetValue);
                // Records which side of the ternary was taken as bit 0x40 (true) or 0x20 (false),
                // in the local copy only; mDirtyFlags is unaffected.
                if((dirtyFlags & 0x19L) != 0) {
                    // safeUnbox turns a null value into false. An unset value therefore gives
                    // INVISIBLE, which hides the WebView but keeps its space, unlike the GONE used
                    // for the error panel.
                    if(androidxDatabindingViewDataBindingSafeUnboxViewModelWebviewVisibleGetValue) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.webviewVisible.getValue()) ? View.VISIBLE : View.INVISIBLE
                    viewModelWebviewVisibleViewVISIBLEViewINVISIBLE = ((androidxDatabindingViewDataBindingSafeUnboxViewModelWebviewVisibleGetValue) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
            }
            if ((dirtyFlags & 0x1aL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.errorVisible
                        viewModelErrorVisible = viewModel.getErrorVisible();
                    }
                    updateLiveDataRegistration(1, viewModelErrorVisible);


                    if (viewModelErrorVisible != null) {
                        // read viewModel.errorVisible.getValue()
                        viewModelErrorVisibleGetValue = viewModelErrorVisible.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.errorVisible.getValue())
                    androidxDatabindingViewDataBindingSafeUnboxViewModelErrorVisibleGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelErrorVisibleGetValue);
                // Same branch recording with 0x100 for true and 0x80 for false. A null or false
                // errorVisible makes the panel GONE, taking no space.
                if((dirtyFlags & 0x1aL) != 0) {
                    if(androidxDatabindingViewDataBindingSafeUnboxViewModelErrorVisibleGetValue) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.errorVisible.getValue()) ? View.VISIBLE : View.GONE
                    viewModelErrorVisibleViewVISIBLEViewGONE = ((androidxDatabindingViewDataBindingSafeUnboxViewModelErrorVisibleGetValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x1cL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.progress
                        viewModelProgress = viewModel.getProgress();
                    }
                    // progress is registered as field 2. If it or its value is null, the included
                    // binding is given false.
                    updateLiveDataRegistration(2, viewModelProgress);


                    if (viewModelProgress != null) {
                        // read viewModel.progress.getValue()
                        viewModelProgressGetValue = viewModelProgress.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.progress.getValue())
                    androidxDatabindingViewDataBindingSafeUnboxViewModelProgressGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelProgressGetValue);
            }
        }
        // batch finished
        if ((dirtyFlags & 0x1aL) != 0) {
            // api target 1

            this.mboundView2.setVisibility(viewModelErrorVisibleViewVISIBLEViewGONE);
        }
        // This runs before executeBindingsOn at the end, so the included binding's pass in this
        // same call starts after the new value has been handed to it.
        if ((dirtyFlags & 0x1cL) != 0) {
            // api target 1

            this.mboundView01.setProgress(androidxDatabindingViewDataBindingSafeUnboxViewModelProgressGetValue);
        }
        // 0x19 matches a webviewVisible change (0x1), a new view model (0x8) or a full
        // invalidation (0x10).
        if ((dirtyFlags & 0x19L) != 0) {
            // api target 1

            this.webview.setVisibility(viewModelWebviewVisibleViewVISIBLEViewINVISIBLE);
        }
        // Runs the included binding's own pending bindings after this binding's setters.
        executeBindingsOn(mboundView01);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.webviewVisible
        flag 1 (0x2L): viewModel.errorVisible
        flag 2 (0x4L): viewModel.progress
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): null
        flag 5 (0x20L): androidx.databinding.ViewDataBinding.safeUnbox(viewModel.webviewVisible.getValue()) ? View.VISIBLE : View.INVISIBLE
        flag 6 (0x40L): androidx.databinding.ViewDataBinding.safeUnbox(viewModel.webviewVisible.getValue()) ? View.VISIBLE : View.INVISIBLE
        flag 7 (0x80L): androidx.databinding.ViewDataBinding.safeUnbox(viewModel.errorVisible.getValue()) ? View.VISIBLE : View.GONE
        flag 8 (0x100L): androidx.databinding.ViewDataBinding.safeUnbox(viewModel.errorVisible.getValue()) ? View.VISIBLE : View.GONE
    flag mapping end*/
    //end
}
