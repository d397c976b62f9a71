/*
 * Gives typed access to the programDescription TextView of the item_program_detail_program_detail
 * layout. Instances come from inflating that layout or from binding a view made from it; each
 * static method ends in a ViewDataBinding helper with R.layout.item_program_detail_program_detail,
 * and the versions without a component pass DataBindingUtil's default.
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

public abstract class ItemProgramDetailProgramDetailBinding extends ViewDataBinding {
  @NonNull
  public final TextView programDescription;

  /**
   * Keeps the TextView supplied by the subclass in a final field, so it is never looked up again.
   */
  protected ItemProgramDetailProgramDetailBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView programDescription) {
    super(_bindingComponent, _root, _localFieldCount);
    this.programDescription = programDescription;
  }

  @NonNull
  public static ItemProgramDetailProgramDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemProgramDetailProgramDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The returned object is the library's concrete binding for this layout, typed as this
    // abstract class.
    return ViewDataBinding.<ItemProgramDetailProgramDetailBinding>inflateInternal(inflater, R.layout.item_program_detail_program_detail, root, attachToRoot, component);
  }

  @NonNull
  public static ItemProgramDetailProgramDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemProgramDetailProgramDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given and nothing is attached, so layout parameters from a parent are not
    // applied and the caller must place the root view.
    return ViewDataBinding.<ItemProgramDetailProgramDetailBinding>inflateInternal(inflater, R.layout.item_program_detail_program_detail, null, false, component);
  }

  public static ItemProgramDetailProgramDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemProgramDetailProgramDetailBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ItemProgramDetailProgramDetailBinding)bind(component, view, R.layout.item_program_detail_program_detail);
  }
}
