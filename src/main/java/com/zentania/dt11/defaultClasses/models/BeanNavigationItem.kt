package com.zentania.dt11.defaultClasses.models

import com.zentania.dt11.defaultClasses.fragmentsBase.FragmentNames

/**
 * A drawer entry: its icon, its label and the destination it opens.
 */
class BeanNavigationItem(val drawableRes: Int, val title: String, val fragmentNames: FragmentNames)
