/*
 * Shows the sample player's settings as a dialog: a main menu page that leads to track, speed and
 * pitch pages, each a child detail fragment in next_page_area. Initial track groups, speed and
 * pitch lists and selected indices come in through the argument bundle that Builder writes, and
 * onCreate reads them into fields. Those fields seed each detail page the menu opens.
 * onSubmitClicked validates a page's result, writes it back to the fields, reports it to the
 * resolved STRSamplePlayerSettingCallback, and pops back to the menu. A submit from the menu
 * dismisses the dialog, which then notifies DialogCallback.
 */
package jp.melrovio.streaksplayer.widget.sample_player_setting;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.exoplayer2.util.Assertions;

import jp.melrovio.streaksplayer.R;
import jp.melrovio.streaksplayer.model.STRSwitchableTrackGroup;

import java.util.Arrays;

public class STRSamplePlayerSettingDialogFragment extends DialogFragment implements STRSamplePlayerSettingDetailFragment.Callback {
    public static final String TAG = "STRSamplePlayerSettingDialogFragment";

    /**
     * Receives dismissal notice. onAttach resolves it from the parent fragment first, then from
     * the activity, and it stays null if neither implements it.
     */
    public interface DialogCallback {
        void onDismiss();
    }

    private static final String KEY_SETTINGS_TRACK_GROUP_ARRAY = "trackGroup";
    private static final String KEY_SETTINGS_SPEED_ARRAY = "speedArray";
    private static final String KEY_SETTINGS_SPEED_SELECT_INDEX = "speedSelectIndex";
    private static final String KEY_SETTINGS_PITCH_ARRAY = "pitchArray";
    private static final String KEY_SETTINGS_PITCH_SELECT_INDEX = "pitchSelectIndex";

    /**
     * Current selections shared by all pages. They are -1 or null until onCreate reads the
     * arguments. onSubmitClicked overwrites them, so a page reopened from the menu shows the last
     * accepted choice.
     */
    private STRSwitchableTrackGroup[] trackGroupArray = null;
    private int speedSelectIndex = -1;
    private int pitchSelectIndex = -1;
    private String[] speedArray;
    private String[] pitchArray;

    private DialogCallback dialogCallback;
    private STRSamplePlayerSettingCallback settingCallback;

    /**
     * Returns the smaller screen dimension in pixels from the default display, or -1 when the
     * window service is unavailable.
     */
    private static int getShortSideSize(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return -1;
        }
        Display defaultDisplay = windowManager.getDefaultDisplay();
        Point screenSize = new Point();
        defaultDisplay.getSize(screenSize);
        // Example: a 1080x1920 screen gives 1080 in either orientation.
        return Math.min(screenSize.x, screenSize.y);
    }

    /**
     * Shows a detail page in next_page_area. Every page after the first is put on the back stack,
     * so popping returns to the previous page.
     */
    private void moveToDetail(STRSamplePlayerSettingDetailFragment fragment) {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // The first page, the menu, goes in while the child manager is still empty and stays off
        // the back stack. Back on the menu therefore finds nothing to pop and falls through to the
        // dialog's own handling.
        if (!fragmentManager.getFragments().isEmpty()) {
            fragmentTransaction.addToBackStack(null);
        }

        fragmentTransaction.replace(
                R.id.next_page_area,
                fragment
        ).commit();
    }

    /**
     * Sizes the dialog from the short screen side so the width is the same in portrait and
     * landscape. The background behind it is dimmed heavily.
     */
    private void resize() {
        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }
        getDialog().setCancelable(true);
        // The width set here is replaced just below by the explicit pixel width; the height keeps
        // wrap-content.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        WindowManager.LayoutParams params = window.getAttributes();
        // Example: a short side of 1080 gives a width of 972 pixels.
        params.width = (int) (getShortSideSize(getContext()) * 0.9F);
        params.dimAmount = 0.9F;
        window.setAttributes(params);
    }

    /**
     * Runs resize once the dialog's window exists, before it is first shown.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        resize();
    }

    /**
     * Resolves both callbacks, with the parent fragment taking precedence over the activity. Each
     * may remain null, and every use checks for that.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        Fragment parent = getParentFragment();

        if (parent instanceof STRSamplePlayerSettingCallback) {
            settingCallback = (STRSamplePlayerSettingCallback) parent;
        } else if (getActivity() instanceof STRSamplePlayerSettingCallback) {
            settingCallback = (STRSamplePlayerSettingCallback) getActivity();
        }

        if (parent instanceof DialogCallback) {
            dialogCallback = (DialogCallback) parent;
        } else if (getActivity() instanceof DialogCallback) {
            dialogCallback = (DialogCallback) getActivity();
        }
    }

    /**
     * Reapplies the size after rotation or other configuration changes, since the window layout is
     * not recomputed by itself.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        resize();
    }

    /**
     * Reads the arguments into the state fields. Builder.build writes all five keys, so the arrays
     * read here may still be null and the indices -1 if the matching Builder method was never
     * called.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey(KEY_SETTINGS_TRACK_GROUP_ARRAY)) {
                Parcelable[] parcelableArray = bundle.getParcelableArray(KEY_SETTINGS_TRACK_GROUP_ARRAY);
                // The parcelable array is copied into a typed array. This throws
                // ArrayStoreException if any element is not an STRSwitchableTrackGroup.
                trackGroupArray = parcelableArray == null ? null
                        : Arrays.copyOf(parcelableArray, parcelableArray.length, STRSwitchableTrackGroup[].class);
            }
            if (bundle.containsKey(KEY_SETTINGS_SPEED_ARRAY)) {
                speedArray = bundle.getStringArray(KEY_SETTINGS_SPEED_ARRAY);
                speedSelectIndex = bundle.getInt(KEY_SETTINGS_SPEED_SELECT_INDEX, 0);
            }
            if (bundle.containsKey(KEY_SETTINGS_PITCH_ARRAY)) {
                pitchArray = bundle.getStringArray(KEY_SETTINGS_PITCH_ARRAY);
                pitchSelectIndex = bundle.getInt(KEY_SETTINGS_PITCH_SELECT_INDEX, 0);
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        // Makes back step through child pages. It acts only on key release, so one press pops one
        // page. It returns false when nothing is stacked, so the dialog then handles back itself
        // and, being cancelable, closes.
        dialog.setOnKeyListener((dialog1, keyCode, event) -> {
            if (event.getAction() != KeyEvent.ACTION_UP) {
                return false;
            }
            if (keyCode != KeyEvent.KEYCODE_BACK) {
                return false;
            }
            FragmentManager fragmentManager = getChildFragmentManager();
            if (fragmentManager.getBackStackEntryCount() <= 0) {
                return false;
            }
            fragmentManager.popBackStack();
            return true;
        });

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LayoutInflater fragmentInflater = LayoutInflater.from(getActivity());
        final View view = fragmentInflater.inflate(R.layout.str_sample_player_setting_dialog, container, false);
        // Opens the main menu (type 0) as the first child page when no child page exists yet.
        if (getChildFragmentManager().getFragments().isEmpty()) {
            moveToDetail(
                    new STRSamplePlayerSettingDetailFragment.Builder()
                            .type(0)
                            .build()
            );
        }

        return view;
    }

    /**
     * Drops the host references so none outlive the attachment. onAttach sets them again on
     * reattach.
     */
    @Override
    public void onDetach() {
        super.onDetach();

        settingCallback = null;
        dialogCallback = null;
    }

    /**
     * Runs for both dismiss() and cancellation, so the host hears about every close.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        if (dialogCallback != null) {
            dialogCallback.onDismiss();
        }
    }

    /**
     * Called by the menu page with the chosen entry. It opens the matching detail page, filled
     * from the current state fields. Unknown types do nothing.
     */
    @Override
    public void onFinishSelectMenu(int settingType) {
        // 1: track, 2: speed, 3: pitch
        switch (settingType) {
            case 1:
                moveToDetail(
                        new STRSamplePlayerSettingDetailFragment.Builder()
                                .trackGroups(trackGroupArray)
                                .build()
                );
                break;
            case 2:
                moveToDetail(
                        new STRSamplePlayerSettingDetailFragment.Builder()
                                .speed(speedArray, speedSelectIndex)
                                .build()
                );
                break;
            case 3:
                moveToDetail(
                        new STRSamplePlayerSettingDetailFragment.Builder()
                                .pitch(pitchArray, pitchSelectIndex)
                                .build()
                );
                break;
            default:
                break;
        }
    }

    /**
     * Applies a submitted page result. An invalid result returns early and leaves the page open. A
     * valid one updates state, notifies settingCallback and pops to the menu.
     */
    @Override
    public void onSubmitClicked(STRSamplePlayerSettingDetailFragment.Settings result) {
        if (result == null) {
            return;
        }
        // 0: main menu, 1: track, 2: speed, 3: pitch
        switch (result.type) {
            case 0:
                dismiss();
                break;
            case 1:
                // An empty or null track selection is ignored.
                if (result.trackGroupArray == null || result.trackGroupArray.length <= 0) {
                    return;
                }

                this.trackGroupArray = result.trackGroupArray;

                if (settingCallback != null) {
                    settingCallback.onFinishTrackSettings(trackGroupArray);
                }
                getChildFragmentManager().popBackStack();
                break;
            case 2:
                int speedSelectIndex = result.speedSelectIndex;
                // The index is checked only against the upper bound. Example: with four speeds,
                // index 4 is rejected and index 3 is accepted.
                if (speedArray == null || speedArray.length <= speedSelectIndex) {
                    return;
                }

                this.speedSelectIndex = speedSelectIndex;

                if (settingCallback != null) {
                    settingCallback.onFinishSpeedSettings(speedSelectIndex);
                }
                getChildFragmentManager().popBackStack();
                break;
            case 3:
                int pitchSelectIndex = result.pitchSelectIndex;
                if (pitchArray == null || pitchArray.length <= pitchSelectIndex) {
                    return;
                }

                this.pitchSelectIndex = pitchSelectIndex;

                if (settingCallback != null) {
                    settingCallback.onFinishPitchSettings(pitchSelectIndex);
                }
                getChildFragmentManager().popBackStack();
                break;
            default:
                break;
        }
    }

    /**
     * Replaces the track groups used the next time the track page opens. An already open page is
     * not updated.
     */
    public void updateTrackGroups(STRSwitchableTrackGroup[] trackGroups) {
        this.trackGroupArray = trackGroups;
    }

    /**
     * Collects the dialog's arguments. Parts that are not set are still written as null arrays or
     * -1 indices.
     */
    public static class Builder {
        STRSwitchableTrackGroup[] trackGroupArray = null;
        int speedSelectIndex = -1;
        int pitchSelectIndex = -1;
        String[] speedArray;
        String[] pitchArray;

        public STRSamplePlayerSettingDialogFragment build() {
            Bundle bundle = new Bundle();
            STRSamplePlayerSettingDialogFragment f = new STRSamplePlayerSettingDialogFragment();
            bundle.putParcelableArray(KEY_SETTINGS_TRACK_GROUP_ARRAY, trackGroupArray);
            bundle.putStringArray(KEY_SETTINGS_SPEED_ARRAY, speedArray);
            bundle.putInt(KEY_SETTINGS_SPEED_SELECT_INDEX, speedSelectIndex);
            bundle.putStringArray(KEY_SETTINGS_PITCH_ARRAY, pitchArray);
            bundle.putInt(KEY_SETTINGS_PITCH_SELECT_INDEX, pitchSelectIndex);
            f.setArguments(bundle);

            return f;
        }

        /**
         * ExoPlayer's checkArgument throws IllegalArgumentException when a condition fails. The
         * array must be non-empty, and selectIndex must be below its length: with three pitches, 2
         * passes and 3 throws.
         */
        public Builder pitch(String[] pitches, int selectIndex) {
            Assertions.checkArgument(pitches != null && pitches.length > 0, "ピッチ配列が空です。");
            Assertions.checkArgument(selectIndex < pitches.length, "ピッチの選択状態は、配列より小さい必要があります。" + selectIndex);
            pitchArray = pitches;
            pitchSelectIndex = selectIndex;
            return this;
        }

        /**
         * Same checks as pitch, applied to the speed list.
         */
        public Builder speed(String[] speeds, int selectIndex) {
            Assertions.checkArgument(speeds != null && speeds.length > 0, "スピード配列が空です。");
            Assertions.checkArgument(selectIndex < speeds.length, "スピードの選択状態は、配列より小さい必要があります。" + selectIndex);
            speedArray = speeds;
            speedSelectIndex = selectIndex;
            return this;
        }

        /**
         * Rejects a null or empty track group array.
         */
        public Builder trackGroup(STRSwitchableTrackGroup[] trackGroupArray) {
            Assertions.checkArgument(trackGroupArray != null && trackGroupArray.length > 0, "トラックグループが空です。");
            this.trackGroupArray = trackGroupArray;
            return this;
        }
    }
}
