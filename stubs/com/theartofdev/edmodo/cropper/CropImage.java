// Stands in for com.theartofdev.edmodo.cropper.CropImage (Android-Image-Cropper): starts CropImageActivity, reads its result.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.Serializable;

public final class CropImage {
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;
    public static final String CROP_IMAGE_EXTRA_RESULT = "CROP_IMAGE_EXTRA_RESULT";

    private CropImage() {
    }

    public static ActivityBuilder activity() {
        return new ActivityBuilder();
    }

    public static ActivityResult getActivityResult(Intent data) {
        return data == null ? null : (ActivityResult) data.getSerializableExtra(CROP_IMAGE_EXTRA_RESULT);
    }

    public static final class ActivityBuilder {
        private float mInitialCropWindowPaddingRatio = 0.1f;

        private ActivityBuilder() {
        }

        public ActivityBuilder setInitialCropWindowPaddingRatio(float initialCropWindowPaddingRatio) {
            mInitialCropWindowPaddingRatio = initialCropWindowPaddingRatio;
            return this;
        }

        public void start(Activity activity) {
            // The builder's options, such as the padding ratio, are ignored, and no crop window is
            // shown.
            activity.startActivityForResult(new Intent(activity, CropImageActivity.class), CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    public static class ActivityResult implements Serializable {
        private final String mUri;
        private final Exception mError;

        public ActivityResult(Uri uri, Exception error) {
            mUri = uri == null ? null : uri.toString();
            mError = error;
        }

        public Uri getUri() {
            return mUri == null ? null : Uri.parse(mUri);
        }

        public Exception getError() {
            return mError;
        }
    }
}
