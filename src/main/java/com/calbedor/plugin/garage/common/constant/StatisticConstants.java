/*
 * Gathers the string values used for statistics events in the garage package, and exposes one
 * static method that hands an event ID and a parameter to UMengHelper.addUMengCount. Every field
 * is a public static final String, so the class keeps no mutable state and needs no particular
 * order of calls. The lowercase underscore values and the numbered strings are stored exactly as
 * they would be passed on. The hyphenated Chinese values are laid out in groups, most of them
 * under a lowercase value such as v490_garage. Because these are compile-time constants, Java
 * copies each value into the callers when they are compiled, so a changed value only reaches
 * callers that are rebuilt.
 */
package com.calbedor.plugin.garage.common.constant;

import com.calbedor.mainlib.business.analysis.UMengHelper;

/**
 * No constructor is declared, so Java supplies a public no-argument one; nothing needs an
 * instance, because every member is static.
 */
public class StatisticConstants {



	/**
	 * 新版车库统计
	 */
	// 首次进入我的车库车辆列表点击弹出幕布形式的引导
	public static final String GARAGE_JUMP_CLICK = "discovery_add_car_page_guide";



    /**
     * 自动认证统计ID
     */
    public static final String OWNER_VERIFY_CAR_LIST_PAGE = "owner_verify_car_list_page"; // 车辆列表页
    public static final String OWNER_VERIFY_CAR_BANNER = "owner_verify_car_banner"; // banner点击

    /**
     * These seven values are the distinct strings "1" through "7", typed as String so they fit the
     * String eventParam of addUMengCount; a new action needs an unused value, since, for example,
     * reusing "3" would make it indistinguishable from GARAGE_DELETEVERIFY_CLICK once passed on.
     */
    public static final String GARAGE_TOVERIFY_CLICK = "1";            // 认证主车
    public static final String GARAGE_REVERIFY_CLICK = "2";            //重新认证
    public static final String GARAGE_DELETEVERIFY_CLICK = "3";        // 取消认证
    public static final String GARAGE_CANCELVERIFY_CLICK = "4";        //放弃继续认证
    public static final String GARAGE_VERIFYDETAIL_CLICK = "5";        //查看认证情况
    public static final String GARAGE_UPGRADEVERIFY_CLICK = "6";       //升级认证
    public static final String GARAGE_COMPLETE_CAR_INFO_CLICK = "7";   // 完善车辆信息

    /**
     * Each value in this group is its field name in lowercase, e.g. LICENSE_EDIT_SUBMIT holds
     * license_edit_submit, so a value found in recorded data leads straight back to its constant.
     */
    public static final String LICENSE_LIST_PAGE = "license_list_page"; // 认证信息列表
    public static final String LICENSE_LIST_ITEM = "license_list_item"; // 认证信息列表点击
    public static final String LICENSE_LIST_EDIT = "license_list_edit"; // 认证信息列表修改
    public static final String LICENSE_EDIT_PAGE = "license_edit_page"; // 修改信息页
    public static final String LICENSE_EDIT_SUBMIT = "license_edit_submit"; // 修改信息页 - 提交
    public static final String LICENSE_DETAIL_PAGE = "license_detail_page"; // 认证详情

    public static final String VALUATION_RESULT_PAGE = "valuation_result_page"; // 估值结果页
    public static final String VALUATION_RESULT_EDIT = "valuation_result_edit";
    public static final String VALUATION_RESULT_GUIDE = "valuation_result_guide";
    public static final String VALUATION_RESULT_OTHER = "valuation_result_other";
    public static final String VALUATION_RESULT_TYPE = "valuation_result_type";
    public static final String VALUATION_EDIT_PAGE = "valuation_edit_page"; // 估值信息修改页
    public static final String VALUATION_EDIT_SUBMIT = "valuation_edit_submit"; // 估值信息修改页 - 提交
	/**
	 * Unlike the valuation_ values above it, this value carries the discovery_ prefix.
	 */
	public static final String VALUATION_SOLD_CAR = "discovery_valuation_sold_car"; // 已卖出车辆点击

	/**
	 * The second value is the first with _control appended, so a match on the prefix
	 * authcar_add_complete_page catches both.
	 */
	public static final String AUTHCAR_COMPLETE = "authcar_add_complete_page"; // 我也要认证 – 补充信息页 – 提交按钮点击
	public static final String AUTHCAR_EXPLAIN = "authcar_add_complete_page_control"; // 我也要认证 – 详细说明点击

	//游戏流程
	public static final String GAMES_MY_LOVE_CAR = "autogame_my_love_car"; // 车库 - 我的爱车
	public static final String GAMES_MY_LOVE_CAR_TAB = "autogame_my_love_car_tab"; // 车库 - 我的爱车Tab
	public static final String GAMES_MY_DREAM_CAR = "autogame_my_dream_car"; // 车库 - 我的梦想车
	public static final String GAMES_MY_DREAM_CAR_PLUS_CAR = "autogame_my_dream_car_plus_car"; // 车库 - 我的梦想车 - 添加车型
	/**
	 * These four names keep the GAMES_ prefix, but their values start with discovery_, not
	 * autogame_ like the three above them.
	 */
	public static final String GAMES_INSURANCE_DETAIL = "discovery_insurance_details"; // 保险详情
	public static final String GAMES_MAINTAIN_DETAIL = "discovery_maintain_details"; // 保养详情
	public static final String GAMES_MAINTAIN_PLUS = "discovery_maintain_details_plus"; // 保养详情 - 补录
	public static final String GAMES_INSURANCE_REVISE = "discovery_insurance_details_revise"; // 保险详情 - 修改


	public static final String OWNER_LOVER_ADD_CAR_DEFAULT_TAB = "owner_lover_add_car_default_tab"; //出厂数据
	public static final String OWNER_LOVER_ADD_CAR_TAB = "owner_lover_add_car_tab"; //选择品牌tab
	public static final String OWNER_LOVER_ADD_CAR_PAGE = "owner_lover_add_car_page"; // 车库 - 爱车详情
	public static final String OWNER_LOVE_CAR_PAGE = "owner_love_car_page"; // 个人中心 - 我的车底层
	public static final String OWNER_LOVE_CAR_EDIT_PAGE = "owner_love_car_edit_page"; // 车库 - 编辑爱车
	public static final String OWNER_VERIFY_CAR_LIST = "owner_verify_car_list"; //完结 - 认证车列表
	/**
	 * The field name is spelled OWNER_VERFY while its value reads owner_verify; a search for the
	 * passed string has to use the value.
	 */
	public static final String OWNER_VERFY_CAR_INFO_PAGE = "owner_verify_car_info_page"; //完结 - 认证车信息
	public static final String OWNER_ILLEGAL_CAR_ADD_PAGE = "owner_illegal_car_add_page"; //违章车辆添加页
	public static final String OWNER_CAR_INFO_PAGE = "owner_car_info_page"; // 爱车资料

	/**
	 * These five values are short lowercase words with no underscores, e.g. SPEC_ID holds specid,
	 * which sets them apart in form from the underscore event values above.
	 */
	public static final String SERIESID = "seriesid";//车系id
	public static final String SPEC_ID = "specid";// 车型id
	public static final String TYPE_ID = "typeid";// 搜索类型
	public static final String SOURCE_ID = "sourceid";// 品牌id
	public static final String USER_ID = "userid"; // 用户id

	/**
	 * Like the five values above, EVENTTYPE holds one unbroken lowercase word, eventtype.
	 */
	public static final String EVENTTYPE = "eventtype"; // 事件类型




	/**
	 * This lowercase value heads a block of Chinese labels that come in pairs: a base label and
	 * its change or completion label, e.g. 车库-车辆资料-车牌-城市 followed by 车库-车辆资料-车牌-修改城市.
	 */
	public static final String V490_CAR_INFO = "v490_car_info";

	public static final String V490_CAR_INFO_LICENSE_CITY = "车库-车辆资料-车牌-城市";
	public static final String V490_CAR_INFO_LICENSE_CITY_UPDATE = "车库-车辆资料-车牌-修改城市";

	public static final String V490_CAR_INFO_LICENSE_NUMBER = "车库-车辆资料-车牌-号码";
	public static final String V490_CAR_INFO_LICENSE_NUMBER_UPDATE = "车库-车辆资料-车牌-修改号码";

	public static final String V490_CAR_INFO_ENGINE_NUMBER = "车库-车辆资料-发动机号";
	public static final String V490_CAR_INFO_ENGINE_NUMBER_UPDATE = "车库-车辆资料-发动机号修改";

	public static final String V490_CAR_INFO_FRAME_NUMBER = "车库-车辆资料-车架号";
	public static final String V490_CAR_INFO_FRAME_NUMBER_UPDATE = "车库-车辆资料-车架号修改";

	public static final String V490_CAR_INFO_QUERY_ILLEGAL_CITY = "车库-车辆资料-查违章城市";
	public static final String V490_CAR_INFO_QUERY_ILLEGAL_CITY_UPDATE = "车库-车辆资料-查违章城市修改";

	public static final String V490_CAR_INFO_SUPPLEMENT = "车库-车辆资料-补充车型信息";
	public static final String V490_CAR_INFO_SUPPLEMENT_COMPLETE = "车库-车辆资料-完成补充车型信息";

	public static final String V490_CAR_INFO_SPEC_SUPPLEMENT = "车库-车辆资料-车型信息";
	public static final String V490_CAR_INFO_SPEC_SUPPLEMENT_COMPLETE = "车库-车辆资料-修改车型信息";

	public static final String V490_CAR_INFO_DELETE = "车库-车辆资料-删除车辆";
	public static final String V490_CAR_INFO_DELETE_COMPLETE = "车库-车辆资料-完成删除";


	/**
	 * The submit labels in this group end in 请求提交, and each sits beside the label of the action it
	 * completes: add, re-verify and perfect-verify.
	 */
	public static final String V490_GARAGE = "v490_garage";
	public static final String V490_GARAGE_VERIFY_CAR_SINGLE = "车库-认证车-单条卡片";
	public static final String V490_GARAGE_VERIFY_CAR_ADD = "车库-认证车-添加认证";
	public static final String V490_GARAGE_VERIFY_CAR_ADD_SUBMIT = "车库-认证车-添加认证请求提交";
	public static final String V490_GARAGE_VERIFY_CAR_PERFECT_VERIFY = "车库-认证车-完善认证";
	public static final String V490_GARAGE_VERIFY_CAR_REVERIFY = "车库-认证车-重新认证";
	public static final String V490_GARAGE_VERIFY_CAR_REVERIFY_SUBMIT = "车库-认证车-重新认证请求提交";
	public static final String V490_GARAGE_VERIFY_CAR_PERFECT_VERIFY_SUBMIT = "车库-认证车-完善认证请求提交";

	/**
	 * The two Chinese labels here come before the lowercase values v490_garage_list and
	 * v490_garage_verify_car_list, reversing the key-then-labels layout used elsewhere.
	 */
	public static final String V490_GARAGE_LIST_LOVE_CAR = "车库-爱车";
	public static final String V490_GARAGE_LIST_VERIFY_CAR = "车库-认证车";
	public static final String V490_GARAGE_LIST = "v490_garage_list";
	public static final String V490_GARAGE_VERIFY_CAR_LIST = "v490_garage_verify_car_list";
	public static final String V490_GARAGE_OWNER = "车库-个人中心来源";

	/**
	 * This block covers seven inputs (frame number, engine number, licence city, licence number,
	 * query city, spec and remarks), each with four labels in the order add, add complete, update,
	 * update complete; the English suffixes ADD, ADD_COMPLETE, UPDATE and UPDATE_COMPLETE follow
	 * the Chinese 添加, 添加-完成, 修改 and 修改-完成.
	 */
	public static final String V490_ILLEGAL_CAR = "v490_illegal_car";
	public static final String V490_ILLEGAL_CAR_FRAME_NUMBER_ADD = "违章车辆添加-车架号添加";
	public static final String V490_ILLEGAL_CAR_FRAME_NUMBER_ADD_COMPLETE = "违章车辆添加-车架号添加-完成";
	public static final String V490_ILLEGAL_CAR_FRAME_NUMBER_UPDATE = "违章车辆添加-车架号修改";
	public static final String V490_ILLEGAL_CAR_FRAME_NUMBER_UPDATE_COMPLETE = "违章车辆添加-车架号修改-完成";

	public static final String V490_ILLEGAL_CAR_ENGINE_NUMBER_ADD = "违章车辆添加-发动机号添加";
	public static final String V490_ILLEGAL_CAR_ENGINE_NUMBER_ADD_COMPLETE = "违章车辆添加-发动机号添加-完成";
	public static final String V490_ILLEGAL_CAR_ENGINE_NUMBER_UPDATE = "违章车辆添加-发动机号修改";
	public static final String V490_ILLEGAL_CAR_ENGINE_NUMBER_UPDATE_COMPLETE = "违章车辆添加-发动机号修改-完成";

	public static final String V490_ILLEGAL_CAR_LICENSE_CITY_ADD = "违章车辆添加-车牌城市添加";
	public static final String V490_ILLEGAL_CAR_LICENSE_CITY_ADD_COMPLETE = "违章车辆添加-车牌城市添加-完成";
	public static final String V490_ILLEGAL_CAR_LICENSE_CITY_UPDATE = "违章车辆添加-车牌城市修改";
	public static final String V490_ILLEGAL_CAR_LICENSE_CITY_UPDATE_COMPLETE = "违章车辆添加-车牌城市修改-完成";

	public static final String V490_ILLEGAL_CAR_LICENSE_NUMBER_ADD = "违章车辆添加-车牌号添加";
	public static final String V490_ILLEGAL_CAR_LICENSE_NUMBER_ADD_COMPLETE = "违章车辆添加-车牌号添加-完成";
	public static final String V490_ILLEGAL_CAR_LICENSE_NUMBER_UPDATE = "违章车辆添加-车牌号修改";
	public static final String V490_ILLEGAL_CAR_LICENSE_NUMBER_UPDATE_COMPLETE = "违章车辆添加-车牌号修改-完成";

	public static final String V490_ILLEGAL_CAR_QUERY_CITY_ADD = "违章车辆添加-查询城市添加";
	public static final String V490_ILLEGAL_CAR_QUERY_CITY_ADD_COMPLETE = "违章车辆添加-查询城市添加-完成";
	public static final String V490_ILLEGAL_CAR_QUERY_CITY_UPDATE = "违章车辆添加-查询城市修改";
	public static final String V490_ILLEGAL_CAR_QUERY_CITY_UPDATE_COMPLETE = "违章车辆添加-查询城市修改-完成";

	public static final String V490_ILLEGAL_CAR_SPEC_ADD = "违章车辆添加-车型添加";
	public static final String V490_ILLEGAL_CAR_SPEC_ADD_COMPLETE = "违章车辆添加-车型添加-完成";
	public static final String V490_ILLEGAL_CAR_SPEC_UPDATE = "违章车辆添加-车型修改";
	public static final String V490_ILLEGAL_CAR_SPEC_UPDATE_COMPLETE = "违章车辆添加-车型修改-完成";

	/**
	 * This label stands alone, with no completion counterpart, between the spec and remarks
	 * groups.
	 */
	public static final String V490_ILLEGAL_CAR_QUERY_STAR = "违章车辆添加-开始查询";

	public static final String V490_ILLEGAL_CAR_REMARKS_ADD = "违章车辆添加-备注名添加";
	public static final String V490_ILLEGAL_CAR_REMARKS_ADD_COMPLETE = "违章车辆添加-备注名添加-完成";
	public static final String V490_ILLEGAL_CAR_REMARKS_UPDATE = "违章车辆添加-备注名修改";
	public static final String V490_ILLEGAL_CAR_REMARKS_UPDATE_COMPLETE = "违章车辆添加-备注名修改-完成";

	/**
	 * The labels split on whether the list has cars: one for the empty list, five for the list
	 * with cars, and six for the brand, series and spec steps of adding a car, each as a list and
	 * select pair.
	 */
	public static final String V490_GARAGE_LOVE_CAR_LIST = "v490_garage_love_car_list";
	public static final String V490_GARAGE_LOVE_CAR_LIST_NULLCAR_ADD = "车库-爱车-无车辆-立即添加";
	public static final String V490_GARAGE_LOVE_CAR_LIST_HASCAR_DETAIL = "车库-爱车-有车辆-单条卡片";
	public static final String V490_GARAGE_LOVE_CAR_LIST_HAVECAR_ADD = "车库-爱车-有车辆-添加车辆";
	public static final String V490_GARAGE_LOVE_CAR_LIST_HAVECAR_VERIFY = "车库-爱车-有车辆-认证车主";
	public static final String V490_GARAGE_LOVE_CAR_LIST_HAVECAR_SUPPLEMENT_INFO = "车库-爱车-有车辆-补充资料";
	public static final String V490_GARAGE_LOVE_CAR_LIST_HAVECAR_ILLEGAL_QUERY = "车库-爱车-有车辆-违章查询";
	public static final String V490_GARAGE_LOVE_CAR_LIST_BRAND_LIST = "车库-爱车-添加车辆-品牌列表";
	public static final String V490_GARAGE_LOVE_CAR_LIST_BRAND_SELECT = "车库-爱车-添加车辆-品牌选中";
	public static final String V490_GARAGE_LOVE_CAR_LIST_SERIES_LIST = "车库-爱车-添加车辆-车系列表";
	public static final String V490_GARAGE_LOVE_CAR_LIST_SERIES_SELECT = "车库-爱车-添加车辆-车系选中";
	public static final String V490_GARAGE_LOVE_CAR_LIST_SPEC_LIST = "车库-爱车-添加车辆-车型列表";
	public static final String V490_GARAGE_LOVE_CAR_LIST_SPEC_SELECT = "车库-爱车-添加车辆-车型选中";

	/**
	 * The value reads v490_car_cerify_from, which differs from the field name's spelling, so
	 * matching on the passed string must use the value as written.
	 */
	public static final String V490_CAR_VERIFY_FROM = "v490_car_cerify_from";
	public static final String V490_CAR_VERIFY_FROM_PERSONAL_DATA = "车辆认证来源-个人资料";
	public static final String V490_CAR_VERIFY_FROM_OWNER = "车辆认证来源-我";
	public static final String V490_CAR_VERIFY_FROM_VERIFY_LIST = "车辆认证来源-认证车列表";
	/**
	 * Driving licence, car attribute and spec each have add, add complete, update and update
	 * complete labels, while supplement and the page itself each have a submit label and a success
	 * label.
	 */
	public static final String V490_CAR_VERIFY_PAGE = "v490_car_verify_page";
	public static final String V490_CAR_VERIFY_PAGE_DRIVING_ADD = "车辆认证页-行驶本添加";
	public static final String V490_CAR_VERIFY_PAGE_DRIVING_ADD_COMPLETE = "车辆认证页-行驶本添加-完成";
	public static final String V490_CAR_VERIFY_PAGE_DRIVING_UPDATE = "车辆认证页-行驶本修改";
	public static final String V490_CAR_VERIFY_PAGE_DRIVING_UPDATE_COMPLETE = "车辆认证页-行驶本修改-完成";
	public static final String V490_CAR_VERIFY_PAGE_CAR_ATTRIBUTE_ADD = "车辆认证页-车辆属性添加";
	public static final String V490_CAR_VERIFY_PAGE_CAR_ATTRIBUTE_ADD_COMPLETE = "车辆认证页-车辆属性添加-完成";
	public static final String V490_CAR_VERIFY_PAGE_CAR_ATTRIBUTE_UPDATE = "车辆认证页-车辆属性修改";
	public static final String V490_CAR_VERIFY_PAGE_CAR_ATTRIBUTE_UPDATE_COMPLETE = "车辆认证页-车辆属性修改-完成";
	public static final String V490_CAR_VERIFY_PAGE_ADD_SPEC = "车辆认证页-车型添加";
	public static final String V490_CAR_VERIFY_PAGE_ADD_SPEC_COMPLETE = "车辆认证页-车型添加-完成";
	public static final String V490_CAR_VERIFY_PAGE_SPEC_UPDATE = "车辆认证页-车型修改";
	public static final String V490_CAR_VERIFY_PAGE_SPEC_UPDATE_COMPLETE = "车辆认证页-车型修改-完成";
	public static final String V490_CAR_VERIFY_PAGE_SUPPLEMENT = "车辆认证页-完善信息";
	public static final String V490_CAR_VERIFY_PAGE_SUPPLEMENT_SUBMIT = "车辆认证页-完善信息-提交";
	public static final String V490_CAR_VERIFY_PAGE_SUPPLEMENT_SUBMIT_SUCCESS = "车辆认证页-完善信息成功";
	public static final String V490_CAR_VERIFY_PAGE_SUBMIT = "车辆认证页-提交";
	public static final String V490_CAR_VERIFY_PAGE_SUBMIT_SUCCESS = "车辆认证页-提交成功";

	/**
	 * Passes both arguments unchanged to UMengHelper.addUMengCount and returns nothing, adding no
	 * checks of its own, so null or empty strings reach the helper exactly as given and any
	 * handling of them happens there.
	 */
	public static void addUMengCount(String eventID, String eventParam) {
		UMengHelper.addUMengCount(eventID, eventParam);
	}
}
