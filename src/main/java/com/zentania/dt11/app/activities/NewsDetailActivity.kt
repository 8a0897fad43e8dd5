/*
 * Shows one news item passed in as a serialized extra. The body HTML is rendered in a WebView, and
 * then banner and full-page ads are set up. The public methods delete, edit or share the item, and
 * the layout can reach them through the activity it is given. Sharing builds a plain-text message
 * from the title, the body converted from HTML, and a store line. onCreate must run first, because
 * every other method reads binding.news with a non-null assertion; onDestroy releases the WebView
 * and both ad objects.
 */
package com.zentania.dt11.app.activities

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.Spanned
import android.util.Log

import androidx.databinding.DataBindingUtil

import com.zentania.dt11.databinding.ActivityNewsDetailBinding
import com.zentania.dt11.defaultClasses.activities.BaseActivity
import com.zentania.dt11.defaultClasses.utils.AnalyticsLogger
import com.zentania.dt11.defaultClasses.utils.CustomWebViewClient
import com.zentania.dt11.defaultClasses.utils.ShareHelper
import com.zentania.dt11.defaultClasses.utils.ResultStatus

import com.facebook.ads.AdSize
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.zentania.dt11.app.ads.AdPlacement
import com.zentania.dt11.app.ads.AdsManager
import com.zentania.dt11.app.ads.InterstitialAds
import com.zentania.dt11.app.firebase.FirestoreUrls
import com.zentania.dt11.app.models.ModelNews
import com.zentania.dt11.app.utils.AppUtils

import `in`.dt11.R

class NewsDetailActivity : BaseActivity() {
    lateinit var binding: ActivityNewsDetailBinding
    val tag = javaClass.simpleName
    private var adsManager: AdsManager? = null
    private var interstitialAds: InterstitialAds? = null
    /**
     * Appending the Spanned body to a String goes through its string form, so tags are removed and
     * any styling is dropped from the shared text.
     */
    private fun buildShareMessage(): String {
        var message = ""
        message += binding.news!!.title
        message += "\n"
        message += convertHtml(binding.news!!.body)
        message += "\n"
        message += "\n"
        message += getString(R.string.you_can_see)
        message += " "
        message += getString(R.string.app_name)
        message += "\n"
        message += "https://play.google.com/store/apps/details?id=in.dt11"
        return message
    }

    /**
     * The banner manager's size and placement are set in apply right after construction; the
     * interstitial is told to show at once for the full-page placement.
     */
    private fun setupAds() {
        adsManager = AdsManager(this, binding.adContainer).apply {
            bannerHeight = AdSize.BANNER_HEIGHT_50
            adSizeType = com.google.android.gms.ads.AdSize.BANNER
            placement = AdPlacement.NEWS_DETAIL
        }
        interstitialAds = InterstitialAds().apply {
            show(this@NewsDetailActivity, AdPlacement.NEWS_DETAIL_FULL_PAGE, null)
        }
    }

    /**
     * The flagged fromHtml overload exists from API 24 (N) onward, so older devices fall back to
     * the single-argument form.
     */
    private fun convertHtml(html: String?): Spanned {
        val result: Spanned = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY)
        } else {
            Html.fromHtml(html)
        }
        return result
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_news_detail)
        // The `as ModelNews` cast throws if the extra is missing, so every caller must supply the
        // item under this key.
        binding.news = intent.getSerializableExtra("PUT_EXTRA_BUNDLE") as ModelNews
        binding.lifecycleOwner = this
        // Exposes this activity to the layout's binding expressions.
        binding.setActivity(this)
        val bodyHtml = binding.news!!.body
        // Set before loading so the first page load already goes through this client.
        binding.myWebView.webViewClient = CustomWebViewClient()
        // With a null base URL the HTML has no base for resolving relative links.
        binding.myWebView.loadDataWithBaseURL(null, bodyHtml, "text/html", "UTF-8", null)
        setupAds()
    }

    override fun onDestroy() {
        super.onDestroy()
        AppUtils.destroyWebView(this, binding.myWebView, NewsDetailActivity::class.java)
        adsManager?.destroy()
        interstitialAds?.destroy()
    }

    fun deleteNews() {
        // Removes the Firestore document whose id equals the news id. Success shows a toast and
        // closes the screen; failure logs and shows a generic error but stays open.
        FirestoreUrls.get().newsCollection().document(binding.news!!.id).delete().addOnSuccessListener(object : OnSuccessListener<Void> {
            override fun onSuccess(t: Void?) {
                showToast(getString(R.string.deleted_successfully))
                Log.d(tag, "DocumentSnapshot successfully deleted!")
                finish()
            }
        }).addOnFailureListener(object : OnFailureListener {
            override fun onFailure(e: Exception) {
                Log.w(tag, "Error deleting document", e)
                showToast(ResultStatus.Error.message())
            }
        })
    }

    fun openEditNews() {
        // The same ModelNews goes to PostNewsActivity under the same key, and this screen closes
        // so the old content is not returned to.
        startActivity(Intent(this, PostNewsActivity::class.java).putExtra("PUT_EXTRA_BUNDLE", binding.news))
        finish()
    }

    fun shareToOthers() {
        // The subject joins the two strings with no separator between them.
        ShareHelper.getInstance().shareText(this, getString(R.string.update_from) + getString(R.string.app_name), buildShareMessage())
        AnalyticsLogger.logShare(this, "share_other", "news")
    }

    fun shareToFacebook() {
        ShareHelper.getInstance().shareTextTo(this, "com.facebook.katana", getString(R.string.update_from) + getString(R.string.app_name), buildShareMessage())
        AnalyticsLogger.logShare(this, "facebook", "news")
    }

    fun shareToWhatsapp() {
        // Unlike the other share methods, this logs the share before starting it.
        AnalyticsLogger.logShare(this, "whatsapp", "news")
        ShareHelper.getInstance().shareTextTo(this, "com.whatsapp", getString(R.string.update_from) + getString(R.string.app_name), buildShareMessage())
    }
}
