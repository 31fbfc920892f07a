/*
 * Tests the withdrawal records screen: paging through the records found for the saved phone, and
 * the empty case together with the back button.
 */
package com.garrilix.yundong.Ui;

import android.widget.ListView;

import com.garrilix.yundong.Bean.CzjlInfo;
import com.garrilix.yundong.R;
import com.garrilix.yundong.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class RecordsTest extends ServerTest {

    @Test
    public void recordsOfTheSavedPhoneLoadPageByPage() throws Exception {
        OkHttpClient client = new OkHttpClient();
        // Posts 40 withdrawals of 2 to 41 straight to the server for sid-boss, so 41 is the newest
        // amount and 2 the oldest.
        for (int i = 2; i <= 41; i++) {
            FormBody body = new FormBody.Builder().add("uid", "sid-boss").add("cashes", "" + i).build();
            client.newCall(new Request.Builder().url(System.getProperty("yundong.server") + "/Users/withdraw")
                    .post(body).build()).execute().close();
        }
        prefs().saveString("myphone", "13700000000");
        WithDrawDataActivity activity = Robolectric.buildActivity(WithDrawDataActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.tx_result_lv);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 21); // 20 records and the footer
        // Newest first: the last amount posted heads the list.
        assertEquals("41", ((CzjlInfo) list.getAdapter().getItem(0)).getCashes());

        while (list.getLastVisiblePosition() < list.getCount() - 1) list.scrollListBy(list.getHeight());
        // Scrolling to the end loads the second page. 40 records plus the footer make 41, and the
        // oldest record, 2, sits at index 39.
        waitFor(() -> list.getAdapter().getCount() == 41);
        assertEquals("2", ((CzjlInfo) list.getAdapter().getItem(39)).getCashes());

        while (list.getLastVisiblePosition() < list.getCount() - 1) list.scrollListBy(list.getHeight());
        waitFor(() -> "数据为空".equals(ShadowToast.getTextOfLatestToast())); // a third page has nothing
        // The empty third page adds nothing, so the count stays 41.
        assertEquals(41, list.getAdapter().getCount());
    }

    @Test
    public void noRecordsToastsAndBackCloses() throws Exception {
        // This phone has no records in the seed, so the first page comes back empty.
        prefs().saveString("myphone", "13800000000");
        WithDrawDataActivity activity = Robolectric.buildActivity(WithDrawDataActivity.class).setup().get();
        waitFor(() -> "数据为空".equals(ShadowToast.getTextOfLatestToast()));
        activity.findViewById(R.id.telephone_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
