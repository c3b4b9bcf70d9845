package com.pelvano.libs.business.models;

public class LessonDoc {
	public int lessonId;//课程的id
	public int docId;//文件ID
	/**
	 * Values other than 0 and 1 have no meaning defined here.
	 */
	public int docType;// 0是直接转换的图片；1是课件
	public String docName;//文件名字
	public String[] images;//图片
}
