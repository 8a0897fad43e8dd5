/*
 * Binds the points screen's root view to a data binding that holds no variables and no child
 * views; the constructor only tags the root.
 */
package com.zentania.dt11.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/** activty_points: a static screen. */
public class ActivityPointsBinding extends ViewDataBinding {
    public ActivityPointsBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        setRootTag(root);
    }
}
