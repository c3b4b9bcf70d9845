/*
 * Persists lesson, student and teacher details in a private SharedPreferences file, one key per
 * value, plus a list of StudentInfo records stored as Base64 text of a Java-serialized list. Each
 * setter puts its value through one shared editor and commits at once, and each getter reads
 * straight from prefs with an empty or false default. The student list is also cached in a field:
 * getStudentInfoList refreshes and returns it, and clear empties both the file and that cached
 * list. StudentInfo can fill its own fields by name through reflection on its public setters.
 */
package com.pelvano.student.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import org.apache.commons.codec.binary.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LessonPreferences {
	
	/** preferences组件 */
	private SharedPreferences prefs;
	
	/** 配置名称 */
	private final String prefsName = "lesson_data";

	/** editor组件 */
	private SharedPreferences.Editor editor;
	
	/** 返回 token */
	private final String tokenKey = "";
	
	/** 返回 success */
	private final String successKey = "success";
	
	/** 课程编号 */
	private final String lessonIdKey = "lessonId";
	
	/** 学生UC用户名 */
	private final String stuUcClientNumberKey = "stuUcClientNumber";
	
	/** 学生UC密码 */
	private final String stuUcClientPwdKey = "stuUcClientPwd";
	
	/** 学生编号 */
	private final String studentIdKey = "studentId";
	
	/** 学生头像 */
	private final String stuHeadPictureKey = "stuHeadPicture";
	
	/** 学生昵称 */
	private final String stuNickNameKey = "stuNickName";
	
	/** 老师UC用户名 */
	private final String teaUcClientNumberKey = "teaUcClientNumber";
	
	/** 老师头像 */
	private final String teaHeadPictureKey = "teaHeadPicture";
	
	/** 老师昵称 */
	private final String teaNickNameKey = "teaNickName";
	
	/** 老师编号 */
	private final String teacherIdKey = "teacherId";
	
	/** 相关学生信息 */
	private final String studentInfoListKey = "studentInfoList";
	
	/** 相关学生信息List */
	private List<StudentInfo> studentInfoList;
	
	@SuppressLint("CommitPrefEdits")
	public LessonPreferences(Context context) {
		// getSharedPreferences returns the same instance per file name within a process, so
		// separate LessonPreferences objects read and write the same data.
		prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		// One editor is made here and reused by every setter; the lint warning about an
		// uncommitted edit is suppressed because each setter commits later.
		editor = prefs.edit();
	}
	
	/** 提交数据 */
	private void commit() {
		// Writes pending edits synchronously on the calling thread.
		editor.commit();
	}
	
	/** 清除所有数据 */
	public void clear() {
		// Once committed below, this removes every key in the file, including any that this class
		// does not name.
		editor.clear();
		if (studentInfoList != null) {
			// This is the same list object that getStudentInfoList returned, so callers still
			// holding it see it emptied too.
			studentInfoList.clear();
		}
		commit();
	}
	
	/** 设置返回 token */
	public void setToken(String token) {
		editor.putString(tokenKey, token);
		commit();
	}
	
	/** 返回 token */
	public String getToken() {
		return prefs.getString(tokenKey, "");
	}
	
	/** 设置返回 success */
	public void setSuccess(boolean success) {
		editor.putBoolean(successKey, success);
		commit();
	}
	
	/** 获取返回 success */
	public boolean isSuccess() {
		// Returns false both when false was stored and when the key was never set or has been
		// cleared.
		return prefs.getBoolean(successKey, false);
	}
	
	/** 设置课程编号 */
	public void setLessonId(String lessonId) {
		editor.putString(lessonIdKey, lessonId);
		commit();
	}
	
	/** 获取课程编号 */
	public String getLessonId() {
		// Like every string getter here, an absent key yields the empty-string default, so an
		// unset value and a stored empty value look the same.
		return prefs.getString(lessonIdKey, "");
	}
	
	/** 设置学生UC用户名 */
	public void setStuUcClientNumber(String stuUcClientNumber) {
		editor.putString(stuUcClientNumberKey, stuUcClientNumber);
		commit();
	}
	
	/** 获取学生UC用户名 */
	public String getStuUcClientNumber(){
		return prefs.getString(stuUcClientNumberKey, "");
	}
	
	/** 设置学生UC密码 */
	public void setStuUcClientPwd(String stuUcClientPwd) {
		editor.putString(stuUcClientPwdKey, stuUcClientPwd);
		commit();
	}
	
	/** 获取学生UC密码 */
	public String getStuUcClientPwd(){
		return prefs.getString(stuUcClientPwdKey, "");
	}
	
	/** 设置学生头像 */
	public void setStuHeadPicture(String stuHeadPicture) {
		editor.putString(stuHeadPictureKey, stuHeadPicture);
		commit();
	}
	
	/** 获取学生的头像 */
	public String getStuHeadPicture(){
		return prefs.getString(stuHeadPictureKey, "");
	}
	
	/** 设置学生编号 */
	public void setStudentId(String studentId) {
		editor.putString(studentIdKey, studentId);
		commit();
	}
	
	/** 获取学生编号 */
	public String getStudentId(){
		return prefs.getString(studentIdKey, "");
	}
	
	/** 设置学生NickName */
	public void setStuNickName(String stuNickName) {
		editor.putString(stuNickNameKey, stuNickName);
		commit();
	}
	
	/** 获取学生NickName */
	public String getStuNickName(){
		return prefs.getString(stuNickNameKey, "");
	}
	
	/** 设置老师UC用户名 */
	public void setTeaUcClientNumber(String teaUcClientNumber) {
		editor.putString(teaUcClientNumberKey, teaUcClientNumber);
		commit();
	}
	
	/** 获取老师UC用户名 */
	public String getTeaUcClientNumber(){
		return prefs.getString(teaUcClientNumberKey, "");
	}
	
	/** 设置老师头像 */
	public void setTeaHeadPicture(String teaHeadPicture) {
		editor.putString(teaHeadPictureKey, teaHeadPicture);
		commit();
	}
	
	/** 获取老师的头像 */
	public String getTeaHeadPicture(){
		return prefs.getString(teaHeadPictureKey, "");
	}
	
	/** 设置老师的昵称 */
	public void setTeaNickName(String teaNickName) {
		editor.putString(teaNickNameKey, teaNickName);
		commit();
	}
	
	/** 获取老师昵称 */
	public String getTeaNickName(){
		return prefs.getString(teaNickNameKey, "");
	}
	
	
	/** 设置老师编号 */
	public void setTeacherId(String teacherId) {
		editor.putString(teacherIdKey, teacherId);
		commit();
	}
	
	/** 获取老师编号 */
	public String getTeacherId(){
		return prefs.getString(teacherIdKey, "");
	}
	
	/** 设置用户相关的学生信息 */
	public void setStudentInfoList(List<StudentInfo> studentInfoList) {
		String list = "";
		// The whole list goes through Java serialization, so every element must be Serializable; a
		// null list is written as a null reference.
		ByteArrayOutputStream baos= new ByteArrayOutputStream();
		ObjectOutputStream oos;
		try {
			oos = new ObjectOutputStream(baos);
			oos.writeObject(studentInfoList);
		} catch (IOException e) {
			// On failure the trace is printed, and whatever bytes were written so far are still
			// encoded and stored.
			e.printStackTrace();
		}
		byte[] bytes = baos.toByteArray();
		// Base64 turns the binary stream into plain ASCII text, which SharedPreferences can hold
		// as a string.
		list = new String(Base64.encodeBase64(bytes));
		editor.putString(studentInfoListKey, list);
		// The cached studentInfoList field is left as it is; the next getStudentInfoList call
		// rereads prefs and replaces it.
		editor.commit();
	}
	
	/** 获取用户相关的学生信息 */
	@SuppressWarnings("unchecked")
	public List<StudentInfo> getStudentInfoList() {
		String encodedList = prefs.getString(studentInfoListKey, "");
		byte [] data = null;
		try {
			// Reverses setStudentInfoList: decode the Base64 text, then deserialize the byte
			// stream back into a list.
			data = Base64.decodeBase64(encodedList.getBytes());
			ByteArrayInputStream bais = new ByteArrayInputStream(data);
			ObjectInputStream ois = null;
			ois = new ObjectInputStream(bais);
			// Unchecked cast: the element type is not verified here, so a wrong element type shows
			// up only when an element is used.
			studentInfoList = (List<StudentInfo>) ois.readObject();
		} catch (OptionalDataException e) {
			// Each failure caught here is only printed, and the field keeps whatever list an
			// earlier call produced.
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// A field that is still null becomes a new empty list, so callers never get null; that
		// empty list is not written back to prefs.
		if (studentInfoList == null) {
			studentInfoList = new ArrayList<StudentInfo>();
		}
		// Returns the cached field itself, so changes made by the caller persist only if the list
		// is passed back to setStudentInfoList.
		return studentInfoList;
	}
	
	/**
	 * 用户相关学生信息
	 *
	 */
	public static class StudentInfo implements Serializable {
		
		/** 学生id **/
		public int id;
		/** 头像 **/
		public String headPicture;
		/** 颜色 **/
		public String color;
		/** 名称 **/
		public String realName;
		/** 类型 **/
		public String type;
		/** 是否当前学生 **/
		public boolean currentStu;
		/** 分享学生编号 **/
		public int shareStuId;
		/** 手机号 **/
		public String mobileNo;
		/** 额外信息 **/
		public String extraInfo;
		

		public void setId(int id) {
			// The fields are public and each has a public one-line setter; these setters are what
			// invokeSetter finds by name through getMethods.
			this.id = id;
		}

		public void setHeadPicture(String headPicture) {
			this.headPicture = headPicture;
		}

		public void setColor(String color) {
			this.color = color;
		}

		public void setRealName(String realName) {
			this.realName = realName;
		}

		public void setType(String type) {
			this.type = type;
		}
		
		
		public void setCurrentStu(boolean currentStu) {
			this.currentStu = currentStu;
		}

		public void setShareStuId(int shareStuId) {
			this.shareStuId = shareStuId;
		}

		public void setMobileNo(String mobileNo) {
			this.mobileNo = mobileNo;
		}

		public void setExtraInfo(String extraInfo) {
			this.extraInfo = extraInfo;
		}

		/**
		 * 根据名称和值设置对应的成员变量
		 *
		 * @param obj 要调用的实体
		 * @param att_name 成员变量名
		 * @param value 要设置的值
		 */
		public void invokeSetter(Object obj, String att_name, Object value) {
			// Example: att_name "realName" gives "setRealName". getMethods lists only public
			// methods, inherited ones included, and the loop picks those with exactly that name.
			String method_name = buildAccessorName(att_name, obj.getClass(), true);
			Method[] methods = obj.getClass().getMethods();
			Log.e("StudentInfo", "ClassCastException  method_name>>>>>>" + method_name);
			for (Method method : methods) {
				if (method.getName().equals(method_name)) {
					// Only the first parameter type is read, so single-argument setters are
					// expected; each primitive branch unboxes from its wrapper, so an int setter
					// needs an Integer value.
					Class<?> pty[] = method.getParameterTypes();
					try {
						if (pty[0] == int.class) {
							method.invoke(obj, ((Integer) value).intValue());
						} else if (pty[0] == float.class) {
							method.invoke(obj, ((Float) value).floatValue());
						} else if (pty[0] == double.class) {
							method.invoke(obj, ((Double) value).doubleValue());
						} else if (pty[0] == byte.class) {
							method.invoke(obj, ((Byte) value).byteValue());
						} else if (pty[0] == char.class) {
							method.invoke(obj, ((Character) value).charValue());
						} else if (pty[0] == boolean.class) {
							Log.e("StudentInfo", "value>>>>>>" + value);
							method.invoke(obj, ((Boolean) value).booleanValue());
						} else {
							// Any other parameter type gets value + "", the value's string form,
							// which turns a null value into "null".
							method.invoke(obj, pty[0].cast(value + ""));
						}
						// Stops after the first successful call; a caught exception lets the loop
						// try the next method with the same name.
						return;
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (InvocationTargetException e) {
						e.printStackTrace();
					} catch (SecurityException e) {
						e.printStackTrace();
					}
				}
			}
		}

		/**
		 * Matches one ASCII letter; buildAccessorName uses the first match to upper-case the
		 * leading letter.
		 */
		private static final String LETTER_PATTERN = "[a-zA-Z]";

		/**
		 * 建立标准的 Accessor 名称
		 *
		 * @param att_name 成员变量名
		 * @param cls 实体的类
		 * @param is_setter true:setter false:getter
		 */
		private String buildAccessorName(String att_name, Class<?> cls, boolean is_setter) {
			Matcher matcher = Pattern.compile(LETTER_PATTERN).matcher(att_name);
			StringBuilder name = new StringBuilder();
			if (is_setter) {
				name.append("set");
			} else {
				try {
					// getDeclaredField looks only at fields declared by cls itself; if it fails,
					// the trace is printed and no get or is prefix is added.
					Field att = cls.getDeclaredField(att_name);
					// Example getter: the boolean field "currentStu" gives "isCurrentStu".
					if (att.getType() == boolean.class || att.getType() == Boolean.class) {
						name.append("is");
					} else {
						name.append("get");
					}
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (NoSuchFieldException e) {
					e.printStackTrace();
				}
			}
			// Names that start with an underscore, or that contain no ASCII letter, are appended
			// unchanged, so "_id" gives "set_id"; otherwise only the first letter found is
			// upper-cased, even after leading digits.
			if (att_name.charAt(0) != '_' && matcher.find()) {
				name.append(matcher.replaceFirst(matcher.group().toUpperCase()));
			} else {
				name.append(att_name);
			}
			return name.toString();
		}

		@Override
		public String toString() {
			return "StudentInfo [id=" + id + ", headPicture=" + headPicture + ", color=" + color + ", realName=" + realName + ", type=" + type
					+ ", currentStu=" + currentStu + ", shareStuId=" + shareStuId + ", mobileNo=" + mobileNo + "]";
		}
	
	}
	
}
