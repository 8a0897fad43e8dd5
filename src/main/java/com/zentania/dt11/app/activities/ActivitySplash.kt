package com.zentania.dt11.app.activities

import android.content.Intent
import android.os.Bundle
import com.zentania.dt11.defaultClasses.activities.BaseActivity

class ActivitySplash : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The launcher only forwards to the home screen, keeping the extras it was started with.
        val home = Intent(this, ActivityHome::class.java)
        passExtras(home)
        startActivity(home)
        finish()
    }
}
