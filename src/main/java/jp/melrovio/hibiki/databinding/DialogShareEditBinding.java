/*
 * Abstract binding for the share-edit dialog layout. It exposes the dialog's text field and submit
 * button as final fields that the constructor sets once. Every static inflate and bind overload
 * resolves to the dialog_share_edit layout. Overloads without a component use DataBindingUtil's
 * default component. The returned object is whichever binding the data binding library maps to
 * that layout.
 */
package jp.melrovio.hibiki.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import jp.melrovio.hibiki.R;

public abstract class DialogShareEditBinding extends ViewDataBinding {
  @NonNull
  public final EditText editUpdate;

  @NonNull
  public final MaterialButton submitButton;

  protected DialogShareEditBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText editUpdate, MaterialButton submitButton) {
    // The local field count comes from the concrete subclass and sizes the base class's field
    // tracking.
    super(_bindingComponent, _root, _localFieldCount);
    this.editUpdate = editUpdate;
    this.submitButton = submitButton;
  }

  @NonNull
  public static DialogShareEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component, so this overload and the deprecated one below produce the
    // same result.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogShareEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The parent and attach flag go straight to layout inflation, so the parent's layout params
    // apply and attaching is optional.
    return ViewDataBinding.<DialogShareEditBinding>inflateInternal(inflater, R.layout.dialog_share_edit, root, attachToRoot, component);
  }

  @NonNull
  public static DialogShareEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogShareEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attach set to false leaves the new view detached. Its layout params from
    // the XML root element are then not resolved against any parent.
    return ViewDataBinding.<DialogShareEditBinding>inflateInternal(inflater, R.layout.dialog_share_edit, null, false, component);
  }

  @NonNull
  public static DialogShareEditBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogShareEditBinding bind(@NonNull View view, @Nullable Object component) {
    // Finds the binding for a view that was already inflated, keyed by this layout id, and casts
    // it to this type.
    return (DialogShareEditBinding)bind(component, view, R.layout.dialog_share_edit);
  }
}
