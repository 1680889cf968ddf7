/*
 * Draws the crop frame over the image in view coordinates. getCroppedImage cuts the matching
 * square from the bitmap's own pixels, so both use the shorter side, centred.
 */
package com.zaltefen.wongalaundryuser.custom.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.AppCompatImageView;

/**
 * Shows the whole image with a fixed crop frame over it: the largest square centred in the image,
 * with lines at the thirds when the guidelines are ON. getCroppedImage returns that square.
 */
public class CropImageView extends AppCompatImageView {

    public enum Guidelines {
        OFF, ON
    }

    private final Paint paint = new Paint();
    /**
     * A null value, as when the starting intent lacks the extra, draws no lines, the same as OFF.
     */
    private Guidelines guidelines = Guidelines.OFF;

    public CropImageView(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setGuidelines(Guidelines guidelines) {
        this.guidelines = guidelines;
        invalidate();
    }

    /**
     * Requires an image set as a bitmap, as setImageBitmap does. For a 400×300 bitmap, side is 300
     * and the square starts at x 50, y 0.
     */
    public Bitmap getCroppedImage() {
        Bitmap bitmap = ((BitmapDrawable) getDrawable()).getBitmap();
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getDrawable() == null) {
            return;
        }
        // The drawable's bounds are in image pixels. The image matrix maps them to the view, but
        // the matrix leaves out the padding, so that is added. For example, an image mapped to
        // 300×200 at 0,50 gives side 200, left 50 and top 50.
        RectF image = new RectF(getDrawable().getBounds());
        getImageMatrix().mapRect(image);
        image.offset(getPaddingLeft(), getPaddingTop());
        float side = Math.min(image.width(), image.height());
        float left = image.centerX() - side / 2;
        float top = image.centerY() - side / 2;
        canvas.drawRect(left, top, left + side, top + side, paint);
        if (guidelines == Guidelines.ON) {
            // i = 1 and 2 place one vertical and one horizontal line at each third of the side.
            for (int i = 1; i < 3; i++) {
                canvas.drawLine(left + side * i / 3, top, left + side * i / 3, top + side, paint);
                canvas.drawLine(left, top + side * i / 3, left + side, top + side * i / 3, paint);
            }
        }
    }
}
