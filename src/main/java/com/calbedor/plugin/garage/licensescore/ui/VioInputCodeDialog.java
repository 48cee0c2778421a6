/*
 * Modal captcha dialog: it decodes a base64 image into the image view, collects the typed code and
 * hands it to an ICodeInput callback along with an opaque business object. One initData form takes
 * raw values; the other takes a VerifTaskEntity, which is returned as the business data. The
 * refresh button either reports "-1" through codeFinish and closes, when the dialog was started by
 * a task, or calls the subclass's refresh() and stays open. The back key and outside touches
 * cannot cancel it, so only the close button reports a cancel.
 */
package com.calbedor.plugin.garage.licensescore.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.calbedor.commonlib.view.alert.AHToastUtil;
import com.calbedor.commontools.android.graphics.AHBitmapFactory;
import com.calbedor.mainlib.common.net.ServantUtils;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.common.util.ResUtil;
import com.calbedor.net.error.AHError;
import com.calbedor.plugin.garage.R;
import com.calbedor.plugin.garage.licensescore.bean.VerifTaskEntity;
import com.calbedor.plugin.garage.utils.KeyBoardUtils;

/** 
 * @ClassName: VioInputCodeDialog 
 * @Description: 验证码界面
 */

public abstract class VioInputCodeDialog extends Dialog implements android.view.View.OnClickListener {

	private RelativeLayout mLayout;
	private ImageView codeImg;
	private EditText editCode;
	/**
	 * May be null; the OK and close buttons then just dismiss without notifying anyone.
	 */
	private ICodeInput mICodeInput;
	/**
	 * Set only by the entity form of initData, and passed back unchanged in codeFinish.
	 */
	private Object mBusinessData;
	
	/**
	 * Chooses how the refresh button behaves: report "-1" and close, or call refresh() and stay
	 * open.
	 */
	private boolean isStartedByTask;
	private Activity acitvity;
	private ProgressBar refreshBarProgressBar;

	private static Object obj = new Object();

	public interface ICodeInput {
		public void codeFinish(String code, Object businessData);

		public void codeCancel();
	}
	
	/**
	 * The context is cast to Activity, so a non-Activity context fails here with a
	 * ClassCastException.
	 */
	public VioInputCodeDialog(Context context, boolean isStartedByTask) {
		super(context, R.style.Dialog_NOT_Fullscreen);
		acitvity = (Activity) context;
		this.isStartedByTask = isStartedByTask;
		initLayout(acitvity);
	}

	private void initLayout(Activity activity) {
		mLayout = (RelativeLayout) (activity.getLayoutInflater()
				.inflate(R.layout.vio_input_code_dialog, null));
		Button btn = (Button) mLayout
				.findViewById(R.id.vio_input_code_dialog_code_ok);
		btn.setOnClickListener(this);
		mLayout.findViewById(R.id.vio_input_code_dialog_close).setOnClickListener(this);
		mLayout.findViewById(R.id.vio_input_code_dialog_refesh_code).setOnClickListener(this);
		codeImg = (ImageView) mLayout
				.findViewById(R.id.vio_input_code_dialog_img_code);
		refreshBarProgressBar = (ProgressBar) mLayout.findViewById(R.id.vio_input_code_dialog_refesh_code_bar);
		editCode = (EditText) mLayout
				.findViewById(R.id.vio_input_code_dialog_edit_code);
		
		mLayout.findViewById(R.id.vio_input_code_dialog_root).setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.bg_round_white));
		editCode.setTextColor(ResUtil.getColor(activity, "ahlib_textcolor04"));
		editCode.setHintTextColor(ResUtil.getColor(activity, "ahlib_textcolor05"));
		editCode.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.bg_rect_for_certi));
		
		setContentView(mLayout);
		// Back-key and outside-touch cancels are off, so codeCancel is reached only through the
		// close button.
		setCancelable(false);
		setCanceledOnTouchOutside(false);
	}

	/**
	 * 初始化数据
	 * @param codebase64
	 * @param editHint
	 * @param driverid
	 * @param cityid
	 * @param iCodeInput
	 */
	public void initData(String codebase64, String editHint, String driverid,
			String cityid, ICodeInput iCodeInput) {
		// This form stores driverid and cityid but leaves mBusinessData as it was.
		setCodebase64(codebase64);
		this.driverid = driverid;
		this.cityid = cityid;
		mICodeInput = iCodeInput;
		if (!TextUtils.isEmpty(editHint)) {
			editCode.setHint(editHint);
		}
	}
	
	public void initData(VerifTaskEntity taskEntity,ICodeInput iCodeInput) {
		mBusinessData = taskEntity;
		mICodeInput = iCodeInput;
		setCodebase64(taskEntity.getAuthimage());
		if (!TextUtils.isEmpty(taskEntity.getAuthinfo())) {
			editCode.setHint(taskEntity.getAuthinfo());
		}
	}

	/**
	 * 设置验证码图片
	 * @param codebase64
	 */
	public void setCodebase64(String codebase64) {
		// Clears the old input, since a new image needs a new code. Base64.decode throws
		// IllegalArgumentException on malformed input.
		editCode.setText("");
		byte[] Png_Bytes = Base64.decode(codebase64, Base64.DEFAULT);
		Bitmap codeimg = AHBitmapFactory.decodeByteArray(Png_Bytes, 0,
				Png_Bytes.length);
		codeImg.setImageBitmap(codeimg);
	}

	@SuppressWarnings("unused")
	private void onFailed(AHError error) {
		ServantUtils.commmonFailedTips(error);
		LogUtil.e("Servant return error :" + error.errorcode + ",msg:"
				+ error.errorMsg);
	}

	private String driverid = null;
	private String cityid = null;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.vio_input_code_dialog_code_ok:
				// The check runs on the untrimmed text; the value handed to the callback is
				// trimmed.
				if (TextUtils.isEmpty(editCode.getText().toString())) {
					AHToastUtil.makeText(acitvity,
							0, "请输入验证码" ).show();
					return;
				}
				if (mICodeInput != null) {
					String code = editCode.getText().toString();
					mICodeInput.codeFinish(code.trim(),mBusinessData);
				}
				// The keyboard is hidden before dismissing so it does not stay on screen over the
				// activity.
				KeyBoardUtils.hideKeyboard(acitvity, editCode);
				dismiss();
				break;
			case R.id.vio_input_code_dialog_close:
				if (mICodeInput != null) {
					mICodeInput.codeCancel();
				}
				KeyBoardUtils.hideKeyboard(acitvity, editCode);
				dismiss();
				break;
			case R.id.vio_input_code_dialog_refesh_code://换一张
				// In task mode "-1" is sent as the code and the dialog closes, but only when a
				// callback is set; either way refresh() is not called.
				if(isStartedByTask){
					if (mICodeInput != null) {
						mICodeInput.codeFinish("-1", mBusinessData);
						KeyBoardUtils.hideKeyboard(acitvity, editCode);
						dismiss();
					}
					return;
				}

				KeyBoardUtils.hideKeyboard(acitvity, editCode);
				// Outside task mode the dialog stays open and the subclass's refresh() takes over.
				refresh();
				break;
			default:
				break;
		}
	}

	/**
	 * Subclasses supply how a new image is obtained when the dialog was not started by a task.
	 */
	protected abstract void refresh();

}
