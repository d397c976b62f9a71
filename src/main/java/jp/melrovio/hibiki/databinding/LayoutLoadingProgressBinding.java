/*
 * Declares the binding type for the loading progress layout, which has no view fields and a single
 * bindable boolean, mProgress. Static inflate and bind methods obtain an instance for that layout
 * through the data binding library, and subclasses implement setProgress.
 */
package jp.melrovio.hibiki.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

 public abstract class LayoutLoadingProgressBinding extends ViewDataBinding {
    /**
     * Defaults to false until setProgress is called.
     */
    @Bindable
    protected boolean mProgress;

    /**
     * To create an instance of this class, {#inflate} or {#bind} should be used instead.
     */
    protected LayoutLoadingProgressBinding(Object _bindingComponent, View _root, int _localFieldCount
    ) {
        super(_bindingComponent, _root, _localFieldCount);
    }
    /**
     * Implementations store the flag and request a rebind so the layout reflects it.
     */
    public abstract void setProgress(boolean Progress);
    public boolean getProgress() {
        return mProgress;
    }

    @NonNull
    public static LayoutLoadingProgressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Defaults the binding component to the library's default, which may be null.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static LayoutLoadingProgressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<LayoutLoadingProgressBinding>inflateInternal(inflater, jp.melrovio.hibiki.R.layout.layout_loading_progress, root, attachToRoot, component);
    }
    @NonNull
    public static LayoutLoadingProgressBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static LayoutLoadingProgressBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates without a parent, so nothing is attached and no parent layout params apply.
        return ViewDataBinding.<LayoutLoadingProgressBinding>inflateInternal(inflater, jp.melrovio.hibiki.R.layout.layout_loading_progress, null, false, component);
    }
    @NonNull
    public static LayoutLoadingProgressBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static LayoutLoadingProgressBinding bind(@NonNull View view, @Nullable Object component) {
        // Binds a view already inflated from this layout instead of inflating a new one.
        return (LayoutLoadingProgressBinding)bind(component, view, jp.melrovio.hibiki.R.layout.layout_loading_progress);
    }
}
