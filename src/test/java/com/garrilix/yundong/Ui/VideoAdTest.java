/*
 * Starts the vertical-video activity under Robolectric and checks that the first stub ad fills the
 * container with three views, toasts onAdShow, and toasts one callback per tapped button.
 */
package com.garrilix.yundong.Ui;

import android.os.Looper;
import android.widget.Button;
import android.widget.FrameLayout;

import com.garrilix.yundong.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoAdTest {

    @Test
    public void firstAdShowsWithTitleAndCreativeButtonAndReportsClicks() {
        NativeVerticalVideoActivity activity = Robolectric.buildActivity(NativeVerticalVideoActivity.class).setup().get();
        // Runs the ad load that the stub loader posted to the main looper; until this idle, that
        // load has not run.
        shadowOf(Looper.getMainLooper()).idle();
        FrameLayout container = (FrameLayout) activity.findViewById(R.id.splash_container);
        assertEquals(3, container.getChildCount());
        assertEquals("onAdShow", ShadowToast.getTextOfLatestToast());

        // Tapping child 1, labelled Open, must toast onAdClicked, and tapping child 2, the title,
        // must toast onAdCreativeClick.
        Button creative = (Button) container.getChildAt(1);
        Button title = (Button) container.getChildAt(2);
        assertEquals("Video ad 1", title.getText().toString());
        assertEquals("Open", creative.getText().toString());
        creative.performClick();
        assertEquals("onAdClicked", ShadowToast.getTextOfLatestToast());
        title.performClick();
        assertEquals("onAdCreativeClick", ShadowToast.getTextOfLatestToast());
    }
}
