/*
 * Binds the item_program_detail_share layout while exposing no view fields, so callers use only
 * the root view and the methods inherited from ViewDataBinding. It can be obtained by inflating
 * the layout or by binding a view already made from it; every route ends in a ViewDataBinding
 * helper with R.layout.item_program_detail_share, and the overloads without a component use
 * DataBindingUtil's default one.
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

public abstract class ItemProgramDetailShareBinding extends ViewDataBinding {
  /**
   * Has nothing of its own to store; all setup happens in the ViewDataBinding constructor.
   */
  protected ItemProgramDetailShareBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ItemProgramDetailShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemProgramDetailShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemProgramDetailShareBinding>inflateInternal(inflater, R.layout.item_program_detail_share, root, attachToRoot, component);
  }

  @NonNull
  public static ItemProgramDetailShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemProgramDetailShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemProgramDetailShareBinding>inflateInternal(inflater, R.layout.item_program_detail_share, null, false, component);
  }

  public static ItemProgramDetailShareBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemProgramDetailShareBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must have been inflated from item_program_detail_share for the library to return a
    // binding of this type.
    return (ItemProgramDetailShareBinding)bind(component, view, R.layout.item_program_detail_share);
  }
}
