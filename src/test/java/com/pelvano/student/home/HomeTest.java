/*
 * Drives the home screen as a logged-in student against the server. Before each test the server
 * starts and the application gets user id 1001, a name, a password and the logged-in flag, and
 * each test then opens ItemListActivity. The tests cover today's lessons and their refresh on the
 * home tab, a student with no lessons, the consult, messenger and complaint shortcuts, and the
 * schedule page's state and subject filters with its search. They also cover the my-teacher web
 * page and the personal center's links and exit. The helpers idle the main looper after each
 * click, so fragment changes have happened before the test reads views.
 */
package com.pelvano.student.home;

import static com.pelvano.student.TestSupport.server;
import static com.pelvano.student.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvano.student.MainApplication;
import com.pelvano.student.R;
import com.pelvano.student.activity.AccountSettingActivity;
import com.pelvano.student.activity.ChangePassWordActivity;
import com.pelvano.student.activity.ItemListActivity;
import com.pelvano.student.activity.LoginActivity;
import com.pelvano.student.activity.MyDialog;
import com.pelvano.student.activity.TestBlackboardActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Shared by the helpers; home is only set once open has run.
     */
    private MainApplication app;
    private ItemListActivity home;

    @Before
    public void loggedIn() {
        server();
        app = (MainApplication) RuntimeEnvironment.getApplication();
        app.setUserId("1001");
        app.setUsername("xiaoming");
        app.setUserPwd("123456");
        app.setLoggedIn(true);
    }

    private void open() {
        home = Robolectric.buildActivity(ItemListActivity.class).setup().get();
        // Idling runs the work the home posted while opening, so its fragments and lists exist
        // before they are read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <T extends View> T view(int id) {
        return home.findViewById(id);
    }

    private void nav(int position) {
        ListView list = home.findViewById(android.R.id.list);
        // nav clicks a laid-out child of the side list, so it only works for visible rows; click
        // builds the row from the adapter and works for any position.
        list.performItemClick(list.getChildAt(position), position, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Takes the next started intent and fails at once if the last action started nothing.
     */
    private Intent started() {
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }

    @Test
    public void homeTabListsTodaysLessonsAndGoesToTheClassroom() {
        open();
        // The side navigation and the shortcut list each have three entries.
        assertEquals(3, ((ListView) view(android.R.id.list)).getCount());
        assertEquals(3, ((ListView) view(R.id.home_page_message_listView)).getCount());
        ListView lessons = view(R.id.home_page_curriculum_listView);
        // Today's lessons load asynchronously; user 1001 has two.
        waitFor(() -> lessons.getAdapter() != null && lessons.getAdapter().getCount() == 2, 10000);
        View row = lessons.getAdapter().getView(0, null, lessons);
        assertEquals("3001", text(row, R.id.fragment_curriculum_item_txt_id));
        assertEquals("课程类型：一对一", text(row, R.id.fragment_curriculum_item_txt_type));
        assertEquals("19:00-20:00", text(row, R.id.fragment_curriculum_item_txt_time));
        row.findViewById(R.id.fragment_curriculum_item_txt_goto_classroom).performClick();
        Intent classroom = started();
        assertEquals(TestBlackboardActivity.class.getName(), classroom.getComponent().getClassName());
        // On the home tab the classroom extras are ints, and inCall must be false.
        assertEquals(3001, classroom.getIntExtra("msg2", 0));
        assertEquals(2001, classroom.getIntExtra("msg3", 0));
        assertFalse(classroom.getBooleanExtra("inCall", true));

        // With today's courses cleared, the refresh has to fetch them again, and it ends with the
        // success toast and two courses.
        app.setTodayCourses(null);
        ShadowToast.reset(); // the loads that opening started toast the same text
        view(R.id.btn_refresh).performClick();
        waitFor(() -> "课程获取成功！".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals(2, app.getTodayCourses().size());
        // The refresh also loads the menu items.
        assertNotNull("subjects preloaded", app.getMenuItems());

        app.setUserId(""); // no student id: nothing to load, and the progress doesn't stay
        view(R.id.btn_refresh).performClick();
        // The latest dialog is the refresh progress, which must already be closed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void studentWithoutLessonsIsTold() {
        // Student 1003 has no lessons, and clearing the cached courses forces a fetch that comes
        // back empty.
        app.setUserId("1003");
        app.setTodayCourses(null);
        open();
        waitFor(() -> "今日暂无课程安排！".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals(0, ((ListView) view(R.id.home_page_curriculum_listView)).getAdapter().getCount());
    }

    @Test
    public void shortcutsOpenConsultMessengerAndComplaints() {
        open();
        ListView shortcuts = view(R.id.home_page_message_listView);
        click(shortcuts, 0);
        TextView title = view(R.id.fragment_home_page_second_txt_title);
        assertEquals("课程咨询", title.getText().toString());
        assertEquals(View.VISIBLE, view(R.id.fragment_home_page_second_ll_lession).getVisibility());
        assertEquals("xiaoming同学，你好", ((TextView) view(R.id.fragment_home_page_second_txt_name)).getText().toString());
        View send = view(R.id.fragment_home_page_second_btn_interested_send);
        send.performClick();
        // An empty form gives the teacher prompt, and a four-digit phone number gives the
        // invalid-phone toast; neither must post.
        assertEquals("请输入你感兴趣的老师", ShadowToast.getTextOfLatestToast());
        ((EditText) view(R.id.fragment_home_page_second_edit_interested_teacher)).setText("王老师");
        ((EditText) view(R.id.fragment_home_page_second_edit_interested_subject)).setText("数学");
        ((EditText) view(R.id.fragment_home_page_second_edit_telephone_number)).setText("1234");
        send.performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        // The count is taken first because the server keeps earlier posts, so index before is the
        // new record.
        int before = server().recorded("add_consult").size();
        ((EditText) view(R.id.fragment_home_page_second_edit_telephone_number)).setText("13800000001");
        send.performClick();
        waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals(before + 1, server().recorded("add_consult").size());
        // The posted message joins the teacher, subject and phone fields into one sentence.
        assertEquals("感兴趣的老师：王老师，科目：数学，电话：13800000001",
                server().recorded("add_consult").get(before).get("message"));

        click(shortcuts, 2);
        assertEquals("投诉建议", title.getText().toString());
        assertEquals(View.VISIBLE, view(R.id.fragment_home_page_second_ll_complaint).getVisibility());
        ((EditText) view(R.id.fragment_home_page_second_edit_complain_contxt)).setText("网络太慢");
        ((EditText) view(R.id.fragment_home_page_second_edit_complain_phone)).setText("13800000001");
        int complaints = server().recorded("add_complaints").size();
        view(R.id.fragment_home_page_second_btn_complain_send).performClick();
        waitFor(() -> server().recorded("add_complaints").size() > complaints, 10000);

        click(shortcuts, 1);
        assertEquals("消息信使", title.getText().toString());
        ListView messages = view(R.id.fragment_home_page_second_listview);
        waitFor(() -> messages.getAdapter() != null && messages.getAdapter().getCount() >= 2, 10000);

        // The selected shortcut row has the down color; going back removes the second page and
        // restores the up color.
        assertEquals(app.getResources().getColor(R.color.home_page_item_down), rowColor(shortcuts, 1));
        view(R.id.fragment_home_page_back).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, home.findViewById(R.id.fragment_home_page_second_txt_title));
        assertNotNull(view(R.id.home_page_curriculum_listView));
        assertEquals(app.getResources().getColor(R.color.home_page_item_up), rowColor(shortcuts, 1));
    }

    /**
     * The row is built fresh from the adapter, so it reflects the adapter's current selection
     * state. Its background must be a ColorDrawable, or the cast fails.
     */
    private static int rowColor(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((android.graphics.drawable.ColorDrawable) row.findViewById(R.id.home_page_item_rl).getBackground()).getColor();
    }

    /**
     * Builds MyDialog from the started intent, waits until its list has more than position items,
     * clicks one and checks the dialog finishes. Idling afterwards lets the home apply the choice
     * before the test reads it.
     */
    private MyDialog pick(Intent request, int position) {
        MyDialog dialog = Robolectric.buildActivity(MyDialog.class, request).setup().get();
        ListView list = dialog.findViewById(R.id.mydialog_listv_type);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > position, 10000);
        click(list, position);
        assertTrue(dialog.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void scheduleFiltersBackTheSearchOfThirtyDays() {
        open();
        nav(2);
        ListView today = view(R.id.fragment_item_listviewforscroolview);
        waitFor(() -> today.getAdapter() != null && today.getAdapter().getCount() == 2, 10000);
        view(R.id.fragment_item_txt_course_state).performClick();
        Intent state = started();
        // The state picker is opened with msg1 set to 2.
        assertEquals(2, state.getIntExtra("msg1", 0));
        // State option 3 is 过期 and subject option 1 is 数学, as the labels asserted after each pick
        // show.
        pick(state, 3);
        assertEquals("过期", ((TextView) view(R.id.fragment_item_txt_course_state)).getText().toString());
        view(R.id.fragment_item_txt_course_subject).performClick();
        pick(started(), 1);
        assertEquals("数学", ((TextView) view(R.id.fragment_item_txt_course_subject)).getText().toString());
        assertTrue(app.getLessonSubjects().size() > 1);

        ListView found = view(R.id.fragment_item_listviewforscroolview_search);
        view(R.id.fragment_item_txt_course_search).performClick();
        waitFor(() -> "检索课程成功！".equals(ShadowToast.getTextOfLatestToast()), 10000);
        // The search for expired math lessons finds exactly one lesson, whose teacher column reads
        // 几何初步.
        assertEquals(1, found.getAdapter().getCount());
        View row = found.getAdapter().getView(0, null, found);
        assertEquals("几何初步", text(row, R.id.fragment_curriculum_item_txt_teacher));

        view(R.id.fragment_item_txt_course_state).performClick();
        // State option 2 with the same subject finds nothing, which empties the list and gives the
        // not-found toast.
        pick(started(), 2);
        view(R.id.fragment_item_txt_course_search).performClick();
        waitFor(() -> "没有检索到相关课程！".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals(0, found.getAdapter().getCount());
    }

    @Test
    public void myTeacherPageLoadsTheUsersCourses() {
        open();
        nav(1);
        WebView web = view(R.id.my_teacher_mywebview);
        // The URL must carry the stored user name as a query parameter.
        assertEquals("http://www.tutoring.example/courses?userName=xiaoming&password=e14fcd72fc01736928c70c08a0328de5",
                shadowOf(web).getLastLoadedUrl());
        // Calling the WebView client's onPageStarted by hand must show that URL in the address
        // text.
        shadowOf(web).getWebViewClient().onPageStarted(web, "http://www.tutoring.example/courses", null);
        assertEquals("http://www.tutoring.example/courses",
                ((TextView) view(R.id.my_teacher_webview_txt_url)).getText().toString());
        view(R.id.my_teacher_webview_btn_reload).performClick();
        // The reload button must reload the page exactly once.
        assertEquals(1, shadowOf(web).getReloadInvocations());
    }

    @Test
    public void personalCenterOpensSettingsAndExits() {
        open();
        // Clicking the user info opens the personal center; idling lets it appear before its rows
        // are clicked.
        view(R.id.user_info_ll).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        view(R.id.personal_center_ll_account_setting).performClick();
        assertEquals(AccountSettingActivity.class.getName(), started().getComponent().getClassName());
        view(R.id.personal_center_ll_change_password).performClick();
        assertEquals(ChangePassWordActivity.class.getName(), started().getComponent().getClassName());
        // Exit must start the login screen, finish the home and flag today's courses for refresh.
        view(R.id.personal_center_btn_exit_account).performClick();
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
        assertTrue(home.isFinishing());
        assertTrue(app.needRefreshTodayCourses());
    }
}
