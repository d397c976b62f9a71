/*
 * Binds the settings screen to a SettingsViewModel, showing either the logged-in or the
 * not-logged-in layout, plus the login info text, the app version and the title of an included
 * list item. Two LiveData values and the include are observed as local fields 0 to 2, each marking
 * a bit in mDirtyFlags. setViewModel marks 0x8 and invalidateAll marks 0x10, and both bits are in
 * every read mask. executeBindings snapshots the bits, re-reads the affected values, writes them
 * to the views, then runs the include's bindings.
 */
package jp.melrovio.hibiki.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import jp.melrovio.hibiki.R;
import jp.melrovio.hibiki.feature.settings.SettingsViewModel;

public class FragmentSettingsBindingImpl extends FragmentSettingsBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // The not-logged-in layout at index 2 hosts the item_settings_list include, bound at index
        // 6; the three views with ids take 7 to 9, for 10 slots in all.
        sIncludes = new ViewDataBinding.IncludedLayouts(10);
        sIncludes.setIncludes(2, new String[]{"item_settings_list"}, new int[]{6}, new int[]{R.layout.item_settings_list});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.login_info_layout, 7);
        sViewsWithIds.put(R.id.logout_button, 8);
        sViewsWithIds.put(R.id.list, 9);
    }

    // views
    private final android.widget.FrameLayout mboundView0;
    private final android.widget.LinearLayout mboundView1;
    // one bit per observed field; 0x8 is the view model, 0x10 the initial bind
    private long mDirtyFlags = -1L;

    public FragmentSettingsBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private FragmentSettingsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 observable local fields: loginInfoText, loggedIn and the include, matching the ids in
        // onFieldChange.
        super(bindingComponent, root, 3
                , (android.widget.TextView) bindings[5]
                , (androidx.recyclerview.widget.RecyclerView) bindings[9]
                , (android.widget.LinearLayout) bindings[3]
                , (android.widget.FrameLayout) bindings[7]
                , (android.widget.TextView) bindings[4]
                , (jp.melrovio.hibiki.databinding.ItemSettingsListBinding) bindings[6]
                , (com.google.android.material.button.MaterialButton) bindings[8]
                , (android.widget.LinearLayout) bindings[2]
        );
        this.appVersionText.setTag(null);
        this.loggedInLayout.setTag(null);
        this.loginInfoText.setTag(null);
        setContainedBinding(this.loginSelectorItem);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.notLoggedInLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * 0x10 is in every mask tested in executeBindings, so this bit alone re-reads all values; it
     * is also the only bit that sets the include's title.
     */
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x10L;
        }
        loginSelectorItem.invalidateAll();
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (loginSelectorItem.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {

            case 10:
                setViewModel((SettingsViewModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    /**
     * 0x8 re-reads loginInfoText, loggedIn and appVersion, but the include's title keeps the value
     * set on the initial bind.
     */
    public void setViewModel(SettingsViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        loginSelectorItem.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Ids match the updateLiveDataRegistration calls and the include's registration; only
        // field id 0, a whole-value change, sets a bit.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelLoginInfoText((LiveData<String>) object, fieldId);
            case 1:
                return onChangeViewModelLoggedIn((LiveData<Boolean>) object, fieldId);
            case 2:
                return onChangeLoginSelectorItem((ItemSettingsListBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelLoginInfoText(LiveData<String> viewModelLoginInfoText, int fieldId) {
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

    private boolean onChangeViewModelLoggedIn(LiveData<Boolean> viewModelLoggedIn, int fieldId) {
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

    private boolean onChangeLoginSelectorItem(ItemSettingsListBinding loginSelectorItem, int fieldId) {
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

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so changes arriving mid-pass set new bits and
        // schedule another pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        LiveData<String> viewModelLoginInfoText = null;
        String viewModelLoginInfoTextGet = null;
        SettingsViewModel viewModel = mViewModel;
        LiveData<Boolean> viewModelLoggedIn = null;
        java.lang.Boolean viewModelLoggedInGet = null;
        boolean viewModelLoggedInGetBoolean = false;
        int viewModelLoggedInViewVISIBLEViewGONE = 0;
        java.lang.String viewModelAppVersion = null;
        int viewModelLoggedInViewGONEViewVISIBLE = 0;

        if (((dirtyFlags & 0x1bL) != 0)) {


            if (((dirtyFlags & 0x19L) != 0)) {

                if (viewModel != null) {
                    // read viewModel.loginInfoText
                    viewModelLoginInfoText = viewModel.getLoginInfoText();
                }
                updateLiveDataRegistration(0, viewModelLoginInfoText);


                if (viewModelLoginInfoText != null) {
                    // read viewModel.loginInfoText.getValue()
                    viewModelLoginInfoTextGet = viewModelLoginInfoText.getValue();
                }
            }
            // Both visibilities come from one unboxed value, so exactly one of the two layouts is
            // VISIBLE. A null loggedIn unboxes to false, giving loggedInLayout GONE and
            // notLoggedInLayout VISIBLE.
            if (((dirtyFlags & 0x1aL) != 0)) {

                if (viewModel != null) {
                    // read viewModel.loggedIn
                    viewModelLoggedIn = viewModel.getLoggedIn();
                }
                updateLiveDataRegistration(1, viewModelLoggedIn);


                if (viewModelLoggedIn != null) {
                    // read viewModel.loggedIn.getValue()
                    viewModelLoggedInGet = viewModelLoggedIn.getValue();
                }
                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.loggedIn.getValue())
                viewModelLoggedInGetBoolean = androidx.databinding.ViewDataBinding.safeUnbox(viewModelLoggedInGet);
                if ((dirtyFlags & 0x1aL) != 0) {
                    if (viewModelLoggedInGetBoolean) {
                        dirtyFlags |= 0x140L;
                    } else {
                        dirtyFlags |= 0xa0L;
                    }
                }


                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModelLoggedInGet) ? View.VISIBLE : View.GONE
                viewModelLoggedInViewVISIBLEViewGONE = ((viewModelLoggedInGetBoolean) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModelLoggedInGet) ? View.GONE : View.VISIBLE
                viewModelLoggedInViewGONEViewVISIBLE = ((viewModelLoggedInGetBoolean) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
            // appVersion is a plain getter rather than LiveData, so it is read only when bit 0x8
            // or 0x10 is set.
            if (((dirtyFlags & 0x18L) != 0)) {

                if (viewModel != null) {
                    // read viewModel.appVersion
                    viewModelAppVersion = viewModel.getAppVersion();
                }
            }
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            this.loggedInLayout.setVisibility(viewModelLoggedInViewVISIBLEViewGONE);
            this.notLoggedInLayout.setVisibility(viewModelLoggedInViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x18L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.appVersionText, viewModelAppVersion);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.loginInfoText, viewModelLoginInfoTextGet);
        }
        if ((dirtyFlags & 0x10L) != 0) {

            // The title is a fixed string resource set only on the initial bind; the include
            // applies it when executeBindingsOn runs below.
            this.loginSelectorItem.setTitle(getRoot().getResources().getString(R.string.settings_login_title));
        }
        executeBindingsOn(loginSelectorItem);
    }
}
