/*
 * Holds the three views of the parts_listview_footer layout and offers static methods that inflate
 * or bind that layout as this type. The methods without a component argument pass
 * DataBindingUtil.getDefaultComponent() to the deprecated overloads. Those overloads call
 * ViewDataBinding.inflateInternal or bind with the footer layout id and cast the result to this
 * type.
 */
package jp.melrovio.hibiki.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.melrovio.hibiki.R;

public abstract class PartsListviewFooterBinding extends ViewDataBinding {
  @NonNull
  public final View bottomMargin;

  @NonNull
  public final LinearLayout jasracIcon;

  @NonNull
  public final TextView listViewFooterCopyright;

  /**
   * _localFieldCount is passed straight to the base class as the number of observed fields the
   * concrete subclass declares.
   */
  protected PartsListviewFooterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View bottomMargin, LinearLayout jasracIcon, TextView listViewFooterCopyright) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomMargin = bottomMargin;
    this.jasracIcon = jasracIcon;
    this.listViewFooterCopyright = listViewFooterCopyright;
  }

  @NonNull
  public static PartsListviewFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true, the inflated root is added to root; with false, root only supplies
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PartsListviewFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast holds only if the footer layout id maps to a subclass of this type.
    return (PartsListviewFooterBinding)ViewDataBinding.inflateInternal(inflater, R.layout.parts_listview_footer, root, attachToRoot, component);
  }

  @NonNull
  public static PartsListviewFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PartsListviewFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment, so the caller must add getRoot() to a view tree.
    return (PartsListviewFooterBinding)ViewDataBinding.inflateInternal(inflater, R.layout.parts_listview_footer, null, false, component);
  }

  public static PartsListviewFooterBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PartsListviewFooterBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view that is already inflated from the footer layout; a view from another layout
    // would fail the cast or the lookup.
    return (PartsListviewFooterBinding)bind(component, view, R.layout.parts_listview_footer);
  }
}
