package com.zentania.dt11.defaultClasses.models

import androidx.databinding.BaseObservable
import java.io.Serializable

/**
 * Base of the models: observable by bindings and passed between screens as Serializable extras.
 */
open class BaseModel : BaseObservable(), Serializable
