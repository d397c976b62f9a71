/*
 * Exposes the views of the main playback-control layout. It carries the same two bindable view
 * models as the backstage control: a program-detail model and a player model. The included primary
 * playback-control layout is held as a nested binding, so its views and variables are reached
 * through that child. The setters are abstract so a subclass chooses how assignment marks the
 * binding dirty, and the getters return the stored protected fields. Every inflate and bind helper
 * resolves to R.layout.layout_detail_main_playback_control.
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
import jp.melrovio.hibiki.feature.programdetail.ProgramDetailViewModel;
import jp.melrovio.hibiki.feature.videoplayer.PlayerViewModel;
import jp.melrovio.hibiki.widget.PressableImageView;

public abstract class LayoutDetailMainPlaybackControlBinding extends ViewDataBinding {
  @NonNull
  public final PressableImageView backstagePlaybackShowButton;

  @NonNull
  public final FrameLayout backstagePlaybackShowFrame;

  /**
   * This child binding of the included primary controls is passed in by the subclass constructor
   * and never replaced.
   */
  @NonNull
  public final PartsPrimaryPlaybackControlBinding mainPlaybackControlPart;

  @Bindable
  protected ProgramDetailViewModel mDetailViewModel;

  /**
   * Null until assigned through setPlayerViewModel; getPlayerViewModel returns it as is.
   */
  @Bindable
  protected PlayerViewModel mPlayerViewModel;

  /**
   * Views arrive in alphabetical field order, and the subclass must match that order exactly.
   */
  protected LayoutDetailMainPlaybackControlBinding(Object _bindingComponent, View _root,
      int _localFieldCount, PressableImageView backstagePlaybackShowButton,
      FrameLayout backstagePlaybackShowFrame,
      PartsPrimaryPlaybackControlBinding mainPlaybackControlPart) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backstagePlaybackShowButton = backstagePlaybackShowButton;
    this.backstagePlaybackShowFrame = backstagePlaybackShowFrame;
    this.mainPlaybackControlPart = mainPlaybackControlPart;
  }

  public abstract void setDetailViewModel(@Nullable ProgramDetailViewModel detailViewModel);

  @Nullable
  public ProgramDetailViewModel getDetailViewModel() {
    return mDetailViewModel;
  }

  public abstract void setPlayerViewModel(@Nullable PlayerViewModel playerViewModel);

  @Nullable
  public PlayerViewModel getPlayerViewModel() {
    return mPlayerViewModel;
  }

  @NonNull
  public static LayoutDetailMainPlaybackControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The component argument is passed unchanged to inflateInternal; the three-argument overload
   * fills it from DataBindingUtil.
   */
  @NonNull
  @Deprecated
  public static LayoutDetailMainPlaybackControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutDetailMainPlaybackControlBinding>inflateInternal(inflater, R.layout.layout_detail_main_playback_control, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutDetailMainPlaybackControlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Uses a null parent and no attachment, so the caller attaches the returned root.
   */
  @NonNull
  @Deprecated
  public static LayoutDetailMainPlaybackControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutDetailMainPlaybackControlBinding>inflateInternal(inflater, R.layout.layout_detail_main_playback_control, null, false, component);
  }

  /**
   * Looks up the binding for this layout id, so the view must be the layout's root.
   */
  public static LayoutDetailMainPlaybackControlBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutDetailMainPlaybackControlBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (LayoutDetailMainPlaybackControlBinding)bind(component, view, R.layout.layout_detail_main_playback_control);
  }
}
