/*
 * Parses the lesson-info JSON reply into the activity's shared LessonData, then posts 1003 to the
 * activity. If a JSONException occurs it posts 1002 with the parser's message instead. The teacher
 * object and each student object become a ClassUserInfo by copying every key.
 */
package com.pelvano.student.activity;

import com.pelvano.libs.business.models.LessonData;
import com.pelvano.libs.event.Consumer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Writes the lesson-info reply (lesson, teacher, the students with the current one) into the
 * lesson_data prefs, then lets the activity enter the room (1003).
 */
class LessonInfoCallback implements Consumer<String> {
    final TestBlackboardActivity activity;

    LessonInfoCallback(TestBlackboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(String json) {
        try {
            JSONObject o = new JSONObject(json);
            LessonData data = activity.lessonData;
            // getString makes lessonId, teaUcClientNumber, teacherInfo and studentInfoList
            // required: a missing one throws and ends in 1002. The optString fields fall back to
            // an empty string. Setters that already ran stay applied to data when a later key
            // fails.
            data.set_lesson_id(o.getString("lessonId"));
            data.set_topics(o.optString("topics"));
            data.set_tea_uc_number(o.getString("teaUcClientNumber"));
            data.set_tea_name(o.optString("teaNickName"));
            data.set_tea_id(o.optString("teacherId"));
            data.set_stu_id(o.optString("studentId"));
            data.saveTeacherInfo(toUser(o.getJSONObject("teacherInfo")));
            JSONArray students = o.getJSONArray("studentInfoList");
            List<LessonData.ClassUserInfo> list = new ArrayList<LessonData.ClassUserInfo>();
            for (int i = 0; i < students.length(); i++) {
                list.add(toUser(students.getJSONObject(i)));
            }
            data.saveStudentList(list);
            // Posted only after the teacher and the whole student list are saved; an empty
            // studentInfoList still gets here, with an empty list.
            activity.postMessage(1003, "");
        } catch (JSONException e) {
            activity.postMessage(1002, e.getMessage());
        }
    }

    private static LessonData.ClassUserInfo toUser(JSONObject json) throws JSONException {
        LessonData.ClassUserInfo user = new LessonData.ClassUserInfo();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            user.setAttrributeValue(user, key, json.get(key));
        }
        return user;
    }
}
