package com.zentania.dt11.app

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.google.firebase.firestore.FirebaseFirestore
import com.zentania.dt11.app.models.ModelSettings
import com.zentania.dt11.app.models.ModelUser
import com.zentania.dt11.defaultClasses.utils.PrefSetup
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Helpers shared by the tests: the app, its stand-ins and what a screen shows. */
val app: App get() = RuntimeEnvironment.getApplication() as App
val prefs: PrefSetup get() = PrefSetup.getInstance()
val db: FirebaseFirestore get() = FirebaseFirestore.getInstance()

fun idle() = shadowOf(Looper.getMainLooper()).idle()

fun nextStarted(): Intent? = shadowOf(app).nextStartedActivity

/** Starts the activity the way the app's own intent does, and lets its tasks finish. */
fun <T : Activity> launch(cls: Class<T>, intent: Intent = Intent(app, cls)): T =
    Robolectric.buildActivity(cls, intent.setClass(app, cls)).setup().get().also { idle() }

/** A signed-in user stored as sign-in leaves it; admins are flagged. */
fun signIn(email: String = "user@example.com", admin: Boolean = false): ModelUser {
    prefs.putBoolean("OPENED_SECOND_TIME", true)
    val user = ModelUser().apply { uid = "uid-$email"; this.email = email; name = "User" }
    prefs.user = user
    prefs.putBoolean("IS_ADMIN", admin)
    return user
}

fun settings(block: ModelSettings.() -> Unit = {}): ModelSettings =
    ModelSettings().apply { setDefault(); block() }.also { prefs.settings = it }

/** Every visible text below a view, in layout order. */
fun texts(view: View): List<String> = when {
    view.visibility != View.VISIBLE -> emptyList()
    view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
    view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}

fun shows(activity: Activity): List<String> = texts(activity.window.decorView)
