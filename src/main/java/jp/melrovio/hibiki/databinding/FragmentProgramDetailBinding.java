/*
 * Gives typed access to the fragment_program_detail layout. Final fields hold its views and nested
 * bindings for the normal layout, the fullscreen main and backstage video frames, the playback
 * controls, the list, the reload layout and the bottom navigation. Four @Bindable fields hold the
 * view models a subclass writes through the abstract setters. The static inflate overloads all
 * reach inflateInternal with the layout id, and the bind overloads wrap a view that is already
 * inflated. Callers inflate or bind first, then hand in the view models through the setters.
 */
package jp.melrovio.hibiki.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import jp.melrovio.hibiki.R;
import jp.melrovio.hibiki.feature.programdetail.MultiPlayerViewModel;
import jp.melrovio.hibiki.feature.programdetail.ProgramDetailViewModel;
import jp.melrovio.hibiki.feature.videoplayer.BackstagePlayerViewModel;
import jp.melrovio.hibiki.feature.videoplayer.MainPlayerViewModel;
import jp.melrovio.streaksplayer.widget.StreaksAspectRatioFrameLayout;

public abstract class FragmentProgramDetailBinding extends ViewDataBinding {
  @NonNull
  public final LayoutDetailBackstagePlaybackControlBinding backstagePlaybackControlLayout;

  @NonNull
  public final StreaksAspectRatioFrameLayout backstageVideoFrame;

  @NonNull
  public final Barrier barrier1;

  @NonNull
  public final BottomNavigationView bottomNavigationView;

  @NonNull
  public final ConstraintLayout contentsLayout;

  @NonNull
  public final FrameLayout fullBackstageClickCover;

  /**
   * Same binding type as fullMainPlaybackControlLayout: main and backstage fullscreen controls are
   * two instances of one layout.
   */
  @NonNull
  public final PartsFullscreenPlaybackControlBinding fullBackstagePlaybackControlLayout;

  @NonNull
  public final FrameLayout fullBackstageSurfaceContainer;

  @NonNull
  public final StreaksAspectRatioFrameLayout fullBackstageVideoFrame;

  @NonNull
  public final FrameLayout fullLayout;

  @NonNull
  public final FrameLayout fullMainClickCover;

  @NonNull
  public final PartsFullscreenPlaybackControlBinding fullMainPlaybackControlLayout;

  @NonNull
  public final FrameLayout fullMainSurfaceContainer;

  @NonNull
  public final StreaksAspectRatioFrameLayout fullMainVideoFrame;

  @NonNull
  public final ImageView fullThumbnailImage;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final LayoutDetailMainPlaybackControlBinding mainPlaybackControlLayout;

  @NonNull
  public final StreaksAspectRatioFrameLayout mainVideoFrame;

  @NonNull
  public final ConstraintLayout normalLayout;

  /**
   * Holds the alternate playback control views, of which it shows one at a time.
   */
  @NonNull
  public final ViewSwitcher playbackControlSwitcher;

  @NonNull
  public final LayoutReloadBinding reloadLayout;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final ImageView thumbnailImage;

  /**
   * Written only by the subclass's setDetailViewModel and read back by getDetailViewModel; it
   * stays null until a setter runs.
   */
  @Bindable
  protected ProgramDetailViewModel mDetailViewModel;

  @Bindable
  protected MultiPlayerViewModel mMultiPlayerViewModel;

  @Bindable
  protected MainPlayerViewModel mMainPlayerViewModel;

  @Bindable
  protected BackstagePlayerViewModel mBackstagePlayerViewModel;

  /**
   * Passes _localFieldCount to the superclass, which sizes the slots for observed fields. Every
   * view argument is stored as is, so the caller must supply them from the inflated layout.
   */
  protected FragmentProgramDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LayoutDetailBackstagePlaybackControlBinding backstagePlaybackControlLayout,
      StreaksAspectRatioFrameLayout backstageVideoFrame, Barrier barrier1,
      BottomNavigationView bottomNavigationView, ConstraintLayout contentsLayout,
      FrameLayout fullBackstageClickCover,
      PartsFullscreenPlaybackControlBinding fullBackstagePlaybackControlLayout,
      FrameLayout fullBackstageSurfaceContainer,
      StreaksAspectRatioFrameLayout fullBackstageVideoFrame, FrameLayout fullLayout,
      FrameLayout fullMainClickCover,
      PartsFullscreenPlaybackControlBinding fullMainPlaybackControlLayout,
      FrameLayout fullMainSurfaceContainer, StreaksAspectRatioFrameLayout fullMainVideoFrame,
      ImageView fullThumbnailImage, RecyclerView list,
      LayoutDetailMainPlaybackControlBinding mainPlaybackControlLayout,
      StreaksAspectRatioFrameLayout mainVideoFrame, ConstraintLayout normalLayout,
      ViewSwitcher playbackControlSwitcher, LayoutReloadBinding reloadLayout,
      NestedScrollView scrollView, ImageView thumbnailImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backstagePlaybackControlLayout = backstagePlaybackControlLayout;
    this.backstageVideoFrame = backstageVideoFrame;
    this.barrier1 = barrier1;
    this.bottomNavigationView = bottomNavigationView;
    this.contentsLayout = contentsLayout;
    this.fullBackstageClickCover = fullBackstageClickCover;
    this.fullBackstagePlaybackControlLayout = fullBackstagePlaybackControlLayout;
    this.fullBackstageSurfaceContainer = fullBackstageSurfaceContainer;
    this.fullBackstageVideoFrame = fullBackstageVideoFrame;
    this.fullLayout = fullLayout;
    this.fullMainClickCover = fullMainClickCover;
    this.fullMainPlaybackControlLayout = fullMainPlaybackControlLayout;
    this.fullMainSurfaceContainer = fullMainSurfaceContainer;
    this.fullMainVideoFrame = fullMainVideoFrame;
    this.fullThumbnailImage = fullThumbnailImage;
    this.list = list;
    this.mainPlaybackControlLayout = mainPlaybackControlLayout;
    this.mainVideoFrame = mainVideoFrame;
    this.normalLayout = normalLayout;
    this.playbackControlSwitcher = playbackControlSwitcher;
    this.reloadLayout = reloadLayout;
    this.scrollView = scrollView;
    this.thumbnailImage = thumbnailImage;
  }

  /**
   * Left to the subclass, which stores the model in mDetailViewModel and schedules a rebind of the
   * views that depend on it.
   */
  public abstract void setDetailViewModel(@Nullable ProgramDetailViewModel detailViewModel);

  @Nullable
  public ProgramDetailViewModel getDetailViewModel() {
    // Returns the last value set, or null if no setter has been called yet.
    return mDetailViewModel;
  }

  public abstract void setMultiPlayerViewModel(@Nullable MultiPlayerViewModel multiPlayerViewModel);

  @Nullable
  public MultiPlayerViewModel getMultiPlayerViewModel() {
    return mMultiPlayerViewModel;
  }

  public abstract void setMainPlayerViewModel(@Nullable MainPlayerViewModel mainPlayerViewModel);

  @Nullable
  public MainPlayerViewModel getMainPlayerViewModel() {
    return mMainPlayerViewModel;
  }

  public abstract void setBackstagePlayerViewModel(
      @Nullable BackstagePlayerViewModel backstagePlayerViewModel);

  @Nullable
  public BackstagePlayerViewModel getBackstagePlayerViewModel() {
    return mBackstagePlayerViewModel;
  }

  @NonNull
  public static FragmentProgramDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is not attached and parent layout parameters are not
    // applied.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentProgramDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated view is added to root; the binding is returned either
    // way.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentProgramDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate overload ends here. The layout id picks the layout and component may be null,
    // in which case no custom binding component is used.
    return ViewDataBinding.<FragmentProgramDetailBinding>inflateInternal(inflater, R.layout.fragment_program_detail, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FragmentProgramDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Fixes root to null and attachToRoot to false, so the result stands alone until the caller
    // adds its root view somewhere.
    return ViewDataBinding.<FragmentProgramDetailBinding>inflateInternal(inflater, R.layout.fragment_program_detail, null, false, component);
  }

  public static FragmentProgramDetailBinding bind(@NonNull View view) {
    // Binds a view that was already inflated from this layout, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentProgramDetailBinding bind(@NonNull View view, @Nullable Object component) {
    // The superclass bind looks up the binding for the view and layout id, and the cast narrows it
    // to this type.
    return (FragmentProgramDetailBinding)bind(component, view, R.layout.fragment_program_detail);
  }
}
