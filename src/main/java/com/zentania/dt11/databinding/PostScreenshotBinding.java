/*
 * Binds the post-screenshot screen. It wraps the included image list in a LayoutRecyclerBinding,
 * exposes the checkbox container, and sends the pick and post buttons to PostScreenshotActivity.
 * Both clicks read the activity at click time, so they do nothing until setActivity runs.
 */
package com.zentania.dt11.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zentania.dt11.app.activities.PostScreenshotActivity;

import in.dt11.R;

/** activity_post_screenshot: the picked images, one checkbox per app, pick and post buttons. */
public class PostScreenshotBinding extends ViewDataBinding {
    public final LayoutRecyclerBinding includedRvImages;
    public final LinearLayout llCheckbox;

    private PostScreenshotActivity activity;

    public PostScreenshotBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        // The include's root is passed as the nested binding's root, so rvDefault is looked up
        // only inside the include.
        includedRvImages = new LayoutRecyclerBinding(component, root.findViewById(R.id.includedRvImages));
        llCheckbox = root.findViewById(R.id.llCheckbox);
        root.findViewById(R.id.btnPickImage).setOnClickListener(v -> { if (activity != null) activity.pickImage(); });
        root.findViewById(R.id.btnPost).setOnClickListener(v -> { if (activity != null) activity.processNextPhoto(); });
        setRootTag(root);
    }

    public void setActivity(PostScreenshotActivity activity) {
        this.activity = activity;
    }
}
