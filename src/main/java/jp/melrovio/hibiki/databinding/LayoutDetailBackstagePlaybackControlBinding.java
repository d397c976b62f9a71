/*
 * Exposes the views of the backstage playback-control layout together with two bindable view
 * models: a program-detail model and a player model. The included secondary playback-control
 * layout appears as its own nested binding rather than a plain view, so a parent can reach into
 * it. The setters are abstract, leaving a subclass to decide which assignments trigger a rebind,
 * while the getters simply return the protected fields. The static inflate and bind helpers all
 * resolve to R.layout.layout_detail_backstage_playback_control.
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

public abstract class LayoutDetailBackstagePlaybackControlBinding extends ViewDataBinding {
  /**
   * This is a child binding for an included layout; the subclass forwards variables and the
   * lifecycle owner to it.
   */
  @NonNull
  public final PartsSecondaryPlaybackControlBinding backstagePlaybackControlPart;

  @NonNull
  public final PressableImageView mainPlaybackShowButton;

  @NonNull
  public final FrameLayout mainPlaybackShowFrame;

  /**
   * Only the subclass setter writes this field, and it stays null until a view model is assigned.
   */
  @Bindable
  protected ProgramDetailViewModel mDetailViewModel;

  @Bindable
  protected PlayerViewModel mPlayerViewModel;

  protected LayoutDetailBackstagePlaybackControlBinding(Object _bindingComponent, View _root,
      int _localFieldCount, PartsSecondaryPlaybackControlBinding backstagePlaybackControlPart,
      PressableImageView mainPlaybackShowButton, FrameLayout mainPlaybackShowFrame) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backstagePlaybackControlPart = backstagePlaybackControlPart;
    this.mainPlaybackShowButton = mainPlaybackShowButton;
    this.mainPlaybackShowFrame = mainPlaybackShowFrame;
  }

  /**
   * A subclass decides whether assigning this marks the binding dirty; the getter returns whatever
   * was last stored.
   */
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

  /**
   * Defaults the binding component from DataBindingUtil before inflating.
   */
  @NonNull
  public static LayoutDetailBackstagePlaybackControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutDetailBackstagePlaybackControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutDetailBackstagePlaybackControlBinding>inflateInternal(inflater, R.layout.layout_detail_backstage_playback_control, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutDetailBackstagePlaybackControlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates detached, with a null parent and attachToRoot false, leaving the caller to attach the
   * root.
   */
  @NonNull
  @Deprecated
  public static LayoutDetailBackstagePlaybackControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutDetailBackstagePlaybackControlBinding>inflateInternal(inflater, R.layout.layout_detail_backstage_playback_control, null, false, component);
  }

  public static LayoutDetailBackstagePlaybackControlBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Resolves the binding through the layout id, so the view must be this layout's root.
   */
  @Deprecated
  public static LayoutDetailBackstagePlaybackControlBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (LayoutDetailBackstagePlaybackControlBinding)bind(component, view, R.layout.layout_detail_backstage_playback_control);
  }
}
