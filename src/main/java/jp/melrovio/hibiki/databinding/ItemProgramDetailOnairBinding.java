/*
 * Wraps the item_program_detail_onair layout and exposes one view from it, the programOnair
 * TextView. Views are obtained either by inflating the layout or by binding an existing view from
 * it; each path ends in the ViewDataBinding helpers with R.layout.item_program_detail_onair, and
 * the overloads without a component use DataBindingUtil's default one.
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

public abstract class ItemProgramDetailOnairBinding extends ViewDataBinding {
  @NonNull
  public final TextView programOnair;

  protected ItemProgramDetailOnairBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView programOnair) {
    super(_bindingComponent, _root, _localFieldCount);
    this.programOnair = programOnair;
  }

  @NonNull
  public static ItemProgramDetailOnairBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards to the four-argument overload; the result is whatever concrete binding
    // inflateInternal builds for this layout.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemProgramDetailOnairBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemProgramDetailOnairBinding>inflateInternal(inflater, R.layout.item_program_detail_onair, root, attachToRoot, component);
  }

  @NonNull
  public static ItemProgramDetailOnairBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemProgramDetailOnairBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Parent is null and attachToRoot false, so the inflated root stands alone until the caller
    // adds it to a view hierarchy.
    return ViewDataBinding.<ItemProgramDetailOnairBinding>inflateInternal(inflater, R.layout.item_program_detail_onair, null, false, component);
  }

  public static ItemProgramDetailOnairBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemProgramDetailOnairBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the library returning a binding made for this layout id.
    return (ItemProgramDetailOnairBinding)bind(component, view, R.layout.item_program_detail_onair);
  }
}
