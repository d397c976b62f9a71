/*
 * Typed binding for the splash layout, exposing its single logo view. The inflate overloads create
 * the fragment_splash layout and return its binding, with or without a parent. bind wraps a view
 * that already holds that layout, and the overloads without a component pass DataBindingUtil's
 * default component.
 */
package jp.melrovio.hibiki.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.melrovio.hibiki.R;

public abstract class FragmentSplashBinding extends ViewDataBinding {

    // views
    public final android.widget.ImageView logo;

    /**
     * The subclass supplies the mapped logo view and the count of observable local fields, which
     * go on to ViewDataBinding.
     */
    protected FragmentSplashBinding(Object _bindingComponent, View _root, int _localFieldCount
            , android.widget.ImageView logo
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.logo = logo;
    }

    public static FragmentSplashBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * When attachToRoot is true the inflated layout is added to root; the binding is returned
     * either way.
     */
    @Deprecated
    public static FragmentSplashBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        return (FragmentSplashBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_splash, root, attachToRoot, component);
    }

    public static FragmentSplashBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentSplashBinding inflate(LayoutInflater inflater, Object component) {
        return (FragmentSplashBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_splash, null, false, component);
    }

    public static FragmentSplashBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentSplashBinding bind(View view, Object component) {
        return (FragmentSplashBinding) bind(component, view, R.layout.fragment_splash);
    }
}
