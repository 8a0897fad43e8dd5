/*
 * Callback receiving the clicked view and its item; UpdateDialog passes null as the item.
 */
package com.zentania.dt11.defaultClasses.listeners;

import android.view.View;

public interface ItemClickListener<T> {
    void onItemClicked(View view, T item);
}
