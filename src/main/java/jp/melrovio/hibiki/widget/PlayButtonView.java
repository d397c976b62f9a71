/*
 * Draws a circular play/pause button, with an optional loading spinner and progress ring, entirely
 * in onDraw. setPlay, setLoading and setProgress change state and call invalidate to redraw. Each
 * frame stacks layers in order: a red disc, then a background-coloured inner disc that leaves a
 * red ring, then the spinner or progress wedge with its covering disc, and finally pause bars or a
 * play triangle. The circle is centred 24dp from the left and vertically, with a radius of 16dp.
 */
package jp.melrovio.hibiki.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import jp.melrovio.hibiki.R;

public class PlayButtonView extends View {

    private boolean isLoading = false;
    private boolean isProgress = false;
    private boolean isPlay = false;
    private int sec;
    private int progress = 0;

    /**
     * Read once at field initialisation, after the View constructor has applied any XML
     * background. A background set later is not picked up, and a non-colour background falls back
     * to white.
     */
    private final int backgroundColor = getBackgroundColor();

    public PlayButtonView(Context context) {
        super(context);
    }

    public PlayButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayButtonView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private int getBackgroundColor() {
        Drawable d = getBackground();
        return (d instanceof ColorDrawable) ? ((ColorDrawable) d).getColor() : Color.WHITE;
    }

    public void setPlay(boolean isPlay) {
        this.isPlay = isPlay;
        // Stopping playback also ends the spinner, so its self-invalidating redraw stops.
        if (!isPlay) isLoading = false;
        invalidate();
    }

    public void setLoading(boolean isLoading) {
        this.isLoading = isLoading;
        // Restarts the spinner hand at the top.
        this.sec = 0;
        invalidate();
    }

    public void setProgress(int progress) {
        // No method here clears isProgress, so the ring keeps drawing once any progress has been
        // set.
        this.isProgress = true;
        this.progress = progress;
        invalidate();
    }

    private static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel. For example, 24dp at density 2.625 gives 63.0 + 0.5, which
        // truncates to 63.
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = new Paint();
        paint.setAntiAlias(true);

        //中心と半径
        final int cx = dp2px(getContext(), 24);
        final int cy = canvas.getHeight() / 2;
        final int radius = dp2px(getContext(), 16);

        //円を描く
        paint.setColor(getResources().getColor(R.color.base_red));
        canvas.drawCircle((float) cx, (float) cy, (float) radius, paint);

        if (isLoading) { // スピナー描画

            paint.setColor(backgroundColor);
            // Offsets here and below are raw pixels, not dp, so this leaves an 8px red ring.
            canvas.drawCircle(cx, cy, (float) radius - 8, paint);

            //線を引く
            paint.setStrokeWidth(5.0f);
            // sec grows by one per frame, so the hand moves 6° per frame and turns once every 60
            // frames. The -90 starts it at the top; at sec=15 the angle is 0 and the hand points
            // right.
            this.sec++;
            float stop_x = (float) (cx + radius * Math.cos(Math.toRadians((sec / 60f) * 360 - 90)));
            float stop_y = (float) (cy + radius * Math.sin(Math.toRadians((sec / 60f) * 360 - 90)));
            // The invalidate below keeps onDraw re-running for as long as isLoading is true.
            canvas.drawLine((float) cx, (float) cy, stop_x, stop_y, paint);

            // アニメーションのリフレッシュ
            invalidate();
        } else {
            //円を描く
            paint.setColor(backgroundColor);
            // When idle, the red ring is a thinner 4px.
            canvas.drawCircle(cx, cy, (float) radius - 4, paint);
        }

        if (isProgress) { // プログレス

            //円を描く
            paint.setColor(getResources().getColor(R.color.base_red));

            //円弧
            RectF oval = new RectF();
            //楕円を囲う長方形を指定
            oval.set(cx - radius,
                    cy - radius,
                    cx + radius,
                    cy + radius);

            // Maps progress to degrees: 250 gives 90° and 1000 gives a full 360°. The wedge is
            // swept clockwise from the top.
            double angle = this.progress * 0.36;

            //円弧
            canvas.drawArc(oval,
                    -90,
                    (float) angle,
                    true,
                    paint);

            //円を描く
            paint.setColor(backgroundColor);
            // Covering the wedge's centre turns it into an 8px progress ring.
            canvas.drawCircle(cx, cy, (float) radius - 8, paint);
        }

        if (isPlay) { // 再生中

            // 一時停止マーク
            paint.setColor(getResources().getColor(R.color.base_red));

            int offsetY = 16;
            // Two bars 8px wide and 32px tall, with an 8px gap between them centred on cx.
            canvas.drawRect(cx - 12, cy - offsetY, cx - 4, cy + offsetY, paint);
            canvas.drawRect(cx + 4, cy - offsetY, cx + 12, cy + offsetY, paint);

        } else { // 停止中

            // 再生マーク
            paint.setColor(getResources().getColor(R.color.base_red));
            paint.setStyle(Paint.Style.FILL);

            int offsetY = 18;
            Path path = new Path();
            // The triangle's flat side is at cx-8 and its tip at cx+18, 36px tall, so it sits
            // slightly right of centre.
            path.moveTo(cx - 8, cy - offsetY);
            path.lineTo(cx - 8, cy + offsetY);
            path.lineTo(cx + 18, cy);
            path.close();

            canvas.drawPath(path, paint);

        }

    }
}
