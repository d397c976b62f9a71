/*
 * Declares the typed base binding for the information detail layout. It exposes its RecyclerView
 * and its included reload binding, holds a bindable InformationDetailViewModel for subclasses to
 * set, and offers static factories that either inflate the layout or bind a view that already
 * exists. The view-model setter is abstract, so the concrete subclass decides how a new model
 * leads to a rebind.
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

import jp.melrovio.hibiki.R;
import jp.melrovio.hibiki.feature.informationdetail.InformationDetailViewModel;

public abstract class FragmentInformationDetailBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView list;

  /**
   * This field holds the included layout's own binding rather than a view, so its views are
   * reached through it.
   */
  @NonNull
  public final LayoutReloadBinding reloadLayout;

  /**
   * Written only by the subclass setter; getViewModel returns it as is, and it is null until a
   * model is set.
   */
  @Bindable
  protected InformationDetailViewModel mViewModel;

  /**
   * The subclass passes views it has already looked up, so these fields are final and set only
   * once.
   */
  protected FragmentInformationDetailBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView list, LayoutReloadBinding reloadLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.list = list;
    this.reloadLayout = reloadLayout;
  }

  public abstract void setViewModel(@Nullable InformationDetailViewModel viewModel);

  @Nullable
  public InformationDetailViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Uses the default component. With attachToRoot false, the parent only supplies layout
   * parameters.
   */
  @NonNull
  public static FragmentInformationDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentInformationDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentInformationDetailBinding>inflateInternal(inflater, R.layout.fragment_information_detail, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, so the caller must add the returned root view
   * itself.
   */
  @NonNull
  public static FragmentInformationDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentInformationDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentInformationDetailBinding>inflateInternal(inflater, R.layout.fragment_information_detail, null, false, component);
  }

  /**
   * Binds a view that was already inflated from fragment_information_detail instead of inflating a
   * new one.
   */
  public static FragmentInformationDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentInformationDetailBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (FragmentInformationDetailBinding)bind(component, view, R.layout.fragment_information_detail);
  }
}
