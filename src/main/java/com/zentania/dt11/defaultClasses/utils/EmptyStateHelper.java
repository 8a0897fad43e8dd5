/*
 * Keeps at most one tagged TextView found under each root. showEmptyState finds that view by tag
 * or creates it, then sets its text, top image and visibility. hideEmptyState only hides it, so a
 * later show reuses the same view.
 */
package com.zentania.dt11.defaultClasses.utils;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** A centred message with an image, shown over an empty list inside the root view group. */
public class EmptyStateHelper {

    private static final String TAG = "empty_state";

    public static void showEmptyState(View root, String message, String subMessage, int drawableRes) {
        TextView view = root.findViewWithTag(TAG);
        // Created only when no tagged view is found; the cast then needs root to be a ViewGroup.
        // Added last at full size, the view draws over the list.
        if (view == null) {
            view = new TextView(root.getContext());
            view.setTag(TAG);
            view.setGravity(Gravity.CENTER);
            ((ViewGroup) root).addView(view, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        view.setText(subMessage == null ? message : message + "\n" + subMessage);
        view.setCompoundDrawablesWithIntrinsicBounds(0, drawableRes, 0, 0);
        view.setVisibility(View.VISIBLE);
    }

    public static void hideEmptyState(View root) {
        View view = root.findViewWithTag(TAG);
        if (view != null) view.setVisibility(View.GONE);
    }
}
