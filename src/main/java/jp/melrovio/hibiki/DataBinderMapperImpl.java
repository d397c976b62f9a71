/*
 * Resolves Android data binding objects for the app's layouts. A resource layout id passed to
 * getDataBinder is first turned into a dense internal id from 1 to 69 through a static table. That
 * internal id picks one of two helper switches, and the chosen case checks the root view's tag
 * string before constructing the matching binding class. getLayoutId runs the reverse path, from a
 * tag string back to the resource id, and convertBrIdToString turns a bindable-property number
 * into its name. Every table is static, filled once during class initialization and only read
 * afterwards; the helper switches, the internal-id table and the tag table must list the same
 * layouts for lookups in both directions to agree.
 */
package jp.melrovio.hibiki;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.melrovio.hibiki.databinding.ActivityLoginBindingImpl;
import jp.melrovio.hibiki.databinding.ActivityMainBindingImpl;
import jp.melrovio.hibiki.databinding.ActivitySplashBindingImpl;
import jp.melrovio.hibiki.databinding.DialogShareEditBindingImpl;
import jp.melrovio.hibiki.databinding.DialogSnsSelectBindingImpl;
import jp.melrovio.hibiki.databinding.DialogTermsBindingImpl;
import jp.melrovio.hibiki.databinding.FragmentEmptyBindingImpl;
import jp.melrovio.hibiki.databinding.FragmentFavoriteBindingImpl;
import jp.melrovio.hibiki.databinding.FragmentHomeBindingImpl;
import jp.melrovio.hibiki.databinding.FragmentInformationDetailBindingImpl;
import jp.melrovio.hibiki.databinding.FragmentInformationListBindingImpl;
import jp.melrovio.hibiki.databinding.FragmentLoginBindingImpl;
import jp.melrovio.hibiki.databinding.FragmentMainBindingImpl;
import jp.melrovio.hibiki.databinding.FragmentNewsListBindingImpl;
import jp.melrovio.hibiki.databinding.FragmentProgramContentBindingImpl;
import jp.melrovio.hibiki.databinding.FragmentProgramDetailBindingImpl;
import jp.melrovio.hibiki.databinding.FragmentSearchBindingImpl;
import jp.melrovio.hibiki.databinding.FragmentSettingsBindingImpl;
import jp.melrovio.hibiki.databinding.FragmentSplashBindingImpl;
import jp.melrovio.hibiki.databinding.FragmentTwitterAuthBindingImpl;
import jp.melrovio.hibiki.databinding.FragmentTwitterTimelineBindingImpl;
import jp.melrovio.hibiki.databinding.FragmentTwitterTweetDialogBindingImpl;
import jp.melrovio.hibiki.databinding.FragmentUserRegisterBindingImpl;
import jp.melrovio.hibiki.databinding.ItemCatalogCopyrightBindingImpl;
import jp.melrovio.hibiki.databinding.ItemCatalogProgramBindingImpl;
import jp.melrovio.hibiki.databinding.ItemChapterBindingImpl;
import jp.melrovio.hibiki.databinding.ItemHomeTabAttrBindingImpl;
import jp.melrovio.hibiki.databinding.ItemHomeTabDowBindingImpl;
import jp.melrovio.hibiki.databinding.ItemInformationDetailFooterBindingImpl;
import jp.melrovio.hibiki.databinding.ItemInformationDetailLinkBindingImpl;
import jp.melrovio.hibiki.databinding.ItemInformationDetailMainBindingImpl;
import jp.melrovio.hibiki.databinding.ItemInformationDetailPartBindingImpl;
import jp.melrovio.hibiki.databinding.ItemInformationListBindingImpl;
import jp.melrovio.hibiki.databinding.ItemNewsListBindingImpl;
import jp.melrovio.hibiki.databinding.ItemProgramContentAdRectangleBindingImpl;
import jp.melrovio.hibiki.databinding.ItemProgramContentProgramBindingImpl;
import jp.melrovio.hibiki.databinding.ItemProgramDetailCastBindingImpl;
import jp.melrovio.hibiki.databinding.ItemProgramDetailCopyrightBindingImpl;
import jp.melrovio.hibiki.databinding.ItemProgramDetailDividerBindingImpl;
import jp.melrovio.hibiki.databinding.ItemProgramDetailEpisodePartBindingImpl;
import jp.melrovio.hibiki.databinding.ItemProgramDetailFavoriteBindingImpl;
import jp.melrovio.hibiki.databinding.ItemProgramDetailInfoBindingImpl;
import jp.melrovio.hibiki.databinding.ItemProgramDetailNoItemBindingImpl;
import jp.melrovio.hibiki.databinding.ItemProgramDetailOnairBindingImpl;
import jp.melrovio.hibiki.databinding.ItemProgramDetailProductBindingImpl;
import jp.melrovio.hibiki.databinding.ItemProgramDetailProgramDetailBindingImpl;
import jp.melrovio.hibiki.databinding.ItemProgramDetailProgramLinkBindingImpl;
import jp.melrovio.hibiki.databinding.ItemProgramDetailSegmentPartBindingImpl;
import jp.melrovio.hibiki.databinding.ItemProgramDetailShareBindingImpl;
import jp.melrovio.hibiki.databinding.ItemProgramDetailTitleBindingImpl;
import jp.melrovio.hibiki.databinding.ItemSelectorNameBindingImpl;
import jp.melrovio.hibiki.databinding.ItemSettingsListBindingImpl;
import jp.melrovio.hibiki.databinding.ItemSettingsStatusSwitchBindingImpl;
import jp.melrovio.hibiki.databinding.ItemSettingsStatusTextBindingImpl;
import jp.melrovio.hibiki.databinding.ItemTwitterTimelineBindingImpl;
import jp.melrovio.hibiki.databinding.LayoutChapterBindingImpl;
import jp.melrovio.hibiki.databinding.LayoutCustomToolbarBindingImpl;
import jp.melrovio.hibiki.databinding.LayoutDetailBackstagePlaybackControlBindingImpl;
import jp.melrovio.hibiki.databinding.LayoutDetailMainPlaybackControlBindingImpl;
import jp.melrovio.hibiki.databinding.LayoutGlobalBackstagePlaybackControlBindingImpl;
import jp.melrovio.hibiki.databinding.LayoutGlobalMainPlaybackControlBindingImpl;
import jp.melrovio.hibiki.databinding.LayoutLoadingProgressBindingImpl;
import jp.melrovio.hibiki.databinding.LayoutReloadBindingImpl;
import jp.melrovio.hibiki.databinding.LayoutToolbarBindingImpl;
import jp.melrovio.hibiki.databinding.PartsBannerContainerBindingImpl;
import jp.melrovio.hibiki.databinding.PartsFullscreenPlaybackControlBindingImpl;
import jp.melrovio.hibiki.databinding.PartsListviewFooterBindingImpl;
import jp.melrovio.hibiki.databinding.PartsPrimaryPlaybackControlBindingImpl;
import jp.melrovio.hibiki.databinding.PartsSecondaryPlaybackControlBindingImpl;

/**
 * Subclass of the data binding library's DataBinderMapper; the binding runtime calls its
 * overridden methods to turn layout ids and tags into ViewDataBinding instances. It holds no
 * instance state, so every instance behaves the same and any number of them can be created.
 * Layouts it does not know about yield null or 0 from its lookups, and collectDependencies names
 * one further mapper to be used together with this one.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Internal ids are consecutive, start at 1 and follow the same order as the tag table below. 0
     * is never used as an internal id because SparseIntArray.get returns 0 for a missing key, and
     * getDataBinder treats that 0 as an unknown layout.
     */
    private static final int LAYOUT_ACTIVITYLOGIN = 1;

    private static final int LAYOUT_ACTIVITYMAIN = 2;

    private static final int LAYOUT_ACTIVITYSPLASH = 3;

    private static final int LAYOUT_DIALOGSHAREEDIT = 4;

    private static final int LAYOUT_DIALOGSNSSELECT = 5;

    private static final int LAYOUT_DIALOGTERMS = 6;

    private static final int LAYOUT_FRAGMENTEMPTY = 7;

    private static final int LAYOUT_FRAGMENTFAVORITE = 8;

    private static final int LAYOUT_FRAGMENTHOME = 9;

    private static final int LAYOUT_FRAGMENTINFORMATIONDETAIL = 10;

    private static final int LAYOUT_FRAGMENTINFORMATIONLIST = 11;

    private static final int LAYOUT_FRAGMENTLOGIN = 12;

    private static final int LAYOUT_FRAGMENTMAIN = 13;

    private static final int LAYOUT_FRAGMENTNEWSLIST = 14;

    private static final int LAYOUT_FRAGMENTPROGRAMCONTENT = 15;

    private static final int LAYOUT_FRAGMENTPROGRAMDETAIL = 16;

    private static final int LAYOUT_FRAGMENTSEARCH = 17;

    private static final int LAYOUT_FRAGMENTSETTINGS = 18;

    private static final int LAYOUT_FRAGMENTSPLASH = 19;

    private static final int LAYOUT_FRAGMENTTWITTERAUTH = 20;

    private static final int LAYOUT_FRAGMENTTWITTERTIMELINE = 21;

    private static final int LAYOUT_FRAGMENTTWITTERTWEETDIALOG = 22;

    private static final int LAYOUT_FRAGMENTUSERREGISTER = 23;

    private static final int LAYOUT_ITEMCATALOGCOPYRIGHT = 24;

    private static final int LAYOUT_ITEMCATALOGPROGRAM = 25;

    private static final int LAYOUT_ITEMCHAPTER = 26;

    private static final int LAYOUT_ITEMHOMETABATTR = 27;

    private static final int LAYOUT_ITEMHOMETABDOW = 28;

    private static final int LAYOUT_ITEMINFORMATIONDETAILFOOTER = 29;

    private static final int LAYOUT_ITEMINFORMATIONDETAILLINK = 30;

    private static final int LAYOUT_ITEMINFORMATIONDETAILMAIN = 31;

    private static final int LAYOUT_ITEMINFORMATIONDETAILPART = 32;

    private static final int LAYOUT_ITEMINFORMATIONLIST = 33;

    private static final int LAYOUT_ITEMNEWSLIST = 34;

    private static final int LAYOUT_ITEMPROGRAMCONTENTADRECTANGLE = 35;

    private static final int LAYOUT_ITEMPROGRAMCONTENTPROGRAM = 36;

    private static final int LAYOUT_ITEMPROGRAMDETAILCAST = 37;

    private static final int LAYOUT_ITEMPROGRAMDETAILCOPYRIGHT = 38;

    private static final int LAYOUT_ITEMPROGRAMDETAILDIVIDER = 39;

    private static final int LAYOUT_ITEMPROGRAMDETAILEPISODEPART = 40;

    private static final int LAYOUT_ITEMPROGRAMDETAILFAVORITE = 41;

    private static final int LAYOUT_ITEMPROGRAMDETAILINFO = 42;

    private static final int LAYOUT_ITEMPROGRAMDETAILNOITEM = 43;

    private static final int LAYOUT_ITEMPROGRAMDETAILONAIR = 44;

    private static final int LAYOUT_ITEMPROGRAMDETAILPRODUCT = 45;

    private static final int LAYOUT_ITEMPROGRAMDETAILPROGRAMDETAIL = 46;

    private static final int LAYOUT_ITEMPROGRAMDETAILPROGRAMLINK = 47;

    private static final int LAYOUT_ITEMPROGRAMDETAILSEGMENTPART = 48;

    private static final int LAYOUT_ITEMPROGRAMDETAILSHARE = 49;

    /**
     * Last id handled by internalGetViewDataBinding0: (50 - 1) / 50 = 0, so it still belongs to
     * the first block.
     */
    private static final int LAYOUT_ITEMPROGRAMDETAILTITLE = 50;

    /**
     * First id routed to internalGetViewDataBinding1, since (51 - 1) / 50 = 1; every id from here
     * to 69 lands in that second helper's switch.
     */
    private static final int LAYOUT_ITEMSELECTORNAME = 51;

    private static final int LAYOUT_ITEMSETTINGSLIST = 52;

    private static final int LAYOUT_ITEMSETTINGSSTATUSSWITCH = 53;

    private static final int LAYOUT_ITEMSETTINGSSTATUSTEXT = 54;

    private static final int LAYOUT_ITEMTWITTERTIMELINE = 55;

    private static final int LAYOUT_LAYOUTCHAPTER = 56;

    private static final int LAYOUT_LAYOUTCUSTOMTOOLBAR = 57;

    private static final int LAYOUT_LAYOUTDETAILBACKSTAGEPLAYBACKCONTROL = 58;

    private static final int LAYOUT_LAYOUTDETAILMAINPLAYBACKCONTROL = 59;

    private static final int LAYOUT_LAYOUTGLOBALBACKSTAGEPLAYBACKCONTROL = 60;

    private static final int LAYOUT_LAYOUTGLOBALMAINPLAYBACKCONTROL = 61;

    private static final int LAYOUT_LAYOUTLOADINGPROGRESS = 62;

    private static final int LAYOUT_LAYOUTRELOAD = 63;

    private static final int LAYOUT_LAYOUTTOOLBAR = 64;

    private static final int LAYOUT_PARTSBANNERCONTAINER = 65;

    private static final int LAYOUT_PARTSFULLSCREENPLAYBACKCONTROL = 66;

    private static final int LAYOUT_PARTSLISTVIEWFOOTER = 67;

    private static final int LAYOUT_PARTSPRIMARYPLAYBACKCONTROL = 68;

    /**
     * Highest internal id. Adding a layout means taking 70, registering it in
     * INTERNAL_LAYOUT_ID_LOOKUP, adding a case to internalGetViewDataBinding1 ((70 - 1) / 50 = 1)
     * and adding its tag string to InnerLayoutIdLookup. getDataBinder dispatches only offsets 0
     * and 1, so an id above 100 would reach no helper and produce null.
     */
    private static final int LAYOUT_PARTSSECONDARYPLAYBACKCONTROL = 69;

    /**
     * Maps each R.layout resource id to its internal id. The initial capacity of 69 equals the
     * number of entries put in the static block below, so the array does not need to grow while
     * being filled. The keys are resource ids taken from the R class, not the small constants;
     * SparseIntArray keeps its keys sorted and finds them by binary search, so the order of the
     * puts does not matter.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(69);

    static {
        // Runs once when the class is initialized, before any method can read the table. Each put
        // pairs a resource id with one of the constants above; a layout left out here would look
        // up as 0, and getDataBinder would return null for it even though a helper case exists.
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.melrovio.hibiki.R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.melrovio.hibiki.R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.melrovio.hibiki.R.layout.activity_splash, LAYOUT_ACTIVITYSPLASH);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.melrovio.hibiki.R.layout.dialog_share_edit, LAYOUT_DIALOGSHAREEDIT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.melrovio.hibiki.R.layout.dialog_sns_select, LAYOUT_DIALOGSNSSELECT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.melrovio.hibiki.R.layout.dialog_terms, LAYOUT_DIALOGTERMS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.melrovio.hibiki.R.layout.fragment_empty, LAYOUT_FRAGMENTEMPTY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.melrovio.hibiki.R.layout.fragment_favorite, LAYOUT_FRAGMENTFAVORITE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.melrovio.hibiki.R.layout.fragment_home, LAYOUT_FRAGMENTHOME);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.melrovio.hibiki.R.layout.fragment_information_detail, LAYOUT_FRAGMENTINFORMATIONDETAIL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.melrovio.hibiki.R.layout.fragment_information_list, LAYOUT_FRAGMENTINFORMATIONLIST);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.melrovio.hibiki.R.layout.fragment_login, LAYOUT_FRAGMENTLOGIN);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.melrovio.hibiki.R.layout.fragment_main, LAYOUT_FRAGMENTMAIN);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.melrovio.hibiki.R.layout.fragment_news_list, LAYOUT_FRAGMENTNEWSLIST);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.melrovio.hibiki.R.layout.fragment_program_content, LAYOUT_FRAGMENTPROGRAMCONTENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.melrovio.hibiki.R.layout.fragment_program_detail, LAYOUT_FRAGMENTPROGRAMDETAIL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.melrovio.hibiki.R.layout.fragment_search, LAYOUT_FRAGMENTSEARCH);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.melrovio.hibiki.R.layout.fragment_settings, LAYOUT_FRAGMENTSETTINGS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.melrovio.hibiki.R.layout.fragment_splash, LAYOUT_FRAGMENTSPLASH);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.melrovio.hibiki.R.layout.fragment_twitter_auth, LAYOUT_FRAGMENTTWITTERAUTH);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.melrovio.hibiki.R.layout.fragment_twitter_timeline, LAYOUT_FRAGMENTTWITTERTIMELINE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.melrovio.hibiki.R.layout.fragment_twitter_tweet_dialog, LAYOUT_FRAGMENTTWITTERTWEETDIALOG);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.melrovio.hibiki.R.layout.fragment_user_register, LAYOUT_FRAGMENTUSERREGISTER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.melrovio.hibiki.R.layout.item_catalog_copyright, LAYOUT_ITEMCATALOGCOPYRIGHT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.melrovio.hibiki.R.layout.item_catalog_program, LAYOUT_ITEMCATALOGPROGRAM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.melrovio.hibiki.R.layout.item_chapter, LAYOUT_ITEMCHAPTER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.melrovio.hibiki.R.layout.item_home_tab_attr, LAYOUT_ITEMHOMETABATTR);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.melrovio.hibiki.R.layout.item_home_tab_dow, LAYOUT_ITEMHOMETABDOW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.melrovio.hibiki.R.layout.item_information_detail_footer, LAYOUT_ITEMINFORMATIONDETAILFOOTER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.melrovio.hibiki.R.layout.item_information_detail_link, LAYOUT_ITEMINFORMATIONDETAILLINK);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.melrovio.hibiki.R.layout.item_information_detail_main, LAYOUT_ITEMINFORMATIONDETAILMAIN);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.melrovio.hibiki.R.layout.item_information_detail_part, LAYOUT_ITEMINFORMATIONDETAILPART);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.melrovio.hibiki.R.layout.item_information_list, LAYOUT_ITEMINFORMATIONLIST);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.melrovio.hibiki.R.layout.item_news_list, LAYOUT_ITEMNEWSLIST);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.melrovio.hibiki.R.layout.item_program_content_ad_rectangle, LAYOUT_ITEMPROGRAMCONTENTADRECTANGLE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.melrovio.hibiki.R.layout.item_program_content_program, LAYOUT_ITEMPROGRAMCONTENTPROGRAM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.melrovio.hibiki.R.layout.item_program_detail_cast, LAYOUT_ITEMPROGRAMDETAILCAST);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.melrovio.hibiki.R.layout.item_program_detail_copyright, LAYOUT_ITEMPROGRAMDETAILCOPYRIGHT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.melrovio.hibiki.R.layout.item_program_detail_divider, LAYOUT_ITEMPROGRAMDETAILDIVIDER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.melrovio.hibiki.R.layout.item_program_detail_episode_part, LAYOUT_ITEMPROGRAMDETAILEPISODEPART);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.melrovio.hibiki.R.layout.item_program_detail_favorite, LAYOUT_ITEMPROGRAMDETAILFAVORITE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.melrovio.hibiki.R.layout.item_program_detail_info, LAYOUT_ITEMPROGRAMDETAILINFO);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.melrovio.hibiki.R.layout.item_program_detail_no_item, LAYOUT_ITEMPROGRAMDETAILNOITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.melrovio.hibiki.R.layout.item_program_detail_onair, LAYOUT_ITEMPROGRAMDETAILONAIR);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.melrovio.hibiki.R.layout.item_program_detail_product, LAYOUT_ITEMPROGRAMDETAILPRODUCT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.melrovio.hibiki.R.layout.item_program_detail_program_detail, LAYOUT_ITEMPROGRAMDETAILPROGRAMDETAIL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.melrovio.hibiki.R.layout.item_program_detail_program_link, LAYOUT_ITEMPROGRAMDETAILPROGRAMLINK);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.melrovio.hibiki.R.layout.item_program_detail_segment_part, LAYOUT_ITEMPROGRAMDETAILSEGMENTPART);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.melrovio.hibiki.R.layout.item_program_detail_share, LAYOUT_ITEMPROGRAMDETAILSHARE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.melrovio.hibiki.R.layout.item_program_detail_title, LAYOUT_ITEMPROGRAMDETAILTITLE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.melrovio.hibiki.R.layout.item_selector_name, LAYOUT_ITEMSELECTORNAME);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.melrovio.hibiki.R.layout.item_settings_list, LAYOUT_ITEMSETTINGSLIST);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.melrovio.hibiki.R.layout.item_settings_status_switch, LAYOUT_ITEMSETTINGSSTATUSSWITCH);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.melrovio.hibiki.R.layout.item_settings_status_text, LAYOUT_ITEMSETTINGSSTATUSTEXT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.melrovio.hibiki.R.layout.item_twitter_timeline, LAYOUT_ITEMTWITTERTIMELINE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.melrovio.hibiki.R.layout.layout_chapter, LAYOUT_LAYOUTCHAPTER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.melrovio.hibiki.R.layout.layout_custom_toolbar, LAYOUT_LAYOUTCUSTOMTOOLBAR);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.melrovio.hibiki.R.layout.layout_detail_backstage_playback_control, LAYOUT_LAYOUTDETAILBACKSTAGEPLAYBACKCONTROL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.melrovio.hibiki.R.layout.layout_detail_main_playback_control, LAYOUT_LAYOUTDETAILMAINPLAYBACKCONTROL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.melrovio.hibiki.R.layout.layout_global_backstage_playback_control, LAYOUT_LAYOUTGLOBALBACKSTAGEPLAYBACKCONTROL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.melrovio.hibiki.R.layout.layout_global_main_playback_control, LAYOUT_LAYOUTGLOBALMAINPLAYBACKCONTROL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.melrovio.hibiki.R.layout.layout_loading_progress, LAYOUT_LAYOUTLOADINGPROGRESS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.melrovio.hibiki.R.layout.layout_reload, LAYOUT_LAYOUTRELOAD);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.melrovio.hibiki.R.layout.layout_toolbar, LAYOUT_LAYOUTTOOLBAR);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.melrovio.hibiki.R.layout.parts_banner_container, LAYOUT_PARTSBANNERCONTAINER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.melrovio.hibiki.R.layout.parts_fullscreen_playback_control, LAYOUT_PARTSFULLSCREENPLAYBACKCONTROL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.melrovio.hibiki.R.layout.parts_listview_footer, LAYOUT_PARTSLISTVIEWFOOTER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.melrovio.hibiki.R.layout.parts_primary_playback_control, LAYOUT_PARTSPRIMARYPLAYBACKCONTROL);
        // Last put; the table now holds 69 entries, one for each internal id constant.
        INTERNAL_LAYOUT_ID_LOOKUP.put(jp.melrovio.hibiki.R.layout.parts_secondary_playback_control, LAYOUT_PARTSSECONDARYPLAYBACKCONTROL);
    }

    /**
     * Builds the binding for internal ids 1 to 50. For a matching id, the view's tag must equal
     * that layout's tag string exactly: the layout/ prefix, the layout name and the suffix _0. A
     * match constructs the binding class; any other tag, including null, throws
     * IllegalArgumentException naming the layout and the received tag. An id with no case here
     * falls out of the switch and gives null.
     */
    private ViewDataBinding internalGetViewDataBinding0(DataBindingComponent component, View view,
            int internalId, Object tag) {
        // The switch is over the internal id, not the resource id, so the case labels are the
        // small constants declared at the top of the class.
        switch(internalId) {
            case  LAYOUT_ACTIVITYLOGIN: {
                // The literal is the receiver of equals, so a null tag compares as false instead
                // of throwing NullPointerException, and the case then throws the descriptive
                // IllegalArgumentException below.
                if ("layout/activity_login_0".equals(tag)) {
                    // On a match the binding receives only the component and the root view; the
                    // tag served only for the check and is not passed to the constructor.
                    return new ActivityLoginBindingImpl(component, view);
                }
                // Reached when the id says activity_login but the root view's tag is any other
                // value, so no binding is constructed over a view whose tag names a different
                // layout.
                throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
            }
            case  LAYOUT_ACTIVITYMAIN: {
                if ("layout/activity_main_0".equals(tag)) {
                    return new ActivityMainBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
            }
            case  LAYOUT_ACTIVITYSPLASH: {
                if ("layout/activity_splash_0".equals(tag)) {
                    return new ActivitySplashBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_splash is invalid. Received: " + tag);
            }
            case  LAYOUT_DIALOGSHAREEDIT: {
                if ("layout/dialog_share_edit_0".equals(tag)) {
                    return new DialogShareEditBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for dialog_share_edit is invalid. Received: " + tag);
            }
            case  LAYOUT_DIALOGSNSSELECT: {
                if ("layout/dialog_sns_select_0".equals(tag)) {
                    return new DialogSnsSelectBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for dialog_sns_select is invalid. Received: " + tag);
            }
            case  LAYOUT_DIALOGTERMS: {
                if ("layout/dialog_terms_0".equals(tag)) {
                    return new DialogTermsBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for dialog_terms is invalid. Received: " + tag);
            }
            case  LAYOUT_FRAGMENTEMPTY: {
                if ("layout/fragment_empty_0".equals(tag)) {
                    return new FragmentEmptyBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_empty is invalid. Received: " + tag);
            }
            case  LAYOUT_FRAGMENTFAVORITE: {
                if ("layout/fragment_favorite_0".equals(tag)) {
                    return new FragmentFavoriteBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_favorite is invalid. Received: " + tag);
            }
            // Trace: getDataBinder with R.layout.fragment_home finds internal id 9 in the table,
            // (9 - 1) / 50 = 0 selects this helper, and a root view tagged layout/fragment_home_0
            // yields a new FragmentHomeBindingImpl.
            case  LAYOUT_FRAGMENTHOME: {
                if ("layout/fragment_home_0".equals(tag)) {
                    return new FragmentHomeBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
            }
            case  LAYOUT_FRAGMENTINFORMATIONDETAIL: {
                if ("layout/fragment_information_detail_0".equals(tag)) {
                    return new FragmentInformationDetailBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_information_detail is invalid. Received: " + tag);
            }
            case  LAYOUT_FRAGMENTINFORMATIONLIST: {
                if ("layout/fragment_information_list_0".equals(tag)) {
                    return new FragmentInformationListBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_information_list is invalid. Received: " + tag);
            }
            case  LAYOUT_FRAGMENTLOGIN: {
                if ("layout/fragment_login_0".equals(tag)) {
                    return new FragmentLoginBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_login is invalid. Received: " + tag);
            }
            case  LAYOUT_FRAGMENTMAIN: {
                if ("layout/fragment_main_0".equals(tag)) {
                    return new FragmentMainBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_main is invalid. Received: " + tag);
            }
            case  LAYOUT_FRAGMENTNEWSLIST: {
                if ("layout/fragment_news_list_0".equals(tag)) {
                    return new FragmentNewsListBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_news_list is invalid. Received: " + tag);
            }
            case  LAYOUT_FRAGMENTPROGRAMCONTENT: {
                if ("layout/fragment_program_content_0".equals(tag)) {
                    return new FragmentProgramContentBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_program_content is invalid. Received: " + tag);
            }
            case  LAYOUT_FRAGMENTPROGRAMDETAIL: {
                if ("layout/fragment_program_detail_0".equals(tag)) {
                    return new FragmentProgramDetailBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_program_detail is invalid. Received: " + tag);
            }
            case  LAYOUT_FRAGMENTSEARCH: {
                if ("layout/fragment_search_0".equals(tag)) {
                    return new FragmentSearchBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_search is invalid. Received: " + tag);
            }
            case  LAYOUT_FRAGMENTSETTINGS: {
                if ("layout/fragment_settings_0".equals(tag)) {
                    return new FragmentSettingsBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_settings is invalid. Received: " + tag);
            }
            case  LAYOUT_FRAGMENTSPLASH: {
                if ("layout/fragment_splash_0".equals(tag)) {
                    return new FragmentSplashBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_splash is invalid. Received: " + tag);
            }
            case  LAYOUT_FRAGMENTTWITTERAUTH: {
                if ("layout/fragment_twitter_auth_0".equals(tag)) {
                    return new FragmentTwitterAuthBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_twitter_auth is invalid. Received: " + tag);
            }
            case  LAYOUT_FRAGMENTTWITTERTIMELINE: {
                if ("layout/fragment_twitter_timeline_0".equals(tag)) {
                    return new FragmentTwitterTimelineBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_twitter_timeline is invalid. Received: " + tag);
            }
            case  LAYOUT_FRAGMENTTWITTERTWEETDIALOG: {
                if ("layout/fragment_twitter_tweet_dialog_0".equals(tag)) {
                    return new FragmentTwitterTweetDialogBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_twitter_tweet_dialog is invalid. Received: " + tag);
            }
            case  LAYOUT_FRAGMENTUSERREGISTER: {
                if ("layout/fragment_user_register_0".equals(tag)) {
                    return new FragmentUserRegisterBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_user_register is invalid. Received: " + tag);
            }
            case  LAYOUT_ITEMCATALOGCOPYRIGHT: {
                if ("layout/item_catalog_copyright_0".equals(tag)) {
                    return new ItemCatalogCopyrightBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_catalog_copyright is invalid. Received: " + tag);
            }
            case  LAYOUT_ITEMCATALOGPROGRAM: {
                if ("layout/item_catalog_program_0".equals(tag)) {
                    return new ItemCatalogProgramBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_catalog_program is invalid. Received: " + tag);
            }
            case  LAYOUT_ITEMCHAPTER: {
                if ("layout/item_chapter_0".equals(tag)) {
                    return new ItemChapterBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_chapter is invalid. Received: " + tag);
            }
            case  LAYOUT_ITEMHOMETABATTR: {
                if ("layout/item_home_tab_attr_0".equals(tag)) {
                    return new ItemHomeTabAttrBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_home_tab_attr is invalid. Received: " + tag);
            }
            case  LAYOUT_ITEMHOMETABDOW: {
                if ("layout/item_home_tab_dow_0".equals(tag)) {
                    return new ItemHomeTabDowBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_home_tab_dow is invalid. Received: " + tag);
            }
            case  LAYOUT_ITEMINFORMATIONDETAILFOOTER: {
                if ("layout/item_information_detail_footer_0".equals(tag)) {
                    return new ItemInformationDetailFooterBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_information_detail_footer is invalid. Received: " + tag);
            }
            case  LAYOUT_ITEMINFORMATIONDETAILLINK: {
                if ("layout/item_information_detail_link_0".equals(tag)) {
                    return new ItemInformationDetailLinkBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_information_detail_link is invalid. Received: " + tag);
            }
            case  LAYOUT_ITEMINFORMATIONDETAILMAIN: {
                if ("layout/item_information_detail_main_0".equals(tag)) {
                    return new ItemInformationDetailMainBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_information_detail_main is invalid. Received: " + tag);
            }
            case  LAYOUT_ITEMINFORMATIONDETAILPART: {
                if ("layout/item_information_detail_part_0".equals(tag)) {
                    return new ItemInformationDetailPartBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_information_detail_part is invalid. Received: " + tag);
            }
            case  LAYOUT_ITEMINFORMATIONLIST: {
                if ("layout/item_information_list_0".equals(tag)) {
                    return new ItemInformationListBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_information_list is invalid. Received: " + tag);
            }
            case  LAYOUT_ITEMNEWSLIST: {
                if ("layout/item_news_list_0".equals(tag)) {
                    return new ItemNewsListBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_news_list is invalid. Received: " + tag);
            }
            case  LAYOUT_ITEMPROGRAMCONTENTADRECTANGLE: {
                if ("layout/item_program_content_ad_rectangle_0".equals(tag)) {
                    return new ItemProgramContentAdRectangleBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_program_content_ad_rectangle is invalid. Received: " + tag);
            }
            case  LAYOUT_ITEMPROGRAMCONTENTPROGRAM: {
                if ("layout/item_program_content_program_0".equals(tag)) {
                    return new ItemProgramContentProgramBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_program_content_program is invalid. Received: " + tag);
            }
            case  LAYOUT_ITEMPROGRAMDETAILCAST: {
                if ("layout/item_program_detail_cast_0".equals(tag)) {
                    return new ItemProgramDetailCastBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_program_detail_cast is invalid. Received: " + tag);
            }
            case  LAYOUT_ITEMPROGRAMDETAILCOPYRIGHT: {
                if ("layout/item_program_detail_copyright_0".equals(tag)) {
                    return new ItemProgramDetailCopyrightBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_program_detail_copyright is invalid. Received: " + tag);
            }
            case  LAYOUT_ITEMPROGRAMDETAILDIVIDER: {
                if ("layout/item_program_detail_divider_0".equals(tag)) {
                    return new ItemProgramDetailDividerBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_program_detail_divider is invalid. Received: " + tag);
            }
            case  LAYOUT_ITEMPROGRAMDETAILEPISODEPART: {
                if ("layout/item_program_detail_episode_part_0".equals(tag)) {
                    return new ItemProgramDetailEpisodePartBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_program_detail_episode_part is invalid. Received: " + tag);
            }
            case  LAYOUT_ITEMPROGRAMDETAILFAVORITE: {
                if ("layout/item_program_detail_favorite_0".equals(tag)) {
                    return new ItemProgramDetailFavoriteBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_program_detail_favorite is invalid. Received: " + tag);
            }
            case  LAYOUT_ITEMPROGRAMDETAILINFO: {
                if ("layout/item_program_detail_info_0".equals(tag)) {
                    return new ItemProgramDetailInfoBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_program_detail_info is invalid. Received: " + tag);
            }
            case  LAYOUT_ITEMPROGRAMDETAILNOITEM: {
                if ("layout/item_program_detail_no_item_0".equals(tag)) {
                    return new ItemProgramDetailNoItemBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_program_detail_no_item is invalid. Received: " + tag);
            }
            case  LAYOUT_ITEMPROGRAMDETAILONAIR: {
                if ("layout/item_program_detail_onair_0".equals(tag)) {
                    return new ItemProgramDetailOnairBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_program_detail_onair is invalid. Received: " + tag);
            }
            case  LAYOUT_ITEMPROGRAMDETAILPRODUCT: {
                if ("layout/item_program_detail_product_0".equals(tag)) {
                    return new ItemProgramDetailProductBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_program_detail_product is invalid. Received: " + tag);
            }
            case  LAYOUT_ITEMPROGRAMDETAILPROGRAMDETAIL: {
                if ("layout/item_program_detail_program_detail_0".equals(tag)) {
                    return new ItemProgramDetailProgramDetailBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_program_detail_program_detail is invalid. Received: " + tag);
            }
            case  LAYOUT_ITEMPROGRAMDETAILPROGRAMLINK: {
                if ("layout/item_program_detail_program_link_0".equals(tag)) {
                    return new ItemProgramDetailProgramLinkBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_program_detail_program_link is invalid. Received: " + tag);
            }
            case  LAYOUT_ITEMPROGRAMDETAILSEGMENTPART: {
                if ("layout/item_program_detail_segment_part_0".equals(tag)) {
                    return new ItemProgramDetailSegmentPartBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_program_detail_segment_part is invalid. Received: " + tag);
            }
            case  LAYOUT_ITEMPROGRAMDETAILSHARE: {
                if ("layout/item_program_detail_share_0".equals(tag)) {
                    return new ItemProgramDetailShareBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_program_detail_share is invalid. Received: " + tag);
            }
            // Last case of this helper. Ids from 51 onward are routed to
            // internalGetViewDataBinding1, so a case for a higher id added here would never be
            // reached through getDataBinder.
            case  LAYOUT_ITEMPROGRAMDETAILTITLE: {
                if ("layout/item_program_detail_title_0".equals(tag)) {
                    return new ItemProgramDetailTitleBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_program_detail_title is invalid. Received: " + tag);
            }
        }
        // Reached only for ids without a case in this switch, such as 51 to 69 passed here
        // directly. Every id from 1 to 50 has a case above, and getDataBinder's offset arithmetic
        // sends only those ids here, so through that path this return is not reached.
        return null;
    }

    /**
     * Builds the binding for internal ids 51 to 69, by the same rule as
     * internalGetViewDataBinding0: an exact tag match constructs the binding, a different tag
     * throws IllegalArgumentException, and an id with no case here returns null.
     */
    private ViewDataBinding internalGetViewDataBinding1(DataBindingComponent component, View view,
            int internalId, Object tag) {
        // Case labels here start at 51, matching the block that getDataBinder routes to this
        // helper.
        switch(internalId) {
            // Trace: internal id 51 gives callback offset (51 - 1) / 50 = 1 in getDataBinder,
            // which lands here; a view tagged layout/item_selector_name_0 produces an
            // ItemSelectorNameBindingImpl.
            case  LAYOUT_ITEMSELECTORNAME: {
                if ("layout/item_selector_name_0".equals(tag)) {
                    return new ItemSelectorNameBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_selector_name is invalid. Received: " + tag);
            }
            case  LAYOUT_ITEMSETTINGSLIST: {
                if ("layout/item_settings_list_0".equals(tag)) {
                    return new ItemSettingsListBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_settings_list is invalid. Received: " + tag);
            }
            case  LAYOUT_ITEMSETTINGSSTATUSSWITCH: {
                if ("layout/item_settings_status_switch_0".equals(tag)) {
                    return new ItemSettingsStatusSwitchBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_settings_status_switch is invalid. Received: " + tag);
            }
            case  LAYOUT_ITEMSETTINGSSTATUSTEXT: {
                if ("layout/item_settings_status_text_0".equals(tag)) {
                    return new ItemSettingsStatusTextBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_settings_status_text is invalid. Received: " + tag);
            }
            case  LAYOUT_ITEMTWITTERTIMELINE: {
                if ("layout/item_twitter_timeline_0".equals(tag)) {
                    return new ItemTwitterTimelineBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_twitter_timeline is invalid. Received: " + tag);
            }
            case  LAYOUT_LAYOUTCHAPTER: {
                if ("layout/layout_chapter_0".equals(tag)) {
                    return new LayoutChapterBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for layout_chapter is invalid. Received: " + tag);
            }
            case  LAYOUT_LAYOUTCUSTOMTOOLBAR: {
                if ("layout/layout_custom_toolbar_0".equals(tag)) {
                    return new LayoutCustomToolbarBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for layout_custom_toolbar is invalid. Received: " + tag);
            }
            case  LAYOUT_LAYOUTDETAILBACKSTAGEPLAYBACKCONTROL: {
                if ("layout/layout_detail_backstage_playback_control_0".equals(tag)) {
                    return new LayoutDetailBackstagePlaybackControlBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for layout_detail_backstage_playback_control is invalid. Received: " + tag);
            }
            case  LAYOUT_LAYOUTDETAILMAINPLAYBACKCONTROL: {
                if ("layout/layout_detail_main_playback_control_0".equals(tag)) {
                    return new LayoutDetailMainPlaybackControlBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for layout_detail_main_playback_control is invalid. Received: " + tag);
            }
            case  LAYOUT_LAYOUTGLOBALBACKSTAGEPLAYBACKCONTROL: {
                if ("layout/layout_global_backstage_playback_control_0".equals(tag)) {
                    return new LayoutGlobalBackstagePlaybackControlBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for layout_global_backstage_playback_control is invalid. Received: " + tag);
            }
            case  LAYOUT_LAYOUTGLOBALMAINPLAYBACKCONTROL: {
                if ("layout/layout_global_main_playback_control_0".equals(tag)) {
                    return new LayoutGlobalMainPlaybackControlBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for layout_global_main_playback_control is invalid. Received: " + tag);
            }
            case  LAYOUT_LAYOUTLOADINGPROGRESS: {
                if ("layout/layout_loading_progress_0".equals(tag)) {
                    return new LayoutLoadingProgressBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for layout_loading_progress is invalid. Received: " + tag);
            }
            case  LAYOUT_LAYOUTRELOAD: {
                if ("layout/layout_reload_0".equals(tag)) {
                    return new LayoutReloadBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for layout_reload is invalid. Received: " + tag);
            }
            case  LAYOUT_LAYOUTTOOLBAR: {
                if ("layout/layout_toolbar_0".equals(tag)) {
                    return new LayoutToolbarBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for layout_toolbar is invalid. Received: " + tag);
            }
            case  LAYOUT_PARTSBANNERCONTAINER: {
                if ("layout/parts_banner_container_0".equals(tag)) {
                    return new PartsBannerContainerBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for parts_banner_container is invalid. Received: " + tag);
            }
            case  LAYOUT_PARTSFULLSCREENPLAYBACKCONTROL: {
                if ("layout/parts_fullscreen_playback_control_0".equals(tag)) {
                    return new PartsFullscreenPlaybackControlBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for parts_fullscreen_playback_control is invalid. Received: " + tag);
            }
            case  LAYOUT_PARTSLISTVIEWFOOTER: {
                if ("layout/parts_listview_footer_0".equals(tag)) {
                    return new PartsListviewFooterBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for parts_listview_footer is invalid. Received: " + tag);
            }
            case  LAYOUT_PARTSPRIMARYPLAYBACKCONTROL: {
                if ("layout/parts_primary_playback_control_0".equals(tag)) {
                    return new PartsPrimaryPlaybackControlBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for parts_primary_playback_control is invalid. Received: " + tag);
            }
            // Highest case, id 69: (69 - 1) / 50 = 1, so it still falls within this helper's block
            // of 51 to 100.
            case  LAYOUT_PARTSSECONDARYPLAYBACKCONTROL: {
                if ("layout/parts_secondary_playback_control_0".equals(tag)) {
                    return new PartsSecondaryPlaybackControlBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for parts_secondary_playback_control is invalid. Received: " + tag);
            }
        }
        // Every id from 51 to 69 has a case above, so through getDataBinder this null is reachable
        // only if a new constant is added without a matching case.
        return null;
    }

    /**
     * Entry point for a single root view. The resource id is turned into the internal id, the root
     * view's tag is required, and the internal id chooses which helper switch builds the binding.
     * Returns null for a layout absent from INTERNAL_LAYOUT_ID_LOOKUP. Throws RuntimeException
     * when the view has no tag, and IllegalArgumentException from the helper when the tag names a
     * different layout than the id.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // SparseIntArray.get returns 0 for a resource id that is not in the table, so 0 here means
        // the layout is unknown to this mapper.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        // Internal ids start at 1, so any positive value is a known layout; an unknown one skips
        // the tag checks and falls to the null return at the end.
        if(localizedLayoutId > 0) {
            // The tag is read only after the id is known to belong here, so views of unknown
            // layouts are never required to carry a tag.
            final Object tag = view.getTag();
            // A known layout with no tag cannot be matched to any tag string. This fails with a
            // RuntimeException and its own message before a helper is called, instead of the
            // IllegalArgumentException the helper case would raise for a mismatch.
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Layouts are split across helpers in blocks of 50
            int callbackOffset = (localizedLayoutId - 1) / 50;
            // Worked values: internal id 1 gives 0 / 50 = 0, id 50 gives 49 / 50 = 0, id 51 gives
            // 50 / 50 = 1 and id 69 gives 68 / 50 = 1. Integer division truncates, so subtracting
            // 1 first is what keeps id 50 in the first block instead of moving it to the second.
            switch(callbackOffset) {
                case 0: {
                    // Offset 0 covers internal ids 1 to 50.
                    return internalGetViewDataBinding0(component, view, localizedLayoutId, tag);
                }
                case 1: {
                    // Offset 1 covers internal ids 51 to 100, of which 51 to 69 have cases.
                    return internalGetViewDataBinding1(component, view, localizedLayoutId, tag);
                }
            }
        }
        // Reached for an unknown layout id, or for an offset other than 0 or 1, which the current
        // ids from 1 to 69 never produce.
        return null;
    }

    /**
     * Entry point for a layout whose root is several views. It returns null for a null or empty
     * array and for any layout absent from the table. For a known layout it requires the first
     * view to carry a tag and throws RuntimeException if it does not. No branch constructs a
     * binding, so whenever it does not throw, the result is null.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Checked before views[0] is read below, so an empty array cannot raise
        // ArrayIndexOutOfBoundsException.
        if(views == null || views.length == 0) {
            return null;
        }
        // Same resource-to-internal lookup as the single-view overload, with 0 meaning an unknown
        // layout.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if(localizedLayoutId > 0) {
            // Only the first view's tag is examined; the other views in the array are not read.
            final Object tag = views[0].getTag();
            if(tag == null) {
                // Same message as the single-view overload, for a known layout whose first view is
                // untagged.
                throw new RuntimeException("view must have a tag");
            }
        }
        // Returned for every input that does not throw, whether the layout is known or not.
        return null;
    }

    /**
     * Reverse lookup from a root view's tag string to the R.layout resource id. A null tag or a
     * string missing from InnerLayoutIdLookup gives 0. Example: layout/item_chapter_0 returns
     * R.layout.item_chapter, which getDataBinder then maps to internal id 26.
     */
    @Override
    public int getLayoutId(String tag) {
        // HashMap.get would accept a null key and return null. The explicit check gives 0 directly
        // and does not touch InnerLayoutIdLookup, so that nested class is not initialized for a
        // null tag.
        if (tag == null) {
            return 0;
        }
        // The first access to InnerLayoutIdLookup.sKeys runs that nested class's static
        // initializer. The 69-entry map is therefore built on the first non-null tag lookup rather
        // than when this class loads.
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        // A missing key yields a null Integer; the check replaces it with 0 before unboxing, which
        // would otherwise throw NullPointerException.
        return tmpVal == null ? 0 : tmpVal;
    }

    /**
     * Turns a bindable-property number into its name through InnerBrLookup. Numbers 0 to 10 have
     * names; any other number gets null, since SparseArray.get returns null for a missing key.
     * Example: 4 gives mainPlayerViewModel and 0 gives _all.
     */
    @Override
    public String convertBrIdToString(int localId) {
        String tmpVal = InnerBrLookup.sKeys.get(localId);
        // Returned as is, so a caller must handle null for an unlisted number.
        return tmpVal;
    }

    /**
     * Lists the other mappers to be used together with this one. The list always holds exactly one
     * mapper from the library's baseAdapters package, and each call creates a new list and a new
     * mapper instance.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Capacity 1 matches the single element added below.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        // Fully qualified because that class has the same simple name as this one, so an import
        // would clash.
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        // The list is not kept anywhere here, so each caller owns the list it receives.
        return result;
    }

    /**
     * Holds the names of bindable properties keyed by their numbers. As a nested static class it
     * is initialized on first use, which here is the first call to convertBrIdToString.
     */
    private static class InnerBrLookup {
        /**
         * Capacity 11 matches the eleven entries, keys 0 through 10.
         */
        static final SparseArray<String> sKeys = new SparseArray<String>(11);

        static {
            // Key 0 holds _all; keys 1 to 10 hold the property names in alphabetical order.
            sKeys.put(0, "_all");
            sKeys.put(1, "backstagePlayerViewModel");
            sKeys.put(2, "detailViewModel");
            sKeys.put(3, "enabled");
            sKeys.put(4, "mainPlayerViewModel");
            sKeys.put(5, "multiPlayerViewModel");
            sKeys.put(6, "playerViewModel");
            sKeys.put(7, "progress");
            sKeys.put(8, "status");
            sKeys.put(9, "title");
            sKeys.put(10, "viewModel");
        }
    }

    /**
     * Maps each tag string to its R.layout resource id for getLayoutId, the opposite direction
     * from INTERNAL_LAYOUT_ID_LOOKUP. Each key is the same string that the matching helper case
     * compares the view's tag against, so a tag found by getLayoutId is also accepted when
     * getDataBinder builds that layout's binding.
     */
    private static class InnerLayoutIdLookup {
        /**
         * With HashMap's default load factor of 0.75, a requested capacity of 69 rounds up to a
         * 128-slot table whose resize threshold is 96, so the 69 entries are stored without
         * rehashing.
         */
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(69);

        static {
            // Every key follows the same pattern: layout/, then the layout name, then _0. A tag
            // that differs in any character, including letter case, is not found, and getLayoutId
            // returns 0 for it.
            sKeys.put("layout/activity_login_0", jp.melrovio.hibiki.R.layout.activity_login);
            sKeys.put("layout/activity_main_0", jp.melrovio.hibiki.R.layout.activity_main);
            sKeys.put("layout/activity_splash_0", jp.melrovio.hibiki.R.layout.activity_splash);
            sKeys.put("layout/dialog_share_edit_0", jp.melrovio.hibiki.R.layout.dialog_share_edit);
            sKeys.put("layout/dialog_sns_select_0", jp.melrovio.hibiki.R.layout.dialog_sns_select);
            sKeys.put("layout/dialog_terms_0", jp.melrovio.hibiki.R.layout.dialog_terms);
            sKeys.put("layout/fragment_empty_0", jp.melrovio.hibiki.R.layout.fragment_empty);
            sKeys.put("layout/fragment_favorite_0", jp.melrovio.hibiki.R.layout.fragment_favorite);
            sKeys.put("layout/fragment_home_0", jp.melrovio.hibiki.R.layout.fragment_home);
            sKeys.put("layout/fragment_information_detail_0", jp.melrovio.hibiki.R.layout.fragment_information_detail);
            sKeys.put("layout/fragment_information_list_0", jp.melrovio.hibiki.R.layout.fragment_information_list);
            sKeys.put("layout/fragment_login_0", jp.melrovio.hibiki.R.layout.fragment_login);
            sKeys.put("layout/fragment_main_0", jp.melrovio.hibiki.R.layout.fragment_main);
            sKeys.put("layout/fragment_news_list_0", jp.melrovio.hibiki.R.layout.fragment_news_list);
            sKeys.put("layout/fragment_program_content_0", jp.melrovio.hibiki.R.layout.fragment_program_content);
            sKeys.put("layout/fragment_program_detail_0", jp.melrovio.hibiki.R.layout.fragment_program_detail);
            sKeys.put("layout/fragment_search_0", jp.melrovio.hibiki.R.layout.fragment_search);
            sKeys.put("layout/fragment_settings_0", jp.melrovio.hibiki.R.layout.fragment_settings);
            sKeys.put("layout/fragment_splash_0", jp.melrovio.hibiki.R.layout.fragment_splash);
            sKeys.put("layout/fragment_twitter_auth_0", jp.melrovio.hibiki.R.layout.fragment_twitter_auth);
            sKeys.put("layout/fragment_twitter_timeline_0", jp.melrovio.hibiki.R.layout.fragment_twitter_timeline);
            sKeys.put("layout/fragment_twitter_tweet_dialog_0", jp.melrovio.hibiki.R.layout.fragment_twitter_tweet_dialog);
            sKeys.put("layout/fragment_user_register_0", jp.melrovio.hibiki.R.layout.fragment_user_register);
            sKeys.put("layout/item_catalog_copyright_0", jp.melrovio.hibiki.R.layout.item_catalog_copyright);
            sKeys.put("layout/item_catalog_program_0", jp.melrovio.hibiki.R.layout.item_catalog_program);
            sKeys.put("layout/item_chapter_0", jp.melrovio.hibiki.R.layout.item_chapter);
            sKeys.put("layout/item_home_tab_attr_0", jp.melrovio.hibiki.R.layout.item_home_tab_attr);
            sKeys.put("layout/item_home_tab_dow_0", jp.melrovio.hibiki.R.layout.item_home_tab_dow);
            sKeys.put("layout/item_information_detail_footer_0", jp.melrovio.hibiki.R.layout.item_information_detail_footer);
            sKeys.put("layout/item_information_detail_link_0", jp.melrovio.hibiki.R.layout.item_information_detail_link);
            sKeys.put("layout/item_information_detail_main_0", jp.melrovio.hibiki.R.layout.item_information_detail_main);
            sKeys.put("layout/item_information_detail_part_0", jp.melrovio.hibiki.R.layout.item_information_detail_part);
            sKeys.put("layout/item_information_list_0", jp.melrovio.hibiki.R.layout.item_information_list);
            sKeys.put("layout/item_news_list_0", jp.melrovio.hibiki.R.layout.item_news_list);
            sKeys.put("layout/item_program_content_ad_rectangle_0", jp.melrovio.hibiki.R.layout.item_program_content_ad_rectangle);
            sKeys.put("layout/item_program_content_program_0", jp.melrovio.hibiki.R.layout.item_program_content_program);
            sKeys.put("layout/item_program_detail_cast_0", jp.melrovio.hibiki.R.layout.item_program_detail_cast);
            sKeys.put("layout/item_program_detail_copyright_0", jp.melrovio.hibiki.R.layout.item_program_detail_copyright);
            sKeys.put("layout/item_program_detail_divider_0", jp.melrovio.hibiki.R.layout.item_program_detail_divider);
            sKeys.put("layout/item_program_detail_episode_part_0", jp.melrovio.hibiki.R.layout.item_program_detail_episode_part);
            sKeys.put("layout/item_program_detail_favorite_0", jp.melrovio.hibiki.R.layout.item_program_detail_favorite);
            sKeys.put("layout/item_program_detail_info_0", jp.melrovio.hibiki.R.layout.item_program_detail_info);
            sKeys.put("layout/item_program_detail_no_item_0", jp.melrovio.hibiki.R.layout.item_program_detail_no_item);
            sKeys.put("layout/item_program_detail_onair_0", jp.melrovio.hibiki.R.layout.item_program_detail_onair);
            sKeys.put("layout/item_program_detail_product_0", jp.melrovio.hibiki.R.layout.item_program_detail_product);
            sKeys.put("layout/item_program_detail_program_detail_0", jp.melrovio.hibiki.R.layout.item_program_detail_program_detail);
            sKeys.put("layout/item_program_detail_program_link_0", jp.melrovio.hibiki.R.layout.item_program_detail_program_link);
            sKeys.put("layout/item_program_detail_segment_part_0", jp.melrovio.hibiki.R.layout.item_program_detail_segment_part);
            sKeys.put("layout/item_program_detail_share_0", jp.melrovio.hibiki.R.layout.item_program_detail_share);
            // Tag for internal id 50, the last layout served by internalGetViewDataBinding0; the
            // tag map itself has no order and no split into blocks.
            sKeys.put("layout/item_program_detail_title_0", jp.melrovio.hibiki.R.layout.item_program_detail_title);
            // Tag for internal id 51, the first layout served by internalGetViewDataBinding1;
            // getLayoutId answers it the same way as any earlier key.
            sKeys.put("layout/item_selector_name_0", jp.melrovio.hibiki.R.layout.item_selector_name);
            sKeys.put("layout/item_settings_list_0", jp.melrovio.hibiki.R.layout.item_settings_list);
            sKeys.put("layout/item_settings_status_switch_0", jp.melrovio.hibiki.R.layout.item_settings_status_switch);
            sKeys.put("layout/item_settings_status_text_0", jp.melrovio.hibiki.R.layout.item_settings_status_text);
            sKeys.put("layout/item_twitter_timeline_0", jp.melrovio.hibiki.R.layout.item_twitter_timeline);
            sKeys.put("layout/layout_chapter_0", jp.melrovio.hibiki.R.layout.layout_chapter);
            sKeys.put("layout/layout_custom_toolbar_0", jp.melrovio.hibiki.R.layout.layout_custom_toolbar);
            sKeys.put("layout/layout_detail_backstage_playback_control_0", jp.melrovio.hibiki.R.layout.layout_detail_backstage_playback_control);
            sKeys.put("layout/layout_detail_main_playback_control_0", jp.melrovio.hibiki.R.layout.layout_detail_main_playback_control);
            sKeys.put("layout/layout_global_backstage_playback_control_0", jp.melrovio.hibiki.R.layout.layout_global_backstage_playback_control);
            sKeys.put("layout/layout_global_main_playback_control_0", jp.melrovio.hibiki.R.layout.layout_global_main_playback_control);
            sKeys.put("layout/layout_loading_progress_0", jp.melrovio.hibiki.R.layout.layout_loading_progress);
            sKeys.put("layout/layout_reload_0", jp.melrovio.hibiki.R.layout.layout_reload);
            sKeys.put("layout/layout_toolbar_0", jp.melrovio.hibiki.R.layout.layout_toolbar);
            sKeys.put("layout/parts_banner_container_0", jp.melrovio.hibiki.R.layout.parts_banner_container);
            sKeys.put("layout/parts_fullscreen_playback_control_0", jp.melrovio.hibiki.R.layout.parts_fullscreen_playback_control);
            sKeys.put("layout/parts_listview_footer_0", jp.melrovio.hibiki.R.layout.parts_listview_footer);
            sKeys.put("layout/parts_primary_playback_control_0", jp.melrovio.hibiki.R.layout.parts_primary_playback_control);
            // Final entry, bringing the map to 69 keys, one for each internal id constant declared
            // at the top of the class.
            sKeys.put("layout/parts_secondary_playback_control_0", jp.melrovio.hibiki.R.layout.parts_secondary_playback_control);
        }
    }
}
