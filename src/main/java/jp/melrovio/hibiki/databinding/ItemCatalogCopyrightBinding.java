package jp.melrovio.hibiki.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.melrovio.hibiki.R;

public abstract class ItemCatalogCopyrightBinding extends ViewDataBinding {

  @NonNull
  public final TextView copyrightText;

  @NonNull
  public final LinearLayout jasracIcon;

  protected ItemCatalogCopyrightBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView copyrightText, LinearLayout jasracIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.copyrightText = copyrightText;
    this.jasracIcon = jasracIcon;
  }

  /**
   * With attachToRoot true the inflated row is added to root; with false, root only supplies
   * layout parameters.
   */
  public static ItemCatalogCopyrightBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated variants take an explicit binding component and pass it, with the layout id, to
   * inflateInternal.
   */
  @Deprecated
  public static ItemCatalogCopyrightBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    return ViewDataBinding.<ItemCatalogCopyrightBinding>inflateInternal(inflater, R.layout.item_catalog_copyright, root, attachToRoot, component);
  }

  /**
   * No parent is given, so the root element's layout parameters are not applied.
   */
  public static ItemCatalogCopyrightBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemCatalogCopyrightBinding inflate(LayoutInflater inflater, Object component) {
    return ViewDataBinding.<ItemCatalogCopyrightBinding>inflateInternal(inflater, R.layout.item_catalog_copyright, null, false, component);
  }

  /**
   * Wraps a view already inflated from this layout instead of inflating a new one, using the
   * default component.
   */
  public static ItemCatalogCopyrightBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemCatalogCopyrightBinding bind(View view, Object component) {
    return (ItemCatalogCopyrightBinding)bind(component, view, R.layout.item_catalog_copyright);
  }
}
