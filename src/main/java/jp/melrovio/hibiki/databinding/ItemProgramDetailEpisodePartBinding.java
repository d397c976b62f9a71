/*
 * Gives typed access to the image and text views of the item_program_detail_episode_part layout.
 * Callers use the static helpers to inflate the layout or to bind a view already made from it.
 * Each short helper takes DataBindingUtil's default component and calls the matching helper with
 * an Object component. That helper passes this layout's id to ViewDataBinding's inflateInternal or
 * bind and casts the result.
 */
package jp.melrovio.hibiki.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.melrovio.hibiki.R;

@SuppressWarnings("unchecked")
public abstract class ItemProgramDetailEpisodePartBinding extends ViewDataBinding {
  @NonNull
  public final ImageView episodePartImage;

  @NonNull
  public final TextView episodePartText;

  /**
   * The image and text arguments end up in final fields and must be the views the layout has for
   * those ids; _localFieldCount goes straight to ViewDataBinding.
   */
  protected ItemProgramDetailEpisodePartBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView episodePartImage, TextView episodePartText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.episodePartImage = episodePartImage;
    this.episodePartText = episodePartText;
  }

  /**
   * root gives layout parameters, and with attachToRoot true it also becomes the parent of the new
   * tree.
   */
  @NonNull
  public static ItemProgramDetailEpisodePartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.item_program_detail_episode_part, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ItemProgramDetailEpisodePartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast fails with ClassCastException if the binding made for this layout id is of another
    // class.
    return (ItemProgramDetailEpisodePartBinding)inflateInternal(inflater, R.layout.item_program_detail_episode_part, root, attachToRoot, component);
  }

  /**
   * Uses a null parent and false for attachment, so the caller places getRoot() in the hierarchy.
   */
  @NonNull
  public static ItemProgramDetailEpisodePartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.item_program_detail_episode_part, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ItemProgramDetailEpisodePartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (ItemProgramDetailEpisodePartBinding)inflateInternal(inflater, R.layout.item_program_detail_episode_part, null, false, component);
  }

  /**
   * Builds the binding around existing views; view should be the root of this layout's tree.
   */
  public static ItemProgramDetailEpisodePartBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static ItemProgramDetailEpisodePartBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id tells ViewDataBinding which binding class to create.
    return (ItemProgramDetailEpisodePartBinding)bind(component, view, R.layout.item_program_detail_episode_part);
  }
}
