package jp.melrovio.hibiki.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.melrovio.hibiki.R;

/**
 * Base type for the title item layout. It exposes the title text view as a non-null field that
 * every binding instance sets once in its constructor.
 */
@SuppressWarnings("unchecked")
public abstract class ItemProgramDetailTitleBinding extends ViewDataBinding {
  @NonNull
  public final TextView titleText;

  protected ItemProgramDetailTitleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView titleText) {
    // The local field count is the number of observable fields the subclass watches. The title
    // subclass passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
  }

  @NonNull
  public static ItemProgramDetailTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component from DataBindingUtil, which is null unless the app has
    // installed one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.item_program_detail_title, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ItemProgramDetailTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemProgramDetailTitleBinding>inflateInternal(inflater, R.layout.item_program_detail_title, root, attachToRoot, component);
  }

  @NonNull
  public static ItemProgramDetailTitleBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent. The returned root is detached, and no parent layout params are
    // applied to it.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.item_program_detail_title, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ItemProgramDetailTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false means the caller must add the root view to a container
    // itself.
    return ViewDataBinding.<ItemProgramDetailTitleBinding>inflateInternal(inflater, R.layout.item_program_detail_title, null, false, component);
  }

  public static ItemProgramDetailTitleBinding bind(@NonNull View view) {
    // Binds an already inflated view using the default component.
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
  public static ItemProgramDetailTitleBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects the binding class. The cast assumes the view really comes from
    // item_program_detail_title.
    return (ItemProgramDetailTitleBinding)bind(component, view, R.layout.item_program_detail_title);
  }
}
