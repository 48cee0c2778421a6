/*
 * Shows the signed-in user's driving licences in a pull-to-refresh list and lets them open, add or
 * multi-delete entries. The presenter's queryLicenseList answers through onLicenseList, which
 * refills licenseBeans, the list the adapter reads, and checkAndUpdateView then switches between
 * the list and the empty or error layout. The adapter's isEditMode flag drives edit mode: item
 * taps toggle isChecked instead of opening details, pull-to-refresh is off and the delete button
 * slides in. Delete joins the checked ids, asks the presenter to delete them, and deleteComplete
 * then drops the checked rows locally. Results from the detail, edit and login screens come back
 * through onActivityResult and reload the list.
 */
package com.calbedor.plugin.garage.licensescore.ui;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.commonlib.tools.NetUtil;
import com.calbedor.commonlib.view.alert.AHCustomProgressDialog;
import com.calbedor.commonlib.view.refreshableview.AHRefreshableListView;
import com.calbedor.commonlib.view.refreshableview.RefreshableView;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.analysis.UmsParams;
import com.calbedor.mainlib.common.mvp.AHBaseMVPFragmentActivity;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.IntentHelper;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.plugin.garage.R;
import com.calbedor.plugin.garage.licensescore.adapter.LicenseListAdapter;
import com.calbedor.plugin.garage.licensescore.bean.LicenseBean;
import com.calbedor.plugin.garage.licensescore.bean.LicenseListResponse;
import com.calbedor.plugin.garage.licensescore.contract.LicenseListContract;
import com.calbedor.plugin.garage.licensescore.presenter.LicenseListPresenterImpl;

import java.util.ArrayList;
import java.util.List;

public class LicenseListActivity extends AHBaseMVPFragmentActivity<LicenseListPresenterImpl> implements LicenseListContract.LicenseListUI {
	/**
	 * Request codes that onActivityResult uses to tell a detail or edit return, which forces a
	 * refresh, from a login return.
	 */
	static final int EDIT_REQUEST = 897;
	static final int LOGIN_REQUEST = 899;
	View backView;
	LinearLayout listLL;// 列表
	TextView btnDelete, tvRight;
	AHRefreshableListView lienceseLV;
	/**
	 * The adapter is built over this same instance, so it must be changed in place (clear, addAll,
	 * remove) and never reassigned, or the adapter would keep showing the old list.
	 */
	List<LicenseBean> licenseBeans = new ArrayList<>();
	LicenseListAdapter adapter;
	/**
	 * Last non-null list response, null until the first load; its add-threshold flag decides
	 * whether the add button opens the edit screen.
	 */
	LicenseListResponse response;
	StringBuilder licenseIdSB = new StringBuilder();
	ImageView btnEdit;// 编辑按钮
	ImageView btnAdd;// 添加按钮
	AHErrorLayout errorLayout;
	AHCustomProgressDialog progressDialog;
	TextView tvTitle;// 标题
	TextView tvDescrption;// 底部无删除按钮时显示的描述

	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
		                        int position, long id) {

			// In edit mode a tap toggles selection, and the row's checkbox is updated directly so
			// the change shows without redrawing the whole list.
			if (adapter.isEditMode) {
				licenseBeans.get(position).isChecked = !licenseBeans.get(position).isChecked;
				CheckBox checkBox = (CheckBox) view.findViewById(R.id.license_selected_cb);
				checkBox.setChecked(licenseBeans.get(position).isChecked);
			} else {
				Intent intent = new Intent(LicenseListActivity.this, LicenseDetailActivity.class);
				// Passes the tapped bean to the detail screen; an OK result comes back as
				// EDIT_REQUEST and refreshes the list.
				intent.putExtra("licensebean", licenseBeans.get(position));
				startActivityForResult(intent, EDIT_REQUEST);
				analyticsClickPvParams("license_list_item");
			}

		}
	};

	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.common_top_nav_back://返回
					finish();
					break;
				// Cancel leaves edit mode and clears every selection, so old checks are not
				// carried into the next delete.
				case R.id.common_top_nav_right_txt://取消
					lienceseLV.setPullRefreshEnabled(true);
					adapter.isEditMode = false;
					for (int i = 0; i < licenseBeans.size(); i++) {//初始化选中状态为false
						licenseBeans.get(i).isChecked = false;
					}
					adapter.notifyDataSetChanged();
					btnAdd.setVisibility(View.VISIBLE);
					btnEdit.setVisibility(View.VISIBLE);
					tvRight.setVisibility(View.GONE);

					bottomAnimation(View.GONE);// 删除
					break;
				case R.id.common_top_nav_right_img://编辑按钮
					if (!UserHelper.isLogin()) {
						showToast("请先登录");
						break;
					}
					// With no entries there is nothing to select, so edit mode is not entered.
					if (licenseBeans.isEmpty()) {//没有数据时不允许编辑
						return;
					}

					lienceseLV.setPullRefreshEnabled(false);
					adapter.isEditMode = true;
					licenseIdSB = new StringBuilder();
					adapter.notifyDataSetChanged();
					btnAdd.setVisibility(View.GONE);
					btnEdit.setVisibility(View.GONE);
					tvRight.setVisibility(View.VISIBLE);//进入编辑模式下，点击取消返回到非编辑模式

					bottomAnimation(View.VISIBLE);// 删除
					tvDescrption.setVisibility(View.GONE);
					break;
				case R.id.common_top_nav_right_img2://添加按钮
					if (!UserHelper.isLogin()) {
						showToast("请先登录");
						break;
					}

					// Before any list has loaded, response is null and tapping add does nothing.
					if (response != null) {
						// A false threshold means the limit is reached, so the edit screen is not
						// opened.
						if (!response.isAddthreshold()) {//不允许添加
							showToast("您的驾照添加已到达上限啦");
							return;
						}

						Intent intent = new Intent(LicenseListActivity.this, LicenseEditActivity.class);
						startActivityForResult(intent, EDIT_REQUEST);
						analyticsClickPvParams("license_list_edit");
					}
					break;
				case R.id.license_btn_delete://删除
					// The screen leaves edit mode before the request, but the isChecked flags are
					// kept on purpose, because deleteComplete removes exactly the rows still
					// marked checked.
					String ids = getDeleteIds();
					if (!TextUtils.isEmpty(ids)) {
						if (NetUtil.CheckNetState(LicenseListActivity.this)) {
							lienceseLV.setPullRefreshEnabled(true);
							adapter.isEditMode = false;
							adapter.notifyDataSetChanged();
							btnAdd.setVisibility(View.VISIBLE);
							btnEdit.setVisibility(View.VISIBLE);
							tvRight.setVisibility(View.GONE);

							bottomAnimation(View.GONE);// 删除
							getPresenter().deleteLicense(ids);
						} else {
							showToast("当前网络不可用请稍后重试");
						}
					} else {
						showToast("请选择要删除的驾驶证");
					}
					break;
				default:
					break;
			}
		}
	};

	AHErrorLayout.LoadActionListener errorloadActionListener = new AHErrorLayout.LoadActionListener() {

		@Override
		public void onNoDataStatusAction(View view) {
			// The empty-state action adds a licence when logged in; otherwise it opens the login
			// screen, and the result comes back as LOGIN_REQUEST.
			if (UserHelper.isLogin()) {
				Intent intent = new Intent(LicenseListActivity.this, LicenseEditActivity.class);
				startActivityForResult(intent, EDIT_REQUEST);
				analyticsClickPvParams("license_list_edit");
			} else {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("autohome://login/login"));
				IntentHelper.startActivityForResult(LicenseListActivity.this, intent, LOGIN_REQUEST);
				analyticsClickPvParams("license_list_login");
			}
		}

		@Override
		public void onFailStatusAction(View view) {
			// The retry action on the failure layout simply repeats the list query.
			getPresenter().queryLicenseList();
		}
	};

	@Override
	protected int getLayoutId() {
		return R.layout.license_list_activity;
	}

	@Override
	protected void initView() {
		listLL = find(R.id.license_list_ll);
		btnDelete = find(R.id.license_btn_delete);
		lienceseLV = find(R.id.lienceselv);
		// The whole list comes in one response, so only pull-to-refresh is enabled.
		lienceseLV.setLoadMoreEnabled(false);
		lienceseLV.setPullToRefreshCallback(new RefreshableView.PullToRefreshCallback() {
			@Override
			public boolean onPullToRefresh(boolean isUserManual) {
				// Pulling down reloads through the presenter; onLicenseList ends the refresh
				// spinner.
				getPresenter().queryLicenseList();
				return true;
			}
		});

		errorLayout = findViewById(R.id.errorlayout);
		setErrorLayout(errorLayout, errorloadActionListener);
		tvTitle = findViewById(R.id.common_top_nav_center_title);
		tvTitle.setText("我的驾驶证");
		adapter = new LicenseListAdapter(this, licenseBeans);
		lienceseLV.setAdapter(adapter);
		tvDescrption = find(R.id.license_description_tv);
		btnEdit = find(R.id.common_top_nav_right_img);
		btnAdd = find(R.id.common_top_nav_right_img2);
		btnEdit.setImageResource(R.drawable.nav_icon_del);
		btnAdd.setImageResource(R.drawable.nav_icon_add);
		backView = find(R.id.common_top_nav_back);
		tvRight = find(R.id.common_top_nav_right_txt);
		tvRight.setText("取消");
		tvRight.setVisibility(View.GONE);
	}

	@Override
	protected void initListener() {
		backView.setOnClickListener(onClickListener);
		tvRight.setOnClickListener(onClickListener);
		btnDelete.setOnClickListener(onClickListener);
		btnEdit.setOnClickListener(onClickListener);
		btnAdd.setOnClickListener(onClickListener);
		lienceseLV.setOnItemClickListener(onItemClickListener);
	}

	/**
	 * Builds a comma-separated id list of the checked entries, e.g. ids 12 and 34 checked and 56
	 * not gives "12,34," and, once the trailing comma is removed, "12,34". It returns an empty
	 * string when the list is empty or nothing is checked, which the delete handler treats as no
	 * selection.
	 */
	private String getDeleteIds() {
		if (licenseBeans.isEmpty()) return "";//没数据

		StringBuilder licenseIds = new StringBuilder();
		for (int i = 0; i < licenseBeans.size(); i++) {
			if (licenseBeans.get(i).isChecked) {
				licenseIds.append(licenseBeans.get(i).getAutodriverid());
				licenseIds.append(",");
			}

		}
		if (TextUtils.isEmpty(licenseIds.toString())) return "";// 没有数据

		licenseIds.deleteCharAt(licenseIds.length() - 1);
		return licenseIds.toString();
	}

	/**
	 * Shows the delete button at once with a slide-in. Hiding plays a slide-out while the button
	 * is still visible, and sets it GONE and brings the description back only when the animation
	 * ends. Entering edit mode hides the description separately.
	 */
	private void bottomAnimation(int isVisable) {
		if (isVisable == View.VISIBLE) {
			Animation anim = AnimationUtils.loadAnimation(this,
					R.anim.push_bottom_in);
			btnDelete.startAnimation(anim);
			btnDelete.setVisibility(isVisable);
		} else {
			Animation anim = AnimationUtils.loadAnimation(this,
					R.anim.push_bottom_out);
			btnDelete.startAnimation(anim);
			anim.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					btnDelete.setVisibility(View.GONE);
					tvDescrption.setVisibility(View.VISIBLE);
				}
			});
		}

	}

	/**
	 * Run from beforeSetContentView, so the page-view label and user id are set before the layout
	 * exists.
	 */
	private void initPvParam() {
		setPvEnabled(true);
		UmsParams umsParams = new UmsParams();
		umsParams.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
		UmsParams(umsParams);
		setPvLabel("license_list_page");
	}

	/**
	 * Posts a click event under the given label, with the current user id as its parameter.
	 */
	public void analyticsClickPvParams(String laber) {
		UmsParams params = new UmsParams();
		params.put("userid", UmsAnalytics.getUserId() + "", 1);
		UmsAnalytics.postEventWithParams(laber, params);
	}

	@Override
	protected void initData() {
		// Logged out: the empty layout offers login instead of adding, and the list container is
		// hidden.
		if (!UserHelper.isLogin()) {//未登录
			errorLayout.setNoDataActionContent("点击登录");
			errorLayout.setNoDataContent("您还未登录，请先去登录");
			showErrorLayout(6);

			listLL.setVisibility(View.GONE);
		} else {
			// Entries already held are not queried again.
			if (licenseBeans.isEmpty())
				getPresenter().queryLicenseList();
		}

	}

	@Override
	protected void beforeSetContentView() {
		initPvParam();
	}

	/**
	 * The refresh spinner is stopped first so it ends even when the body returns nothing. A null
	 * list keeps the earlier entries and response, but the view is still re-checked.
	 */
	@Override
	public void onLicenseList(LicenseListResponse response) {
		lienceseLV.onRefreshComplete();
		if (response.getList() != null) {
			licenseBeans.clear();
			licenseBeans.addAll(response.getList());
			this.response = response;
		}
		checkAndUpdateView();
	}

	/**
	 * An empty list shows the add-licence empty state and hides the list; otherwise the error
	 * layout is hidden and the adapter redrawn.
	 */
	private void checkAndUpdateView() {
		if (licenseBeans.isEmpty()) {
			errorLayout.setNoDataActionContent("添加驾驶证");
			errorLayout.setNoDataContent("请先添加一个驾驶证吧");
			showErrorLayout(6);
			listLL.setVisibility(View.GONE);
		} else {
			hideErrorLayout();
			adapter.notifyDataSetChanged();
			listLL.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onError() {
		// With nothing on screen the full failure layout (status 1) is shown, whose action
		// retries. With entries already shown, only a toast appears and the list stays.
		if (licenseBeans.isEmpty()) {

			showErrorLayout(1);
		} else {
			showToast("网络异常，请重试");
		}
	}

	@Override
	public void onDelete() {
		// Kept in a field so deleteComplete can dismiss it.
		progressDialog = AHCustomProgressDialog.show(this, "正在删除...");
	}

	@Override
	public void deleteComplete(String msg) {
		if (progressDialog != null) progressDialog.dismiss();
		showToast(msg);
		// The index advances only when nothing was removed, because remove shifts later rows down.
		// For [A checked, B checked, C]: i=0 removes A, i=0 removes B, i=0 keeps C, i=1 ends.
		for (int i = 0; i < licenseBeans.size(); ) {//删除数据
			if (licenseBeans.get(i).isChecked) {
				licenseBeans.remove(i);
			} else i++;
		}
		// After a delete the add limit is assumed to be free again, so add works without a reload.
		if (response != null) {//删除数据后，能添加
			response.setAddthreshold(true);
		}
		checkAndUpdateView();
	}

	@Override
	public void showErrorLayout(int status) {
		// Status 4 is ignored while entries are shown, so the list is not covered; every other
		// status passes through.
		if (licenseBeans.isEmpty() || 4 != status) {
			super.showErrorLayout(status);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results change nothing.
		if (resultCode != RESULT_OK) return;

		switch (requestCode) {
			case EDIT_REQUEST://添加或修改
				// startRefreshing fires the pull-to-refresh callback, which requeries the list.
				lienceseLV.startRefreshing();
				break;
			case LOGIN_REQUEST:
				if (UserHelper.isLogin()) {
					getPresenter().queryLicenseList();
					// The container is shown at once; checkAndUpdateView hides it again if the
					// query returns an empty list.
					listLL.setVisibility(View.VISIBLE);
				}
				break;
			default:
				break;
		}
	}
}
