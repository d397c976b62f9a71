/*
 * Connects the tweet dialog's views to a TwitterTweetViewModel. setViewModel, invalidateAll and
 * four LiveData observers record what changed as bits in mDirtyFlags. executeBindings then takes
 * those bits, re-reads only the affected LiveData, and pushes the values into the edit box, the
 * character-limit label and the included loading layout. Data also flows back the other way: typed
 * text reaches viewModel.text through an inverse listener, and a tap on the post button calls
 * submit. The included loading binding is invalidated, given the lifecycle owner and executed
 * together with this one, so the two stay in step.
 */
package jp.melrovio.hibiki.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import jp.melrovio.hibiki.BR;
import jp.melrovio.hibiki.generated.callback.OnClickListener;

public class FragmentTwitterTweetDialogBindingImpl extends FragmentTwitterTweetDialogBinding implements jp.melrovio.hibiki.generated.callback.OnClickListener.Listener {

    /**
     * There are seven binding slots in total. Slot 4 holds the included loading-progress layout,
     * declared as a child of the root in slot 0.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(0, 
            new String[] {"layout_loading_progress"},
            new int[] {4},
            new int[] {jp.melrovio.hibiki.R.layout.layout_loading_progress});
        // Views with ids but no bindings get the slots after the bound ones: imageView1 at 5 and
        // textView1 at 6. The constructor's casts show the rest: root at 0, editUpdate at 1,
        // character limit at 2 and post button at 3.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(jp.melrovio.hibiki.R.id.imageView1, 5);
        sViewsWithIds.put(jp.melrovio.hibiki.R.id.textView1, 6);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final jp.melrovio.hibiki.databinding.LayoutLoadingProgressBinding mboundView01;
    /**
     * One listener object serves the post button. Its id 1 comes back as sourceId in
     * _internalCallbackOnClick.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback3;

    public FragmentTwitterTweetDialogBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree once and returns the seven views or bindings by
        // slot, which the private constructor then casts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentTwitterTweetDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the number of LiveData sources watched, matching local field ids 0 to 3 in
        // onFieldChange and updateLiveDataRegistration.
        super(bindingComponent, root, 4
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.EditText) bindings[1]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[2]
            );
        this.buttonTwitterPost.setTag(null);
        this.editUpdate.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView01 = (jp.melrovio.hibiki.databinding.LayoutLoadingProgressBinding) bindings[4];
        // Registering the included binding lets the base class treat it as part of this one.
        setContainedBinding(this.mboundView01);
        this.twitterCharacterLimit.setTag(null);
        setRootTag(root);
        // listeners
        mCallback3 = new OnClickListener(this, 1);
        // This runs after the field initializers, so mDirtyFlags drops from all ones to just 0x20.
        // The first executeBindings still runs every block, because 0x20 is inside each mask it
        // tests.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, since flag 5 alone is enough: every mask in
                // executeBindings contains 0x20. For example, 0x20 & 0x31 is 0x20, so all views
                // are rewritten and the listeners reattached.
                mDirtyFlags = 0x20L;
        }
        // The included layout is invalidated too, so its bindings are redone in the same pass.
        mboundView01.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Bindings count as pending when either this binding or the included one still has
            // dirty bits.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mboundView01.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 10 is the id that setViewModel also reports through notifyPropertyChanged. Any other id
        // leaves the binding untouched and returns false.
        if (10 == variableId) {
            setViewModel((jp.melrovio.hibiki.feature.twitter.post.TwitterTweetViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable jp.melrovio.hibiki.feature.twitter.post.TwitterTweetViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Flag 4 lies in the 0x31, 0x32, 0x34 and 0x38 masks. A new view model therefore makes
            // all four LiveData fields be fetched again, with their observers moved to the new
            // objects.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passed on so the included layout's observers follow the same lifecycle.
        mboundView01.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the index given to updateLiveDataRegistration; unknown ids report no
        // change.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelText((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelProgress((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeViewModelCharLimitText((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelCharLimitColor((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelText(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelText, int fieldId) {
        // LiveData changes arrive with fieldId BR._all. Only then is the text bit set and true
        // returned, so a rebind follows.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelProgress(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelProgress, int fieldId) {
        // Same pattern for progress, char limit text and char limit color, using bits 0x2, 0x4 and
        // 0x8.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCharLimitText(androidx.lifecycle.LiveData<java.lang.String> ViewModelCharLimitText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCharLimitColor(androidx.lifecycle.LiveData<java.lang.Integer> ViewModelCharLimitColor, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and cleared under the lock. A change that arrives while views are being
        // updated then sets fresh bits and gets its own later pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        jp.melrovio.hibiki.feature.twitter.post.TwitterTweetViewModel viewModel = mViewModel;
        java.lang.String viewModelTextGetValue = null;
        boolean viewModelProgressGetValue = false;
        java.lang.Boolean viewModelProgressGetValueViewModelProgress = null;
        java.lang.String viewModelCharLimitTextGetValue = null;
        java.lang.Integer viewModelCharLimitColorGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelText = null;
        int viewModelCharLimitColorGetValueUnboxViewModelCharLimitColor = 0;
        androidx.lifecycle.LiveData<java.lang.String> viewModelCharLimitText = null;
        androidx.lifecycle.LiveData<java.lang.Integer> viewModelCharLimitColor = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelProgress = null;

        // 0x3f covers all six flags. Each inner block runs when its own LiveData changed, when the
        // view model was replaced (0x10), or on a full invalidate (0x20).
        if ((dirtyFlags & 0x3fL) != 0) {


            if ((dirtyFlags & 0x31L) != 0) {

                if (viewModel != null) {
                    // read viewModel.text
                    viewModelText = viewModel.getText();
                }
                // Registering index 0 with the current LiveData moves the observer onto it. With a
                // null view model or null LiveData, nothing is observed in this slot and the text
                // read below stays null.
                updateLiveDataRegistration(0, viewModelText);


                if (viewModelText != null) {
                    // read viewModel.text.getValue()
                    viewModelTextGetValue = viewModelText.getValue();
                }
            }
            if ((dirtyFlags & 0x32L) != 0) {

                if (viewModel != null) {
                    // read viewModel.progress
                    viewModelProgress = viewModel.getProgress();
                }
                updateLiveDataRegistration(1, viewModelProgress);


                // safeUnbox below turns a missing value into false, so a null or unset progress
                // passes false to the loading layout.
                if (viewModelProgress != null) {
                    // read viewModel.progress.getValue()
                    viewModelProgressGetValueViewModelProgress = viewModelProgress.getValue();
                }


                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.progress.getValue())
                viewModelProgressGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelProgressGetValueViewModelProgress);
            }
            if ((dirtyFlags & 0x34L) != 0) {

                if (viewModel != null) {
                    // read viewModel.charLimitText
                    viewModelCharLimitText = viewModel.getCharLimitText();
                }
                updateLiveDataRegistration(2, viewModelCharLimitText);


                if (viewModelCharLimitText != null) {
                    // read viewModel.charLimitText.getValue()
                    viewModelCharLimitTextGetValue = viewModelCharLimitText.getValue();
                }
            }
            if ((dirtyFlags & 0x38L) != 0) {

                if (viewModel != null) {
                    // read viewModel.charLimitColor
                    viewModelCharLimitColor = viewModel.getCharLimitColor();
                }
                updateLiveDataRegistration(3, viewModelCharLimitColor);


                // A null color likewise unboxes to 0, which is then what setTextColor receives.
                if (viewModelCharLimitColor != null) {
                    // read viewModel.charLimitColor.getValue()
                    viewModelCharLimitColorGetValue = viewModelCharLimitColor.getValue();
                }


                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.charLimitColor.getValue())
                viewModelCharLimitColorGetValueUnboxViewModelCharLimitColor = androidx.databinding.ViewDataBinding.safeUnbox(viewModelCharLimitColorGetValue);
            }
        }
        // The click listener and text watcher are attached only on flag 5, that is, on the first
        // pass or after invalidateAll. Both read mViewModel when fired, so swapping the view model
        // later needs no reattach.
        if ((dirtyFlags & 0x20L) != 0) {

            this.buttonTwitterPost.setOnClickListener(mCallback3);
            // The watcher's after-change hook calls editUpdateandroidTextAttrChanged, which
            // carries typed text back into viewModel.text.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.editUpdate, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, editUpdateandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            // Writing the text back after an edit does not loop. The edit sets viewModel.text and
            // the observer sets bit 0x1, but the adapter's setText skips text equal to what is
            // already shown, so the cursor is not reset.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.editUpdate, viewModelTextGetValue);
        }
        if ((dirtyFlags & 0x32L) != 0) {

            this.mboundView01.setProgress(viewModelProgressGetValue);
        }
        if ((dirtyFlags & 0x34L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.twitterCharacterLimit, viewModelCharLimitTextGetValue);
        }
        if ((dirtyFlags & 0x38L) != 0) {

            this.twitterCharacterLimit.setTextColor(viewModelCharLimitColorGetValueUnboxViewModelCharLimitColor);
        }
        // The included layout's own bindings run last, after setProgress has handed it the new
        // value.
        executeBindingsOn(mboundView01);
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        jp.melrovio.hibiki.feature.twitter.post.TwitterTweetViewModel viewModel = mViewModel;



        // Clicks before a view model is set do nothing. sourceId is not checked, because
        // mCallback3 is the only callback.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {



            viewModel.submit();
        }
    }
    // Inverse Binding Event Handlers
    private InverseBindingListener editUpdateandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.text.getValue()
            //         is viewModel.text.setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(editUpdate);
            // viewModel
            jp.melrovio.hibiki.feature.twitter.post.TwitterTweetViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.text
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelText = null;
            // viewModel.text != null
            boolean viewModelTextJavaLangObjectNull = false;
            // viewModel != null
            viewModelJavaLangObjectNull = (viewModel) != (null);
            // Typed text is dropped when there is no view model or its text LiveData is null.
            if (viewModelJavaLangObjectNull) {


                // read viewModel.text
                viewModelText = viewModel.getText();
                // read viewModel.text != null
                viewModelTextJavaLangObjectNull = (viewModelText) != (null);
                if (viewModelTextJavaLangObjectNull) {


                    // read viewModel.text.setValue(((java.lang.String) (callbackArg_0)))
                    viewModelText.setValue(((java.lang.String) (callbackArg0)));
                }
            }
        }
    };
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.text
        flag 1 (0x2L): viewModel.progress
        flag 2 (0x4L): viewModel.charLimitText
        flag 3 (0x8L): viewModel.charLimitColor
        flag 4 (0x10L): viewModel
        flag 5 (0x20L): null
    flag mapping end*/
}
