/*
 * Declares the binding type for the program content layout. It exposes the content RecyclerView,
 * the SwipeRefreshLayout and the included reload layout, and holds a ProgramContentViewModel that
 * a subclass stores in setViewModel. The static inflate and bind overloads all end in
 * ViewDataBinding.inflateInternal or bind with fragment_program_content. When no component is
 * given they use DataBindingUtil's default component.
 */
package jp.melrovio.hibiki.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class FragmentProgramContentBinding extends ViewDataBinding {

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView contentList;

  @NonNull
  public final jp.melrovio.hibiki.databinding.LayoutReloadBinding reloadLayout;

  @NonNull
  public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefreshLayout;

  @Bindable
  protected jp.melrovio.hibiki.feature.programcontent.ProgramContentViewModel mViewModel;

  /**
   * _localFieldCount tells the base class how many observable slots the subclass tracks.
   */
  protected FragmentProgramContentBinding(Object _bindingComponent, View _root,
      int _localFieldCount,
      androidx.recyclerview.widget.RecyclerView contentList,
      jp.melrovio.hibiki.databinding.LayoutReloadBinding reloadLayout,
      androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefreshLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentList = contentList;
    this.reloadLayout = reloadLayout;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  /**
   * Implementations store the view model and request a rebind; null is accepted.
   */
  public abstract void setViewModel(
      @Nullable jp.melrovio.hibiki.feature.programcontent.ProgramContentViewModel viewModel);

  @Nullable
  public jp.melrovio.hibiki.feature.programcontent.ProgramContentViewModel getViewModel() {
    // Returns whatever the last setViewModel stored, or null before any call.
    return mViewModel;
  }

  @NonNull
  public static FragmentProgramContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentProgramContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root supplies layout parameters, and attachToRoot decides whether the inflated view is also
    // added to it, as with LayoutInflater.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentProgramContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentProgramContentBinding>inflateInternal(inflater, jp.melrovio.hibiki.R.layout.fragment_program_content, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FragmentProgramContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent and without attaching; the caller adds the returned root view.
    return ViewDataBinding.<FragmentProgramContentBinding>inflateInternal(inflater, jp.melrovio.hibiki.R.layout.fragment_program_content, null, false, component);
  }

  @NonNull
  public static FragmentProgramContentBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentProgramContentBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an existing view instead of inflating one, and casts the result to this type.
    return (FragmentProgramContentBinding)bind(component, view, jp.melrovio.hibiki.R.layout.fragment_program_content);
  }
}
