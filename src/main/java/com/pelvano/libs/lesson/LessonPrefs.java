/*
 * Stores lesson, student and teacher fields in the private SharedPreferences file "lesson_datas",
 * one key per field. A single Editor is created in the constructor and reused for every write.
 * Each setter stages its value and calls commit(), which writes synchronously, so each setter call
 * blocks until the value is saved. Getters return "" for strings and false for booleans when a key
 * is absent.
 */
package com.pelvano.libs.lesson;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

public class LessonPrefs {

    /**
     * The lint warning about an edit that is never committed is suppressed because the Editor is
     * kept as a field and committed by each setter, not in the constructor.
     */
    @SuppressLint("CommitPrefEdits")
    public LessonPrefs(Context context) {

        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    private void commit() {

        // Writes synchronously on the calling thread and returns only after the store is saved.
        // The boolean result is not used.
        editor.commit();
    }

    public void clear() {

        // Removes every key in the "lesson_datas" file, not only the ones this class defines, then
        // commits.
        editor.clear();
        commit();

    }

    public void setDefault(String value) {

        editor.putString(defaultKey, value);
        commit();

    }

    public String getDefault() {

        return prefs.getString(defaultKey, "");
    }

    public void setSuccess(boolean value) {
        editor.putBoolean(successKey, value);
        commit();
    }

    public boolean getSuccess() {
        return prefs.getBoolean(successKey, false);
    }

    public void setLessonId(String value) {
        editor.putString(lessonIdKey, value);
        commit();
    }

    public String getLessonId() {
        return prefs.getString(lessonIdKey, "");
    }

    public void setStuClientNumber(String value) {
        editor.putString(stuClientNumberKey, value);
        commit();
    }

    public String getStuClientNumber() {
        return prefs.getString(stuClientNumberKey, "");
    }

    public void setStuClientPwd(String value) {
        editor.putString(stuClientPwdKey, value);
        commit();
    }

    public String getStuClientPwd() {
        return prefs.getString(stuClientPwdKey, "");
    }

    public void setStuHeadPicture(String value) {
        editor.putString(stuHeadPictureKey, value);
        commit();
    }

    public String getStuHeadPicture() {
        return prefs.getString(stuHeadPictureKey, "");
    }

    public void setStudentId(String value) {
        editor.putString(studentIdKey, value);
        commit();
    }

    public String getStudentId() {
        return prefs.getString(studentIdKey, "");
    }

    public void setStuNickname(String value) {
        editor.putString(stuNicknameKey, value);
        commit();
    }

    public String getStuNickname() {
        return prefs.getString(stuNicknameKey, "");
    }

    public void setTeaClientNumber(String value) {
        editor.putString(teaClientNumberKey, value);
        commit();
    }

    public String getTeaClientNumber() {
        return prefs.getString(teaClientNumberKey, "");
    }

    public void setTeaHeadPicture(String value) {
        editor.putString(teaHeadPictureKey, value);
        commit();
    }

    public String getTeaHeadPicture() {
        return prefs.getString(teaHeadPictureKey, "");
    }

    public void setTeaNickname(String value) {
        editor.putString(teaNicknameKey, value);
        commit();
    }

    public String getTeaNickname() {
        return prefs.getString(teaNicknameKey, "");
    }

    public void setTeacherId(String value) {
        editor.putString(teacherIdKey, value);
        commit();
    }

    public String getTeacherId() {
        return prefs.getString(teacherIdKey, "");
    }

    public void setExit(boolean value) {
        editor.putBoolean(isExitKey, value);
        commit();
    }

    /**
     * The primitive read is autoboxed into a Boolean, so the result is never null and is false
     * when the key is absent.
     */
    public Boolean getExit() {
        return prefs.getBoolean(isExitKey, false);
    }

    public void setImageUrl(String value) {
        editor.putString(imageUrlKey, value);
        commit();
    }

    public String getImageUrl() {
        return prefs.getString(imageUrlKey, "");
    }

    /**
     * Every instance opens this same file name, so two LessonPrefs objects read and write the same
     * data.
     */
    private final String prefsName = "lesson_datas";

    private final String defaultKey = "";
    private final String successKey = "success";
    private final String lessonIdKey = "lesson_id";


    /**
     * These keys are the literal names stored on disk. Renaming one leaves values already saved
     * under the old name unread.
     */
    private final String stuClientNumberKey = "stu_client_number";
    private final String stuClientPwdKey = "stu_client_pwd";
    private final String studentIdKey = "student_id";
    private final String stuHeadPictureKey = "stu_head_picture";
    private final String stuNicknameKey = "stu_nickname";


    private final String teaClientNumberKey = "tea_client_number";
    private final String teaHeadPictureKey = "tea_head_picture";
    private final String teaNicknameKey = "tea_nickname";
    private final String teacherIdKey = "teacher_id";
    private final String isExitKey = "is_exit";

    private final String imageUrlKey = "image_url";

    /**
     * Both are set once in the constructor. Every setter stages on this one Editor and commits at
     * once.
     */
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;
}
