/*
 * Declares the view holder for the chapter layout: a frame, a ViewPager2, and left and right
 * images each inside a FrameLayout area. All of these are final fields set once in the
 * constructor. Every inflate overload ends in ViewDataBinding.inflateInternal with
 * R.layout.layout_chapter, while bind attaches to a view that is already inflated. Either route
 * returns a concrete subclass that has filled these fields.
 */
package jp.melrovio.hibiki.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import jp.melrovio.hibiki.R;

public abstract class LayoutChapterBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout chapterFrame;

  @NonNull
  public final ImageView leftButton;

  @NonNull
  public final FrameLayout leftButtonArea;

  @NonNull
  public final ImageView rightButton;

  @NonNull
  public final FrameLayout rightButtonArea;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * _localFieldCount is the number of observed fields the subclass tracks; it is handed straight
   * to ViewDataBinding.
   */
  protected LayoutChapterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout chapterFrame, ImageView leftButton, FrameLayout leftButtonArea,
      ImageView rightButton, FrameLayout rightButtonArea, ViewPager2 viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.chapterFrame = chapterFrame;
    this.leftButton = leftButton;
    this.leftButtonArea = leftButtonArea;
    this.rightButton = rightButton;
    this.rightButtonArea = rightButtonArea;
    this.viewPager = viewPager;
  }

  /**
   * Supplies the default binding component set through DataBindingUtil, which is null unless one
   * was set.
   */
  @NonNull
  public static LayoutChapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutChapterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutChapterBinding>inflateInternal(inflater, R.layout.layout_chapter, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent and without attaching, so the caller must add getRoot() to a view
   * tree itself.
   */
  @NonNull
  public static LayoutChapterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutChapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutChapterBinding>inflateInternal(inflater, R.layout.layout_chapter, null, false, component);
  }

  /**
   * Looks up the binding registered for R.layout.layout_chapter, so the view must be the root of a
   * hierarchy inflated from that layout.
   */
  public static LayoutChapterBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutChapterBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutChapterBinding)bind(component, view, R.layout.layout_chapter);
  }
}
