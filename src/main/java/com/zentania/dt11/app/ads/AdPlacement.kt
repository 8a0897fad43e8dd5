package com.zentania.dt11.app.ads

import com.zentania.dt11.defaultClasses.utils.PrefSetup

/**
 * Where an ad shows. adPlace keys settings.ads_provider; facebook_id_name and admob_id key
 * settings.ad_unit_ids.
 */
enum class AdPlacement(val adPlace: String, val facebook_id_name: String, val admob_id: String) {
    DETAIL_BOTTOM("detail_bottom", "fb_detail_bottom", "admob_detail_bottom"),
    DETAIL_FULL_PAGE("detail_full_page", "fb_detail_full_page", "admob_detail_full_page"),
    NEWS_DETAIL("news_detail", "fb_news_detail", "admob_news_detail"),
    NEWS_DETAIL_FULL_PAGE("news_detail_full_page", "fb_news_detail_full_page", "admob_news_detail_full_page"),
    SETTING("setting", "fb_setting", "admob_setting");

    /** The stored provider for this placement: PROVIDER_NONE, PROVIDER_ADMOB or PROVIDER_FACEBOOK. */
    fun provider(): Int = PrefSetup.getInstance().settings?.ads_provider?.get(adPlace) ?: PROVIDER_NONE

    /** The provider's unit id, or null when there is no provider or no id. */
    fun unitId(): String? {
        val ids = PrefSetup.getInstance().settings?.ad_unit_ids ?: return null
        val id = when (provider()) {
            PROVIDER_ADMOB -> ids[admob_id]
            PROVIDER_FACEBOOK -> ids[facebook_id_name]
            else -> null
        }
        return if (id.isNullOrEmpty()) null else id
    }

    companion object {
        const val PROVIDER_NONE = 0
        const val PROVIDER_ADMOB = 1
        const val PROVIDER_FACEBOOK = 2
    }
}
