/*
 * Abstract binding for a catalog program row. It exposes the thumbnail, program name, cast, latest
 * episode name and time, four tag labels and a PlayButtonView as fields, along with a Guideline
 * and a Barrier that only position other views. Subclasses locate the views and pass them to the
 * protected constructor, and the static inflate and bind methods route to the data binding library
 * with this layout's id, using the default component unless one is given.
 */
package jp.melrovio.hibiki.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.melrovio.hibiki.R;
import jp.melrovio.hibiki.widget.PlayButtonView;

public abstract class ItemCatalogProgramBinding extends ViewDataBinding {

  @NonNull
  public final TextView backstageTag;

  @NonNull
  public final TextView dummyTag;

  /**
   * Guideline and Barrier draw nothing; they are exposed like any view with an id.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final TextView newArrivalTag;

  @NonNull
  public final TextView newProgramTag;

  @NonNull
  public final PlayButtonView playButton;

  @NonNull
  public final TextView programCast;

  @NonNull
  public final TextView programLatestEpisodeName;

  @NonNull
  public final TextView programLatestEpisodeTime;

  @NonNull
  public final TextView programName;

  @NonNull
  public final ImageView programThumb;

  @NonNull
  public final Barrier tagBottom;

  /**
   * _localFieldCount is the number of observable fields the subclass tracks; the views arrive in
   * alphabetical order of their field names.
   */
  protected ItemCatalogProgramBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView backstageTag, TextView dummyTag, Guideline guideline, TextView newArrivalTag,
      TextView newProgramTag, PlayButtonView playButton, TextView programCast,
      TextView programLatestEpisodeName, TextView programLatestEpisodeTime, TextView programName,
      ImageView programThumb, Barrier tagBottom) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backstageTag = backstageTag;
    this.dummyTag = dummyTag;
    this.guideline = guideline;
    this.newArrivalTag = newArrivalTag;
    this.newProgramTag = newProgramTag;
    this.playButton = playButton;
    this.programCast = programCast;
    this.programLatestEpisodeName = programLatestEpisodeName;
    this.programLatestEpisodeTime = programLatestEpisodeTime;
    this.programName = programName;
    this.programThumb = programThumb;
    this.tagBottom = tagBottom;
  }

  /**
   * attachToRoot decides whether the new row is added to root or root only supplies layout
   * parameters.
   */
  public static ItemCatalogProgramBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemCatalogProgramBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    // Deprecated form that takes an explicit binding component.
    return ViewDataBinding.<ItemCatalogProgramBinding>inflateInternal(inflater, R.layout.item_catalog_program, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the row's own layout parameters are not applied until it is added
   * to a container.
   */
  public static ItemCatalogProgramBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemCatalogProgramBinding inflate(LayoutInflater inflater, Object component) {
    return ViewDataBinding.<ItemCatalogProgramBinding>inflateInternal(inflater, R.layout.item_catalog_program, null, false, component);
  }

  /**
   * Binds to an existing view inflated from this layout instead of inflating a new one.
   */
  public static ItemCatalogProgramBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemCatalogProgramBinding bind(View view, Object component) {
    return (ItemCatalogProgramBinding)bind(component, view, R.layout.item_catalog_program);
  }
}
