/*
 * Hosts the home screen of the app, with a navigation drawer, an ad drawer and a header that shows
 * the signed-in user. onCreate first sends first-time users to the intro screen. Otherwise it
 * builds the views and shows the home fragment, then checks the settings and user data cached in
 * PrefSetup. Settings and the user document are fetched from Firestore only when their stored
 * timestamps are more than 24 hours old, and the results are written back to PrefSetup. A fetched
 * user then goes through the blocked-account check, and new settings can trigger an ad refresh.
 * Fragments are swapped through showFragment, which also sets the toolbar title; App keeps the
 * current fragment, which gets forwarded activity results and decides how back presses behave.
 */
package com.zentania.dt11.app.activities

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.databinding.DataBindingUtil
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.messaging.FirebaseMessaging
import com.zentania.dt11.app.App
import com.zentania.dt11.app.data.AppUpdater
import com.zentania.dt11.app.firebase.FirestoreUrls
import com.zentania.dt11.app.fragments.FragmentBase
import com.zentania.dt11.app.models.ModelSettings
import com.zentania.dt11.app.models.ModelUser
import com.zentania.dt11.app.utils.AppUtils
import com.zentania.dt11.app.utils.FragmentNavigator
import com.zentania.dt11.databinding.ActivityMainBinding
import com.zentania.dt11.defaultClasses.activities.AuthActivity
import com.zentania.dt11.defaultClasses.activities.BaseActivity
import com.zentania.dt11.defaultClasses.activities.ClickListenerContract
import com.zentania.dt11.defaultClasses.adapters.RecyclerAdapter
import com.zentania.dt11.defaultClasses.models.BeanNavigationItem
import com.zentania.dt11.defaultClasses.beansDefault.ModelAdDrawer
import com.zentania.dt11.defaultClasses.dialogs.UpdateDialog
import com.zentania.dt11.defaultClasses.fragmentsBase.FragmentNames
import com.zentania.dt11.defaultClasses.listeners.ItemClickListener
import com.zentania.dt11.defaultClasses.utils.AnalyticsLogger
import com.zentania.dt11.defaultClasses.utils.ContestSerializer
import com.zentania.dt11.defaultClasses.utils.PrefSetup
import com.zentania.dt11.defaultClasses.utils.ShareHelper
import com.zentania.dt11.defaultClasses.utils.ToastHelper
import `in`.dt11.R
import java.util.concurrent.TimeUnit
import kotlin.system.exitProcess

/**
 * Inherits auth state such as firebaseUser from AuthActivity, and receives view clicks registered
 * through setClickListener via ClickListenerContract.
 */
class ActivityHome : AuthActivity(), ClickListenerContract {

    /**
     * Assigned in setupDrawer and later used by the drawer menu listener to close the drawers, so
     * setupDrawer must run before any menu item can be clicked.
     */
    private lateinit var drawerLayout: DrawerLayout
    private var toolbar: Toolbar? = null
    /**
     * Assigned only in onCreate after the intro check passes, so any read before that point throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityMainBinding
    /**
     * Filled by readIntentExtras from the PUT_EXTRA_BUNDLE extra and handed to the first home
     * fragment in onCreate.
     */
    private var extraBundle: Bundle? = null

    private var pendingTask: Runnable? = null
    private var handler: Handler? = null

    /**
     * Two-press exit flag: set on the first back press while a FragmentBase is current, and
     * cleared again 2000 ms later.
     */
    private var backPressedOnce: Boolean = false
    private var blockedDialog: Dialog? = null

    companion object {

        /**
         * Runs once, when the class is first initialized, so AppCompat can load vector drawables
         * from resources before any instance inflates views.
         */
        init {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        }
    }

    /**
     * Display dialog when user is blocked
     */
    private fun showBlockedDialog() {
        // Only a logged-in user is checked; the !! below assumes PrefSetup holds a user whenever
        // AppUtils reports a login, and it throws if that user is null.
        if (AppUtils.isUserLoggedIn()) {
            val modelUser: ModelUser = PrefSetup.getInstance().user!!
            if (modelUser.isBlocked()) {
                // The first button starts the home screen and then ends the whole process with
                // exitProcess(0). The second opens an email to the support address, with the app
                // name and a help text as the message text.
                blockedDialog = ContestSerializer.getInstance().getTwoButtonDialog(
                    this,
                    getString(R.string.title_user_blocked),
                    getString(R.string.msg_user_blocked),
                    getString(R.string.exit),
                    getString(R.string.email_us),
                    DialogInterface.OnClickListener { dialog, which ->
                        val startMain = Intent(Intent.ACTION_MAIN)
                        startMain.addCategory(Intent.CATEGORY_HOME)
                        startMain.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                        startActivity(startMain)
                        exitProcess(0)
                    }, DialogInterface.OnClickListener { dialog, which ->
                        val email: String = BaseActivity.getSupportEmail()
                        AppUtils.sendEmail(
                            this@ActivityHome, email, getString(R.string.app_name) + " " + getString(R.string.help_disabled_account)
                        )
                    })
                // Not cancelable, so the user must pick one of the two buttons; back presses and
                // outside taps do not close it.
                blockedDialog?.setCancelable(false)
                blockedDialog?.show()
            }
        }
    }

    /**
     * Reads data from intent extras
     */
    private fun readIntentExtras() {
        if (intent.extras != null) {
            if (intent.extras!!.containsKey("START_FRAGMENT")) {
                // The value stored under START_FRAGMENT must be a FragmentNames; the as cast
                // throws ClassCastException for any other type.
                val fragmentName = intent.extras!!["START_FRAGMENT"] as FragmentNames
            }
            if (intent.extras!!.containsKey("PUT_EXTRA_BUNDLE")) {
                extraBundle = intent.extras!!.getBundle("PUT_EXTRA_BUNDLE")
            } else {
                // Reset only when extras exist but carry no bundle; if the intent has no extras at
                // all, extraBundle keeps its previous value, which is null on a fresh instance.
                extraBundle = null
            }
        }
    }

    private var updateDialog: UpdateDialog? = null
    /**
     * toHours truncates, so the refetch needs at least 25 whole hours. A stamp 30 hours old gives
     * 30 > 24 and a fetch one second later, while 24 h 59 min gives 24 and no fetch. A missing
     * stamp reads as 0, so the difference is huge and settings are always fetched. Without a
     * fetch, ads are refreshed only when the cached home ads list is empty.
     */
    private fun checkSettingsUpdate() {
        val lastSettingApiCallTime: Long = PrefSetup.getInstance().getLong("LAST_SETTING_API_CALL_TIME")
        val hoursDiff = TimeUnit.MILLISECONDS.toHours(System.currentTimeMillis() - lastSettingApiCallTime)
        if (hoursDiff > 24) {
            // The no-argument Handler posts to the looper of the calling thread, which is the main
            // thread here, so fetchSettings runs on the UI thread after 1000 ms.
            Handler().postDelayed({ fetchSettings() }, 1000)
        } else {
            if (isEmptyList(PrefSetup.getInstance().homeAds)) {
                AppUpdater.perform()
            }
        }
    }

    /**
     * Uses the same 24-hour rule as settings, but only for a logged-in user. When the data is
     * still fresh, the blocked check uses the cached user instead.
     */
    private fun checkUserDataUpdate() {
        val lastUserDataApiCallTime: Long = PrefSetup.getInstance().getLong("LAST_USER_DATA_API_CALL_TIME")
        val hoursDiff = TimeUnit.MILLISECONDS.toHours(System.currentTimeMillis() - lastUserDataApiCallTime)
        val needToUpdateUserData = hoursDiff > 24
        if (AppUtils.isUserLoggedIn()) {
            if (needToUpdateUserData) {
                Handler().postDelayed({
                    // Reads firebaseUser when the delayed task runs, not when it is posted; the !!
                    // throws if no user is set at that moment.
                    val userId = firebaseUser!!.uid
                    fetchUserData(userId)
                }, 1000)
            } else {
                // Show user blocked dialog if not to update user data
                showBlockedDialog()
            }
        }
    }

    /**
     * Fetches the settings
     */
    private fun fetchSettings() {
        // Reads the single settings document. On success it stamps the time, replaces the cached
        // settings and compares ad versions against the previous copy. On failure the stamp is
        // left untouched, so the next checkSettingsUpdate tries again.
        FirestoreUrls.get().settingsRef().get().addOnCompleteListener(object : OnCompleteListener<DocumentSnapshot> {
            override fun onComplete(task: Task<DocumentSnapshot>) {
                // A result that arrives after the activity started finishing is dropped, and
                // neither the stamp nor the cache is updated.
                if (isFinishing()) {
                    return
                }
                // Hide progress
                this@ActivityHome.hideProgress()
                if (task.isSuccessful && task.result != null) {
                    // Update the time of last settings api call
                    PrefSetup.getInstance().setLong(
                        "LAST_SETTING_API_CALL_TIME", System.currentTimeMillis()
                    )
                    // Firestore's toObject returns null for a document that does not exist; that
                    // null then overwrites the cached settings, and the ad version check below is
                    // skipped.
                    val settings: ModelSettings? = task.result!!.toObject(
                        ModelSettings::class.java
                    )
                    // The old copy must be read before the next line overwrites it; reading it
                    // afterwards would compare the new settings with themselves.
                    val oldSettings: ModelSettings? = PrefSetup.getInstance().settings
                    PrefSetup.getInstance().settings = settings
                    if (settings != null && oldSettings != null) {
                        checkHomeAdsVersion(settings, oldSettings)
                    }
                } else {
                    // The true flag and the class are passed on to App's handler unchanged,
                    // together with the task's exception.
                    App.getInstance().handleException(task.exception, this@ActivityHome.javaClass, true)
                }
            }
        })
    }

    /**
     * Check if we need to show update dialog and show it
     *
     * @param settings Settings
     */
    private fun showUpdateDialogIfNeeded(settings: ModelSettings) {
        // A value of 0, the Int default, never shows the dialog. Otherwise the dialog appears only
        // when the value is above 5: 6 shows it, 5 does not.
        if (settings.app_version_code != 0) {
            if (settings.app_version_code > 5) {
                showUpdateDialog(settings)
            }
        }
    }

    /**
     * Shows update dialog
     *
     * @param settings model settings
     */
    private fun showUpdateDialog(settings: ModelSettings) {
        // Any view other than btnCancel counts as agreeing: the choice is logged and the store
        // page opens. Cancel dismisses and logs; when is_critical_update is true it also starts
        // the home screen and finishes this activity, while null or false only closes the dialog.
        updateDialog = UpdateDialog(this, R.layout.dialog_ask_update, settings, object : ItemClickListener<Any> {
            override fun onItemClicked(view: View?, item: Any?) {
                if (view != null) {
                    if (view.id == R.id.btnCancel) {
                        updateDialog!!.dismiss()
                        analytics.logEvent("ask_update_cancel", null)
                        if (settings.is_critical_update != null) {
                            if (settings.is_critical_update!!) {
                                val startMain = Intent(Intent.ACTION_MAIN)
                                startMain.addCategory(Intent.CATEGORY_HOME)
                                startMain.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                                startActivity(startMain)
                                finish()
                            }
                        }
                    } else {
                        analytics.logEvent("ask_update_yes", null)
                        openPlayStore()
                    }
                }
            }
        })
        // Not cancelable, so the dialog closes only through one of its buttons.
        updateDialog!!.setCancelable(false)
        updateDialog!!.show()
    }

    /**
     * Checks if we need to update the home ads and performs the update if required
     *
     * @param settings    The new settings
     * @param oldSettings The old settings saved in preference
     */
    private fun checkHomeAdsVersion(settings: ModelSettings, oldSettings: ModelSettings) {
        // Strictly greater: an old version 3 and a new version 4 refetch the ads, while two equal
        // versions do nothing.
        if (settings.home_ads_version > oldSettings.home_ads_version) {
            // Fetch the ads again as the home ads were updated
            AppUpdater.perform()
        }
    }

    /**
     * Fetch user data by user id
     *
     * @param userId user id to fetch user data
     */
    private fun fetchUserData(userId: String) {
        // handleTaskResult sees every outcome first. The stamp, cached user and blocked check
        // change only when the document exists and has data, so a missing document leads to
        // another try on the next onResume.
        FirestoreUrls.get().usersCollectionRef().document(userId)
            .get().addOnCompleteListener(object : OnCompleteListener<DocumentSnapshot> {
                override fun onComplete(task: Task<DocumentSnapshot>) {
                    this@ActivityHome.handleTaskResult(this@ActivityHome.javaClass, task)
                    if (task.isSuccessful && task.result != null) {
                        if (task.result!!.data != null) {
                            PrefSetup.getInstance().setLong(
                                "LAST_USER_DATA_API_CALL_TIME", System.currentTimeMillis()
                            )
                            PrefSetup.getInstance().user = task.result!!.toObject(ModelUser::class.java)
                            showBlockedDialog()
                        }
                    }
                }
            })
    }

    /**
     * Subscribes to topics for Firebase cloud messaging.
     */
    private fun subscribeTopics() {
        // Runs on every onCreate, so a changed topic preference takes effect the next time the
        // activity is created.
        val topics = arrayOf(
            "cricket", "kabaddi", "update", "football", "offer"
        )
        for (topic in topics) {
            // Defaults to true, so a topic with no stored preference is subscribed.
            if (PrefSetup.getInstance().getBoolean(topic, true)) {
                FirebaseMessaging.getInstance().subscribeToTopic(topic)
            } else {
                FirebaseMessaging.getInstance().unsubscribeFromTopic(topic)
            }
        }
    }

    /**
     * Hides location and email first, so that values left from an earlier user are not shown. Each
     * of them becomes visible again only when its text is non-empty, and the location field shows
     * the phone number. The login button is visible only while logged out.
     */
    fun updateHeader() {
        val user: ModelUser? = PrefSetup.getInstance().user
        val headerBinding = binding!!.header
        headerBinding.tvLocation.visibility = View.GONE
        headerBinding.tvEmail.visibility = View.GONE
        if (user != null) {
            if (!isEmptyText(user.getName())) {
                headerBinding.tvUsername.setText(user.getName())
            } else {
                headerBinding.tvUsername.text = ""
            }
            if (!isEmptyText(user.getNumber())) {
                headerBinding.tvLocation.text = user.getNumber()
                headerBinding.tvLocation.visibility = View.VISIBLE
            }
            if (!isEmptyText(user.getEmail())) {
                headerBinding.tvEmail.text = user.getEmail()
                headerBinding.tvEmail.visibility = View.VISIBLE
            }
        } else {
            headerBinding.tvUsername.text = getString(R.string.app_name)
        }
        headerBinding.btnLogin.visibility = if (AppUtils.isUserLoggedIn()) View.GONE else View.VISIBLE
    }

    fun setFragmentTitle(fragmentName: FragmentNames) {
        // The toolbar title comes from the title held by the FragmentNames entry.
        setToolbarTitle(fragmentName.title)
    }

    override fun onClick(view: View) {
        // Super handles its own ids first; only tvBtnLogout, registered in initViews, triggers
        // logout here.
        super.onClick(view)
        if (view.id == R.id.tvBtnLogout) {
            logout()
        }
    }

    private fun logout() {
        AppUtils.logoutAndFinish(this, ActivityHome::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate( savedInstanceState )

        // Check to show intro.
        val isIntroDone: Boolean = PrefSetup.getInstance().getBoolean("OPENED_SECOND_TIME")
        // Leaves before setContentView, so binding stays uninitialized on this path; that is why
        // onResume checks isInitialized.
        if (! isIntroDone) {
            val intro = Intent( this, IntroActivity::class.java )
            passExtras( intro )
            startActivity( intro )
            finish()
            return
        }

        // Written only while the stored value is the default 0, so the first launch past the intro
        // sets it and it is never overwritten.
        if (PrefSetup.getInstance().getLong("INSTALL_TIME") == 0L) { // Install time not set
            PrefSetup.getInstance().setLong("INSTALL_TIME", System.currentTimeMillis())
        }
        // setContentView must come before initViews, because the setup methods use findViewById.
        // initViews also runs readIntentExtras, which fills extraBundle before the home fragment
        // receives it on the next line.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main)
        initViews()
        showFragment(FragmentNames.FragmentHome, extraBundle, true, true)
        subscribeTopics()
        updateHeader()

        binding!!.header.btnLogin.setOnClickListener { view ->
            if (ContestSerializer.getInstance().getInternetStatus(view.context)) {
                startActivity(Intent(this@ActivityHome, LoginActivityNew::class.java))
            } else {
                ContestSerializer.getInstance().getPopupDialog(
                    view.context,
                    getString(R.string.no_internet_connection),
                    getString(R.string.msg_check_internet)
                ).show()
            }
        }

        // The label is a fixed version string, with -admin added when isAdmin is true.
        binding!!.tvVersion.setText( (getString(R.string.version)) + " 1.0.4" + (if (isAdmin()) "-admin" else "") )

        // Check for settings updates
        checkSettingsUpdate()

        // checkSettingsUpdate only schedules its fetch, so this check sees the settings cached by
        // an earlier launch, not the ones being fetched now.
        val settings: ModelSettings? = PrefSetup.getInstance().settings
        if (settings != null) {
            showUpdateDialogIfNeeded(settings)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the fragment reference held on the App singleton so it no longer points at a
        // fragment of this activity.
        App.getInstance().setCurrentFragment(null)
        if (handler != null && pendingTask != null) {
            handler!!.removeCallbacks(pendingTask!!)
        }
    }

    override fun onResume() {
        super.onResume()
        // With fresh user data this runs the blocked check on every resume, so a blocked user sees
        // the dialog again after returning to the app.
        checkUserDataUpdate()
        // Refreshes the header after sign-in; on the first launch the binding is never set.
        if (::binding.isInitialized) updateHeader()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results go to whichever fragment App records as current; when none is recorded they are
        // ignored.
        if (App.getInstance().currentFragment != null) {
            App.getInstance().currentFragment!!.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun initViews() {
        // Must run first so extraBundle is set before onCreate shows the home fragment.
        readIntentExtras()

        this.setClickListener(R.id.tvBtnLogout)
        setupToolbar()
        setupDrawer()
        setupDrawerMenu()
        setupAds()
    }

    private fun setupToolbar() {
        // The home screen has no back arrow, and both toolbar containers are made transparent.
        hideView(R.id.iv_back)
        toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        findViewById<LinearLayout>(R.id.llToolbar).setBackgroundColor(Color.TRANSPARENT)
        findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(Color.TRANSPARENT)
    }

    private fun setupDrawerMenu() {
        val drawerMenuItems = AppUtils.createDrawerItems(this)
        val drawerRecyclerAdapter: RecyclerAdapter<BeanNavigationItem> =
            RecyclerAdapter<BeanNavigationItem>(R.layout.row_navigation_drawer, drawerMenuItems, object : ItemClickListener<BeanNavigationItem> {
                override fun onItemClicked(view: View?, item: BeanNavigationItem?) {
                    // The item is assumed non-null, and its fragment tag doubles as the analytics
                    // event name.
                    val f = item!!.fragmentNames
                    analytics.logEvent(f.tag, null)
                    drawerLayout.closeDrawers()
                    when (f) {
                        // Unlike the Share and Rate branches, this one does not return, so after
                        // starting PointsActivity it still reaches the fragment check below.
                        FragmentNames.FragmentPoints ->
                            startActivity(Intent(this@ActivityHome, PointsActivity::class.java))

                        FragmentNames.FragmentShare -> {
                            // Share sends the fixed store page address of this package.
                            val link = "https://play.google.com/store/apps/details?id=in.dt11"
                            ShareHelper.getInstance().onShareClick(this@ActivityHome, null, link)
                            return
                        }

                        FragmentNames.FragmentRate -> {
                            openPlayStore()
                            return
                        }

                        else -> {
                        }
                    }

                    // Menu entries without a fragment only perform their branch action above.
                    if (f.fragment != null) {
                        navigateTo(f, true)
                    }
                }
            })

        val rvDrawerMenu: RecyclerView = findViewById(R.id.rvDrawerMenu)
        AppUtils.setupRecyclerView(this, rvDrawerMenu)
        rvDrawerMenu.setAdapter(drawerRecyclerAdapter)
    }

    /**
     * Sets up the drawer
     */
    private fun setupDrawer() {
        drawerLayout = findViewById<DrawerLayout>(R.id.drawer)
        val btnDrawer: ImageView = findViewById(R.id.btnDrawer)
        // One button both opens and closes the start-side drawer, depending on its current state.
        btnDrawer.setOnClickListener(View.OnClickListener {
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.closeDrawer(GravityCompat.START)
            } else {
                drawerLayout.openDrawer(GravityCompat.START)
            }
        })
    }

    /**
     * Sets up the ads and the ads drawer
     */
    private fun setupAds() {
        // The adapter starts with an empty list and is attached at once; the real items are set
        // below, and only when at least one exists.
        val adsDrawerItems: List<Any> = ArrayList()
        val adClickListener = object : ItemClickListener<Any> {
            override fun onItemClicked(view: View?, item: Any?) {
                    // The cast holds because the only items handed to this adapter are
                    // ModelAdDrawer objects built below.
                    this@ActivityHome.onAdClicked(item as ModelAdDrawer)
            }
        }
        val adsDrawerRecyclerAdapter: RecyclerAdapter<Any> = RecyclerAdapter<Any>(R.layout.row_drawer_ad, adsDrawerItems, adClickListener)
        binding!!.rvDrawerAd.setAdapter(adsDrawerRecyclerAdapter)

        // Details from settings
        val adsFromSettings: MutableList<ModelAdDrawer> = mutableListOf<ModelAdDrawer>()
        val settings: ModelSettings? = PrefSetup.getInstance().settings
        // Builds ads from three parallel lists, one per ad_url entry, taking image and name at the
        // same index. For example, urls [a, b], images [i1, i2] and names [n1, n2] give (i1, n1,
        // a) and (i2, n2, b).
        if (settings != null && settings.ad_image != null && settings.ad_url != null && settings.ad_name != null) {
            for (adLink in settings.ad_url!!) {
                val index: Int = settings.ad_url!!.indexOf(adLink)
                val adImage: String = settings.ad_image!!.get(index)
                val adName: String = settings.ad_name!!.get(index)
                val adUrl: String = settings.ad_url!!.get(index)
                adsFromSettings.add(ModelAdDrawer(adImage, adName, adUrl))
            }
        }
        // With no ads, both the list and its divider line are hidden.
        if (isEmptyList(adsFromSettings)) {
            binding!!.rvDrawerAd.visibility = View.GONE
            binding!!.lineAdDrawer.visibility = View.GONE
        } else {
            binding!!.rvDrawerAd.visibility = View.VISIBLE
            binding!!.lineAdDrawer.visibility = View.VISIBLE
            adsDrawerRecyclerAdapter.setItems(adsFromSettings)
        }
    }

    fun onAdClicked(ad: ModelAdDrawer) {
        // The ad's action URL is parsed into parameters, and the value under id is taken as a
        // package name. An empty URL or a missing id ends here. An installed package is launched
        // directly; otherwise the URL is opened and the click is logged.
        if (isEmptyText(ad.actionUrl)) {
            return
        }
        val data: Map<String, Any?> = ContestSerializer.parseUrlParams( ad.actionUrl )
        val pkgName: String? = data.get("id") as String?
        if (isEmptyText( pkgName )) {
            return
        }
        val isInstalled: Boolean = ContestSerializer.isPackageInstalled(this, pkgName!!)
        if (isInstalled) {
            ShareHelper.launch(this, pkgName)
        } else {
            ContestSerializer.openLink(this, ad.actionUrl)
            AnalyticsLogger.logLinkClick(this, ad.actionUrl)
        }
    }

    override fun onBackPressed() {
        val drawerLayout: DrawerLayout = findViewById<DrawerLayout>(R.id.drawer)
        // An open drawer takes the first back press and closes, without leaving the screen.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START)
        } else {
            val currentFragment: Fragment? = App.getInstance().currentFragment
            // With no recorded fragment, or one that is not a FragmentBase, the default back
            // handling applies.
            if (currentFragment == null || !(currentFragment is FragmentBase)) {
                super.onBackPressed()
                return
            }
            if (backPressedOnce) {
                finish()
                overridePendingTransition(R.anim.slide_up, R.anim.slide_down)
                return
            }
            // First press shows a toast and arms the exit for 2000 ms. A press at 0 s followed by
            // one at 1.5 s finishes with a slide animation; a second press at 2.5 s just shows the
            // toast again.
            backPressedOnce = true
            ToastHelper(this).show(getString(R.string.press_again_to_exit))
            Handler().postDelayed({ backPressedOnce = false }, 2000)
        }
    }

    private fun navigateTo(fragment: FragmentNames, addToBackStack: Boolean) {
        // Calls showFragment by position: a null bundle, false in its addToBackStack slot, and
        // this method's flag in its animate slot.
        showFragment(fragment, null, false, addToBackStack)
    }

    fun showFragment(fragmentName: FragmentNames, bundle: Bundle?, addToBackStack: Boolean, animate: Boolean) {
        // No fragment transaction is started once the activity is finishing.
        if (isFinishing()) {
            return
        }
        val fragmentManager: FragmentManager = supportFragmentManager
        val fragment: Fragment = fragmentName.fragment
        val fragmentTag: String = fragmentName.tag
        // After the swap, the keyboard is hidden and the toolbar title is set from the same
        // FragmentNames entry.
        FragmentNavigator.showFragment(
            fragmentManager, fragment, fragmentTag, bundle, addToBackStack, animate, true
        )

        // Remove IME
        ContestSerializer.getInstance().hideKeyboard(this)

        // Update the title
        setFragmentTitle(fragmentName)
    }

    /**
     * Left empty, so progress calls on this activity, such as the one in fetchSettings, have no
     * visible effect.
     */
    override fun hideProgress() {
    }

    override fun showProgress() {
    }

}
