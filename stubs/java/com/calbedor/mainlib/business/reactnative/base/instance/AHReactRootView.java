package com.calbedor.mainlib.business.reactnative.base.instance;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.react.ReactInstanceManager;

import java.util.TreeSet;

/**
 * Stand-in for the host's React Native root view (a renderer): it shows the module, the component and the
 * props it was started with, on a blue-grey ground.
 */
public class AHReactRootView extends FrameLayout {

    private final TextView text;

    public AHReactRootView(Context context) {
        this(context, null);
    }

    public AHReactRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
        text = new TextView(context);
        text.setPadding(24, 24, 24, 24);
        text.setTextColor(0xFFFFFFFF);
        text.setTextSize(11);
        addView(text);
    }

    public void startReactApplication(ReactInstanceManager manager, String componentName, Bundle launchOptions) {
        setBackgroundColor(0xFF607D8B);
        StringBuilder shown = new StringBuilder(manager.getModuleName()).append('/').append(componentName);
        for (String key : new TreeSet<>(launchOptions.keySet())) {
            shown.append('\n').append(key).append(": ").append(launchOptions.get(key));
        }
        text.setText(shown);
    }
}
