/*
 * Binds a user registration form layout to a UserRegisterViewModel. The email, name and password
 * fields are two-way bound to MutableLiveData. Four included rows show LiveData text or an enabled
 * state, two more show only titles, and the submit button calls submit on the view model. Each
 * source of change (the view model, each observed LiveData, each included child binding) sets its
 * own bit in mDirtyFlags under the instance lock, and requestRebind later leads to
 * executeBindings, which takes and clears the bits and updates only the views whose bits are set.
 * Bit 0x4000, set by invalidateAll, marks a full pass that also installs titles, text watchers and
 * the click listener. Child bindings are invalidated, given the lifecycle owner and executed
 * together with this one.
 */
package jp.melrovio.hibiki.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import jp.melrovio.hibiki.generated.callback.OnClickListener;

public class FragmentUserRegisterBindingImpl extends FragmentUserRegisterBinding implements OnClickListener.Listener {

    /**
     * Describes the six layouts included inside the LinearLayout at binding slot 1, which fill
     * slots 6 through 11; the size 14 matches the slot count that the public constructor passes to
     * mapBindings.
     */
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps ids of views that carry no expression to slots 12 and 13, so mapBindings puts the
     * scroll view and focus layout where the private constructor reads them.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(14);
        sIncludes.setIncludes(1, 
            new String[] {"item_settings_status_text", "item_settings_status_text", "item_settings_status_text", "item_settings_status_switch", "item_settings_list", "item_settings_list"},
            new int[] {6, 7, 8, 9, 10, 11},
            new int[] {jp.melrovio.hibiki.R.layout.item_settings_status_text, jp.melrovio.hibiki.R.layout.item_settings_status_text, jp.melrovio.hibiki.R.layout.item_settings_status_text, jp.melrovio.hibiki.R.layout.item_settings_status_switch, jp.melrovio.hibiki.R.layout.item_settings_list, jp.melrovio.hibiki.R.layout.item_settings_list});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(jp.melrovio.hibiki.R.id.scroll_view, 12);
        sViewsWithIds.put(jp.melrovio.hibiki.R.id.focus_layout, 13);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    /**
     * The FrameLayout at slot 0 and this LinearLayout at slot 1 carry no expressions; they are
     * kept only so the constructor can clear their tags.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener emailTextandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Called by the text watcher that executeBindings installs on emailText, so this is the
        // view-to-model half of the two-way binding: it copies the current text into
        // viewModel.email.
        @Override
        public void onChange() {
            // Inverse of viewModel.email.getValue()
            //         is viewModel.email.setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(emailText);
            // localize variables for thread safety
            // viewModel
            jp.melrovio.hibiki.feature.userregister.UserRegisterViewModel viewModel = mViewModel;
            // viewModel.email
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelEmail1 = null;

            // With no view model yet, or a null email LiveData, the typed text is not stored
            // anywhere but the EditText.
            if (viewModel != null) {
                viewModelEmail1 = viewModel.getEmail();
                if (viewModelEmail1 != null) {
                    // setValue makes the observer call onChangeViewModelEmail, which sets bit 0x40
                    // and leads to setText on emailText; since the text there already matches,
                    // TextViewBindingAdapter.setText returns early and the cycle stops.
                    viewModelEmail1.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    private androidx.databinding.InverseBindingListener nameTextandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Same pattern as the email listener, for nameText and viewModel.name.
        @Override
        public void onChange() {
            // Inverse of viewModel.name.getValue()
            //         is viewModel.name.setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(nameText);
            // localize variables for thread safety
            // viewModel
            jp.melrovio.hibiki.feature.userregister.UserRegisterViewModel viewModel = mViewModel;
            // viewModel.name
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelName1 = null;

            // A missing view model or null name LiveData drops the update.
            if (viewModel != null) {
                viewModelName1 = viewModel.getName();
                if (viewModelName1 != null) {
                    viewModelName1.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    private androidx.databinding.InverseBindingListener passwordTextandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Same pattern for passwordText and viewModel.password; the echo back through bit 0x1000
        // ends the same way.
        @Override
        public void onChange() {
            // Inverse of viewModel.password.getValue()
            //         is viewModel.password.setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(passwordText);
            // localize variables for thread safety
            // viewModel
            jp.melrovio.hibiki.feature.userregister.UserRegisterViewModel viewModel = mViewModel;
            // viewModel.password
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPassword1 = null;

            if (viewModel != null) {
                viewModelPassword1 = viewModel.getPassword();
                // Null password LiveData means the typed password stays only in the view.
                if (viewModelPassword1 != null) {
                    viewModelPassword1.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };

    // OnClickListener
    private final android.view.View.OnClickListener mCallback2;

    /**
     * mapBindings walks the inflated tree once, using layout tags, sIncludes and sViewsWithIds,
     * and fills a 14-slot array that the private constructor then casts slot by slot.
     */
    public FragmentUserRegisterBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private FragmentUserRegisterBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 13 is the number of local observable ids, 0 to 12, that onFieldChange handles. Arguments
        // follow the superclass constructor's order, not slot order; for example, slot 7 (the
        // birth row) is passed first and slot 6 (the gender row) fourth.
        super(bindingComponent, root, 13
            , (jp.melrovio.hibiki.databinding.ItemSettingsStatusTextBinding) bindings[7]
            , (android.widget.EditText) bindings[2]
            , (android.widget.FrameLayout) bindings[13]
            , (jp.melrovio.hibiki.databinding.ItemSettingsStatusTextBinding) bindings[6]
            , (jp.melrovio.hibiki.databinding.ItemSettingsStatusSwitchBinding) bindings[9]
            , (jp.melrovio.hibiki.databinding.ItemSettingsListBinding) bindings[11]
            , (android.widget.EditText) bindings[3]
            , (android.widget.EditText) bindings[4]
            , (jp.melrovio.hibiki.databinding.ItemSettingsStatusTextBinding) bindings[8]
            , (androidx.core.widget.NestedScrollView) bindings[12]
            , (com.google.android.material.button.MaterialButton) bindings[5]
            , (jp.melrovio.hibiki.databinding.ItemSettingsListBinding) bindings[10]
            );
        // setContainedBinding makes this binding the container of each included binding, so a
        // rebind requested by a child is routed through this binding.
        setContainedBinding(this.birthLayout);
        // The tags were only needed by mapBindings to find these views; clearing them leaves each
        // view's tag free.
        this.emailText.setTag(null);
        setContainedBinding(this.genderLayout);
        setContainedBinding(this.mailCheckLayout);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        setContainedBinding(this.memberTermLayout);
        this.nameText.setTag(null);
        this.passwordText.setTag(null);
        setContainedBinding(this.prefectureLayout);
        this.submitButton.setTag(null);
        setContainedBinding(this.termLayout);
        // Stores this binding on the root view so a later lookup of the binding for that view
        // returns this instance.
        setRootTag(root);
        // listeners
        mCallback2 = new OnClickListener(this, 1);
        // Must come last: the first pass it schedules attaches mCallback2 to the submit button, so
        // the callback has to exist already. It also replaces the initial -1 flags, which have
        // every bit set, with 0x4000.
        invalidateAll();
    }

    /**
     * Assigns 0x4000 rather than OR-ing it in. Every mask in executeBindings contains 0x4000
     * (0x6004, 0x7000, 0x7d4c and the rest), so this one bit forces every view update as well as
     * the one-time setup block.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4000L;
        }
        // Children are invalidated before requestRebind, so their own full pass runs when
        // executeBindingsOn reaches them.
        genderLayout.invalidateAll();
        birthLayout.invalidateAll();
        prefectureLayout.invalidateAll();
        mailCheckLayout.invalidateAll();
        termLayout.invalidateAll();
        memberTermLayout.invalidateAll();
        requestRebind();
    }

    /**
     * True if this binding or any of the six included bindings has work left. Only the binding's
     * own flags are read under the lock; the children are asked outside it.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (genderLayout.hasPendingBindings()) {
            return true;
        }
        if (birthLayout.hasPendingBindings()) {
            return true;
        }
        if (prefectureLayout.hasPendingBindings()) {
            return true;
        }
        if (mailCheckLayout.hasPendingBindings()) {
            return true;
        }
        if (termLayout.hasPendingBindings()) {
            return true;
        }
        if (memberTermLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Only variable id 10, the view model, belongs to this layout; any other id returns false so
     * the caller knows it was not applied. A value of another type fails in the cast with
     * ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (10 == variableId) {
            setViewModel((jp.melrovio.hibiki.feature.userregister.UserRegisterViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Sets bit 0x2000, which is part of every view-model mask in executeBindings, so every
     * LiveData getter is read again and re-registered against the new model. A null model is
     * accepted; all LiveData values then read as null.
     */
    @Override
    public void setViewModel(@Nullable jp.melrovio.hibiki.feature.userregister.UserRegisterViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2000L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    /**
     * The owner is handed to each included binding too; without an owner, LiveData values are
     * still read during a pass, but later changes are not observed.
     */
    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        genderLayout.setLifecycleOwner(lifecycleOwner);
        birthLayout.setLifecycleOwner(lifecycleOwner);
        prefectureLayout.setLifecycleOwner(lifecycleOwner);
        mailCheckLayout.setLifecycleOwner(lifecycleOwner);
        termLayout.setLifecycleOwner(lifecycleOwner);
        memberTermLayout.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * localFieldId is the id used when registering: 2, 3, 6, 8, 10, 11 and 12 are the view model's
     * LiveData fields, and the others are the included layouts. Each handler sets one bit; for
     * example, id 6 (email) sets 0x40. Returning true asks for a rebind, and unknown ids return
     * false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeGenderLayout((jp.melrovio.hibiki.databinding.ItemSettingsStatusTextBinding) object, fieldId);
            case 1 :
                return onChangeBirthLayout((jp.melrovio.hibiki.databinding.ItemSettingsStatusTextBinding) object, fieldId);
            case 2 :
                return onChangeViewModelGenderText((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelBirthText((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeMailCheckLayout((jp.melrovio.hibiki.databinding.ItemSettingsStatusSwitchBinding) object, fieldId);
            case 5 :
                return onChangePrefectureLayout((jp.melrovio.hibiki.databinding.ItemSettingsStatusTextBinding) object, fieldId);
            case 6 :
                return onChangeViewModelEmail((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 7 :
                return onChangeMemberTermLayout((jp.melrovio.hibiki.databinding.ItemSettingsListBinding) object, fieldId);
            case 8 :
                return onChangeViewModelPrefectureText((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 9 :
                return onChangeTermLayout((jp.melrovio.hibiki.databinding.ItemSettingsListBinding) object, fieldId);
            case 10 :
                return onChangeViewModelMailCheckEnabled((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 11 :
                return onChangeViewModelName((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 12 :
                return onChangeViewModelPassword((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * Each onChange handler reacts only to fieldId 0, meaning the whole object changed, and
     * ignores any narrower property id.
     */
    private boolean onChangeGenderLayout(jp.melrovio.hibiki.databinding.ItemSettingsStatusTextBinding GenderLayout, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // 0x1 is in none of the masks in executeBindings, so a pass caused only by
                    // this bit updates none of this binding's views and just executes the child
                    // bindings at the end.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeBirthLayout(jp.melrovio.hibiki.databinding.ItemSettingsStatusTextBinding BirthLayout, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Example: a new genderText value sets 0x4; the next pass matches mask 0x6004, reads the value
     * and passes it to genderLayout.setStatus.
     */
    private boolean onChangeViewModelGenderText(androidx.lifecycle.LiveData<java.lang.String> ViewModelGenderText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelBirthText(androidx.lifecycle.LiveData<java.lang.String> ViewModelBirthText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMailCheckLayout(jp.melrovio.hibiki.databinding.ItemSettingsStatusSwitchBinding MailCheckLayout, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePrefectureLayout(jp.melrovio.hibiki.databinding.ItemSettingsStatusTextBinding PrefectureLayout, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelEmail(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelEmail, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMemberTermLayout(jp.melrovio.hibiki.databinding.ItemSettingsListBinding MemberTermLayout, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPrefectureText(androidx.lifecycle.LiveData<java.lang.String> ViewModelPrefectureText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTermLayout(jp.melrovio.hibiki.databinding.ItemSettingsListBinding TermLayout, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets 0x400, which leads to setEnabled on mailCheckLayout with the unboxed value.
     */
    private boolean onChangeViewModelMailCheckEnabled(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelMailCheckEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelName(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelName, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets 0x1000, which matches mask 0x7000 (0x4000 | 0x2000 | 0x1000) and rewrites passwordText.
     */
    private boolean onChangeViewModelPassword(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelPassword, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Applies pending changes: it reads LiveData values selected by the dirty bits, writes them
     * into the views and child bindings, then runs the children.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and cleared under the lock, so a change that arrives during the pass
        // sets a fresh bit for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelGenderTextGetValue = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelBirthText = null;
        java.lang.String viewModelEmailGetValue = null;
        java.lang.String viewModelPrefectureTextGetValue = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelGenderText = null;
        java.lang.String viewModelBirthTextGetValue = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelMailCheckEnabled = null;
        // Reading mViewModel once into a local keeps a single pass from mixing two models if
        // setViewModel runs in between.
        jp.melrovio.hibiki.feature.userregister.UserRegisterViewModel viewModel = mViewModel;
        androidx.lifecycle.LiveData<java.lang.String> viewModelPrefectureText = null;
        java.lang.String viewModelPasswordGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelEmail = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelName = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPassword = null;
        java.lang.String viewModelNameGetValue = null;
        java.lang.Boolean viewModelMailCheckEnabledGetValue = null;
        boolean safeUnboxViewModelMailCheckEnabledGetValue = false;

        // 0x7d4c is the union of all seven LiveData bits with 0x2000 and 0x4000; if only
        // child-layout bits are set, every view-model read is skipped.
        if ((dirtyFlags & 0x7d4cL) != 0) {
            if ((dirtyFlags & 0x6004L) != 0) {
                if (viewModel != null) {
                    // read viewModel.genderText
                    viewModelGenderText = viewModel.getGenderText();
                }
                // Called even with null, so a model whose genderText is null drops the previous
                // observer; registering under id 2 is what routes later changes to
                // onChangeViewModelGenderText.
                updateLiveDataRegistration(2, viewModelGenderText);
                if (viewModelGenderText != null) {
                    // read viewModel.genderText.getValue()
                    viewModelGenderTextGetValue = viewModelGenderText.getValue();
                }
            }
            if ((dirtyFlags & 0x6008L) != 0) {
                if (viewModel != null) {
                    // read viewModel.birthText
                    viewModelBirthText = viewModel.getBirthText();
                }
                updateLiveDataRegistration(3, viewModelBirthText);
                if (viewModelBirthText != null) {
                    // read viewModel.birthText.getValue()
                    viewModelBirthTextGetValue = viewModelBirthText.getValue();
                }
            }
            if ((dirtyFlags & 0x6040L) != 0) {
                if (viewModel != null) {
                    // read viewModel.email
                    viewModelEmail = viewModel.getEmail();
                }
                updateLiveDataRegistration(6, viewModelEmail);
                if (viewModelEmail != null) {
                    // read viewModel.email.getValue()
                    viewModelEmailGetValue = viewModelEmail.getValue();
                }
            }
            if ((dirtyFlags & 0x6100L) != 0) {
                if (viewModel != null) {
                    // read viewModel.prefectureText
                    viewModelPrefectureText = viewModel.getPrefectureText();
                }
                updateLiveDataRegistration(8, viewModelPrefectureText);
                if (viewModelPrefectureText != null) {
                    // read viewModel.prefectureText.getValue()
                    viewModelPrefectureTextGetValue = viewModelPrefectureText.getValue();
                }
            }
            if ((dirtyFlags & 0x6400L) != 0) {
                if (viewModel != null) {
                    // read viewModel.mailCheckEnabled
                    viewModelMailCheckEnabled = viewModel.getMailCheckEnabled();
                }
                updateLiveDataRegistration(10, viewModelMailCheckEnabled);
                if (viewModelMailCheckEnabled != null) {
                    // read viewModel.mailCheckEnabled.getValue()
                    viewModelMailCheckEnabledGetValue = viewModelMailCheckEnabled.getValue();
                }
                // safeUnbox turns a null Boolean into false, so a missing view model or an unset
                // mailCheckEnabled yields false.
                safeUnboxViewModelMailCheckEnabledGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelMailCheckEnabledGetValue);
            }
            if ((dirtyFlags & 0x6800L) != 0) {
                if (viewModel != null) {
                    // read viewModel.name
                    viewModelName = viewModel.getName();
                }
                updateLiveDataRegistration(11, viewModelName);
                if (viewModelName != null) {
                    // read viewModel.name.getValue()
                    viewModelNameGetValue = viewModelName.getValue();
                }
            }
            // Runs on the password bit, a new view model, or a full pass.
            if ((dirtyFlags & 0x7000L) != 0) {
                if (viewModel != null) {
                    // read viewModel.password
                    viewModelPassword = viewModel.getPassword();
                }
                updateLiveDataRegistration(12, viewModelPassword);
                if (viewModelPassword != null) {
                    // read viewModel.password.getValue()
                    viewModelPasswordGetValue = viewModelPassword.getValue();
                }
            }
        }
        if ((dirtyFlags & 0x6008L) != 0) {
            this.birthLayout.setStatus(viewModelBirthTextGetValue);
        }
        // One-time setup, reached only after invalidateAll: titles come from string resources, and
        // the three text watchers feed the inverse listeners declared above.
        if ((dirtyFlags & 0x4000L) != 0) {
            this.birthLayout.setTitle(getRoot().getResources().getString(jp.melrovio.hibiki.R.string.user_register_birth_title));
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.emailText, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, emailTextandroidTextAttrChanged);
            this.genderLayout.setTitle(getRoot().getResources().getString(jp.melrovio.hibiki.R.string.user_register_gender_title));
            this.mailCheckLayout.setTitle(getRoot().getResources().getString(jp.melrovio.hibiki.R.string.user_register_mail_check_title));
            this.memberTermLayout.setTitle(getRoot().getResources().getString(jp.melrovio.hibiki.R.string.user_register_member_term_title));
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.nameText, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, nameTextandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.passwordText, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, passwordTextandroidTextAttrChanged);
            this.prefectureLayout.setTitle(getRoot().getResources().getString(jp.melrovio.hibiki.R.string.user_register_prefecture_title));
            // mCallback2 forwards clicks with source id 1 to _internalCallbackOnClick.
            this.submitButton.setOnClickListener(mCallback2);
            this.termLayout.setTitle(getRoot().getResources().getString(jp.melrovio.hibiki.R.string.user_register_term_title));
        }
        if ((dirtyFlags & 0x6040L) != 0) {
            // The watcher is already attached, so a change here echoes back through
            // emailTextandroidTextAttrChanged with the same text, and setText's equality check
            // stops the loop.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.emailText, viewModelEmailGetValue);
        }
        if ((dirtyFlags & 0x6004L) != 0) {
            this.genderLayout.setStatus(viewModelGenderTextGetValue);
        }
        if ((dirtyFlags & 0x6400L) != 0) {
            // Receives false whenever mailCheckEnabled is null, as unboxed above.
            this.mailCheckLayout.setEnabled(safeUnboxViewModelMailCheckEnabledGetValue);
        }
        if ((dirtyFlags & 0x6800L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, viewModelNameGetValue);
        }
        if ((dirtyFlags & 0x7000L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.passwordText, viewModelPasswordGetValue);
        }
        if ((dirtyFlags & 0x6100L) != 0) {
            this.prefectureLayout.setStatus(viewModelPrefectureTextGetValue);
        }
        // Children run last, after their title, status and enabled values were set above, so they
        // apply those values in this same pass.
        executeBindingsOn(genderLayout);
        executeBindingsOn(birthLayout);
        executeBindingsOn(prefectureLayout);
        executeBindingsOn(mailCheckLayout);
        executeBindingsOn(termLayout);
        executeBindingsOn(memberTermLayout);
    }

    /**
     * Only one click callback exists, id 1, so sourceId and the view are not inspected; with no
     * view model the click does nothing.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        jp.melrovio.hibiki.feature.userregister.UserRegisterViewModel viewModel = mViewModel;

        if (viewModel != null) {
            viewModel.submit();
        }
    }
    // dirty flag
    private  long mDirtyFlags = -1L;
    /* flag mapping
        flag 0 (0x1L): genderLayout
        flag 1 (0x2L): birthLayout
        flag 2 (0x4L): viewModel.genderText
        flag 3 (0x8L): viewModel.birthText
        flag 4 (0x10L): mailCheckLayout
        flag 5 (0x20L): prefectureLayout
        flag 6 (0x40L): viewModel.email
        flag 7 (0x80L): memberTermLayout
        flag 8 (0x100L): viewModel.prefectureText
        flag 9 (0x200L): termLayout
        flag 10 (0x400L): viewModel.mailCheckEnabled
        flag 11 (0x800L): viewModel.name
        flag 12 (0x1000L): viewModel.password
        flag 13 (0x2000L): viewModel
        flag 14 (0x4000L): null
    flag mapping end*/
}
