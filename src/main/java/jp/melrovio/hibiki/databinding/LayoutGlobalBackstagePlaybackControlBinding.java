/*
 * Declares the binding type for the global backstage playback control layout. It holds the
 * layout's views and the included secondary control binding as final fields, and it stores the
 * bindable player view model. Static inflate and bind entry points obtain an instance through the
 * data binding library, and subclasses must implement setPlayerViewModel so that setting the model
 * leads to a rebind.
 */
package jp.melrovio.hibiki.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import jp.melrovio.hibiki.feature.videoplayer.PlayerViewModel;
import jp.melrovio.hibiki.widget.MarqueeTextView;

 public abstract class LayoutGlobalBackstagePlaybackControlBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout backstagePlaybackControlLayout;
    @NonNull
    public final PartsSecondaryPlaybackControlBinding backstagePlaybackControlPart;
    @NonNull
    public final LinearLayout programDetailButton;
    @NonNull
    public final MarqueeTextView title;
    /**
     * Written by the subclass setter and read back by getPlayerViewModel; it may be null.
     */
    @Bindable
    protected PlayerViewModel mPlayerViewModel;

    /**
     * To create an instance of this class, {#inflate} or {#bind} should be used instead.
     */
    protected LayoutGlobalBackstagePlaybackControlBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout backstagePlaybackControlLayout
        , PartsSecondaryPlaybackControlBinding backstagePlaybackControlPart
        , LinearLayout programDetailButton
        , MarqueeTextView title
    ) {
        // _localFieldCount sizes the table of observable slots the base class tracks for change
        // callbacks.
        super(_bindingComponent, _root, _localFieldCount);
        this.backstagePlaybackControlLayout = backstagePlaybackControlLayout;
        this.backstagePlaybackControlPart = backstagePlaybackControlPart;
        this.programDetailButton = programDetailButton;
        this.title = title;
    }
    /**
     * Implementations store the model, mark it dirty and request a rebind, so the views update on
     * the next binding pass.
     */
    public abstract void setPlayerViewModel(@Nullable PlayerViewModel PlayerViewModel);
    @Nullable
    public PlayerViewModel getPlayerViewModel() {
        return mPlayerViewModel;
    }

    @NonNull
    public static LayoutGlobalBackstagePlaybackControlBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Falls back to the library's default binding component, which may be null if none was
        // set.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static LayoutGlobalBackstagePlaybackControlBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates the layout by resource id and returns its binding; attachToRoot decides whether
        // the inflated view is added to root.
        return ViewDataBinding.<LayoutGlobalBackstagePlaybackControlBinding>inflateInternal(inflater, jp.melrovio.hibiki.R.layout.layout_global_backstage_playback_control, root, attachToRoot, component);
    }
    @NonNull
    public static LayoutGlobalBackstagePlaybackControlBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static LayoutGlobalBackstagePlaybackControlBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and no attachment, so no parent layout params are applied.
        return ViewDataBinding.<LayoutGlobalBackstagePlaybackControlBinding>inflateInternal(inflater, jp.melrovio.hibiki.R.layout.layout_global_backstage_playback_control, null, false, component);
    }
    @NonNull
    public static LayoutGlobalBackstagePlaybackControlBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static LayoutGlobalBackstagePlaybackControlBinding bind(@NonNull View view, @Nullable Object component) {
        // Binds an existing view that was inflated from this layout instead of inflating a new
        // one.
        return (LayoutGlobalBackstagePlaybackControlBinding)bind(component, view, jp.melrovio.hibiki.R.layout.layout_global_backstage_playback_control);
    }
}
