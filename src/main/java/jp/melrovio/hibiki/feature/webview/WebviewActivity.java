/*
 * Hosts a web page screen: callers open it through show, which packs a title, URL and numeric tag
 * into the launch intent. On first creation onCreate reads those extras, puts a WebviewFragment
 * into the container and logs analytics for the tag through logSender. Back presses go to that
 * fragment first, and the activity handles them only when the fragment does not.
 */
package jp.melrovio.hibiki.feature.webview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import dagger.hilt.android.AndroidEntryPoint;
import jp.melrovio.hibiki.R;
import jp.melrovio.hibiki.utils.LogSenderWrapper;

@AndroidEntryPoint
public class WebviewActivity extends Hilt_WebviewActivity {

    private static final String TAG = "WebviewActivity";

    public static String INTENT_KEY_TITLE = "INTENT_KEY_TITLE";
    public static String INTENT_KEY_URL = "INTENT_KEY_URL";
    public static String INTENT_KEY_TAG = "INTENT_KEY_TAG";
    public static String INTENT_KEY_HOST = "INTENT_KEY_HOST";

    /**
     * Screen tags carried in the INTENT_KEY_TAG extra; logSender maps each one to analytics screen
     * and event names.
     */
    public static final int TAG_NONE = 0;
    public static final int TAG_TERMS = 1;
    public static final int TAG_MEMBER_TERMS = 2;
    public static final int TAG_INFORMATION = 3;
    public static final int TAG_PASSWORD_REMAINDER = 4;
    public static final int TAG_CONTACT = 5;
    public static final int TAG_PRIVACY_POLICY = 6;
    public static final int TAG_PROGRAM = 7;

    /**
     * Stores the tag as a decimal string, for example 1 becomes "1", which onCreate later parses
     * back; the result comes to the caller under request code 555.
     */
    public static final void show(Activity activity, String title, String url, int tag) {
        final Intent intent = new Intent(activity, WebviewActivity.class);
        intent.putExtra(INTENT_KEY_TITLE, title);
        intent.putExtra(INTENT_KEY_URL, url);
        intent.putExtra(INTENT_KEY_TAG, String.valueOf(tag));
        activity.startActivityForResult(intent, 555);
    }

    @Override
    protected void onCreate(Bundle savedInstanceBundle) {
        super.onCreate(savedInstanceBundle);
        setContentView(R.layout.activity_phone_frame);
        // Runs only on first creation, so a recreated activity keeps the fragment it restored and
        // does not log the screen a second time.
        if(savedInstanceBundle == null){
            final Intent intent = this.getIntent();
            String title = intent.getStringExtra(INTENT_KEY_TITLE);
            String url = intent.getStringExtra(INTENT_KEY_URL);
            String tag = intent.getStringExtra(INTENT_KEY_TAG);

            getSupportFragmentManager().beginTransaction().replace(R.id.container
                    , WebviewFragment.newInstance(url, title, tag, false)
            ).commit();

            // Expects the tag extra as a decimal string, as show writes it; a missing or
            // non-numeric value makes parseInt throw.
            int t = Integer.parseInt(tag);
            logSender(t);
        }

    }

    @Override
    public void onBackPressed() {
        // The cast assumes the container holds the WebviewFragment that onCreate added.
        WebviewFragment f = (WebviewFragment)getSupportFragmentManager().findFragmentById(R.id.container);
        if(f != null ){
            // A true result means the fragment consumed the back press, so the activity stays
            // open.
            boolean res = f.onBackPressed();
            if(res){
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Maps a tag to a screen name and an event name, and sends each one only if it is non-empty.
     * For example TAG_TERMS sends screen "terms" and event "menu_terms". TAG_CONTACT sends only an
     * event, TAG_PRIVACY_POLICY sends only a screen, and TAG_PROGRAM, TAG_NONE or an unknown tag
     * send nothing.
     */
    public void logSender(int tag){
        String screenName = "";
        String eventName = "";
        switch (tag){
            case TAG_CONTACT:
                screenName = "";
                eventName = "view_contact";
                break;
            case TAG_INFORMATION:
                screenName = "information";
                eventName = "menu_information";
                break;
            case TAG_MEMBER_TERMS:
                screenName = "member_terms";
                eventName = "menu_member_terms";
                break;
            case TAG_PASSWORD_REMAINDER:
                screenName = "password_reminder";
                eventName = "view_password_reminder";
                break;
            case TAG_PRIVACY_POLICY:
                screenName = "privacypolicy";
                eventName = "";
                break;
            case TAG_TERMS:
                screenName = "terms";
                eventName = "menu_terms";
                break;
            case TAG_PROGRAM:
                break;
        }
        if(screenName.length() > 0){
            LogSenderWrapper.INSTANCE.sendScreen(screenName, this);
        }
        if(eventName.length() > 0){
            // Every event here goes under the category "view".
            LogSenderWrapper.INSTANCE.sendEvent("view", eventName, "", null);
        }
    }

}
