/*
 * Keeps process-wide session state for the app. User identity and credential strings are read
 * lazily from the "sp_userinfo" SharedPreferences and written through on every set. The token,
 * bitmap, course lists, menu, fragments and flags live only in memory. onCreate must run before
 * any preference access, because it creates the prefs object and the single editor that every save
 * reuses; it also starts ConnectionService and installs CrashHandler. Database access goes through
 * static DAO master and session objects that are created lazily and shared by the whole process.
 */
package com.pelvano.student;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;

import com.pelvano.libs.business.models.LessonSubject;
import com.pelvano.libs.business.models.StudentTodayCourse;
import com.pelvano.libs.business.models.UserData;
import com.pelvano.student.connection.ConnectionService;
import com.pelvano.student.data.JsonMap;
import com.pelvano.student.model.DaoSession;
import com.pelvano.student.model.StudentDaoMaster;

import java.util.ArrayList;
import java.util.List;

public class MainApplication extends Application {
    /**
     * Only the strings that setters store through saveString outlive the process. This flag,
     * status, token, bitmap and the lists return to their defaults on restart.
     */
    private boolean loggedIn;

    private UserData userData;
    private int status;
    private String userId;
    private String username;
    private String userPwd;
    private String userImage;

    private String token;

    private String ucClientNumber;
    private String ucClientPwd;
    private Bitmap bitmap;
    private List<LessonSubject> lessonSubjects;

    private List<StudentTodayCourse> todayCourses;

    private List<JsonMap<String, Object>> menuItems;

    private List<Fragment> fragments;

    private int currentTab;
    private String teacherName;

    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    /**
     * Static, so every caller of getDaoMaster and getDaoSession shares one master and one session,
     * each created on first use.
     */
    private static StudentDaoMaster daoMaster;
    private static DaoSession daoSession;

    public UserData getUserData() {
        return userData;
    }

    public void setUserData(UserData userData) {
        this.userData = userData;
    }


    public String getUsername() {
        // Null means not yet loaded. An empty string read from prefs is cached too, so later calls
        // skip prefs even when nothing was ever saved.
        if (username == null) {
            username = getPrefString("sp_username", "");
        }

        return username;
    }

    public void setUsername(String username) {
        this.username = username;
        // Writes through at once so the name survives a restart; it needs the editor that onCreate
        // creates.
        saveString("sp_username", username);
    }

    public void setUserId(String userId) {
        this.userId = userId;
        saveString("sp_userid", userId);
    }

    /**
     * Returns the value set by setUserId, loading it from the sp_userid key on first read in the
     * same way as getUsername.
     */
    public String getStudentId() {
        if (userId == null) {
            userId = getPrefString("sp_userid", "");
        }

        return userId;
    }

    public String getUserPwd() {
        if (userPwd == null) {
            userPwd = getPrefString("sp_userpwd", "");
        }
        return userPwd;
    }

    public void setUserPwd(String pwd) {
        this.userPwd = pwd;
        saveString("sp_userpwd", pwd);
    }

    public String getUserImage() {
        if (userImage == null) {
            userImage = getPrefString("sp_userimage", "");
        }
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
        saveString("sp_userimage", userImage);
    }

    public String getUcClientNumber() {
        if (ucClientNumber == null) {
            ucClientNumber = getPrefString("ucClientNumber", "");
        }
        return ucClientNumber;
    }

    public void setUcClientNumber(String ucClientNumber) {
        this.ucClientNumber = ucClientNumber;
        saveString("ucClientNumber", this.ucClientNumber);
    }

    public String getUcClientPwd() {
        if (ucClientPwd == null) {
            ucClientPwd = getPrefString("ucClientPwd", "");
        }
        return ucClientPwd;
    }

    public void setUcClientPwd(String ucClientPwd) {
        this.ucClientPwd = ucClientPwd;
        saveString("ucClientPwd", this.ucClientPwd);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Joins three parts with commas: message "m1" with nothing saved yields "m1,,", and with name
     * n and image i it yields "m1,n,i".
     */
    public String buildUserInfoString(String otherString) {
        StringBuilder build = new StringBuilder();
        build.append(otherString);
        build.append(",");
        build.append(getUsername());
        build.append(",");
        build.append(getUserImage());
        return build.toString();
    }

    public List<LessonSubject> getLessonSubjects() {
        // Callers never get null here: a missing list becomes a new empty one, including after
        // setLessonSubjects(null).
        if (lessonSubjects == null) {
            lessonSubjects = new ArrayList<>();
        }
        return lessonSubjects;
    }

    public void setLessonSubjects(List<LessonSubject> lessonSubjects) {
        this.lessonSubjects = lessonSubjects;
    }

    public List<StudentTodayCourse> getTodayCourses() {
        if (todayCourses == null) {
            // Creating the list here makes needRefreshTodayCourses return false afterwards, even
            // though the list is empty.
            todayCourses = new ArrayList<>();
        }
        return todayCourses;
    }

    public void setTodayCourses(List<StudentTodayCourse> todayCourses) {
        this.todayCourses = todayCourses;
    }

    /**
     * Unlike the course lists, this returns null until setMenuItems is called.
     */
    public List<JsonMap<String, Object>> getMenuItems() {
        return menuItems;
    }

    public void setMenuItems(List<JsonMap<String, Object>> menuItems) {
        this.menuItems = menuItems;
    }

    public List<Fragment> getFragments() {
        return fragments;
    }

    public void setFragments(List<Fragment> fragments) {
        this.fragments = fragments;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setCurrentTab(int currentTab) {
        this.currentTab = currentTab;
    }

    /** 今日课程缓存已清空(退出账号或课程结束后)时需重新获取 */
    public boolean needRefreshTodayCourses() {
        // Only null counts as stale. An empty list left by getTodayCourses reads as current, so
        // clearing the cache means calling setTodayCourses(null).
        return todayCourses == null;
    }

    public String getTeacherName() {
        return teacherName;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The guards keep any existing prefs and editor. The single editor created here is shared
        // by saveString and saveInt.
        if (prefs == null) {
            prefs = getApplicationContext().getSharedPreferences("sp_userinfo", Context.MODE_APPEND);
        }
        if (prefsEditor == null) {
            prefsEditor = prefs.edit();
        }
        // Called from onCreate, so the service is requested on every process start.
        startService(new Intent(this, ConnectionService.class));
        /**
         * 程序异常处理
         */
        CrashHandler crashHandler = CrashHandler.getInstance();
        // 注册crash
        crashHandler.init(getApplicationContext());
        // init runs first so the handler has a context before it becomes the default for uncaught
        // exceptions on every thread.
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);
    }


    public void saveString(String key, String value) {
        // commit writes synchronously on the calling thread before returning.
        prefsEditor.putString(key, value).commit();
    }

    public void saveInt(String key, int value) {
        prefsEditor.putInt(key, value).commit();
    }

    public String getPrefString(String key, String defaultValue) {
        // Any exception is swallowed and yields an empty string rather than defaultValue. Examples
        // are a ClassCastException when the key holds a non-string value, or prefs still being
        // null before onCreate.
        String value = "";
        try {
            value = prefs.getString(key, defaultValue);
        } catch (Exception e) {
        }
        return value;
    }

    public int getPrefInt(String key, int defaultValue) {
        // Same pattern for ints: any exception yields 0 rather than defaultValue.
        int value = 0;
        try {
            value = prefs.getInt(key, defaultValue);
        } catch (Exception e) {
        }
        return value;
    }

    public static StudentDaoMaster getDaoMaster(Context context) {
        if (daoMaster == null) {
            StudentDaoMaster.SchemaOpenHelper helper = new StudentDaoMaster.DevOpenHelper(context, "yimi", null);

            try {
                // If opening the database throws SQLiteException, daoMaster stays null and null is
                // returned, so the next call tries again.
                SQLiteDatabase db = helper.getWritableDatabase();
                daoMaster = new StudentDaoMaster(db);
            } catch (SQLiteException e) {
                e.printStackTrace();
            }
        }

        return daoMaster;
    }

    public static DaoSession getDaoSession(Context context) {
        if (daoSession == null) {
            // Relies on getDaoMaster succeeding; if it returns null, createSession throws and
            // daoSession stays null.
            if (daoMaster == null)
                daoMaster = getDaoMaster(context);

            daoSession = daoMaster.createSession();
        }

        return daoSession;
    }

    public String getVersionName() {
        PackageManager manager = this.getPackageManager();
        // Stays null if the package lookup throws NameNotFoundException.
        String name = null;

        try {
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            name = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return name;
    }

    public int getVersionCode() {
        PackageManager manager = this.getPackageManager();
        // Falls back to 1 if the package lookup throws NameNotFoundException.
        int code = 1;

        try {
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            code = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return code;
    }
}
