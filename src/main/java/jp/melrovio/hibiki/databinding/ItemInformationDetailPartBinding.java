/*
 * Holds an ImageView and a TextView from the information detail part layout and builds the binding
 * through static methods. The inflate forms without a component add DataBindingUtil's default and
 * forward to the ones that take it. Those inflate R.layout.item_information_detail_part with
 * inflateInternal, while bind wraps a view that already came from that layout.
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
public abstract class ItemInformationDetailPartBinding extends ViewDataBinding {
  @NonNull
  public final ImageView informationDetailPartImage;

  @NonNull
  public final TextView informationDetailPartText;

  /**
   * Image first, then text, matching the field order; both are stored once and never replaced.
   */
  protected ItemInformationDetailPartBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView informationDetailPartImage,
      TextView informationDetailPartText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.informationDetailPartImage = informationDetailPartImage;
    this.informationDetailPartText = informationDetailPartText;
  }

  @NonNull
  public static ItemInformationDetailPartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemInformationDetailPartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the layout joins root, yet the call still returns this binding rather
    // than the parent.
    return ViewDataBinding.<ItemInformationDetailPartBinding>inflateInternal(inflater, R.layout.item_information_detail_part, root, attachToRoot, component);
  }

  @NonNull
  public static ItemInformationDetailPartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemInformationDetailPartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Parentless inflate: the result is detached, so the caller must add it to a group.
    return ViewDataBinding.<ItemInformationDetailPartBinding>inflateInternal(inflater, R.layout.item_information_detail_part, null, false, component);
  }

  public static ItemInformationDetailPartBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemInformationDetailPartBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast requires a view from item_information_detail_part.
    return (ItemInformationDetailPartBinding)bind(component, view, R.layout.item_information_detail_part);
  }
}
