/*
 * Declares the binding type for the global main playback control layout, holding the included
 * primary playback control binding where the backstage variant holds the secondary one. It exposes
 * the layout's views as final fields and keeps the bindable player view model. It provides static
 * inflate and bind entry points through the data binding library, and subclasses supply
 * setPlayerViewModel.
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

 public abstract class LayoutGlobalMainPlaybackControlBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout mainPlaybackControlLayout;
    @NonNull
    public final PartsPrimaryPlaybackControlBinding mainPlaybackControlPart;
    @NonNull
    public final LinearLayout programDetailButton;
    @NonNull
    public final MarqueeTextView title;
    /**
     * Set by the subclass setter and read by getPlayerViewModel; it may be null.
     */
    @Bindable
    protected PlayerViewModel mPlayerViewModel;

    /**
     * To create an instance of this class, {#inflate} or {#bind} should be used instead.
     */
    protected LayoutGlobalMainPlaybackControlBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout mainPlaybackControlLayout
        , PartsPrimaryPlaybackControlBinding mainPlaybackControlPart
        , LinearLayout programDetailButton
        , MarqueeTextView title
    ) {
        // _localFieldCount tells the base class how many observable slots to track for change
        // callbacks.
        super(_bindingComponent, _root, _localFieldCount);
        this.mainPlaybackControlLayout = mainPlaybackControlLayout;
        this.mainPlaybackControlPart = mainPlaybackControlPart;
        this.programDetailButton = programDetailButton;
        this.title = title;
    }
    /**
     * Implementations must store the model and schedule a rebind for the change to take effect.
     */
    public abstract void setPlayerViewModel(@Nullable PlayerViewModel PlayerViewModel);
    @Nullable
    public PlayerViewModel getPlayerViewModel() {
        return mPlayerViewModel;
    }

    @NonNull
    public static LayoutGlobalMainPlaybackControlBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the library's default binding component, which can be null.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static LayoutGlobalMainPlaybackControlBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates by layout resource id; root supplies layout params, and attachToRoot decides
        // whether the view is added to it.
        return ViewDataBinding.<LayoutGlobalMainPlaybackControlBinding>inflateInternal(inflater, jp.melrovio.hibiki.R.layout.layout_global_main_playback_control, root, attachToRoot, component);
    }
    @NonNull
    public static LayoutGlobalMainPlaybackControlBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static LayoutGlobalMainPlaybackControlBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates without a parent, so no parent layout params apply and nothing is attached.
        return ViewDataBinding.<LayoutGlobalMainPlaybackControlBinding>inflateInternal(inflater, jp.melrovio.hibiki.R.layout.layout_global_main_playback_control, null, false, component);
    }
    @NonNull
    public static LayoutGlobalMainPlaybackControlBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static LayoutGlobalMainPlaybackControlBinding bind(@NonNull View view, @Nullable Object component) {
        // Wraps a view already inflated from this layout instead of inflating a new one.
        return (LayoutGlobalMainPlaybackControlBinding)bind(component, view, jp.melrovio.hibiki.R.layout.layout_global_main_playback_control);
    }
}
