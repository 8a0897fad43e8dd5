package com.zentania.dt11.defaultClasses.beansDefault

/**
 * A drawer ad: its image, its name and the link it opens.
 */
class ModelAdDrawer(var image: String? = null, var name: String? = null, var actionUrl: String? = null)
