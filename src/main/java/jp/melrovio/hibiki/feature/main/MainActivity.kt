/*
 * Hosts three navigation containers (main, a sub stack for pushed pages such as program detail and
 * login, and a Twitter timeline overlay), two media players with control panels opened from the
 * toolbar, and the toolbar playback indicator. Each player's operator copies its item and playing
 * state into GlobalMultiPlayerViewModel, whose derived LiveData drive the indicator and which
 * panel is shown. The panels' buttons open program detail, Twitter or mail for the item they show.
 * A ringing call (TelephonyCallback on API 31+, PhoneStateListener below) or a headset unplug
 * pauses both players, and back presses walk a fixed chain of overlays and stacks before an exit
 * dialog.
 */
package jp.melrovio.hibiki.feature.main

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.drawable.AnimationDrawable
import android.os.Build
import android.os.Bundle
import android.telephony.PhoneStateListener
import android.telephony.TelephonyCallback
import android.telephony.TelephonyManager
import android.view.View

import androidx.activity.OnBackPressedDispatcher
import androidx.activity.viewModels
import androidx.annotation.IdRes
import androidx.annotation.RequiresApi
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.navigation.NavOptions

import com.google.android.gms.security.ProviderInstaller
import com.google.android.material.dialog.MaterialAlertDialogBuilder

import dagger.hilt.android.AndroidEntryPoint

import jp.melrovio.hibiki.R
import jp.melrovio.hibiki.databinding.ActivityMainBinding
import jp.melrovio.hibiki.databinding.LayoutCustomToolbarBinding
import jp.melrovio.hibiki.databinding.LayoutGlobalBackstagePlaybackControlBinding
import jp.melrovio.hibiki.databinding.LayoutGlobalMainPlaybackControlBinding
import jp.melrovio.hibiki.feature.parts.actionbar.CustomToolbarActivity
import jp.melrovio.hibiki.feature.parts.fragment.BaseFragment
import jp.melrovio.hibiki.feature.parts.link.MailClickHandler
import jp.melrovio.hibiki.feature.parts.link.TwitterClickHandler
import jp.melrovio.hibiki.feature.parts.navhost.NavHostContainer
import jp.melrovio.hibiki.feature.programdetail.ProgramDetailFragment
import jp.melrovio.hibiki.feature.programdetail.ProgramDetailFragmentArgs
import jp.melrovio.hibiki.feature.twitter.timeline.TwitterTimelineFragment
import jp.melrovio.hibiki.feature.twitter.timeline.TwitterTimelineFragmentArgs
import jp.melrovio.hibiki.feature.videoplayer.BackstagePlayerViewModel
import jp.melrovio.hibiki.feature.videoplayer.MainPlayerViewModel
import jp.melrovio.hibiki.feature.videoplayer.PlaybackControl
import jp.melrovio.hibiki.feature.videoplayer.PlaybackItem
import jp.melrovio.hibiki.feature.videoplayer.PlayerOperator
import jp.melrovio.hibiki.feature.videoplayer.PrimaryPassivePlayerOperator
import jp.melrovio.hibiki.feature.videoplayer.SecondaryPassivePlayerOperator
import jp.melrovio.hibiki.utils.LogSenderWrapper
import jp.melrovio.hibiki.utils.RuntimePermissionsHelper
import jp.melrovio.lib.resources.getColorFromAttr
import jp.melrovio.lib.view.setTintByColor
import jp.melrovio.streaksplayer.player.STRPlayBackController

import timber.log.Timber

@AndroidEntryPoint
class MainActivity : Hilt_MainActivity(), CustomToolbarActivity {

    private lateinit var binding: ActivityMainBinding

    private lateinit var customToolbarBinding: LayoutCustomToolbarBinding

    /**
     * Backed by a lateinit set in onCreate; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    override val customToolbarLayout: LayoutCustomToolbarBinding
        get() = customToolbarBinding

    private val viewModel: MainViewModel by viewModels()
    private val multiPlayerViewModel: GlobalMultiPlayerViewModel by viewModels()

    private val mainPlayerViewModel: MainPlayerViewModel by viewModels()
    /**
     * Mirrors the primary player into the shared view model; on registration isPlaying becomes
     * null when no controller is given, and a finished playback is stored as false rather than
     * cleared.
     */
    private val mainPlayerOperator = object : PrimaryPassivePlayerOperator(MainActivity::class.java.simpleName + " Main") {
        override fun onPlayerRegistered(item: PlaybackItem?, playbackController: STRPlayBackController?) {
            multiPlayerViewModel.primaryItem.value = item
            multiPlayerViewModel.primaryPlaying.value = playbackController?.isPlaying
        }
        override fun onPlayingChanged(playing: Boolean) {
            multiPlayerViewModel.primaryPlaying.value = playing
        }
        override fun onPlaybackFinished(item: PlaybackItem) {
            multiPlayerViewModel.primaryPlaying.value = false
        }
    }
    /**
     * Panel for the primary player; its play sets operation to 0 before delegating, so
     * controlIndex hands the panel to this player.
     */
    private val mainPlaybackControl = object : PlaybackControl<LayoutGlobalMainPlaybackControlBinding>() {
        override fun playButton(binding: LayoutGlobalMainPlaybackControlBinding) =
            binding.mainPlaybackControlPart.playButton

        override fun backButton(binding: LayoutGlobalMainPlaybackControlBinding) =
            binding.mainPlaybackControlPart.backButton

        override fun seekBar(binding: LayoutGlobalMainPlaybackControlBinding) =
            binding.mainPlaybackControlPart.seekbar

        override fun titleView(binding: LayoutGlobalMainPlaybackControlBinding) =
            binding.title
        override fun onPlay(playerOperator: PlayerOperator) {
            multiPlayerViewModel.operation.value = 0
            super.onPlay(playerOperator)
        }
        override fun onRefresh(item: PlaybackItem?) {
            // No item counts as current and hides the detail button; otherwise the button shows
            // only when the sub stack's top is not this item's program detail page.
            val isCurrent = item?.let { isPlaybackCurrent(it) } ?: true
            Timber.i("Main onRefresh: $item $isCurrent")
            binding.mainPlaybackControlLayout.programDetailButton.visibility = if (isCurrent) View.GONE else View.VISIBLE
        }
        override fun logBack(item: PlaybackItem) {
            // The -0 suffix marks the primary player in the logged label; the backstage panel
            // sends -1.
            LogSenderWrapper.sendEvent("tap", "actionbar_back10s_episode", "${item.episodeId}-0")
        }
    }
    /**
     * Share and mail handlers read the panel's item at click time, so they act on whatever the
     * panel shows then.
     */
    private val mainTwitterClickHandler = object : TwitterClickHandler<PlaybackItem>() {
        override fun getActivity() = this@MainActivity

        override fun getItem() = mainPlaybackControl.item

        override fun getProgramId(item: PlaybackItem) = item.programId

        override fun getProgramName(item: PlaybackItem) = item.programName

        override fun getHashTag(item: PlaybackItem) = item.hashTags

        override fun preExec(item: PlaybackItem) {
            multiPlayerViewModel.isPlaybackControlVisible = false
        }
    }
    private val mainMailClickHandler = object : MailClickHandler<PlaybackItem>() {
        override fun getActivity() = this@MainActivity

        override fun getItem() = mainPlaybackControl.item

        override fun getProgramId(item: PlaybackItem) = item.programId

        override fun getUrl(item: PlaybackItem) = item.mailFormUrl
    }

    private val backstagePlayerViewModel: BackstagePlayerViewModel by viewModels()
    /**
     * Same as the main operator but fills the secondary slots of the shared view model.
     */
    private val backstagePlayerOperator = object : SecondaryPassivePlayerOperator(MainActivity::class.java.simpleName + " Backstage") {
        override fun onPlayerRegistered(item: PlaybackItem?, playbackController: STRPlayBackController?) {
            multiPlayerViewModel.secondaryItem.value = item
            multiPlayerViewModel.secondaryPlaying.value = playbackController?.isPlaying
        }
        override fun onPlayingChanged(playing: Boolean) {
            multiPlayerViewModel.secondaryPlaying.value = playing
        }
        override fun onPlaybackFinished(item: PlaybackItem) {
            multiPlayerViewModel.secondaryPlaying.value = false
        }
    }
    private val backstagePlaybackControl = object : PlaybackControl<LayoutGlobalBackstagePlaybackControlBinding>() {
        override fun playButton(binding: LayoutGlobalBackstagePlaybackControlBinding) =
            binding.backstagePlaybackControlPart.playButton

        override fun backButton(binding: LayoutGlobalBackstagePlaybackControlBinding) =
            binding.backstagePlaybackControlPart.backButton

        override fun seekBar(binding: LayoutGlobalBackstagePlaybackControlBinding) =
            binding.backstagePlaybackControlPart.seekbar

        override fun titleView(binding: LayoutGlobalBackstagePlaybackControlBinding) =
            binding.title
        override fun onPlay(playerOperator: PlayerOperator) {
            // Sets operation to 1 so the panel is handed to the secondary player.
            multiPlayerViewModel.operation.value = 1
            super.onPlay(playerOperator)
        }
        override fun onRefresh(item: PlaybackItem?) {
            val isCurrent = item?.let { isPlaybackCurrent(it) } ?: true
            Timber.i("Backstage onRefresh: $item $isCurrent")
            binding.backstagePlaybackControlLayout.programDetailButton.visibility = if (isCurrent) View.GONE else View.VISIBLE
        }
        override fun logBack(item: PlaybackItem) {
            LogSenderWrapper.sendEvent("tap", "actionbar_back10s_episode", "${item.episodeId}-1")
        }
    }
    private val backstageTwitterClickHandler = object : TwitterClickHandler<PlaybackItem>() {
        override fun getActivity() = this@MainActivity

        override fun getItem() = backstagePlaybackControl.item

        override fun getProgramId(item: PlaybackItem) = item.programId

        override fun getProgramName(item: PlaybackItem) = item.programName

        override fun getHashTag(item: PlaybackItem) = item.hashTags

        override fun preExec(item: PlaybackItem) {
            multiPlayerViewModel.isPlaybackControlVisible = false
        }
    }
    private val backstageMailClickHandler = object : MailClickHandler<PlaybackItem>() {
        override fun getActivity() = this@MainActivity

        override fun getItem() = backstagePlaybackControl.item

        override fun getProgramId(item: PlaybackItem) = item.programId

        override fun getUrl(item: PlaybackItem) = item.mailFormUrl
    }

    /**
     * Filled once in setupToolbar from string and theme resources, and reused by every status
     * update.
     */
    private var playbackStatusInactiveColor: Int = 0
    private var playbackStatusActiveColor: Int = 0
    private lateinit var playbackStatusInactiveText: String
    private lateinit var playbackStatusActiveText: String

    /**
     * The receiver is created and registered in setupHeadsetPlugState and unregistered in
     * onDestroy.
     */
    private val headsetPlugIntentFilter = IntentFilter("android.intent.action.HEADSET_PLUG")
    private lateinit var headsetPlugStateChangeReceiver: BroadcastReceiver

    /**
     * Public so fragments can reach it through getRuntimePermissionsHelper; it stays null when no
     * permission check is required and is cleared in onDestroy.
     */
    var permissionsHelper: RuntimePermissionsHelper? = null

    /**
     * Each container pairs a layout id, a fragment tag and a navigation graph, giving main, sub
     * and Twitter separate back stacks.
     */
    private val mainNavHostContainer = NavHostContainer(
        R.id.main_nav_host_container,
        "_main_nav_host_fragment",
        R.navigation.nav_main
    )
    private val subNavHostContainer = NavHostContainer(
        R.id.sub_nav_host_container,
        "_sub_nav_host_fragment",
        R.navigation.nav_sub
    )
    private val twitterNavHostContainer = NavHostContainer(
        R.id.twitter_container,
        "_twitter_nav_host_fragment",
        R.navigation.nav_twitter
    )

    private val providerInstallListener = object : ProviderInstaller.ProviderInstallListener {
        override fun onProviderInstalled() {}

        override fun onProviderInstallFailed(errorCode: Int, recoveryIntent: Intent?) {}
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // When a permission result includes the read-phone-state permissions, the call callback is
        // registered or removed at once, without waiting for the next onResume.
        if (RuntimePermissionsHelper.isEitherPermissionCheckRequired) {
            val helper = RuntimePermissionsHelper(this, viewModel.permissionCheckResult)
            helper.observer?.observe(this) {
                if (it.hasEitherPermissions(RuntimePermissionsHelper.readPhoneStatePermissions)) {
                    if (RuntimePermissionsHelper.isAllGranted(this, RuntimePermissionsHelper.readPhoneStatePermissions)) {
                        registerTelephonyCallback()
                    } else {
                        unregisterTelephonyCallback()
                    }
                }
            }
            permissionsHelper = helper
        }

        // The binding gets the lifecycle owner and the view models so layout expressions can
        // observe their LiveData.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main)
        binding.apply {
            lifecycleOwner = this@MainActivity
            multiPlayerViewModel = this@MainActivity.multiPlayerViewModel
            this.mainPlayerViewModel = this@MainActivity.mainPlayerViewModel
            this.backstagePlayerViewModel = this@MainActivity.backstagePlayerViewModel
        }

        customToolbarBinding = binding.toolbarLayout.customToolbarLayout
        setSupportActionBar(binding.toolbarLayout.toolbar)
        // Only the custom view is shown in the action bar; its back button goes through
        // onSupportNavigateUp into the back chain.
        supportActionBar!!.run {
            setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM)
            setDisplayShowCustomEnabled(true)
        }
        customToolbarBinding.actionBarBackButton.setOnClickListener { onSupportNavigateUp() }

        setupToolbar()

        // The panels receive the operators and permissionsHelper set up above; permissionsHelper
        // may be null here.
        mainNavHostContainer.attach(this, supportFragmentManager)
        subNavHostContainer.attach(this, supportFragmentManager)
        twitterNavHostContainer.attach(this, supportFragmentManager)
        mainPlayerOperator.attach(this, this, mainPlayerViewModel)
        backstagePlayerOperator.attach(this, this, backstagePlayerViewModel)
        mainPlaybackControl.attach(binding.mainPlaybackControlLayout, this, mainPlayerViewModel, mainPlayerOperator, permissionsHelper)
        backstagePlaybackControl.attach(binding.backstagePlaybackControlLayout, this, backstagePlayerViewModel, backstagePlayerOperator, permissionsHelper)
        // Hides the Twitter overlay and the panel before pushing program detail for the panel's
        // item; with no item a tap does nothing.
        binding.mainPlaybackControlLayout.programDetailButton.setOnClickListener {
            mainPlaybackControl.item?.let {
                val programId = it.programId
                viewModel.twitterVisible.value = false
                multiPlayerViewModel.isPlaybackControlVisible = false
                navigateToProgramDetail(programId)
            }
        }
        binding.backstagePlaybackControlLayout.programDetailButton.setOnClickListener {
            backstagePlaybackControl.item?.let {
                val programId = it.programId
                viewModel.twitterVisible.value = false
                multiPlayerViewModel.isPlaybackControlVisible = false
                navigateToProgramDetail(programId)
            }
        }
        // The overlay's visibility follows this value, so other code only needs to set
        // twitterVisible.
        viewModel.twitterVisible.observe(this) {
            twitterNavHostContainer.setVisible(it == true)
        }
        binding.mainPlaybackControlLayout.mainPlaybackControlPart.twitterButton.setOnClickListener { mainTwitterClickHandler.onClick() }
        binding.backstagePlaybackControlLayout.backstagePlaybackControlPart.twitterButton.setOnClickListener {  backstageTwitterClickHandler.onClick() }
        binding.mainPlaybackControlLayout.mainPlaybackControlPart.mailButton.setOnClickListener { mainMailClickHandler.onClick() }
        binding.backstagePlaybackControlLayout.backstagePlaybackControlPart.mailButton.setOnClickListener { backstageMailClickHandler.onClick() }

        // These register system listeners that onDestroy releases; setupBackStack refreshes the
        // panels on sub-stack changes.
        setupPhoneState()
        setupHeadsetPlugState()

        setupBackStack()
    }

    override fun onDestroy() {
        LogSenderWrapper.sendEvent("common", "finish", "")

        // Pairs with registerReceiver in setupHeadsetPlugState; below API 31 the listener from
        // setupPhoneState is removed with LISTEN_NONE.
        unregisterReceiver(headsetPlugStateChangeReceiver)
        unregisterTelephonyCallback()
        @Suppress("DEPRECATION")
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            (getSystemService(TELEPHONY_SERVICE) as? TelephonyManager)?.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE)
        }
        permissionsHelper?.onDestroy()
        permissionsHelper = null

        super.onDestroy()
    }

    override fun onRestart() {
        super.onRestart()
        LogSenderWrapper.sendEvent("common", "to_foreground", "")
    }

    override fun onResume() {
        super.onResume()

        // Re-checked each resume because the permissions can be changed in system settings while
        // the activity is in the background.
        if (RuntimePermissionsHelper.isAllGranted(this, RuntimePermissionsHelper.readPhoneStatePermissions)) {
            registerTelephonyCallback()
        } else {
            unregisterTelephonyCallback()
        }
    }

    override fun onStop() {
        super.onStop()
        LogSenderWrapper.sendEvent("common", "to_background", "")
    }

    /**
     * Tapping the toolbar status toggles the control panel and logs whether it opened or closed.
     */
    private fun setupToolbar() {
        playbackStatusActiveText = getString(R.string.toolbar_playback_status_active)
        playbackStatusInactiveText = getString(R.string.toolbar_playback_status_inactive)
        playbackStatusActiveColor = getColorFromAttr(R.attr.toolbarPlaybackStatusActiveColor)
        playbackStatusInactiveColor = getColorFromAttr(R.attr.toolbarPlaybackStatusInactiveColor)

        customToolbarBinding.playbackStatusLayout.setOnClickListener {
            val visible = multiPlayerViewModel.togglePlaybackControlVisible()
            LogSenderWrapper.sendEvent("tap", if (visible) "open_actionbar_player" else "close_actionbar_player", "")
        }

        // else covers a null status.
        multiPlayerViewModel.playbackStatus.observe(this) {
            when (it) {
                PlaybackStatus.NONE -> updatePlaybackStatusToNone()
                PlaybackStatus.INACTIVE -> updatePlaybackStatusToInactive()
                PlaybackStatus.ACTIVE -> updatePlaybackStatusToActive()
                else -> {}
            }
        }
    }

    /**
     * Loads and starts a fresh AnimationDrawable on each switch, so the icon animates while any
     * player plays.
     */
    private fun updatePlaybackStatusToActive() {
        customToolbarBinding.playbackStatusLayout.visibility = View.VISIBLE
        customToolbarBinding.playbackStatusText.also {
            it.text = playbackStatusActiveText
            it.setTextColor(playbackStatusActiveColor)
        }
        customToolbarBinding.playbackStatusIcon.also {
            val drawable = ContextCompat.getDrawable(this, R.drawable.icon_play_active_animation) as AnimationDrawable
            it.setImageDrawable(drawable)
            it.setTintByColor(playbackStatusActiveColor)
            drawable.start()
        }
    }

    private fun updatePlaybackStatusToInactive() {
        customToolbarBinding.playbackStatusLayout.visibility = View.VISIBLE
        customToolbarBinding.playbackStatusText.also {
            it.text = playbackStatusInactiveText
            it.setTextColor(playbackStatusInactiveColor)
        }
        customToolbarBinding.playbackStatusIcon.also {
            it.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_play_inactive))
            it.setTintByColor(playbackStatusInactiveColor)
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the status area's space in the toolbar while no player is
     * registered.
     */
    private fun updatePlaybackStatusToNone() {
        customToolbarBinding.playbackStatusLayout.visibility = View.INVISIBLE
        customToolbarBinding.playbackStatusText.also {
            it.text = null
        }
        customToolbarBinding.playbackStatusIcon.also {
            it.setImageDrawable(null)
        }
    }

    /**
     * Shown when back has nothing left to pop. The neutral button, offered only while some player
     * state is known, moves the task to the background without closing players; the negative
     * button closes both player services and finishes; the positive one only dismisses.
     */
    private fun handleFinish() {
        val isPlaybackAlive = multiPlayerViewModel.playbackStatus.value != PlaybackStatus.NONE

        MaterialAlertDialogBuilder(this).also {
            it.setMessage(R.string.exit_dialog_message)
            if (isPlaybackAlive) {
                it.setNeutralButton(R.string.exit_dialog_neutral_label) { _, _ ->
                    LogSenderWrapper.sendEvent("common", "to_background", "")
                    moveTaskToBack(true)
                }
            }
            it.setNegativeButton(R.string.exit_dialog_negative_label) { _, _ ->
                mainPlayerOperator.closeService()
                backstagePlayerOperator.closeService()
                finish()
            }
            it.setPositiveButton(R.string.exit_dialog_positive_label) { _, _ -> }
            it.setCancelable(true)
        }.run {
            create()
        }.run {
            show()
        }
    }

    /**
     * Built lazily and used only on API 31+ paths; lazy returns the same instance, so
     * unregistering matches the registered callback.
     */
    @get:RequiresApi(31)
    private val telephonyCallback by lazy {
        object : TelephonyCallback(), TelephonyCallback.CallStateListener {
            override fun onCallStateChanged(state: Int) {
                Timber.i("TelephonyCallback: state: $state")
                when (state) {
                    TelephonyManager.CALL_STATE_RINGING ->
                        playerAllPause()
                }
            }
        }
    }

    private fun registerTelephonyCallback() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            (this.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)?.run {
                // Unregistering first means repeated calls from onResume and the permission
                // observer end with one registration.
                unregisterTelephonyCallback(telephonyCallback)
                registerTelephonyCallback(mainExecutor, telephonyCallback)
            }
        }
    }

    private fun unregisterTelephonyCallback() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            (this.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)?.run {
                unregisterTelephonyCallback(telephonyCallback)
            }
        }
    }

    /**
     * Callback used below API 31, where a ringing call also pauses both players.
     */
    private val phoneStateListener = object : PhoneStateListener() {
        @Deprecated("Deprecated in Java")
        override fun onCallStateChanged(state: Int, phoneNumber: String?) {
            Timber.i("PhoneStateListener: state: $state")
            when (state) {
                TelephonyManager.CALL_STATE_RINGING ->
                    playerAllPause()
            }
        }
    }

    private fun setupPhoneState() {
        val tManager = getSystemService(TELEPHONY_SERVICE) as TelephonyManager

        @Suppress("DEPRECATION")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            permissionsHelper?.checkSelfPermissions(RuntimePermissionsHelper.readPhoneStatePermissions)
        }
        else {
            tManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE)
        }
    }

    private fun setupHeadsetPlugState() {
        headsetPlugStateChangeReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // Ignores the sticky broadcast replayed at registration and pauses only when the
                // state extra is 0 or missing (default 0), i.e. on unplug.
                if (!isInitialStickyBroadcast && intent.getIntExtra("state", 0) <= 0) {
                    playerAllPause()
                }
            }
        }

        registerReceiver(headsetPlugStateChangeReceiver, headsetPlugIntentFilter)
    }

    private fun playerAllPause() {
        mainPlayerOperator.pause()
        backstagePlayerOperator.pause()
    }

    /**
     * setPopUpTo(destId, true) first removes an existing copy of the destination from the sub
     * stack, so opening program detail twice leaves one entry.
     */
    private fun navigateTo(@IdRes destId: Int, args: Bundle?): Boolean {
        val options = NavOptions.Builder()
            .setEnterAnim(R.anim.slide_in_right)
            .setExitAnim(R.anim.slide_out_right)
            .setPopEnterAnim(R.anim.slide_in_left)
            .setPopExitAnim(R.anim.slide_out_left)
            .setPopUpTo(destId, true)
            .build()
        return subNavHostContainer.navigate(destId, args, options)
    }

    fun navigateToProgramDetail(programId: Int): Boolean {
        return navigateTo(R.id.fragment_program_detail, ProgramDetailFragmentArgs.Builder(programId).build().toBundle())
    }

    fun navigateToLogin(): Boolean {
        return navigateTo(R.id.fragment_login, null)
    }

    /**
     * True only when the sub stack's visible page is the program detail of the item's program.
     */
    private fun isPlaybackCurrent(item: PlaybackItem): Boolean {
        val fragment = subNavHostContainer.currentFragment as? ProgramDetailFragment
        return fragment?.programId == item.programId
    }

    fun navigateToTwitterTimeline(programId: Int, programName: String, hashTag: String) {
        viewModel.twitterVisible.value = true
        // Does not restart the overlay when it already shows this program's timeline, keeping its
        // state.
        if (!isTwitterCurrent(programId)) {
            twitterNavHostContainer.start(R.id.fragment_twitter_timeline,
                TwitterTimelineFragmentArgs.Builder(programId, programName, hashTag).build().toBundle()
            )
        }
    }

    private fun isTwitterCurrent(programId: Int): Boolean {
        val fragment = twitterNavHostContainer.currentFragment as? TwitterTimelineFragment
        return fragment?.programId == programId
    }

    /**
     * Callbacks here get back presses before the navigation stacks, but only after the panel and
     * the Twitter overlay are closed.
     */
    val priorityOnBackPressDispatch = OnBackPressedDispatcher()

    /**
     * The action bar is refreshed after every back press because the chain may change which
     * fragment is in front.
     */
    override fun onBackPressed() {
        _onBackPressed()
        updateActionBar()
    }

    /**
     * Each press does the first step that applies: close the panel, hide the Twitter overlay, run
     * priority callbacks, pop the sub stack, pop the main stack, use the activity dispatcher or
     * fragment back stack, and otherwise ask to exit.
     */
    private fun _onBackPressed() {
        if (multiPlayerViewModel.isPlaybackControlVisible) {
            multiPlayerViewModel.isPlaybackControlVisible = false
        }
        else if (viewModel.twitterVisible.value == true) {
            viewModel.twitterVisible.value = false
        }
        else if (priorityOnBackPressDispatch.hasEnabledCallbacks()){
            priorityOnBackPressDispatch.onBackPressed()
        }
        else if (subNavHostContainer.popBackStack()){
        }
        else if (mainNavHostContainer.popBackStack()) {
        }
        else if (onBackPressedDispatcher.hasEnabledCallbacks()) {
            super.onBackPressed()
        }
        else if (supportFragmentManager.backStackEntryCount > 0){
            super.onBackPressed()
        }
        else {
            handleFinish()
        }
    }

    /**
     * Up is handled exactly as back, through the same chain.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    /**
     * A sub-stack change can cover or reveal a program detail page, so both panels refresh their
     * detail-button visibility.
     */
    private val onBackStackChangedListener = object : FragmentManager.OnBackStackChangedListener {
        override fun onBackStackChanged() {
            mainPlaybackControl.refresh()
            backstagePlaybackControl.refresh()
            updateActionBar()
        }
    }

    private fun setupBackStack() {
        subNavHostContainer.setOnBackStackChangedListener(onBackStackChangedListener)
    }

    /**
     * Picks the fragment in front: the Twitter overlay if shown, else the sub stack's top when it
     * is non-empty, else the main container's fragment.
     */
    private fun updateActionBar() {
        if (viewModel.twitterVisible.value == true) {
            _updateActionBar(twitterNavHostContainer.currentFragment)
        }
        else if (subNavHostContainer.backStackEntryCount > 0)  {
            _updateActionBar(subNavHostContainer.currentFragment)
        }
        else {
            _updateActionBar(mainNavHostContainer.currentFragment)
        }
    }

    /**
     * Null or non-BaseFragment fragments are ignored.
     */
    private fun _updateActionBar(fragment: Fragment?) {
        (fragment as? BaseFragment)?.updateActionBar()
    }
}

/**
 * Null for a null activity or any activity other than MainActivity.
 */
fun Activity?.getRuntimePermissionsHelper(): RuntimePermissionsHelper? =
    (this as? MainActivity)?.permissionsHelper
