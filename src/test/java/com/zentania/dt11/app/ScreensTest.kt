/*
 * Tests the home screen, its drawer, the settings links and the login screen under Robolectric.
 * home() builds ActivityHome, signs in, applies settings and stamps the two last-call times before
 * setup(), so those values are in place when the screen first creates and resumes. drawer()
 * reaches a menu item by binding a fresh row for the matching BeanNavigationItem and clicking it,
 * and the tests then inspect the view of app.currentFragment. Firestore is read back through
 * doc(), which idles until the fetch completes.
 */
package com.zentania.dt11.app

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.ListView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.messaging.FirebaseMessaging
import com.zentania.dt11.app.activities.*
import com.zentania.dt11.app.fragments.*
import com.zentania.dt11.app.models.ModelGame
import com.zentania.dt11.app.models.ModelNews
import com.zentania.dt11.app.models.ModelSettings
import com.zentania.dt11.defaultClasses.adapters.RecyclerAdapter
import com.zentania.dt11.defaultClasses.beansDefault.ModelAdDrawer
import com.zentania.dt11.defaultClasses.fragmentsBase.FragmentNames
import com.zentania.dt11.defaultClasses.models.BeanNavigationItem
import `in`.dt11.R
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ScreensTest {
    private fun home(admin: Boolean = false, block: ModelSettings.() -> Unit = {}) =
        Robolectric.buildActivity(ActivityHome::class.java).also {
            signIn("user@example.com", admin); settings(block)
            // Both call times are set to now before setup(); setting them after setup() would come
            // too late for the first create and resume.
            prefs.setLong("LAST_SETTING_API_CALL_TIME", System.currentTimeMillis())
            prefs.setLong("LAST_USER_DATA_API_CALL_TIME", System.currentTimeMillis())
            it.setup(); idle()
        }

    private fun ActivityHome.drawer(item: FragmentNames) {
        val rv = findViewById<RecyclerView>(R.id.rvDrawerMenu)
        val a = rv.adapter as RecyclerAdapter<*>
        // Binds a new view holder of type 0 to the first item with the wanted fragmentNames, so
        // the click works without a laid-out RecyclerView; an absent item gives index -1, and
        // binding it fails.
        val row = a.createViewHolder(rv, 0).also { a.bindViewHolder(it, a.items().indexOfFirst { (it as BeanNavigationItem).fragmentNames == item }) }
        row.itemView.performClick(); idle()
    }

    private fun View.click(id: Int) { findViewById<View>(id).performClick(); idle() }
    /**
     * Takes the next started intent and fails unless its target class matches.
     */
    private fun started(cls: Class<*>): Intent = nextStarted()!!.also { assertEquals(cls.name, it.component!!.className) }
    private fun doc(path: String) = db.document(path).get().also { idle() }.result!!
    private fun fragmentView() = app.currentFragment!!.requireView()
    /**
     * Reads every adapter item in order; these adapters hold titles, so the result compares
     * directly with lists of strings.
     */
    private fun items(lv: ListView) = (0 until lv.adapter.count).map { lv.adapter.getItem(it) }

    /** Job 9: empty fields are refused, a new e-mail is registered and stored, admins flagged, a wrong password fails. */
    @Test
    fun signInRegistersStoresAndFlagsAdmins() {
        settings { admins = listOf("boss@example.com") }
        // Each call launches a fresh login screen, which finishes only on a successful sign-in.
        fun login(email: String, password: String) = launch(LoginActivityNew::class.java).apply {
            findViewById<EditText>(R.id.etEmail).setText(email)
            findViewById<EditText>(R.id.etPassword).setText(password)
            window.decorView.click(R.id.btnLogin)
        }
        assertFalse(login("boss@example.com", "").isFinishing)
        assertEquals("Enter your e-mail and password", ShadowToast.getTextOfLatestToast())
        // This e-mail has no account yet, so the sign-in registers it, stores the user in prefs
        // and under users/<uid>, and sets IS_ADMIN because the address is in the admins list.
        assertTrue(login("boss@example.com", "secret1").isFinishing)
        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        assertEquals("boss@example.com", prefs.user!!.email)
        assertEquals(uid, prefs.user!!.uid)
        assertEquals("boss@example.com", doc("users/$uid").get("email"))
        assertTrue(prefs.getBoolean("IS_ADMIN"))
        // The same e-mail with another password keeps the screen open and shows the auth error in
        // an alert.
        assertFalse(login("boss@example.com", "wrong").isFinishing)
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.contains("password is invalid"))
        assertTrue(login("fan@example.com", "secret2").isFinishing)
        // A second new e-mail outside the admins list clears the admin flag.
        assertFalse(prefs.getBoolean("IS_ADMIN"))
    }

    /** Job 10: the home lists matches by type and news, opens their detail screens, and admins can post. */
    @Test
    fun homeListsMatchesAndNewsAndAdminsPost() {
        db.document("cricket/m1").set(mapOf("gameName" to "India v Australia"))
        db.document("news/n1").set(mapOf("title" to "Big news"))
        val link = "https://play.google.com/store/apps/details?id=com.game"
        // Two home ads are stored; the second links to a store page, and clicking its row must
        // open that link.
        prefs.homeAds = arrayListOf(ModelAdDrawer("a.png", "Ad A", "https://a"), ModelAdDrawer("b.png", "Ad B", link))
        val c = home()
        val v = fragmentView()
        val rv = v.findViewById<RecyclerView>(R.id.rvHomeAds)
        val ads = rv.adapter as RecyclerAdapter<*>
        // Rows are created and bound by hand, as in drawer(), so their texts can be read without
        // layout.
        val rows = (0 until ads.itemCount).map { i -> ads.createViewHolder(rv, 0).also { ads.bindViewHolder(it, i) }.itemView }
        assertEquals(View.VISIBLE to listOf("Ad A", "Ad B"), rv.visibility to rows.flatMap { texts(it) })
        rows[1].performClick()
        assertEquals(link, nextStarted()!!.dataString)
        val lv = v.findViewById<ListView>(R.id.listView)
        assertEquals(listOf("India v Australia"), items(lv))
        // The post button is hidden for a non-admin.
        assertEquals(View.GONE, v.findViewById<View>(R.id.btnPost).visibility)
        lv.performItemClick(null, 0, 0)
        val game = started(MatchDetailActivity::class.java).getSerializableExtra("PUT_EXTRA_BUNDLE") as ModelGame
        assertEquals(listOf("m1", "cricket", "India v Australia"), listOf(game.id, game.gameType, game.gameName))
        prefs.putBoolean("IS_ADMIN", true)
        prefs.homeAds = arrayListOf()
        // With the admin flag set and the ads cleared, pause and resume make home reload: the ad
        // list hides and posting becomes possible.
        c.pause().resume(); idle()
        assertEquals(View.GONE, rv.visibility)
        v.click(R.id.btnPost)
        // Posting from the cricket tab passes that game type to the post screen.
        assertEquals("cricket", started(PostMatchActivity::class.java).getStringExtra("GAME_TYPE"))
        // Selecting tab 3 switches the same ListView to news.
        v.findViewById<TabLayout>(R.id.tabLayout).getTabAt(3)!!.select(); idle()
        assertEquals(listOf("Big news"), items(lv))
        lv.performItemClick(null, 0, 0)
        val news = started(NewsDetailActivity::class.java).getSerializableExtra("PUT_EXTRA_BUNDLE") as ModelNews
        assertEquals("n1", news.id)
        v.click(R.id.btnPost)
        started(PostNewsActivity::class.java)
    }

    /** Job 26: topic switches subscribe, unsubscribe and are remembered; the admin card; log out asks, then goes to the splash. */
    @Test
    fun settingsTopicsAdminCardAndLogout() {
        val h = home().get()
        h.drawer(FragmentNames.FragmentSettings)
        var v = fragmentView()
        assertEquals(View.GONE, v.findViewById<View>(R.id.cvAdmin).visibility)
        // Football is on by default; clicking the cricket switch turns it off and unsubscribes
        // that topic.
        assertTrue(v.findViewById<android.widget.Switch>(R.id.switchFootball).isChecked)
        v.click(R.id.switchCricket)
        assertFalse("cricket" in FirebaseMessaging.getInstance().subscribedTopics)
        h.onBackPressed(); idle()
        // Back returns home; reopening settings as an admin shows the admin card and keeps cricket
        // off, read from the stored preference.
        prefs.putBoolean("IS_ADMIN", true)
        h.drawer(FragmentNames.FragmentSettings)
        v = fragmentView()
        assertEquals(View.VISIBLE, v.findViewById<View>(R.id.cvAdmin).visibility)
        assertFalse(v.findViewById<android.widget.Switch>(R.id.switchCricket).isChecked)
        v.click(R.id.switchCricket)
        assertTrue("cricket" in FirebaseMessaging.getInstance().subscribedTopics)
        assertTrue(prefs.getBoolean("cricket"))
        v.click(R.id.tvBtnLogout)
        // Declining the logout dialog keeps the user; confirming clears the user and the admin
        // flag and restarts at the splash.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); idle()
        assertNotNull(prefs.user)
        v.click(R.id.tvBtnLogout)
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick(); idle()
        started(ActivitySplash::class.java)
        assertTrue(h.isFinishing)
        assertNull(prefs.user)
        assertFalse(prefs.getBoolean("IS_ADMIN"))
    }

    /** Job 27: Activate plan, Home ads admin (list and add), Intro and Admin settings (edit and save). */
    @Test
    fun settingsLinksOpenTheirScreens() {
        prefs.homeAds = arrayListOf(ModelAdDrawer("old.png", "Old ad", "https://old"))
        // home_ads_version starts at 1, and the settings are written to settings/app so the admin
        // screens have a document to update.
        val h = home(admin = true) { subscription_plans = "<b>Gold</b>"; home_ads_version = 1 }
        db.document("settings/app").set(prefs.settings)
        h.get().drawer(FragmentNames.FragmentSettings)
        val v = fragmentView()
        v.click(R.id.btnActivatePlan)
        val plan = launch(ActivatePlanActivity::class.java, started(ActivatePlanActivity::class.java))
        assertEquals("<b>Gold</b>", shadowOf(plan.findViewById<WebView>(R.id.webView)).lastLoadDataWithBaseURL.data)
        v.click(R.id.btnHomeAds)
        val ads = launch(HomeAdsAdminActivity::class.java, started(HomeAdsAdminActivity::class.java))
        val lv = ads.findViewById<ListView>(R.id.listView)
        assertEquals(listOf("Old ad"), items(lv))
        ads.findViewById<EditText>(R.id.etAdName).setText("New ad")
        ads.findViewById<EditText>(R.id.etAdImage).setText("new.png")
        ads.findViewById<EditText>(R.id.etAdLink).setText("https://new")
        ads.window.decorView.click(R.id.btnAdd)
        assertEquals(listOf("Old ad", "New ad"), items(lv))
        // The list shows both ads while the stored homeAds holds only the new one, and the version
        // in settings/app goes from 1 to 2.
        assertEquals(listOf("New ad"), prefs.homeAds!!.map { it.name })
        assertEquals(2L, (doc("settings/app").get("home_ads_version") as Number).toLong())
        v.click(R.id.btnIntro)
        launch(IntroActivity::class.java, started(IntroActivity::class.java)).window.decorView.click(R.id.btnStart)
        val top = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        // Launched from settings, the intro returns to the existing home with CLEAR_TOP and
        // SINGLE_TOP instead of stacking a new one.
        assertEquals(top, started(ActivityHome::class.java).flags and top)
        v.click(R.id.btnAdminSettings)
        val admin = launch(SettingsAdminActivity::class.java, started(SettingsAdminActivity::class.java))
        val et = admin.findViewById<EditText>(R.id.etSettings)
        assertTrue(et.text.contains("<b>Gold</b>"))
        // The admin screen shows the settings as editable text; replacing the plan and saving
        // writes it to both Firestore and prefs.
        et.setText(et.text.toString().replace("<b>Gold</b>", "Silver"))
        admin.window.decorView.click(R.id.btnSave)
        assertEquals("Silver", doc("settings/app").get("subscription_plans"))
        // Saving the settings text must not roll the ad version back to 1.
        assertEquals(2L, (doc("settings/app").get("home_ads_version") as Number).toLong())
        assertEquals("Silver", prefs.settings!!.subscription_plans)
        assertTrue(admin.isFinishing)
    }

    /** Job 28: Terms, Privacy, Ask me and Feedback (e-mail to support) and Points, from the drawer. */
    @Test
    fun drawerInfoScreensAndSupportMail() {
        val h = home { terms = "<p>Terms</p>"; privacy_link = "https://example.com/privacy"; support_email = "help@example.com" }.get()
        h.drawer(FragmentNames.FragmentTerms)
        // Terms are loaded into the web view as HTML data, Privacy as a URL.
        assertEquals("<p>Terms</p>", shadowOf(fragmentView().findViewById<WebView>(R.id.webView)).lastLoadDataWithBaseURL.data)
        h.drawer(FragmentNames.FragmentPrivacy)
        assertEquals("https://example.com/privacy", shadowOf(fragmentView().findViewById<WebView>(R.id.webView)).lastLoadedUrl)
        // Ask me and Feedback both mail support_email, each with its own subject.
        for ((item, subject) in listOf(FragmentNames.FragmentAskMe to "Ask me", FragmentNames.FragmentFeedback to "Feedback")) {
            h.drawer(item)
            fragmentView().click(R.id.btnSendEmail)
            val mail = nextStarted()!!
            assertEquals(Intent.ACTION_SENDTO, mail.action)
            assertEquals("mailto:help@example.com", mail.dataString)
            assertEquals(subject, mail.getStringExtra(Intent.EXTRA_SUBJECT))
        }
        h.drawer(FragmentNames.FragmentPoints)
        launch(PointsActivity::class.java, started(PointsActivity::class.java))
    }

    /** FragmentNavigator: drawer items go on the back stack, the live tag is not re-added, a kept one is reused, back returns home. */
    @Test
    fun navigatorBackStackAndReuse() {
        val h = home().get()
        val fm = h.supportFragmentManager
        // Opening Settings twice leaves one back-stack entry, because the live tag is not added
        // again.
        h.drawer(FragmentNames.FragmentSettings)
        val settings = app.currentFragment
        assertTrue(settings is SettingsFragment)
        h.drawer(FragmentNames.FragmentSettings)
        assertEquals(1, fm.backStackEntryCount)
        h.drawer(FragmentNames.FragmentTerms)
        // Opening Settings again after Terms reuses the same instance but still adds a third
        // entry.
        h.drawer(FragmentNames.FragmentSettings)
        assertSame(settings, app.currentFragment)
        assertEquals(3, fm.backStackEntryCount)
        h.onBackPressed(); idle()
        assertTrue(app.currentFragment is TermsFragment)
        // Two more backs go to Settings, then Home, emptying the stack without finishing the
        // activity.
        h.onBackPressed(); h.onBackPressed(); idle()
        assertTrue(app.currentFragment is FragmentHome)
        assertEquals(0, fm.backStackEntryCount)
        assertFalse(h.isFinishing)
    }
}
