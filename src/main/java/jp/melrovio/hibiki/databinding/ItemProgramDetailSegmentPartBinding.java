/*
 * Exposes the segmentPartDescription TextView and segmentPartImage ImageView from the
 * item_program_detail_segment_part layout. The inflate overloads build that layout and the bind
 * overloads wrap an existing view from it, each through a ViewDataBinding helper called with
 * R.layout.item_program_detail_segment_part; overloads lacking a component argument use
 * DataBindingUtil's default.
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

public abstract class ItemProgramDetailSegmentPartBinding extends ViewDataBinding {
  @NonNull
  public final TextView segmentPartDescription;

  @NonNull
  public final ImageView segmentPartImage;

  /**
   * Takes the text view before the image view; the subclass supplies both from the inflated root
   * and they stay fixed in final fields.
   */
  protected ItemProgramDetailSegmentPartBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView segmentPartDescription, ImageView segmentPartImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.segmentPartDescription = segmentPartDescription;
    this.segmentPartImage = segmentPartImage;
  }

  @NonNull
  public static ItemProgramDetailSegmentPartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemProgramDetailSegmentPartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The concrete type behind the result is chosen by the library from the layout id, not by this
    // class.
    return ViewDataBinding.<ItemProgramDetailSegmentPartBinding>inflateInternal(inflater, R.layout.item_program_detail_segment_part, root, attachToRoot, component);
  }

  @NonNull
  public static ItemProgramDetailSegmentPartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemProgramDetailSegmentPartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflated without a parent, so the root is not attached and the caller adds it where needed.
    return ViewDataBinding.<ItemProgramDetailSegmentPartBinding>inflateInternal(inflater, R.layout.item_program_detail_segment_part, null, false, component);
  }

  public static ItemProgramDetailSegmentPartBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemProgramDetailSegmentPartBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ItemProgramDetailSegmentPartBinding)bind(component, view, R.layout.item_program_detail_segment_part);
  }
}
