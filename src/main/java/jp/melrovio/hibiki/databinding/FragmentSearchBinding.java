/*
 * Holds the views of the search screen layout and one bindable search view model, and offers
 * factories that inflate or bind that layout. The constructor only stores views it is handed; a
 * concrete subclass supplies setViewModel. Every factory resolves to the fragment_search layout
 * resource through ViewDataBinding.
 */
package jp.melrovio.hibiki.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

import jp.melrovio.hibiki.R;
import jp.melrovio.hibiki.feature.search.SearchViewModel;

public abstract class FragmentSearchBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton clearButton;

  @NonNull
  public final MaterialButton closeButton;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final TextView noContentMessage;

  @NonNull
  public final TextView noContentTitle;

  @NonNull
  public final LinearLayout noContentsLayout;

  @NonNull
  public final AppCompatAutoCompleteTextView queryEdit;

  /**
   * The binding of an included layout, not a plain view.
   */
  @NonNull
  public final LayoutReloadBinding reloadLayout;

  @NonNull
  public final FrameLayout searchButton;

  @NonNull
  public final TextView searchResultCountText;

  @NonNull
  public final LinearLayout searchResultFrame;

  /**
   * Returned by getViewModel; null until a subclass stores a view model here.
   */
  @Bindable
  protected SearchViewModel mViewModel;

  /**
   * _localFieldCount tells the superclass how many observable slots to track. The views arrive
   * already located, so no lookup happens here.
   */
  protected FragmentSearchBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton clearButton, MaterialButton closeButton, RecyclerView list,
      TextView noContentMessage, TextView noContentTitle, LinearLayout noContentsLayout,
      AppCompatAutoCompleteTextView queryEdit, LayoutReloadBinding reloadLayout,
      FrameLayout searchButton, TextView searchResultCountText, LinearLayout searchResultFrame) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clearButton = clearButton;
    this.closeButton = closeButton;
    this.list = list;
    this.noContentMessage = noContentMessage;
    this.noContentTitle = noContentTitle;
    this.noContentsLayout = noContentsLayout;
    this.queryEdit = queryEdit;
    this.reloadLayout = reloadLayout;
    this.searchButton = searchButton;
    this.searchResultCountText = searchResultCountText;
    this.searchResultFrame = searchResultFrame;
  }

  public abstract void setViewModel(@Nullable SearchViewModel viewModel);

  @Nullable
  public SearchViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Uses the default binding component. With attachToRoot false, root only supplies layout
   * parameters and the view is not added to it.
   */
  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentSearchBinding>inflateInternal(inflater, R.layout.fragment_search, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so no container supplies layout parameters.
   */
  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentSearchBinding>inflateInternal(inflater, R.layout.fragment_search, null, false, component);
  }

  /**
   * Attaches a binding to a view already inflated from fragment_search instead of inflating a new
   * one.
   */
  public static FragmentSearchBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSearchBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentSearchBinding)bind(component, view, R.layout.fragment_search);
  }
}
