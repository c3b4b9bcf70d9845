/*
 * String keys for student hotspot actions in the pad and phone apps, mostly in pad/phone pairs,
 * with values that spell the field name in lower case. The fields are compile-time constants, so
 * code that uses them gets the string copied in at compile time. EVALUATION_KEYS maps a numeric
 * rating onto the pad evaluation keys. The class has no methods or state; it only holds these
 * values.
 */
package com.pelvano.libs.constants;

/**
 * A caller can compare a received action string against these fields with equals, since every
 * value is a distinct literal.
 */
public class ActionConstants
{
	/*------------------------------------------------------------------------------------------*/
	// 抱怨
	public static final String STU_PAD_INDEX_COMPLAINTS = "stu_pad_index_complaints";
	// 手机 抱怨
	public static final String STU_PHONE_INDEX_COMPLAINTS = "stu_phone_index_complaints";
	// 去上课
	public static final String STU_PAD_INDEX_TO_CLASSROOM = "stu_pad_index_to_classroom";
	// 手机 去上课
	public static final String STU_PHONE_INDEX_TO_CLASSROOM = "stu_phone_index_to_classroom";
	// 首页刷新
	public static final String STU_PAD_INDEX_REFRESH = "stu_pad_index_refresh";
	//手机首页刷新
	public static final String STU_PHONE_INDEX_REFRESH = "stu_phone_index_refresh";
	// 退出PAD个人中心热点
	public static final String STU_PAD_PERSONAL_EXIT = "stu_pad_personal_exit";
	//退出手机个人中心热点
	public static final String STU_PHONE_PERSONAL_EXIT = "stu_phone_personal_exit";
	// 更改PAD个人中心密码热点
	public static final String STU_PAD_PERSONAL_UPDATE_PWD = "stu_pad_personal_update_pwd";
	//更改手机个人中心密码热点
	public static final String STU_PHONE_PERSONAL_UPDATE_PWD = "stu_phone_personal_update_pwd";
	// 更改PAD密码
	public static final String STU_PAD_UPDATE_PWD = "stu_pad_update_pwd";
	//更改手机密码
	public static final String STU_PHONE_UPDATE_PWD = "stu_phone_update_pwd";
	// PAD课堂图片
	public static final String STU_PAD_ROOM_PICTURE = "stu_pad_room_picture";
	//手机课堂图片
	public static final String STU_PHONE_ROOM_PICTURE = "stu_phone_room_picture";
	// PAD课堂静音热点
	public static final String STU_PAD_ROOM_MUTE = "stu_pad_room_mute";
	//手机课堂静音热点
	public static final String STU_PHONE_ROOM_MUTE = "stu_phone_room_mute";
	// PAD黑色画笔热点
	public static final String STU_PAD_ROOM_PEN_BLACK = "stu_pad_room_pen_black";
	//手机黑色画笔热点
	public static final String STU_PHONE_ROOM_PEN_BLACK = "stu_phone_room_pen_black";
	// PAD红色画笔热点
	public static final String STU_PAD_ROOM_PEN_RED = "stu_pad_room_pen_red";
	//手机红色画笔热点
	public static final String STU_PHONE_ROOM_PEN_RED = "stu_phone_room_pen_red";
	// PAD蓝色画笔热点
	public static final String STU_PAD_ROOM_PEN_BLUE = "stu_pad_room_pen_blue";
	//手机蓝色画笔热点
	public static final String STU_PHONE_ROOM_PEN_BLUE = "stu_phone_room_pen_blue";
	// PAD黄色画笔热点
	public static final String STU_PAD_ROOM_PEN_YELLOW = "stu_pad_room_pen_yellow";
	//手机黄色画笔热点
	public static final String STU_PHONE_ROOM_PEN_YELLOW = "stu_phone_room_pen_yellow";
	// PAD撤销热点
	public static final String STU_PAD_ROOM_UNDO = "stu_pad_room_undo";
	//手机撤销热点
	public static final String STU_PHONE_ROOM_UNDO = "stu_phone_room_undo";
	//PAD登录热点
	public static final String STU_PAD_LOGIN = "stu_pad_login";
	//手机版本更新确定热点
	public static final String STU_PHONE_UPDATE_VERSION_DETERMINE = "stu_phone_update_version_determine";
	// 橡皮擦
	public static final String STU_PAD_ROOM_ERASER = "stu_pad_room_eraser";
	//手机橡皮擦
	public static final String STU_PHONE_ROOM_ERASER = "stu_phone_room_eraser";
	// 退出
	public static final String STU_PAD_ROOM_EXIT = "stu_pad_room_exit";
	//手机退出
	public static final String STU_PHONE_ROOM_EXIT = "stu_phone_room_exit";
	/**
	 * Pad and phone variants of the room phone-back action; the two differ only in the pad/phone
	 * segment of the value.
	 */
	public static final String STU_PAD_ROOM_PHONE_BACK = "stu_pad_room_phone_back";
	public static final String STU_PHONE_ROOM_PHONE_BACK = "stu_phone_room_phone_back";
	/**
	 * Pad and phone variants of the room phone-answer action, kept in the same pad/phone order as
	 * the pairs around them.
	 */
	public static final String STU_PAD_ROOM_PHONE_ANSWER = "stu_pad_room_phone_answer";
	public static final String STU_PHONE_ROOM_PHONE_ANSWER = "stu_phone_room_phone_answer";
	// PAD退出课堂 - 取消
	public static final String STU_PAD_ROOM_EXIT_CANCEL = "stu_pad_room_exit_cancel";
	//手机退出课堂 - 取消
	public static final String STU_PHONE_ROOM_EXIT_CANCEL = "stu_phone_room_exit_cancel";
	//PAD退出课堂确定热点
	public static final String STU_PAD_ROOM_EXIT_DETERMINE = "stu_pad_room_exit_determine";
	//手机退出课堂确定热点
	public static final String STU_PHONE_ROOM_EXIT_DETERMINE = "stu_phone_room_exit_determine";
	// 暂时离开
	public static final String STU_PAD_ROOM_EXIT_TEMPORARY = "stu_pad_room_exit_temporary";
	//手机暂时离开
	public static final String STU_PHONE_ROOM_EXIT_TEMPORARY = "stu_phone_room_exit_temporary";
	// 结束课程
	public static final String STU_PAD_ROOM_EXIT_END = "stu_pad_room_exit_end";
	//手机结束课程
	public static final String STU_PHONE_ROOM_EXIT_END = "stu_phone_room_exit_end";
	// 评价好
	public static final String STU_PAD_ROOM_EXIT_EVALUATION_GOOD = "stu_pad_room_exit_evaluation_good";
	/**
	 * Phone counterpart of the pad good-evaluation key above it; EVALUATION_KEYS does not include
	 * it.
	 */
	public static final String STU_PHONE_ROOM_EXIT_EVALUATION_GOOD = "stu_phone_room_exit_evaluation_good";
	// 评价中
	public static final String STU_PAD_ROOM_EXIT_EVALUATION_MIDDLE = "stu_pad_room_exit_evaluation_middle";
	/**
	 * Indexing by rating gives 1 as good, 2 as middle and 3 as poor, so element 0 is never one of
	 * the three evaluation keys. The poor key is named before its declaration further down, which
	 * compiles only because it is written with the class name. It still holds the real string, not
	 * null, because that field is a constant variable and is set before this array initializer
	 * runs. Moving these declarations keeps that result only if the fields stay static final
	 * String literals.
	 */
	public static final String EVALUATION_KEYS[] = { "", ActionConstants.STU_PAD_ROOM_EXIT_EVALUATION_GOOD,
			ActionConstants.STU_PAD_ROOM_EXIT_EVALUATION_MIDDLE, ActionConstants.STU_PAD_ROOM_EXIT_EVALUATION_POOR };
	/**
	 * Phone middle-evaluation key; it sits after the array only by declaration order and is not an
	 * element of it.
	 */
	public static final String STU_PHONE_ROOM_EXIT_EVALUATION_MIDDLE = "stu_phone_room_exit_evaluation_middle";
	// 评价差
	public static final String STU_PAD_ROOM_EXIT_EVALUATION_POOR = "stu_pad_room_exit_evaluation_poor";
	/**
	 * Phone poor-evaluation key, paired with the pad poor key that EVALUATION_KEYS reads.
	 */
	public static final String STU_PHONE_ROOM_EXIT_EVALUATION_POOR = "stu_phone_room_exit_evaluation_poor";
	/**
	 * Version-update cancel keys for both platforms; the phone determine key is declared further
	 * up, near the pad login key.
	 */
	public static final String STU_PAD_UPDATE_VERSION_CANCEL = "stu_pad_update_version_cancel";
	public static final String STU_PHONE_UPDATE_VERSION_CANCEL = "stu_phone_update_version_cancel";
	/**
	 * Pad determine key for the version update, the partner of the phone determine key declared
	 * earlier in the class.
	 */
	public static final String STU_PAD_UPDATE_VERSION_DETERMINE = "stu_pad_update_version_determine";
	/*------------------------------------------------------------------------------------------*/
	// 学生端 热点
	/*-----------------学生app----------------------*/
	public static final String STU_PHONE_LOGIN = "stu_phone_login";
	/**
	 * Register actions from the login screen, as a pad/phone pair.
	 */
	public static final String STU_PAD_LOGIN_REGISTER = "stu_pad_login_register";
	public static final String STU_PHONE_LOGIN_REGISTER = "stu_phone_login_register";
	/**
	 * Register action keys, as a pad/phone pair.
	 */
	public static final String STU_PAD_REGISTER = "stu_pad_register";
	public static final String STU_PHONE_REGISTER = "stu_phone_register";
	/**
	 * Verification-code step of registration, as a pad/phone pair.
	 */
	public static final String STU_PAD_REGISTER_VERIFYCODE = "stu_pad_register_verifycode";
	public static final String STU_PHONE_REGISTER_VERIFYCODE = "stu_phone_register_verifycode";
	/**
	 * Info action keys, as a pad/phone pair.
	 */
	public static final String STU_PAD_INFO = "stu_pad_info";
	public static final String STU_PHONE_INFO = "stu_phone_info";

	/*-----------------学生首页热点----------------------*/

	// pad 首页
	public static final String STU_PAD_INDEX_PAGE = "stu_pad_index_page";
	// phone 首页
	public static final String STU_PHONE_INDEX_PAGE = "stu_phone_index_page";

	// pad 我的老师
	public static final String STU_PAD_INDEX_MY_TEACHER = "stu_pad_index_my_teacher";
	// phone 我的老师
	public static final String STU_PHONE_INDEX_MY_TEACHER = "stu_phone_index_my_teacher";

	// pad 课表
	public static final String STU_PAD_INDEX_SCHEDULE = "stu_pad_index_schedule";
	// phone 课表
	public static final String STU_PHONE_INDEX_SCHEDULE = "stu_phone_index_schedule";

	// pad 课表 状态
	public static final String STU_PAD_INDEX_SCHEDULE_STATE = "stu_pad_index_schedule_state";

	// phone 课表 状态
	public static final String STU_PHONE_INDEX_SCHEDULE_STATE = "stu_phone_index_schedule_state";

	// pad 课表 学科
	public static final String STU_PAD_INDEX_SCHEDULE_SUBJECT = "stu_pad_index_schedule_subject";

	// phone 课表 学科
	public static final String STU_PHONE_INDEX_SCHEDULE_SUBJECT = "stu_phone_index_schedule_subject";

	// pad 课表 搜索
	public static final String STU_PAD_INDEX_SCHEDULE_SEARCH = "stu_pad_index_schedule_search";

	// phone 课表 搜索
	public static final String STU_PHONE_INDEX_SCHEDULE_SEARCH = "stu_phone_index_schedule_search";

	// pad 咨询
	public static final String STU_PAD_INDEX_CONSULTING = "stu_pad_index_consulting";
	// phone 咨询
	public static final String STU_PHONE_INDEX_CONSULTING = "stu_phone_index_consulting";

	/**
	 * Pad and phone keys whose values end in yimi, in the same pattern as the other index keys.
	 */
	public static final String STU_PAD_INDEX_YIMI = "stu_pad_index_yimi";
	public static final String STU_PHONE_INDEX_YIMI = "stu_phone_index_yimi";

}
