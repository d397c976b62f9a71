/*
 * Exposes the time and title TextViews of the information detail main layout through final fields.
 * Creation goes through the static inflate and bind methods. Those that omit a component pass
 * DataBindingUtil's default to the deprecated overloads, which inflate
 * R.layout.item_information_detail_main via inflateInternal or bind a view already inflated from
 * it.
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
public abstract class ItemInformationDetailMainBinding extends ViewDataBinding {
  @NonNull
  public final TextView informationTime;

  @NonNull
  public final TextView informationTitle;

  /**
   * Argument order is time then title; a subclass that swapped them would bind the wrong
   * TextViews.
   */
  protected ItemInformationDetailMainBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView informationTime, TextView informationTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.informationTime = informationTime;
    this.informationTitle = informationTitle;
  }

  @NonNull
  public static ItemInformationDetailMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemInformationDetailMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root may be null; when it is given and attachToRoot is true, the layout is added to it, but
    // this binding is still what is returned.
    return ViewDataBinding.<ItemInformationDetailMainBinding>inflateInternal(inflater, R.layout.item_information_detail_main, root, attachToRoot, component);
  }

  @NonNull
  public static ItemInformationDetailMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemInformationDetailMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemInformationDetailMainBinding>inflateInternal(inflater, R.layout.item_information_detail_main, null, false, component);
  }

  public static ItemInformationDetailMainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemInformationDetailMainBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Succeeds only for a view inflated from the main layout.
    return (ItemInformationDetailMainBinding)bind(component, view, R.layout.item_information_detail_main);
  }
}
