/*
 * Tests the personal screen against a freshly seeded StubServer. It covers showing and saving the
 * user of the saved sid, the error path for an unknown sid, amount selection and the withdrawal
 * rules.
 */
package com.garrilix.yundong.Ui;

import android.widget.Button;
import android.widget.TextView;

import com.garrilix.yundong.R;
import com.garrilix.yundong.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PersonalTest extends ServerTest {

    private static String text(MainPresonalActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The sid is saved before the activity is built, because the user it shows is fetched for that
     * sid; a non-empty coin field marks the fetch as done.
     */
    private static ActivityController<MainPresonalActivity> open(String sid) throws Exception {
        prefs().saveString("sid", sid);
        ActivityController<MainPresonalActivity> controller = Robolectric.buildActivity(MainPresonalActivity.class).setup();
        waitFor(() -> text(controller.get(), R.id.my_coin).length() > 0);
        return controller;
    }

    /**
     * Picks an amount, submits and waits for the toast with the given text; a toast that never
     * comes fails at waitFor's time limit.
     */
    private static void submit(MainPresonalActivity activity, int amount, String toast) throws Exception {
        activity.findViewById(amount).performClick();
        activity.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void showsAndSavesTheUserOfTheSavedSid() throws Exception {
        MainPresonalActivity activity = open("sid-veteran").get();
        assertEquals("老王", text(activity, R.id.myname));
        assertEquals("123456", text(activity, R.id.my_coin));
        assertEquals("2000", text(activity, R.id.today_coin));
        assertEquals("8000", text(activity, R.id.totle_bushu));
        assertEquals("≈12.35元", text(activity, R.id.money_bg));
        // The screen also stores the phone and the name in preferences.
        assertEquals("13800000000", prefs().getString("myphone", ""));
        assertEquals("老王", prefs().getString("myname", ""));
        assertTrue(text(activity, R.id.gongzh).startsWith("1.新用户有1元一次提现机会"));
    }

    @Test
    public void refusedSidToastsTheServerMessageAndCannotWithdraw() throws Exception {
        prefs().saveString("sid", "no-such-sid");
        MainPresonalActivity activity = Robolectric.buildActivity(MainPresonalActivity.class).setup().get();
        // An unknown sid gets the server's message as a toast. With no user loaded, submitting
        // then gives the fetch-failure toast.
        waitFor(() -> "请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        activity.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> "获取数据失败，请重试...".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void chosenAmountAloneShowsSelected() throws Exception {
        MainPresonalActivity activity = open("sid-veteran").get();
        int[] amounts = {R.id.rb1, R.id.rb2, R.id.rb3, R.id.rb4, R.id.rb5, R.id.rb6};
        for (int chosen : amounts) {
            activity.findViewById(chosen).performClick();
            for (int id : amounts) {
                Button button = (Button) activity.findViewById(id);
                int drawable = shadowOf(button.getBackground()).getCreatedFromResId();
                // Only the chosen button gets the selected text color; every other button gets the
                // unselected color.
                assertEquals(id == chosen ? 0xFFF8290E : 0xFFC2C3C4, button.getCurrentTextColor());
                // Unchosen buttons use money_bg, and the chosen one uses select_bg, except rb1,
                // which has tele_value_bg.
                assertEquals(id != chosen ? R.drawable.money_bg : id == R.id.rb1 ? R.drawable.tele_value_bg : R.drawable.select_bg,
                        drawable);
            }
        }
    }

    @Test
    public void withdrawFollowsTheRulesAndTheBalanceFalls() throws Exception {
        ActivityController<MainPresonalActivity> controller = open("sid-veteran");
        MainPresonalActivity activity = controller.get();
        // A returning user cannot take the one-yuan amount, and rb4 is more than the balance; rb2
        // then succeeds.
        submit(activity, R.id.rb1, "只有新用户才能提现一元");
        submit(activity, R.id.rb4, "余额不足");
        submit(activity, R.id.rb2, "提现成功，我们将尽快给你处理");

        // Pausing and resuming makes the screen fetch the balance again. 123456 − 73456 shows that
        // the rb2 withdrawal cost 50000 coins.
        controller.pause().resume();
        waitFor(() -> "73456".equals(text(activity, R.id.my_coin)));
    }

    @Test
    public void newUserWithdrawsOneYuanOnlyOnce() throws Exception {
        MainPresonalActivity activity = open("sid-newbie").get();
        // A new user can take the one-yuan amount once; the second try is refused with a message
        // different from the returning-user case.
        submit(activity, R.id.rb1, "提现成功，我们将尽快给你处理");
        submit(activity, R.id.rb1, "提现失败只有新用户才能提现一元");
    }
}
