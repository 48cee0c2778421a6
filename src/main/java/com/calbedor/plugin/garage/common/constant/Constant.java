/*
 * Holds the garage plugin's string constants: version labels, the package name, and request URLs
 * for car valuation, driving licences, game cars and dream cars. Most URLs append a path to
 * PlatformAPI.API_URL100_PLATFORM, so changing that base moves every such endpoint at once. All
 * parts are static final literals, so each concatenation is a compile-time constant inlined into
 * calling code, which keeps the old value until it is recompiled.
 */
package com.calbedor.plugin.garage.common.constant;

public class Constant {

    public static final String API_URL240 = "http://app.api.carsite.example/autov5.6.0";
	public static final String HTTPS = "https://";
	/**
	 * HTTP_SCHEME is only an alias of HTTPS, so GARAGE_GUI_LIST, the one URL here built from it
	 * rather than the platform base, gets an https prefix.
	 */
	public static final String HTTP_SCHEME = HTTPS;
	public static final String PACKAGE_NAME = "com.calbedor.plugin.garage";
    public static final String CLIENT_VERSION = "1.6.0";//版本号

    /**
     * Same text as PlatformAPI.VERSION and the version segment inside API_URL100_PLATFORM, but
     * none of them is derived from another, so a version change has to edit each literal.
     */
    public static final String VERSION = "platform_v8.2.0";
    /**获取默认里程*/
    public final static String QUARY_DEFALUT_MILEAGE = PlatformAPI.API_URL100_PLATFORM + "carserver/carinfo";
    /**估值*/
    public final static String QUARY_VALUATION = PlatformAPI.API_URL100_PLATFORM + "carserver/valuation";
    /**提交估值信息*/
    public final static String SUBMIT_VALUATION = PlatformAPI.API_URL100_PLATFORM + "carserver/completcar";
    /**查询驾照列表*/
    public final static String QUARY_LICENSE_LIST = PlatformAPI.API_URL100_PLATFORM + "drivinglicense/list";
    /** 驾照详细信息查询接口 */
    public final static String LICENCESE_DETAIL = PlatformAPI.API_URL100_PLATFORM + "drivinglicense/details";
    /**添加或更新驾照信息接口*/
    public final static String LICENCESE_ADD_OR_UPDATE = PlatformAPI.API_URL100_PLATFORM + "drivinglicense/addorupdate";
    /** 删除某条驾照信息接口  */
    public final static String LICENSE_DELETE = PlatformAPI.API_URL100_PLATFORM + "drivinglicense/del";
    /** 驾照信息确认*/
    public final static String LICENSE_CONFIRM = PlatformAPI.API_URL100_PLATFORM + "drivinglicense/confirm";
    /** 提交刷新验证码*/
    public final static String REFRESH_CODE = PlatformAPI.API_URL100_PLATFORM + "drivinglicense/refreshcode";
    /** 提交驾照查询认证码*/
    public final static String SUBMIT_CODE = PlatformAPI.API_URL100_PLATFORM + "drivinglicense/agent";
    /** 重新提交代理*/
    public final static String SUBMIT_REFRESH_AGENT = PlatformAPI.API_URL100_PLATFORM + "drivinglicense/refreshagent";


    /** 车辆详情页红包玩法列表 */
    public final static String GARAGE_GUI_LIST = HTTP_SCHEME + "mobile.app.carsite.example/platform/common/card/getredpacketcard";

    /**游戏查询用户车辆信息接口**/
    public final static String GAMES_CAR_QUARY = PlatformAPI.API_URL100_PLATFORM + "carpictures/getmygamecar";
    /**游戏新增车辆信息接口**/
    public final static String GAMES_CAR_ADD_SERVICE = PlatformAPI.API_URL100_PLATFORM + "carpictures/addcarservicerecord";
    /***********修改梦想车型之后，查询接口************/
    public static final String DREAM_CAR_QUARY = PlatformAPI.API_URL100_PLATFORM + "usercar/getGameDreamCar";
    /***********修改或创建梦想车型接口************/
    public static final String DREAM_CAR_EDITE= PlatformAPI.API_URL100_PLATFORM + "usercar/setgamedreamcar";
}
