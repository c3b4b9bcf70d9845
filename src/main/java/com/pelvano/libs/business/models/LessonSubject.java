/*
 * Plain holder pairing a subject's id with its display name.
 */
package com.pelvano.libs.business.models;

/** 课程科目 */
public class LessonSubject {
	public String subjectId;
	public String subjectName;
}
