// Stand-in for Android Image Cropper (com.theartofdev.edmodo.cropper, not served here).
// Shows a bitmap and crops the largest window of the set aspect ratio centred on it
// (the whole bitmap when the ratio is not fixed).
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CropImageView extends ImageView {

    public enum Guidelines { ON }

    public enum CropShape { RECTANGLE }

    public enum ScaleType { FIT_CENTER }

    public interface OnCropImageCompleteListener {
        void onCropImageComplete(CropImageView view, CropResult result);
    }

    public static class CropResult {

        private final Bitmap bitmap;

        CropResult(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }
    }

    private Bitmap bitmap;
    private int aspectRatioX;
    private int aspectRatioY;
    private boolean fixedAspectRatio;
    private Guidelines guidelines;
    private CropShape cropShape;
    private ScaleType cropScaleType;
    private boolean autoZoomEnabled;
    private boolean showProgressBar;
    private OnCropImageCompleteListener listener;

    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        this.bitmap = bm;
        super.setImageBitmap(bm);
    }

    public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
        this.aspectRatioX = aspectRatioX;
        this.aspectRatioY = aspectRatioY;
    }

    public void setFixedAspectRatio(boolean fixedAspectRatio) {
        this.fixedAspectRatio = fixedAspectRatio;
    }

    public void setGuidelines(Guidelines guidelines) {
        this.guidelines = guidelines;
    }

    public void setCropShape(CropShape cropShape) {
        this.cropShape = cropShape;
    }

    public void setScaleType(ScaleType scaleType) {
        this.cropScaleType = scaleType;
    }

    public void setAutoZoomEnabled(boolean autoZoomEnabled) {
        this.autoZoomEnabled = autoZoomEnabled;
    }

    public void setShowProgressBar(boolean showProgressBar) {
        this.showProgressBar = showProgressBar;
    }

    public void setOnCropImageCompleteListener(OnCropImageCompleteListener listener) {
        this.listener = listener;
    }

    /**
     * Crops a centred window instead of the user's crop window as the library does; guidelines,
     * shape, scale type, zoom and progress settings are stored but never read.
     */
    public Bitmap getCroppedImage() {
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        if (fixedAspectRatio && aspectRatioX > 0 && aspectRatioY > 0) {
            // Widest window of the ratio that fits; if too wide, use the full width instead.
            long wantW = (long) h * aspectRatioX / aspectRatioY;
            if (wantW <= w) {
                w = (int) Math.max(1, wantW);
            } else {
                h = (int) Math.max(1, (long) w * aspectRatioY / aspectRatioX);
            }
        }
        int x = (bitmap.getWidth() - w) / 2;
        int y = (bitmap.getHeight() - h) / 2;
        return Bitmap.createBitmap(bitmap, x, y, w, h);
    }

    /**
     * Crops synchronously and calls the listener before returning, unlike the library, which crops
     * on a background task and reports later.
     */
    public void getCroppedImageAsync() {
        Bitmap cropped = getCroppedImage();
        if (listener != null) {
            listener.onCropImageComplete(this, new CropResult(cropped));
        }
    }
}
