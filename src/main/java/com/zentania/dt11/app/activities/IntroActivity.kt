/*
 * First-run intro screen. Tapping start sets the flag ActivityHome checks, opens the home screen
 * with the extras this activity received, and closes the intro.
 */
package com.zentania.dt11.app.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.zentania.dt11.defaultClasses.activities.BaseActivity
import com.zentania.dt11.defaultClasses.utils.PrefSetup
import `in`.dt11.R

class IntroActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.screen_intro)
        findViewById<View>(R.id.btnStart).setOnClickListener {
            // ActivityHome sends every launch here until this flag is set.
            PrefSetup.getInstance().putBoolean("OPENED_SECOND_TIME", true)
            // CLEAR_TOP together with SINGLE_TOP reuses a home activity already in the task and
            // delivers the intent to it, instead of stacking a second copy.
            val home = Intent(this, ActivityHome::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            passExtras(home)
            startActivity(home)
            finish()
        }
    }
}
