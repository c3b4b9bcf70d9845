/*
 * Checks list and pager adapters by building their views directly inside a bare Activity. Contact
 * rows and chat rows come from messages saved in the message store, and teacher grid cells come
 * from one parsed JSON teacher. Further checks cover the teacher pager's last page and how the
 * view-list pager destroys a page it is handed.
 */
package com.pelvano.student.home;

import static com.pelvano.student.TestSupport.server;
import static com.pelvano.student.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvano.student.R;
import com.pelvano.student.adapter.ChatListAdapter;
import com.pelvano.student.adapter.MessageListAdapter;
import com.pelvano.student.adapter.TeacherGridAdapter;
import com.pelvano.student.adapter.TeacherPagerAdapter;
import com.pelvano.student.adapter.ViewListPagerAdapter;
import com.pelvano.student.data.JsonMap;
import com.pelvano.student.data.JsonUtils;
import com.pelvano.student.model.DataManager;
import com.pelvano.student.model.MessageEntity;
import com.pelvano.student.model.UserEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {
    /**
     * Served by the test server and used as one message's first field, so the contact row built
     * from it can download this image as its avatar.
     */
    private static final String AVATAR = "http://uploads.tutorsite.example:8080/files/head_1001.png";

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void contactsAndChatRowsShowTheStoredMessagesAndLoadAvatars() {
        // The server must be running so the avatar download in the first row can complete.
        server();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DataManager store = DataManager.getInstance(activity);
        store.saveMessage(new MessageEntity("master", "t1", "me", "hello", true, 1000L));
        store.saveMessage(new MessageEntity("mail", "t2", "me", "notice", true, 2000L));
        store.saveMessage(new MessageEntity(AVATAR, "t3", "me", "hi there", false, 500L));
        List<UserEntity> contacts = store.queryUsers("me");
        // contacts.get(2) is the third contact in queryUsers order. Setting its userType to 150
        // and reloading makes its badge read 99+, while row 0 keeps its badge invisible.
        UserEntity busy = contacts.get(2);
        busy.setUserType(150);
        store.updateUser(busy);
        contacts = store.queryUsers("me");

        MessageListAdapter adapter = new MessageListAdapter(activity, contacts);
        FrameLayout parent = new FrameLayout(activity);
        View row = adapter.getView(2, null, parent);
        assertEquals("99+", text(row, R.id.home_page_msg_newcommentspop_tv));
        assertEquals(View.VISIBLE, row.findViewById(R.id.home_page_msg_newcommentspop_tv).getVisibility());
        View first = adapter.getView(0, null, parent);
        assertEquals(View.INVISIBLE, first.findViewById(R.id.home_page_msg_newcommentspop_tv).getVisibility());
        ImageView avatar = row.findViewById(R.id.home_page_msg_imageUrl);
        // The avatar loads asynchronously, so the test waits until it shows a bitmap 160 px wide.
        waitFor(() -> avatar.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 160, 10000);

        // The only message in this conversation has its flag false, and it must render on the
        // right with an empty user name.
        ChatListAdapter chat = new ChatListAdapter(activity, store.queryMessages("t3", "me"), "xiaoming");
        View mine = chat.getView(0, null, parent);
        assertEquals(ChatListAdapter.ViewType.VIEW_TYPE_RIGHT, chat.getItemViewType(0));
        assertEquals("hi there", text(mine, R.id.tv_chatcontent));
        assertEquals("", text(mine, R.id.tv_username));
    }

    @Test
    public void teacherGridShowsTeacherFields() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        JsonMap<String, Object> teacher = JsonUtils.parseToJsonMap(
                "{\"nickName\":\" 王老师 \",\"teachExperience\":\"8\",\"userId\":\"2001\",\"personalTag\":\"耐心\",\"headPicture\":\"\"}");
        TeacherGridAdapter grid = new TeacherGridAdapter(activity, java.util.Collections.singletonList(teacher), null);
        View cell = grid.getView(0, null, new FrameLayout(activity));
        // The nick name is shown trimmed of its spaces, and teachExperience 8 is rendered as 教龄8年.
        // An empty headPicture still leaves a drawable in the image view.
        assertEquals("王老师", text(cell, R.id.main_grid_item_tv));
        assertEquals("教龄8年", text(cell, R.id.main_grid_item_teacher_experience_tv));
        assertEquals("2001", text(cell, R.id.main_grid_item_code_number_tv));
        assertTrue(((ImageView) cell.findViewById(R.id.main_grid_item_iv)).getDrawable() != null);

        // the teacher pager's last page: a grid of nine teachers, built from their StudentInfo rows
        ViewPager pager = new ViewPager(activity);
        View page = (View) new TeacherPagerAdapter(activity).instantiateItem(pager, 3);
        // The last page's grid must hold nine teachers.
        assertEquals(9, ((GridView) page.findViewById(R.id.main_menu_grid_view)).getAdapter().getCount());
    }

    @Test
    public void viewListPagerDestroysThePageItIsGiven() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewPager pager = new ViewPager(activity);
        List<View> views = new ArrayList<View>(Arrays.asList(new View(activity), new View(activity), new View(activity)));
        View first = views.get(0), second = views.get(1);
        ViewListPagerAdapter adapter = new ViewListPagerAdapter(views);
        for (int i = 0; i < 3; i++) adapter.instantiateItem(pager, i);
        // removeItem(0) drops the first view from the list before destroyItem is called;
        // destroyItem must still detach the view it is given and leave the other pages attached to
        // the pager.
        adapter.removeItem(0);
        adapter.destroyItem(pager, 0, first);
        assertNull(first.getParent());
        assertEquals(pager, second.getParent());
    }
}
