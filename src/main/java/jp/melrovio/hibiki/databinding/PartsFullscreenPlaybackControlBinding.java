package jp.melrovio.hibiki.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.melrovio.hibiki.R;
import jp.melrovio.hibiki.feature.videoplayer.PlayerViewModel;

/**
 * Binding for parts_fullscreen_playback_control. It holds the player control views and one
 * bindable variable, the PlayerViewModel.
 */
@SuppressWarnings("unchecked")
public abstract class PartsFullscreenPlaybackControlBinding extends ViewDataBinding {
  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final ConstraintLayout controlLayout;

  @NonNull
  public final TextView durationText;

  @NonNull
  public final TextView liveText;

  @NonNull
  public final ImageView playButton;

  @NonNull
  public final TextView positionText;

  @NonNull
  public final SeekBar seekBar;

  /**
   * Set through setPlayerViewModel. It stays null until a model is given.
   */
  @Bindable
  protected PlayerViewModel mPlayerViewModel;

  /**
   * The views arrive already located and are stored as they are; this constructor does no lookups
   * of its own.
   */
  protected PartsFullscreenPlaybackControlBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView closeButton,
      ConstraintLayout controlLayout,
      TextView durationText,
      TextView liveText,
      ImageView playButton,
      TextView positionText,
      SeekBar seekBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.closeButton = closeButton;
    this.controlLayout = controlLayout;
    this.durationText = durationText;
    this.liveText = liveText;
    this.playButton = playButton;
    this.positionText = positionText;
    this.seekBar = seekBar;
  }

  /**
   * Null is accepted here.
   */
  public abstract void setPlayerViewModel(@Nullable PlayerViewModel playerViewModel);

  /**
   * Returns the last model passed to setPlayerViewModel, or null if none has been set.
   */
  @Nullable
  public PlayerViewModel getPlayerViewModel() {
    return mPlayerViewModel;
  }

  /**
   * Uses the default DataBindingComponent. attachToRoot behaves as in LayoutInflater.inflate.
   */
  @NonNull
  public static PartsFullscreenPlaybackControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.parts_fullscreen_playback_control, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static PartsFullscreenPlaybackControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PartsFullscreenPlaybackControlBinding>inflateInternal(inflater, R.layout.parts_fullscreen_playback_control, root, attachToRoot, component);
  }

  /**
   * With no parent, the root's layout_ attributes produce no LayoutParams until the caller adds
   * the view to a parent.
   */
  @NonNull
  public static PartsFullscreenPlaybackControlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.parts_fullscreen_playback_control, null, false, component)
   */
  @NonNull
  @Deprecated
  public static PartsFullscreenPlaybackControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<PartsFullscreenPlaybackControlBinding>inflateInternal(inflater, R.layout.parts_fullscreen_playback_control, null, false, component);
  }

  /**
   * The view must be the root of an inflated parts_fullscreen_playback_control layout.
   */
  public static PartsFullscreenPlaybackControlBinding bind(@NonNull View view) {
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
  public static PartsFullscreenPlaybackControlBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view was inflated from parts_fullscreen_playback_control.
    return (PartsFullscreenPlaybackControlBinding)bind(component, view, R.layout.parts_fullscreen_playback_control);
  }
}
