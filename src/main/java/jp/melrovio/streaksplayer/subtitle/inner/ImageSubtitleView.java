package jp.melrovio.streaksplayer.subtitle.inner;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.accessibility.CaptioningManager;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.ui.StreaksSubtitleViewUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.melrovio.streaksplayer.model.STRCue;
import jp.melrovio.streaksplayer.subtitle.STRCaptionStyleCompat;
import jp.melrovio.streaksplayer.util.STRUtil;

/**
 * A view that renders {@link STRCue}s through an exchangeable {@link CueRenderer} view.
 */
public final class ImageSubtitleView extends FrameLayout {

    /**
     * View types accepted by setViewType. Any other value throws IllegalArgumentException.
     */
    private static final int VIEW_TYPE_SUBTITLE_CUE = 1;
    private static final int VIEW_TYPE_CANVAS = 2;
    /**
     * Tells the renderer how to read textSize. Both fractional types treat it as a fraction;
     * ABSOLUTE treats it as pixels.
     */
    private static final int TEXT_SIZE_TYPE_FRACTIONAL = 0;
    private static final int TEXT_SIZE_TYPE_FRACTIONAL_IGNORE_PADDING = 1;
    private static final int TEXT_SIZE_TYPE_ABSOLUTE = 2;
    private static final int DEFAULT_TEXT_SIZE_TYPE = TEXT_SIZE_TYPE_FRACTIONAL;
    private static final float DEFAULT_TEXT_SIZE_FRACTION = 0.035f;
    private static final float DEFAULT_BOTTOM_PADDING_FRACTION = 0.08f;
    /* renderer */
    private View view;
    private CueRenderer renderer;
    private List cues;
    private int viewType;

    /* data */
    private int textSizeUnit;
    private float textSize;
    private boolean applyEmbeddedStyles;
    private boolean applyEmbeddedFontSizes;
    private STRCaptionStyleCompat style;
    private float bottomPaddingFraction;
    private float displayInsetFraction;

    public ImageSubtitleView(Context context) {
        this(context, null);
    }

    /**
     * Starts with a SubtitleCueView renderer and viewType VIEW_TYPE_SUBTITLE_CUE, so
     * setViewType(VIEW_TYPE_SUBTITLE_CUE) does nothing until another type has been set.
     */
    public ImageSubtitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Starts empty rather than null, so updateView can always iterate the cues.
        cues = Collections.emptyList();
        textSize = DEFAULT_TEXT_SIZE_FRACTION;
        textSizeUnit = DEFAULT_TEXT_SIZE_TYPE;
        bottomPaddingFraction = DEFAULT_BOTTOM_PADDING_FRACTION;
        applyEmbeddedStyles = true;
        applyEmbeddedFontSizes = true;
        style = STRCaptionStyleCompat.DEFAULT;
        displayInsetFraction = 0f;
        renderer = new SubtitleCueView(context);
        view = (View) renderer;
        addView(view);
        viewType = VIEW_TYPE_SUBTITLE_CUE;
    }

    /**
     * Sets the text size to a given unit and value.
     * <p>
     * See {@link TypedValue} for the possible dimension units.
     *
     * @param unit The desired dimension unit.
     * @param size The desired size in the given units.
     */
    public void setTextSize(int unit, float size) {
        Resources resources;
        Context context = getContext();
        // Without a context, the system display metrics are used for the unit conversion.
        if (context == null) {
            resources = Resources.getSystem();
        } else {
            resources = context.getResources();
        }
        // Converts to pixels once, so a later density change is not applied. For example, 16 DIP
        // at density 2.0 is stored as 32 with type ABSOLUTE.
        updateTextSize(TEXT_SIZE_TYPE_ABSOLUTE, TypedValue.applyDimension(unit, size, resources.getDisplayMetrics()));
    }

    /**
     * Every change reaches the renderer through updateView, which pushes the whole state, not just
     * the changed value.
     */
    private void updateTextSize(int textSizeType, float textSize) {
        this.textSizeUnit = textSizeType;
        this.textSize = textSize;
        updateView();
    }

    /**
     * Sets the text size as a fraction.
     * <p>
     * Equivalent to {@code #applyFractionalTextSize(fractionalTextSize,
     * false)}.
     *
     * @param fractionalTextSize The fractional text size.
     */
    public void setFractionalTextSize(float fractionalTextSize) {
        applyFractionalTextSize(fractionalTextSize, false);
    }

    /**
     * Sets the text size as a fraction.
     *
     * @param fractionalTextSize          The fractional text size.
     * @param ignorePadding               Whether the fraction is meant to ignore the view's padding.
     */
    public void applyFractionalTextSize(float fractionalTextSize, boolean ignorePadding) {
        updateTextSize(ignorePadding ? TEXT_SIZE_TYPE_FRACTIONAL_IGNORE_PADDING : TEXT_SIZE_TYPE_FRACTIONAL, fractionalTextSize);
    }

    /**
     * Sets the fractional text size to {@code DEFAULT_TEXT_SIZE_FRACTION} multiplied by the
     * user's font scale factor from their Android accessibility settings.
     */
    public void applyUserFontScale() {
        float userFontScale;
        // CaptioningManager is read only on API 19 and up and outside edit mode; otherwise the
        // scale is 1. A user scale of 1.5 gives 0.035 * 1.5 = 0.0525.
        if (STRUtil.SDK_INT >= 19 && !isInEditMode()) {
            userFontScale = getUserCaptionFontScaleV19();
        } else {
            userFontScale = 1;
        }
        setFractionalTextSize(DEFAULT_TEXT_SIZE_FRACTION * userFontScale);
    }

    /**
     * See {@link CaptioningManager#getFontScale()}.
     */
    private float getUserCaptionFontScaleV19() {
        CaptioningManager captioningManager =
                (CaptioningManager) getContext().getSystemService(Context.CAPTIONING_SERVICE);
        return captioningManager.getFontScale();
    }

    /**
     * Sets whether the font sizes described in the {@link STRCue} should be applied.
     *
     * @param applyEmbeddedFontSizes Whether the font sizes included with the subtitles should be
     *                               applied.
     */
    public void setApplyEmbeddedFontSizes(boolean applyEmbeddedFontSizes) {
        // A repeated value returns early, so the cues are not rebuilt or pushed again.
        if (this.applyEmbeddedFontSizes == applyEmbeddedFontSizes) {
            return;
        }
        this.applyEmbeddedFontSizes = applyEmbeddedFontSizes;
        updateView();
    }

    /**
     * Sets whether styling embedded within the subtitles should be applied.
     *
     * @param applyEmbeddedStyles Whether styling embedded within the subtitles should be applied.
     */
    public void setApplyEmbeddedStyles(boolean applyEmbeddedStyles) {
        // Both flags are set together. Turning styles off also turns off font sizes, and turning
        // them on also turns font sizes on. It returns early only when both already hold the new
        // value.
        if (this.applyEmbeddedStyles == applyEmbeddedStyles
                && this.applyEmbeddedFontSizes == applyEmbeddedStyles) {
            return;
        }
        this.applyEmbeddedStyles = applyEmbeddedStyles;
        this.applyEmbeddedFontSizes = applyEmbeddedStyles;
        updateView();
    }

    /**
     * Sets the caption style to be equivalent to the one returned by
     * {@link CaptioningManager#getUserStyle()}}.
     */
    public void applyUserCaptionStyle() {
        setStyle(
                STRUtil.SDK_INT >= 19 && !isInEditMode()
                        ? getUserCaptionStyleV19()
                        : STRCaptionStyleCompat.DEFAULT);
    }

    /**
     * See {@link CaptioningManager#getUserStyle()}}.
     */
    private STRCaptionStyleCompat getUserCaptionStyleV19() {
        CaptioningManager captioningManager =
                (CaptioningManager) getContext().getSystemService(Context.CAPTIONING_SERVICE);
        return STRCaptionStyleCompat.createFromCaptionStyle(captioningManager.getUserStyle());
    }

    /**
     * Sets the caption style.
     *
     * @param style A style for the view.
     */
    public void setStyle(STRCaptionStyleCompat style) {
        // Compares by reference, so an equal but distinct style instance still triggers an update.
        if (this.style == style) {
            return;
        }
        this.style = style;
        updateView();
    }

    /**
     * Sets the bottom padding fraction passed to the renderer.
     *
     * @param bottomPaddingFraction The bottom padding fraction.
     */
    public void setBottomPaddingFraction(float bottomPaddingFraction) {
        if (this.bottomPaddingFraction == bottomPaddingFraction) {
            return;
        }
        this.bottomPaddingFraction = bottomPaddingFraction;
        updateView();
    }

    /**
     * Sets the {@link STRCue}s to render.
     *
     * @param cues The {@link STRCue}s to render.
     */
    public void setCues(List<STRCue> cues) {
        // A null list becomes an empty list. A non-null list is kept by reference, not copied.
        this.cues = (cues == null) ? Collections.emptyList() : cues;
        updateView();
    }

    /**
     * Pause and resume keep the cues: both renderers only draw on a canvas and run nothing that
     * could be stopped.
     */
    public void pause() {
    }

    public void resume() {
    }

    /**
     * Sets the display inset fraction passed to the renderer.
     *
     * @param displayInsetFraction The display inset fraction.
     */
    public void setDisplayInsetFraction(float displayInsetFraction) {
        if (this.displayInsetFraction == displayInsetFraction) {
            return;
        }
        this.displayInsetFraction = displayInsetFraction;
        updateView();
    }

    /**
     * Swaps the renderer view. The new renderer has no cues or style until the next call that runs
     * updateView.
     */
    public void setViewType(int viewType) {
        if (this.viewType == viewType) {
            return;
        }
        switch (viewType) {
            case VIEW_TYPE_SUBTITLE_CUE:
                setView(new SubtitleCueView(getContext()));
                break;
            case VIEW_TYPE_CANVAS:
                setView(new CanvasCaptionView(getContext()));
                break;
            default:
                throw new IllegalArgumentException();
        }
        // Updated only after the switch succeeds, so an unknown type leaves the current view and
        // type unchanged.
        this.viewType = viewType;
    }

    @SuppressWarnings("unchecked")
    private <T extends View & CueRenderer> void setView(T newView) {
        // Removes the old view first, so only one renderer is ever a child of this layout.
        removeView(view);
        view = newView;
        this.renderer = newView;
        addView(newView);
    }

    private void updateView() {
        renderer.setCues(
                getCuesWithStylingPreferencesApplied(),
                style,
                textSize,
                textSizeUnit,
                bottomPaddingFraction,
                displayInsetFraction);
    }

    /**
     * With both flags on, the stored list goes to the renderer as is. Otherwise each cue is
     * rebuilt into a new list of the same size and order.
     */
    private List<STRCue> getCuesWithStylingPreferencesApplied() {
        if (applyEmbeddedStyles && applyEmbeddedFontSizes) {
            return cues;
        }
        List<STRCue> strippedCues = new ArrayList<>(cues.size());
        for (int i = 0; i < cues.size(); i++) {
            strippedCues.add(applyCueStyling((STRCue) cues.get(i)));
        }
        return strippedCues;
    }

    private STRCue applyCueStyling(STRCue cue) {
        STRCue.Builder strippedCue = cue.buildUpon();
        // Disabling embedded styles takes precedence. The font-size branch runs only when styles
        // are on but font sizes are off.
        if (!applyEmbeddedStyles) {
            StreaksSubtitleViewUtils.a(strippedCue);
        } else if (!applyEmbeddedFontSizes) {
            StreaksSubtitleViewUtils.b(strippedCue);
        }
        return strippedCue.build();
    }
}
