/*
 * Declares the typed binding for the fragment_user_register layout. It gives direct access to the
 * three text inputs, the scroll and focus containers, the submit button and six nested row
 * bindings, plus the UserRegisterViewModel they bind to. Every static inflate and bind factory
 * resolves to the fragment_user_register resource and hands construction to the base class. The
 * base class builds the concrete subclass, which fills these fields through the protected
 * constructor and implements setViewModel.
 */
package jp.melrovio.hibiki.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import jp.melrovio.hibiki.R;
import jp.melrovio.hibiki.feature.userregister.UserRegisterViewModel;

public abstract class FragmentUserRegisterBinding extends ViewDataBinding {
  /**
   * These fields hold nested binding types rather than views. Each gives access to its own row
   * layout's views and variables, and the three rows of this type share one binding class.
   */
  @NonNull
  public final ItemSettingsStatusTextBinding birthLayout;

  @NonNull
  public final EditText emailText;

  @NonNull
  public final FrameLayout focusLayout;

  @NonNull
  public final ItemSettingsStatusTextBinding genderLayout;

  /**
   * The one switch-style row; unlike the text rows, it uses its own binding class.
   */
  @NonNull
  public final ItemSettingsStatusSwitchBinding mailCheckLayout;

  /**
   * The two list-style rows, this one and termLayout, share ItemSettingsListBinding.
   */
  @NonNull
  public final ItemSettingsListBinding memberTermLayout;

  @NonNull
  public final EditText nameText;

  @NonNull
  public final EditText passwordText;

  @NonNull
  public final ItemSettingsStatusTextBinding prefectureLayout;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final MaterialButton submitButton;

  @NonNull
  public final ItemSettingsListBinding termLayout;

  /**
   * Set by the subclass's setViewModel and null until then. getViewModel returns it unchanged.
   */
  @Bindable
  protected UserRegisterViewModel mViewModel;

  /**
   * _localFieldCount is the number of observable sources the subclass watches. The nested bindings
   * and views arrive already built and are only stored here.
   */
  protected FragmentUserRegisterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ItemSettingsStatusTextBinding birthLayout, EditText emailText, FrameLayout focusLayout,
      ItemSettingsStatusTextBinding genderLayout, ItemSettingsStatusSwitchBinding mailCheckLayout,
      ItemSettingsListBinding memberTermLayout, EditText nameText, EditText passwordText,
      ItemSettingsStatusTextBinding prefectureLayout, NestedScrollView scrollView,
      MaterialButton submitButton, ItemSettingsListBinding termLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.birthLayout = birthLayout;
    this.emailText = emailText;
    this.focusLayout = focusLayout;
    this.genderLayout = genderLayout;
    this.mailCheckLayout = mailCheckLayout;
    this.memberTermLayout = memberTermLayout;
    this.nameText = nameText;
    this.passwordText = passwordText;
    this.prefectureLayout = prefectureLayout;
    this.scrollView = scrollView;
    this.submitButton = submitButton;
    this.termLayout = termLayout;
  }

  /**
   * Implemented by the subclass, which is where dirty flags and a rebind are triggered.
   */
  public abstract void setViewModel(@Nullable UserRegisterViewModel viewModel);

  @Nullable
  public UserRegisterViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Uses the default component. When attachToRoot is false, the parent only lends layout params.
   */
  @NonNull
  public static FragmentUserRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated overloads take an explicit component, while the others pass DataBindingUtil's
   * default.
   */
  @Deprecated
  @NonNull
  public static FragmentUserRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentUserRegisterBinding>inflateInternal(inflater, R.layout.fragment_user_register, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container.
   */
  @NonNull
  public static FragmentUserRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentUserRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentUserRegisterBinding>inflateInternal(inflater, R.layout.fragment_user_register, null, false, component);
  }

  /**
   * Binds a view that is already inflated. The cast in the two-argument bind assumes the view was
   * inflated from fragment_user_register.
   */
  public static FragmentUserRegisterBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentUserRegisterBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentUserRegisterBinding)bind(component, view, R.layout.fragment_user_register);
  }
}
