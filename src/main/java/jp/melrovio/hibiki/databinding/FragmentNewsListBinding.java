/*
 * Declares the binding type for the news list layout. It exposes the RecyclerView, the
 * SwipeRefreshLayout and the included reload layout, and holds the NewsListViewModel that a
 * subclass stores in setViewModel. Every static inflate and bind overload ends in
 * ViewDataBinding.inflateInternal or bind with fragment_news_list. The overloads without a
 * component pass DataBindingUtil's default component.
 */
package jp.melrovio.hibiki.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class FragmentNewsListBinding extends ViewDataBinding {

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView list;

  @NonNull
  public final jp.melrovio.hibiki.databinding.LayoutReloadBinding reloadLayout;

  @NonNull
  public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefreshLayout;

  @Bindable
  protected jp.melrovio.hibiki.feature.newslist.NewsListViewModel mViewModel;

  /**
   * _localFieldCount is the number of observable slots the subclass tracks;
   * FragmentNewsListBindingImpl passes 2.
   */
  protected FragmentNewsListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      androidx.recyclerview.widget.RecyclerView list,
      jp.melrovio.hibiki.databinding.LayoutReloadBinding reloadLayout,
      androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefreshLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.list = list;
    this.reloadLayout = reloadLayout;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  /**
   * Implementations store the view model, mark it dirty and request a rebind; null is allowed.
   */
  public abstract void setViewModel(
      @Nullable jp.melrovio.hibiki.feature.newslist.NewsListViewModel viewModel);

  @Nullable
  public jp.melrovio.hibiki.feature.newslist.NewsListViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentNewsListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentNewsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // As with LayoutInflater, root supplies layout parameters, and attachToRoot decides whether
    // the inflated view is also added to it.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentNewsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentNewsListBinding>inflateInternal(inflater, jp.melrovio.hibiki.R.layout.fragment_news_list, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FragmentNewsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add the root view itself.
    return ViewDataBinding.<FragmentNewsListBinding>inflateInternal(inflater, jp.melrovio.hibiki.R.layout.fragment_news_list, null, false, component);
  }

  @NonNull
  public static FragmentNewsListBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentNewsListBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an already inflated view instead of inflating a new one; the result is cast to this
    // type.
    return (FragmentNewsListBinding)bind(component, view, jp.melrovio.hibiki.R.layout.fragment_news_list);
  }
}
