/*
 * Holds final references to the six views of the item_program_detail_info layout and offers static
 * ways to get them, either by inflating that layout or by binding to a view already inflated from
 * it. Every inflate overload ends in ViewDataBinding.inflateInternal and both bind overloads end
 * in the library's bind, always with R.layout.item_program_detail_info, so the library picks the
 * concrete binding object. The overloads without a component parameter only fill in
 * DataBindingUtil's default component.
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

public abstract class ItemProgramDetailInfoBinding extends ViewDataBinding {
  @NonNull
  public final View informationButton;

  @NonNull
  public final LinearLayout informationButtonArea;

  @NonNull
  public final TextView informationDescription;

  @NonNull
  public final ImageView informationImage;

  @NonNull
  public final TextView informationTime;

  @NonNull
  public final TextView informationTitle;

  /**
   * Only stores the views it is handed; a subclass finds them in the inflated root and must pass
   * them in this parameter order, since the types alone cannot catch a swap between the three
   * TextViews.
   */
  protected ItemProgramDetailInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View informationButton, LinearLayout informationButtonArea, TextView informationDescription,
      ImageView informationImage, TextView informationTime, TextView informationTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.informationButton = informationButton;
    this.informationButtonArea = informationButtonArea;
    this.informationDescription = informationDescription;
    this.informationImage = informationImage;
    this.informationTime = informationTime;
    this.informationTitle = informationTitle;
  }

  @NonNull
  public static ItemProgramDetailInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component; with attachToRoot false, root only supplies layout
    // parameters and the new view is not added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemProgramDetailInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemProgramDetailInfoBinding>inflateInternal(inflater, R.layout.item_program_detail_info, root, attachToRoot, component);
  }

  @NonNull
  public static ItemProgramDetailInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemProgramDetailInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemProgramDetailInfoBinding>inflateInternal(inflater, R.layout.item_program_detail_info, null, false, component);
  }

  public static ItemProgramDetailInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemProgramDetailInfoBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemProgramDetailInfoBinding)bind(component, view, R.layout.item_program_detail_info);
  }
}
