/*
 * A bottom drawer with modify and cancel buttons. It reports the tapped choice as an Option to a
 * registered OnSelectedListener, then closes itself. Both constructors run init, which turns off
 * the base drawer's own cancel button, inflates the content layout into the drawer and sets this
 * class as the click handler for both buttons. The listener is optional; with none set, taps still
 * close the drawer.
 */
package com.calbedor.plugin.garage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.calbedor.commonlib.view.drawer.AHUpDrawer;
import com.calbedor.mainlib.common.util.ResUtil;
import com.calbedor.plugin.garage.R;

/**
 * 修改车型的对话框(修改车型，车型详情)
 */
public class ModifySpecDrawer extends AHUpDrawer implements View.OnClickListener{

    /**
     * 选择的选项
     */
    public enum Option{
        MODIFY,
        CANCEL;
    }

    /**
     * 选择回调
     */
    public interface OnSelectedListener{
        void onSelected(Option option);
    }

    private OnSelectedListener onSelectedListener;

    public ModifySpecDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ModifySpecDrawer(Context context) {
        super(context);
        init(context);
    }

    /**
     * Colours are looked up by name through ResUtil, while the backgrounds come from a drawable
     * resource.
     */
    private void init(Context context){
        setCancelButtonEnable(false);
        View contentView  = View.inflate(context, R.layout.garage_modify_spec_drawer,null);
        addDrawerChildView(contentView);
        Button btnModify = (Button) contentView.findViewById(R.id.garage_modify_spec_drawer_btn_modify);
        Button btnCancel = (Button) contentView.findViewById(R.id.garage_modify_spec_drawer_btn_cancel);
        btnCancel.setOnClickListener(this);
        btnModify.setOnClickListener(this);
        btnModify.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_round_white));
        btnCancel.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_round_white));
        btnModify.setTextColor(ResUtil.getColor(context,"ahlib_textcolor02"));
        btnCancel.setTextColor(ResUtil.getColor(context,"ahlib_textcolor06"));
    }

    /**
     * The listener is told before the drawer closes. The view is then passed to the base class's
     * onClick. Any other view id falls to default and still closes the drawer.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.garage_modify_spec_drawer_btn_modify:
                if(onSelectedListener!=null){
                    onSelectedListener.onSelected(Option.MODIFY);
                }
                break;
            case R.id.garage_modify_spec_drawer_btn_cancel:
                if(onSelectedListener!=null){
                    onSelectedListener.onSelected(Option.CANCEL);
                }
                break;
            default:
                break;
        }

        if(isOpenDrawer()){
            closeDrawer();
        }
        super.onClick(v);
    }

    public OnSelectedListener getOnSelectedListener() {
        return onSelectedListener;
    }

    public void setOnSelectedListener(OnSelectedListener onSelectedListener) {
        this.onSelectedListener = onSelectedListener;
    }
}
