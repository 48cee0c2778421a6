/*
 * Builds React Native instance managers for the garage plugin through one shared, lazily created
 * instance. createAsync first asks RNBundleUpdateManager to find or install the module's bundle.
 * Only after that succeeds does realCreateAsync put together the packages, custom options and
 * builder. Both success and error reach the caller's builderListener. Bundle callbacks may arrive
 * on any thread, so each outcome is moved to the main looper before building or reporting. Params
 * carries every input and is changed along the way: it may gain a default file name, and it gains
 * two packages.
 */
package com.calbedor.plugin.garage.rn;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.calbedor.business.rnupdate.listener.IRNBundleInstallListener;
import com.calbedor.business.rnupdate.manager.AHRNDirManager;
import com.calbedor.business.rnupdate.manager.RNBundleUpdateManager;
import com.calbedor.mainlib.business.reactnative.base.instance.AHReactInstanceManagerBuilder;
import com.calbedor.mainlib.business.reactnative.base.instance.IReactInstanceBuilderListener;
import com.calbedor.mainlib.business.reactnative.base.reactpackage.AHCommonReactPackage;
import com.calbedor.mainlib.business.reactnative.module.message.AHNToRMessager;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactPackage;
import com.facebook.react.shell.MainReactPackage;

import java.util.ArrayList;
import java.util.List;

/**
 * ReactInstanceManager统一管理类
 */
public class GarageReactInstanceManager {
    private static GarageReactInstanceManager mInstance;
    public static GarageReactInstanceManager getInstance() {
        // The outer check skips the lock once the instance exists. The inner check stops two
        // threads that both saw null from each creating an instance.
        if (mInstance == null) {
            synchronized(GarageReactInstanceManager.class){
                if (mInstance == null) {
                    mInstance = new GarageReactInstanceManager();
                }
            }
        }
        return mInstance;
    }
    private  GarageReactInstanceManager(){

    }

    /**
     * Does nothing, and reports nothing, when params or its builderListener is null. An empty
     * moduleName is not rejected here; checkNeedLoadBundle reports it through onError.
     */
    public void createAsync(final Params params) {
        if (params!=null && params.builderListener!=null) {
            // A file name is derived only when none was given; for example module "garage" with no
            // fileName gets "garage.jsbundle". An explicit fileName is kept as is.
            if (!TextUtils.isEmpty(params.moduleName) && TextUtils.isEmpty(params.fileName)){
                params.fileName = params.moduleName+".jsbundle";
            }
            checkNeedLoadBundle(params.moduleName, new IRNBundleInstallListener() {
                @Override
                public void onBundleInstall(String moduleName, String version) {
                    // The build always runs on the main thread. It runs directly when the callback
                    // is already there; otherwise it is posted to a Handler on the main looper.
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        realCreateAsync(params);
                    }else{
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                realCreateAsync(params);
                            }
                        });
                    }

                }
                @Override
                public void onError(String moduleName,int errorCode, String msg) {
                    // Failures are also delivered on the main thread. The module name, error code
                    // and message are dropped, because the caller's onError takes no arguments.
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        params.builderListener.onError();
                    }else {
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                params.builderListener.onError();
                            }
                        });
                    }
                }

                public void complete() {

                }
            });
        }
    }

    /**
     * Checks the listener again, since this runs later, after the bundle lookup. The common and
     * main packages are appended to the caller's own packageList, which is created when null,
     * rather than to a copy.
     */
    private void realCreateAsync(final Params params){
        if (params!=null && params.builderListener!=null){
            if (params.packageList==null){
                params.packageList = new ArrayList<>();
            }
            // Kept in a local variable so the built ReactInstanceManager can be handed to it in
            // the success callback.
            final AHCommonReactPackage commonPackage = new AHCommonReactPackage();
            params.packageList.add(commonPackage);
            params.packageList.add(new MainReactPackage());


            // Passes the module name, and the version read from AHRNDirManager after the bundle
            // step, to the builder as custom options.
            Bundle customOptions = new Bundle();
            customOptions.putString("PARAM_MODULE_NAME",params.moduleName);
            String moduleVersion = AHRNDirManager.getModuleVersion(params.moduleName);
            customOptions.putString("PARAM_MODULE_VERSION",moduleVersion);

            // Performance testing is switched on for every build here, whatever the build type.
            AHReactInstanceManagerBuilder builder = new AHReactInstanceManagerBuilder()
                    .setCurrentActivity(params.activity)
                    .setModuleName(params.moduleName)
                    .setFileName(params.fileName)
                    .setFilePath(params.filePath)
                    .setJSMainModulePath(params.jSMainModulePath)
                    .addPackages(params.packageList)
                    .setPerformanceTest(true)
                    .setCustomOptions(customOptions)
                    ;


            // A throw from build is told to the caller's listener as an error.
            try {
                builder.build(new IReactInstanceBuilderListener() {
                    @Override
                    public void onInstanceMangerBuilder(ReactInstanceManager instanceManager) {
                        // The common package is given the manager before the caller's listener
                        // hears of it.
                        commonPackage.setReactInstanceManager(instanceManager);
                        if (params.builderListener!=null) {
                            params.builderListener.onInstanceMangerBuilder(instanceManager);
                        }
                    }
                    @Override
                    public void onError(){
                        if (params.builderListener!=null) {
                            params.builderListener.onError();
                        }
                    }
                });

            } catch (Exception e) {
                // 特殊情况导致的异常保护
                e.printStackTrace();
                if (params.builderListener != null) {
                    params.builderListener.onError();
                }
            }

        }
    }

    /**
     * 检查 bundle 是否需要加载
     */
    private void checkNeedLoadBundle(final String moduleName, final IRNBundleInstallListener listener){
        if (listener!=null) {
            if (TextUtils.isEmpty(moduleName)) {
                // An empty or null name fails at once with code 147009, on the calling thread,
                // without contacting the update manager.
                listener.onError(moduleName, 147009, "RN moduleName is empty");
            }else {
                // Both results are forwarded unchanged to the given listener; the thread they
                // arrive on is chosen by the update manager.
                RNBundleUpdateManager.getInstance().getOrInstallBundleInfo(moduleName, new IRNBundleInstallListener() {
                    @Override
                    public void onBundleInstall(String m, String version) {
                        listener.onBundleInstall(m, version);
                    }

                    @Override
                    public void onError(String m, int errorCode, String msg) {
                        listener.onError(m, errorCode, msg);
                    }

                    public void complete() {

                    }
                });
            }
        }
    }

    /**
     * Inputs for one build. builderListener is required, because createAsync ignores a Params
     * without it.
     */
    public static class Params {
        public Activity activity;
        public AHNToRMessager ahnToRMessager;
        public IReactInstanceBuilderListener builderListener;
        public String fileName;
        public String filePath;
        public String moduleName;
        public List<ReactPackage> packageList;
        public String jSMainModulePath;
        public Params(){
            // In debug builds the JS main module path defaults to "index". In other builds it
            // stays null unless the caller sets it.
            if (AHClientConfig.getInstance().isDebug()) {
                jSMainModulePath = "index";
            }
        }
    }
}
