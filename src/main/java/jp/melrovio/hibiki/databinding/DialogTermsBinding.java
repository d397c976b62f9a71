/*
 * Abstract binding for the terms dialog layout. It holds a frame, a network-exception button and a
 * WebView, plus a bindable TermsViewModel. The setter is abstract, so the concrete binding must
 * store the value in mViewModel and schedule a rebind. getViewModel only returns that field. All
 * inflate and bind overloads target the dialog_terms layout. The overloads without a component use
 * DataBindingUtil's default component.
 */
package jp.melrovio.hibiki.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import jp.melrovio.hibiki.R;
import jp.melrovio.hibiki.feature.terms.TermsViewModel;

public abstract class DialogTermsBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout mainFrame;

  @NonNull
  public final MaterialButton networkExceptionButton;

  @NonNull
  public final WebView webview;

  @Bindable
  protected TermsViewModel mViewModel;

  protected DialogTermsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout mainFrame, MaterialButton networkExceptionButton, WebView webview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mainFrame = mainFrame;
    this.networkExceptionButton = networkExceptionButton;
    this.webview = webview;
  }

  /**
   * Implementations must assign mViewModel. Otherwise getViewModel keeps returning the old value
   * or null.
   */
  public abstract void setViewModel(@Nullable TermsViewModel viewModel);

  @Nullable
  public TermsViewModel getViewModel() {
    // Returns null until setViewModel has been called with a non-null value.
    return mViewModel;
  }

  @NonNull
  public static DialogTermsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogTermsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Parent and attach flag go to inflation unchanged. The result is the binding mapped to
    // dialog_terms.
    return ViewDataBinding.<DialogTermsBinding>inflateInternal(inflater, R.layout.dialog_terms, root, attachToRoot, component);
  }

  @NonNull
  public static DialogTermsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogTermsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached, with no parent, so the caller must add the root view itself.
    return ViewDataBinding.<DialogTermsBinding>inflateInternal(inflater, R.layout.dialog_terms, null, false, component);
  }

  @NonNull
  public static DialogTermsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogTermsBinding bind(@NonNull View view, @Nullable Object component) {
    // Finds the binding for an already inflated view by this layout id and casts it to this type.
    return (DialogTermsBinding)bind(component, view, R.layout.dialog_terms);
  }
}
