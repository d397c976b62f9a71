/*
 * Gives typed access to the item_program_detail_favorite layout's button area together with its
 * image and text. Static helpers inflate the layout or bind a view already inflated from it. The
 * overloads without a component pass DataBindingUtil's default component on to the overloads that
 * take an Object component. Those hand this layout's id to ViewDataBinding and cast the binding it
 * returns to this type. The view fields are final, set once by the protected constructor that a
 * subclass calls.
 */
package jp.melrovio.hibiki.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.melrovio.hibiki.R;

@SuppressWarnings("unchecked")
public abstract class ItemProgramDetailFavoriteBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout favoriteButtonArea;

  @NonNull
  public final ImageView favoriteButtonImage;

  @NonNull
  public final TextView favoriteButtonText;

  /**
   * The subclass must pass the area, image and text in this order, each being the view the layout
   * has for the matching id.
   */
  protected ItemProgramDetailFavoriteBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout favoriteButtonArea, ImageView favoriteButtonImage,
      TextView favoriteButtonText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.favoriteButtonArea = favoriteButtonArea;
    this.favoriteButtonImage = favoriteButtonImage;
    this.favoriteButtonText = favoriteButtonText;
  }

  /**
   * root gives the layout parameters, and when attachToRoot is true the inflated tree is also
   * added to it as a child.
   */
  @NonNull
  public static ItemProgramDetailFavoriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.item_program_detail_favorite, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ItemProgramDetailFavoriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast throws ClassCastException if the binding made for this layout id is not this type.
    return (ItemProgramDetailFavoriteBinding)inflateInternal(inflater, R.layout.item_program_detail_favorite, root, attachToRoot, component);
  }

  /**
   * With no parent and no attachment, the returned root stays detached until the caller adds it.
   */
  @NonNull
  public static ItemProgramDetailFavoriteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.item_program_detail_favorite, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ItemProgramDetailFavoriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (ItemProgramDetailFavoriteBinding)inflateInternal(inflater, R.layout.item_program_detail_favorite, null, false, component);
  }

  /**
   * Binds views that were already inflated from this layout, without inflating new ones.
   */
  public static ItemProgramDetailFavoriteBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static ItemProgramDetailFavoriteBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id is passed so that ViewDataBinding builds the binding class matching this view
    // tree.
    return (ItemProgramDetailFavoriteBinding)bind(component, view, R.layout.item_program_detail_favorite);
  }
}
