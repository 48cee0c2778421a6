package com.calbedor.commonlib.view.drawer;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.commonlib.view.AHChildDrawer;

/**
 * Stand-in for the host's side drawer: a main panel and up to two stacked sub panels, each with a bar of
 * cancel, title and finish. The subclass supplies the panels' views (built in this constructor) and titles;
 * the bar's cancel closes the drawer and then calls onClickCancel, its finish calls onClickFinish, and a sub
 * panel's cancel the child cancel listener.
 */
public abstract class AHMainDrawer extends FrameLayout implements View.OnClickListener {

    protected Context context;
    protected boolean isAutoCloseSubDrawer = true;
    private final View mainView;
    private final View subView;
    private final View thirdView;
    private final View mainPanel;
    private final View subPanel;
    private final View thirdPanel;
    private TextView cancelButton;
    private TextView finishButton;
    private AHChildDrawer.OnCancelListener childCancelListener;

    public AHMainDrawer(Context context) {
        this(context, null);
    }

    public AHMainDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setVisibility(GONE);
        mainView = getMainView();
        subView = getSubView();
        thirdView = getThirdView();
        mainPanel = panel(getTitleName(), mainView, true);
        subPanel = panel(getSubTitleName(), subView, false);
        thirdPanel = panel(getThirdTitleName(), thirdView, false);
    }

    private View panel(String title, View content, boolean main) {
        if (content == null) {
            return null;
        }
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(0xFFFFFFFF);
        LinearLayout bar = new LinearLayout(context);
        TextView cancel = new TextView(context);
        cancel.setText(main ? "取消" : "返回");
        TextView name = new TextView(context);
        name.setText(title);
        name.setGravity(Gravity.CENTER);
        TextView finish = new TextView(context);
        finish.setText(main ? "完成" : "");
        bar.addView(cancel, new LinearLayout.LayoutParams(0, 120, 1));
        bar.addView(name, new LinearLayout.LayoutParams(0, 120, 2));
        bar.addView(finish, new LinearLayout.LayoutParams(0, 120, 1));
        panel.addView(bar);
        panel.addView(content, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        panel.setVisibility(GONE);
        addView(panel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (main) {
            cancelButton = cancel;
            finishButton = finish;
            cancel.setOnClickListener(this);
            finish.setOnClickListener(this);
        } else {
            cancel.setOnClickListener(v -> {
                panel.setVisibility(GONE);
                if (childCancelListener != null) {
                    childCancelListener.onChildCancel();
                }
            });
        }
        return panel;
    }

    public abstract View getMainView();

    public abstract View getSubView();

    protected View getThirdView() {
        return null;
    }

    public abstract String getTitleName();

    protected String getSubTitleName() {
        return "";
    }

    protected String getThirdTitleName() {
        return "";
    }

    public abstract void onClickFinish();

    public abstract void onClickCancel();

    public void initOverlay(Activity activity, View rootView) {
    }

    public void setOnChildCancleListener(AHChildDrawer.OnCancelListener listener) {
        childCancelListener = listener;
    }

    public View findMainViewById(int id) {
        return mainView.findViewById(id);
    }

    public View findSubViewById(int id) {
        return subView.findViewById(id);
    }

    public void openDrawer() {
        setVisibility(VISIBLE);
        mainPanel.setVisibility(VISIBLE);
    }

    public void openSubDrawer() {
        if (subPanel != null) {
            subPanel.setVisibility(VISIBLE);
        }
    }

    public void openThirdDrawer() {
        if (thirdPanel != null) {
            thirdPanel.setVisibility(VISIBLE);
        }
    }

    public void closeDrawer() {
        for (View panel : new View[]{mainPanel, subPanel, thirdPanel}) {
            if (panel != null) {
                panel.setVisibility(GONE);
            }
        }
        setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        if (v == cancelButton) {
            closeDrawer();
            onClickCancel();
        } else if (v == finishButton) {
            onClickFinish();
        }
    }
}
