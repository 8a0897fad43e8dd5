package com.zentania.dt11.databinding;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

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
        etTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (item != null) item.setTitle(s.toString());
            }
        });
        setRootTag(root);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (variableId != BR.item) return false;
        FilePhoto photo = (FilePhoto) variable;
        Object file = photo.getFile();
        String url = file instanceof File ? ((File) file).toURI().toString() : (String) file;
        ImageBindingAdapter.loadImage(ivImage, url, getDrawableFromResource(ivImage, R.drawable.ic_placeholder_screenshot), null);
        item = null;
        etTitle.setText(photo.getTitle());
        item = photo;
        return true;
    }
}
