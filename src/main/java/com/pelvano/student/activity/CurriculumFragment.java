/*
 * Shows the student's courses for today, using the app-wide cached list when it has entries and
 * otherwise fetching from the business API. A fetch hands two callback objects to the API; each
 * passes its result to postToHandler, which sends it through a Handler so CurriculumHandler
 * updates the list and toasts on that Handler's thread. Both outcomes close the progress dialog
 * that loadCourses opened. Loads also run from the refresh button and on resume while the app
 * status is 1 and a user is logged in.
 */
package com.pelvano.student.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.pelvano.libs.business.BusinessApi;
import com.pelvano.libs.business.models.StudentTodayCourse;
import com.pelvano.student.R;
import com.pelvano.student.adapter.CurriculumAdapter;

import java.util.List;

public class CurriculumFragment extends BaseFragment {
    @ViewInject(R.id.home_page_curriculum_listView)
    ListView courseListView;

    /**
     * Set to the host activity in onCreate; onCreateView uses it for the adapter and
     * CourseClickListener for its Intent.
     */
    Context context;

    private ProgressDialog progressDialog;
    private List<StudentTodayCourse> courses;

    public static Fragment currentFragment;

    public String courseId;

    public static String lastLessonId;
    public static String lastClassName;

    public static final String NAME_KEY = "name_cn";

    public static String emptyText = "";
    @SuppressLint("HandlerLeak")
    Handler handler = new CurriculumHandler(this);
    CurriculumAdapter.CourseClickCallback itemClickListener = new CourseClickListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentFragment = this;
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_curriculum, container, false);
        ViewUtils.inject(this, view);
        courses = getApp().getTodayCourses();
        // A non-empty cache skips the network; an empty one starts a fetch whose result refills
        // the cache and rebuilds the adapter.
        if (courses.size() > 0) {
            CurriculumAdapter adapter = new CurriculumAdapter(context, courses, itemClickListener, 0);
            courseListView.setAdapter(adapter);
        } else {
            loadCourses();
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (1 == getApp().getStatus() && getApp().isLoggedIn()) {
            loadCourses();
        }
    }

    @OnClick(R.id.btn_refresh)
    public void btn_refresh(View v) {
        trackEvent("stu_pad_index_refresh");
        loadCourses();
    }

    private void loadCourses() {
        showProgress("正在获取今日课程...");
        // A class id that is not a number throws NumberFormatException: nothing loads, and the
        // progress dialog closes.
        try {
            BusinessApi.getTodayLessons(new LoadCoursesCallback(this), new LoadErrorCallback(this), Integer.parseInt(getApp().getStudentId()));
        } catch (Exception e) {
            hideProgress();
        }
    }

    /**
     * what should be MSG_COURSES_LOADED or MSG_LOAD_FAILED; CurriculumHandler does nothing for
     * other codes.
     */
    final void postToHandler(int messageIdentifier, Object value) {
        Message m = Message.obtain();
        m.what = messageIdentifier;
        m.obj = value;
        handler.sendMessage(m);
    }

    final void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    private void showProgress(String message) {
        // One dialog is reused: a second load while it shows dismisses and re-shows it rather than
        // stacking another dialog.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
        } else {
            progressDialog.dismiss();
        }
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    /**
     * LoadCoursesCallback and LoadErrorCallback post the literals 1001 and 1002, so changing these
     * values means changing those literals too.
     */
    static final int MSG_COURSES_LOADED = 1001;
    static final int MSG_LOAD_FAILED = 1002;
}
