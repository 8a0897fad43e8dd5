/*
 * Binds the default toolbar layout by finding its title view once in the constructor. setTitle
 * then writes straight into that view.
 */
package app.databinding.postmatch;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import in.dt11.R;

/** layout_toolbar_default: a title line. */
public class ToolbarLayoutBinding extends ViewDataBinding {
    public final TextView tvTitle;

    public ToolbarLayoutBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        tvTitle = root.findViewById(R.id.tvTitle);
        // setRootTag stores this binding on the root view, so a later bind of the same view can
        // find it.
        setRootTag(root);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }
}
