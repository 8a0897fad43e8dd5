/*
 * Binds one navigation drawer row. setVariable accepts only the item variable, a
 * BeanNavigationItem, and sets its drawable resource as the icon and its title as the text.
 */
package com.zentania.dt11.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zentania.dt11.defaultClasses.models.BeanNavigationItem;

import in.dt11.BR;
import in.dt11.R;

/** row_navigation_drawer: a drawer item's icon and title. */
public class RowNavigationDrawerBinding extends ViewDataBinding {
    public final ImageView ivIcon;
    public final TextView tvTitle;

    public RowNavigationDrawerBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        ivIcon = root.findViewById(R.id.ivIcon);
        tvTitle = root.findViewById(R.id.tvTitle);
        setRootTag(root);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returning false for other ids, such as the listener that RecyclerAdapter passes, tells
        // the caller the variable is not used here.
        if (variableId != BR.item) return false;
        BeanNavigationItem item = (BeanNavigationItem) variable;
        ivIcon.setImageResource(item.getDrawableRes());
        tvTitle.setText(item.getTitle());
        return true;
    }
}
