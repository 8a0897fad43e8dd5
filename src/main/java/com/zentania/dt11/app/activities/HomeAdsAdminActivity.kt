/*
 * Admin screen for the home drawer ads. It lists the names of the stored ads and adds a new ad
 * from three text fields. A new ad is written to the home ads collection first, and only after
 * that succeeds is home_ads_version in the settings document raised by one. The list, the fields
 * and the updater react only after both writes succeed.
 */
package com.zentania.dt11.app.activities

import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ListView
import com.google.firebase.firestore.FieldValue
import com.zentania.dt11.app.data.AppUpdater
import com.zentania.dt11.app.firebase.FirestoreUrls
import com.zentania.dt11.defaultClasses.activities.BaseActivity
import com.zentania.dt11.defaultClasses.beansDefault.ModelAdDrawer
import com.zentania.dt11.defaultClasses.utils.PrefSetup
import `in`.dt11.R

class HomeAdsAdminActivity : BaseActivity() {

    private lateinit var adapter: ArrayAdapter<String>
    private lateinit var etName: EditText
    private lateinit var etImage: EditText
    private lateinit var etLink: EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.screen_home_ads_admin)
        etName = findViewById(R.id.etAdName)
        etImage = findViewById(R.id.etAdImage)
        etLink = findViewById(R.id.etAdLink)
        // Names come from PrefSetup's stored homeAds list. A null list gives an empty list, and a
        // null name gives an empty row.
        val names = PrefSetup.getInstance().homeAds.orEmpty().map { it.name ?: "" }
        // The names are copied into an ArrayList because adapter.add later changes the backing
        // list, and a read-only list would throw on add.
        adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, ArrayList(names))
        findViewById<ListView>(R.id.listView).adapter = adapter
        findViewById<View>(R.id.btnAdd).setOnClickListener { addAd() }
    }

    private fun addAd() {
        // Checking stops at the first empty field, so only that field shows the error.
        for (field in arrayOf(etName, etImage, etLink)) {
            if (isEmptyField(field)) {
                showFieldError(field, getString(R.string.invalid_entry))
                return
            }
        }
        // The three values are trimmed before they are stored, so surrounding spaces never reach
        // the server.
        val ad = ModelAdDrawer(etImage.text.toString().trim(), etName.text.toString().trim(), etLink.text.toString().trim())
        val db = FirestoreUrls.get()
        // Progress stays up until the whole chain ends. If the ad write fails, onSuccessTask skips
        // the version increment, and that failure reaches the completion listener.
        showProgress()
        // A higher home_ads_version makes every app reload its home ads.
        db.homeAdsCollection().document().set(ad)
            .onSuccessTask { db.settingsRef().update("home_ads_version", FieldValue.increment(1)) }
            .addOnCompleteListener { task ->
                hideProgress()
                handleTaskResult(javaClass, task)
                if (task.isSuccessful) {
                    // This runs only after both writes have succeeded, so the raised version is
                    // already stored when the updater runs.
                    AppUpdater.perform()
                    // The new name is added to the shown list directly, without rereading the
                    // stored ads.
                    adapter.add(ad.name)
                    // The fields are cleared only on success, so a failed post keeps the input for
                    // another try.
                    for (field in arrayOf(etName, etImage, etLink)) field.text = null
                    showToast(getString(R.string.posted_successfully))
                }
            }
    }
}
