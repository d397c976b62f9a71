/*
 * Gives typed access to the views of the fragment_twitter_auth layout and holds the
 * TwitterAuthViewModel that the layout's expressions read. Instances come from the inflate
 * overloads, which build a new view tree, or from bind, which wraps a tree that already exists.
 * Every path ends in ViewDataBinding with the same layout id, so the data binding library creates
 * the concrete object. setViewModel is abstract so the concrete class can mark which expressions
 * must be re-evaluated.
 */
package jp.melrovio.hibiki.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.melrovio.hibiki.R;
import jp.melrovio.hibiki.feature.twitter.auth.TwitterAuthViewModel;

public abstract class FragmentTwitterAuthBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout actionbarContainer;

  @NonNull
  public final ProgressBar actionbarLoading;

  @NonNull
  public final TextView actionbarTitle;

  @NonNull
  public final TextView buttonClose;

  @NonNull
  public final ImageView buttonReload;

  @NonNull
  public final WebView webview;

  /**
   * Written only through the subclass's setViewModel and read by getViewModel; null until a view
   * model is set.
   */
  @Bindable
  protected TwitterAuthViewModel mViewModel;

  /**
   * Receives views the subclass has already located; _localFieldCount tells the base class how
   * many observable sources it may track.
   */
  protected FragmentTwitterAuthBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout actionbarContainer, ProgressBar actionbarLoading, TextView actionbarTitle,
      TextView buttonClose, ImageView buttonReload, WebView webview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionbarContainer = actionbarContainer;
    this.actionbarLoading = actionbarLoading;
    this.actionbarTitle = actionbarTitle;
    this.buttonClose = buttonClose;
    this.buttonReload = buttonReload;
    this.webview = webview;
  }

  public abstract void setViewModel(@Nullable TwitterAuthViewModel viewModel);

  @Nullable
  public TwitterAuthViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentTwitterAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentTwitterAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentTwitterAuthBinding>inflateInternal(inflater, R.layout.fragment_twitter_auth, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentTwitterAuthBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentTwitterAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false returns a detached tree whose root gets no layout
    // params from a parent.
    return ViewDataBinding.<FragmentTwitterAuthBinding>inflateInternal(inflater, R.layout.fragment_twitter_auth, null, false, component);
  }

  public static FragmentTwitterAuthBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentTwitterAuthBinding bind(@NonNull View view, @Nullable Object component) {
    // The view passed in is expected to be the root of an inflated fragment_twitter_auth layout.
    return (FragmentTwitterAuthBinding)bind(component, view, R.layout.fragment_twitter_auth);
  }
}
