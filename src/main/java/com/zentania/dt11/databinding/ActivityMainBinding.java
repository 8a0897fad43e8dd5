/*
 * Binds the activity_main layout by finding the drawer header, the drawer ad list, the line beside
 * it and the version label once in the constructor. The header is an included layout, so it gets
 * its own LayoutNavHeaderBinding built on the header view. setRootTag comes last and attaches this
 * binding to the root.
 */
package com.zentania.dt11.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import in.dt11.R;

/** activity_main: the drawer header, the drawer ads and the version label. */
public class ActivityMainBinding extends ViewDataBinding {
    public final LayoutNavHeaderBinding header;
    public final RecyclerView rvDrawerAd;
    public final View lineAdDrawer;
    public final TextView tvVersion;

    public ActivityMainBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        header = new LayoutNavHeaderBinding(component, root.findViewById(R.id.header));
        rvDrawerAd = root.findViewById(R.id.rvDrawerAd);
        lineAdDrawer = root.findViewById(R.id.lineAdDrawer);
        tvVersion = root.findViewById(R.id.tvVersion);
        setRootTag(root);
    }
}
