package com.calbedor.commonlib.view.imageview;

import android.content.res.Resources;
import android.widget.ImageView;

/** Stand-in for the host image loader's display options: the placeholder shown until a picture loads. */
public class AHDisplayOptions {

    int placeholder;
    ImageView.ScaleType placeholderScaleType;

    public static AHDisplayOptions newInstance(Resources resources, ImageView.ScaleType scaleType) {
        AHDisplayOptions options = new AHDisplayOptions();
        options.placeholderScaleType = scaleType;
        return options;
    }

    public void setPlaceholderImage(int resId) {
        placeholder = resId;
    }

    public void setPlaceholderImage(int resId, ImageView.ScaleType scaleType) {
        placeholder = resId;
        placeholderScaleType = scaleType;
    }
}
