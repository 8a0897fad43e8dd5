/*
 * Shows one match passed in through the intent extra "PUT_EXTRA_BUNDLE". It offers tabs for
 * preview, screenshots and contest codes, a clap button, sharing, deleting the match and moving on
 * to the post-match screen. Claps build up locally in the binding and are sent to Firestore as one
 * atomic increment when the activity pauses. Deleting runs as a chain: contest-code and screenshot
 * documents are gathered into one write batch, screenshot files are deleted from storage, and the
 * match document is deleted only after all of those tasks finish. Ads are started from a runnable
 * posted shortly after creation, and any pending runnables are removed in onDestroy.
 */
package com.zentania.dt11.app.activities

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.ImageView
import androidx.databinding.DataBindingUtil
import com.zentania.dt11.databinding.ActivityMatchDetailBinding
import com.zentania.dt11.defaultClasses.adapters.TabPagerAdapter
import com.zentania.dt11.defaultClasses.activities.BaseActivity
import com.zentania.dt11.defaultClasses.listeners.ItemClickListener
import com.zentania.dt11.defaultClasses.dialogs.UpdateDialog
import com.zentania.dt11.defaultClasses.utils.AnalyticsLogger
import com.zentania.dt11.defaultClasses.utils.ContestSerializer
import com.zentania.dt11.defaultClasses.utils.PrefSetup
import com.zentania.dt11.defaultClasses.utils.ShareHelper
import com.google.android.gms.ads.AdSize
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.WriteBatch
import com.zentania.dt11.app.App
import com.zentania.dt11.app.ads.AdPlacement
import com.zentania.dt11.app.ads.AdsManager
import com.zentania.dt11.app.ads.InterstitialAds
import com.zentania.dt11.app.firebase.FireStorage
import com.zentania.dt11.app.firebase.FirestoreUrls
import com.zentania.dt11.app.fragments.ContestCodeFragment
import com.zentania.dt11.app.fragments.PreviewFragment
import com.zentania.dt11.app.fragments.ScreenshotsFragment
import com.zentania.dt11.app.models.ModelGame
import com.zentania.dt11.app.utils.AppUtils
import com.varunest.sparkbutton.SparkEventListener
import `in`.dt11.R
import java.net.URL

class MatchDetailActivity : BaseActivity() {
    private val tag = MatchDetailActivity::class.java.simpleName
    lateinit var binding: ActivityMatchDetailBinding
    private var matchReference: DocumentReference? = null
    private var adBanner: AdsManager? = null
    private var interstitialAd: InterstitialAds? = null
    private var askLoginDialog: UpdateDialog? = null
    /**
     * Created with no looper argument, so it posts to the looper of the thread that builds the
     * activity, which is the main thread here.
     */
    private val handler = Handler()
    /**
     * Runs showInterstitialAd once, delayMillis (300 ms) after onCreate; onDestroy removes it if
     * it has not run yet.
     */
    private val adRunnable = Runnable { showInterstitialAd() }
    private val delayMillis: Long = 300L
    /**
     * Kept in a field so onDestroy can cancel a full-page ad that is still waiting for its random
     * delay.
     */
    private var interstitialRunnable: Runnable? = null
    private val mainHandler = Handler(Looper.getMainLooper())

    fun getTag(): String {
        return tag
    }

    fun scheduleAdRefresh() {
        handler.postDelayed(adRunnable, delayMillis)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_match_detail)

        // Without the extra there is no match to show, so the activity closes before the cast
        // below can fail on null.
        if (!intent.hasExtra("PUT_EXTRA_BUNDLE")) {
            finish()
            return
        }
        val matchObj = intent.getSerializableExtra("PUT_EXTRA_BUNDLE") as ModelGame
        binding.setGame(matchObj)
        binding.setActivity(this)
        binding.setTitle(matchObj.gameName)

        // setupTabs, setupClapButton and initMatchReference all read binding.game, so they must
        // run after setGame.
        setupTabs()

        // Counts every opening of a match detail screen; showInterstitialAd needs this global
        // count above 5.
        incrementVisitCount()

        setupClapButton()

        initMatchReference()

        findViewById<View>(R.id.ivShare).setOnClickListener { shareToAll() }

        binding.layoutActions.btnDelete.setOnClickListener { confirmDelete() }

        binding.layoutActions.btnPostMatch.setOnClickListener { openPostMatch() }

        scheduleAdRefresh()

    }

    /**
     * Removing both callbacks stops delayed ad code from touching a binding whose activity has
     * been destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        adBanner?.destroy()
        interstitialAd?.destroy()

        handler.removeCallbacks(adRunnable)

        this.interstitialRunnable?.let {
            mainHandler.removeCallbacks(it)
        }

    }

    override fun onPause() {
        super.onPause()

        // save clap to firebase
        syncClapsOnPause()

        // The flag lives in the companion object, so it is shared by every instance and reflects
        // whichever one paused or resumed last.
        Shared.isResumed = false
    }

    override fun onResume() {
        super.onResume()
        Shared.isResumed = true
    }

    companion object Shared {
        private var isResumed = false

        fun isActivityResumed(): Boolean {
            return isResumed
        }
    }

    private fun setupClapButton() {
        binding.clapBtn.setEventListener(object : SparkEventListener {

            override fun onEventAnimationStart(v: ImageView, buttonState: Boolean) {}

            override fun onEvent(v: ImageView, buttonState: Boolean) {
                // The checked state is cleared on each event, so the button never stays toggled
                // and every tap counts as one more clap.
                binding.clapBtn.isChecked = false
                onClapClicked()
            }

            override fun onEventAnimationEnd(v: ImageView, buttonState: Boolean) {

            }

        })
    }

    private fun syncClapsOnPause() {
        // Nothing is written for a session without claps, without a signed-in user, or when
        // the signed-in user is not the stored user.
        if (binding.clapCount == 0 || firebaseUser == null || !isCurrentUser(firebaseUser!!.uid)) {
            return
        }

        // FieldValue.increment adds on the server, so claps from other users are not overwritten;
        // for example, three taps in this session add 3 to whatever total is stored. If
        // matchReference is null no write happens, but the local count is still cleared.
        matchReference?.update("claps", FieldValue.increment(binding.clapCount.toLong()))
        // Clearing the pending count stops a later pause from sending the same claps again.
        binding.clapCount = 0

        // Copies the new total into the app-wide cached list, matched by game id, so other screens
        // show it without reloading.
        val matchMap = App.getInstance().gamesByType
        if (matchMap.containsKey(binding.game.gameType)) {
            val games = matchMap[binding.game.gameType]
            if (games != null) {
                for (modelGame in games) {
                    if (modelGame.getId() == binding.game.id) {
                        modelGame.setClaps(binding.game.claps)
                        break
                    }
                }
            }
        }
    }

    /**
     * game.claps is the total on screen, while clapCount is only the unsent change that
     * syncClapsOnPause flushes.
     */
    private fun incrementClaps() {
        if (binding.game == null || firebaseUser == null) {
            return
        }

        binding.game.claps = binding.game.claps + 1
        binding.clapCount = binding.clapCount + 1

    }

    fun onClapClicked() {
        if (!AppUtils.isUserLoggedIn()) {
            showAskLoginDialog()
        } else {
            incrementClaps()
        }
    }

    /**
     * The document path is the matches collection for the game's type, then the game's id. If
     * building it throws, the error is reported and the screen closes.
     */
    private fun initMatchReference() {
        try {
            matchReference = FirestoreUrls.get()
                .matchesCollection(binding.game.gameType)
                .document(binding.game.id)
        } catch (ex: Exception) {
            App.getInstance().handleException(ex, MatchDetailActivity::class.java, true)
            showToast(getString(R.string.unexpected_error))
            finish()
        }
    }

    /**
     * The screenshots and contest-code tabs each get the game in their arguments; the preview tab
     * gets no arguments.
     */
    private fun setupTabs() {
        val adapter = TabPagerAdapter(supportFragmentManager)
        //creating fragments
        val previewFragment = PreviewFragment()

        val screenShotFragment = ScreenshotsFragment()
        val screenshotBundle = Bundle()
        screenshotBundle.putSerializable("PUT_EXTRA_BUNDLE", binding.game)
        screenShotFragment.arguments = screenshotBundle

        val contestCodeFragment = ContestCodeFragment()
        val contestCodeBundle = Bundle()
        contestCodeBundle.putSerializable("PUT_EXTRA_BUNDLE", binding.game)
        contestCodeFragment.arguments = contestCodeBundle

        // pass fragments to adapter
        adapter.addFragment(previewFragment, getString(R.string.preview))
        adapter.addFragment(screenShotFragment, getString(R.string.screenshots))
        adapter.addFragment(contestCodeFragment, getString(R.string.contest_code))

        //set adapter
        binding.viewPager.offscreenPageLimit = 5
        binding.tabLayout.setupWithViewPager(binding.viewPager)
        binding.viewPager.adapter = adapter

        // With three fragments added the tab strip is shown; it is hidden only when the adapter
        // holds a single page.
        if (adapter.count == 1) {
            binding.tabLayout.visibility = View.GONE
        } else {
            binding.tabLayout.visibility = View.VISIBLE
        }
    }

    private fun incrementVisitCount() {
        val pref = PrefSetup.getInstance()
        pref.putInt(
            "USER_VISIT_COUNT",
            pref.getInt("USER_VISIT_COUNT") + 1
        )
    }

    /**
     * Each share method sends the same subject and body, aimed at a fixed package name, and logs
     * that target with the content type "game".
     */
    fun shareToFacebook() {
        ShareHelper.getInstance().shareTextTo(
            this,
            "com.facebook.katana", getString(R.string.update_from) + getString(R.string.app_name),
            buildShareText()
        )
        AnalyticsLogger.logShare(this, "com.facebook.katana", "game")
    }

    fun shareToFacebookLite() {
        ShareHelper.getInstance().shareTextTo(
            this, "com.facebook.lite", getString(
                R.string.update_from
            ) + getString(R.string.app_name), buildShareText()
        )
        AnalyticsLogger.logShare(this, "com.facebook.lite", "game")
    }

    fun shareToWhatsApp() {
        ShareHelper.getInstance().shareTextTo(
            this, "com.whatsapp", getString(
                R.string.update_from
            ) + getString(R.string.app_name), buildShareText()
        )
        AnalyticsLogger.logShare(this, "com.whatsapp", "game")
    }

    /**
     * Uses the general share path with no target package and logs it under "share_other".
     */
    fun shareToAll() {
        ShareHelper.getInstance().shareText(
            this,
            getString(R.string.update_from) + getString(R.string.app_name), buildShareText()
        )
        AnalyticsLogger.logShare(this, "share_other", "game")
    }

    /**
     * Sets up the bottom banner, then decides on a full-page ad. That ad needs a positive show
     * count in settings, fewer completed shows for this game than that count, and more than 5
     * total detail visits. For example, with count 2, one earlier show and 7 visits, it is
     * scheduled. With null settings the count stays 0 and no full-page ad is scheduled.
     */
    private fun showInterstitialAd() {
        adBanner = AdsManager(this, binding.adContainer)
        adBanner!!.adSizeType = AdSize.BANNER
        adBanner!!.placement = AdPlacement.DETAIL_BOTTOM

        val pref = PrefSetup.getInstance()
        val settings = pref.getSettings()

        println("settings is null = ${settings == null}")

        var fullPageAdShowCount = 0
        var minMilliDelay = 0
        var maxMilliDelay = 0
        if (settings != null) {
            fullPageAdShowCount = settings.detail_full_page_ad_show_count
            minMilliDelay = settings.min_prediction_interstitial_delay_milli
            maxMilliDelay = settings.max_prediction_interstitial_delay_milli
        }

        // The per-game preference is keyed by the game id and counts completed full-page ad shows
        // for that match.
        val visits = pref.getInt(binding.game.id)
        val visitCount = pref.getInt("USER_VISIT_COUNT")
        if (fullPageAdShowCount > 0 && visits < fullPageAdShowCount && visitCount > 5) {

            interstitialRunnable = Runnable {
                interstitialAd = InterstitialAds()
                this.interstitialAd!!.show(this, AdPlacement.DETAIL_FULL_PAGE,
                    object : ShareHelper.Callback {
                        override fun onComplete() {
                            val pref = PrefSetup.getInstance()
                            // Stores the count captured when the ad was scheduled plus one, so the
                            // next opening compares against the updated value.
                            pref.putInt(binding.game.id, visits + 1)
                        }
                    })
            }

            // The delay comes from ContestSerializer.randomDelay given the min and max from
            // settings; both are 0 when settings are missing.
            mainHandler.postDelayed(
                interstitialRunnable!!,
                ContestSerializer.randomDelay(minMilliDelay, maxMilliDelay).toLong()
            )
        }
    }

    /**
     * The body is the game name on its own line, then the share message, then the store listing
     * address.
     */
    private fun buildShareText(): String {
        var shareText = ""
        shareText += binding.game.gameName + "\n"
        shareText += getString(R.string.msg_share_match)
        shareText += "\n"
        shareText += "https://play.google.com/store/apps/details?id=in.dt11"
        return shareText
    }

    /**
     * deleteMatch runs only from the confirm button's listener.
     */
    fun confirmDelete() {
        ContestSerializer.getInstance().showConfirm(this, getString(R.string.confirm_delete),
            getString(R.string.msg_sure_delete),
            DialogInterface.OnClickListener { _, _ -> deleteMatch() }).show()
    }

    private fun deleteMatch() {
        showProgress(getString(R.string.deleting))
        deleteContestCodes()
    }

    /**
     * On a failed query the chain stops here and nothing is deleted. An empty or null result only
     * shows a toast and still moves on to screenshots with a count of 0.
     */
    private fun deleteContestCodes() {
        showProgress(getString(R.string.getting_all_contest_codes))
        FirestoreUrls.get()
            .contestCollection(binding.game.gameType, binding.game.id).get()
            .addOnCompleteListener { task ->
                hideProgress()
                handleTaskResult(javaClass, task)
                if (!task.isSuccessful) {
                    return@addOnCompleteListener
                }

                var contestCodesSize = 0
                // The batch comes from the match reference's Firestore instance, so contest-code
                // and screenshot deletions are committed together.
                val batch = matchReference!!.firestore.batch()

                val result = task.result
                if (result != null) {
                    if (!result.isEmpty) {
                        contestCodesSize = result.size()
                        val snapshots = result.documents
                        for (snap in snapshots) {
                            batch.delete(snap.reference)
                        }
                    } else {
                        showToast(getString(R.string.no_contest_to_delete))
                    }
                } else {
                    showToast(getString(R.string.no_contest_to_delete))
                }

                deleteScreenshots(batch, contestCodesSize)

            }
    }

    private fun deleteScreenshots(batch: WriteBatch, contestCodeSize: Int) {
        showProgress(getString(R.string.getting_all_related_screenshots))
        FirestoreUrls.get()
            .getScreenshots(binding.game.gameType, binding.game.id).get()
            .addOnCompleteListener { task ->
                hideProgress()
                handleTaskResult(javaClass, task)
                if (!task.isSuccessful) {
                    return@addOnCompleteListener
                }

                var screenshotDataSize = 0
                // A set, so a file used by two screenshot documents is queued for deletion only
                // once.
                val screenShotFiles = HashSet<String>()

                val result = task.result
                if (result != null) {
                    if (!result.isEmpty) {
                        screenshotDataSize = result.size()
                        val snapshots = result.documents
                        for (snap in snapshots) {
                            batch.delete(snap.reference)
                            // Each screenshot document holds one String under "imageUrl"; a
                            // missing field makes this cast throw.
                            val imageUrl = snap.get("imageUrl") as String
                            screenShotFiles.add(imageUrl)
                        }
                    } else {
                        showToast(getString(R.string.no_screenshot_found))
                    }
                } else {
                    showToast(getString(R.string.no_screenshot_found))
                }

                // The commit starts now, alongside the storage deletions below, instead of before
                // them.
                val batchTask = batch.commit()

                val taskList = ArrayList<Task<*>>()
                taskList.add(batchTask)

                if (screenShotFiles.isNotEmpty()) {
                    for (imageUrl in screenShotFiles) {
                        // Drops everything up to and including the first '/' of the URL path. For
                        // a path "/a/b.png", indexOf is 0 and the name becomes "a/b.png", which is
                        // resolved under the screenshots storage reference.
                        val fileName = URL(imageUrl).path.substring(URL(imageUrl).path.indexOf('/') + 1)
                        val storageReference = FireStorage.get().screenshotsReference.child(fileName)
                        val deleteFileTask = storageReference.delete()
                        taskList.add(deleteFileTask)
                    }
                }

                Log.d(
                    tag,
                    "Deleting contest codes = $contestCodeSize, screenshots documents = $screenshotDataSize, screenshot file = ${screenShotFiles.size}and match"
                )
                showProgress(
                    "Deleting contest codes = $contestCodeSize, screenshots documents = $screenshotDataSize, screenshot file = ${screenShotFiles.size}and match"
                )

                // whenAllComplete waits for every task whether it succeeds or fails, so the match
                // document is deleted even if a file or the batch failed; handleTaskResult only
                // reports the outcome. The screen closes only when that final delete succeeds.
                Tasks.whenAllComplete(taskList)
                    .continueWithTask { allTasks: Task<List<Task<*>>> ->
                        handleTaskResult(javaClass, allTasks)
                        matchReference?.delete()
                    }.addOnCompleteListener { deleteTask ->
                        hideProgress()
                        handleTaskResult(javaClass, deleteTask)
                        if (deleteTask.isSuccessful) {
                            showToast(getString(R.string.deleted_successfully))
                            finish()
                        }
                    }
            }
    }

    /**
     * Finishing here means Back from the post-match screen does not return to this detail screen.
     */
    fun openPostMatch() {
        val postMatch = Intent(this, PostMatchActivity::class.java)
        postMatch.putExtra("PUT_EXTRA_BUNDLE", binding.game)
        startActivity(postMatch)

        //finish detail activity after opening post match
        finish()
    }

    /**
     * Cancel only dismisses the dialog. Any other view id logs acceptance, opens the login screen
     * and closes this one.
     */
    private fun showAskLoginDialog() {
        askLoginDialog = UpdateDialog(this, R.layout.dialog_ask_login,
            ItemClickListener<Any> { v, _ ->
                if (v != null) {
                    when {
                        v.id == R.id.btnCancel -> {
                            askLoginDialog!!.dismiss()

                            analytics.logEvent("ask_login_cancel", null)
                        }
                        else -> {
                            analytics.logEvent("ask_login_yes", null)
                            startActivity(
                                Intent(
                                    applicationContext,
                                    LoginActivityNew::class.java
                                )
                            )
                            finish()
                        }
                    }
                }
            })
        askLoginDialog!!.show()
    }

}
