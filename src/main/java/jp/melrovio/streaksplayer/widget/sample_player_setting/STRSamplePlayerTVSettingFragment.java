/*
 * Shows the same settings pages as the dialog version, but as a plain fragment for TV. Detail
 * pages are built with forTV(true) and slide in and out as they change. It reads the same argument
 * keys. It reports no result on submit: when handleBackPressed is called, it sends the result of
 * the page then showing to STRSamplePlayerSettingCallback before popping back. Selection fields
 * keep their argument values; only updateTrackGroups changes one later.
 */
package jp.melrovio.streaksplayer.widget.sample_player_setting;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.exoplayer2.util.Assertions;

import java.util.Arrays;

import jp.melrovio.streaksplayer.R;
import jp.melrovio.streaksplayer.model.STRSwitchableTrackGroup;

public class STRSamplePlayerTVSettingFragment extends Fragment implements STRHandleBackPressedDispatcher, STRSamplePlayerSettingDetailFragment.Callback {
    public static final String TAG = "STRSamplePlayerTVSettingFragment";

    /**
     * Resolved in onAttach from the parent fragment first, then from the activity. It may stay
     * null, and every use checks for that.
     */
    private STRSamplePlayerSettingCallback callback;

    private static final String KEY_SETTINGS_TRACK_GROUP_ARRAY = "trackGroup";
    private static final String KEY_SETTINGS_SPEED_ARRAY = "speedArray";
    private static final String KEY_SETTINGS_SPEED_SELECT_INDEX = "speedSelectIndex";
    private static final String KEY_SETTINGS_PITCH_ARRAY = "pitchArray";
    private static final String KEY_SETTINGS_PITCH_SELECT_INDEX = "pitchSelectIndex";

    /**
     * Values read from the arguments in onCreate and used to build each detail page. Indices stay
     * -1 and arrays null when no arguments were given.
     */
    private STRSwitchableTrackGroup[] trackGroupArray = null;
    private int speedSelectIndex = -1;
    private String[] speedArray;
    private int pitchSelectIndex = -1;
    private String[] pitchArray;

    /**
     * Shows a detail page in next_page_area. The four animations are enter, exit, pop-enter and
     * pop-exit, so moving forward slides one way and going back reverses it.
     */
    private void moveToDetail(STRSamplePlayerSettingDetailFragment fragment) {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);

        // The first page, the menu, is left off the back stack, so back on the menu finds nothing
        // to pop and returns false.
        if (!fragmentManager.getFragments().isEmpty()) {
            fragmentTransaction.addToBackStack(null);
        }

        fragmentTransaction.replace(R.id.next_page_area, fragment).commit();
    }

    /**
     * Forwards a page result to the callback by type. Type 0 and unknown types send nothing. No
     * validation is done, so values go out as the page reports them.
     */
    private void postCallback(STRSamplePlayerSettingDetailFragment.Settings settings) {
        if (settings == null) {
            return;
        }

        // 1: track, 2: speed, 3: pitch
        switch (settings.type) {
            case 2:
                if (callback != null) {
                    callback.onFinishSpeedSettings(settings.speedSelectIndex);
                }
                break;
            case 3:
                if (callback != null) {
                    callback.onFinishPitchSettings(settings.pitchSelectIndex);
                }
                break;
            case 1:
                if (callback != null) {
                    callback.onFinishTrackSettings(settings.trackGroupArray);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean handleBackPressed() {
        // A hidden fragment ignores back so the host can handle it.
        if (isVisible()) {
            FragmentManager childFragmentManager = getChildFragmentManager();
            Fragment tag = childFragmentManager.findFragmentById(R.id.next_page_area);
            if (tag instanceof STRSamplePlayerSettingDetailFragment) {
                STRSamplePlayerSettingDetailFragment fragment = (STRSamplePlayerSettingDetailFragment) tag;
                // The result is taken from the page being left, so leaving a detail page with back
                // is what applies its setting.
                postCallback(fragment.getResult());
            }

            // On the menu nothing is stacked, so this falls through and returns false, letting the
            // host close or navigate.
            if (childFragmentManager.getBackStackEntryCount() > 0) {
                childFragmentManager.popBackStack();
                return true;
            }
        }
        return false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        Fragment parent = getParentFragment();
        if (parent instanceof STRSamplePlayerSettingCallback) {
            callback = (STRSamplePlayerSettingCallback) parent;
        } else if (getActivity() instanceof STRSamplePlayerSettingCallback) {
            callback = (STRSamplePlayerSettingCallback) getActivity();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey(KEY_SETTINGS_TRACK_GROUP_ARRAY)) {
                Parcelable[] parcelableArray = bundle.getParcelableArray(KEY_SETTINGS_TRACK_GROUP_ARRAY);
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LayoutInflater fragmentInflater = LayoutInflater.from(getActivity());
        final View view = fragmentInflater.inflate(R.layout.str_sample_player_tv_setting_fragment, container, false);

        // The menu is built with forTV(true), like every detail page here, when no child page
        // exists yet.
        if (getChildFragmentManager().getFragments().isEmpty()) {
            moveToDetail(
                    new STRSamplePlayerSettingDetailFragment.Builder()
                            .type(0)
                            .forTV(true)
                            .build()
            );
        }

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        callback = null;
    }

    @Override
    public void onFinishSelectMenu(int settingType) {
        // 1: track, 2: speed, 3: pitch
        switch (settingType) {
            case 1:
                moveToDetail(
                        new STRSamplePlayerSettingDetailFragment.Builder()
                                .trackGroups(trackGroupArray)
                                .forTV(true)
                                .build()
                );
                break;
            case 2:
                moveToDetail(
                        new STRSamplePlayerSettingDetailFragment.Builder()
                                .speed(speedArray, speedSelectIndex)
                                .forTV(true)
                                .build()
                );
                break;
            case 3:
                moveToDetail(
                        new STRSamplePlayerSettingDetailFragment.Builder()
                                .pitch(pitchArray, pitchSelectIndex)
                                .forTV(true)
                                .build()
                );
                break;
            default:
                break;
        }
    }

    @Override
    public void onSubmitClicked(STRSamplePlayerSettingDetailFragment.Settings result) {
    }

    /**
     * Replaces the track groups used the next time the track page opens. An already open page is
     * not updated.
     */
    public void updateTrackGroups(STRSwitchableTrackGroup[] _trackGroupArray) {
        trackGroupArray = _trackGroupArray;
    }

    /**
     * Same argument builder as the dialog's. Unset parts are written as null arrays or -1 indices.
     */
    public static class Builder {
        STRSwitchableTrackGroup[] trackGroupArray = null;
        int speedSelectIndex = -1;
        int pitchSelectIndex = -1;
        String[] speedArray;
        String[] pitchArray;

        public STRSamplePlayerTVSettingFragment build() {
            Bundle bundle = new Bundle();
            STRSamplePlayerTVSettingFragment f = new STRSamplePlayerTVSettingFragment();
            bundle.putParcelableArray(KEY_SETTINGS_TRACK_GROUP_ARRAY, trackGroupArray);
            bundle.putStringArray(KEY_SETTINGS_SPEED_ARRAY, speedArray);
            bundle.putInt(KEY_SETTINGS_SPEED_SELECT_INDEX, speedSelectIndex);
            bundle.putStringArray(KEY_SETTINGS_PITCH_ARRAY, pitchArray);
            bundle.putInt(KEY_SETTINGS_PITCH_SELECT_INDEX, pitchSelectIndex);
            f.setArguments(bundle);

            return f;
        }

        /**
         * checkArgument throws IllegalArgumentException when the array is null or empty, or when
         * selectIndex is not below its length. Example: with three pitches, 3 throws.
         */
        public Builder pitch(String[] pitches, int selectIndex) {
            Assertions.checkArgument(pitches != null && pitches.length > 0, "ピッチ配列が空です。");
            Assertions.checkArgument(selectIndex < pitches.length, "ピッチの選択状態は、配列より小さい必要があります。" + selectIndex);
            pitchArray = pitches;
            pitchSelectIndex = selectIndex;
            return this;
        }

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
        public Builder trackGroup(STRSwitchableTrackGroup[] _trackGroupArray) {
            Assertions.checkArgument(_trackGroupArray != null && _trackGroupArray.length > 0, "トラックグループが空です。");
            trackGroupArray = _trackGroupArray;
            return this;
        }
    }
}
