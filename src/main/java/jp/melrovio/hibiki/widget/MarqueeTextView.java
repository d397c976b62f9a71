package jp.melrovio.hibiki.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A one-line text that scrolls sideways when it is too long, while marquee is allowed.
 */
public class MarqueeTextView extends AppCompatTextView {
    private boolean canMarquee = false;

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        // -1 repeats the marquee without end.
        setMarqueeRepeatLimit(-1);
        // Starts ellipsized at the end and unselected until setCanMarquee(true).
        setCanMarquee(false);
    }

    public boolean getCanMarquee() {
        return canMarquee;
    }

    public void setCanMarquee(boolean canMarquee) {
        this.canMarquee = canMarquee;
        setEllipsize(canMarquee ? TextUtils.TruncateAt.MARQUEE : TextUtils.TruncateAt.END);
        // A marquee runs only on a selected view.
        setSelected(canMarquee);
    }
}
