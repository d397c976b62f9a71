/*
 * Binds the login screen to a LoginViewModel in both directions: the email and password fields
 * show the view model's LiveData strings, and typing in them writes the text back through the
 * inverse listeners. The progress LiveData drives the included loading overlay, the submit button
 * calls the view model's submit, and the two included settings rows get fixed titles. Observed
 * LiveData, the included rows and setViewModel set bits in mDirtyFlags. When requestRebind later
 * runs executeBindings, it takes and clears those bits, updates only the views whose bits are set,
 * and then runs the included bindings.
 */
package jp.melrovio.hibiki.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FragmentLoginBindingImpl extends FragmentLoginBinding implements jp.melrovio.hibiki.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The 9 slots match the bindings array. The root (index 0) includes the loading progress
        // layout at slot 7. The LinearLayout at index 1 includes two settings rows at slots 5 and
        // 6.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(9);
        sIncludes.setIncludes(0, 
            new String[] {"layout_loading_progress"},
            new int[] {7},
            new int[] {jp.melrovio.hibiki.R.layout.layout_loading_progress});
        sIncludes.setIncludes(1, 
            new String[] {"item_settings_list", "item_settings_list"},
            new int[] {5, 6},
            new int[] {jp.melrovio.hibiki.R.layout.item_settings_list,
                jp.melrovio.hibiki.R.layout.item_settings_list});
        sViewsWithIds = new android.util.SparseIntArray();
        // focus_layout has no binding expressions, only an id. Mapping it to slot 8 lets the base
        // constructor receive it as a FrameLayout field.
        sViewsWithIds.put(jp.melrovio.hibiki.R.id.focus_layout, 8);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    @NonNull
    private final jp.melrovio.hibiki.databinding.LayoutLoadingProgressBinding mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener emailTextandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Runs when emailText changes, once executeBindings has attached this listener with
        // setTextWatcher. It reads the field's current text and stores it with setValue on
        // viewModel.email. With no view model, or a null email LiveData, the typed text stays only
        // in the view.
        @Override
        public void onChange() {
            // Inverse of viewModel.email.value
            //         is viewModel.email.setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(emailText);
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            jp.melrovio.hibiki.feature.login.LoginViewModel viewModel = mViewModel;
            // viewModel.email.value
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelEmailValue = null;
            // viewModel.email
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelEmail = null;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                // setValue notifies the email observer, which sets bit 0x2 and rebinds emailText
                // with the same string. TextViewBindingAdapter.setText returns early when the
                // contents are unchanged, so the round trip stops there.
                viewModelEmail = viewModel.getEmail();

                if (viewModelEmail != null) {
                    // read viewModel.email.value
                    viewModelEmailValue = viewModelEmail;
                    // viewModel.email.setValue((java.lang.String) callbackArg_0)
                    viewModelEmailValue.setValue(((java.lang.String) callbackArg_0));
                }
            }
        }
    };
    private androidx.databinding.InverseBindingListener passwordTextandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Mirrors the email listener for passwordText and viewModel.password. It does nothing when
        // either of them is null.
        @Override
        public void onChange() {
            // Inverse of viewModel.password.value
            //         is viewModel.password.setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(passwordText);
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            jp.melrovio.hibiki.feature.login.LoginViewModel viewModel = mViewModel;
            // viewModel.password.value
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPasswordValue = null;
            // viewModel.password
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPassword = null;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelPassword = viewModel.getPassword();

                if (viewModelPassword != null) {
                    // read viewModel.password.value
                    viewModelPasswordValue = viewModelPassword;
                    // viewModel.password.setValue((java.lang.String) callbackArg_0)
                    viewModelPasswordValue.setValue(((java.lang.String) callbackArg_0));
                }
            }
        }
    };

    /**
     * mapBindings walks the inflated root and fills a 9-element array. Index 0 is mainFrame, 1 the
     * LinearLayout, 2 emailText, 3 passwordText, 4 submitButton, 5 and 6 the included settings
     * rows, 7 the loading progress binding and 8 the focus layout.
     */
    public FragmentLoginBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FragmentLoginBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 5 is the number of observable slots handled by onFieldChange: ids 0 to 4.
        super(bindingComponent, root, 5
            , (android.widget.EditText) bindings[2]
            , (android.widget.FrameLayout) bindings[8]
            , (android.widget.FrameLayout) bindings[0]
            , (jp.melrovio.hibiki.databinding.ItemSettingsListBinding) bindings[6]
            , (android.widget.EditText) bindings[3]
            , (com.google.android.material.button.MaterialButton) bindings[4]
            , (jp.melrovio.hibiki.databinding.ItemSettingsListBinding) bindings[5]
            );
        // Clears the tags that mapBindings used to find these views; the views are now held in
        // fields.
        this.emailText.setTag(null);
        this.mainFrame.setTag(null);
        this.mboundView0 = (jp.melrovio.hibiki.databinding.LayoutLoadingProgressBinding) bindings[7];
        // Registers each included binding as a child of this one. That is why invalidateAll,
        // hasPendingBindings, setLifecycleOwner and executeBindings all forward to mboundView0,
        // passwordRemainderLayout and userRegisterLayout.
        setContainedBinding(this.mboundView0);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        setContainedBinding(this.passwordRemainderLayout);
        this.passwordText.setTag(null);
        this.submitButton.setTag(null);
        setContainedBinding(this.userRegisterLayout);
        setRootTag(root);
        // listeners
        mCallback1 = new jp.melrovio.hibiki.generated.callback.OnClickListener(this, 1);
        // Sets bit 0x40, so the first executeBindings reads every value and also does the one-time
        // listener and title setup.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. This is still complete, because each read mask (0x61,
                // 0x62, 0x70) includes 0x40. For example, with dirtyFlags 0x40 all three LiveData
                // values are read and every view is set.
                mDirtyFlags = 0x40L;
        }
        // Marks the children dirty as well, so they also redo all their bindings on the next pass.
        userRegisterLayout.invalidateAll();
        passwordRemainderLayout.invalidateAll();
        mboundView0.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reports work pending if any of this binding's bits are set or if any child still has
            // changes to apply.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (userRegisterLayout.hasPendingBindings()) {
            return true;
        }
        if (passwordRemainderLayout.hasPendingBindings()) {
            return true;
        }
        if (mboundView0.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 10 is the viewModel variable id; setViewModel notifies the same id. Any other id returns
        // false so the caller knows the variable is not in this layout.
        if (10 == variableId) {
            setViewModel((jp.melrovio.hibiki.feature.login.LoginViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable jp.melrovio.hibiki.feature.login.LoginViewModel ViewModel) {
        // Bit 0x20 is part of each of the masks 0x61, 0x62 and 0x70. Each LiveData is therefore
        // re-read from the new view model and re-registered. Passing null clears both text fields
        // and sets progress to false.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // The LiveData observers from updateLiveDataRegistration need a lifecycle owner to deliver
        // updates. The children get the same owner so their own LiveData bindings work too.
        super.setLifecycleOwner(lifecycleOwner);
        userRegisterLayout.setLifecycleOwner(lifecycleOwner);
        passwordRemainderLayout.setLifecycleOwner(lifecycleOwner);
        mboundView0.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot a source was registered under: 0 progress, 1 email, 4 password,
        // and 2 and 3 for the included rows. Each handler sets its bit only when fieldId is
        // BR._all and returns true so a rebind follows. Any other id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelProgress((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelEmail((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeUserRegisterLayout((jp.melrovio.hibiki.databinding.ItemSettingsListBinding) object, fieldId);
            case 3 :
                return onChangePasswordRemainderLayout((jp.melrovio.hibiki.databinding.ItemSettingsListBinding) object, fieldId);
            case 4 :
                return onChangeViewModelPassword((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelProgress(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelProgress, int fieldId) {
        if (fieldId == jp.melrovio.hibiki.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelEmail(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelEmail, int fieldId) {
        if (fieldId == jp.melrovio.hibiki.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeUserRegisterLayout(jp.melrovio.hibiki.databinding.ItemSettingsListBinding UserRegisterLayout, int fieldId) {
        if (fieldId == jp.melrovio.hibiki.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePasswordRemainderLayout(jp.melrovio.hibiki.databinding.ItemSettingsListBinding PasswordRemainderLayout, int fieldId) {
        if (fieldId == jp.melrovio.hibiki.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPassword(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelPassword, int fieldId) {
        if (fieldId == jp.melrovio.hibiki.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The bits are copied and cleared under the lock. A change that arrives during binding
        // then sets fresh bits and schedules another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        jp.melrovio.hibiki.feature.login.LoginViewModel viewModel = mViewModel;
        java.lang.String viewModelEmailValue = null;
        boolean viewModelProgressGetValue = false;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelProgress = null;
        java.lang.String viewModelPasswordValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelEmail = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPassword = null;

        // 0x73 combines progress, email, password, viewModel and init. If any of them is set, at
        // least one LiveData has to be read.
        if ((dirtyFlags & 0x73L) != 0) {



                // 0x61 = progress 0x1 | viewModel 0x20 | init 0x40. For example, with dirtyFlags
                // 0x1 only this branch runs (0x62 and 0x70 both test false), so only the overlay
                // is updated.
                if ((dirtyFlags & 0x61L) != 0) {

                        // read viewModel.progress
                        viewModelProgress = null;
                        if (viewModel != null) {
                            // read viewModel.progress
                            viewModelProgress = viewModel.getProgress();
                        }
                        // Observes this LiveData under slot 0 and drops any earlier one, so a
                        // swapped view model's progress is watched instead of the old one. A null
                        // LiveData just unregisters the slot.
                        updateLiveDataRegistration(0, viewModelProgress);


                        if (viewModelProgress != null) {
                            // read viewModel.progress.value
                            viewModelProgressGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelProgress.getValue());
                        }
                }
                // 0x62 = email 0x2 | viewModel 0x20 | init 0x40. The same mask guards setText
                // below, so the text is only set when it was actually read here.
                if ((dirtyFlags & 0x62L) != 0) {

                        // read viewModel.email
                        viewModelEmail = null;
                        if (viewModel != null) {
                            // read viewModel.email
                            viewModelEmail = viewModel.getEmail();
                        }
                        updateLiveDataRegistration(1, viewModelEmail);


                        if (viewModelEmail != null) {
                            // read viewModel.email.value
                            viewModelEmailValue = viewModelEmail.getValue();
                        }
                }
                // 0x70 = password 0x10 | viewModel 0x20 | init 0x40.
                if ((dirtyFlags & 0x70L) != 0) {

                        // read viewModel.password
                        viewModelPassword = null;
                        if (viewModel != null) {
                            // read viewModel.password
                            viewModelPassword = viewModel.getPassword();
                        }
                        updateLiveDataRegistration(4, viewModelPassword);


                        if (viewModelPassword != null) {
                            // read viewModel.password.value
                            viewModelPasswordValue = viewModelPassword.getValue();
                        }
                }
        }
        if ((dirtyFlags & 0x62L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.emailText, viewModelEmailValue);
        }
        // Bit 0x40 is set only by invalidateAll and by the all-ones starting value. The text
        // watchers, click listener and row titles are therefore set once per full invalidation,
        // not on every change.
        if ((dirtyFlags & 0x40L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.emailText, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, emailTextandroidTextAttrChanged);
            this.passwordRemainderLayout.setTitle(getRoot().getResources().getString(jp.melrovio.hibiki.R.string.login_password_remainder_title));
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.passwordText, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, passwordTextandroidTextAttrChanged);
            this.submitButton.setOnClickListener(mCallback1);
            this.userRegisterLayout.setTitle(getRoot().getResources().getString(jp.melrovio.hibiki.R.string.login_user_register_title));
        }
        if ((dirtyFlags & 0x61L) != 0) {

            this.mboundView0.setProgress(viewModelProgressGetValue);
        }
        if ((dirtyFlags & 0x70L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.passwordText, viewModelPasswordValue);
        }
        // The children run after this binding's own updates, so the progress and titles set above
        // are applied in the same pass.
        executeBindingsOn(userRegisterLayout);
        executeBindingsOn(passwordRemainderLayout);
        executeBindingsOn(mboundView0);
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        jp.melrovio.hibiki.feature.login.LoginViewModel viewModel = mViewModel;



        // sourceId is not checked, since mCallback1 is the only click callback. A click before a
        // view model is set does nothing.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {


            viewModel.submit();
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.progress
        flag 1 (0x2L): viewModel.email
        flag 2 (0x4L): userRegisterLayout
        flag 3 (0x8L): passwordRemainderLayout
        flag 4 (0x10L): viewModel.password
        flag 5 (0x20L): viewModel
        flag 6 (0x40L): null
    flag mapping end*/
}
