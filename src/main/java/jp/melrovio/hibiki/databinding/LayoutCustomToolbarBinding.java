/*
 * Holds direct references to the views of the custom toolbar layout: a back-button group, a logo,
 * a title text, a playback-status group and ConstraintLayout helpers. The fields are final and
 * assigned only in the constructor, so a subclass supplies every view at once. The static inflate
 * and bind helpers all resolve to R.layout.layout_custom_toolbar and return that subclass typed as
 * this class. No bindable variables are declared, so the binding exposes views only.
 */
package jp.melrovio.hibiki.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.melrovio.hibiki.R;
import jp.melrovio.hibiki.widget.AutofitTextView;
import jp.melrovio.hibiki.widget.MarqueeTextView;

public abstract class LayoutCustomToolbarBinding extends ViewDataBinding {
  /**
   * Typed as a plain View rather than an ImageView, so only View methods such as
   * setOnClickListener are available without a cast.
   */
  @NonNull
  public final View actionBarBackButton;

  @NonNull
  public final FrameLayout actionBarBackButtonArea;

  @NonNull
  public final ImageView actionBarBackButtonImage;

  @NonNull
  public final ImageView actionBarLogo;

  @NonNull
  public final MarqueeTextView actionBarText;

  /**
   * A ConstraintLayout Barrier positions other views and draws nothing itself.
   */
  @NonNull
  public final Barrier barrier1;

  @NonNull
  public final View minimalSpace;

  @NonNull
  public final ImageView playbackStatusIcon;

  @NonNull
  public final ConstraintLayout playbackStatusLayout;

  @NonNull
  public final AutofitTextView playbackStatusText;

  /**
   * Parameters follow the fields' alphabetical order, which differs from the view-id slot order
   * used by LayoutCustomToolbarBindingImpl. A subclass must pass views in exactly this sequence.
   */
  protected LayoutCustomToolbarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View actionBarBackButton, FrameLayout actionBarBackButtonArea,
      ImageView actionBarBackButtonImage, ImageView actionBarLogo, MarqueeTextView actionBarText,
      Barrier barrier1, View minimalSpace, ImageView playbackStatusIcon,
      ConstraintLayout playbackStatusLayout, AutofitTextView playbackStatusText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionBarBackButton = actionBarBackButton;
    this.actionBarBackButtonArea = actionBarBackButtonArea;
    this.actionBarBackButtonImage = actionBarBackButtonImage;
    this.actionBarLogo = actionBarLogo;
    this.actionBarText = actionBarText;
    this.barrier1 = barrier1;
    this.minimalSpace = minimalSpace;
    this.playbackStatusIcon = playbackStatusIcon;
    this.playbackStatusLayout = playbackStatusLayout;
    this.playbackStatusText = playbackStatusText;
  }

  @NonNull
  public static LayoutCustomToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The component argument goes untouched to inflateInternal; the overloads without it supply
   * DataBindingUtil's default.
   */
  @NonNull
  @Deprecated
  public static LayoutCustomToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutCustomToolbarBinding>inflateInternal(inflater, R.layout.layout_custom_toolbar, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutCustomToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passes a null parent and attachToRoot false, so no parent layout params are applied and the
   * caller adds the root itself.
   */
  @NonNull
  @Deprecated
  public static LayoutCustomToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutCustomToolbarBinding>inflateInternal(inflater, R.layout.layout_custom_toolbar, null, false, component);
  }

  public static LayoutCustomToolbarBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Looks up the binding by layout id, so the view must be the root of a layout_custom_toolbar
   * hierarchy.
   */
  @Deprecated
  public static LayoutCustomToolbarBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutCustomToolbarBinding)bind(component, view, R.layout.layout_custom_toolbar);
  }
}
