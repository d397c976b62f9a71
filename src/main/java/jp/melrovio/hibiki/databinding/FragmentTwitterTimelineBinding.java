/*
 * Gives typed access to the views of fragment_twitter_timeline and holds the
 * TwitterTimelineViewModel its expressions read. Besides the swipe-refresh container, the timeline
 * RecyclerView, two message-and-button frames and a tweet button, it exposes an included layout as
 * a nested LayoutReloadBinding. Instances come from the inflate overloads or bind, which all hand
 * the layout id to ViewDataBinding. The concrete subclass fills the fields and implements
 * setViewModel.
 */
package jp.melrovio.hibiki.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.button.MaterialButton;

import jp.melrovio.hibiki.R;
import jp.melrovio.hibiki.feature.twitter.timeline.TwitterTimelineViewModel;

public abstract class FragmentTwitterTimelineBinding extends ViewDataBinding {
  @Nullable
  public final LayoutReloadBinding reloadLayout;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final MaterialButton twitterAuthButton;

  @NonNull
  public final LinearLayout twitterAuthFrame;

  @NonNull
  public final TextView twitterAuthMessage;

  @NonNull
  public final MaterialButton twitterShowButton;

  @NonNull
  public final LinearLayout twitterShowFrame;

  @NonNull
  public final TextView twitterShowMessage;

  @NonNull
  public final RecyclerView twitterTimelineList;

  @NonNull
  public final TextView twitterTweetButton;

  /**
   * Set through the subclass's setViewModel and returned by getViewModel.
   */
  @Bindable
  protected TwitterTimelineViewModel mViewModel;

  /**
   * Takes the views and the nested binding already located by the subclass; _localFieldCount sizes
   * the base class's table of observed sources.
   */
  protected FragmentTwitterTimelineBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LayoutReloadBinding reloadLayout, SwipeRefreshLayout swipeRefreshLayout,
      MaterialButton twitterAuthButton, LinearLayout twitterAuthFrame, TextView twitterAuthMessage,
      MaterialButton twitterShowButton, LinearLayout twitterShowFrame, TextView twitterShowMessage,
      RecyclerView twitterTimelineList, TextView twitterTweetButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.reloadLayout = reloadLayout;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.twitterAuthButton = twitterAuthButton;
    this.twitterAuthFrame = twitterAuthFrame;
    this.twitterAuthMessage = twitterAuthMessage;
    this.twitterShowButton = twitterShowButton;
    this.twitterShowFrame = twitterShowFrame;
    this.twitterShowMessage = twitterShowMessage;
    this.twitterTimelineList = twitterTimelineList;
    this.twitterTweetButton = twitterTweetButton;
  }

  public abstract void setViewModel(@Nullable TwitterTimelineViewModel viewModel);

  @Nullable
  public TwitterTimelineViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentTwitterTimelineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentTwitterTimelineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the inflated tree to root; false only uses root for the layout
    // params.
    return ViewDataBinding.<FragmentTwitterTimelineBinding>inflateInternal(inflater, R.layout.fragment_twitter_timeline, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentTwitterTimelineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentTwitterTimelineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the tree is detached and gets no parent layout params.
    return ViewDataBinding.<FragmentTwitterTimelineBinding>inflateInternal(inflater, R.layout.fragment_twitter_timeline, null, false, component);
  }

  public static FragmentTwitterTimelineBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentTwitterTimelineBinding bind(@NonNull View view, @Nullable Object component) {
    // Expects the root view of an inflated fragment_twitter_timeline layout.
    return (FragmentTwitterTimelineBinding)bind(component, view, R.layout.fragment_twitter_timeline);
  }
}
