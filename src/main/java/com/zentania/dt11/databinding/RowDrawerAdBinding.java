/*
 * Binds one drawer ad row. setVariable accepts only the item variable, a ModelAdDrawer, loading
 * its image with a cricket placeholder and setting its name as the text.
 */
package com.zentania.dt11.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.core.ui.utils.binding.ImageBindingAdapter;
import com.zentania.dt11.defaultClasses.beansDefault.ModelAdDrawer;

import in.dt11.BR;
import in.dt11.R;

/** row_drawer_ad: a drawer ad's image and name. */
public class RowDrawerAdBinding extends ViewDataBinding {
    public final ImageView ivAdImage;
    public final TextView tvAdName;

    public RowDrawerAdBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        ivAdImage = root.findViewById(R.id.ivAdImage);
        tvAdName = root.findViewById(R.id.tvAdName);
        setRootTag(root);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Other ids, such as the listener that RecyclerAdapter passes to every row, return false
        // and are ignored.
        if (variableId != BR.item) return false;
        ModelAdDrawer item = (ModelAdDrawer) variable;
        // Each bind starts a new load into this row's view, so a recycled row is pointed at the
        // new item's image. The placeholder is a drawable resource resolved against ivAdImage.
        ImageBindingAdapter.loadImage(ivAdImage, item.getImage(), getDrawableFromResource(ivAdImage, R.drawable.ic_placeholder_cricket), null);
        tvAdName.setText(item.getName());
        return true;
    }
}
