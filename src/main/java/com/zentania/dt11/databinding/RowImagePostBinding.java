/*
 * Binds one row of the photos being posted. setVariable shows the photo's image and title, and a
 * text watcher writes edited titles back into that same FilePhoto. The item field acts as the
 * watcher's switch: it is nulled while the title is filled in code and set afterwards, so only
 * user edits reach the model.
 */
package com.zentania.dt11.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.core.ui.utils.binding.ImageBindingAdapter;
import com.zentania.dt11.app.models.FilePhoto;

import java.io.File;

import in.dt11.BR;
import in.dt11.R;

/** row_image_post: a photo to post (local file or stored URL) and its editable title. */
public class RowImagePostBinding extends ViewDataBinding {
    public final ImageView ivImage;
    public final EditText etTitle;

    private FilePhoto item;

    public RowImagePostBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        ivImage = root.findViewById(R.id.ivImage);
        etTitle = root.findViewById(R.id.etTitle);
        // Two-way binding: typed text goes back into the row's FilePhoto.
        TextViewBindingAdapter.setTextWatcher(etTitle, null, null, null, () -> {
            if (item != null) item.setTitle(etTitle.getText().toString());
        });
        setRootTag(root);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (variableId != BR.item) return false;
        FilePhoto photo = (FilePhoto) variable;
        Object file = photo.getFile();
        // A File becomes a file URI string. Anything else is cast to String, so another type
        // throws ClassCastException and null passes on as a null url.
        String url = file instanceof File ? ((File) file).toURI().toString() : (String) file;
        ImageBindingAdapter.loadImage(ivImage, url, getDrawableFromResource(ivImage, R.drawable.ic_placeholder_screenshot), null);
        // Without this, rebinding a recycled row would fire the watcher and write the new photo's
        // title into the previous photo.
        item = null;
        etTitle.setText(photo.getTitle());
        item = photo;
        return true;
    }
}
