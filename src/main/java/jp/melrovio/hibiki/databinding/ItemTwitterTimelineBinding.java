package jp.melrovio.hibiki.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.melrovio.hibiki.R;

/**
 * Row layout with no bindable variables. It only exposes views by id, and callers fill them in by
 * hand.
 */
@SuppressWarnings("unchecked")
public abstract class ItemTwitterTimelineBinding extends ViewDataBinding {
  /**
   * Every view field is final and set once in the constructor from the mapped view array.
   */
  @NonNull
  public final TextView favorite;

  @NonNull
  public final TextView reply;

  @NonNull
  public final TextView retweet;

  @NonNull
  public final LinearLayout twitterNameFrame;

  @NonNull
  public final TextView twitterNameText;

  @NonNull
  public final TextView twitterNicknameText;

  @NonNull
  public final LinearLayout twitterOptionBottomArea;

  @NonNull
  public final TextView twitterSentenceText;

  @NonNull
  public final ImageView twitterThumbImage;

  @NonNull
  public final TextView twitterTimeText;

  /**
   * Parameter order must match the order in which the subclass passes the mapped views. Seven
   * parameters are TextViews, so swapping two still compiles but wires the wrong view.
   */
  protected ItemTwitterTimelineBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView favorite,
      TextView reply,
      TextView retweet,
      LinearLayout twitterNameFrame,
      TextView twitterNameText,
      TextView twitterNicknameText,
      LinearLayout twitterOptionBottomArea,
      TextView twitterSentenceText,
      ImageView twitterThumbImage,
      TextView twitterTimeText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.favorite = favorite;
    this.reply = reply;
    this.retweet = retweet;
    this.twitterNameFrame = twitterNameFrame;
    this.twitterNameText = twitterNameText;
    this.twitterNicknameText = twitterNicknameText;
    this.twitterOptionBottomArea = twitterOptionBottomArea;
    this.twitterSentenceText = twitterSentenceText;
    this.twitterThumbImage = twitterThumbImage;
    this.twitterTimeText = twitterTimeText;
  }

  @NonNull
  public static ItemTwitterTimelineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true, the inflated row is added to root. When false, root only supplies
    // layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.item_twitter_timeline, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ItemTwitterTimelineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemTwitterTimelineBinding>inflateInternal(inflater, R.layout.item_twitter_timeline, root, attachToRoot, component);
  }

  @NonNull
  public static ItemTwitterTimelineBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout params are not resolved and the view is left
    // unattached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.item_twitter_timeline, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ItemTwitterTimelineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemTwitterTimelineBinding>inflateInternal(inflater, R.layout.item_twitter_timeline, null, false, component);
  }

  public static ItemTwitterTimelineBinding bind(@NonNull View view) {
    // Pulls the component from DataBindingUtil. That component may be null if none was set.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static ItemTwitterTimelineBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an item_twitter_timeline inflation for the cast to succeed.
    return (ItemTwitterTimelineBinding)bind(component, view, R.layout.item_twitter_timeline);
  }
}
