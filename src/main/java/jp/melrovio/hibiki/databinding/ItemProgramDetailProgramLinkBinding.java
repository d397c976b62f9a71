/*
 * Exposes the programLinkImage ImageView and programLinkText TextView of the
 * item_program_detail_program_link layout. Callers either inflate that layout through the static
 * inflate methods or wrap an already inflated view with bind; all routes reach ViewDataBinding
 * with R.layout.item_program_detail_program_link, and the short overloads supply DataBindingUtil's
 * default component.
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

public abstract class ItemProgramDetailProgramLinkBinding extends ViewDataBinding {
  @NonNull
  public final ImageView programLinkImage;

  @NonNull
  public final TextView programLinkText;

  /**
   * Stores the two views handed in by the subclass; their distinct types mean a swapped argument
   * would not compile.
   */
  protected ItemProgramDetailProgramLinkBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView programLinkImage, TextView programLinkText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.programLinkImage = programLinkImage;
    this.programLinkText = programLinkText;
  }

  @NonNull
  public static ItemProgramDetailProgramLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default component; whether root gets the new view depends on attachToRoot.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemProgramDetailProgramLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemProgramDetailProgramLinkBinding>inflateInternal(inflater, R.layout.item_program_detail_program_link, root, attachToRoot, component);
  }

  @NonNull
  public static ItemProgramDetailProgramLinkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemProgramDetailProgramLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemProgramDetailProgramLinkBinding>inflateInternal(inflater, R.layout.item_program_detail_program_link, null, false, component);
  }

  public static ItemProgramDetailProgramLinkBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemProgramDetailProgramLinkBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Expects a view inflated from item_program_detail_program_link; the library's binding for
    // that id is cast to this type.
    return (ItemProgramDetailProgramLinkBinding)bind(component, view, R.layout.item_program_detail_program_link);
  }
}
