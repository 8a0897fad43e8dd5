/*
 * Admin editor for the settings document as pretty-printed JSON. It loads the settings into one
 * text field, and Save parses the text back into ModelSettings and writes it whole. The cached
 * settings in PrefSetup are replaced only after the server write succeeds.
 */
package com.zentania.dt11.app.activities

import android.os.Bundle
import android.view.View
import android.widget.EditText
import com.google.gson.GsonBuilder
import com.google.gson.JsonParseException
import com.zentania.dt11.app.firebase.FirestoreUrls
import com.zentania.dt11.app.models.ModelSettings
import com.zentania.dt11.defaultClasses.activities.BaseActivity
import com.zentania.dt11.defaultClasses.utils.PrefSetup
import `in`.dt11.R

class SettingsAdminActivity : BaseActivity() {

    private val gson = GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create()
    private lateinit var etSettings: EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.screen_settings_admin)
        etSettings = findViewById(R.id.etSettings)
        // The stored document is edited, so Save does not roll back newer values; the cached
        // or default settings only stand in when it is missing or cannot be read.
        FirestoreUrls.get().settingsRef().get().addOnCompleteListener { task ->
            val settings = (if (task.isSuccessful) task.result?.toObject(ModelSettings::class.java) else null)
                ?: PrefSetup.getInstance().settings ?: ModelSettings().apply { setDefault() }
            // If the user has already started typing when the load finishes, this replaces their
            // text.
            etSettings.setText(gson.toJson(settings))
        }
        findViewById<View>(R.id.btnSave).setOnClickListener { save() }
    }

    private fun save() {
        val settings = try {
            // Gson returns null for empty input, and the null check below treats that like a parse
            // error.
            gson.fromJson(etSettings.text.toString(), ModelSettings::class.java)
        } catch (e: JsonParseException) {
            null
        }
        if (settings == null) {
            showFieldError(etSettings, getString(R.string.invalid_entry))
            return
        }
        showProgress()
        // set replaces the whole document, so a field deleted from the JSON is not kept from the
        // stored copy.
        FirestoreUrls.get().settingsRef().set(settings).addOnCompleteListener { task ->
            hideProgress()
            handleTaskResult(javaClass, task)
            if (task.isSuccessful) {
                PrefSetup.getInstance().settings = settings
                showToast(getString(R.string.saved))
                finish()
            }
        }
    }
}
