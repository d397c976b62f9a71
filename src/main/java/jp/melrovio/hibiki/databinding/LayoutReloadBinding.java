package jp.melrovio.hibiki.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import jp.melrovio.hibiki.R;

/**
 * Error panel with a title, a message and a reload button. It has no bindable variables.
 */
@SuppressWarnings("unchecked")
public abstract class LayoutReloadBinding extends ViewDataBinding {
  /**
   * Final and non-null, assigned once from the mapped view array.
   */
  @NonNull
  public final TextView errorMessageText;

  @NonNull
  public final TextView errorTitleText;

  @NonNull
  public final MaterialButton reloadButton;

  /**
   * Parameters follow field-name order, not layout order. The subclass passes slot 2 (message)
   * before slot 1 (title), and swapping them compiles but shows text in the wrong view.
   */
  protected LayoutReloadBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView errorMessageText,
      TextView errorTitleText,
      MaterialButton reloadButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.errorMessageText = errorMessageText;
    this.errorTitleText = errorTitleText;
    this.reloadButton = reloadButton;
  }

  @NonNull
  public static LayoutReloadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // If attachToRoot is true, the panel is added to root on inflation.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.layout_reload, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static LayoutReloadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutReloadBinding>inflateInternal(inflater, R.layout.layout_reload, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutReloadBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.layout_reload, null, false, component)
   */
  @NonNull
  @Deprecated
  public static LayoutReloadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutReloadBinding>inflateInternal(inflater, R.layout.layout_reload, null, false, component);
  }

  public static LayoutReloadBinding bind(@NonNull View view) {
    // Uses the DataBindingUtil default component, which may be null.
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
  public static LayoutReloadBinding bind(@NonNull View view, @Nullable Object component) {
    // Valid only for a view inflated from layout_reload.
    return (LayoutReloadBinding)bind(component, view, R.layout.layout_reload);
  }
}
