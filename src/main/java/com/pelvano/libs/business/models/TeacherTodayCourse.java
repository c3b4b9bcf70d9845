/*
 * Teacher-side course row with the same shape as the student's, naming the student instead of the
 * teacher; there is no title field.
 */
package com.pelvano.libs.business.models;

/**
 * 教师的今日课程
 */
public class TeacherTodayCourse {
	public int lessonId;
	public String studentRealName;
	public String subjectName;
	public String timespan;
	public int lessonStatus;
	public int lessonType;
	public String status;
	public int studentId;
	public String studentUcUserName;
	public boolean enable;
}
