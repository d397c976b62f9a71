package jp.melrovio.hibiki.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.melrovio.hibiki.R;

/**
 * Binding for parts_banner_container. It declares no variables and exposes only the banner
 * ImageView.
 */
@SuppressWarnings("unchecked")
public abstract class PartsBannerContainerBinding extends ViewDataBinding {
  @NonNull
  public final ImageView bannerImage;

  protected PartsBannerContainerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView bannerImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bannerImage = bannerImage;
  }

  /**
   * Uses the default DataBindingComponent. attachToRoot behaves as in LayoutInflater.inflate.
   */
  @NonNull
  public static PartsBannerContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.parts_banner_container, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static PartsBannerContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PartsBannerContainerBinding>inflateInternal(inflater, R.layout.parts_banner_container, root, attachToRoot, component);
  }

  /**
   * With no parent, the root's layout_ attributes produce no LayoutParams until the caller adds
   * the view to a parent.
   */
  @NonNull
  public static PartsBannerContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.parts_banner_container, null, false, component)
   */
  @NonNull
  @Deprecated
  public static PartsBannerContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<PartsBannerContainerBinding>inflateInternal(inflater, R.layout.parts_banner_container, null, false, component);
  }

  /**
   * The view must be the root of an inflated parts_banner_container layout. Uses the default
   * DataBindingComponent.
   */
  public static PartsBannerContainerBinding bind(@NonNull View view) {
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
  public static PartsBannerContainerBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view was inflated from parts_banner_container.
    return (PartsBannerContainerBinding)bind(component, view, R.layout.parts_banner_container);
  }
}
