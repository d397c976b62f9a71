/*
 * Builds one page of a player settings panel inside a fragment. The page can be a top menu, a list
 * of speed or pitch choices, or a list of tracks grouped by renderer. Builder packs its choices
 * into the fragment arguments. onCreateView unpacks them into a lazily created Settings object and
 * inflates a phone or TV layout. initView then fills its list_layout with labels, radio buttons
 * and check boxes whose String tags encode each choice. When the visible header icon is pressed,
 * getResult reads the checked tags back into that same Settings object and passes it to the
 * attached Callback.
 */
package jp.melrovio.streaksplayer.widget.sample_player_setting;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import jp.melrovio.streaksplayer.R;
import jp.melrovio.streaksplayer.model.STRSelectionOverride;
import jp.melrovio.streaksplayer.model.STRSwitchableTrackGroup;
import jp.melrovio.streaksplayer.model.STRTrackGroup;
import jp.melrovio.streaksplayer.model.STRTrackGroupArray;
import jp.melrovio.streaksplayer.widget.STRDefaultTrackNameProvider;

/**
 * Pages are picked by the TYPE_ constants below. A menu page reports the chosen page type through
 * Callback.onFinishSelectMenu. Every page submits its Settings through Callback.onSubmitClicked.
 */
public class STRSamplePlayerSettingDetailFragment extends Fragment {
    /* package */ static final int TYPE_MENU = 0;
    /* package */ static final int TYPE_TRACK = 1;
    /* package */ static final int TYPE_SPEED = 2;
    /* package */ static final int TYPE_PITCH = 3;

    /**
     * Limits Builder.type to the four page constants; getTitle and initView treat any other value
     * as the menu.
     */
    @IntDef({TYPE_MENU, TYPE_TRACK, TYPE_SPEED, TYPE_PITCH})
    @interface DetailType {
    }

    public static final String TAG = "STRSamplePlayerSettingDetailFragment";

    /**
     * Set in onAttach and cleared in onDetach, so each listener checks it for null before calling
     * it.
     */
    private Callback callback;

    /**
     * Stays null until getSettings first runs; after that the same instance is filled by
     * onCreateView and updated by getResult.
     */
    @Nullable
    private Settings settings;

    /**
     * Height and left indent of each list row, in pixels, read from dimension resources in
     * onCreate; they stay 0 if onCreate returned early for lack of a context.
     */
    private int listItemHeight;
    private int listItemMargin;
    private String disableTrackStr;
    private String videoTrackLabel;
    private String audioTrackLabel;
    private String textTrackLabel;
    private String settingLabel;
    private String trackLabel;
    private String speedLabel;
    private String pitchLabel;

    /**
     * 再生設定被選択項目を取得するためのRootView。
     */
    private View rootView;
    /**
     * Created in onCreateView only for track pages, which are the only pages that call
     * initTrackView.
     */
    private STRDefaultTrackNameProvider nameProvider;

    /**
     * Read from the "forTV" argument; it picks between the TV and the phone detail layout.
     */
    private boolean forTV = false;

    /**
     * Lazy creation means getResult and initView never see a null Settings, and every caller
     * shares one object.
     */
    private Settings getSettings() {
        if (settings == null) {
            settings = new Settings();
        }
        return settings;
    }

    /**
     * Maps the page type to its header text; TYPE_MENU and any unknown value both fall through to
     * the general settings label.
     */
    private String getTitle(int type) {
        final String title;
        switch (type) {
            case TYPE_TRACK:
                title = trackLabel;
                break;
            case TYPE_SPEED:
                title = speedLabel;
                break;
            case TYPE_PITCH:
                title = pitchLabel;
                break;
            case TYPE_MENU:
            default:
                title = settingLabel;
                break;
        }
        return title;
    }

    /**
     * Fills the inflated layout for the current page type. It runs inside onCreateView before the
     * rootView field is set, so it works only on the view passed in.
     */
    private void initView(@Nullable View rootView) {
        if (rootView == null) {
            return;
        }
        TextView titleView = rootView.findViewById(R.id.title_view);
        titleView.setText(getTitle(getSettings().type));
        switch (getSettings().type) {
            case TYPE_TRACK:
                initArrow(rootView, false);
                initTrackView(rootView, getSettings().trackGroupArray);
                break;
            case TYPE_SPEED:
                initArrow(rootView, false);
                initSelectArrayView(rootView, getSettings().speedArray, getSettings().speedSelectIndex);
                break;
            case TYPE_PITCH:
                initArrow(rootView, false);
                initSelectArrayView(rootView, getSettings().pitchArray, getSettings().pitchSelectIndex);
                break;
            case TYPE_MENU:
            default:
                initArrow(rootView, true);
                initMenuView(rootView);
                break;
        }
    }

    /**
     * Returns early if the layout has no icon_layout, and then the page has no submit icon at all.
     */
    private void initArrow(@Nullable View rootView, boolean isTypeMenu) {
        if (rootView == null) {
            return;
        }
        FrameLayout iconLayout = rootView.findViewById(R.id.icon_layout);
        if (iconLayout == null) {
            return;
        }
        iconLayout.setVisibility(View.VISIBLE);

        ImageView arrow = rootView.findViewById(R.id.arrow);
        ImageView close = rootView.findViewById(R.id.close);

        // メニューではバツマーク、それ以外は矢印を表示し、表示した方で結果を確定する
        ImageView visibleIcon = isTypeMenu ? close : arrow;
        ImageView hiddenIcon = isTypeMenu ? arrow : close;
        visibleIcon.setVisibility(View.VISIBLE);
        // Pressing the icon reads the current checked state through getResult, so the result
        // reflects what is on screen at the moment of the press.
        visibleIcon.setOnClickListener(v -> {
            if (callback != null) {
                callback.onSubmitClicked(getResult());
            }
        });
        hiddenIcon.setVisibility(View.GONE);
    }

    /**
     * Adds three clickable rows in the fixed order speed, pitch, track. Each row opens its page
     * through the callback, and no result is submitted from here.
     */
    private void initMenuView(@Nullable View rootView) {
        if (rootView == null) {
            return;
        }
        Context context = rootView.getContext();
        LinearLayout listLayout = rootView.findViewById(R.id.list_layout);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, listItemHeight);
        TextView speedTextView = addLabelView(context, listLayout, lp, speedLabel, v -> {
            if (callback != null) {
                callback.onFinishSelectMenu(TYPE_SPEED);
            }
        });
        // Gives the first row the initial focus when the menu opens.
        speedTextView.requestFocus();
        addLabelView(context, listLayout, lp, pitchLabel, v -> {
            if (callback != null) {
                callback.onFinishSelectMenu(TYPE_PITCH);
            }
        });
        addLabelView(context, listLayout, lp, trackLabel, v -> {
            if (callback != null) {
                callback.onFinishSelectMenu(TYPE_TRACK);
            }
        });
    }

    /**
     * Draws one radio button per string, tagged with its array index as text. getResult later
     * parses that tag back with Integer.valueOf. An empty or null array draws nothing.
     */
    private void initSelectArrayView(@Nullable View rootView, String[] strArray, int selectIndex) {
        if (rootView == null || strArray == null || strArray.length <= 0) {
            return;
        }
        // An index of -1 means no selection yet and is raised to 0. For example, speedSelectIndex
        // -1 checks and focuses the first speed. An index past the end of the array leaves every
        // button unchecked.
        selectIndex = Math.max(0, selectIndex);
        Context context = rootView.getContext();
        LinearLayout listLayout = rootView.findViewById(R.id.list_layout);

        RadioGroup radioGroup = new RadioGroup(context);
        radioGroup.setOrientation(RadioGroup.VERTICAL);
        listLayout.addView(radioGroup);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, listItemHeight);
        lp.leftMargin = listItemMargin;
        for (int i = 0; i < strArray.length; i++) {
            String s = strArray[i];
            boolean checked = (i == selectIndex);
            RadioButton radioButton = addRadioButton(context, radioGroup, lp, s, String.valueOf(i), checked, null, -1);
            if (checked) {
                radioButton.requestFocus();
            }
        }
    }

    /**
     * Builds one vertical block per renderer: a title row, a RadioGroup for single-choice tracks,
     * then check boxes for tracks that allow adaptive selection, which are appended after the
     * group.
     */
    private void initTrackView(View rootView, STRSwitchableTrackGroup[] trackGroupArray) {
        Context context = getContext();
        if (context == null || !isAdded() || trackGroupArray == null || trackGroupArray.length <= 0) {
            return;
        }
        LinearLayout listLayout = rootView.findViewById(R.id.list_layout);
        // タイトル用アイテム
        LinearLayout.LayoutParams titleLp = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, listItemHeight);
        for (STRSwitchableTrackGroup switchableTrackGroup : trackGroupArray) {
            LinearLayout rendererLayout = new LinearLayout(context);
            rendererLayout.setOrientation(LinearLayout.VERTICAL);
            listLayout.addView(rendererLayout, new LinearLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));

            // A renderer type of 1 gets the video label and 2 gets the audio label; every other
            // value gets the text label.
            String title = (switchableTrackGroup.rendererType == 1) ?
                    videoTrackLabel : (switchableTrackGroup.rendererType == 2) ?
                    audioTrackLabel : textTrackLabel;
            addLabelView(context, rendererLayout, titleLp, title, null);

            // 選択肢アイテム
            LinearLayout.LayoutParams trackLp = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, listItemHeight);
            trackLp.leftMargin = listItemMargin;

            RadioGroup radioGroup = new RadioGroup(context);
            radioGroup.setOrientation(RadioGroup.VERTICAL);
            rendererLayout.addView(radioGroup);

            boolean hasTrack = false;
            STRTrackGroupArray.Group[] groupArray = switchableTrackGroup.trackGroupArray.trackGroups;
            for (int i = 0; i < groupArray.length; i++) {
                STRTrackGroupArray.Group group = groupArray[i];
                STRTrackGroup trackGroup = group.trackGroup;
                final int trackLength = trackGroup.length;
                for (int j = 0; j < trackLength; j++) {
                    hasTrack = true;
                    // A disabled renderer shows none of its tracks as checked, whatever
                    // trackSelected holds.
                    boolean checked = !switchableTrackGroup.disable && group.trackSelected[j];
                    String trackName = nameProvider.getTrackName(trackGroup.getFormat(j));
                    // The tag "rendererType/groupIndex/trackIndex" is the only link between a
                    // button and its track. For example, "2/0/3" means track 3 of group 0 in a
                    // renderer of type 2, and getResult splits it on "/".
                    String infoTag = switchableTrackGroup.rendererType + "/" + i + "/" + j;
                    if (!group.enableAdaptiveSelections) {
                        addRadioButton(context, radioGroup, trackLp, trackName, infoTag, checked, null, -1);
                    } else {
                        addTrackCheckBox(context, rendererLayout, trackLp, trackName, infoTag, checked);
                    }
                }
            }

            // The disable option is added only when the renderer has at least one track. It uses
            // group and track index -1, so its tag is for example "2/-1/-1".
            if (hasTrack) {
                String disableTag = switchableTrackGroup.rendererType + "/" + -1 + "/" + -1;
                // 無効化選択肢
                addRadioButton(context, radioGroup, trackLp, disableTrackStr, disableTag, switchableTrackGroup.disable, v -> {
                    RadioGroup rg = (RadioGroup) v.getParent();
                    if (rg.getCheckedRadioButtonId() == v.getId()) {
                        ViewParent parent = rg.getParent();
                        if (parent instanceof ViewGroup) {
                            resetAllCheckButton((ViewGroup) parent);
                        }
                    }
                }, 0);
            }
        }
    }

    /**
     * Adds a styled text row. A null listener leaves renderer titles as plain labels, and the view
     * is returned so the caller can request focus on it.
     */
    private TextView addLabelView(Context context, ViewGroup layout, LinearLayout.LayoutParams lp, String title, View.OnClickListener onClickListener) {
        TextView textView = new TextView(new ContextThemeWrapper(context, R.style.STRPlayerSettingItem));
        textView.setText(title);
        textView.setOnClickListener(onClickListener);
        layout.addView(textView, lp);
        return textView;
    }

    /**
     * A negative index appends the button and any other index inserts it at that position. The
     * button is checked only after it is added, so the RadioGroup sees the change and keeps a
     * single checked button.
     */
    @NonNull
    private RadioButton addRadioButton(Context context, RadioGroup radioGroup, LinearLayout.LayoutParams lp, String title, String infoTag, boolean chk, View.OnClickListener listener, int index) {
        RadioButton radioButton = new RadioButton(new ContextThemeWrapper(context, R.style.STRPlayerSettingSelectItem));
        radioButton.setText(title);
        radioButton.setTag(infoTag);
        radioButton.setOnClickListener(listener);
        radioButton.setBackgroundResource(R.drawable.str_setting_button_background);
        if (index < 0) {
            radioGroup.addView(radioButton, lp);
        } else {
            radioGroup.addView(radioButton, index, lp);
        }
        radioButton.setChecked(chk);
        return radioButton;
    }

    /**
     * Checking a box clears every RadioGroup in the same renderer block. That unchecks the radio
     * tracks and the disable option, while other boxes stay checked, so several adaptive tracks
     * can be chosen together.
     */
    private void addTrackCheckBox(Context context, ViewGroup layout, LinearLayout.LayoutParams lp, String title, String infoTag, boolean chk) {
        CheckBox checkBox = new CheckBox(new ContextThemeWrapper(context, R.style.STRPlayerSettingSelectItem));
        checkBox.setText(title);
        checkBox.setChecked(chk);
        checkBox.setTag(infoTag);
        checkBox.setBackgroundResource(R.drawable.str_setting_button_background);
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                if (checkBox.getParent() instanceof ViewGroup) {
                    resetAllRadioButton((ViewGroup) buttonView.getParent());
                }
            }
        });
        layout.addView(checkBox, lp);
    }

    /**
     * Clears only direct CheckBox children of the layout. Track check boxes sit directly in the
     * renderer block, so passing that block reaches all of them.
     */
    private void resetAllCheckButton(@Nullable ViewGroup layout) {
        if (layout != null) {
            int childCount = layout.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View view = layout.getChildAt(i);
                if (view instanceof CheckBox) {
                    ((CheckBox) view).setChecked(false);
                }
            }
        }

    }

    /**
     * Clears only direct RadioGroup children; nested groups further down are not reached.
     */
    private void resetAllRadioButton(@Nullable ViewGroup layout) {
        if (layout != null) {
            int childCount = layout.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View view = layout.getChildAt(i);
                if (view instanceof RadioGroup) {
                    ((RadioGroup) view).clearCheck();
                }
            }
        }
    }

    /**
     * choice the configuration items in view
     *
     * @param layout input view
     * @param result add the selected view's tag in result List
     */
    private void getSelectedItems(@Nullable View layout, @NonNull List<String> result) {
        // Searches depth first in child order and descends into every ViewGroup, RadioGroups
        // included, before testing the child type. Within a renderer block, a checked radio tag is
        // therefore listed before the checked box tags.
        if (layout instanceof ViewGroup) {
            ViewGroup layoutGroup = (ViewGroup) layout;
            int count = layoutGroup.getChildCount();
            for (int i = 0; i < count; i++) {
                View childView = layoutGroup.getChildAt(i);
                if (childView instanceof ViewGroup) {
                    getSelectedItems(childView, result);
                    continue;
                }
                if (childView instanceof RadioButton) {
                    RadioButton r = (RadioButton) childView;
                    if (r.isChecked()) {
                        result.add((String) r.getTag());
                    }
                } else if (childView instanceof CheckBox) {
                    CheckBox c = (CheckBox) childView;
                    if (c.isChecked()) {
                        result.add((String) c.getTag());
                    }
                }
            }
        }
    }

    /**
     * A null list gives null, whereas convertIntegerList turns a null array into an empty list.
     */
    private int[] convertIntegerArray(List<Integer> list) {
        if (list == null) {
            return null;
        }
        int[] result = new int[list.size()];
        for (int i = 0; i < list.size(); i++) {
            result[i] = list.get(i);
        }
        return result;
    }

    /**
     * The list returned for a null array is Collections.emptyList(), which cannot be added to.
     */
    private List<Integer> convertIntegerList(int[] arr) {
        if (arr == null) {
            return Collections.emptyList();
        }
        List<Integer> result = new ArrayList<>();
        for (int e : arr) {
            result.add(e);
        }
        return result;
    }

    /**
     * Carries a page's input and its result. A select index of -1 means no choice has been made,
     * and trackGroupArray holds the track groups that getResult updates in place.
     */
    static class Settings {
        public int type = TYPE_MENU;

        public String[] speedArray;
        public int speedSelectIndex = -1;

        public String[] pitchArray;
        public int pitchSelectIndex = -1;

        public STRSwitchableTrackGroup[] trackGroupArray;
    }

    /**
     * Returns the shared Settings object, updated from the checked views. If the view has not been
     * created yet, it returns the arguments as they were unpacked, unchanged. The menu page
     * changes nothing.
     */
    public Settings getResult() {
        Settings settings = getSettings();
        if (rootView == null) {
            return settings;
        }
        switch (settings.type) {
            case TYPE_SPEED:
            case TYPE_PITCH: {
                List<String> result = new ArrayList<>();
                getSelectedItems(rootView, result);
                // Only the first checked tag counts; with nothing checked, the previous index is
                // kept.
                if (!result.isEmpty()) {
                    if (settings.type == TYPE_SPEED) {
                        settings.speedSelectIndex = Integer.valueOf(result.get(0));
                    } else {
                        settings.pitchSelectIndex = Integer.valueOf(result.get(0));
                    }
                }
                break;
            }
            case TYPE_TRACK: {
                List<String> result = new ArrayList<>();
                getSelectedItems(rootView, result);
                // Each renderer gathers the selected tags whose first field equals its
                // rendererType. Only tags from the first group seen are used, with -2 meaning no
                // group seen yet. Example: tags "1/0/2", "1/0/3", "2/-1/-1" give the type 1
                // renderer group 0 with tracks [2, 3], and mark the type 2 renderer as disabled.
                for (STRSwitchableTrackGroup selection : settings.trackGroupArray) {
                    List<Integer> indexList = new ArrayList<>();
                    int groupIndexInRenderer = -2;
                    boolean disable = false;
                    for (String str : result) {
                        String[] strArray = str.split("/");
                        int rendererIndex = Integer.parseInt(strArray[0]);
                        int groupIndex = Integer.parseInt(strArray[1]);
                        int trackIndex = Integer.parseInt(strArray[2]);
                        if (rendererIndex == selection.rendererType) {
                            if (groupIndexInRenderer == -2 || groupIndexInRenderer == groupIndex) {
                                // A track tag like "2/0/3" adds 3 to indexList once; the disable
                                // tag (group -1) only sets the disable flag.
                                if (groupIndex >= 0) {
                                    indexList.add(trackIndex);
                                } else {
                                    disable = true;
                                }
                                if (groupIndexInRenderer != groupIndex) {
                                    groupIndexInRenderer = groupIndex;
                                }
                            }
                        }
                    }
                    // The disable flag is written for every renderer, so a renderer with no
                    // disable tag checked becomes enabled again.
                    selection.disable = disable;
                    // An override is set only for a real group with at least one track. After a
                    // disable-only selection the group stays -1, so the previous selection is left
                    // as it was.
                    if (groupIndexInRenderer >= 0 && !indexList.isEmpty()) {
                        selection.setSelection(new STRSelectionOverride[]{
                                new STRSelectionOverride(
                                        selection.trackGroupArray.trackGroups[groupIndexInRenderer].trackGroup,
                                        indexList
                                )
                        });
                    }
                }
                break;
            }
            case TYPE_MENU:
            default:
                break;
        }
        return settings;
    }

    /**
     * A parent fragment that implements Callback takes priority; the activity is used only when
     * the parent does not qualify.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Fragment f = getParentFragment();
        if (f instanceof Callback) {
            callback = (Callback) f;
            return;
        }
        if (getActivity() instanceof Callback) {
            callback = (Callback) getActivity();
        }
    }

    /**
     * Resolves the sizes and labels used by the init methods. If there is no context, they stay 0
     * or null.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        if (context == null || context.getResources() == null) {
            return;
        }
        Resources resources = context.getResources();
        listItemHeight = resources.getDimensionPixelOffset(R.dimen.str_ctr_player_setting_item_height);
        listItemMargin = resources.getDimensionPixelOffset(R.dimen.str_ctr_player_setting_item_margin);
        disableTrackStr = resources.getString(R.string.str_ctr_player_settings_track_disable);

        videoTrackLabel = resources.getString(R.string.str_ctr_player_settings_track_video_renderer);
        audioTrackLabel = resources.getString(R.string.str_ctr_player_settings_track_audio_renderer);
        textTrackLabel = resources.getString(R.string.str_ctr_player_settings_track_text_renderer);
        settingLabel = resources.getString(R.string.str_ctr_player_settings);
        trackLabel = resources.getString(R.string.str_ctr_player_settings_track);
        speedLabel = resources.getString(R.string.str_ctr_player_settings_speed);
        pitchLabel = resources.getString(R.string.str_ctr_player_settings_pitch);
    }

    /**
     * Argument keys match those written by newInstance. Arrays.copyOf retypes the parcelable array
     * into STRSwitchableTrackGroup[]. The rootView field is assigned only after initView has
     * filled the view.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        Settings settings = getSettings();
        settings.type = arguments.getInt("type");
        settings.speedArray = arguments.getStringArray("speed");
        settings.speedSelectIndex = arguments.getInt("speedSelectIndex");
        settings.pitchArray = arguments.getStringArray("pitch");
        settings.pitchSelectIndex = arguments.getInt("pitchSelectIndex");
        Parcelable[] trackGroups = arguments.getParcelableArray("trackGroups");
        settings.trackGroupArray = trackGroups == null ? null
                : Arrays.copyOf(trackGroups, trackGroups.length, STRSwitchableTrackGroup[].class);
        if (settings.type == TYPE_TRACK) {
            nameProvider = new STRDefaultTrackNameProvider(getResources());
        }

        forTV = arguments.getBoolean("forTV");

        View rootView = LayoutInflater.from(getActivity()).inflate(
                forTV ? R.layout.str_sample_player_setting_tv_detail :
                        R.layout.str_sample_player_setting_phone_detail, container, false);
        initView(rootView);
        this.rootView = rootView;
        return rootView;
    }

    /**
     * Dropping the callback here makes later icon or row clicks do nothing once the fragment is
     * detached.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        callback = null;
    }

    /**
     * Private, so Builder.build is the only way to create a configured instance; every argument is
     * stored even when the page type does not use it.
     */
    private static STRSamplePlayerSettingDetailFragment newInstance(int type, STRSwitchableTrackGroup[] trackGroupArray,
                                                                    String[] speedArray, int speedSelectIndex,
                                                                    String[] pitchArray, int pitchSelectIndex,
                                                                    boolean forTV) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putParcelableArray("trackGroups", trackGroupArray);
        args.putStringArray("speed", speedArray);
        args.putInt("speedSelectIndex", speedSelectIndex);
        args.putStringArray("pitch", pitchArray);
        args.putInt("pitchSelectIndex", pitchSelectIndex);
        args.putBoolean("forTV", forTV);

        STRSamplePlayerSettingDetailFragment fragment = new STRSamplePlayerSettingDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * trackGroups, speed and pitch each also set the page type, so whichever of these, or type(),
     * is called last decides the page. The select indexes default to -1.
     */
    public static class Builder {

        private int type = TYPE_MENU;
        private STRSwitchableTrackGroup[] trackGroupArray;
        private String[] speedArray;
        private String[] pitchArray;
        private boolean forTV = false;
        private int speedSelectIndex = -1;
        private int pitchSelectIndex = -1;

        public Builder type(@DetailType int type) {
            this.type = type;
            return this;
        }

        public Builder trackGroups(STRSwitchableTrackGroup[] trackGroupArray) {
            this.type = TYPE_TRACK;
            this.trackGroupArray = trackGroupArray;
            return this;
        }

        public Builder speed(String[] speedArray, int speedSelectIndex) {
            this.type = TYPE_SPEED;
            this.speedArray = speedArray;
            this.speedSelectIndex = speedSelectIndex;
            return this;
        }

        public Builder pitch(String[] pitchArray, int pitchSelectIndex) {
            this.type = TYPE_PITCH;
            this.pitchArray = pitchArray;
            this.pitchSelectIndex = pitchSelectIndex;
            return this;
        }

        public Builder forTV(boolean forTV) {
            this.forTV = forTV;
            return this;
        }

        public STRSamplePlayerSettingDetailFragment build() {
            return newInstance(type, trackGroupArray, speedArray, speedSelectIndex, pitchArray, pitchSelectIndex, forTV);
        }
    }

    /**
     * The host gets the chosen page type from the menu rows, and gets the Settings returned by
     * getResult when the header icon is pressed.
     */
    public interface Callback {
        void onFinishSelectMenu(int type);

        void onSubmitClicked(Settings settings);
    }
}
