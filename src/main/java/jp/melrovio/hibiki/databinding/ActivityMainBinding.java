/*
 * Binding for the main activity layout. It exposes the frame containers and three included control
 * layouts as final view references, and holds three player view models as bindable variables.
 * Setters are abstract and left to the implementing subclass, while getters return the stored
 * fields. The static inflate and bind helpers all pass the activity_main layout id to
 * inflateInternal or bind. They use the default binding component when none is given.
 */
package jp.melrovio.hibiki.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.melrovio.hibiki.R;
import jp.melrovio.hibiki.feature.main.GlobalMultiPlayerViewModel;
import jp.melrovio.hibiki.feature.videoplayer.BackstagePlayerViewModel;
import jp.melrovio.hibiki.feature.videoplayer.MainPlayerViewModel;

@SuppressWarnings("unchecked")
public abstract class ActivityMainBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout alphaBackground;

  /**
   * A nested binding for an included layout, not a View; its views are reached through its own
   * fields.
   */
  @NonNull
  public final LayoutGlobalBackstagePlaybackControlBinding backstagePlaybackControlLayout;

  @NonNull
  public final FrameLayout mainNavHostContainer;

  @NonNull
  public final LayoutGlobalMainPlaybackControlBinding mainPlaybackControlLayout;

  @NonNull
  public final FrameLayout subNavHostContainer;

  @NonNull
  public final LayoutToolbarBinding toolbarLayout;

  @NonNull
  public final FrameLayout twitterContainer;

  /**
   * Protected so the implementing class can store the value in its setter; null until set.
   */
  @Bindable
  protected GlobalMultiPlayerViewModel mMultiPlayerViewModel;

  @Bindable
  protected MainPlayerViewModel mMainPlayerViewModel;

  @Bindable
  protected BackstagePlayerViewModel mBackstagePlayerViewModel;

  /**
   * The views arrive already resolved from the layout by the subclass; _localFieldCount is the
   * number of observable fields this binding tracks.
   */
  protected ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout alphaBackground,
      LayoutGlobalBackstagePlaybackControlBinding backstagePlaybackControlLayout,
      FrameLayout mainNavHostContainer,
      LayoutGlobalMainPlaybackControlBinding mainPlaybackControlLayout,
      FrameLayout subNavHostContainer,
      LayoutToolbarBinding toolbarLayout,
      FrameLayout twitterContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.alphaBackground = alphaBackground;
    this.backstagePlaybackControlLayout = backstagePlaybackControlLayout;
    this.mainNavHostContainer = mainNavHostContainer;
    this.mainPlaybackControlLayout = mainPlaybackControlLayout;
    this.subNavHostContainer = subNavHostContainer;
    this.toolbarLayout = toolbarLayout;
    this.twitterContainer = twitterContainer;
  }

  /**
   * Storing the model and updating the views is left to the implementing class.
   */
  public abstract void setMultiPlayerViewModel(@Nullable GlobalMultiPlayerViewModel multiPlayerViewModel);

  @Nullable
  public GlobalMultiPlayerViewModel getMultiPlayerViewModel() {
    // Returns the last value stored by the setter, or null before any.
    return mMultiPlayerViewModel;
  }

  public abstract void setMainPlayerViewModel(@Nullable MainPlayerViewModel mainPlayerViewModel);

  @Nullable
  public MainPlayerViewModel getMainPlayerViewModel() {
    return mMainPlayerViewModel;
  }

  public abstract void setBackstagePlayerViewModel(@Nullable BackstagePlayerViewModel backstagePlayerViewModel);

  @Nullable
  public BackstagePlayerViewModel getBackstagePlayerViewModel() {
    return mBackstagePlayerViewModel;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default component from DataBindingUtil, which is null unless one was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_main, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot follow LayoutInflater: with attachToRoot false, root only supplies
    // layout params for the root view.
    return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root view gets no layout params from a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_main, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, null, false, component);
  }

  /**
   * The view must be the root of an inflated activity_main layout, and the returned binding is
   * tied to it.
   */
  public static ActivityMainBinding bind(@NonNull View view) {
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
  public static ActivityMainBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds because the layout id selects this layout's binding class.
    return (ActivityMainBinding)bind(component, view, R.layout.activity_main);
  }
}
