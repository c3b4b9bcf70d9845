package com.pelvano.libs.business.models;

/** 登录用户的信息 */
public class UserData {
	public String data;//登录返回的原始数据
	/**
	 * Filled by TeacherLoginTask. Absent headPicture and IM fields arrive as empty strings, not
	 * null.
	 */
	public int userId;
	public String userName;
	public String headPicture;//头像地址
	public String ucUserName;//IM账号
	public String ucPassword;//IM密码
}
