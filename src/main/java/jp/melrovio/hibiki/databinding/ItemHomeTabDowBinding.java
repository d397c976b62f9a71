/*
 * Gives typed access to the title TextView of the item_home_tab_dow layout, with static factories
 * to create or attach the binding. Overloads lacking a component fill in the default one from
 * DataBindingUtil and delegate to the ones that carry it, so both paths inflate or bind the same
 * layout.
 */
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

@SuppressWarnings("unchecked")
public abstract class ItemHomeTabDowBinding extends ViewDataBinding {
  @NonNull
  public final TextView titleText;

  protected ItemHomeTabDowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
  }

  @NonNull
  public static ItemHomeTabDowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemHomeTabDowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root may be null; then nothing is attached and attachToRoot has no effect.
    return ViewDataBinding.<ItemHomeTabDowBinding>inflateInternal(inflater, R.layout.item_home_tab_dow, root, attachToRoot, component);
  }

  @NonNull
  public static ItemHomeTabDowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemHomeTabDowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attaching: the caller must add the returned root to a view group itself.
    return ViewDataBinding.<ItemHomeTabDowBinding>inflateInternal(inflater, R.layout.item_home_tab_dow, null, false, component);
  }

  public static ItemHomeTabDowBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemHomeTabDowBinding bind(@NonNull View view, @Nullable Object component) {
    // The view passed in must come from item_home_tab_dow, or the cast to this type fails.
    return (ItemHomeTabDowBinding)bind(component, view, R.layout.item_home_tab_dow);
  }
}
