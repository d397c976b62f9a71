/*
 * A FrameLayout that measures itself normally, then measures again at exact sizes so its shape
 * matches the ratio given to setAspectRatio. The resize mode comes from the resize_mode XML
 * attribute or from code, and it decides which side changes. Changing the ratio or the mode
 * requests a new layout. Nothing changes while the ratio is 0 or below, or while the two shapes
 * differ by at most 1%.
 */
package jp.melrovio.streaksplayer.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import jp.melrovio.streaksplayer.R;

/**
 * 指定したアスペクト比に合わせて自身のサイズを決める FrameLayout。
 * resize_mode で、はみ出さないよう縮める (FIT)、幅・高さを固定する、引き伸ばす (FILL)、はみ出して埋める (ZOOM) を選べます。
 */
public class StreaksAspectRatioFrameLayout extends FrameLayout {

    /**
     * FIT is the default, and onMeasure's default branch also treats any unknown mode like FIT.
     */
    public static final int RESIZE_MODE_FIT = 0;
    public static final int RESIZE_MODE_FIXED_WIDTH = 1;
    public static final int RESIZE_MODE_FIXED_HEIGHT = 2;
    public static final int RESIZE_MODE_FILL = 3;
    public static final int RESIZE_MODE_ZOOM = 4;

    /**
     * 比の差がこれ未満なら合わせ直さない (1%)。
     */
    private static final float MAX_ASPECT_RATIO_DEFORMATION_FRACTION = 0.01f;

    /**
     * This stays 0 until set, so the layout measures like a plain FrameLayout.
     */
    private float videoAspectRatio;
    private int resizeMode;

    public StreaksAspectRatioFrameLayout(Context context) {
        this(context, null);
    }

    public StreaksAspectRatioFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        resizeMode = RESIZE_MODE_FIT;
        if (attrs != null) {
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.StreaksAspectRatioFrameLayout, 0, 0);
            try {
                // Without the attribute the mode is FIT. recycle sits in finally so the TypedArray
                // is returned even if reading fails.
                resizeMode = a.getInt(R.styleable.StreaksAspectRatioFrameLayout_resize_mode, RESIZE_MODE_FIT);
            } finally {
                a.recycle();
            }
        }
    }

    /**
     * 幅 / 高さの比を設定します。0 以下なら比に合わせません。
     */
    public void setAspectRatio(float widthHeightRatio) {
        if (videoAspectRatio != widthHeightRatio) {
            videoAspectRatio = widthHeightRatio;
            requestLayout();
        }
    }

    public int getResizeMode() {
        return resizeMode;
    }

    public void setResizeMode(int resizeMode) {
        if (this.resizeMode != resizeMode) {
            this.resizeMode = resizeMode;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (videoAspectRatio <= 0) {
            return;
        }
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        float viewAspectRatio = (float) width / height;
        // The value is positive when the content is wider than the view. For example, 16:9 content
        // (1.778) in a 1000x1000 view gives 0.778.
        float aspectDeformation = videoAspectRatio / viewAspectRatio - 1;
        if (Math.abs(aspectDeformation) <= MAX_ASPECT_RATIO_DEFORMATION_FRACTION) {
            return;
        }
        switch (resizeMode) {
            case RESIZE_MODE_FIXED_WIDTH:
                height = (int) (width / videoAspectRatio);
                break;
            case RESIZE_MODE_FIXED_HEIGHT:
                width = (int) (height * videoAspectRatio);
                break;
            case RESIZE_MODE_ZOOM:
                // ZOOM grows one side so the content covers the view and spills past its bounds:
                // wider content widens the view, and taller content makes it taller.
                if (aspectDeformation > 0) {
                    width = (int) (height * videoAspectRatio);
                } else {
                    height = (int) (width / videoAspectRatio);
                }
                break;
            case RESIZE_MODE_FILL:
                // FILL keeps the first measure, whatever the ratio.
                return;
            default:
                // FIT shrinks one side so the content stays inside. In the 1000x1000 example,
                // height becomes (int) (1000 / 1.778) = 562 and width stays 1000.
                if (aspectDeformation > 0) {
                    height = (int) (width / videoAspectRatio);
                } else {
                    width = (int) (height * videoAspectRatio);
                }
                break;
        }
        // Measuring again with EXACTLY specs lays the children out at the adjusted size.
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
