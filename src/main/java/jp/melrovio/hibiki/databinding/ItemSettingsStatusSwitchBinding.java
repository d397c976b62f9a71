package jp.melrovio.hibiki.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.melrovio.hibiki.R;

/**
 * Base type for a settings row that pairs a title with a switch. The switch is exposed directly,
 * while title and enabled are bindable variables.
 */
@SuppressWarnings("unchecked")
public abstract class ItemSettingsStatusSwitchBinding extends ViewDataBinding {
  @NonNull
  public final SwitchCompat statusSwitch;

  @Bindable
  protected String mTitle;

  @Bindable
  protected boolean mEnabled;

  protected ItemSettingsStatusSwitchBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SwitchCompat statusSwitch) {
    super(_bindingComponent, _root, _localFieldCount);
    this.statusSwitch = statusSwitch;
  }

  /**
   * Implementations store the value and request a rebind. The view changes only when bindings
   * execute.
   */
  public abstract void setTitle(@Nullable String title);

  @Nullable
  public String getTitle() {
    return mTitle;
  }

  /**
   * Same contract as setTitle: the value takes effect on the next binding pass.
   */
  public abstract void setEnabled(boolean enabled);

  public boolean getEnabled() {
    // Returns the stored variable, not the switch's current state. Toggling the switch by hand
    // does not update it.
    return mEnabled;
  }

  @NonNull
  public static ItemSettingsStatusSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component from DataBindingUtil, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.item_settings_status_switch, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ItemSettingsStatusSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemSettingsStatusSwitchBinding>inflateInternal(inflater, R.layout.item_settings_status_switch, root, attachToRoot, component);
  }

  @NonNull
  public static ItemSettingsStatusSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the caller must add the root to a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.item_settings_status_switch, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ItemSettingsStatusSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and attachToRoot false always give a detached root view.
    return ViewDataBinding.<ItemSettingsStatusSwitchBinding>inflateInternal(inflater, R.layout.item_settings_status_switch, null, false, component);
  }

  public static ItemSettingsStatusSwitchBinding bind(@NonNull View view) {
    // Binds an already inflated view using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static ItemSettingsStatusSwitchBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects the binding class. The cast assumes the view comes from
    // item_settings_status_switch.
    return (ItemSettingsStatusSwitchBinding)bind(component, view, R.layout.item_settings_status_switch);
  }
}
