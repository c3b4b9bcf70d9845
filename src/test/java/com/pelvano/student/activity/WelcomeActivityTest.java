/*
 * Drives the welcome screen under Robolectric against the test server and checks each path it can
 * take. A newer version opens an update dialog: confirm downloads the package and starts an
 * install view, and cancel goes on to the web home. A version code that is not newer goes straight
 * to the web home, and no connected network gives a toast and then the web home. The last test
 * covers the web home itself: its loaded URL, which links stay in the WebView and which become
 * activity starts, and the refresh flag that resume clears. openUpdateDialog must run before
 * answerDialog, because the second plays the request that the first takes from the welcome shadow.
 */
package com.pelvano.student.activity;

import static com.pelvano.student.TestSupport.server;
import static com.pelvano.student.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.WebView;

import com.pelvano.student.BaseActivity;
import com.pelvano.student.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import com.pelvano.stubs.StubServer;

import java.net.URL;
import java.nio.file.Files;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    /**
     * The server must be running before WelcomeActivity is built, since its version check starts
     * during setup; the returned object is not needed here.
     */
    @Before
    public void startServer() {
        server();
    }

    /**
     * Waits up to 10 s for a start-for-result, then also drains the same start from the plain
     * started-activity queue. Without that drain, a later getNextStartedActivity would return the
     * dialog again instead of the install intent that follows it.
     */
    private static ShadowActivity.IntentForResult openUpdateDialog(ShadowActivity welcome) {
        waitFor(() -> welcome.peekNextStartedActivityForResult() != null, 10000);
        welcome.getNextStartedActivity();
        return welcome.getNextStartedActivityForResult();
    }

    /**
     * Builds a dialog from the request intent and clicks the given button id. Both buttons must
     * finish the dialog with RESULT_OK, so the choice travels in the returned result intent, which
     * the test passes to receiveResult.
     */
    private static Intent answerDialog(ShadowActivity.IntentForResult request, int button) {
        VersionUpdateDialogActivity dialog = Robolectric.buildActivity(VersionUpdateDialogActivity.class,
                request.intent).setup().get();
        dialog.findViewById(button).performClick();
        assertTrue(dialog.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
        return shadowOf(dialog).getResultIntent();
    }

    @Test
    public void newerVersionOffersUpdateAndConfirmDownloadsAndInstalls() throws Exception {
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ShadowActivity welcome = shadowOf(activity);
        ShadowActivity.IntentForResult request = openUpdateDialog(welcome);
        assertEquals(VersionUpdateDialogActivity.class.getName(), request.intent.getComponent().getClassName());
        // Later, receiveResult looks up this pending request by its intent, so the result reaches
        // the welcome activity's result handling with request code 100.
        assertEquals(100, request.requestCode);

        // This instance is built only to read the message text; answerDialog builds its own
        // instance to click.
        VersionUpdateDialogActivity shown = Robolectric.buildActivity(VersionUpdateDialogActivity.class,
                request.intent).setup().get();
        assertEquals("发现新版本：1.1：修复已知问题",
                ((android.widget.TextView) shown.findViewById(R.id.version_update_txt_context)).getText().toString());

        welcome.receiveResult(request.intent, Activity.RESULT_OK, answerDialog(request, R.id.version_update_btn_confirm));
        // The confirm path downloads before it starts the install intent, so the test waits for
        // that start instead of reading it at once.
        waitFor(() -> welcome.peekNextStartedActivity() != null, 10000);
        Intent install = welcome.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The download is written to BaseActivity.apkFile, and its bytes must equal the body the
        // server serves for version 1.1.
        assertEquals("stand-in package 1.1", new String(Files.readAllBytes(BaseActivity.apkFile.toPath()), "UTF-8"));
    }

    @Test
    public void cancelledUpdateContinuesToWebHome() {
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ShadowActivity welcome = shadowOf(activity);
        ShadowActivity.IntentForResult request = openUpdateDialog(welcome);
        // No wait is needed on cancel: the web home start and the finish both happen inside
        // receiveResult, as the asserts straight after show.
        welcome.receiveResult(request.intent, Activity.RESULT_OK, answerDialog(request, R.id.version_update_btn_cancel));
        assertEquals(IndexWebActivity.class.getName(), welcome.getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void installedLatestVersionGoesStraightToWebHome() {
        // put returns the old versionCode, and the finally block restores it. Other tests that use
        // the same server store then still get the newer version and the update dialog.
        Map<String, Object> version = (Map<String, Object>) server().store.get("version");
        Object latest = version.put("versionCode", 1L);
        try {
            ShadowActivity welcome = shadowOf(Robolectric.buildActivity(WelcomeActivity.class).setup().get());
            waitFor(() -> welcome.peekNextStartedActivity() != null, 10000);
            assertEquals(IndexWebActivity.class.getName(), welcome.getNextStartedActivity().getComponent().getClassName());
        } finally {
            version.put("versionCode", latest);
        }
    }

    @Test
    public void withoutNetworkWelcomeToastsAndOpensWebHome() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Marking both wifi and mobile as DISCONNECTED leaves the connectivity check with no
        // connected network, so the welcome screen takes its offline path during setup.
        for (int type : new int[] {ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
            shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The toast and the web home start both happen within setup, so neither needs a wait.
        assertEquals("请检查是否连接网络", ShadowToast.getTextOfLatestToast());
        assertEquals(IndexWebActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void webHomeLoadsItsPageOpensItsLinksAndReloadsAfterARating() throws Exception {
        IndexWebActivity activity = Robolectric.buildActivity(IndexWebActivity.class).setup().get();
        WebView web = activity.findViewById(R.id.index_webview);
        assertEquals(IndexWebActivity.INDEX_URL, shadowOf(web).getLastLoadedUrl());
        assertTrue(activity.shouldLoadUrl("http://www.tutorsite.example:8080/other.html"));
        assertFalse(activity.shouldLoadUrl("app://login"));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The lesson link is read from the served page instead of being written into the test. Its
        // href is HTML-escaped, so &amp; is turned back into & before the link is handed over.
        String page = new String(StubServer.readAll(new URL(IndexWebActivity.INDEX_URL).openStream()), "UTF-8");
        Matcher lesson = Pattern.compile("href=\"(app://lesson[^\"]*)\"").matcher(page);
        assertTrue(lesson.find());
        assertFalse(activity.shouldLoadUrl(lesson.group(1).replace("&amp;", "&")));
        Intent classroom = shadowOf(activity).getNextStartedActivity();
        assertEquals(TestBlackboardActivity.class.getName(), classroom.getComponent().getClassName());
        // These extras are strings taken from the link's query, while the home tab's classroom
        // start in HomeTest puts ints under msg2.
        assertEquals("3001", classroom.getStringExtra("msg2"));
        assertEquals("70000001", classroom.getStringExtra("msg1"));

        // refreshRequired is a static flag; onResume must consume it and set it back to false.
        IndexWebActivity.refreshRequired = true;
        activity.onResume();
        assertFalse(IndexWebActivity.refreshRequired);
    }
}
