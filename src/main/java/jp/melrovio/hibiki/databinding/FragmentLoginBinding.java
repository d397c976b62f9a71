package jp.melrovio.hibiki.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import jp.melrovio.hibiki.R;
import jp.melrovio.hibiki.feature.login.LoginViewModel;

/**
 * Abstract binding for R.layout.fragment_login. The view fields are fixed at construction, and
 * only mViewModel is reassigned later.
 */
@SuppressWarnings("unchecked")
public abstract class FragmentLoginBinding extends ViewDataBinding {
  @NonNull
  public final EditText emailText;

  @NonNull
  public final FrameLayout focusLayout;

  @NonNull
  public final FrameLayout mainFrame;

  /**
   * Included layout held as its own binding. It shares a type with userRegisterLayout, but each is
   * a separate instance over separate views.
   */
  @NonNull
  public final ItemSettingsListBinding passwordRemainderLayout;

  @NonNull
  public final EditText passwordText;

  @NonNull
  public final MaterialButton submitButton;

  @NonNull
  public final ItemSettingsListBinding userRegisterLayout;

  @Bindable
  protected LoginViewModel mViewModel;

  /**
   * The views arrive already located in the hierarchy. _localFieldCount is forwarded as the count
   * of observable fields tracked by ViewDataBinding.
   */
  protected FragmentLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText emailText,
      FrameLayout focusLayout,
      FrameLayout mainFrame,
      ItemSettingsListBinding passwordRemainderLayout,
      EditText passwordText,
      MaterialButton submitButton,
      ItemSettingsListBinding userRegisterLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emailText = emailText;
    this.focusLayout = focusLayout;
    this.mainFrame = mainFrame;
    this.passwordRemainderLayout = passwordRemainderLayout;
    this.passwordText = passwordText;
    this.submitButton = submitButton;
    this.userRegisterLayout = userRegisterLayout;
  }

  /**
   * Null is accepted. The concrete subclass decides how the new model is stored and rebound.
   */
  public abstract void setViewModel(@Nullable LoginViewModel viewModel);

  @Nullable
  public LoginViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls back to the default DataBindingComponent held by DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_login, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentLoginBinding>inflateInternal(inflater, R.layout.fragment_login, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_login, null, false, component)
   */
  @NonNull
  @Deprecated
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached, with a null root and attachToRoot false. The caller must add the returned
    // root view to a parent.
    return ViewDataBinding.<FragmentLoginBinding>inflateInternal(inflater, R.layout.fragment_login, null, false, component);
  }

  public static FragmentLoginBinding bind(@NonNull View view) {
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
  public static FragmentLoginBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from fragment_login.
    return (FragmentLoginBinding)bind(component, view, R.layout.fragment_login);
  }
}
