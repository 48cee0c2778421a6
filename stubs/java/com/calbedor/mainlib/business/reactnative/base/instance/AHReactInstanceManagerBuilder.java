package com.calbedor.mainlib.business.reactnative.base.instance;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactPackage;

import java.util.List;

/**
 * Stand-in for the host's React Native instance builder (React Native is a renderer, not rebuilt): build
 * hands over an instance manager for the module at once, or onError without a module name.
 */
public class AHReactInstanceManagerBuilder {

    private String moduleName;

    public AHReactInstanceManagerBuilder setCurrentActivity(Activity activity) {
        return this;
    }

    public AHReactInstanceManagerBuilder setModuleName(String moduleName) {
        this.moduleName = moduleName;
        return this;
    }

    public AHReactInstanceManagerBuilder setFileName(String fileName) {
        return this;
    }

    public AHReactInstanceManagerBuilder setFilePath(String filePath) {
        return this;
    }

    public AHReactInstanceManagerBuilder setJSMainModulePath(String path) {
        return this;
    }

    public AHReactInstanceManagerBuilder addPackages(List<ReactPackage> packages) {
        return this;
    }

    public AHReactInstanceManagerBuilder setPerformanceTest(boolean performanceTest) {
        return this;
    }

    public AHReactInstanceManagerBuilder setCustomOptions(Bundle options) {
        return this;
    }

    public void build(IReactInstanceBuilderListener listener) {
        if (moduleName == null || moduleName.isEmpty()) {
            listener.onError();
        } else {
            listener.onInstanceMangerBuilder(new ReactInstanceManager(moduleName));
        }
    }
}
