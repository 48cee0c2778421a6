/*
 * Shows a photo, taken with the camera or picked from the gallery, in a crop layout and returns
 * the cropped result as a JPEG file. The image path and source type come from the launching
 * Intent. The source type decides the button labels and what cancel does: retake with the camera,
 * or close. The picture is decoded at reduced size, turned upright from its EXIF orientation and
 * handed to CropImageLayout. On confirm, the clipped bitmap is compressed to about 400 KB in the
 * camera save directory, and its path is returned under SAVE_PATH with RESULT_OK.
 */
package com.calbedor.plugin.garage.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.calbedor.camera.activity.CameraActivity;
import com.calbedor.commonlib.view.alert.AHToastUtil;
import com.calbedor.commontools.android.graphics.AHBitmapFactory;
import com.calbedor.mainlib.business.camera.CameraHelper;
import com.calbedor.mainlib.core.BaseFragmentActivity;
import com.calbedor.mainlib.utils.DiskUtil;
import com.calbedor.mainlib.utils.ImageUtils;
import com.calbedor.plugin.garage.R;
import com.calbedor.plugin.garage.common.util.Lg;
import com.calbedor.plugin.garage.view.CropImageLayout;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class CropPhotoActivity extends BaseFragmentActivity implements View.OnClickListener {

    public static final String IMAGE_PATH = "IMAGE_PATH";
    public static final String FROM_TYPE = "FROM_TYPE";
    public static final String SAVE_PATH = "SAVE_PATH";
    public static final int TYPE_CAMERA = 19;
    public static final int TYPE_GALLERY = 22;

    /**
     * Has the same value, 22, as TYPE_GALLERY; one is a request code and the other a source type
     * extra.
     */
    public static final int REPEAT_REQUEST_CAMERA_PHOTO = 22;
    private CropImageLayout mCropImageLayout;
    private TextView mCancel;
    private TextView mConfirm;

    private String mImagePath;
    private int mFromType;
    private int mScreenWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crop_photo_layout);
        // Without a FROM_TYPE extra the activity behaves as a gallery pick.
        mFromType = getIntent().getIntExtra(FROM_TYPE, TYPE_GALLERY);
        mImagePath = getIntent().getStringExtra(IMAGE_PATH);
        // Half of this becomes the decode size limit in initData; for example a 1080 px wide
        // screen gives 540.
        mScreenWidth = getResources().getDisplayMetrics().widthPixels;

        initView();
        initData();
        initListener();
    }

    private void initView() {
        mCropImageLayout = (CropImageLayout) findViewById(R.id.crop_image_layout);
        mCancel = (TextView) findViewById(R.id.crop_image_cancel);
        mConfirm = (TextView) findViewById(R.id.crop_image_confirm);

        // Any other source type keeps the layout's default labels.
        switch (mFromType) {
        case TYPE_CAMERA:
            mCancel.setText("重拍");
            mConfirm.setText("使用");
            break;
        case TYPE_GALLERY:
            mCancel.setText("取消");
            mConfirm.setText("选取");
            break;
        }
    }

    @SuppressWarnings("deprecation")
    private void initData() {
        try {
            ExifInterface exifInterface = new ExifInterface(mImagePath);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,ExifInterface.ORIENTATION_NORMAL);
            int degree = 0;
            // Only 90, 180 and 270 map to a rotation. Every other tag value, including mirrored
            // orientations, leaves degree at 0 and the bitmap as decoded.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
            // Decoding comes before rotation, so the size limit is measured against the stored,
            // unrotated width.
            Bitmap decodeImage = decodeImage(mImagePath, mScreenWidth / 2);
            if(degree != 0){
                decodeImage = ImageUtils.rotate(decodeImage, degree);
            }
            mCropImageLayout.setImageBitMap(decodeImage);
        } catch (Exception e) {
            // Any failure here, such as a missing or unreadable path, is only printed.
            e.printStackTrace();
        }
    }

    private void initListener() {
        mCancel.setOnClickListener(this);
        mConfirm.setOnClickListener(this);
    }

    /**
     * 根据路径和最大边长解码图片，超出时按宽度比例采样
     */
    public static Bitmap decodeImage(String filePath, int scale)
            throws FileNotFoundException {
    	
        Bitmap bitmap = null;
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // The first pass reads only the image dimensions into opt and allocates no pixels.
        opt.inJustDecodeBounds = true;


        FileInputStream inputStream = null;
		try {
		    inputStream = new FileInputStream(filePath);
		    AHBitmapFactory.decodeStream(inputStream, null, opt);
		    inputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
			// If the dimensions cannot be read, null is returned without a second decode.
			return bitmap;
		}
        
        int imgWidth = opt.outWidth;
        int imgHeight = opt.outHeight;
        opt.inJustDecodeBounds = false;
        opt.inScaled = false;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        opt.inDither = true;
        // RGB_565 stores 2 bytes per pixel instead of the 4 used by ARGB_8888, halving the memory,
        // and it has no alpha channel.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;

        // The sample factor comes from the width alone, even when only the height is over the
        // limit. For example 4000x3000 with a limit of 540 gives 4000/540 = 7, which the decoder
        // may round down to 4. A 400x800 image gives 0, which the decoder treats as 1, so that
        // image is decoded at full size.
        if (imgWidth > scale || imgHeight > scale) {
        	
            int widthRatio = imgWidth / scale;
            Lg.d("load image scale : " + widthRatio);

            opt.inSampleSize = widthRatio;
            // The first stream was already closed, so each branch opens a fresh one for the real
            // decode.
            inputStream = new FileInputStream(filePath);
            bitmap = AHBitmapFactory.decodeStream(inputStream, null, opt);
        } else {

            inputStream = new FileInputStream(filePath);
            bitmap = AHBitmapFactory.decodeStream(inputStream, null, opt);
        }
        try {
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 压缩图片到指定路径并限定到指定大小之下
     */
    public static void compressImageToSavePath(Bitmap image, String savePath, int scale) {
        // Starts from a quality-100 encoding. Each pass of the loop re-encodes at the current
        // quality and then lowers it by 2, so the first pass repeats 100 and later passes try 98,
        // 96 and so on. Integer division lets sizes under 410,624 bytes pass a limit of 400: for
        // example 410,000 / 1024 = 400, which is not above 400.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int quality = 100;
        // 循环判断如果压缩后的图片是否大于scale kb,大于继续压缩
        // 除以1024是换算从byte转kb的单位
        while ((baos.toByteArray().length / 1024) > scale) {

            // 重置baos即清空baos
            baos.reset();

            // 这里按quality压缩，把压缩后的数据存放到baos中
            image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            // 每次都减少2
            quality -= 2;
        }

        // 指定传入path输出
        FileOutputStream fileOut = null;
        try {
            // Writes the last encoding. A FileNotFoundException, such as for a missing directory,
            // leaves no file behind, which doCropPhoto detects.
            fileOut = new FileOutputStream(savePath);
            fileOut.write(baos.toByteArray());
            fileOut.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            // A partly written file is removed, so callers that check it exists see the failure.
            new File(savePath).delete();
        } finally {
            if(fileOut != null){
                try {
                    fileOut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // The input bitmap is recycled even when writing failed, so callers must not use it
        // afterwards.
        image.recycle();
    }

    private void doCropPhoto() {
        Bitmap clip = mCropImageLayout.clip();
        File saveDir = DiskUtil.SaveDir.getSDCARDCarcme();
        // Each file name carries a millisecond timestamp. A file that already has the same name is
        // removed first, so the existence check below only sees the new write.
        File cropImage = new File(saveDir,"cropsave" + System.currentTimeMillis() + ".jpg");
        if (cropImage.exists()){
            cropImage.delete();
        }
        // The last argument is the size limit in kilobytes.
        compressImageToSavePath(clip, cropImage.getAbsolutePath(), 400);
        // The result is set and the activity finished only when the file was written; otherwise
        // the activity stays open with no message.
        if (cropImage.exists()) {
            Intent intent = new Intent();
            intent.putExtra(SAVE_PATH, cropImage.getAbsolutePath());
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A retake under the shared request code reloads from the same mImagePath.
        if (REPEAT_REQUEST_CAMERA_PHOTO == requestCode && RESULT_OK == resultCode) {
            initData();
        }
        // A result for request code 989 carries a new photo path under
        // CameraActivity.PHOTO_IMAGE_PATH. That path replaces mImagePath before the image is
        // reloaded.
        if (requestCode == 989 && resultCode == RESULT_OK) {
            mImagePath = data.getStringExtra(CameraActivity.PHOTO_IMAGE_PATH);
            initData();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.crop_image_cancel:
            // Cancel retakes for camera sources and closes for gallery sources; for any other
            // source type it does nothing.
            if (TYPE_CAMERA == mFromType) {
                takePhoto();
            } else if (TYPE_GALLERY == mFromType) {
                finish();
            }
            break;
        case R.id.crop_image_confirm:
            doCropPhoto();
            break;
        }
    }

    private void takePhoto() {
        // The camera opens only when external storage is mounted; otherwise a toast is shown.
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            CameraHelper.openCamera(CropPhotoActivity.this);
        } else {
            AHToastUtil.makeText(CropPhotoActivity.this,Toast.LENGTH_SHORT,"没有检测到内存卡, 无法启动相机").show();
        }
    }

    public void onSkinChangedFragmentActivity() {
        
    }
}
