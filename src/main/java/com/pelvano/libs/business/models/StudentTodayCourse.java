/*
 * Plain data holder for one lesson in a student's course list; every field is public and set
 * directly, with no checks.
 */
package com.pelvano.libs.business.models;

/** 学生的课程 */
public class StudentTodayCourse {
	public int lessonId;
	public String teacherNickName;
	public String subjectName;
	public String timespan;
	public String title;
	public int lessonStatus;// 0-2
	public int lessonType;// 0-3
	public String status;// 类型和状态的显示文字
	public int teacherId;
	public String teacherUcUserName;//老师的IM账号
	public boolean enable;// 未开始的课程才可进入
}
