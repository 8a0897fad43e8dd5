/*
 * Holds app-wide settings read from JSON by Gson, each field bound to its JSON key through
 * @SerializedName. setDefault overwrites every field with a local fallback. The fallback maps are
 * keyed from AdPlacement values and localized string resources, so their keys depend on both.
 */
package com.zentania.dt11.app.models

import com.zentania.dt11.defaultClasses.activities.BaseActivity
import com.zentania.dt11.defaultClasses.models.BaseModel
import com.google.gson.annotations.SerializedName
import com.zentania.dt11.app.App
import com.zentania.dt11.app.ads.AdPlacement
import `in`.dt11.R

class ModelSettings : BaseModel() {
    @SerializedName("app_version_code")
    var app_version_code: Int = 0
    @SerializedName("privacy_link")
    var privacy_link: String? = null
    @SerializedName("home_ads_version")
    var home_ads_version: Int = 0
    @SerializedName("support_email")
    var support_email: String? = null
    @SerializedName("min_prediction_interstitial_delay_milli")
    var min_prediction_interstitial_delay_milli: Int = 0
    @SerializedName("max_prediction_interstitial_delay_milli")
    var max_prediction_interstitial_delay_milli: Int = 0
    @SerializedName("detail_full_page_ad_show_count")
    var detail_full_page_ad_show_count: Int = 0
    @SerializedName("rate_message")
    var rate_message: String? = null
    @SerializedName("is_critical_update")
    var is_critical_update: Boolean? = false
    @SerializedName("rate_title")
    var rate_title: String? = null
    @SerializedName("admins")
    var admins: List<String>? = null
    @SerializedName("subscription_plans")
    var subscription_plans: String? = null
    @SerializedName("terms")
    var terms: String? = null
    @SerializedName("headerHtml")
    var headerHtml: String? = null
    @SerializedName("ad_url")
    var ad_url: ArrayList<String>? = null
    @SerializedName("footerHtml")
    var footerHtml: String? = null
    @SerializedName("release_notes")
    var release_notes: String? = null
    @SerializedName("ad_image")
    var ad_image: ArrayList<String>? = null
    @SerializedName("ad_name")
    var ad_name: ArrayList<String>? = null
    @SerializedName("bottom_bar_menu")
    var bottom_bar_menu: HashMap<String, Boolean>? = null
    @SerializedName("ads_provider")
    var ads_provider: HashMap<String, Int>? = null
    @SerializedName("ad_unit_ids")
    var ad_unit_ids: HashMap<String, String>? = null

    /**
     * Assigns all twenty-two fields. The privacy link and support email come from BaseActivity,
     * and the rest are fixed values or freshly built collections.
     */
    fun setDefault() {
        app_version_code = 0
        privacy_link = (BaseActivity.getDefaultPrivacyLink())
        support_email = (BaseActivity.getDefaultSupportEmail())
        // The interstitial delay window defaults to 300 ms minimum and 1000 ms maximum.
        min_prediction_interstitial_delay_milli = 300
        max_prediction_interstitial_delay_milli = 1000
        detail_full_page_ad_show_count = (10)
        is_critical_update = (false)
        rate_message = ""
        rate_title = ""
        admins = emptyList()
        // Adds one entry per distinct adPlace key, each with provider value 0. Placements that
        // share an adPlace collapse into a single entry.
        ads_provider = HashMap()
        for (p in AdPlacement.values()) {
            ads_provider!!.put(p.adPlace, 0)
        }
        // The keys are localized labels resolved when setDefault runs, so they follow the device
        // locale at that moment. All four menu entries start as false.
        bottom_bar_menu = java.util.HashMap()
        bottom_bar_menu!!.put(App.getAppRes().getString(R.string.cricket), false)
        bottom_bar_menu!!.put(App.getAppRes().getString(R.string.kabaddi), false)
        bottom_bar_menu!!.put(App.getAppRes().getString(R.string.football), false)
        bottom_bar_menu!!.put(App.getAppRes().getString(R.string.updates), false)
        ad_unit_ids = java.util.HashMap()
        // Adds two keys per placement, its facebook_id_name and its admob_id, each with an empty
        // string. Equal names across placements end up as one entry.
        for (i in AdPlacement.values()) {
            ad_unit_ids!!.put(i.facebook_id_name, "")
            ad_unit_ids!!.put(i.admob_id, "")
        }
        // Text settings default to empty strings, and the ad lists default to empty, non-null
        // lists.
        subscription_plans = ""
        terms = ""
        headerHtml = ""
        footerHtml = ""
        release_notes = ""
        ad_image = java.util.ArrayList()
        ad_url = java.util.ArrayList()
        ad_name = java.util.ArrayList()
        home_ads_version = 0
    }
}
