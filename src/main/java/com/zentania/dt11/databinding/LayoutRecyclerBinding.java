/*
 * Binds a layout holding a single RecyclerView, exposed as rvDefault. Another binding can wrap an
 * included copy by passing the include's root view.
 */
package com.zentania.dt11.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import in.dt11.R;

/** layout_recycler: one RecyclerView. */
public class LayoutRecyclerBinding extends ViewDataBinding {
    public final RecyclerView rvDefault;

    public LayoutRecyclerBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        rvDefault = root.findViewById(R.id.rvDefault);
        setRootTag(root);
    }
}
