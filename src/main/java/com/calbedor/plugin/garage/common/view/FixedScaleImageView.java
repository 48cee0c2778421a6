package com.calbedor.plugin.garage.common.view;

import android.content.Context;
import android.util.AttributeSet;

import com.calbedor.commonlib.view.imageview.AHPictureView;

/**
 * A picture view whose height follows its width by a fixed ratio (height = width * ratio); ratio 0 measures as
 * usual.
 */
public class FixedScaleImageView extends AHPictureView {

	public FixedScaleImageView(Context context) {
		super(context);
	}

	public FixedScaleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FixedScaleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setRatio(float ratio) {
		setAspectRatio(ratio > 0 ? 1 / ratio : 0);
	}
}
