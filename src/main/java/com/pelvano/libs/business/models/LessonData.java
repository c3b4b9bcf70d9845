/*
 * Keeps the state of one lesson in the private SharedPreferences file "lesson_data". Lesson,
 * student, teacher and whiteboard-page values are stored as strings or booleans. The teacher, the
 * student list and the user map are stored as Java-serialized, Base64-encoded strings. Every
 * setter writes through the one Editor made in the constructor and commits at once, and every
 * getter reads afresh with "" or false as the default. ClassUserInfo is the serializable record
 * for one classroom user and can also set its own properties by reflection from a name and a
 * value.
 */
package com.pelvano.libs.business.models;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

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
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.codec.binary.Base64;

public class LessonData {
	/**
	 * Opened once in the constructor; getters read from it, so a value is visible as soon as its
	 * setter's commit returns.
	 */
	private SharedPreferences sp;
	/**
	 * One Editor is shared by all setters and by clear_sp; each put is followed by a commit, so no
	 * edit is left pending between calls.
	 */
	private SharedPreferences.Editor editor;
	/**
	 * Name of the preferences file; clear_sp wipes every key in it, including the serialized
	 * objects.
	 */
	private final String SP_NAME = "lesson_data";
	
	/** 数据字段 */
	private final String TOPICS = "";														//上课期间话题
	private final String SUCCESS = "success"; 												//上课是否成功
	private final String LESSON_ID = "lessonId";											//直播的ID
	private final String STU_UC_CLIENT_NUMBER = "stuUcClientNumber";						//学生的联系方式
	private final String STU_UC_CLIENT_PWD = "stuUcClientPwd";								//学生的密码
	private final String STU_ID = "studentId";												//学生ID
	private final String STU_IMAGE_URL = "stuHeadPicture";									//学生的头像
	private final String STU_NICKNAME = "stuNickName";										//学生的名称
	private final String TEA_UC_CLIENT_NUMBER = "teaUcClientNumber";						//本地给老师的联系方式
	private final String TEA_IMAGE_URL = "teaHeadPicture";									//本地给老师的头像url
	private final String TEA_NICKNAME = "teaNickName";										//老师的名称
	private final String TEA_INFO = "teacherInfo"; 											//老师的信息
	private final String TEA_ID = "teacherId"; 												//老师的ID
	private final String STU_INFO_LIST = "studentInfoList"; 								//学生列表
	/**
	 * Key of the serialized HashMap written by saveInfoList and read by getClassUserMap.
	 */
	private final String CLASS_USER_MAP = "classUserMap"; 									//用户表
	private final String IMAGE_URL = "image_url"; 											//图片地址
	/**
	 * Board index and size are kept as strings, so callers must parse them; an unset value reads
	 * back as "".
	 */
	private String CURRENT_BOARD_INDEX = "currentBoardIndex"; 								//当前页
	private String TOTAL_BROAD_SIZE = "TotalBoardSize"; 									//总页数
	private String AUT_MOBILENO = "aut_mobileNo";											//禁言用户的手机号
	private final String IS_EXIT = "is_exit";
	
	/**
	 * Each of these holds only the last value its getter read; getters reload from the
	 * preferences, so changes to a returned object are lost unless it is saved again.
	 */
	private HashMap<String, ClassUserInfo> class_user_map;
	private ClassUserInfo tecaherInfo;
	private List<ClassUserInfo> student_list;

	/**
	 * Instances are stored through Java serialization, so changing this class's fields can make
	 * bytes written earlier unreadable; getObject2sp then yields null and the getters fall back to
	 * empty objects.
	 */
	public static class ClassUserInfo implements Serializable{
		//用户进入教室后的状态
		public enum UserEnterState{
			EnterState_0(0),			// 初始化
			EnterState_1(1),			// wa等待进入
			EnterState_2(2),			// 进入用户组	-----初始化时即在用户组中，上到黑板组，下到用户组
			EnterState_3(3),			// 进入用户组并获取到画笔状态，默认都为true
			EnterState_4(4);			// 用户离开教室	
			
			private int nCode;
		    private UserEnterState(int _nCode)
		    {
		        this.nCode = _nCode;
		    }
		    @Override
			public String toString()
		    {
		        // Gives the numeric code rather than the constant name, e.g. EnterState_3 prints
		        // as "3".
		        return String.valueOf(this.nCode);
		    }
		}
		
		/**
		 * Matches one ASCII letter; convertToMethodName upper-cases the first match to build the
		 * setter name.
		 */
		private static final String REGEX = "[a-zA-Z]";

		public int id;// the student's id
		public String headPicture;// the student's iamgeurl
		public String color;
		public String realName;// the student's nickname
		public String type; // student/teacher 
		public boolean currentStu;// the student is curent
		public int shareStuId;// the student is share
		public String mobileNo;
		public String password;

		public String callBackMessage;	//回调时用的内容
		public UserEnterState enterState;	//用户的进入教室的状态
		public boolean isAut;		//true表示未上课时被禁言
		public boolean isExit;		//用户是否推出教室

		public void setId(int id) {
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

		public void setPassword(String password) {
			this.password = password;
		}

		/**
		 * Calls the public method on target whose name is built from param_name, e.g. "realName"
		 * becomes "setRealName", passing param_value. Primitive parameters are unboxed from the
		 * matching wrapper. Any other parameter type gets "" + param_value cast to that type,
		 * which suits String setters.
		 */
		public void setAttrributeValue(Object target, String param_name, Object param_value) {  
	        String methodName = this.convertToMethodName(param_name, target.getClass(), true);  
	        Method[] methods = target.getClass().getMethods();  
	        // getMethods includes inherited public methods, and overloads share a name, so each
	        // match is tried until one invoke succeeds.
	        for (Method method : methods) {  
	            if (method.getName().equals(methodName)) {  
	                Class<?>[] parameters = method.getParameterTypes();  
	                try {  
	                    // Only the first parameter is checked; param_value must already be that
	                    // primitive's wrapper, e.g. an Integer for setId, or the cast throws
	                    // ClassCastException.
	                    if (parameters[0] == int.class) {  
	                        method.invoke(target, ((Integer) param_value).intValue());  
	                    } else if (parameters[0] == float.class) {  
	                        method.invoke(target, ((Float) param_value).floatValue());  
	                    } else if (parameters[0] == double.class) {  
	                        method.invoke(target, ((Double) param_value).doubleValue());  
	                    } else if (parameters[0] == byte.class) {  
	                        method.invoke(target, ((Byte) param_value).byteValue());  
	                    } else if (parameters[0] == char.class) {  
	                        method.invoke(target, ((Character) param_value).charValue());  
	                    } else if (parameters[0] == boolean.class) {  
	                        method.invoke(target, ((Boolean) param_value).booleanValue());  
	                    } else {  
	                        method.invoke(target, parameters[0].cast("" + param_value));  
	                    }  
	                    // 第一个成功调用的setter后结束
	                    return;
	                } catch (IllegalArgumentException e) {  
	                    // Caught failures are only printed, and the loop moves on to any other
	                    // method with the same name; if none succeeds, the call ends without
	                    // effect.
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
		 * Prefixes "set" for setters. For getters the prefix is "is" when clazz declares a boolean
		 * or Boolean field of that name, "get" for any other declared field, and nothing when no
		 * such field is declared.
		 */
		private String convertToMethodName(String param_name, Class<?> clazz, boolean isSetter) {  
	         Pattern pattern = Pattern.compile(REGEX);  
	         Matcher matcher = pattern.matcher(param_name);  
	         StringBuilder sb = new StringBuilder();  
	         if (isSetter) {
				sb.append("set");
			} else {
				try {
					Field field = clazz.getDeclaredField(param_name);
					if (field.getType() == boolean.class || field.getType() == Boolean.class) {
						sb.append("is");
					} else {
						sb.append("get");
					}
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (NoSuchFieldException e) {
					e.printStackTrace();
				}
			}
	         
	         // Names starting with '_' or holding no ASCII letter are appended unchanged, so "_x"
	         // gives "set_x". Otherwise the first letter found anywhere is upper-cased, so
	         // "realName" gives "setRealName" and "2fa" gives "set2Fa".
	         if( param_name.charAt(0) == '_' || !matcher.find() ) { 
	             sb.append(param_name);  
	          } else { 
	              String first_char = matcher.group();  
	              sb.append(matcher.replaceFirst(first_char.toUpperCase()));  
	          } 
	         
	         return sb.toString();
	   }

		@Override
		public String toString() {
			// Labels itself StudentInfo and leaves out password, callBackMessage, enterState,
			// isAut and isExit.
			return "StudentInfo [id=" + id + ", headPicture=" + headPicture + ", color=" + color + ", realName=" + realName
					+ ", type=" + type + ", currentStu=" + currentStu + ", shareStuId=" + shareStuId + ", mobileNo=" + mobileNo
					+ "]";
		}

	}
	
	public void set_aut_mobileNo(String mobileNo){
		editor.putString(AUT_MOBILENO, mobileNo);
		commit_editor();
	}
	
	public String get_aut_mobileNo() {
		return sp.getString(AUT_MOBILENO, "");
	}
	
	private void commit_editor() {
		// commit writes synchronously and returns whether it succeeded; that result is ignored.
		editor.commit();
	}

	public void clear_sp() {
		editor.clear().commit();
	}

	public void set_topics(String topics_list) {
		editor.putString(TOPICS, topics_list);
		commit_editor();
	}

	public String get_topics() {
		return sp.getString(TOPICS, "");
	}
	
	public void set_is_exit(boolean is_exit) {
		editor.putBoolean(IS_EXIT, is_exit);
		commit_editor();
	}
	
	/**
	 * The stored boolean is boxed; the result is never null because an unset key reads as false.
	 */
	public Boolean get_is_exit() {
		return sp.getBoolean(IS_EXIT, false);
	}
	
	public void set_success(boolean success) {
		editor.putBoolean(SUCCESS, success);
		commit_editor();
	}

	public boolean get_success() {
		return sp.getBoolean(SUCCESS, false);
	}

	public void set_lesson_id(String lesson_id) {
		editor.putString(LESSON_ID, lesson_id);
		commit_editor();
	}

	public String get_lesson_id() {
		return sp.getString(LESSON_ID, "");
	}

	public void set_stu_uc_number(String stu_uc_number) {
		editor.putString(STU_UC_CLIENT_NUMBER, stu_uc_number);
		commit_editor();
	}

	public String get_stu_uc_number() {
		return sp.getString(STU_UC_CLIENT_NUMBER, "");
	}

	public void set_stu_uc_pwd(String stu_uc_pwd) {
		editor.putString(STU_UC_CLIENT_PWD, stu_uc_pwd);
		commit_editor();
	}

	public String get_stu_uc_pwd() {
		return sp.getString(STU_UC_CLIENT_PWD, "");
	}

	public void set_stu_iamge_url(String stu_iamge_url) {
		editor.putString(STU_IMAGE_URL, stu_iamge_url);
		commit_editor();
	}

	public String get_stu_iamge_url() {
		return sp.getString(STU_IMAGE_URL, "");
	}

	public void set_stu_id(String stu_id) {
		editor.putString(STU_ID, stu_id);
		commit_editor();
	}

	public String get_stu_id() {
		return sp.getString(STU_ID, "");
	}

	public void set_stu_name(String stu_name) {
		editor.putString(STU_NICKNAME, stu_name);
		commit_editor();
	}

	public String get_stu_name() {
		return sp.getString(STU_NICKNAME, "");
	}

	public void set_tea_uc_number(String tea_uc_number) {
		editor.putString(TEA_UC_CLIENT_NUMBER, tea_uc_number);
		commit_editor();
	}

	public String get_tea_uc_number() {
		return sp.getString(TEA_UC_CLIENT_NUMBER, "");
	}

	public void set_tea_iamge_url(String tea_iamge_url) {
		editor.putString(TEA_IMAGE_URL, tea_iamge_url);
		commit_editor();
	}

	public String get_tea_iamge_url() {
		return sp.getString(TEA_IMAGE_URL, "");
	}

	public void set_tea_name(String tea_name) {
		editor.putString(TEA_NICKNAME, tea_name);
		commit_editor();
	}

	public String get_tea_name() {
		return sp.getString(TEA_NICKNAME, "");
	}

	public void set_tea_id(String tea_id) {
		editor.putString(TEA_ID, tea_id);
		commit_editor();
	}

	public String get_tea_id() {
		return sp.getString(TEA_ID, "");
	}	

	/**
	 * Serializes the object, passes the bytes through Base64, and stores the result as a String; if
	 * writing fails, whatever bytes were already written are still stored.
	 */
	private void saveObject2sp(String id, Object userinfo) {
		// 创建字节输出流
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ObjectOutputStream oos = null;
		try {
			// 创建对象输出流，并封装字节流
			oos = new ObjectOutputStream(baos);
			// 将对象写入字节流
			oos.writeObject(userinfo);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		// 将字节流封装为字符串
		String objectStr = new String(Base64.encodeBase64(baos.toByteArray()));
		
		// The Base64 text shares the preferences with the plain values, so id must not clash with
		// their keys.
		editor.putString(id, objectStr);
		editor.commit();
	}

	/**
	 * Reverses saveObject2sp by decoding the stored Base64 and reading one object. It returns null
	 * when the key was never written, because ObjectInputStream throws EOFException on empty
	 * bytes. It also returns null when the bytes can't be read or name an unknown class.
	 */
	private Object getObject2sp(String id) {
		Object obj = null;
		ObjectInputStream ois = null;
		// A missing key gives "", which is passed to Base64 as empty bytes.
		String objectStr = sp.getString(id, "");
		try {
			// 从本地字节数组流读取字节流数据
			byte[] byteObjectStrUnZip = Base64.decodeBase64(objectStr.getBytes());
			ByteArrayInputStream bais = new ByteArrayInputStream(
					byteObjectStrUnZip);
			// 创建对象输入流，并封装字节流
			ois = new ObjectInputStream(bais);
			// 从流中读取一个java对象
			obj = ois.readObject();
		} catch (OptionalDataException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return obj;
	}

	public void set_image_url(String image_url) {
		editor.putString(IMAGE_URL, image_url);
		commit_editor();
	}
	
	public String get_image_url() {
		return sp.getString(IMAGE_URL, "");
	}

	public String getCurrentBoardIndex() {
		return sp.getString(CURRENT_BOARD_INDEX, "");
	}

	public void setCurrentBoardIndex(String currentBoardIndex) {
		editor.putString(CURRENT_BOARD_INDEX, currentBoardIndex);
		commit_editor();
	}
	
	public String getTotalBoardSize() {
		return sp.getString(TOTAL_BROAD_SIZE, "");
	}

	public void setTotalBoardSize(String TotalBoardSize) {
		editor.putString(TOTAL_BROAD_SIZE, TotalBoardSize);
		commit_editor();
	}
	
	/**
	 * edit() is not committed here; the Editor is kept and committed by each setter later.
	 */
	@SuppressLint("CommitPrefEdits")
	public LessonData(Context context) {
		sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		editor = sp.edit();
	}
	
	/**
	 * The whole map is stored as one serialized string, and saving again replaces it;
	 * getClassUserMap returns a newly deserialized map on each call.
	 */
	public void saveInfoList(HashMap<String, ClassUserInfo> StudentList) {
		saveObject2sp(CLASS_USER_MAP, StudentList);
	}
	
	public void saveTeacherInfo(ClassUserInfo teacherInfo) {
		saveObject2sp(TEA_INFO, teacherInfo);
	}
	
	public ClassUserInfo getTeacherInfo() {
		tecaherInfo = (ClassUserInfo) getObject2sp(TEA_INFO);
		// Nothing readable gives an empty ClassUserInfo, whose fields are zero, false or null, so
		// callers never get null.
		if(tecaherInfo==null){
			tecaherInfo=new ClassUserInfo();
		}
		return tecaherInfo;
	}
	
	public void saveStudentList(List<ClassUserInfo> StudentList) {
		saveObject2sp(STU_INFO_LIST, StudentList);
	}
	
	public List<ClassUserInfo> getStudentList() {
		// The cast is unchecked; element types are only checked when elements are used.
		student_list = (List<LessonData.ClassUserInfo>) getObject2sp(STU_INFO_LIST);
		if(student_list==null){
			student_list=new ArrayList<LessonData.ClassUserInfo>();
		}
		return student_list;
	}
	
	public HashMap<String, ClassUserInfo> getClassUserMap() {
		class_user_map = (HashMap<String, ClassUserInfo>) getObject2sp(CLASS_USER_MAP);
		if(class_user_map==null){
			class_user_map=new HashMap<String, LessonData.ClassUserInfo>();
		}
		return class_user_map;
	}

}
