/*
 * Binds one screenshot row. setVariable takes a listener and a ModelPhoto item; for the item it
 * loads the image, shows the title, and shows the edit and delete icons only when the photo's
 * admin flag is set. Both icons share one click handler that passes the clicked view and the
 * current item to the listener, so the listener tells edit from delete by the view.
 */
package com.zentania.dt11.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.core.ui.utils.binding.ImageBindingAdapter;
import com.zentania.dt11.app.models.ModelPhoto;
import com.zentania.dt11.defaultClasses.listeners.ItemClickListener;

import in.dt11.BR;
import in.dt11.R;

/** row_screenshot: the image and title; edit and delete (shown to admins) report to the listener. */
public class RowScreenshotBinding extends ViewDataBinding {
    public final ImageView imageView;
    public final TextView tvTitle;
    public final ImageView ivEdit;
    public final ImageView ivDelete;

    private ModelPhoto item;
    private ItemClickListener<Object> listener;

    public RowScreenshotBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        imageView = root.findViewById(R.id.imageView);
        tvTitle = root.findViewById(R.id.tvTitle);
        ivEdit = root.findViewById(R.id.ivEdit);
        ivDelete = root.findViewById(R.id.ivDelete);
        // The handler reads item and listener when clicked, so it sees the latest bind. Clicks
        // before a listener is bound do nothing, and a click before any item is bound passes null.
        View.OnClickListener click = v -> { if (listener != null) listener.onItemClicked(v, item); };
        ivEdit.setOnClickListener(click);
        ivDelete.setOnClickListener(click);
        setRootTag(root);
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean setVariable(int variableId, Object variable) {
        // Either variable may be bound first, because storing the listener does not touch item.
        if (variableId == BR.listener) {
            listener = (ItemClickListener<Object>) variable;
            return true;
        }
        if (variableId != BR.item) return false;
        item = (ModelPhoto) variable;
        ImageBindingAdapter.loadImage(imageView, item.getImageUrl(), getDrawableFromResource(imageView, R.drawable.ic_placeholder_screenshot), null);
        tvTitle.setText(item.getTitle());
        // One visibility value drives both icons, so they always appear or vanish together.
        int admin = item.getAdmin() ? View.VISIBLE : View.GONE;
        ivEdit.setVisibility(admin);
        ivDelete.setVisibility(admin);
        return true;
    }
}
