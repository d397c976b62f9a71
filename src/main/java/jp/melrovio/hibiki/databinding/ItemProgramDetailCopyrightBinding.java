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
public abstract class ItemProgramDetailCopyrightBinding extends ViewDataBinding {
  @NonNull
  public final TextView copyrightText;

  protected ItemProgramDetailCopyrightBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView copyrightText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.copyrightText = copyrightText;
  }

  /**
   * Delegates with the default component. attachToRoot true requires a non-null root.
   */
  @NonNull
  public static ItemProgramDetailCopyrightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.item_program_detail_copyright, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ItemProgramDetailCopyrightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast depends on item_program_detail_copyright still being mapped to this binding class.
    return (ItemProgramDetailCopyrightBinding)inflateInternal(inflater, R.layout.item_program_detail_copyright, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, the same as passing null and false to the longer overload.
   */
  @NonNull
  public static ItemProgramDetailCopyrightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.item_program_detail_copyright, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ItemProgramDetailCopyrightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (ItemProgramDetailCopyrightBinding)inflateInternal(inflater, R.layout.item_program_detail_copyright, null, false, component);
  }

  public static ItemProgramDetailCopyrightBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static ItemProgramDetailCopyrightBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ItemProgramDetailCopyrightBinding)bind(component, view, R.layout.item_program_detail_copyright);
  }
}
