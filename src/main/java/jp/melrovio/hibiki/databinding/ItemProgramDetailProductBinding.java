/*
 * Exposes fourteen views of the item_program_detail_product layout as final, non-null fields,
 * mostly TextViews plus images, linear layouts and one PressableImageView. Callers get an instance
 * by inflating that layout or binding a view made from it; each route reaches ViewDataBinding with
 * R.layout.item_program_detail_product. ItemProgramDetailProductBindingImpl supplies the views,
 * reading them from its bindings array by index and handing them to the constructor here.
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
import jp.melrovio.hibiki.widget.PressableImageView;

public abstract class ItemProgramDetailProductBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout bonusArea;

  @NonNull
  public final ImageView bonusImage;

  @NonNull
  public final TextView bonusText;

  /**
   * Typed as PressableImageView rather than a plain ImageView, so callers can reach that class's
   * own members without a cast.
   */
  @NonNull
  public final PressableImageView productButton;

  @NonNull
  public final LinearLayout productButtonArea;

  @NonNull
  public final TextView productContentDescription;

  @NonNull
  public final TextView productDescription;

  @NonNull
  public final ImageView productImage;

  @NonNull
  public final LinearLayout productImageArea;

  @NonNull
  public final TextView productPrice;

  @NonNull
  public final TextView productReleaseDate;

  @NonNull
  public final TextView productSellingAgency;

  @NonNull
  public final TextView productTime;

  @NonNull
  public final TextView productTitle;

  /**
   * Parameters follow the fields' alphabetical order, not the view indices; the subclass must pass
   * each view in exactly this slot, since many share the TextView type and a swap would still
   * compile.
   */
  protected ItemProgramDetailProductBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout bonusArea, ImageView bonusImage, TextView bonusText,
      PressableImageView productButton, LinearLayout productButtonArea,
      TextView productContentDescription, TextView productDescription, ImageView productImage,
      LinearLayout productImageArea, TextView productPrice, TextView productReleaseDate,
      TextView productSellingAgency, TextView productTime, TextView productTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bonusArea = bonusArea;
    this.bonusImage = bonusImage;
    this.bonusText = bonusText;
    this.productButton = productButton;
    this.productButtonArea = productButtonArea;
    this.productContentDescription = productContentDescription;
    this.productDescription = productDescription;
    this.productImage = productImage;
    this.productImageArea = productImageArea;
    this.productPrice = productPrice;
    this.productReleaseDate = productReleaseDate;
    this.productSellingAgency = productSellingAgency;
    this.productTime = productTime;
    this.productTitle = productTitle;
  }

  @NonNull
  public static ItemProgramDetailProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component; attachToRoot decides whether the inflated view is
    // added to root or only takes its layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemProgramDetailProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemProgramDetailProductBinding>inflateInternal(inflater, R.layout.item_program_detail_product, root, attachToRoot, component);
  }

  @NonNull
  public static ItemProgramDetailProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemProgramDetailProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemProgramDetailProductBinding>inflateInternal(inflater, R.layout.item_program_detail_product, null, false, component);
  }

  public static ItemProgramDetailProductBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemProgramDetailProductBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be one inflated from item_program_detail_product, since the library selects
    // the binding by that id before the cast.
    return (ItemProgramDetailProductBinding)bind(component, view, R.layout.item_program_detail_product);
  }
}
