package com.calbedor.commonlib.view.imageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

/** Stand-in for the host's picture view: an ImageView that shows a picture URL through AHPictureHelper. */
public class AHPictureView extends ImageView {

    private String pictureUrl;
    private float aspectRatio;

    public AHPictureView(Context context) {
        super(context);
    }

    public AHPictureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AHPictureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Width divided by height; 0 measures as usual. */
    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (aspectRatio > 0) {
            setMeasuredDimension(getMeasuredWidth(), (int) (getMeasuredWidth() / aspectRatio));
        }
    }

    /** Shows the options' placeholder until a picture loads. */
    public void setDisplayOptions(AHDisplayOptions options) {
        if (options.placeholder != 0) {
            setImageResource(options.placeholder);
        }
        if (options.placeholderScaleType != null) {
            setScaleType(options.placeholderScaleType);
        }
    }

    /** Whether to load the picture before the view shows (the stand-in always loads at once). */
    public void setPerLoadBitmap(boolean preload) {
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String url) {
        pictureUrl = url;
        AHPictureHelper.getInstance().loadBitmap(url, new BitmapLoadListener() {
            @Override
            public void onSuccess(String loaded, Bitmap bitmap) {
                if (loaded.equals(pictureUrl)) {
                    setImageBitmap(bitmap);
                }
            }

            @Override
            public void onFailure(String failed, Throwable error) {
            }
        });
    }
}
