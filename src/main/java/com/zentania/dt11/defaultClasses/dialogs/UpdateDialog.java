/*
 * Builds a titleless dialog from a layout resource. When settings are given, the layout is
 * inflated through data binding with the settings bound as item; otherwise it is inflated plainly.
 * After setContentView, wireClicks walks the whole view tree depth-first. It gives each view
 * already marked clickable a listener that reports the view with a null item, so the listener must
 * tell buttons apart by the view it receives.
 */
package com.zentania.dt11.defaultClasses.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zentania.dt11.app.models.ModelSettings;
import com.zentania.dt11.defaultClasses.listeners.ItemClickListener;

import in.dt11.BR;

/** A dialog of the given layout; every clickable view in it (buttons) reports its click to the listener. */
public class UpdateDialog extends Dialog {

    public UpdateDialog(Activity activity, int layoutRes, ItemClickListener<Object> listener) {
        this(activity, layoutRes, null, listener);
    }

    /** With settings, the layout's binding gets them as its item (e.g. for the release notes). */
    public UpdateDialog(Activity activity, int layoutRes, ModelSettings settings, ItemClickListener<Object> listener) {
        super(activity);
        // The no-title feature has to be requested before setContentView, because the platform
        // refuses window features once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = LayoutInflater.from(activity);
        View root;
        if (settings != null) {
            ViewDataBinding binding = DataBindingUtil.inflate(inflater, layoutRes, null, false);
            binding.setVariable(BR.item, settings);
            // executePendingBindings writes the bound settings into the views now rather than on
            // the next frame, so they are in place when the dialog first appears.
            binding.executePendingBindings();
            root = binding.getRoot();
        } else {
            root = inflater.inflate(layoutRes, null, false);
        }
        setContentView(root);
        wireClicks(root, listener);
    }

    private static void wireClicks(View view, ItemClickListener<Object> listener) {
        if (view.isClickable()) view.setOnClickListener(v -> listener.onItemClicked(v, null));
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) wireClicks(group.getChildAt(i), listener);
        }
    }
}
