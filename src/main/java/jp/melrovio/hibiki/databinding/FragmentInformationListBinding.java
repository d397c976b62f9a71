/*
 * Declares the typed base binding for the information list layout. It exposes its RecyclerView,
 * its included reload binding and its SwipeRefreshLayout, holds a bindable NewsListViewModel for a
 * subclass to set, and offers static factories that inflate the layout or bind an existing view.
 * The setter is abstract, so the subclass controls how a new model is rebound.
 */
package jp.melrovio.hibiki.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import jp.melrovio.hibiki.R;
import jp.melrovio.hibiki.feature.newslist.NewsListViewModel;

public abstract class FragmentInformationListBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView list;

  /**
   * Holds the included layout's binding object, not a bare view.
   */
  @NonNull
  public final LayoutReloadBinding reloadLayout;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  /**
   * Assigned only by the subclass setter; it is null until a model is set, and getViewModel
   * returns it unchanged.
   */
  @Bindable
  protected NewsListViewModel mViewModel;

  /**
   * Views are passed in already resolved by the subclass, so all three fields are final and fixed
   * at construction.
   */
  protected FragmentInformationListBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView list, LayoutReloadBinding reloadLayout,
      SwipeRefreshLayout swipeRefreshLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.list = list;
    this.reloadLayout = reloadLayout;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  public abstract void setViewModel(@Nullable NewsListViewModel viewModel);

  @Nullable
  public NewsListViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Falls back to the default component. When attachToRoot is false, the parent is used only for
   * layout parameters.
   */
  @NonNull
  public static FragmentInformationListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentInformationListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentInformationListBinding>inflateInternal(inflater, R.layout.fragment_information_list, root, attachToRoot, component);
  }

  /**
   * No parent and no attaching, so the returned root has no layout parameters from a parent and
   * must be added by the caller.
   */
  @NonNull
  public static FragmentInformationListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentInformationListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentInformationListBinding>inflateInternal(inflater, R.layout.fragment_information_list, null, false, component);
  }

  /**
   * Binds a view that was already inflated from fragment_information_list rather than inflating a
   * new one.
   */
  public static FragmentInformationListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentInformationListBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentInformationListBinding)bind(component, view, R.layout.fragment_information_list);
  }
}
