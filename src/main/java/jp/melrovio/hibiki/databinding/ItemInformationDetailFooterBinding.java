/*
 * Binding type for the information detail footer layout, which exposes no child views, only the
 * root that ViewDataBinding keeps. It adds the static inflate and bind entry points. Those without
 * a component supply DataBindingUtil's default and delegate to the overloads that take one, which
 * inflate R.layout.item_information_detail_footer or bind an existing view of it.
 */
package jp.melrovio.hibiki.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.melrovio.hibiki.R;

@SuppressWarnings("unchecked")
public abstract class ItemInformationDetailFooterBinding extends ViewDataBinding {
  /**
   * No view arguments: only the binding component, root and local field count reach
   * ViewDataBinding.
   */
  protected ItemInformationDetailFooterBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ItemInformationDetailFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemInformationDetailFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Returns the binding, never the parent, even when attachToRoot is true.
    return ViewDataBinding.<ItemInformationDetailFooterBinding>inflateInternal(inflater, R.layout.item_information_detail_footer, root, attachToRoot, component);
  }

  @NonNull
  public static ItemInformationDetailFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemInformationDetailFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemInformationDetailFooterBinding>inflateInternal(inflater, R.layout.item_information_detail_footer, null, false, component);
  }

  public static ItemInformationDetailFooterBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemInformationDetailFooterBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast fails for a view not inflated from the footer layout.
    return (ItemInformationDetailFooterBinding)bind(component, view, R.layout.item_information_detail_footer);
  }
}
