/*
 * Exposes the arrow and spImage ImageViews, the barrier1 Barrier, and the informationDay and
 * informationName TextViews of the information list item layout. Inflate and bind without a
 * component fill in DataBindingUtil's default and delegate. The delegates inflate
 * R.layout.item_information_list or bind an existing view of it.
 */
package jp.melrovio.hibiki.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.melrovio.hibiki.R;

@SuppressWarnings("unchecked")
public abstract class ItemInformationListBinding extends ViewDataBinding {
  @NonNull
  public final ImageView arrow;

  /**
   * A ConstraintLayout Barrier draws nothing; it positions views against the outermost edge of the
   * views it references.
   */
  @NonNull
  public final Barrier barrier1;

  @NonNull
  public final TextView informationDay;

  @NonNull
  public final TextView informationName;

  @NonNull
  public final ImageView spImage;

  /**
   * Five views in alphabetical order of field name; a subclass must pass them in exactly this
   * order.
   */
  protected ItemInformationListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView arrow, Barrier barrier1, TextView informationDay, TextView informationName,
      ImageView spImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.arrow = arrow;
    this.barrier1 = barrier1;
    this.informationDay = informationDay;
    this.informationName = informationName;
    this.spImage = spImage;
  }

  @NonNull
  public static ItemInformationListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemInformationListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemInformationListBinding>inflateInternal(inflater, R.layout.item_information_list, root, attachToRoot, component);
  }

  @NonNull
  public static ItemInformationListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemInformationListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attach: the caller must add the returned root view to a group.
    return ViewDataBinding.<ItemInformationListBinding>inflateInternal(inflater, R.layout.item_information_list, null, false, component);
  }

  public static ItemInformationListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemInformationListBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast fails for a view from another layout.
    return (ItemInformationListBinding)bind(component, view, R.layout.item_information_list);
  }
}
