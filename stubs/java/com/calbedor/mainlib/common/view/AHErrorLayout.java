package com.calbedor.mainlib.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Stand-in for the host's state layout. setErrorType shows it in a state: 1 failed (a tap asks again), 3 no
 * data, 4 loading, 6 no data with an action button; any other type hides it.
 */
public class AHErrorLayout extends FrameLayout {

    public static final int TYPE_FAILED = 1;
    public static final int TYPE_NO_DATA = 3;
    public static final int TYPE_LOADING = 4;
    public static final int TYPE_NO_DATA_ACTION = 6;

    /** Reacts to a tap on the failed state or on the no-data action. */
    public interface LoadActionListener {
        void onNoDataStatusAction(View view);

        void onFailStatusAction(View view);
    }

    private final ProgressBar progress;
    private final TextView message;
    private final Button action;
    private LoadActionListener actionListener;
    private View.OnClickListener layoutClickListener;
    private String noDataContent = "暂无数据";
    private String noDataActionContent = "";
    private int errorType;

    public AHErrorLayout(Context context) {
        this(context, null);
    }

    public AHErrorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setBackgroundColor(0xFFF5F5F5);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER_HORIZONTAL);
        progress = new ProgressBar(context);
        message = new TextView(context);
        message.setTextColor(0xFF666666);
        message.setGravity(Gravity.CENTER);
        action = new Button(context);
        box.addView(progress);
        box.addView(message);
        box.addView(action);
        addView(box, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        action.setOnClickListener(v -> {
            if (actionListener != null) {
                actionListener.onNoDataStatusAction(v);
            }
        });
        setOnClickListener(v -> {
            if (errorType != TYPE_FAILED) {
                return;
            }
            if (layoutClickListener != null) {
                layoutClickListener.onClick(v);
            }
            if (actionListener != null) {
                actionListener.onFailStatusAction(v);
            }
        });
    }

    public void setActionListener(LoadActionListener listener) {
        actionListener = listener;
    }

    public void setOnLayoutClickListener(View.OnClickListener listener) {
        layoutClickListener = listener;
    }

    public void setNoDataContent(String content) {
        noDataContent = content;
    }

    public void setNoDataActionContent(String content) {
        noDataActionContent = content;
    }

    public void setErrorType(int type) {
        errorType = type;
        boolean shown = type == TYPE_FAILED || type == TYPE_NO_DATA || type == TYPE_LOADING || type == TYPE_NO_DATA_ACTION;
        setVisibility(shown ? VISIBLE : GONE);
        progress.setVisibility(type == TYPE_LOADING ? VISIBLE : GONE);
        action.setVisibility(type == TYPE_NO_DATA_ACTION ? VISIBLE : GONE);
        action.setText(noDataActionContent);
        message.setText(type == TYPE_FAILED ? "网络请求失败，点击重新加载"
                : type == TYPE_LOADING ? "正在加载..." : noDataContent);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void dismiss() {
        setVisibility(GONE);
    }
}
