/*
 * Gives typed access to the four views of the item_program_content_ad_rectangle layout and offers
 * static ways to inflate that layout or wrap a view already inflated from it. The short overloads
 * add DataBindingUtil's default component and pass to the overloads that take an Object component.
 * Those call ViewDataBinding's inflateInternal or bind with this layout's id and cast the result
 * to this type. A subclass fills the view fields through the protected constructor.
 */
package jp.melrovio.hibiki.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.melrovio.hibiki.R;

@SuppressWarnings("unchecked")
public abstract class ItemProgramContentAdRectangleBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout adRectangle;

  @NonNull
  public final View clickCover;

  @NonNull
  public final ConstraintLayout mainLayout;

  @NonNull
  public final TextView prTag;

  /**
   * Each view argument must be the view the layout gives for the matching id, because the final
   * fields are set once here and never reassigned; _localFieldCount goes unchanged to
   * ViewDataBinding.
   */
  protected ItemProgramContentAdRectangleBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout adRectangle, View clickCover, ConstraintLayout mainLayout,
      TextView prTag) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adRectangle = adRectangle;
    this.clickCover = clickCover;
    this.mainLayout = mainLayout;
    this.prTag = prTag;
  }

  /**
   * root supplies layout parameters and, when attachToRoot is true, becomes the parent the
   * inflated tree is added to.
   */
  @NonNull
  public static ItemProgramContentAdRectangleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.item_program_content_ad_rectangle, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ItemProgramContentAdRectangleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast throws ClassCastException if the binding built for this layout id is not an
    // instance of this type.
    return (ItemProgramContentAdRectangleBinding)inflateInternal(inflater, R.layout.item_program_content_ad_rectangle, root, attachToRoot, component);
  }

  /**
   * Inflates with a null parent and no attachment, so the caller must add getRoot() to a view
   * hierarchy itself.
   */
  @NonNull
  public static ItemProgramContentAdRectangleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.item_program_content_ad_rectangle, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ItemProgramContentAdRectangleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (ItemProgramContentAdRectangleBinding)inflateInternal(inflater, R.layout.item_program_content_ad_rectangle, null, false, component);
  }

  /**
   * Wraps an existing view instead of inflating a new one; view should be the root of a tree
   * inflated from this layout.
   */
  public static ItemProgramContentAdRectangleBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static ItemProgramContentAdRectangleBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id tells ViewDataBinding which binding class to build for the given view.
    return (ItemProgramContentAdRectangleBinding)bind(component, view, R.layout.item_program_content_ad_rectangle);
  }
}
