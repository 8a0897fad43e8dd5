/*
 * Declares one click callback that takes the clicked view, the same shape as View.OnClickListener.
 */
package com.zentania.dt11.defaultClasses.activities;

import android.view.View;

public interface ClickListenerContract {
    void onClick(View view);
}
