/*
 * Binds the news list item layout, exposing its arrow ImageView and the day and name TextViews as
 * final fields. Static inflate and bind calls without a component pass DataBindingUtil's default
 * to the deprecated overloads. Those inflate R.layout.item_news_list through inflateInternal or
 * attach to a view already built from it.
 */
package jp.melrovio.hibiki.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.melrovio.hibiki.R;

@SuppressWarnings("unchecked")
public abstract class ItemNewsListBinding extends ViewDataBinding {
  @NonNull
  public final ImageView arrow;

  @NonNull
  public final TextView newsDay;

  @NonNull
  public final TextView newsName;

  /**
   * Views arrive from a subclass in the order arrow, day, name and are fixed afterwards.
   */
  protected ItemNewsListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView arrow, TextView newsDay, TextView newsName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.arrow = arrow;
    this.newsDay = newsDay;
    this.newsName = newsName;
  }

  @NonNull
  public static ItemNewsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemNewsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Even with attachToRoot true, the returned object is the binding for the new layout, not
    // root.
    return ViewDataBinding.<ItemNewsListBinding>inflateInternal(inflater, R.layout.item_news_list, root, attachToRoot, component);
  }

  @NonNull
  public static ItemNewsListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemNewsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the root stays detached until the caller adds it.
    return ViewDataBinding.<ItemNewsListBinding>inflateInternal(inflater, R.layout.item_news_list, null, false, component);
  }

  public static ItemNewsListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemNewsListBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from item_news_list.
    return (ItemNewsListBinding)bind(component, view, R.layout.item_news_list);
  }
}
