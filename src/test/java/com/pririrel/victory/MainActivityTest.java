/*
 * Robolectric tests build MainActivity with fake media that lasts 1000 ms, record every
 * MediaPlayer it creates, and check the pager's page count, sound names, the page counter text and
 * playback. launch() runs before each test and sets the shadow hooks before the activity is built,
 * so players created by later taps are captured. The main looper is idled after setup and after
 * page changes, so posted work runs before the assertions.
 */
package com.pririrel.victory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final List<MediaPlayer> players = new ArrayList<MediaPlayer>();
    private ViewPager pager;

    @Before
    public void launch() {
        // Every data source reports a 1000 ms duration and no preparation delay, so a sound can
        // finish within a predictable idle time.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Players are added in creation order, so index 0 is the first sound tapped.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs tasks posted during setup, such as the interstitial's load callback, which posts to
        // the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        pager = (ViewPager) activity.findViewById(R.id.pager);
    }

    /**
     * page is a child index of the pager, not an adapter position, because the pager keeps views
     * only for nearby pages.
     */
    private String text(int page, int id) {
        return ((TextView) pager.getChildAt(page).findViewById(id)).getText().toString();
    }

    private void tap(int page, int id) {
        pager.getChildAt(page).findViewById(id).performClick();
    }

    @Test
    public void phoneShowsThreePagesOfTwelve() {
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("Amazing", text(0, R.id.soundName0));
        assertEquals("Great", text(0, R.id.soundName11));
        assertTrue(text(0, R.id.tvSwipeDescription).endsWith("1/3"));
        assertEquals("onAdLoaded", ShadowLog.getLogsForTag("Interstitial AD").get(0).msg);
    }

    @Test
    @Config(qualifiers = "large")
    public void largeScreenShowsTwoPagesOfSixteen() {
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Hurry", text(0, R.id.soundName15));
        assertTrue(text(0, R.id.tvSwipeDescription).endsWith("1/2"));
    }

    @Test
    public void tapsPlayTogetherAndFinishedSoundIsReleased() {
        tap(0, R.id.btnSound0);
        tap(0, R.id.btnSound1);
        assertEquals(2, players.size());
        assertTrue(players.get(0).isPlaying() && players.get(1).isPlaying());
        // Idling exactly the 1000 ms duration lets the first sound complete, and its player must
        // then be released.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(State.END, shadowOf(players.get(0)).getState());
    }

    @Test
    public void stopButtonStopsEverySound() {
        tap(0, R.id.btnSound0);
        tap(0, R.id.btnSound1);
        tap(0, R.id.btnStopSound);
        assertEquals(State.END, shadowOf(players.get(0)).getState());
        assertEquals(State.END, shadowOf(players.get(1)).getState());
    }

    @Test
    public void lastPageShowsLastNamesAndStopsSound() {
        tap(0, R.id.btnSound0);
        pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        // After jumping to position 2, the view for the third page is taken as the last child.
        int last = pager.getChildCount() - 1;
        assertEquals("Ta-daa Win", text(last, R.id.soundName0));
        assertEquals("You Win", text(last, R.id.soundName11));
        assertTrue(text(last, R.id.tvSwipeDescription).endsWith("3/3"));
        assertFalse(players.get(0).isPlaying());
        pager.setCurrentItem(0, false);
        shadowOf(Looper.getMainLooper()).idle();
        // Back at position 0, the default offscreen limit of one keeps only pages 0 and 1.
        assertEquals(2, pager.getChildCount());
    }
}
