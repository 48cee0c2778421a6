package com.calbedor.commonlib.view.imageview;

import android.content.Context;
import android.util.AttributeSet;

/** Stand-in for the host's image view: an AHPictureView whose image URL loads as a picture URL. */
public class AHImageView extends AHPictureView {

    public AHImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageUrl(String url) {
        setPictureUrl(url);
    }
}
