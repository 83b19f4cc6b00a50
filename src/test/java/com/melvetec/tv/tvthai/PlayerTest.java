/*
 * Checks the channel player and its full-screen screen under Robolectric, with streams, banners
 * and schedules served by the stub API server. Most tests open the player by tapping a row of the
 * TV tab, wait through playing until the VideoView is both playing and set to an exact stream
 * address, then drive controls by clicks, timed looper idling or synthetic touch gestures. The
 * quality picker is a dialog fragment looked up on the hosting fragment's child manager. The
 * full-screen tutorial shows until UserLocal records it as seen, so tests that don't cover it set
 * that flag first.
 */
package com.melvetec.tv.tvthai;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.melvetec.tv.tvthai.Controller.TVFullscreenController.TVFullscreenActivity;
import com.melvetec.tv.tvthai.Controller.TVFullscreenController.tutorial.TVFullScreenTutorialFragmentDialog;
import com.melvetec.tv.tvthai.Controller.TVPlayController.TVPlayActivity;
import com.melvetec.tv.tvthai.Controller.mainController.MainActivity;
import com.melvetec.tv.tvthai.Controller.scheduleController.ScheduleActivity;
import com.melvetec.tv.tvthai.Controller.selectResolutionFragment.SelectResolutionFragmentDialog;
import com.melvetec.tv.tvthai.model.TVModel;
import com.melvetec.tv.tvthai.model.local.UserLocal;
import com.melvetec.tv.tvthai.view.TouchScrollLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import apistub.StubApiServer;

import static com.melvetec.tv.tvthai.TestApp.image;
import static com.melvetec.tv.tvthai.TestApp.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    private StubApiServer server;

    @Before
    public void setUp() throws Exception {
        server = TestApp.setUp();
    }

    /** The player, opened with a tap on a row of the TV tab. */
    private TVPlayActivity openPlayer(int row) {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // findViewById on the activity returns the first recyclerView in its hierarchy, taken here
        // as the TV tab's list.
        RecyclerView list = main.findViewById(R.id.recyclerView);
        TestApp.waitFor("the TV list", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        TestApp.row(list, row).performClick();
        return TestApp.next(TVPlayActivity.class);
    }

    private static void playing(VideoView video, String address) {
        // Both the playing state and the exact URI must hold together; the null check keeps
        // toString from running before a URI is set.
        TestApp.waitFor("playing " + address, () -> video.isPlaying() && video.getVideoUri() != null
                && address.equals(video.getVideoUri().toString()));
    }

    private static SelectResolutionFragmentDialog picker(Fragment host, View qualityLabel) {
        qualityLabel.performClick();
        // A dialog fragment's show is committed asynchronously, so the looper is idled before the
        // lookup; the lookup uses the dialog's class name as tag and gives null if it was shown
        // under another tag.
        ShadowLooper.idleMainLooper();
        return (SelectResolutionFragmentDialog) host.getChildFragmentManager().findFragmentByTag(SelectResolutionFragmentDialog.class.getName());
    }

    private static void closed(DialogFragment dialog) {
        // Idling lets the dismissal's fragment transaction run before isAdded is checked.
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isAdded());
    }

    @Test
    public void playerPlaysTheFirstLinkWithItsControlsScheduleAndBanner() {
        TVPlayActivity play = openPlayer(0);
        assertEquals("Thai TV 3", text(play.findViewById(R.id.titlePlayTextView)));
        VideoView video = play.findViewById(R.id.videoView);
        playing(video, server.baseUrl() + "stream/1/720.m3u8");
        View quality = play.findViewById(R.id.qualityTextView);
        View center = play.findViewById(R.id.centerMaskLayout);
        assertEquals("720 P", text(quality));
        assertEquals(R.mipmap.ic_pause, image(center));

        // The first tap on the video hides the controls and the second shows them again.
        video.performClick();
        assertEquals(View.GONE, quality.getVisibility());
        video.performClick();
        assertEquals(View.VISIBLE, center.getVisibility());
        // The center mask toggles pause and play, and its icon shows the action the next tap
        // takes: pause while playing, play while paused.
        center.performClick();
        assertFalse(video.isPlaying());
        assertEquals(R.mipmap.ic_play, image(center));
        center.performClick();
        assertTrue(video.isPlaying());
        // Three seconds of idle main-looper time make the controls hide by themselves.
        shadowOf(play.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.GONE, center.getVisibility());
        assertEquals(View.GONE, play.findViewById(R.id.fullScreenImageView).getVisibility());

        View banner = play.findViewById(R.id.bannerTextView);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals("Watch the evening news", text(banner));
        banner.performClick();
        Intent link = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The banner's tap starts an activity whose data is the promo link from the stub.
        assertEquals(server.baseUrl() + "promo/news", link.getDataString());

        View schedule = play.findViewById(R.id.scheduleImageView);
        assertEquals(View.VISIBLE, schedule.getVisibility());
        schedule.performClick();
        TestApp.next(ScheduleActivity.class);
    }

    @Test
    public void aChannelWithoutScheduleOrBannerShowsNeither() {
        // Row 2 is the channel with id 5, expected to play its 360 link; without schedule or
        // banner data both views stay GONE.
        TVPlayActivity play = openPlayer(2);
        playing((VideoView) play.findViewById(R.id.videoView), server.baseUrl() + "stream/5/360.m3u8");
        assertEquals(View.GONE, play.findViewById(R.id.scheduleImageView).getVisibility());
        assertEquals(View.GONE, play.findViewById(R.id.bannerTextView).getVisibility());
    }

    @Test
    public void aChannelWithoutLinksShowsItsScheduleAndPlaysNothing() {
        TVModel tv = new TVModel();
        tv.setId(9);
        tv.setSchedule(server.baseUrl() + "schedule/9");
        TVPlayActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), tv);
        TVPlayActivity play = TestApp.next(TVPlayActivity.class);
        TestApp.waitFor("the schedule button", () -> play.findViewById(R.id.scheduleImageView).getVisibility() == View.VISIBLE);
        // With no links the video never gets a URI, while the schedule button still appears.
        assertNull(((VideoView) play.findViewById(R.id.videoView)).getVideoUri());
    }

    @Test
    public void qualityPickerPlaysTheChosenLinkAndCancels() {
        TVPlayActivity play = openPlayer(0);
        Fragment player = play.getSupportFragmentManager().findFragmentById(R.id.container);
        VideoView video = play.findViewById(R.id.videoView);
        playing(video, server.baseUrl() + "stream/1/720.m3u8");
        View quality = play.findViewById(R.id.qualityTextView);

        SelectResolutionFragmentDialog dialog = picker(player, quality);
        RecyclerView rows = dialog.getView().findViewById(R.id.recyclerView);
        assertEquals(3, rows.getAdapter().getItemCount());
        // Each picker row is a bare TextView; row 0 is the link now playing and is drawn in the
        // pink color.
        TextView current = (TextView) TestApp.row(rows, 0);
        assertEquals("720", current.getText().toString());
        assertEquals(RuntimeEnvironment.getApplication().getColor(R.color.pink), current.getCurrentTextColor());
        // Tapping the current quality leaves the dialog open; a different row, here 480, switches
        // the stream and closes it.
        TestApp.row(rows, 0).performClick();
        assertTrue(dialog.isAdded());
        TestApp.row(rows, 1).performClick();
        closed(dialog);
        assertEquals("480 P", text(quality));
        playing(video, server.baseUrl() + "stream/1/480.m3u8");

        dialog = picker(player, quality);
        TestApp.row((RecyclerView) dialog.getView().findViewById(R.id.recyclerView), 2).performClick();
        closed(dialog);
        dialog = picker(player, quality);
        // A tap on the dialog's parentLayout closes it without a choice, and the label ends as 480
        // P.
        dialog.getView().findViewById(R.id.parentLayout).performClick();
        closed(dialog);
        assertEquals("480 P", text(quality));
    }

    @Test
    public void fullScreenPlaysTheSamePositionShowsTheTutorialOnceAndCloses() {
        TVPlayActivity play = openPlayer(0);
        playing((VideoView) play.findViewById(R.id.videoView), server.baseUrl() + "stream/1/720.m3u8");
        play.findViewById(R.id.fullScreenImageView).performClick();
        TVFullscreenActivity full = TestApp.next(TVFullscreenActivity.class);
        Fragment screen = full.getSupportFragmentManager().findFragmentById(R.id.container);
        // The tutorial is added as a child of the container fragment, so the test waits for it
        // there.
        TestApp.waitFor("the tutorial", () -> tutorial(screen) != null);
        View hints = tutorial(screen).getView().findViewById(R.id.parentLayout);
        // The first tap moves the tutorial to its second hint: the left hint image hides and the
        // right description shows; the second tap closes it and stores the seen flag.
        hints.performClick();
        assertEquals(View.GONE, hints.findViewById(R.id.touchLeftImageView).getVisibility());
        assertEquals(View.VISIBLE, hints.findViewById(R.id.descriptionRightTextView).getVisibility());
        hints.performClick();
        ShadowLooper.idleMainLooper();
        assertNull(tutorial(screen));
        assertTrue(UserLocal.Companion.getInstance().isShowTutorialFullScreen());

        assertEquals("Thai TV 3", text(full.findViewById(R.id.tvTitleTextView)));
        VideoView video = full.findViewById(R.id.fullScreenVideoView);
        // Full screen starts on the same 720 link the player was playing.
        playing(video, server.baseUrl() + "stream/1/720.m3u8");
        SelectResolutionFragmentDialog dialog = picker(screen, full.findViewById(R.id.qualityTextView));
        TestApp.row((RecyclerView) dialog.getView().findViewById(R.id.recyclerView), 1).performClick();
        closed(dialog);
        playing(video, server.baseUrl() + "stream/1/480.m3u8");
        assertEquals("480 P", text(full.findViewById(R.id.qualityTextView)));
        // The exit button finishes the full-screen activity; reopening from the same player shows
        // no tutorial, since the seen flag is now stored.
        full.findViewById(R.id.exitFullScreenImageView).performClick();
        assertTrue(full.isFinishing());

        play.findViewById(R.id.fullScreenImageView).performClick();
        TVFullscreenActivity again = TestApp.next(TVFullscreenActivity.class);
        ShadowLooper.idleMainLooper();
        assertNull(tutorial(again.getSupportFragmentManager().findFragmentById(R.id.container)));
        again.findViewById(R.id.backImageView).performClick();
        assertTrue(again.isFinishing());
    }

    private static Fragment tutorial(Fragment screen) {
        for (Fragment child : screen.getChildFragmentManager().getFragments()) {
            // Returns the first tutorial dialog still added; null means none is showing.
            if (child instanceof TVFullScreenTutorialFragmentDialog && child.isAdded()) {
                return child;
            }
        }
        return null;
    }

    @Test
    public void aDeadLinkInFullScreenMovesOnToTheNext() {
        UserLocal.Companion.getInstance().setShowTutorialFullScreen(true);
        TVPlayActivity play = openPlayer(1);
        // Waiting for the 1080 P label makes sure the channel's links have arrived before going
        // full screen.
        TestApp.waitFor("the channel's links", () -> "1080 P".equals(text(play.findViewById(R.id.qualityTextView))));
        play.findViewById(R.id.fullScreenImageView).performClick();
        TVFullscreenActivity full = TestApp.next(TVFullscreenActivity.class);
        // Full screen is expected to end up on the 720 link with a 720 P label rather than the
        // 1080 one the player showed: a dead link is skipped for the next.
        playing((VideoView) full.findViewById(R.id.fullScreenVideoView), server.baseUrl() + "stream/2/720.m3u8");
        assertEquals("720 P", text(full.findViewById(R.id.qualityTextView)));
        full.onBackPressed();
        assertTrue(full.isFinishing());
    }

    private static void drag(View view, float fromY, float toY) {
        // DOWN at fromY, MOVE to toY 400 ms later and UP there at 500 ms, all at x = 10; a
        // positive fromY minus toY is an upward drag.
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 400, MotionEvent.ACTION_MOVE, 10, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 500, MotionEvent.ACTION_UP, 10, toY, 0));
    }

    private static void tap(View view) {
        // Down and up 50 ms apart at one point with no move, so the view sees a tap rather than a
        // drag.
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    @Test
    public void dragsSetBrightnessAndVolumeTapsToggleAndLockHoldsTheControls() {
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        // Volume 7 of a maximum of 15 gives the volume view a starting value of 7/15, about 0.467.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
        assertEquals(15, audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        // Marking the tutorial as seen keeps it from covering the gesture areas.
        UserLocal.Companion.getInstance().setShowTutorialFullScreen(true);
        TVPlayActivity play = openPlayer(0);
        playing((VideoView) play.findViewById(R.id.videoView), server.baseUrl() + "stream/1/720.m3u8");
        play.findViewById(R.id.fullScreenImageView).performClick();
        TVFullscreenActivity full = TestApp.next(TVFullscreenActivity.class);
        playing((VideoView) full.findViewById(R.id.fullScreenVideoView), server.baseUrl() + "stream/1/720.m3u8");
        View brightness = full.findViewById(R.id.brightnessView);
        TouchScrollLayout volume = full.findViewById(R.id.volumeView);
        assertEquals(7f / 15, volume.getValue(), 0.001f);
        View top = full.findViewById(R.id.topMaskLayout);

        // A 300 px upward drag on the brightness area leaves the window brightness at 0.7 and the
        // label at 70.
        drag(brightness, 1000, 700);
        assertEquals(0.7f, full.getWindow().getAttributes().screenBrightness, 0.001f);
        assertEquals("70", text(full.findViewById(R.id.brightnessTextView)));
        assertEquals(View.VISIBLE, full.findViewById(R.id.brightnessLayout).getVisibility());
        // Dragging 1500 px down takes the volume to 0 with the mute icon; each 450 px upward drag
        // then adds 30, giving 30 with the normal icon and 60 with the maximum icon.
        drag(volume, 0, 1500);
        assertEquals("0", text(full.findViewById(R.id.volumeTextView)));
        assertEquals(R.mipmap.ic_mute, image(full.findViewById(R.id.volumeImageView)));
        drag(volume, 1000, 550);
        assertEquals("30", text(full.findViewById(R.id.volumeTextView)));
        assertEquals(R.mipmap.ic_volume, image(full.findViewById(R.id.volumeImageView)));
        drag(volume, 1000, 550);
        assertEquals("60", text(full.findViewById(R.id.volumeTextView)));
        assertEquals(R.mipmap.ic_volume_max, image(full.findViewById(R.id.volumeImageView)));

        assertEquals(View.VISIBLE, top.getVisibility());
        // A tap on either gesture area toggles the top controls: hidden after the first tap, shown
        // after the second.
        tap(volume);
        assertEquals(View.GONE, top.getVisibility());
        tap(brightness);
        assertEquals(View.VISIBLE, top.getVisibility());

        View lock = full.findViewById(R.id.lockImageView);
        View unlock = full.findViewById(R.id.unlockImageView);
        // Locking hides the lock button and top controls and shows unlock, which turns INVISIBLE
        // after three idle seconds.
        lock.performClick();
        assertEquals(View.GONE, lock.getVisibility());
        assertEquals(View.GONE, top.getVisibility());
        assertEquals(View.VISIBLE, unlock.getVisibility());
        shadowOf(full.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.INVISIBLE, unlock.getVisibility());
        // While locked, a 600 px drag leaves brightness at 0.7 and only brings back the unlock
        // button; back is also ignored and does not finish.
        drag(brightness, 1000, 400);
        assertEquals(0.7f, full.getWindow().getAttributes().screenBrightness, 0.001f);
        assertEquals(View.VISIBLE, unlock.getVisibility());
        shadowOf(full.getMainLooper()).idleFor(Duration.ofSeconds(3));
        full.onBackPressed();
        assertFalse(full.isFinishing());
        assertEquals(View.VISIBLE, unlock.getVisibility());

        // Unlocking restores the lock button and top controls and hides unlock again.
        unlock.performClick();
        assertEquals(View.VISIBLE, lock.getVisibility());
        assertEquals(View.INVISIBLE, unlock.getVisibility());
        assertEquals(View.VISIBLE, top.getVisibility());
    }
}
