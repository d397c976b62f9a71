/*
 * Declares the typed binding for the fragment_twitter_tweet_dialog layout. It holds the layout's
 * id-bearing views as final fields, along with the TwitterTweetViewModel they show. Its static
 * inflate and bind factories all resolve to that same layout resource and hand construction to the
 * base class's inflateInternal or bind. The base class builds the concrete subclass, which fills
 * these fields through the protected constructor and supplies setViewModel.
 */
package jp.melrovio.hibiki.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.melrovio.hibiki.R;
import jp.melrovio.hibiki.feature.twitter.post.TwitterTweetViewModel;

public abstract class FragmentTwitterTweetDialogBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout buttonTwitterPost;

  @NonNull
  public final EditText editUpdate;

  @NonNull
  public final ImageView imageView1;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final TextView twitterCharacterLimit;

  @Bindable
  protected TwitterTweetViewModel mViewModel;

  /**
   * The views arrive already resolved by the subclass. _localFieldCount is how many observable
   * sources the subclass tracks; the Impl passes four.
   */
  protected FragmentTwitterTweetDialogBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout buttonTwitterPost, EditText editUpdate,
      ImageView imageView1, TextView textView1, TextView twitterCharacterLimit) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonTwitterPost = buttonTwitterPost;
    this.editUpdate = editUpdate;
    this.imageView1 = imageView1;
    this.textView1 = textView1;
    this.twitterCharacterLimit = twitterCharacterLimit;
  }

  public abstract void setViewModel(@Nullable TwitterTweetViewModel viewModel);

  @Nullable
  public TwitterTweetViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Uses the default binding component. With attachToRoot false, the parent only lends layout
   * params and the view is not added to it.
   */
  @NonNull
  public static FragmentTwitterTweetDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated overloads take an explicit component, while the others pass DataBindingUtil's
   * default. Both paths end in the same layout resource.
   */
  @Deprecated
  @NonNull
  public static FragmentTwitterTweetDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentTwitterTweetDialogBinding>inflateInternal(inflater, R.layout.fragment_twitter_tweet_dialog, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the returned root gets no layout params from a container.
   */
  @NonNull
  public static FragmentTwitterTweetDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentTwitterTweetDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentTwitterTweetDialogBinding>inflateInternal(inflater, R.layout.fragment_twitter_tweet_dialog, null, false, component);
  }

  /**
   * Binds a view that is already inflated. The cast in the two-argument form assumes the view came
   * from fragment_twitter_tweet_dialog.
   */
  public static FragmentTwitterTweetDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentTwitterTweetDialogBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (FragmentTwitterTweetDialogBinding)bind(component, view, R.layout.fragment_twitter_tweet_dialog);
  }
}
