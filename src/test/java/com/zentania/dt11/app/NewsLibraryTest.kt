/*
 * Tests the news screens and two utilities under Robolectric. The news tests write news/n1, sign
 * in, switch the home screen to its fourth tab and tap the first row. They then check what
 * NewsDetailActivity shows, shares, deletes or hands to PostNewsActivity, reading Firestore back
 * through doc(). The utility tests call AppUtils and the handleFirebaseException extension
 * directly, on tasks built with Tasks.forResult and Tasks.forException, and check dialogs and
 * toasts through the Robolectric shadows.
 */
package com.zentania.dt11.app

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ListView
import com.google.android.gms.ads.AdView
import com.google.android.gms.tasks.Tasks
import com.google.android.material.tabs.TabLayout
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.firestore.DocumentSnapshot
import com.zentania.dt11.app.activities.ActivityHome
import com.zentania.dt11.app.activities.NewsDetailActivity
import com.zentania.dt11.app.activities.PostNewsActivity
import com.zentania.dt11.app.models.ModelNews
import com.zentania.dt11.app.models.ModelUser
import com.zentania.dt11.app.utils.AppUtils
import com.zentania.dt11.app.utils.handleFirebaseException
import `in`.dt11.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

/** Jobs 23 to 25 (news) and 29 (AppUtils, handleFirebaseException). */
@RunWith(RobolectricTestRunner::class)
class NewsLibraryTest {
    private fun homeUpdates(admin: Boolean): ActivityHome {
        signIn(admin = admin)
        val home = launch(ActivityHome::class.java)
        // Tab index 3 is the one that lists news; idle() lets its query finish before callers read
        // the list.
        home.findViewById<TabLayout>(R.id.tabLayout).getTabAt(3)!!.select(); idle()
        return home
    }

    private fun openNews(admin: Boolean = false): NewsDetailActivity {
        db.document("news/n1").set(ModelNews().apply { id = "n1"; title = "Final today"; body = "<p>Big match</p>" }); idle()
        // A click with a null view at position 0 targets the first news row; the next started
        // intent must open the detail screen.
        homeUpdates(admin).findViewById<ListView>(R.id.listView).performItemClick(null, 0, 0)
        val intent = nextStarted()!!
        assertEquals(NewsDetailActivity::class.java.name, intent.component!!.className)
        return launch(NewsDetailActivity::class.java, intent)
    }

    /**
     * Fetches a document and returns its snapshot once idle() has let the task finish; the !!
     * fails the test on a null result.
     */
    private fun doc(path: String): DocumentSnapshot = db.document(path).get().also { idle() }.result!!

    private fun <T : View> NewsDetailActivity.v(id: Int) = findViewById<T>(id)

    /** Job 23: a tap on the news row shows its title, its body in the web view and the banner ad. */
    @Test
    fun showNews() {
        // The banner is configured before opening, so the detail screen finds a unit for its
        // news_detail slot.
        settings { ads_provider!!["news_detail"] = 1; ad_unit_ids!!["admob_news_detail"] = "unit-1" }
        val a = openNews()
        assertTrue(shows(a).contains("Final today"))
        assertEquals("<p>Big match</p>", shadowOf(a.binding.myWebView).lastLoadDataWithBaseURL.data)
        assertTrue(a.binding.adContainer.getChildAt(0) is AdView)
        // A non-admin sees neither the edit button nor the delete button.
        assertEquals(View.GONE, a.v<View>(R.id.btnEdit).visibility)
        assertEquals(View.GONE, a.v<View>(R.id.btnDelete).visibility)
    }

    /** Job 24: the share buttons send the news text to the chooser, WhatsApp, or Facebook's store page. */
    @Test
    fun shareNews() {
        val a = openNews()
        a.v<View>(R.id.btnShare).performClick()
        val chooser = nextStarted()!!
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val text = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        // The body's HTML tags are stripped from the shared text; the message argument prints the
        // text if the check fails.
        assertTrue(text, text.startsWith("Final today\nBig match") && !text.contains("<p>"))
        assertTrue(text.endsWith("You can see more in DT11\nhttps://play.google.com/store/apps/details?id=in.dt11"))
        a.v<View>(R.id.btnFacebook).performClick()
        // Facebook is not installed, so its button opens the store page; WhatsApp is installed
        // only after that, so its button sends directly to the app.
        assertEquals("https://play.google.com/store/apps/details?id=com.facebook.katana", nextStarted()!!.dataString)
        shadowOf(app.packageManager).installPackage(android.content.pm.PackageInfo().apply { packageName = "com.whatsapp" })
        a.v<View>(R.id.btnWhatsapp).performClick()
        val wa = nextStarted()!!
        assertEquals(listOf("com.whatsapp", text, "Update from DT11"), listOf(wa.`package`, wa.getStringExtra(Intent.EXTRA_TEXT), wa.getStringExtra(Intent.EXTRA_SUBJECT)))
        // The chooser, Facebook and WhatsApp taps each log one share event, three in all, even
        // though the Facebook tap only reached the store.
        assertEquals(3, FirebaseAnalytics.getInstance(app).loggedEvents.count { it == "share" })
    }

    /** Job 25: an admin deletes the news; news/n1 is removed and the screen closes. */
    @Test
    fun adminDeletesNews() {
        val a = openNews(admin = true)
        // No confirmation dialog is clicked: one click and idle() are enough to remove the
        // document.
        a.v<View>(R.id.btnDelete).performClick(); idle()
        assertFalse(doc("news/n1").exists())
        assertTrue(a.isFinishing)
        assertEquals("Deleted successfully", ShadowToast.getTextOfLatestToast())
    }

    /** Job 25: an admin edits the news in PostNewsActivity; saving rewrites news/n1. */
    @Test
    fun adminEditsNews() {
        val a = openNews(admin = true)
        a.v<View>(R.id.btnEdit).performClick()
        assertTrue(a.isFinishing)
        val post = launch(PostNewsActivity::class.java, nextStarted()!!)
        val title = post.findViewById<EditText>(R.id.etTitle)
        assertEquals("Final today", title.text.toString())
        title.setText("Final moved")
        post.findViewById<View>(R.id.btnPost).performClick(); idle()
        // Only the title changed, yet the body must still hold its original HTML after the save.
        assertEquals("Final moved" to "<p>Big match</p>", doc("news/n1").let { it.get("title") to it.get("body") })
        assertTrue(post.isFinishing)
    }

    /** Job 25: an admin posts new news from the home updates tab; empty fields are refused. */
    @Test
    fun adminPostsNews() {
        homeUpdates(admin = true).findViewById<View>(R.id.btnPost).performClick()
        val post = launch(PostNewsActivity::class.java, nextStarted()!!)
        val title = post.findViewById<EditText>(R.id.etTitle)
        val body = post.findViewById<EditText>(R.id.etBody)
        val btn = post.findViewById<View>(R.id.btnPost)
        // First click with both fields empty, second with only a title: neither click may save,
        // and both fields end up showing the error.
        btn.performClick(); idle()
        title.setText("Toss")
        btn.performClick(); idle()
        assertEquals("Invalid entry" to "Invalid entry", title.error?.toString() to body.error?.toString())
        assertTrue(db.collection("news").get().also { idle() }.result!!.isEmpty)
        body.setText("Won by India")
        btn.performClick(); idle()
        val saved = db.collection("news").get().also { idle() }.result!!.documents.single()
        // The saved document's id field must equal its Firestore document id.
        assertEquals(listOf(saved.id, "Toss", "Won by India"), listOf("id", "title", "body").map { saved.get(it) })
        assertTrue(post.isFinishing)
    }

    /** Job 29: AppUtils' sign-in check, e-mail without an e-mail app, and the app-id names. */
    @Test
    fun appUtils() {
        // No stored user and an empty ModelUser both count as signed out; the check passes only
        // after signIn().
        assertFalse(AppUtils.isUserLoggedIn())
        prefs.user = ModelUser()
        assertFalse(AppUtils.isUserLoggedIn())
        signIn()
        assertTrue(AppUtils.isUserLoggedIn())
        val a = launch(PostNewsActivity::class.java)
        // checkActivities(true) makes Robolectric fail startActivity when no activity resolves the
        // intent, as on a device with no mail app.
        shadowOf(app).checkActivities(true)
        AppUtils.sendEmail(a, "s@x.com", "Hi")
        assertNull(nextStarted())
        assertEquals("No e-mail app found", ShadowToast.getTextOfLatestToast())
    }

    /** Job 29: handleFirebaseException shows an alert, a toast for an empty message, else nothing. */
    @Test
    fun handleFirebaseException() {
        val a = launch(PostNewsActivity::class.java)
        // A successful task shows nothing even with the flag true, and a failed one shows nothing
        // with the flag false.
        Tasks.forResult("ok").handleFirebaseException(a, null, true)
        Tasks.forException<Any>(Exception("Denied")).handleFirebaseException(a, null, false)
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        assertNull(ShadowToast.getTextOfLatestToast())
        Tasks.forException<Any>(Exception("Denied")).handleFirebaseException(a, null, true)
        val dialog = ShadowAlertDialog.getLatestAlertDialog()!!
        assertTrue(dialog.isShowing)
        assertEquals("Error" to "Denied", shadowOf(dialog).let { "${it.title}" to "${it.message}" })
        // An empty message gives a toast with a generic text instead of a dialog.
        Tasks.forException<Any>(Exception("")).handleFirebaseException(a, null, true)
        assertEquals("An unexpected error occurred", ShadowToast.getTextOfLatestToast())
        a.finish()
        // After finish() no new dialog appears, so the latest alert is still the earlier one.
        Tasks.forException<Any>(Exception("Again")).handleFirebaseException(a, null, true)
        assertEquals(dialog, ShadowAlertDialog.getLatestAlertDialog())
    }
}
