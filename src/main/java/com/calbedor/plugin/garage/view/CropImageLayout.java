/*
 * Stacks a full-size CropImageView inside a RelativeLayout and paints a square crop frame over it,
 * dimming everything outside the frame. The constructor reads padding, stroke width and both
 * colours from the ClipImageView styleable and hands the horizontal padding to the child, and
 * drawTrimBox uses that same padding to place the frame on every draw. Images go in through the
 * two setters, and clip() returns the child's result.
 */
package com.calbedor.plugin.garage.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.RelativeLayout;

import com.calbedor.plugin.garage.R;

public class CropImageLayout extends RelativeLayout {

    private CropImageView mCropImageView;
    /**
     * 裁剪框的颜色
     */
    private int mBorderColor = 0xFFFFFFFF;

    /**
     * 剪切框外围的背景色
     */
    private int mBorderOutsizeColor = 0xAA000000;

    /**
     * 剪切框边框的默认宽度
     */
    private int mDefaultBorderWidth = 1;
    /**
     * 剪切框边框的宽度
     */
    private int mBorderStrokeWidth;

    /**
     * 裁剪框宽高
     */
    private int mBorderWidth;

    /**
     * 裁剪框的垂直边距
     */
    private int mVerticalPadding;
    /**
     * 裁剪框的水平边距
     */
    private int mHorizontalPadding;

    /**
     * 边框画笔
     */
    private Paint mBotderPaint;


    public CropImageLayout(Context context) {
        this(context, null);
    }

    public CropImageLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropImageLayout(Context context, AttributeSet attrs,
                           int defStyle) {
        super(context, attrs, defStyle);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        // The 1 dp default stroke is converted to pixels first; at density 3.0 it becomes 3 px,
        // and a styled value replaces it below.
        mBorderStrokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mDefaultBorderWidth, dm);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ClipImageView);
        // Attributes are read by raw index, so 0 to 3 must follow the declaration order of the
        // ClipImageView styleable; absent attributes keep the current field values, which for
        // padding is 0.
        mHorizontalPadding = typedArray.getDimensionPixelSize(0, mHorizontalPadding);
        mBorderStrokeWidth = typedArray.getDimensionPixelSize(3, mBorderStrokeWidth);
        mBorderColor = typedArray.getColor(1, mBorderColor);
        mBorderOutsizeColor = typedArray.getColor(2, mBorderOutsizeColor);
        typedArray.recycle();

        mCropImageView = new CropImageView(context);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mCropImageView, lp);
        mCropImageView.setHorizontalPadding(mHorizontalPadding);

        mBotderPaint = new Paint();
        mBotderPaint.setAntiAlias(true);
    }


    /**
     * 裁剪图片
     *
     * @return
     */
    public Bitmap clip() {
        return mCropImageView.clip();
    }


    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children draw first, so the dimmed margins and the frame land on top of the image.
        super.dispatchDraw(canvas);

        drawTrimBox(canvas);
    }


    /**
     * 绘制边框和剪切框外围背景
     *
     * @param canvas
     */
    private void drawTrimBox(Canvas canvas) {
        // The frame is a square as wide as the view minus both side paddings, centred vertically;
        // e.g. 1080 x 1600 with padding 40 gives a 1000 px side and 300 px above and below.
        mBorderWidth = getWidth() - mHorizontalPadding * 2;
        mVerticalPadding = (getHeight() - mBorderWidth) / 2;

        mBotderPaint.setColor(mBorderOutsizeColor);
        // The four filled strips meet without overlap: left and right span the full height, top
        // and bottom only the width between them, so the semi-transparent colour is never doubled.
        mBotderPaint.setStyle(Paint.Style.FILL);
        // 左边阴影
        canvas.drawRect(0, 0, mHorizontalPadding, getHeight(), mBotderPaint);
        // 右边阴影
        canvas.drawRect(getWidth() - mHorizontalPadding, 0, getWidth(), getHeight(), mBotderPaint);
        // 上边阴影
        canvas.drawRect(mHorizontalPadding, 0, getWidth() - mHorizontalPadding, mVerticalPadding, mBotderPaint);
        // 下边阴影
        canvas.drawRect(mHorizontalPadding, getHeight() - mVerticalPadding, getWidth() - mHorizontalPadding, getHeight(), mBotderPaint);

        // 绘制边框
        mBotderPaint.setColor(mBorderColor);
        mBotderPaint.setStrokeWidth(mBorderStrokeWidth);
        mBotderPaint.setStyle(Paint.Style.STROKE);
        // The stroke is centred on the frame's edges, so half its width falls inside the square
        // and half over the dimmed area.
        canvas.drawRect(mHorizontalPadding, mVerticalPadding, getWidth() - mHorizontalPadding, getHeight() - mVerticalPadding, mBotderPaint);
    }


    public void setImageURI(Uri mImageUri) {
        mCropImageView.setImageURI(mImageUri);
    }


    public void setImageBitMap(Bitmap bitmap) {
        mCropImageView.setImageBitmap(bitmap);
    }
}
