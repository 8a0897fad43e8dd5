/*
 * Tests the match detail screen against a Firestore document written by open(), which stores the
 * same ModelGame it passes as the PUT_EXTRA_BUNDLE extra, so screen and database both start at
 * claps = 3. Helpers sign a user in, read the stored clap count back, walk the view tree to find
 * fields by hint, and set the ad configuration. Because open() rewrites cricket/m1 on every call,
 * each later open() resets the stored claps to 3, and the clap-rule test relies on that. Ad tests
 * advance the main looper two seconds so delayed ad work runs before the per-match counter is
 * read.
 */
package com.zentania.dt11.app

import android.app.DatePickerDialog
import android.content.DialogInterface.BUTTON_POSITIVE
import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.google.android.gms.ads.AdView
import com.google.firebase.auth.FirebaseAuth
import com.zentania.dt11.app.activities.LoginActivityNew
import com.zentania.dt11.app.activities.MatchDetailActivity
import com.zentania.dt11.app.activities.PostMatchActivity
import com.zentania.dt11.app.firebase.FireStorage
import com.zentania.dt11.app.models.ModelGame
import com.zentania.dt11.defaultClasses.dialogs.UpdateDialog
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date

/** Jobs 11–16: a match's detail screen, its claps, sharing, delete, edit and ads. */
@RunWith(RobolectricTestRunner::class)
class MatchTest {
    private fun open(): ActivityController<MatchDetailActivity> {
        val g = ModelGame().apply {
            id = "m1"; gameType = "cricket"; gameName = "India vs Pakistan"; status = "Live"; claps = 3
            team1.name = "India"; team2.name = "Pakistan"
        }
        db.document("cricket/m1").set(g)
        idle()
        val intent = Intent(app, MatchDetailActivity::class.java).putExtra("PUT_EXTRA_BUNDLE", g)
        // setup() takes the activity through create, start and resume; the trailing idle() runs
        // the work it queued while starting.
        return Robolectric.buildActivity(MatchDetailActivity::class.java, intent).setup().also { idle() }
    }

    /**
     * The account is created in Firebase Auth first so currentUser is non-null, then the stored
     * user gets that uid; the clap tests later change the uid to test a mismatch.
     */
    private fun authUser(admin: Boolean = false) {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("user@example.com", "secret1")
        idle()
        prefs.user = signIn(admin = admin).apply { uid = FirebaseAuth.getInstance().currentUser!!.uid }
    }

    /**
     * Reads cricket/m1 back and returns its claps; the !! fails the test if the document is
     * missing.
     */
    private fun storedClaps() = db.document("cricket/m1").get().also { idle() }.result.toObject(ModelGame::class.java)!!.claps

    private fun MatchDetailActivity.clap() = binding.clapBtn.performClick()

    private fun MatchDetailActivity.claps() = binding.tvClapCount.text.toString()

    /**
     * Flattens the view tree depth first, each parent before its children, so list order follows
     * layout order; editsMatch relies on that order for its EditText list.
     */
    private fun views(v: View): List<View> =
        listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()

    /**
     * Returns the first view, in that order, whose hint equals the given string; first throws if
     * none matches.
     */
    private fun byHint(a: PostMatchActivity, hint: Int) =
        views(a.window.decorView).first { it is TextView && it.hint == a.getString(hint) }

    /**
     * Each ad slot gets a provider value and a unit id under the key the screen reads; showCount
     * caps the full-page showings for one match, counted in prefs under the match id.
     */
    private fun adSettings(showCount: Int) = settings {
        ads_provider!!["detail_bottom"] = 1; ad_unit_ids!!["admob_detail_bottom"] = "bottom"
        ads_provider!!["detail_full_page"] = 2; ad_unit_ids!!["fb_detail_full_page"] = "full"
        detail_full_page_ad_show_count = showCount
    }

    /**
     * Runs main-looper tasks due within the next two seconds, so work the screen posts with a
     * delay runs before the assertions.
     */
    private fun advance() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

    /** Job 11: the title and the three tabs show, the preview shows the game; no game extra closes the screen. */
    @Test
    fun showsMatch() {
        val a = open().get()
        assertEquals("India vs Pakistan", a.binding.tvTitle.text.toString())
        val tabs = a.binding.tabLayout
        assertEquals(listOf("Preview", "Screenshots", "Contest code"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        assertTrue(shows(a).contains("Live"))
        assertTrue(launch(MatchDetailActivity::class.java).isFinishing)
    }

    /** Job 12: a signed-in user's taps raise the count on screen; pausing adds them to the match document. */
    @Test
    fun clapsAreSentOnPause() {
        authUser()
        val c = open()
        c.get().clap()
        c.get().clap()
        // 3 stored claps plus two taps gives 5 on screen; nothing is written yet, and the pause
        // below must write it.
        assertEquals("5", c.get().claps())
        c.pause()
        idle()
        assertEquals(5, storedClaps())
    }

    /** Clap rules: signed out → ask-login dialog, no clap; a second pause adds nothing; another stored user writes nothing. */
    @Test
    fun clapRules() {
        val out = open()
        out.get().clap()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog is UpdateDialog && dialog.isShowing)
        // The count stays at 3: a signed-out tap only shows the dialog, whose OK button leads to
        // the login screen.
        assertEquals("3", out.get().claps())
        dialog.findViewById<View>(R.id.btnOk).performClick()
        assertEquals(LoginActivityNew::class.java.name, nextStarted()!!.component!!.className)
        out.pause()
        idle()
        assertEquals(3, storedClaps())

        authUser()
        val c = open()
        c.get().clap()
        // One tap takes 3 to 4; the second pause, after resume, must not add the same clap again,
        // so storage ends at 4, not 5.
        c.pause().resume().pause()
        idle()
        assertEquals(4, storedClaps())

        // open() below resets the stored count to 3, so a stored 3 after the tap and pause shows
        // that nothing was written for a user whose uid differs from the signed-in account.
        prefs.user = prefs.user.apply { uid = "someone-else" }
        val other = open()
        other.get().clap()
        other.pause()
        idle()
        assertEquals(3, storedClaps())
    }

    /** Job 13: all apps through the chooser, Facebook and Lite to their package, WhatsApp (not installed) to its store page. */
    @Test
    fun sharesMatch() {
        // Only the two Facebook packages are installed; WhatsApp is left out so its button takes
        // the store-page path.
        for (p in listOf("com.facebook.katana", "com.facebook.lite"))
            shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = p })
        val a = open().get()
        val text = "India vs Pakistan\nSee the full team analysis in the app.\nhttps://play.google.com/store/apps/details?id=in.dt11"
        a.findViewById<View>(R.id.ivShare).performClick()
        val all = nextStarted()!!
        assertEquals(Intent.ACTION_CHOOSER, all.action)
        val sent = all.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(text to "Update from DT11", sent.getStringExtra(Intent.EXTRA_TEXT) to sent.getStringExtra(Intent.EXTRA_SUBJECT))
        val actions = a.binding.layoutActions
        // Each direct button targets its app by package name and carries the same text as the
        // chooser.
        for ((button, p) in listOf(actions.btnFacebook to "com.facebook.katana", actions.btnFacebookLite to "com.facebook.lite")) {
            button.performClick()
            val sent = nextStarted()!!
            assertEquals(p, sent.`package`)
            assertEquals(text, sent.getStringExtra(Intent.EXTRA_TEXT))
        }
        actions.btnWhatsapp.performClick()
        assertEquals("https://play.google.com/store/apps/details?id=com.whatsapp", nextStarted()!!.dataString)
    }

    /** Job 14: an admin's confirmed delete removes the contests, screenshot documents and files, then the match. */
    @Test
    fun deletesMatch() {
        authUser(admin = true)
        // A real upload gives a download URL the screenshot document can point at; after the
        // delete that URL must no longer resolve, which shows the stored file was removed as well.
        val file = File(app.filesDir, "shot.png").apply { writeText("png") }
        val ref = FireStorage.get().screenshotsReference.child("screenshots/a.png")
        ref.putFile(Uri.fromFile(file))
        idle()
        val url = ref.downloadUrl.also { idle() }.result.toString()
        val a = open().get()
        db.document("cricket/m1/contests/c1").set(mapOf("code" to "X"))
        db.document("cricket/m1/screenshots/s1").set(mapOf("imageUrl" to url))
        idle()
        a.binding.layoutActions.btnDelete.performClick()
        // Nothing is removed until the confirmation dialog's positive button is pressed.
        ShadowAlertDialog.getLatestAlertDialog().getButton(BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(a.isFinishing)
        // Subcollection documents are checked along with the match, because deleting a Firestore
        // document does not remove its subcollections.
        for (path in listOf("cricket/m1/contests/c1", "cricket/m1/screenshots/s1", "cricket/m1"))
            assertFalse(db.document(path).get().also { idle() }.result.exists())
        assertFalse(ref.downloadUrl.also { idle() }.isSuccessful)
    }

    /** Job 15: the edit button opens PostMatchActivity; teams, images, status, date, details, copy and post reach Firestore. */
    @Test
    fun editsMatch() {
        authUser(admin = true)
        val detail = open().get()
        detail.binding.layoutActions.btnPostMatch.performClick()
        assertTrue(detail.isFinishing)
        val p = launch(PostMatchActivity::class.java, nextStarted()!!)
        val fields = views(p.window.decorView).filterIsInstance<EditText>()
        // Relies on the EditText order in the layout: team 1 name, team 1 image, team 2 name, team
        // 2 image, then status.
        listOf("Aus", "http://img/a.png", "Eng", "http://img/b.png", "Finished").forEachIndexed { i, t -> fields[i].setText(t) }
        (fields[1].parent.parent as ViewGroup).getChildAt(0).performClick()
        assertTrue(fields[1].isFocused)
        byHint(p, R.string.date).performClick()
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply { updateDate(2024, 0, 15) }.getButton(BUTTON_POSITIVE).performClick()
        // The details and the MD11 text are each typed into a text-entry dialog opened from the
        // field with that hint.
        for ((hint, text) in listOf(R.string.details to "<b>Pitch</b> report", R.string.app_name_md11 to "MD11 tips")) {
            byHint(p, hint).performClick()
            val d = ShadowDialog.getLatestDialog() as AlertDialog
            views(d.window!!.decorView).filterIsInstance<EditText>().first().setText(text)
            d.getButton(BUTTON_POSITIVE).performClick()
        }
        idle()
        // The field shows the details rendered, so the bold tags are gone, while the stored
        // details keep the raw HTML.
        assertEquals("Pitch report", (byHint(p, R.string.details) as TextView).text.toString())
        p.findViewById<View>(R.id.btnCopy).performClick()
        p.findViewById<CheckBox>(R.id.cbCopyMd11).performClick()
        views(p.window.decorView).first { it is TextView && it.text == p.getString(R.string.copy_details) }.performClick()
        // Posting goes through the options menu item; the screen closes after the write.
        shadowOf(p).clickMenuItem(R.id.action_post)
        idle()
        assertTrue(p.isFinishing)
        val g = db.document("cricket/m1").get().also { idle() }.result.toObject(ModelGame::class.java)!!
        assertEquals(listOf("Aus vs Eng", "Aus", "http://img/a.png", "Eng", "http://img/b.png", "Finished"),
            listOf(g.gameName, g.team1.name, g.team1.image, g.team2.name, g.team2.image, g.status))
        assertEquals("2024-01-15", SimpleDateFormat("yyyy-MM-dd").format(Date(g.date)))
        // After the copy step the Teams11 and Super Goal details hold the main details text, MD11
        // keeps its own text and the experts field stays null.
        assertEquals(listOf("<b>Pitch</b> report", "MD11 tips", "<b>Pitch</b> report", "<b>Pitch</b> report"),
            listOf(g.details, g.detailsMd11, g.detailsTeams11, g.detailsSuperGoal))
        assertNull(g.detailsExperts)
    }

    /** Job 16: the configured banner fills adContainer, and the full-page ad after the sixth visit is counted for the match. */
    @Test
    fun showsMatchAds() {
        adSettings(1)
        // With the visit count at 5, this open is expected to reach the full-page threshold and
        // count one showing for m1.
        prefs.putInt("USER_VISIT_COUNT", 5)
        val a = open().get()
        advance()
        assertTrue(a.binding.adContainer.getChildAt(0) is AdView)
        assertEquals(1, prefs.getInt("m1"))
    }

    /** Full-page ad rules: no ad up to 5 visits, none once the match's count is reached, counted only on completion. */
    @Test
    fun fullPageAdRules() {
        // Trace: at visit count 4 the first open shows no full-page ad, the second shows one and
        // counts m1 as 1, the third stays at 1 because the show count of 1 is reached; with the
        // show count raised to 2, finishing before advance() leaves m1 at 1, since that ad never
        // completes.
        adSettings(1)
        prefs.putInt("USER_VISIT_COUNT", 4)
        open()
        advance()
        assertEquals(0, prefs.getInt("m1"))
        open()
        advance()
        assertEquals(1, prefs.getInt("m1"))
        open()
        advance()
        assertEquals(1, prefs.getInt("m1"))
        adSettings(2)
        open().get().finish()
        advance()
        assertEquals(1, prefs.getInt("m1"))
    }
}
