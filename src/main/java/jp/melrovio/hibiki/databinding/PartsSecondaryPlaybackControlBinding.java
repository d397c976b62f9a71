/*
 * Declares the public view fields and the PlayerViewModel variable for the
 * parts_secondary_playback_control layout, and builds instances through inflate or bind, which
 * pass the layout id to ViewDataBinding so the library creates the concrete binding. The model
 * setter is abstract; the subclass stores the model and schedules the refresh of the bound views.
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

public abstract class PartsSecondaryPlaybackControlBinding extends ViewDataBinding {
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

  /**
   * Holds the current model, read by the subclass's executeBindings and returned by
   * getPlayerViewModel; it is null until a model is set.
   */
  @Bindable
  protected PlayerViewModel mPlayerViewModel;

  /**
   * Takes the views already resolved from the subclass's slot array and the count of locally
   * observed fields, storing each view as given with no null check.
   */
  protected PartsSecondaryPlaybackControlBinding(Object _bindingComponent, View _root,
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

  public abstract void setPlayerViewModel(@Nullable PlayerViewModel playerViewModel);

  @Nullable
  public PlayerViewModel getPlayerViewModel() {
    return mPlayerViewModel;
  }

  @NonNull
  public static PartsSecondaryPlaybackControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component registered with DataBindingUtil, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartsSecondaryPlaybackControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false the view is not added to root, which then only supplies layout
    // parameters; root may be null.
    return ViewDataBinding.<PartsSecondaryPlaybackControlBinding>inflateInternal(inflater, R.layout.parts_secondary_playback_control, root, attachToRoot, component);
  }

  @NonNull
  public static PartsSecondaryPlaybackControlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PartsSecondaryPlaybackControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the view gets no parent layout parameters and is not attached
    // anywhere.
    return ViewDataBinding.<PartsSecondaryPlaybackControlBinding>inflateInternal(inflater, R.layout.parts_secondary_playback_control, null, false, component);
  }

  public static PartsSecondaryPlaybackControlBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PartsSecondaryPlaybackControlBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of this layout; the result is cast to this type.
    return (PartsSecondaryPlaybackControlBinding)bind(component, view, R.layout.parts_secondary_playback_control);
  }
}
