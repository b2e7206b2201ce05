package com.ixvofen.stickermaker.sticker.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Entry point of the crop screen: a builder of its options that starts Sticker_CropImageActivity
 * for result (request code 203), and a reader of its result. The image to crop is the file at
 * Sticker_Constant.cropBitmapPath.
 */
public final class Sticker_CropImage {
    static final String EXTRA_PADDING_RATIO = "paddingRatio";
    static final String EXTRA_MENU_ICON_COLOR = "menuIconColor";
    static final String EXTRA_GUIDELINES = "guidelines";
    static final String EXTRA_FIX_ASPECT_RATIO = "fixAspectRatio";
    static final String EXTRA_ASPECT_RATIO_X = "aspectRatioX";
    static final String EXTRA_ASPECT_RATIO_Y = "aspectRatioY";

    private Sticker_CropImage() {
    }

    public static ActivityBuilder activity() {
        return new ActivityBuilder();
    }

    /**
     * The crop screen returns the cropped file's Uri as the intent's data.
     */
    public static ActivityResult getActivityResult(Intent data) {
        return new ActivityResult(data.getData());
    }

    /**
     * Options of the crop screen, passed to it as intent extras.
     */
    public static final class ActivityBuilder {
        private final Intent intent = new Intent();

        public ActivityBuilder setInitialCropWindowPaddingRatio(float ratio) {
            intent.putExtra(EXTRA_PADDING_RATIO, ratio);
            return this;
        }

        /**
         * Colour of the Crop button's text.
         */
        public ActivityBuilder setActivityMenuIconColor(int color) {
            intent.putExtra(EXTRA_MENU_ICON_COLOR, color);
            return this;
        }

        /**
         * The crop screen offers no flipping, so only false is meaningful here.
         */
        public ActivityBuilder setAllowFlipping(boolean allowFlipping) {
            return this;
        }

        public ActivityBuilder setGuidelines(Sticker_CropImageView.Guidelines guidelines) {
            intent.putExtra(EXTRA_GUIDELINES, guidelines.name());
            return this;
        }

        public ActivityBuilder setFixAspectRatio(boolean fixAspectRatio) {
            intent.putExtra(EXTRA_FIX_ASPECT_RATIO, fixAspectRatio);
            return this;
        }

        public ActivityBuilder setAspectRatio(int aspectRatioX, int aspectRatioY) {
            intent.putExtra(EXTRA_ASPECT_RATIO_X, aspectRatioX);
            intent.putExtra(EXTRA_ASPECT_RATIO_Y, aspectRatioY);
            return this;
        }

        public void start(Activity activity) {
            intent.setClass(activity, Sticker_CropImageActivity.class);
            activity.startActivityForResult(intent, 203);
        }
    }

    /**
     * Result of the crop screen: the file:// Uri of the cropped PNG.
     */
    public static final class ActivityResult {
        private final Uri uri;

        ActivityResult(Uri uri) {
            this.uri = uri;
        }

        public Uri getUri() {
            return uri;
        }
    }
}
