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

/**
 * Base type for the selector name item layout. It exposes the name text view as a non-null field
 * fixed at construction.
 */
@SuppressWarnings("unchecked")
public abstract class ItemSelectorNameBinding extends ViewDataBinding {
  @NonNull
  public final TextView nameText;

  protected ItemSelectorNameBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView nameText) {
    // The subclass passes 0 here because it watches no observable fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.nameText = nameText;
  }

  @NonNull
  public static ItemSelectorNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component from DataBindingUtil, which stays null unless one has been
    // set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.item_selector_name, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ItemSelectorNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemSelectorNameBinding>inflateInternal(inflater, R.layout.item_selector_name, root, attachToRoot, component);
  }

  @NonNull
  public static ItemSelectorNameBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the caller places the root view and supplies
    // its layout params.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.item_selector_name, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ItemSelectorNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false always yields a detached root.
    return ViewDataBinding.<ItemSelectorNameBinding>inflateInternal(inflater, R.layout.item_selector_name, null, false, component);
  }

  public static ItemSelectorNameBinding bind(@NonNull View view) {
    // Attaches a binding to a view that was already inflated, using the default component.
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
  public static ItemSelectorNameBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having been inflated from item_selector_name, since the layout
    // id picks the binding class.
    return (ItemSelectorNameBinding)bind(component, view, R.layout.item_selector_name);
  }
}
