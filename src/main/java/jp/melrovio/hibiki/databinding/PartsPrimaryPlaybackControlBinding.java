/*
 * Declares the views of the parts_primary_playback_control layout, mostly PressableImageView
 * buttons, text views and a seek bar, plus a bindable PlayerViewModel slot. Subclasses implement
 * setPlayerViewModel to store the model in mPlayerViewModel and schedule a rebind, and
 * getPlayerViewModel returns that stored reference. The static inflate and bind overloads without
 * a component forward DataBindingUtil.getDefaultComponent() to deprecated overloads, which use
 * this layout id and cast the result.
 */
package jp.melrovio.hibiki.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.melrovio.hibiki.R;
import jp.melrovio.hibiki.feature.videoplayer.PlayerViewModel;
import jp.melrovio.hibiki.widget.PressableImageView;

public abstract class PartsPrimaryPlaybackControlBinding extends ViewDataBinding {
  @NonNull
  public final PressableImageView backButton;

  @NonNull
  public final TextView durationText;

  @NonNull
  public final PressableImageView fullscreenButton;

  @NonNull
  public final TextView liveText;

  @NonNull
  public final PressableImageView mailButton;

  @NonNull
  public final PressableImageView playButton;

  @NonNull
  public final TextView positionText;

  @NonNull
  public final LinearLayout seekBarArea;

  @NonNull
  public final SeekBar seekbar;

  @NonNull
  public final PressableImageView twitterButton;

  @Bindable
  protected PlayerViewModel mPlayerViewModel;

  /**
   * The views are handed in by the subclass constructor, already resolved from the inflated
   * hierarchy, and kept as final references for the binding's lifetime.
   */
  protected PartsPrimaryPlaybackControlBinding(Object _bindingComponent, View _root,
      int _localFieldCount, PressableImageView backButton, TextView durationText,
      PressableImageView fullscreenButton, TextView liveText, PressableImageView mailButton,
      PressableImageView playButton, TextView positionText, LinearLayout seekBarArea,
      SeekBar seekbar, PressableImageView twitterButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.durationText = durationText;
    this.fullscreenButton = fullscreenButton;
    this.liveText = liveText;
    this.mailButton = mailButton;
    this.playButton = playButton;
    this.positionText = positionText;
    this.seekBarArea = seekBarArea;
    this.seekbar = seekbar;
    this.twitterButton = twitterButton;
  }

  /**
   * Each concrete layout variant decides which view values depend on the model and marks them for
   * rebinding when it is replaced.
   */
  public abstract void setPlayerViewModel(@Nullable PlayerViewModel playerViewModel);

  @Nullable
  public PlayerViewModel getPlayerViewModel() {
    // Returns the stored reference as is: null before any set, or after setPlayerViewModel(null).
    return mPlayerViewModel;
  }

  @NonNull
  public static PartsPrimaryPlaybackControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot controls whether the inflated root is added to root or only given its layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PartsPrimaryPlaybackControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast assumes inflateInternal returns a binding built for parts_primary_playback_control.
    return (PartsPrimaryPlaybackControlBinding)ViewDataBinding.inflateInternal(inflater, R.layout.parts_primary_playback_control, root, attachToRoot, component);
  }

  @NonNull
  public static PartsPrimaryPlaybackControlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PartsPrimaryPlaybackControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the caller attaches getRoot() itself.
    return (PartsPrimaryPlaybackControlBinding)ViewDataBinding.inflateInternal(inflater, R.layout.parts_primary_playback_control, null, false, component);
  }

  public static PartsPrimaryPlaybackControlBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PartsPrimaryPlaybackControlBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Binds an existing view inflated from this layout instead of inflating a new one.
    return (PartsPrimaryPlaybackControlBinding)bind(component, view, R.layout.parts_primary_playback_control);
  }
}
