package jp.melrovio.hibiki.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.CustomTabLayout;
import jp.melrovio.hibiki.R;
import jp.melrovio.hibiki.feature.home.HomeViewModel;
import jp.melrovio.hibiki.widget.AutoLoopViewPager;
import ru.noties.scrollable.ScrollableLayout;

/**
 * Abstract binding for R.layout.fragment_home. The view fields are set once in the constructor and
 * never reassigned. Only mViewModel changes after that.
 */
@SuppressWarnings("unchecked")
public abstract class FragmentHomeBinding extends ViewDataBinding {
  @NonNull
  public final AutoLoopViewPager bannerViewPager;

  @NonNull
  public final ConstraintLayout contentsFixedBlock;

  @NonNull
  public final FrameLayout contentsScrollableBlock;

  @NonNull
  public final ScrollableLayout contentsScrollableLayout;

  @NonNull
  public final ViewPager programContentViewPager;

  /**
   * This is the binding of an included layout, not a View. Use reloadLayout.getRoot() to reach its
   * root view.
   */
  @NonNull
  public final LayoutReloadBinding reloadLayout;

  @NonNull
  public final CustomTabLayout tabLayout;

  @Bindable
  protected HomeViewModel mViewModel;

  /**
   * Subclasses pass views already located in the inflated hierarchy. _localFieldCount goes
   * unchanged to ViewDataBinding as the number of observable fields it tracks.
   */
  protected FragmentHomeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AutoLoopViewPager bannerViewPager,
      ConstraintLayout contentsFixedBlock,
      FrameLayout contentsScrollableBlock,
      ScrollableLayout contentsScrollableLayout,
      ViewPager programContentViewPager,
      LayoutReloadBinding reloadLayout,
      CustomTabLayout tabLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bannerViewPager = bannerViewPager;
    this.contentsFixedBlock = contentsFixedBlock;
    this.contentsScrollableBlock = contentsScrollableBlock;
    this.contentsScrollableLayout = contentsScrollableLayout;
    this.programContentViewPager = programContentViewPager;
    this.reloadLayout = reloadLayout;
    this.tabLayout = tabLayout;
  }

  /**
   * Left abstract so the concrete binding decides how a new model is stored and rebound. Null is
   * accepted.
   */
  public abstract void setViewModel(@Nullable HomeViewModel viewModel);

  @Nullable
  public HomeViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default DataBindingComponent, so adapters that need a component get the one
    // registered on DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_home, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentHomeBinding>inflateInternal(inflater, R.layout.fragment_home, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_home, null, false, component)
   */
  @NonNull
  @Deprecated
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root with attachToRoot false means the inflated root is not attached and its layout
    // params are not resolved against a parent.
    return ViewDataBinding.<FragmentHomeBinding>inflateInternal(inflater, R.layout.fragment_home, null, false, component);
  }

  public static FragmentHomeBinding bind(@NonNull View view) {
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
  public static FragmentHomeBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from fragment_home. A view from another layout does
    // not produce this type.
    return (FragmentHomeBinding)bind(component, view, R.layout.fragment_home);
  }
}
