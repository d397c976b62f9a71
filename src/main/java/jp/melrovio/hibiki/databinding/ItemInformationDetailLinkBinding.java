/*
 * Typed access to two views of the information detail link layout: informationButton, a plain
 * View, and informationButtonArea, a LinearLayout. Static factories create the binding. The
 * overloads without a component take DataBindingUtil's default and forward, so every path ends in
 * inflateInternal or bind with R.layout.item_information_detail_link.
 */
package jp.melrovio.hibiki.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.melrovio.hibiki.R;

@SuppressWarnings("unchecked")
public abstract class ItemInformationDetailLinkBinding extends ViewDataBinding {
  /**
   * Declared as a plain View, so callers need a cast for widget-specific calls.
   */
  @NonNull
  public final View informationButton;

  @NonNull
  public final LinearLayout informationButtonArea;

  /**
   * Both views come in from a subclass and stay fixed once stored.
   */
  protected ItemInformationDetailLinkBinding(Object _bindingComponent, View _root,
      int _localFieldCount, View informationButton, LinearLayout informationButtonArea) {
    super(_bindingComponent, _root, _localFieldCount);
    this.informationButton = informationButton;
    this.informationButtonArea = informationButtonArea;
  }

  @NonNull
  public static ItemInformationDetailLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemInformationDetailLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemInformationDetailLinkBinding>inflateInternal(inflater, R.layout.item_information_detail_link, root, attachToRoot, component);
  }

  @NonNull
  public static ItemInformationDetailLinkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemInformationDetailLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflated with no parent and not attached; the caller places the returned root.
    return ViewDataBinding.<ItemInformationDetailLinkBinding>inflateInternal(inflater, R.layout.item_information_detail_link, null, false, component);
  }

  public static ItemInformationDetailLinkBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemInformationDetailLinkBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast fails for a view from any other layout.
    return (ItemInformationDetailLinkBinding)bind(component, view, R.layout.item_information_detail_link);
  }
}
