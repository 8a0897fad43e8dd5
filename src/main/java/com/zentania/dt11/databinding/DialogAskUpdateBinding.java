/*
 * Binds the update dialog. setVariable accepts only the item variable, a ModelSettings, and copies
 * its release notes into tvMessage.
 */
package com.zentania.dt11.databinding;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zentania.dt11.app.models.ModelSettings;

import in.dt11.BR;
import in.dt11.R;

/** dialog_ask_update: shows the settings' release notes when there are any. */
public class DialogAskUpdateBinding extends ViewDataBinding {
    public final TextView tvMessage;

    public DialogAskUpdateBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        tvMessage = root.findViewById(R.id.tvMessage);
        setRootTag(root);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (variableId != BR.item) return false;
        // A variable that is not a ModelSettings throws ClassCastException, and a null one throws
        // on this call.
        String notes = ((ModelSettings) variable).getRelease_notes();
        // Null or empty notes leave whatever text tvMessage already has.
        if (!TextUtils.isEmpty(notes)) tvMessage.setText(notes);
        return true;
    }
}
