/*
 * Shows a list of the user's verified cars, each row with brand, model and a set of actions that
 * depends on the car's status code. Callers fill the adapter through initData, appendData or
 * insertData, each of which notifies the list so that getView rebinds rows from mList. getView
 * reuses row views through ViewHolder and attaches one of the inner click listeners according to
 * the status. The detail, re-verify and supply listeners log a statistics event and require phone
 * authorisation before calling a GarageTransitActivity entry point. The delete listener checks the
 * network, asks for confirmation, sends a delete request and removes the entity from mList once
 * the server returns code 0.
 */
package com.calbedor.plugin.garage.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.commonlib.tools.NetUtil;
import com.calbedor.commonlib.view.alert.AHCustomDialog;
import com.calbedor.commonlib.view.alert.AHCustomProgressDialog;
import com.calbedor.commonlib.view.alert.AHToastUtil;
import com.calbedor.commonlib.view.imageview.AHImageView;
import com.calbedor.mainlib.common.net.ServantUtils;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.ResUtil;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.plugin.garage.R;
import com.calbedor.plugin.garage.bean.VerifyCarEntity;
import com.calbedor.plugin.garage.common.bean.BaseResult;
import com.calbedor.plugin.garage.common.constant.StatisticConstants;
import com.calbedor.plugin.garage.common.util.ViewUtils;
import com.calbedor.plugin.garage.request.DeleteVerifyCarServant;
import com.calbedor.plugin.garage.ui.GarageTransitActivity;

import java.util.ArrayList;
import java.util.List;

public class VerifyCarListAdapter extends BaseAdapter
{
	private Context mContext = null;
	
	/**
	 * Colours are resolved once in the constructor so that getView does not look them up for every
	 * row bound.
	 */
	private int	txtColor01,
			   	txtColor02,
				txtColor04,
				txtColor03,
				
				bgColor31,
				bgColor32;
	
	/**
	 * Drawables are loaded once and shared by all rows; logo8080 is the placeholder car picture
	 * set before a row's own logo URL is applied.
	 */
	private Drawable	arrowRight,
						logo8080,
						vip;
	
	/**
	 * The adapter owns this list: the data methods change it, and the asynchronous delete callback
	 * removes entries from it.
	 */
	private List<VerifyCarEntity>	mList = new ArrayList<VerifyCarEntity>();
	
	private LayoutInflater mInflater;
	
	public VerifyCarListAdapter(Context cxt)
	{
		this.mContext = cxt;
		
		txtColor01 = ResUtil.getColor(mContext, "ahlib_textcolor01");
		txtColor02 = ResUtil.getColor(mContext, "ahlib_textcolor02");
		txtColor04 = ResUtil.getColor(mContext, "ahlib_textcolor04");
		txtColor03 = ResUtil.getColor(mContext, "ahlib_textcolor03");
		
		bgColor31  = ResUtil.getColor(mContext, "ahlib_bgcolor31");
		bgColor32  = ResUtil.getColor(mContext, "ahlib_bgcolor32");
		
		arrowRight = mContext.getResources().getDrawable(R.drawable.arrow_right);
		logo8080 = mContext.getResources().getDrawable(R.drawable.car_icon_unknown_day);
		vip = mContext.getResources().getDrawable(R.drawable.user_icon_vip);
		
		mInflater = (LayoutInflater) cxt.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * A null or empty list is ignored, so the rows already shown stay in place instead of being
	 * cleared.
	 */
	public void initData(List<VerifyCarEntity> list)
	{
		if(list != null && list.size() != 0)
		{
			mList.clear();
			appendData(list);
		}
	}
	
	/**
	 * The list passed in must not be null, because ArrayList.addAll throws a NullPointerException
	 * on null.
	 */
	public void appendData(List<VerifyCarEntity> list)
	{
		mList.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		return mList == null ? 0 : mList.size();
	}

	@Override
	public VerifyCarEntity getItem(int position)
	{
		return mList == null ? null : mList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}
	
	/**
	 * A position of -1, or any position at or past the end, appends the entity instead; for
	 * example, with 3 rows and position 5, the car goes to index 3. A null entity leaves the list
	 * unchanged and sends no notification.
	 */
	public void insertData(int position,VerifyCarEntity mVerifyCarEntity)
	{
		if(mVerifyCarEntity != null)
		{
			if(position == -1 || position >= mList.size())
			{
				mList.add(mVerifyCarEntity);
			}
			else
			{
				mList.add(position,mVerifyCarEntity);
			}
			
			notifyDataSetChanged();
		}
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		// Inflation and findViewById run only for a new row; the holder saved in the tag lets
		// recycled rows skip both.
		if(convertView == null)
		{
			holder = new ViewHolder();
			
			convertView = mInflater.inflate(R.layout.garage_verify_car_list_item, null);
			holder.detail = (RelativeLayout)convertView.findViewById(R.id.garage_verify_car_list_item_detail);
			holder.carImg = (AHImageView) convertView.findViewById(R.id.garage_verify_car_list_item_car_pic);
			holder.carBrand = (TextView)convertView.findViewById(R.id.garage_verify_car_list_item_brand);
			holder.rightArrow = (TextView)convertView.findViewById(R.id.garage_verify_car_list_item_right_arrow);
			holder.carSpec = (TextView)convertView.findViewById(R.id.garage_verify_car_list_item_car_spec_name);
			holder.delBtn  = (LinearLayout)convertView.findViewById(R.id.garage_verify_car_list_item_right_del);
			holder.carStatus = (TextView)convertView.findViewById(R.id.garage_verify_car_list_item_car_status);
			holder.verifyImg = (ImageView)convertView.findViewById(R.id.garage_verify_car_list_item_pic_v);
			holder.line1 	 = (TextView)convertView.findViewById(R.id.garage_verify_car_list_item_middle_line1);
			holder.supplyBtn = (LinearLayout)convertView.findViewById(R.id.garage_verify_car_list_item_supply_btn);
			holder.supplyTxt = (TextView)convertView.findViewById(R.id.garage_verify_car_list_item_supply_txt);
			holder.verifyBtn = (LinearLayout)convertView.findViewById(R.id.garage_verify_car_list_item_verify_btn);
			holder.verifyTxt = (TextView)convertView.findViewById(R.id.garage_verify_car_list_item_verify_txt);
			
			holder.detail.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.garage_btn_selector));
			holder.carImg.setImageDrawable(logo8080);
			holder.carBrand.setTextColor(txtColor01);
			holder.rightArrow.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowRight, null);
			holder.carSpec.setTextColor(txtColor04);
			holder.carStatus.setTextColor(txtColor03);
			holder.carStatus.setBackgroundColor(bgColor32);
			holder.line1.setBackgroundColor(bgColor31);
			holder.supplyTxt.setTextColor(txtColor02);
			holder.verifyTxt.setTextColor(txtColor02);
			holder.supplyBtn.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.garage_btn_selector));
			holder.verifyBtn.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.garage_btn_selector));
			
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder)convertView.getTag();
		}
		
		VerifyCarEntity car = mList.get(position);
		
		// A recycled row keeps the visibility and text of the car it last showed, so everything is
		// reset before the status switch turns on only what this car needs.
		holder.supplyBtn.setVisibility(View.GONE);
		holder.verifyBtn.setVisibility(View.GONE);
		holder.rightArrow.setVisibility(View.GONE);
		holder.delBtn.setVisibility(View.GONE);
		holder.verifyImg.setVisibility(View.GONE);
		
		holder.carBrand.setText("");
		holder.carSpec.setText("");
		holder.carStatus.setText("");
		
		// The placeholder is set before the URL so that a recycled row starts from the default
		// logo rather than the previous car's picture.
		holder.carImg.setImageDrawable(logo8080);
		holder.carImg.setImageUrl(car.getLogourl());
		holder.verifyImg.setImageDrawable(vip);
		
		// The unknown-brand text is used only when both brand and series ids are 0; if just one of
		// them is 0, the names are still joined with a space.
		if(car.getBrandid() == 0 && car.getSeriesid() == 0)
		{
			holder.carBrand.setText("未知品牌");
		}
		else
		{
			holder.carBrand.setText(car.getBrandname() + " " + car.getSeriesname());
		}
		
		if(car.getSpecid() != 0)
		{
			holder.carSpec.setText(car.getSpecname());
		}
		else
		{
			holder.carSpec.setText("未知车型");
		}
		
		// Rows are shown as clickable only in status 2 with a known model and in status 5; the
		// other statuses clear the row's own listener and expose dedicated buttons instead.
		switch(car.getStatus())
		{
		case 1://　待审核
			holder.carStatus.setText("认证车主审核中");
			holder.detail.setOnClickListener(null);
			break;
			
		case 2://　已认证
			holder.carStatus.setText("已认证");
			holder.verifyImg.setVisibility(View.VISIBLE);
			holder.rightArrow.setVisibility(View.VISIBLE);
			
			// A verified car without a model id gets the supply button in place of the arrow and
			// detail click, so the model must be filled in before the details open.
			if(car.getSpecid() == 0)
			{
				holder.supplyBtn.setVisibility(View.VISIBLE);
				holder.rightArrow.setVisibility(View.GONE);
				holder.supplyBtn.setOnClickListener(new SupplyClick(mContext,car));
				holder.detail.setOnClickListener(null);
			}
			else
			{
				holder.supplyBtn.setVisibility(View.GONE);
				holder.detail.setOnClickListener(new DetailClick(mContext,car));
			}

			break;
			
		case 3://　认证失败
			holder.delBtn.setVisibility(View.VISIBLE);
			// The listener captures the row position, not the entity, and deleteTask later checks
			// that position against the current list.
			holder.delBtn.setOnClickListener(new DeleteClick(mContext,position));
			holder.carStatus.setText("未通过认证，" + car.getReason());
			holder.verifyBtn.setVisibility(View.VISIBLE);
			holder.detail.setOnClickListener(null);
			holder.verifyBtn.setOnClickListener(new ReVerifyClick(mContext,car));
			break;
			
		case 4://　暂不完善
			// This status always shows the unknown-model text, even when a spec id was set earlier
			// in this bind.
			holder.carSpec.setText("未知车型");
			holder.carStatus.setText("认证车型待完善");
			holder.supplyBtn.setVisibility(View.VISIBLE);
			holder.detail.setOnClickListener(null);
			holder.supplyBtn.setOnClickListener(new SupplyClick(mContext,car));
			break;
			
		case 5://　曾经坐驾
			holder.carStatus.setText("曾经座驾");
			holder.rightArrow.setVisibility(View.VISIBLE);
			holder.detail.setOnClickListener(new DetailClick(mContext,car));
			break;
			
		default:
			break;
		}
		
		return convertView;
	}

	/**
	 * Holds the child views found once at inflation; fields are package-visible so getView can set
	 * them directly.
	 */
	static class ViewHolder
	{
		RelativeLayout detail;
		AHImageView carImg;
		TextView carBrand;
		TextView carSpec;
		TextView rightArrow;
		LinearLayout delBtn;
		TextView carStatus;
		ImageView verifyImg;
		TextView line1;
		LinearLayout supplyBtn;
		TextView supplyTxt;
		LinearLayout verifyBtn;
		TextView verifyTxt;
	}
	
	/**
	 * Opens the verified car's information screen, or the phone-binding flow when the phone is not
	 * authorised.
	 */
	private class DetailClick implements android.view.View.OnClickListener
	{
		private Context context;
		private VerifyCarEntity car;
		
		public DetailClick(Context context,VerifyCarEntity car)
		{
			this.context = context;
			this.car = car;
		}
		
		@Override
		public void onClick(View v)
		{
			StatisticConstants.addUMengCount("v490_garage_verify_car_list","车库-认证车-单条卡片");
			
			if(UserHelper.getPhoneAuth())
			{
				GarageTransitActivity.invokeVerifyCarInfo(context,car);
			}
			else
			{
				UserHelper.invokeBindPhone();
			}
		}
	}
	
	/**
	 * Starts re-verification of a rejected car, passing 1 as the third argument to invokeReVerify.
	 */
	private class ReVerifyClick implements android.view.View.OnClickListener
	{
		private Context context;
		private VerifyCarEntity car;
		
		public ReVerifyClick(Context context,VerifyCarEntity car)
		{
			this.context = context;
			this.car = car;
		}
		
		@Override
		public void onClick(View v)
		{
			StatisticConstants.addUMengCount("v490_garage_verify_car_list","车库-认证车-重新认证");
			
			if(UserHelper.getPhoneAuth())
			{
				GarageTransitActivity.invokeReVerify(context, car, 1);
			}
			else
			{
				UserHelper.invokeBindPhone();
			}
		}
	}
	
	/**
	 * Opens the screen for adding the missing model to a car, subject to the same
	 * phone-authorisation check.
	 */
	private class SupplyClick implements android.view.View.OnClickListener
	{
		private Context context;
		private VerifyCarEntity car;
		
		public SupplyClick(Context context,VerifyCarEntity car)
		{
			this.context = context;
			this.car = car;
		}
		
		@Override
		public void onClick(View v)
		{
			StatisticConstants.addUMengCount("v490_garage_verify_car_list","车库-认证车-完善认证");
			
			if(UserHelper.getPhoneAuth())
			{
				GarageTransitActivity.invokeSupplyVerifySpec(context,car);
			}
			else
			{
				UserHelper.invokeBindPhone();
			}
		}
	}
	
	/**
	 * Runs its checks in order: the network first, then phone authorisation, and only then the
	 * confirmation dialog. A failure at any step stops before anything is sent.
	 */
	private class DeleteClick implements android.view.View.OnClickListener
	{
		private int index = -1;
		private Context context;
		
		public DeleteClick(Context context,int index)
		{
			this.index = index;
			this.context = context;
		}
		
		@Override
		public void onClick(View v)
		{
			if(!NetUtil.CheckNetState(context))
			{
				AHToastUtil.makeText(mContext, 0,"当前网络不可用").show();
			}
			else if(!UserHelper.getPhoneAuth())
			{
				UserHelper.invokeBindPhone();
			}
			else
			{
				AHCustomDialog mPromptDialog = new AHCustomDialog(mContext)
						.setMessage("是否要删除车辆?");
				mPromptDialog.setTitle("提示");
				// The cancel listener does nothing of its own; only the OK button starts the
				// delete.
				mPromptDialog.setCancelBtnOnClickListener("取消", new View.OnClickListener() 
				{
					@Override
					public void onClick(View v) {
					}
				});
				mPromptDialog.setOkBtnOnClickListener("确定", new View.OnClickListener() 
				{
					@Override
					public void onClick(View v) {
						new DeleteListener(index).deleteTask();
					}
				});
				mPromptDialog.show();
			}
		}
		
		/**
		 * Performs the delete for one row index and updates the list when the server confirms.
		 */
		private class DeleteListener implements ViewUtils.PromptListener
		{
			private int index = -1;
			
			public DeleteListener(int index)
			{
				this.index = index;
			}

			@Override
			public void onClick(ViewUtils.CLICK_LISTENER which)
			{
				switch (which)
				{
				case LEFT:
					deleteTask();
					break;
				default:
					break;
				}
			}
			
			private void deleteTask()
			{
				// If rows have been removed since this one was bound, the index may now be out of
				// range, and then no request is sent.
				if(index != -1 && index < mList.size())
				{
					final VerifyCarEntity mVerifyCarEntity = mList.get(index);

					DeleteVerifyCarServant mDeleteVerifyCarServant = new DeleteVerifyCarServant();
					// Turns off the request's retry policy, so a delete is not sent again
					// automatically after a failure.
					mDeleteVerifyCarServant.setRetryPolicyEnable(false);
					
					mDeleteVerifyCarServant.deleteCar(mVerifyCarEntity.getCertid(),
											new ResponseListener<BaseResult>()
											{
												AHCustomProgressDialog mCustomProgressDialog = null;
												 
												@Override
												public void onStart(Object tag) 
												{
													super.onStart(tag);
													// The progress dialog created here is dismissed in
													// both onReceiveData and onFailure, which depend on
													// onStart having run first.
													mCustomProgressDialog = AHToastUtil.makeTextForProgress(mContext, "正在删除");
												}
												@Override
												public void onReceiveData(BaseResult data,EDataFrom dataFrom,Object tag)
												{
													mCustomProgressDialog.dismiss();
													 
													if(data.returncode == 0)
													{
														AHToastUtil.makeText(mContext, 1,"删除成功").show();
														
														// The row is removed by its entity, since other rows
														// may have gone since this one was bound. The adapter
														// is refreshed only after the server returns code 0.
														mList.remove(mVerifyCarEntity);
														notifyDataSetChanged();
													}
													else
													{
														AHToastUtil.makeText(mContext, 0, data.message).show();
													}
												}
												
												@Override
												public void onFailure(final AHError error, Object tag) 
												{
													super.onFailure(error, tag);
													
													mCustomProgressDialog.dismiss();
													
													// Error code 103 triggers the re-login prompt, and
													// any other code uses the shared failure tips; in
													// both cases the delete-failed toast follows.
													if(error.errorcode == 103)
													{
														UserHelper.showRelogin();
													}
													else
													{
														ServantUtils.commmonFailedTips(error);
													}
	
													AHToastUtil.makeText(mContext, 2,"删除失败").show();
												}
												
											});
				}
			}
			
		}
		
	}
	
}
