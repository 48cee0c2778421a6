/*
 * A bottom drawer listing camera, album and cancel entries. It reports the tapped entry as an
 * Action to an OnSelectedListener, then closes. init, run by both constructors, turns off the base
 * drawer's own cancel button and inflates the entry layout into the drawer. It also makes this
 * class the click handler for the three entries and colours the entries and three divider lines
 * from named theme colours. Unlike ModifySpecDrawer, onClick does not pass the click on to the
 * base class.
 */
package com.calbedor.plugin.garage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.calbedor.commonlib.view.drawer.AHUpDrawer;
import com.calbedor.mainlib.common.util.ResUtil;
import com.calbedor.plugin.garage.R;

/**
 * 图片选择对话框
 */
public class PictureSelectDrawer extends AHUpDrawer implements View.OnClickListener{


    public enum Action{
        OPEN_CAMERA,//打开相机
        OPEN_ALBUM,//打开相册
        CANCEL;//取消
    }

    public interface OnSelectedListener{
        void onSelected(Action action);
    }

    private OnSelectedListener onSelectedListener;

    public PictureSelectDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PictureSelectDrawer(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context){
        setCancelButtonEnable(false);
        View drawerContent = View.inflate(context, R.layout.picture_select_drawer,null);//对话框内容View
        addDrawerChildView(drawerContent);
        TextView cameraTV = (TextView) drawerContent.findViewById(R.id.picture_select_drawer_camera);
        TextView albumTV = (TextView) drawerContent.findViewById(R.id.picture_select_drawer_album);
        TextView cancelTV = (TextView) drawerContent.findViewById(R.id.picture_select_drawer_cancel);
        cameraTV.setOnClickListener(this);
        albumTV.setOnClickListener(this);
        cancelTV.setOnClickListener(this);

        cameraTV.setTextColor(ResUtil.getColor(context, "ahlib_textcolor01"));
        albumTV.setTextColor(ResUtil.getColor(context, "ahlib_textcolor01"));
        cancelTV.setTextColor(ResUtil.getColor(context, "ahlib_textcolor02"));
        // Camera and album use a selector drawable, while cancel gets a flat colour.
        cameraTV.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_color_10_01_selector));
        albumTV.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_color_10_01_selector));
        cancelTV.setBackgroundColor(ResUtil.getColor(context,"ahlib_bgcolor03"));

        // The three dividers share one colour.
        View line01 = drawerContent.findViewById(R.id.picture_select_drawer_line01);
        View line02 = drawerContent.findViewById(R.id.picture_select_drawer_line02);
        View line03 = drawerContent.findViewById(R.id.picture_select_drawer_line03);
        line01.setBackgroundColor(ResUtil.getColor(context,"ahlib_bgcolor04"));
        line02.setBackgroundColor(ResUtil.getColor(context,"ahlib_bgcolor04"));
        line03.setBackgroundColor(ResUtil.getColor(context,"ahlib_bgcolor04"));
    }

    public OnSelectedListener getOnSelectedListener() {
        return onSelectedListener;
    }

    public void setOnSelectedListener(OnSelectedListener onSelectedListener) {
        this.onSelectedListener = onSelectedListener;
    }

    /**
     * With no listener set, the switch is skipped but the drawer still closes. Unknown view ids
     * close it as well.
     */
    @Override
    public void onClick(View v) {
        if(onSelectedListener!=null){
            switch (v.getId()){
                case R.id.picture_select_drawer_camera:
                    onSelectedListener.onSelected(Action.OPEN_CAMERA);
                    break;
                case R.id.picture_select_drawer_album:
                    onSelectedListener.onSelected(Action.OPEN_ALBUM);
                    break;
                case R.id.picture_select_drawer_cancel:
                    onSelectedListener.onSelected(Action.CANCEL);
                    break;
                default:
                    break;
            }
        }
        // closeDrawer only runs while the drawer is open, so repeated taps during closing do not
        // call it again.
        if(isOpenDrawer()){
            closeDrawer();
        }
    }
}
