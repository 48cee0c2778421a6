package com.calbedor.plugin.garage.licensescore.util;

import android.app.Activity;
import android.text.TextUtils;

import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.plugin.garage.licensescore.bean.LicenseDetailResponse;
import com.calbedor.plugin.garage.licensescore.bean.VerCodeWithImageInterface;
import com.calbedor.plugin.garage.licensescore.bean.VerifTaskEntity;
import com.calbedor.plugin.garage.licensescore.servant.VioSubmitCodeServant;
import com.calbedor.plugin.garage.licensescore.ui.VioInputCodeDialog;

import java.util.List;

/**
 * Walks a license reply through the verification it asks for. A reply with task items shows the first task's
 * code in a VioInputCodeDialog and sends the typed code to the agent (VioSubmitCodeServant); the agent's reply
 * is walked again. A reply with only an auth image asks for the code and hands it back through onSuccess, so
 * the caller queries again with it. A reply that asks for nothing ends in onSuccess("", reply).
 */
public class AgentHelper {

    /** 2 = image code, 1 = SMS code. */
    private static final String TYPE_IMAGE = "2";
    private static final String TYPE_SMS = "1";
    /** The code a task dialog gives for "换一张". */
    private static final String CODE_REFRESH = "-1";

    public interface Action {
        /**
         * @param code "" when verification is over and result holds the data, else the code to query
         *             again with
         */
        void onSuccess(String code, VerCodeWithImageInterface result);

        void onError(String message);

        void onRetry();

        void onCodeCancel();
    }

    private final Activity activity;
    private final Action action;
    private String autodriverid;
    private String cityid;

    public AgentHelper(Activity activity, Action action, String autodriverid) {
        this.activity = activity;
        this.action = action;
        this.autodriverid = autodriverid;
    }

    public void initData(String autodriverid, String cityid) {
        this.autodriverid = autodriverid;
        this.cityid = cityid;
    }

    public void start(final VerCodeWithImageInterface result) {
        if (activity.isFinishing()) {
            return;
        }
        List<VerifTaskEntity> tasks = result.getTaskitems();
        if (tasks != null && !tasks.isEmpty()) {
            showTask(tasks.get(0), result.getDriverid());
        } else if (!TextUtils.isEmpty(result.getAuthimage())) {
            VioInputCodeDialog dialog = new VioInputCodeDialog(activity, false) {
                @Override
                protected void refresh() {
                    dismiss();
                    action.onRetry();
                }
            };
            dialog.initData(result.getAuthimage(), result.getAuthinfo(), result.getDriverid(), cityid,
                    new VioInputCodeDialog.ICodeInput() {
                        @Override
                        public void codeFinish(String code, Object businessData) {
                            action.onSuccess(code, result);
                        }

                        @Override
                        public void codeCancel() {
                            action.onCodeCancel();
                        }
                    });
            dialog.show();
        } else {
            action.onSuccess("", result);
        }
    }

    private void showTask(VerifTaskEntity task, final String driverid) {
        VioInputCodeDialog dialog = new VioInputCodeDialog(activity, true) {
            @Override
            protected void refresh() {
            }
        };
        dialog.initData(task, new VioInputCodeDialog.ICodeInput() {
            @Override
            public void codeFinish(String code, Object businessData) {
                if (CODE_REFRESH.equals(code)) {
                    action.onRetry();
                } else {
                    submit((VerifTaskEntity) businessData, driverid, code);
                }
            }

            @Override
            public void codeCancel() {
                action.onCodeCancel();
            }
        });
        dialog.show();
    }

    private void submit(VerifTaskEntity task, String driverid, String code) {
        task.setVerifycode(code);
        String type = TextUtils.isEmpty(task.getAuthimage()) ? TYPE_SMS : TYPE_IMAGE;
        new VioSubmitCodeServant().submitCode(autodriverid, driverid, cityid, String.valueOf(task.getStep()),
                String.valueOf(task.getTaskid()), code, type, task.getOriginal(), task.getAgentdata(),
                new ResponseListener<LicenseDetailResponse>() {
                    @Override
                    public void onReceiveData(LicenseDetailResponse data, EDataFrom from, Object tag) {
                        start(data);
                    }

                    @Override
                    public void onFailure(AHError error, Object tag) {
                        action.onError(error.errorMsg);
                    }
                });
    }
}
