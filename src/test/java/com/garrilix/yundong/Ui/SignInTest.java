/*
 * Tests the welcome screen's sign-in paths against the StubServer. It covers the new-user red
 * packet, the finish broadcast, the timed move to the main page for a saved sid, the WeChat round
 * trip, refusal and network failure, the login callbacks, and the main page's buttons.
 */
package com.garrilix.yundong.Ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.garrilix.yundong.R;
import com.garrilix.yundong.ServerTest;
import com.garrilix.yundong.wxapi.WXEntryActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SignInTest extends ServerTest {

    private static Welcome welcome() {
        return Robolectric.buildActivity(Welcome.class).setup().get();
    }

    @Test
    public void newUserGetsRedPacketWhoseOpenButtonStartsWeChat() {
        // With no saved sid, the welcome screen shows the red packet dialog at once, filled with
        // these texts.
        Welcome welcome = welcome();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("alex", ((TextView) dialog.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("恭喜您获得一个新人红包", ((TextView) dialog.findViewById(R.id.tv_msg)).getText().toString());

        dialog.findViewById(R.id.btn_open).performClick();
        // Idling runs the tasks posted to the main looper, so the started activity and the toast
        // are recorded before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(WXEntryActivity.class.getName(),
                shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertEquals("程序启动中...", ShadowToast.getTextOfLatestToast());

        // Closing the dialog both dismisses it and finishes the welcome screen.
        dialog.findViewById(R.id.iv_close).performClick();
        assertTrue(welcome.isFinishing());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void finishBroadcastClosesWelcome() {
        Welcome welcome = welcome();
        welcome.sendBroadcast(new Intent("com.garrilix.finish.welcome"));
        // Broadcasts are delivered through the main looper, so it is idled before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void returningUserGoesToMainPageWhenFadeEnds() {
        prefs().saveString("sid", "sid-veteran");
        Welcome welcome = welcome();
        // A saved sid skips the red packet dialog.
        assertNull(ShadowDialog.getLatestDialog());
        // Three seconds cover the fade; when it ends, MainPageActivity is started and Welcome
        // finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(MainPageActivity.class.getName(),
                shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }

    /** Open button, WeChat's answer to WXEntryActivity, then Welcome's chain against the server. */
    private Intent signInWithWeChat() throws Exception {
        Welcome welcome = welcome();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_open).performClick();
        // The open click started WXEntryActivity; building it from that intent sends the
        // authorization request and finishes it.
        Activity entry = Robolectric.buildActivity(WXEntryActivity.class, shadowOf(welcome).getNextStartedActivity())
                .setup().get();
        assertTrue(entry.isFinishing());
        // The intent the first entry started is fed to a second WXEntryActivity, which handles it
        // as WeChat's reply and broadcasts the code.
        Activity answered = Robolectric.buildActivity(WXEntryActivity.class, shadowOf(entry).getNextStartedActivity())
                .setup().get();
        assertTrue(answered.isFinishing());
        // Welcome's requests to the server run on worker threads, so the test waits until Welcome
        // finishes.
        waitFor(welcome::isFinishing);
        Intent main = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainPageActivity.class.getName(), main.getComponent().getClassName());
        return main;
    }

    @Test
    public void weChatSignInSavesSidAndFindsTheSameUserAgain() throws Exception {
        // The first sign-in creates the user and reports isNew as 1 in the main page intent.
        assertEquals("1", signInWithWeChat().getStringExtra("isNew"));
        String sid = prefs().getString("sid", "");
        assertFalse(sid.isEmpty());

        // Signing in again finds the same user: isNew becomes 0 and the sid is unchanged.
        assertEquals("0", signInWithWeChat().getStringExtra("isNew"));
        assertEquals(sid, prefs().getString("sid", ""));
    }

    @Test
    public void weChatRefusalAndNoNetworkToast() throws Exception {
        // Any error code other than ERR_OK makes onResp toast and finish without broadcasting.
        Intent refused = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class)
                .putExtra("_wxapi_errcode", -2);
        Activity entry = Robolectric.buildActivity(WXEntryActivity.class, refused).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(entry.isFinishing());
        assertEquals("微信授权失败", ShadowToast.getTextOfLatestToast());

        Welcome welcome = welcome();
        // With the server stopped, a code broadcast ends in the network-failure toast and Welcome
        // stays open.
        server.stop();
        welcome.sendBroadcast(new Intent("com.wechat.login").putExtra("code", "wxuser.1"));
        waitFor(() -> "网络连接失败，请重试...".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(welcome.isFinishing());
    }

    @Test
    public void qqResultsToast() throws Exception {
        Welcome welcome = welcome();
        // These callbacks are checked without idling the looper, so they show their toasts
        // directly. A result with openid and access_token succeeds, while null and an empty object
        // fail.
        welcome.onComplete(new JSONObject().put("openid", "qq-open").put("access_token", "qq-token"));
        assertEquals(welcome.getString(R.string.auth_success), ShadowToast.getTextOfLatestToast());
        welcome.onComplete(null);
        assertEquals(welcome.getString(R.string.auth_failure), ShadowToast.getTextOfLatestToast());
        welcome.onCancel();
        assertEquals(welcome.getString(R.string.auth_cancel), ShadowToast.getTextOfLatestToast());
        welcome.onComplete(new JSONObject());
        assertEquals(welcome.getString(R.string.auth_failure), ShadowToast.getTextOfLatestToast());
        welcome.onError(null);
        assertEquals(welcome.getString(R.string.auth_failure), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mainPageReachesEachScreen() {
        MainPageActivity main = Robolectric.buildActivity(MainPageActivity.class).setup().get();
        int[] controls = {R.id.btn_personal, R.id.btn_records, R.id.btn_video};
        Class<?>[] screens = {MainPresonalActivity.class, WithDrawDataActivity.class, NativeVerticalVideoActivity.class};
        for (int i = 0; i < controls.length; i++) {
            // getNextStartedActivity removes what it returns, so each check sees the start caused
            // by its own click.
            main.findViewById(controls[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
