package jp.melrovio.streaksplayer.subtitle.inner;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.melrovio.streaksplayer.model.STRCue;
import jp.melrovio.streaksplayer.subtitle.STRCaptionStyleCompat;

/**
 * A view for rendering subtitle together.
 */
public final class SubtitleCueView extends View implements CueRenderer {

	/**
	 * Painters used to draw each cue
	 */
	private final List childViews = new ArrayList<>();

	/**
	 * Target list displayed
	 */
	private List cues = Collections.emptyList();

	/**
	 * Size of the subtitle
	 */
	private int textSizeType = 0;
	private float textSizeFraction = 0.0533F;

	/**
	 * Style of Subtitle
	 */
	private STRCaptionStyleCompat captionStyle = STRCaptionStyleCompat.DEFAULT;

	private float cueSpacing;

	/**
	 * Padding from the bottom of the subtitle.
	 */
	private float bottomPaddingFraction = 0.08F;

	/**
	 * Create a new <code>SubtitleCueView</code>
	 * @param context Context.
	 */
	public SubtitleCueView(Context context) {
		this(context, null);
	}

	@Override
	public void setCues(List cues, STRCaptionStyleCompat captionStyle, float textSizeFraction, int textSizeType, float bottomPaddingFraction, float cueSpacing) {
		this.cues = cues;
		this.captionStyle = captionStyle;
		this.textSizeFraction = textSizeFraction;
		this.textSizeType = textSizeType;
		this.bottomPaddingFraction = bottomPaddingFraction;
		this.cueSpacing = cueSpacing;

		// Painters are only added, never removed, so each cue index keeps its painter across
		// updates.
		while (childViews.size() < cues.size()) {
			childViews.add(new CuePainter(getContext()));
		}

		invalidate();
	}

	/**
	 * Draws the cues.
	 * @param canvas The canvas
	 */
	@Override
	public void dispatchDraw(Canvas canvas) {
		List cues = this.cues;
		if (cues.isEmpty()) {
			return;
		}

		int viewHeight = getHeight();
		int viewLeft = getPaddingLeft();
		int viewTop = getPaddingTop();
		int viewRight = getWidth() - getPaddingRight();
		int viewBottom = viewHeight - getPaddingBottom();

		if (viewBottom <= viewTop || viewRight <= viewLeft) {
			return;
		}

		int size = cues.size();
		// Base text size in pixels from the size type and fraction; nothing is drawn when it is
		// not positive.
		float fromDefaultTextSize = com.google.android.exoplayer2.ui.StreaksSubtitleViewUtils.a(textSizeType, textSizeFraction, viewHeight, viewBottom - viewTop);
		if (fromDefaultTextSize <= 0) {
			return;
		}
		for (int i = 0; i < size; i++) {
			STRCue cue = (STRCue) cues.get(i);
			// Vertical cues are drawn as horizontal ones
			if (cue.verticalType != Integer.MIN_VALUE) {
				cue = convertToHorizontal(cue);
			}

			float cueTextSize =
					com.google.android.exoplayer2.ui.StreaksSubtitleViewUtils.a(cue.textSizeType, cue.textSize, viewHeight, viewBottom - viewTop);
			CuePainter cuePainter = (CuePainter) childViews.get(i);
			cuePainter.draw(
					cue,
					captionStyle,
					fromDefaultTextSize,
					cueTextSize,
					this.bottomPaddingFraction,
					canvas,
					viewLeft,
					viewTop,
					viewRight,
					viewBottom);
		}
	}

	/**
	 * Create a new <code>SubtitleCueView</code>
	 * @param context Context
	 * @param attrs Attributes
	 */
	public SubtitleCueView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Converting a cue from vertical to horizontal.
	 * @param cue Source cue
	 * @return New cue
	 */
	private static STRCue convertToHorizontal(STRCue cue) {
		// Horizontal position is reset to unset so the converted cue uses the default horizontal
		// placement.
		STRCue.Builder builder = cue.buildUpon()
				.setPosition(-3.4028235E38F)
				.setPositionAnchor(Integer.MIN_VALUE)
				.setTextAlignment(null);
		// Mirrors the line: fraction 0.2 becomes 0.8, and line number 0 becomes -1, counted from
		// the other edge.
		if (cue.lineType == 0) {
			builder.setLine(1.0f - cue.line, 0);
		} else {
			builder.setLine(-cue.line - 1.0f, 1);
		}
		// Start and end anchors swap to match the mirrored line; a middle anchor stays as it is.
		switch (cue.lineAnchor) {
			case 0:
				builder.setLineAnchor(2);
				break;
			case 2:
				builder.setLineAnchor(0);
				break;
		}
		return builder.build();
	}
}
