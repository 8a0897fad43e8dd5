/*
 * Robolectric tests for ActivityHome covering drawer destinations and actions, drawer ads, the
 * header, refetching settings and the user from db after 24 hours, back handling and logout. The
 * helpers above launch the activity with OPENED_SECOND_TIME set and move the paused main looper
 * forward. They also build, bind and click recycler rows by position without layout. Most tests
 * clear recorded started activities before acting, then read the next started intent.
 */
package com.zentania.dt11.app

import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import android.view.View
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.auth.FirebaseAuth
import com.zentania.dt11.app.activities.ActivityHome
import com.zentania.dt11.app.activities.LoginActivityNew
import com.zentania.dt11.app.activities.PointsActivity
import com.zentania.dt11.app.fragments.FragmentAskMe
import com.zentania.dt11.app.fragments.FragmentFeedback
import com.zentania.dt11.app.fragments.FragmentHome
import com.zentania.dt11.app.fragments.FragmentPrivacy
import com.zentania.dt11.app.fragments.SettingsFragment
import com.zentania.dt11.app.fragments.TermsFragment
import com.zentania.dt11.app.models.ModelSettings
import com.zentania.dt11.app.models.ModelUser
import com.zentania.dt11.defaultClasses.adapters.RecyclerAdapter
import com.zentania.dt11.defaultClasses.beansDefault.ModelAdDrawer
import `in`.dt11.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowToast
import java.time.Duration

private val current get() = App.getInstance().currentFragment

private fun home(): ActivityHome {
    // Set before every launch; logoutClearsUserAndFinishes expects logout to reset it to false.
    prefs.putBoolean("OPENED_SECOND_TIME", true)
    return launch(ActivityHome::class.java)
}

private fun later(ms: Long) {
    // idleFor moves the looper clock forward by ms and runs each task that falls due in that time;
    // for example, 2100 in the back test outlasts the 2 s exit window.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms)); idle()
}

private fun ActivityHome.row(list: Int, position: Int): View {
    val rv = findViewById<RecyclerView>(list)
    val adapter = rv.adapter as RecyclerAdapter<*>
    // Creates a new view-type-0 holder and binds it at position, so the row exists without the
    // list laying it out. The cast fails unless the list's adapter is a RecyclerAdapter.
    return adapter.createViewHolder(rv, 0).also { adapter.bindViewHolder(it, position) }.itemView
}

private fun ActivityHome.tap(list: Int, position: Int) {
    // The click reaches whatever listener bindViewHolder set on the item view, even though the row
    // is not attached to the list.
    row(list, position).performClick(); idle()
}

/**
 * Each of the 50 steps calls computeScroll to advance the drawer's slide, then runs 16 ms of
 * looper time, about 800 ms in all.
 */
private fun DrawerLayout.settle() = repeat(50) { computeScroll(); later(16) }

private fun account(email: String): String {
    // FirebaseAuth signs in the account it creates; the !! fails the test if no user is current
    // after idling.
    FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "secret1"); idle()
    return FirebaseAuth.getInstance().currentUser!!.uid
}

private fun remote(block: ModelSettings.() -> Unit) {
    // The document settings/app receives the defaults from setDefault with block's changes applied
    // on top.
    db.document("settings/app").set(ModelSettings().apply { setDefault(); block() }); idle()
}

private fun ads(vararg urls: String) = settings {
    ad_image = ArrayList(urls.map { "" }); ad_name = ArrayList(urls.map { "Ad $it" }); ad_url = arrayListOf(*urls)
}

/**
 * An epoch time h hours back, at 3,600,000 ms an hour; 25 gives a time 90,000,000 ms before now.
 */
private fun hoursAgo(h: Long) = System.currentTimeMillis() - h * 3_600_000

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    /** Job 2: each drawer item opens its fragment, shares the store link, starts Points or opens the store page. */
    @Test
    fun drawerItemsOpenTheirScreens() {
        val home = home()
        // Pairs drawer positions with expected fragment classes in FragmentNames order; ending on
        // 0 returns to home before the action items are tapped.
        listOf(1 to FragmentAskMe::class, 2 to FragmentFeedback::class, 3 to SettingsFragment::class,
            5 to FragmentPrivacy::class, 8 to TermsFragment::class, 0 to FragmentHome::class).forEach { (i, c) ->
            home.tap(R.id.rvDrawerMenu, i)
            assertEquals(c.java, current!!.javaClass)
        }
        shadowOf(app).clearNextStartedActivities()
        home.tap(R.id.rvDrawerMenu, 4)
        // The share goes through a chooser whose EXTRA_INTENT holds the send intent. Its text ends
        // with a newline and the store link, the shape ShareHelper.onShareClick builds.
        val share = nextStarted()!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("\nhttps://play.google.com/store/apps/details?id=in.dt11"))
        home.tap(R.id.rvDrawerMenu, 6)
        assertEquals(PointsActivity::class.java.name, nextStarted()!!.component!!.className)
        home.tap(R.id.rvDrawerMenu, 7)
        assertEquals("market://details?id=in.dt11", nextStarted()!!.dataString)
    }

    /** Job 3: a settings ad shows in the drawer with its line; a tap opens its link, or launches the app once installed. */
    @Test
    fun drawerAdOpensLinkOrInstalledApp() {
        val url = "https://play.google.com/store/apps/details?id=com.game"
        ads(url)
        val home = home()
        assertEquals(View.VISIBLE, home.binding.lineAdDrawer.visibility)
        assertEquals(View.VISIBLE, home.binding.rvDrawerAd.visibility)
        assertEquals(listOf("Ad $url"), texts(home.row(R.id.rvDrawerAd, 0)))
        shadowOf(app).clearNextStartedActivities()
        home.tap(R.id.rvDrawerAd, 0)
        assertEquals(url, nextStarted()!!.dataString)
        val game = ComponentName("com.game", "com.game.Main")
        // Registering an activity with a MAIN/LAUNCHER filter gives com.game a launcher entry, so
        // a launch intent now exists for it.
        shadowOf(app.packageManager).run {
            addActivityIfNotPresent(game)
            addIntentFilterForActivity(game, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        }
        home.tap(R.id.rvDrawerAd, 0)
        assertEquals(game, nextStarted()!!.component)
    }

    /** Job 4: the header shows the app name and login (sign-in online, no-internet dialog offline), or the user's details. */
    @Test
    fun headerShowsLoginOrUser() {
        prefs.putBoolean("OPENED_SECOND_TIME", true)
        val h = Robolectric.buildActivity(ActivityHome::class.java).setup()
        val header = h.get().binding.header
        assertEquals("DT11", header.tvUsername.text.toString())
        shadowOf(app).clearNextStartedActivities()
        header.btnLogin.performClick()
        assertEquals(LoginActivityNew::class.java.name, nextStarted()!!.component!!.className)
        // The active network now reports DISCONNECTED and not connected, so the second tap is
        // expected to show the no-internet dialog.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED))
        header.btnLogin.performClick()
        assertEquals("No internet connection", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title)
        prefs.user = signIn().apply { number = "98765" }
        h.pause().resume()
        assertEquals(listOf("User", "user@example.com", "98765"), texts(header.root))
    }

    /** Job 5: settings older than 24 h are fetched and stored, a higher home_ads_version reloads the home ads, and cancelling a critical update leaves. */
    @Test
    fun settingsRefreshReloadsAdsAndCriticalUpdateLeaves() {
        // Stored settings start at home_ads_version 1 with a critical update flagged.
        // LAST_SETTING_API_CALL_TIME is never set, so it reads 0 and the 24 h window has long
        // passed.
        settings { home_ads_version = 1; app_version_code = 6; is_critical_update = true }
        remote { home_ads_version = 2; terms = "New terms" }
        db.document("home_ads/a").set(ModelAdDrawer("", "New ad", "u")); idle()
        val home = home()
        later(1000)
        assertEquals("New terms", prefs.settings!!.terms)
        assertTrue(prefs.getLong("LAST_SETTING_API_CALL_TIME") > 0)
        // Remote version 2 is above the stored 1, so the home ads are replaced by the single
        // document in home_ads.
        assertEquals(listOf("New ad"), prefs.homeAds.map { it.name })
        shadowOf(app).clearNextStartedActivities()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnCancel).performClick()
        assertTrue(nextStarted()!!.hasCategory(Intent.CATEGORY_HOME))
        assertTrue(home.isFinishing)
    }

    /** Job 6: the user is fetched after 24 h; a blocked one gets the blocking dialog, whose e-mail button writes to support. */
    @Test
    fun blockedUserGetsBlockingDialog() {
        val uid = account("b@x.com")
        signIn("b@x.com")
        // The remote user record is flagged blocked, and the stored user is expected to carry that
        // flag after the fetch.
        db.document("users/$uid").set(ModelUser().apply { this.uid = uid; email = "b@x.com"; isBlocked = true }); idle()
        home()
        later(1000)
        assertTrue(prefs.user!!.isBlocked)
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("Account blocked", shadowOf(dialog).title)
        assertFalse(shadowOf(dialog).isCancelable)
        shadowOf(app).clearNextStartedActivities()
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); idle()
        assertEquals("mailto:support@zentania.com", nextStarted()!!.dataString)
    }

    /** Job 7: back closes the drawer, goes back from other screens, and leaves home only on a second press within 2 s. */
    @Test
    fun backClosesDrawerGoesBackThenExits() {
        val home = home()
        val drawer = home.findViewById<DrawerLayout>(R.id.drawer)
        home.findViewById<View>(R.id.btnDrawer).performClick(); drawer.settle()
        assertTrue(drawer.isDrawerOpen(GravityCompat.START))
        home.onBackPressed(); drawer.settle()
        assertFalse(drawer.isDrawerOpen(GravityCompat.START))
        home.tap(R.id.rvDrawerMenu, 1)
        home.onBackPressed(); idle()
        assertTrue(current is FragmentHome)
        home.onBackPressed()
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast())
        // After 2100 ms the first press has expired, so the next press only arms the exit again;
        // the press after it, within 2 s, finishes the activity.
        later(2100)
        home.onBackPressed()
        assertFalse(home.isFinishing)
        home.onBackPressed()
        assertTrue(home.isFinishing)
    }

    /** Job 8 and its rule: log out in the drawer forgets the user, the admin flag, the session and every pref, and finishes. */
    @Test
    fun logoutClearsUserAndFinishes() {
        account("a@x.com")
        signIn("a@x.com", admin = true)
        val home = home()
        home.findViewById<View>(R.id.tvBtnLogout).performClick()
        assertNull(prefs.user)
        // getBoolean defaults to false, so these pass once the keys are gone; OPENED_SECOND_TIME
        // was set by home() and disappears only if every pref was cleared.
        assertFalse(prefs.getBoolean("IS_ADMIN"))
        assertFalse(prefs.getBoolean("OPENED_SECOND_TIME"))
        assertNull(FirebaseAuth.getInstance().currentUser)
        assertTrue(home.isFinishing)
    }

    /** Rule: settings and the user are refetched only when more than 24 h have passed since their last fetch. */
    @Test
    fun refreshOnlyAfter24Hours() {
        val uid = account("w@x.com")
        signIn("w@x.com")
        prefs.homeAds = listOf(ModelAdDrawer("", "Kept", "u"))
        remote { terms = "Fresh" }
        db.document("users/$uid").set(ModelUser().apply { this.uid = uid; email = "w@x.com"; name = "Fresh" }); idle()
        // At 23 h the time is still inside the window, so the fetched terms and name must stay
        // absent; at 25 h it is past the window, so both must arrive.
        for ((hours, fetched) in listOf(23L to false, 25L to true)) {
            prefs.setLong("LAST_SETTING_API_CALL_TIME", hoursAgo(hours))
            prefs.setLong("LAST_USER_DATA_API_CALL_TIME", hoursAgo(hours))
            home()
            later(1000)
            assertEquals(fetched, prefs.settings?.terms == "Fresh")
            assertEquals(fetched, prefs.user!!.name == "Fresh")
        }
    }

    /** Rule: a fetched home_ads_version no higher than the stored one keeps the home ads. */
    @Test
    fun homeAdsKeptUnlessVersionRises() {
        db.document("home_ads/a").set(ModelAdDrawer("", "New", "u"))
        settings { home_ads_version = 3 }
        prefs.homeAds = listOf(ModelAdDrawer("", "Old", "u"))
        // Equal versions, 3 and 3, are not a rise, so the stored "Old" ad stays even though
        // home_ads holds "New".
        remote { home_ads_version = 3 }
        home()
        later(1000)
        assertEquals(3, prefs.settings!!.home_ads_version)
        assertEquals(listOf("Old"), prefs.homeAds.map { it.name })
    }

    /** Rule: with no settings ads, or ads without names, the list and its line are hidden; an ad link without an id parameter does nothing. */
    @Test
    fun drawerAdsHiddenWhenNoneAndIgnoredWithoutId() {
        // Two cases: settings without ads, and ads whose name list is null. Either must hide both
        // the ad list and its line.
        for (block in listOf<ModelSettings.() -> Unit>({}, { ad_image = arrayListOf(""); ad_url = arrayListOf("https://x"); ad_name = null })) {
            settings(block)
            home().binding.run {
                assertEquals(View.GONE, rvDrawerAd.visibility)
                assertEquals(View.GONE, lineAdDrawer.visibility)
            }
        }
        // This url's query holds only ref=x, so there is no id parameter and the tap is expected
        // to start nothing.
        ads("https://example.com/page?ref=x")
        val home = home()
        shadowOf(app).clearNextStartedActivities()
        home.tap(R.id.rvDrawerAd, 0)
        assertNull(nextStarted())
    }
}
