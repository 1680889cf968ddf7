package com.zaltefen.wongalaundryuser.custom.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Starts the crop screen (CropImageActivity) and reads what it returns. The screen answers
 * Activity.RESULT_OK with the cropped image's file Uri, or CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE
 * with the error.
 */
public final class CropImage {

    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;
    static final String EXTRA_GUIDELINES = "guidelines";
    static final String EXTRA_ERROR = "error";

    private CropImage() {
    }

    public static ActivityBuilder activity() {
        return new ActivityBuilder();
    }

    /**
     * Wraps the crop screen's result Intent; read it only when the result code says a crop or an
     * error came back.
     */
    public static ActivityResult getActivityResult(Intent data) {
        return new ActivityResult(data);
    }

    public static class ActivityBuilder {

        private CropImageView.Guidelines guidelines = CropImageView.Guidelines.OFF;

        public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) {
            this.guidelines = guidelines;
            return this;
        }

        public void start(Activity activity) {
            activity.startActivityForResult(new Intent(activity, CropImageActivity.class)
                    .putExtra(EXTRA_GUIDELINES, guidelines), CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    public static class ActivityResult {

        private final Intent data;

        ActivityResult(Intent data) {
            this.data = data;
        }

        public Uri getUri() {
            return data.getData();
        }

        public Exception getError() {
            return (Exception) data.getSerializableExtra(EXTRA_ERROR);
        }
    }
}
