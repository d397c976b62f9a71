/*
 * Abstract binding for the SNS-select dialog layout, with two rows: a share row and a Twitter row.
 * Each row has a LinearLayout container and a TextView title, held as final fields set once in the
 * constructor. All static inflate and bind overloads target the dialog_sns_select layout.
 * Overloads without a component use DataBindingUtil's default component, and the deprecated ones
 * take an explicit component. No variables are declared, so the binding only gives typed access to
 * these four views.
 */
package jp.melrovio.hibiki.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.melrovio.hibiki.R;

public abstract class DialogSnsSelectBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout shareLayout;

  @NonNull
  public final TextView shareTitle;

  @NonNull
  public final LinearLayout twitterLayout;

  @NonNull
  public final TextView twitterTitle;

  protected DialogSnsSelectBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout shareLayout, TextView shareTitle, LinearLayout twitterLayout,
      TextView twitterTitle) {
    // The local field count is supplied by the concrete subclass. The four views are then stored
    // as given.
    super(_bindingComponent, _root, _localFieldCount);
    this.shareLayout = shareLayout;
    this.shareTitle = shareTitle;
    this.twitterLayout = twitterLayout;
    this.twitterTitle = twitterTitle;
  }

  @NonNull
  public static DialogSnsSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component and delegates to the overload below, which does the inflation.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogSnsSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Passing the parent lets its layout params apply. attachToRoot decides whether the view is
    // also added to that parent.
    return ViewDataBinding.<DialogSnsSelectBinding>inflateInternal(inflater, R.layout.dialog_sns_select, root, attachToRoot, component);
  }

  @NonNull
  public static DialogSnsSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogSnsSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add the returned root view
    // itself.
    return ViewDataBinding.<DialogSnsSelectBinding>inflateInternal(inflater, R.layout.dialog_sns_select, null, false, component);
  }

  @NonNull
  public static DialogSnsSelectBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogSnsSelectBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up the binding for an already inflated view by this layout id and casts it to this
    // type.
    return (DialogSnsSelectBinding)bind(component, view, R.layout.dialog_sns_select);
  }
}
