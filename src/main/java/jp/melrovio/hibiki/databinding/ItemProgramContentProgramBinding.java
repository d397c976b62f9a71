/*
 * Gives typed access to eleven views of the item_program_content_program layout: a thumbnail, date
 * and duration texts, four tag labels inside a tag container, a resume progress bar and a click
 * cover over the item. The static inflate and bind overloads form pairs. The short form fetches
 * DataBindingUtil's default component and hands it to the long form. The long form asks
 * ViewDataBinding to inflate or bind this layout id and casts the result. The fields are final and
 * set only by the protected constructor, which the Impl subclass calls with the views it has
 * found.
 */
package jp.melrovio.hibiki.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.melrovio.hibiki.R;

@SuppressWarnings("unchecked")
public abstract class ItemProgramContentProgramBinding extends ViewDataBinding {
  @NonNull
  public final TextView backstageTag;

  @NonNull
  public final View clickCover;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView dummyTag;

  @NonNull
  public final TextView durationText;

  @NonNull
  public final ConstraintLayout mainLayout;

  @NonNull
  public final TextView newArrivalTag;

  @NonNull
  public final TextView newProgramTag;

  @NonNull
  public final ConstraintLayout tagLayout;

  @NonNull
  public final ImageView thumb;

  @NonNull
  public final ProgressBar userResumeProgressBar;

  /**
   * The view parameters are in alphabetical order, and the Impl subclass passes its found views in
   * that same order. Swapping two of the TextView arguments would still compile but would point
   * the fields at the wrong views.
   */
  protected ItemProgramContentProgramBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView backstageTag, View clickCover, TextView dateText,
      TextView dummyTag, TextView durationText, ConstraintLayout mainLayout,
      TextView newArrivalTag, TextView newProgramTag, ConstraintLayout tagLayout, ImageView thumb,
      ProgressBar userResumeProgressBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backstageTag = backstageTag;
    this.clickCover = clickCover;
    this.dateText = dateText;
    this.dummyTag = dummyTag;
    this.durationText = durationText;
    this.mainLayout = mainLayout;
    this.newArrivalTag = newArrivalTag;
    this.newProgramTag = newProgramTag;
    this.tagLayout = tagLayout;
    this.thumb = thumb;
    this.userResumeProgressBar = userResumeProgressBar;
  }

  /**
   * Inflates into root's context; with attachToRoot true the new tree also becomes a child of
   * root.
   */
  @NonNull
  public static ItemProgramContentProgramBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.item_program_content_program, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ItemProgramContentProgramBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Layout id, parent and attach flag go to inflateInternal unchanged; the cast fails if that id
    // yields a binding of another type.
    return (ItemProgramContentProgramBinding)inflateInternal(inflater, R.layout.item_program_content_program, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and attachToRoot false, so the returned root has no parent until the
   * caller adds it.
   */
  @NonNull
  public static ItemProgramContentProgramBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.item_program_content_program, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ItemProgramContentProgramBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (ItemProgramContentProgramBinding)inflateInternal(inflater, R.layout.item_program_content_program, null, false, component);
  }

  /**
   * Creates the binding for views that already exist, such as a list item view that was inflated
   * elsewhere.
   */
  public static ItemProgramContentProgramBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static ItemProgramContentProgramBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Passing this layout's id lets ViewDataBinding pick the class that matches the view tree.
    return (ItemProgramContentProgramBinding)bind(component, view, R.layout.item_program_content_program);
  }
}
