/*
 * Shows the points screen by inflating the activty_points layout through data binding; no
 * reference is kept, and no data or handlers are bound.
 */
package com.zentania.dt11.app.activities

import android.os.Bundle

import androidx.databinding.DataBindingUtil

import com.zentania.dt11.databinding.ActivityPointsBinding
import com.zentania.dt11.defaultClasses.activities.BaseActivity

import `in`.dt11.R

class PointsActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DataBindingUtil.setContentView<ActivityPointsBinding>(this, R.layout.activty_points)
    }

}
