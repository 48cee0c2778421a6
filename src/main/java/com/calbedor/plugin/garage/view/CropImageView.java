package com.calbedor.plugin.garage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * The image under CropImageLayout's square frame (the view's width less the horizontal padding on each
 * side, centred): the image is scaled to cover the frame and can be dragged within it; clip() gives the part
 * inside the frame.
 */
public class CropImageView extends ImageView {

    private final Matrix matrix = new Matrix();
    private int horizontalPadding;
    private float lastX;
    private float lastY;

    public CropImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
    }

    public void setHorizontalPadding(int horizontalPadding) {
        this.horizontalPadding = horizontalPadding;
    }

    private int frameSide() {
        return getWidth() - horizontalPadding * 2;
    }

    private int verticalPadding() {
        return (getHeight() - frameSide()) / 2;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        fit();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        fit();
    }

    /** Scales the image to cover the frame, centred on it. */
    private void fit() {
        Drawable d = getDrawable();
        if (d == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0) {
            return;
        }
        float side = frameSide();
        float scale = Math.max(side / d.getIntrinsicWidth(), side / d.getIntrinsicHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - d.getIntrinsicWidth() * scale) / 2, (getHeight() - d.getIntrinsicHeight() * scale) / 2);
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastX = event.getX();
            lastY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
            setImageMatrix(matrix);
            lastX = event.getX();
            lastY = event.getY();
        }
        return true;
    }

    /** The part of the image inside the frame. */
    public Bitmap clip() {
        Bitmap shown = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(shown));
        return Bitmap.createBitmap(shown, horizontalPadding, Math.max(0, verticalPadding()), frameSide(),
                Math.min(frameSide(), getHeight()));
    }
}
