/*
 * Robolectric tests drive a match's detail screen, its screenshots and contest tabs, and the
 * screenshot and contest forms, checking both what the screens show and what is stored under the
 * cricket/m1 collections. match() writes the sign-in and default settings before it launches the
 * detail screen, so they are in place when the screen is created. The photo and contest helpers
 * seed documents, and docs reads a collection back once queued work has run. Each click idles the
 * main looper, so assertions see finished work. A form opens from the intent that the previous
 * screen started, so the extras passed between screens are tested too.
 */
package com.zentania.dt11.app

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.firebase.firestore.DocumentSnapshot
import com.theartofdev.edmodo.cropper.CropImage
import com.theartofdev.edmodo.cropper.CropImageActivity
import com.zentania.dt11.app.activities.MatchDetailActivity
import com.zentania.dt11.app.activities.PostContestActivity
import com.zentania.dt11.app.activities.PostScreenshotActivity
import com.zentania.dt11.app.fragments.ContestCodeFragment
import com.zentania.dt11.app.fragments.ScreenshotsFragment
import com.zentania.dt11.app.models.ModelContest
import com.zentania.dt11.app.models.ModelGame
import com.zentania.dt11.app.models.ModelPhoto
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
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.io.IOException
import java.io.InputStream

/** Jobs 17-22: a match's screenshots and contest codes. */
@RunWith(RobolectricTestRunner::class)
class ScreenshotsContestTest {
    /**
     * The id m1 and the type cricket make up the document path that docs, photo and contest build.
     * The same object goes to the detail screen as its PUT_EXTRA_BUNDLE extra.
     */
    private val game = ModelGame().apply { id = "m1"; gameType = "cricket"; gameName = "A vs B" }
    /**
     * This equals the uid that signIn() stores for its default email, because it builds uid as
     * "uid-" plus the email, so contests seeded with this owner belong to the signed-in user.
     */
    private val uid = "uid-user@example.com"

    private fun match(admin: Boolean = false): MatchDetailActivity {
        signIn(admin = admin)
        settings()
        return launch(MatchDetailActivity::class.java, Intent().putExtra("PUT_EXTRA_BUNDLE", game))
    }

    /**
     * Takes the first attached fragment of type F. This throws if no such fragment exists, and
     * requireView throws if its view has not been created yet.
     */
    private inline fun <reified F : Fragment> MatchDetailActivity.tab(): View =
        supportFragmentManager.fragments.filterIsInstance<F>().first().requireView()

    /**
     * The view type comes from the call site, so a wrong type fails with a cast error only where
     * the result is used.
     */
    private fun <T : View> Activity.v(id: Int): T = findViewById(id)

    /**
     * Idling after the click lets handlers that post work, such as dialogs and queries, finish
     * before the test asserts.
     */
    private fun click(view: View) = view.performClick().also { idle() }

    /**
     * Task.result throws if the query has not completed or has failed, so the idle before it is
     * needed.
     */
    private fun docs(name: String): List<DocumentSnapshot> =
        db.collection("cricket/m1/$name").get().also { idle() }.result!!.documents

    /**
     * Copies of one screenshot posted to several apps share a screenshotId, which is why shot is
     * separate from the document id. time orders the list.
     */
    private fun photo(id: String, pkg: String, title: String, time: Long = 0, shot: String? = null) =
        db.collection("cricket/m1/screenshots").document(id).set(ModelPhoto().also {
            it.id = id; it.packageName = pkg; it.title = title; it.timeStamp = time; it.screenshotId = shot
        })

    /**
     * Fee, prize, size and winners are fixed, so only the owner, app name and code differ between
     * seeded contests.
     */
    private fun contest(id: String, owner: String, name: String, code: String) =
        db.collection("cricket/m1/contests").document(id).set(ModelContest().also {
            it.id = id; it.userId = owner; it.appName = name; it.contestCode = code; it.gameType = "cricket"
            it.matchId = "m1"; it.entryFee = 0; it.winAmount = 100; it.contestSize = 5; it.totalWinners = 2
        })

    /**
     * The 40×30 size is what the post test later expects back as the saved width and height.
     */
    private fun png(name: String): File = File(app.externalCacheDir, name).also { f ->
        f.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /**
     * Every child of llCheckbox must be a CheckBox tagged with a package name. Boxes whose tag is
     * not in apps are unchecked, so the call sets the full selection.
     */
    private fun keepApps(post: Activity, vararg apps: String) {
        val boxes = post.v<LinearLayout>(R.id.llCheckbox)
        for (i in 0 until boxes.childCount) (boxes.getChildAt(i) as CheckBox).run { isChecked = tag in apps }
    }

    /**
     * A toast with no view, or with a view that is not a TextView, falls back to the text
     * Robolectric recorded.
     */
    private fun toast() = ShadowToast.getLatestToast().view.let { if (it is TextView) it.text else ShadowToast.getTextOfLatestToast() }

    /** Job 17: admins see every app's screenshots by app, others this app's newest first; refresh; empty state. */
    @Test
    fun screenshotListByRoleRefreshAndEmptyState() {
        // There are two shots in this app's package at times 1 and 2, and one in another package
        // at time 3.
        photo("a", "in.dt11", "Old", 1); photo("b", "in.dt11", "New", 2); photo("c", "com.md11.app", "Other", 3)
        // The admin list groups by package: the other package comes first, then this app's shots
        // oldest first, then the Post button's label.
        assertEquals(listOf("Other", "Old", "New", "Post"), texts(match(admin = true).tab<ScreenshotsFragment>()))
        val tab = match().tab<ScreenshotsFragment>()
        // A user who is not an admin sees only this app's shots, newest first, and no Post button.
        assertEquals(listOf("New", "Old"), texts(tab))
        docs("screenshots").forEach { it.reference.delete() }
        // SwipeRefreshLayout has no public way to fire its listener, so reflection reads the
        // private mListener field and calls onRefresh as a pull would.
        val srl = tab.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(srl)
            as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        idle()
        // With no documents left, the only text is the empty message. There is still no Post
        // button, because this user is not an admin.
        assertEquals(listOf("No screenshots yet"), texts(tab))
    }

    /** Job 18: an admin deletes a screenshot only after confirming. */
    @Test
    fun adminDeletesScreenshotAfterConfirming() {
        photo("a", "in.dt11", "Shot", 1)
        val tab = match(admin = true).tab<ScreenshotsFragment>()
        click(tab.findViewById(R.id.ivDelete))
        // Cancelling must leave the document in place.
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE))
        assertEquals(1, docs("screenshots").size)
        click(tab.findViewById(R.id.ivDelete))
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE))
        assertTrue(docs("screenshots").isEmpty())
        assertEquals("Deleted successfully", ShadowToast.getTextOfLatestToast())
        // Once the list is empty, the Post label comes before the empty message, not after the
        // items.
        assertEquals(listOf("Post", "No screenshots yet"), texts(tab))
        // Leaving the screen before the delete completes still deletes, without a crash.
        photo("b", "in.dt11", "Shot", 2)
        // The activity is built through a controller rather than launch(), so the test can pause,
        // stop and destroy it afterwards.
        val c = Robolectric.buildActivity(MatchDetailActivity::class.java, Intent(app, MatchDetailActivity::class.java).putExtra("PUT_EXTRA_BUNDLE", game)).setup()
        idle()
        click(c.get().tab<ScreenshotsFragment>().findViewById(R.id.ivDelete))
        // There is no idle here, so the delete is still pending when the activity is destroyed.
        // The idle after destroy lets it finish.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        c.pause().stop().destroy()
        idle()
        assertTrue(docs("screenshots").isEmpty())
    }

    /** Job 19: pick (permissions, crop), compress, upload and one record per checked app. */
    @Test
    fun adminPostsPickedScreenshotToCheckedApps() {
        val md = match(admin = true)
        click(md.tab<ScreenshotsFragment>().findViewById(R.id.btnPost))
        val post = launch(PostScreenshotActivity::class.java, nextStarted()!!)
        // Permissions are granted first so that the pick button goes straight to the crop screen.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        click(post.v(R.id.btnPickImage))
        val crop = shadowOf(post).nextStartedActivityForResult
        assertEquals(CropImageActivity::class.java.name, crop.intent.component!!.className)
        // This returns RESULT_OK with a crop result pointing at a 40×30 PNG, as the crop activity
        // would.
        shadowOf(post).receiveResult(crop.intent, Activity.RESULT_OK, Intent().putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT,
            CropImage.ActivityResult(Uri.fromFile(png("shot.png")), null)))
        idle()
        post.v<EditText>(R.id.etTitle).setText("Team 1")
        keepApps(post, "in.dt11", "com.md11.app")
        click(post.v(R.id.btnPost))
        val saved = docs("screenshots").map { it.toObject(ModelPhoto::class.java)!! }
        assertEquals(setOf("in.dt11", "com.md11.app"), saved.map { it.packageName }.toSet())
        // Every record shares one screenshotId and one imageUrl, so a single upload serves all the
        // checked apps.
        assertEquals(1, saved.map { it.screenshotId to it.imageUrl }.distinct().size)
        assertEquals(listOf("Team 1", 40, 30), saved[0].run { listOf(title, width, height) })
        // The uploaded bytes must exist as a file under the app's files folder, at the path of the
        // stored URL.
        assertTrue(File(app.filesDir, "firebase_storage_stub" + Uri.parse(saved[0].imageUrl).path).isFile)
        assertEquals("Posted successfully", toast())
        assertTrue(post.isFinishing)
        // An admin sees each app's copy, so the title appears twice, followed by Post.
        assertEquals(listOf("Team 1", "Team 1", "Post"), texts(md.tab<ScreenshotsFragment>()))
        // A share from another app names no match: the admin picks one; a user who is not an admin cannot post.
        db.document("cricket/m1").set(game); db.document("kabaddi/k1").set(ModelGame().apply { gameName = "C vs D" })
        val share = Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(png("shared.png")))
        // launch() calls setClass on the intent it is given, so a copy keeps share unchanged for
        // the second launch below.
        val shared = launch(PostScreenshotActivity::class.java, Intent(share))
        val pick = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(listOf("A vs B", "C vs D"), (0 until pick.listView.count).map { pick.listView.adapter.getItem(it).toString() })
        // Position 1 is the kabaddi match, which is why the record is read from kabaddi/k1.
        pick.listView.performItemClick(null, 1, 1)
        keepApps(shared, "in.dt11")
        click(shared.v(R.id.btnPost))
        val k1 = db.collection("kabaddi/k1/screenshots").get().also { idle() }.result!!.toObjects(ModelPhoto::class.java)
        assertEquals(listOf("in.dt11"), k1.map { it.packageName })
        assertTrue(File(app.filesDir, "firebase_storage_stub" + Uri.parse(k1[0].imageUrl).path).isFile)
        // Calling signIn() with no arguments stores a user who is not an admin.
        signIn()
        val refused = launch(PostScreenshotActivity::class.java, Intent(share))
        assertTrue(refused.isFinishing)
        assertEquals("Only admins can post screenshots", toast())
    }

    /** Rule: shared images upload one after another; a failed upload moves on; "Posted n out of m". */
    @Test
    fun sharedImagesChainPastFailedUpload() {
        signIn(admin = true)
        val uris = (1..3).map { Uri.parse("content://gallery/images/$it.png") }
        val image = png("shared.png")
        uris.forEach { shadowOf(app.contentResolver).registerInputStreamSupplier(it) { image.inputStream() } }
        // The PUT_EXTRA_GAME extra names the match, so no picker appears.
        val post = launch(PostScreenshotActivity::class.java, Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/png")
            .putParcelableArrayListExtra(Intent.EXTRA_STREAM, ArrayList(uris)).putExtra("PUT_EXTRA_GAME", game))
        var uploads = 0
        // Reading from this stream fails at once, which makes one upload fail.
        val broken = object : InputStream() { override fun read(): Int = throw IOException("upload failed") }
        // For each file name in the cache folder, the test registers the same name under images/.
        // Each read of an upload's file bumps uploads, and the second read gets the failing
        // stream.
        app.cacheDir.listFiles()!!.filter { it.isFile }.forEach {
            shadowOf(app.contentResolver).registerInputStreamSupplier(Uri.fromFile(File(app.cacheDir, "images/" + it.name))) {
                if (++uploads == 2) broken else null
            }
        }
        keepApps(post, "in.dt11")
        click(post.v(R.id.btnPost))
        // Three reads means the chain went on past the failed second upload.
        assertEquals(3, uploads)
        // Each toast reports the position of the upload, not a running count of successes.
        // Positions 1 and 3 succeed and show toasts; 2 fails and shows none.
        assertTrue(ShadowToast.showedToast("Posted 1 out of 3") && ShadowToast.showedToast("Posted 3 out of 3"))
        assertFalse(ShadowToast.showedToast("Posted 2 out of 3"))
        // Only the two successful uploads are saved.
        assertEquals(2, docs("screenshots").size)
        assertTrue(post.isFinishing)
    }

    /** Job 20: an admin edits a screenshot's title in the checked apps only. */
    @Test
    fun adminEditsScreenshotTitleAcrossCheckedApps() {
        // All three copies share s1, each in a different package.
        photo("a", "in.dt11", "Old", shot = "s1"); photo("b", "com.md11.app", "Old", shot = "s1")
        photo("c", "com.win11.app", "Old", shot = "s1")
        val md = match(admin = true)
        click(md.tab<ScreenshotsFragment>().findViewById(R.id.ivEdit))
        val post = launch(PostScreenshotActivity::class.java, nextStarted()!!)
        val title = post.v<EditText>(R.id.etTitle)
        assertEquals("Old", title.text.toString())
        title.setText("Final")
        keepApps(post, "in.dt11", "com.md11.app")
        click(post.v(R.id.btnPost))
        // Document order is by id (a, b, c), so the unchecked third package keeps its old title.
        assertEquals(listOf("Final", "Final", "Old"), docs("screenshots").map { it.get("title") })
        assertTrue(post.isFinishing)
        // The list is grouped by package as in the first test, which puts the unchecked copy
        // between the two edited ones.
        assertEquals(listOf("Final", "Old", "Final", "Post"), texts(md.tab<ScreenshotsFragment>()))
    }

    /** Job 21: the match's contests; add opens the form with the game; only one's own contest opens to edit. */
    @Test
    fun contestListAddsAndEditsOwnContest() {
        contest("c1", uid, "Dream", "AB12"); contest("c2", "other", "Mpl", "ZZ99")
        val md = match()
        val tab = md.tab<ContestCodeFragment>()
        // Each row reads app name, a colon, then the code, and the Add button's label comes last.
        assertEquals(listOf("Dream: AB12", "Mpl: ZZ99", "Add contest"), texts(tab))
        click(tab.findViewById(R.id.btnAdd))
        assertEquals("m1", (nextStarted()!!.getSerializableExtra("PUT_EXTRA_GAME") as ModelGame).id)
        val list = tab.findViewById<ListView>(R.id.listView)
        // Position 1 is another user's contest, so clicking it must start nothing.
        list.performItemClick(null, 1, 0)
        assertNull(nextStarted())
        list.performItemClick(null, 0, 0)
        val edit = launch(PostContestActivity::class.java, nextStarted()!!)
        edit.v<EditText>(R.id.etContestCode).setText("AB13")
        click(edit.v(R.id.btnSubmit))
        // The edit updates the same document and keeps its owner, and the other contest is
        // unchanged.
        assertEquals(listOf("AB13" to uid, "ZZ99" to "other"), docs("contests").map { it.get("contestCode") to it.get("userId") })
        assertTrue(edit.isFinishing)
        assertEquals(listOf("Dream: AB13", "Mpl: ZZ99", "Add contest"), texts(tab))
    }

    /** Job 22 and its rule: each field is checked in order (empty, zero, bad join link), then the contest is saved. */
    @Test
    fun postContestChecksFieldsInOrderThenSaves() {
        val md = match()
        click(md.tab<ContestCodeFragment>().findViewById(R.id.btnAdd))
        val post = launch(PostContestActivity::class.java, nextStarted()!!)
        // Each step pairs an optional field and text to enter with the field expected to fail
        // next, where null means the save succeeds. Entry fee accepts 0, but winning amount,
        // contest size and total winners reject 0. An invalid join link is skipped until total
        // winners passes, which shows the fields are checked in order.
        val steps = listOf(
            null to R.id.etAppName, (R.id.etAppName to "Dream") to R.id.etContestCode,
            (R.id.etContestCode to "AB12") to R.id.etEntryFee, (R.id.etEntryFee to "0") to R.id.etWinningAmount,
            (R.id.etWinningAmount to "0") to R.id.etWinningAmount, (R.id.etWinningAmount to "500") to R.id.etContestSize,
            (R.id.etContestSize to "0") to R.id.etContestSize, (R.id.etContestSize to "10") to R.id.etTotalWinners,
            (R.id.etJoinLink to "not a link") to R.id.etTotalWinners, (R.id.etTotalWinners to "0") to R.id.etTotalWinners,
            (R.id.etTotalWinners to "3") to R.id.etJoinLink, (R.id.etJoinLink to "https://dream11.com/j/AB12") to null)
        for ((input, failing) in steps) {
            input?.let { (id, text) -> post.v<EditText>(id).setText(text) }
            click(post.v(R.id.btnSubmit))
            if (failing == null) break
            assertTrue(post.v<EditText>(failing).isFocused)
            // The first three fields fail with focus only, and the later fields also set the error
            // text.
            val error = if (failing in listOf(R.id.etAppName, R.id.etContestCode, R.id.etEntryFee)) null else "Invalid entry"
            assertEquals(error, post.v<EditText>(failing).error?.toString())
            assertTrue(docs("contests").isEmpty())
        }
        val doc = docs("contests").single()
        // The saved id must equal the document's own id, and the owner must be the signed-in uid.
        assertEquals(listOf("Dream", "AB12", 0, 500, 10, 3, uid, doc.id), doc.toObject(ModelContest::class.java)!!
            .run { listOf(appName, contestCode, entryFee, winAmount, contestSize, totalWinners, userId, id) })
        assertEquals("Contest posted", ShadowToast.getTextOfLatestToast())
        assertTrue(post.isFinishing)
        assertEquals(listOf("Dream: AB12", "Add contest"), texts(md.tab<ContestCodeFragment>()))
    }
}
