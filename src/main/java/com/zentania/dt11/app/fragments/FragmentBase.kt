package com.zentania.dt11.app.fragments

import com.zentania.dt11.defaultClasses.fragments.BaseFragment

/**
 * Base of the home fragment. ActivityHome's double back to exit applies only while one is current.
 */
open class FragmentBase : BaseFragment()
