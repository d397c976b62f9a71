package jp.melrovio.hibiki.twitter.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Patterns;
import android.view.View;
import android.widget.TextView;

import java.util.regex.Matcher;

/**
 * Makes the web addresses in a text clickable.
 */
public class LinkUtils {
    public interface OnClickListener {
        void onLinkClicked(String link);

        void onClicked();
    }

    /**
     * A tap on an address reports the address; a tap elsewhere on the text reports a plain click.
     */
    public static void autoLink(TextView textView, final OnClickListener listener) {
        // Copying the text keeps any spans it already has; the view's text is replaced with the
        // copy at the end.
        SpannableString text = new SpannableString(textView.getText());
        Matcher matcher = Patterns.WEB_URL.matcher(text);
        while (matcher.find()) {
            final String link = matcher.group();
            // Exclusive at both ends, so text inserted at a span's edge is not linked.
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // Cancels the pending click so a tap on a link does not also call onClicked.
                    widget.cancelPendingInputEvents();
                    listener.onLinkClicked(link);
                }
            }, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(text);
        // Without this movement method the spans are drawn but taps never reach them.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setOnClickListener(v -> listener.onClicked());
    }
}
