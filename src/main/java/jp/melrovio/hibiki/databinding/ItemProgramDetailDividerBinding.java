package jp.melrovio.hibiki.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.melrovio.hibiki.R;

/**
 * Binding for R.layout.item_program_detail_divider. The layout has no views with ids, so it
 * exposes no fields.
 */
@SuppressWarnings("unchecked")
public abstract class ItemProgramDetailDividerBinding extends ViewDataBinding {
  /**
   * The local field count is passed through unchanged. The subclass passes 0 because nothing is
   * observed.
   */
  protected ItemProgramDetailDividerBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * Resolves the default DataBindingComponent before delegating, so both overloads behave the same
   * when the defaults are used.
   */
  @NonNull
  public static ItemProgramDetailDividerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.item_program_detail_divider, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ItemProgramDetailDividerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The returned object is the layout's concrete binding cast to this type. A layout mismatch
    // fails here at runtime.
    return (ItemProgramDetailDividerBinding)inflateInternal(inflater, R.layout.item_program_detail_divider, root, attachToRoot, component);
  }

  /**
   * Inflates detached, so the divider gets no layout params from a parent until it is attached.
   */
  @NonNull
  public static ItemProgramDetailDividerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.item_program_detail_divider, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ItemProgramDetailDividerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (ItemProgramDetailDividerBinding)inflateInternal(inflater, R.layout.item_program_detail_divider, null, false, component);
  }

  /**
   * The view must be the root of item_program_detail_divider.
   */
  public static ItemProgramDetailDividerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static ItemProgramDetailDividerBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ItemProgramDetailDividerBinding)bind(component, view, R.layout.item_program_detail_divider);
  }
}
