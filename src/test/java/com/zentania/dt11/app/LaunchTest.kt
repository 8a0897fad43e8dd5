/*
 * Drives the first-launch path under Robolectric: each screen is launched from the intent the
 * previous one started, read back with nextStarted(), so a broken hand-off fails at the next
 * className check. It then checks what the finished home screen leaves behind: the drawer titles
 * in order, the current fragment, the notification topics subscribed by default and a stored
 * install time above zero.
 */
package com.zentania.dt11.app

import android.content.Intent
import com.google.firebase.messaging.FirebaseMessaging
import com.zentania.dt11.app.activities.ActivityHome
import com.zentania.dt11.app.activities.ActivitySplash
import com.zentania.dt11.app.activities.IntroActivity
import com.zentania.dt11.app.fragments.FragmentHome
import androidx.recyclerview.widget.RecyclerView
import com.zentania.dt11.defaultClasses.adapters.RecyclerAdapter
import com.zentania.dt11.defaultClasses.models.BeanNavigationItem
import `in`.dt11.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 1, and the README's start command: splash → intro on the first launch → home. */
@RunWith(RobolectricTestRunner::class)
class LaunchTest {
    @Test
    fun firstLaunchGoesThroughIntroToHome() {
        val splash = launch(ActivitySplash::class.java)
        assertTrue(splash.isFinishing)
        // The splash closes without any user input, and the !! makes a missing start fail here
        // rather than in a later assertion.
        val toHome = nextStarted()!!
        assertEquals(ActivityHome::class.java.name, toHome.component!!.className)

        val firstHome = launch(ActivityHome::class.java, toHome)
        // On this first launch home hands off to the intro and closes; after btnStart has set
        // OPENED_SECOND_TIME, the next home launch is expected to stay.
        assertTrue(firstHome.isFinishing)
        val toIntro = nextStarted()!!
        assertEquals(IntroActivity::class.java.name, toIntro.component!!.className)

        val intro = launch(IntroActivity::class.java, toIntro)
        println("== Intro: " + shows(intro))
        intro.findViewById<android.view.View>(R.id.btnStart).performClick()
        assertTrue(prefs.getBoolean("OPENED_SECOND_TIME"))

        val home = launch(ActivityHome::class.java, nextStarted()!!)
        println("== Home: " + shows(home))
        val rv = home.findViewById<RecyclerView>(R.id.rvDrawerMenu)
        // Each item is cast to BeanNavigationItem, so the order checked is the adapter's own list,
        // not what the RecyclerView has drawn.
        val drawer = (rv.adapter as RecyclerAdapter<*>).items().map { (it as BeanNavigationItem).title }
        println("== Drawer: $drawer")
        assertEquals(listOf("Home", "Ask me", "Feedback", "Settings", "Invite a friend", "Privacy policy",
            "Points", "Rate us", "Terms and conditions"), drawer)
        assertTrue(App.getInstance().currentFragment is FragmentHome)
        assertEquals(setOf("cricket", "kabaddi", "update", "football", "offer"),
            FirebaseMessaging.getInstance().subscribedTopics)
        assertTrue(prefs.getLong("INSTALL_TIME") > 0)
    }
}
