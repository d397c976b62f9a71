/*
 * Wraps the item_program_detail_no_item layout, exposing a single view, noItemText. The static
 * inflate methods create the layout and the bind methods wrap a view already made from it; all of
 * them pass through to ViewDataBinding with that layout id, and the short forms just supply
 * DataBindingUtil's default component.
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

public abstract class ItemProgramDetailNoItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView noItemText;

  /**
   * The caller passes the TextView found in the inflated root; it is kept in a final field for the
   * binding's lifetime.
   */
  protected ItemProgramDetailNoItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView noItemText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.noItemText = noItemText;
  }

  @NonNull
  public static ItemProgramDetailNoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemProgramDetailNoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemProgramDetailNoItemBinding>inflateInternal(inflater, R.layout.item_program_detail_no_item, root, attachToRoot, component);
  }

  @NonNull
  public static ItemProgramDetailNoItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the caller must add binding.getRoot() to a
    // container itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemProgramDetailNoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemProgramDetailNoItemBinding>inflateInternal(inflater, R.layout.item_program_detail_no_item, null, false, component);
  }

  /**
   * The view must come from item_program_detail_no_item, because the library looks up the binding
   * by that layout id and the result is cast to this type.
   */
  public static ItemProgramDetailNoItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemProgramDetailNoItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemProgramDetailNoItemBinding)bind(component, view, R.layout.item_program_detail_no_item);
  }
}
