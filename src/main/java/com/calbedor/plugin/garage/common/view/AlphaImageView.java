/*
 * Fades the image in from transparent to opaque when startAnim is called. A Handler on the thread
 * that created the view adds perAlpha to the alpha every speed milliseconds until it reaches 255,
 * redrawing after each step.
 */
package com.calbedor.plugin.garage.common.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;

public class AlphaImageView extends FixedScaleImageView {

	private int perAlpha = 0;
	private int curAlpha = 0;
	private long speed = 20;

	public AlphaImageView(Context context) {
		super(context);
		// duration is declared below, but its initializer runs before this body, so perAlpha = 255
		// * 20 / 300 = 17.
		perAlpha = (int) (255 * speed / duration);
	}

	public AlphaImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		perAlpha = (int) (255 * speed / duration);
	}

	public AlphaImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		perAlpha = (int) (255 * speed / duration);
	}

	private long duration = 300;

	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0x123) {
				// With a step of 17 the alpha hits exactly 255 on the 15th tick, which is not
				// above 255, so a 16th tick clamps 272 to 255 and stops: 15 delays of 20 ms, about
				// 300 ms.
				curAlpha += perAlpha;
				if (curAlpha > 255) {
					curAlpha = 255;
					handler.removeMessages(0x123);
				} else {
					handler.sendMessageDelayed(handler.obtainMessage(0x123),
							speed);
				}
				setAlpha(curAlpha);
				invalidate();
			}
		}
	};

	public void startAnim() {
		curAlpha = 0;
		handler.sendEmptyMessage(0x123);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

}
