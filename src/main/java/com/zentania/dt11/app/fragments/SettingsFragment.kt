/*
 * Settings screen for notification topics, logout, admin shortcuts and a medium-rectangle ad.
 * onCreateView binds this fragment as the handler and the switch listener, then loadContent
 * restores the switch states from preferences and creates the AdsManager, which onDestroyView
 * destroys. Toggling a switch subscribes or unsubscribes the Firebase Cloud Messaging topic and
 * stores the state under that same key, and loadContent reads that key back. Logout signs out of
 * Google and Firebase, clears the stored user and admin flag, then opens the splash screen and
 * finishes the home activity.
 */
package com.zentania.dt11.app.fragments

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import com.zentania.dt11.databinding.FragmentSettingBinding
import com.zentania.dt11.defaultClasses.activities.BaseGoogleActivity
import com.zentania.dt11.defaultClasses.fragments.BaseFragment
import com.zentania.dt11.defaultClasses.utils.ContestSerializer
import com.zentania.dt11.defaultClasses.utils.PrefSetup
import com.facebook.ads.AdSize
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.messaging.FirebaseMessaging
import com.zentania.dt11.app.App
import com.zentania.dt11.app.activities.ActivatePlanActivity
import com.zentania.dt11.app.activities.ActivityHome
import com.zentania.dt11.app.activities.ActivitySplash
import com.zentania.dt11.app.activities.HomeAdsAdminActivity
import com.zentania.dt11.app.activities.IntroActivity
import com.zentania.dt11.app.activities.SettingsAdminActivity
import com.zentania.dt11.app.ads.AdPlacement
import com.zentania.dt11.app.ads.AdsManager
import com.zentania.dt11.app.utils.AppUtils
import `in`.dt11.R

class SettingsFragment : BaseFragment() {

    lateinit var binding: FragmentSettingBinding
    /**
     * Nullable because it is created only in loadContent; onDestroyView guards the destroy call.
     */
    private var adManager: AdsManager? = null

    // ── Logout ────────────────────────────────────────────────────────────────

    private fun updateLogoutVisibility() {
        // Called on every resume and right after logout, so the button follows the current login
        // state.
        if (AppUtils.isUserLoggedIn())
            binding.tvBtnLogout.visibility = View.VISIBLE
        else
            binding.tvBtnLogout.visibility = View.GONE
    }

    private fun logoutUser() {
        // If the host is not a BaseGoogleActivity, the cast throws and later sign-out steps are
        // skipped; the error is reported, and the navigation below still runs.
        try {
            (context as BaseGoogleActivity).disconnectGoogle()
            (context as BaseGoogleActivity).clearGoogleSession()
            FirebaseAuth.getInstance().signOut()
            // The admin flag is reset so the next session does not inherit admin screens.
            PrefSetup.getInstance().putBoolean("IS_ADMIN", false)
            PrefSetup.getInstance().user = null
        } catch (ex: Exception) {
            App.getInstance().handleException(ex, SettingsFragment::class.java, true)
        }
        updateLogoutVisibility()
        (activity as ActivityHome).updateHeader()
        // Finishing ActivityHome after starting the splash removes the home screen from the back
        // stack.
        val intent = Intent(activity, ActivitySplash::class.java)
        baseProjectActivity.prepareIntent(intent)
        startActivity(intent)
        (activity as ActivityHome).finish()
    }

    fun showLogoutDialog() {
        // The dialog can be answered after the fragment detaches, so logout runs only while an
        // activity is attached, and analytics only when both the host and its analytics exist.
        ContestSerializer.dialogBuilder().createDialog(context,
            getString(R.string.sure_logout),
            getString(R.string.sure_logout_msg),
            getString(R.string.yes),
            getString(R.string.cancel),
            DialogInterface.OnClickListener { _, _ ->
                if (baseProjectActivity != null && baseProjectActivity.analytics != null)
                    baseProjectActivity.analytics.logEvent("logout", null)
                if (activity != null) logoutUser()
            }).show()
    }

    // ── Navigation ────────────────────────────────────────────────────────────

    fun openActivatePlan() { startActivity(Intent(activity, ActivatePlanActivity::class.java)) }
    /**
     * These launchers open their screens without extras.
     */
    fun openHomeAds()      { startActivity(Intent(activity, HomeAdsAdminActivity::class.java)) }
    fun openIntro()        { startActivity(Intent(activity, IntroActivity::class.java)) }
    fun openAdminSettings(){ startActivity(Intent(activity, SettingsAdminActivity::class.java)) }

    // ── Topic switches ────────────────────────────────────────────────────────

    private val switchListener = object : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
            // Switch ids map to topic names that double as preference keys; for example, turning
            // switchNews off unsubscribes from "update" and stores false under "update".
            val key: String = when (buttonView.id) {
                R.id.switchCricket  -> "cricket"
                R.id.switchKabaddi  -> "kabaddi"
                R.id.switchFootball -> "football"
                R.id.switchNews     -> "update"
                R.id.switchOffers   -> "offer"
                else -> ""
            }
            // unknown switches map to an empty topic and are skipped
            if (!isEmpty(key)) {
                if (isChecked) FirebaseMessaging.getInstance().subscribeToTopic(key)
                else FirebaseMessaging.getInstance().unsubscribeFromTopic(key)
                // The preference is written straight away and does not wait for the subscribe or
                // unsubscribe call to finish.
                PrefSetup.getInstance().putBoolean(key, isChecked)
            }
        }
    }

    // ── Lifecycle ─────────────────────────────────────────────────────────────

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentSettingBinding.inflate(inflater, container, false)
        binding.handler = this
        binding.switchListener = switchListener
        // Runs here because it writes to the binding just inflated.
        loadContent()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // AdsManager is released with the view, since loadContent makes a new one each time the
        // view is created.
        if (adManager != null) adManager!!.destroy()
    }

    override fun onResume() {
        super.onResume()
        // The title is set on every resume, so it is restored when returning to this screen.
        setTitle(R.string.settings)
        updateLogoutVisibility()
    }

    override fun loadContent() {
        val prefManager = PrefSetup.getInstance()
        // Every topic defaults to true, so a key that was never stored shows its switch on.
        binding.switchCricket.isChecked   = prefManager.getBoolean("cricket", true)
        binding.switchKabaddi.isChecked   = prefManager.getBoolean("kabaddi", true)
        binding.switchFootball.isChecked  = prefManager.getBoolean("football", true)
        binding.switchNews.isChecked      = prefManager.getBoolean("update", true)
        binding.switchOffers.isChecked    = prefManager.getBoolean("offer", true)
        // Both the Facebook banner height and the AdMob size are set to the 250-high medium
        // rectangle, under the SETTING placement.
        adManager = AdsManager(activity, binding.adContainer)
        adManager!!.bannerHeight = AdSize.RECTANGLE_HEIGHT_250
        adManager!!.adSizeType = com.google.android.gms.ads.AdSize.MEDIUM_RECTANGLE
        adManager!!.placement = AdPlacement.SETTING
        // The admin card is only ever shown here, never hidden, so non-admins keep the layout's
        // default.
        if (baseProjectActivity.isAdmin) binding.cvAdmin.visibility = View.VISIBLE
    }
}
