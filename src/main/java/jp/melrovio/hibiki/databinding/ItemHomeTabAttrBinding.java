/*
 * Wraps the item_home_tab_attr layout, exposing only its title TextView. Inflate and bind
 * overloads without a component supply DataBindingUtil's default and forward to the ones that take
 * it. Those either inflate the layout through inflateInternal or bind an existing view of it.
 */
package jp.melrovio.hibiki.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.melrovio.hibiki.R;

@SuppressWarnings("unchecked")
public abstract class ItemHomeTabAttrBinding extends ViewDataBinding {
  @NonNull
  public final TextView titleText;

  /**
   * The title view is found by the subclass and passed in; it cannot change after construction.
   */
  protected ItemHomeTabAttrBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
  }

  @NonNull
  public static ItemHomeTabAttrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemHomeTabAttrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated layout is added to root, yet the binding for the layout
    // itself is what comes back.
    return ViewDataBinding.<ItemHomeTabAttrBinding>inflateInternal(inflater, R.layout.item_home_tab_attr, root, attachToRoot, component);
  }

  @NonNull
  public static ItemHomeTabAttrBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemHomeTabAttrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemHomeTabAttrBinding>inflateInternal(inflater, R.layout.item_home_tab_attr, null, false, component);
  }

  public static ItemHomeTabAttrBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemHomeTabAttrBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast succeeds only for a view inflated from item_home_tab_attr.
    return (ItemHomeTabAttrBinding)bind(component, view, R.layout.item_home_tab_attr);
  }
}
