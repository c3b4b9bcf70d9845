/*
 * Plain data holder for one person row, with fourteen fields. Getters expose every field except
 * studentNo. Only name, className and studentNo have setters, so within this class the other
 * fields keep their defaults (null, or 0 for height) after construction.
 */
package com.pelvano.student.model;

/**
 * A student (or teacher) row as the schedule and teacher lists show it.
 */
public class StudentInfo {

	private String gender;
	private String name;
	private String parentName;
	private String certNumber;
	private String address;
	private String schoolName;
	private String remark;
	private String hobby;
	private String email;
	private String nickname;
	private int height;
	private String token;
	private String className;
	/**
	 * Written only through setStudentNo; this class has no getter for it.
	 */
	private int studentNo;

	public String getGender() {
		return gender;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getParentName() {
		return parentName;
	}

	public String getCertNumber() {
		return certNumber;
	}

	public String getAddress() {
		return address;
	}

	public String getSchoolName() {
		return schoolName;
	}

	public String getRemark() {
		return remark;
	}

	public String getHobby() {
		return hobby;
	}

	public String getEmail() {
		return email;
	}

	public String getNickname() {
		return nickname;
	}

	public int getHeight() {
		return height;
	}

	public String getToken() {
		return token;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public void setStudentNo(int studentNo) {
		this.studentNo = studentNo;
	}
}
