/*
 * Gives typed access to an actor image, an actor name and a role name text from the
 * item_program_detail_cast layout. Its static helpers either inflate that layout or bind an
 * existing view to it. The short overloads fill in DataBindingUtil's default component and
 * delegate to the overloads that take an Object component. Those pass this layout's id to
 * ViewDataBinding and cast what comes back.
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
public abstract class ItemProgramDetailCastBinding extends ViewDataBinding {
  @NonNull
  public final ImageView actorImage;

  @NonNull
  public final TextView actorName;

  @NonNull
  public final TextView rollName;

  /**
   * The three view arguments are kept in final fields, so a subclass must pass the views found for
   * the layout's matching ids, in this parameter order.
   */
  protected ItemProgramDetailCastBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView actorImage, TextView actorName, TextView rollName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actorImage = actorImage;
    this.actorName = actorName;
    this.rollName = rollName;
  }

  /**
   * When attachToRoot is true the inflated tree is added under root; otherwise root only shapes
   * its layout parameters.
   */
  @NonNull
  public static ItemProgramDetailCastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.item_program_detail_cast, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ItemProgramDetailCastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast throws ClassCastException if this layout id maps to a binding of a different class.
    return (ItemProgramDetailCastBinding)inflateInternal(inflater, R.layout.item_program_detail_cast, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent, so the caller must attach getRoot() itself.
   */
  @NonNull
  public static ItemProgramDetailCastBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.item_program_detail_cast, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ItemProgramDetailCastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (ItemProgramDetailCastBinding)inflateInternal(inflater, R.layout.item_program_detail_cast, null, false, component);
  }

  /**
   * Wraps a view already inflated from this layout rather than creating new views.
   */
  public static ItemProgramDetailCastBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static ItemProgramDetailCastBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id lets ViewDataBinding choose which class to build for the view.
    return (ItemProgramDetailCastBinding)bind(component, view, R.layout.item_program_detail_cast);
  }
}
