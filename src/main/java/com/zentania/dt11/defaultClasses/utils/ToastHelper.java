/*
 * Shows a short toast with the message. The toast is plain while colorRes is still 0; otherwise
 * the message appears as white text on a TextView with the colour as its background. setColor
 * returns the helper so the calls chain, as in new ToastHelper(ctx).setColor(res).show(msg).
 */
package com.zentania.dt11.defaultClasses.utils;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

/** Short toasts, optionally on a coloured background. */
public class ToastHelper {

    private final Context context;
    private int colorRes;

    public ToastHelper(Context context) {
        this.context = context;
    }

    public ToastHelper setColor(int colorRes) {
        this.colorRes = colorRes;
        return this;
    }

    public void show(String message) {
        if (colorRes == 0) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            return;
        }
        TextView view = new TextView(context);
        // 12 dp is converted to pixels by screen density and rounded, e.g. 36 px at density 3.0 or
        // 18 px at 1.5.
        int pad = Math.round(12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(ContextCompat.getColor(context, colorRes));
        view.setText(message);
        Toast toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.show();
    }
}
