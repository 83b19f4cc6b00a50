/*
 * Checks the main screen under Robolectric against the stub API server: the TV, favourites and
 * schedule tabs, pull-to-refresh online and offline, the forced-update alert, and opening a
 * channel from a launch intent. Each test starts MainActivity, then uses loaded and visibleList to
 * wait until the list of whichever tab is showing holds an expected row count, and reads rows
 * through TestApp. Launched screens are read back from Robolectric's record of started activities,
 * where getNextStartedActivity consumes each intent it returns. Stored favourites and the pending
 * TV id live in UserLocal, which several tests seed or check.
 */
package com.melvetec.tv.tvthai;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.melvetec.tv.tvthai.Controller.TVController.TVGeneral.TVGeneralFragment;
import com.melvetec.tv.tvthai.Controller.TVPlayController.TVPlayActivity;
import com.melvetec.tv.tvthai.Controller.infomationController.InfomationActivity;
import com.melvetec.tv.tvthai.Controller.mainController.MainActivity;
import com.melvetec.tv.tvthai.Controller.scheduleController.ScheduleActivity;
import com.melvetec.tv.tvthai.api.web.ForceUpdateRequest;
import com.melvetec.tv.tvthai.model.TVModel;
import com.melvetec.tv.tvthai.model.local.UserLocal;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import apistub.StubApiServer;
import io.fabric.sdk.android.Fabric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private StubApiServer server;

    @Before
    public void setUp() throws Exception {
        server = TestApp.setUp();
    }

    /**
     * Waits for an exact count, not a minimum, and for the list to be VISIBLE, because a
     * pull-to-refresh hides the list while reloading; so a call made after a pull returns only
     * once the reload has finished.
     */
    private static RecyclerView loaded(MainActivity main, int rows) {
        RecyclerView list = visibleList(main);
        TestApp.waitFor(rows + " rows", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows && list.getVisibility() == View.VISIBLE);
        return list;
    }

    /** The list of the tab on show. */
    private static RecyclerView visibleList(MainActivity main) {
        // A one-element array lets the lambda hand its result out, since a lambda can only capture
        // effectively final locals.
        RecyclerView[] found = new RecyclerView[1];
        TestApp.waitFor("a tab's list", () -> {
            // Tabs are taken as the child fragments of the activity's first fragment; if more than
            // one is visible, the last one in the list wins.
            for (android.support.v4.app.Fragment tab : main.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments()) {
                if (tab.isVisible() && tab.getView() != null) {
                    found[0] = tab.getView().findViewById(R.id.recyclerView);
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static String text(View row, int id) {
        return TestApp.text(row.findViewById(id));
    }

    private static int imageOf(View row, int id) {
        return TestApp.image(row.findViewById(id));
    }

    private static TVModel startedChannel(Class<?> screen) {
        // Consumes the intent, so a second call looks at the next started activity; the channel
        // comes back as the TVModel parcelable under TVPlayActivity.KEY_TV_MODEL.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing was started", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent.getParcelableExtra(TVPlayActivity.KEY_TV_MODEL);
    }

    @Test
    public void startReportsCrashesSubscribesAndShowsTheTvTab() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        assertNotNull(Fabric.getKit(Crashlytics.class));
        assertTrue(FirebaseMessaging.getInstance().getTopics().contains("allTopic"));
        assertNotNull(main.findViewById(R.id.navigation));
        RecyclerView list = loaded(main, 3);
        // The first child fragment of the tab host is expected to be the TV tab.
        assertTrue(main.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments().get(0) instanceof TVGeneralFragment);
        View row = TestApp.row(list, 0);
        assertEquals("Thai TV 3", text(row, R.id.tvTextView));
        // The viewTextView text is compared with the exact Thai label that contains the count 120.
        assertEquals("ผู้รับชม 120 คน", text(row, R.id.viewTextView));
        assertEquals(R.mipmap.ic_non_favorite, imageOf(row, R.id.favoriteImageView));
    }

    @Test
    public void forceUpdateShowsTheAlertWhoseButtonOpensTheStoreAndCloses() {
        // Setting the version code to 1 makes the update check answer with the alert; the finally
        // block puts back 3, because the value sits on the companion object and would otherwise
        // carry over into later tests in the same run.
        ForceUpdateRequest.Companion.setVersionCode(1);
        try {
            MainActivity main = Robolectric.setupActivity(MainActivity.class);
            TestApp.waitFor("the update alert", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
            AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("A new version is out. Please update to go on watching.", shadowOf(alert).getMessage().toString());
            alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Runs the work posted by the click before the started intent and the finishing state
            // are read.
            ShadowLooper.idleMainLooper();
            Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals("market://details?id=com.melvetec.tv.tvthai", store.getDataString());
            assertTrue(main.isFinishing());
        } finally {
            ForceUpdateRequest.Companion.setVersionCode(3);
        }
    }

    @Test
    public void noAlertWhenTheVersionIsAllowed() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Waiting for mCall to complete first makes the null alert meaningful; checked earlier,
        // the alert could simply not have arrived yet.
        TestApp.waitFor("the update check", () -> main.getMCall().isCompleted());
        loaded(main, 3);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(main.isFinishing());
    }

    @Test
    public void pullReloadsAndAFailedLoadKeepsTheRows() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        RecyclerView list = loaded(main, 3);
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) list.getParent();
        TestApp.pull(swipe);
        // Checked straight after the pull, before the reload has finished.
        assertEquals(View.GONE, list.getVisibility());
        loaded(main, 3);
        assertFalse(swipe.isRefreshing());

        // With the server offline the reload fails, yet the three rows and the first title stay,
        // and the refresh indicator still stops.
        server.setOffline(true);
        TestApp.pull(swipe);
        loaded(main, 3);
        assertEquals("Thai TV 3", text(TestApp.row(list, 0), R.id.tvTextView));
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void heartTogglesTheStoredFavouriteAndTheFavoritesTabFollows() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        RecyclerView list = loaded(main, 3);
        TestApp.row(list, 1).findViewById(R.id.favoriteImageView).performClick();
        // Tapping the heart on row 1 must store channel 7, id 2, as the first favourite.
        TVModel channel7 = UserLocal.Companion.getInstance().getTVFavorites().get(0);
        assertEquals(2, channel7.getId());
        assertEquals(R.mipmap.ic_favorite, imageOf(TestApp.row(list, 1), R.id.favoriteImageView));

        main.findViewById(R.id.bb_menu_favorites).performClick();
        RecyclerView favorites = loaded(main, 1);
        assertEquals("Channel 7", text(TestApp.row(favorites, 0), R.id.tvTextView));

        main.findViewById(R.id.bb_menu_tv).performClick();
        // The list reference taken before switching tabs is still the TV tab's list, and the
        // favourites adapter drops to zero without that tab being opened again.
        TestApp.row(list, 1).findViewById(R.id.favoriteImageView).performClick();
        assertTrue(UserLocal.Companion.getInstance().getTVFavorites().isEmpty());
        assertEquals(R.mipmap.ic_non_favorite, imageOf(TestApp.row(list, 1), R.id.favoriteImageView));
        assertEquals(0, favorites.getAdapter().getItemCount());
    }

    @Test
    public void favoritesTabListsStoredChannelsUnfavouritesAndOpensThePlayer() {
        TVModel first = new TVModel();
        first.setId(1);
        first.setTitle("Thai TV 3");
        TVModel second = new TVModel();
        second.setId(5);
        second.setTitle("Thai PBS");
        // Favourites are stored before the activity starts, so the tab shows them on first load,
        // in the order added.
        UserLocal.Companion.getInstance().addTVFavorites(first);
        UserLocal.Companion.getInstance().addTVFavorites(second);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.bb_menu_favorites).performClick();
        RecyclerView favorites = loaded(main, 2);
        View row = TestApp.row(favorites, 1);
        assertEquals("Thai PBS", text(row, R.id.tvTextView));
        assertEquals(View.GONE, row.findViewById(R.id.viewTextView).getVisibility());

        // Removing the first favourite leaves one row, so row 0 is then Thai PBS and its tap opens
        // the player with id 5.
        TestApp.row(favorites, 0).findViewById(R.id.favoriteImageView).performClick();
        loaded(main, 1);
        TestApp.row(favorites, 0).performClick();
        assertEquals(5, startedChannel(TVPlayActivity.class).getId());
    }

    @Test
    public void scheduleTabOpensTheChannelsSchedulePage() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        loaded(main, 3);
        main.findViewById(R.id.bb_menu_schedule).performClick();
        RecyclerView schedule = loaded(main, 2);
        View row = TestApp.row(schedule, 1);
        assertEquals("Channel 7", text(row, R.id.tvTextView));
        // Schedule rows hide both the heart and the view count.
        assertEquals(View.GONE, row.findViewById(R.id.favoriteImageView).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.viewTextView).getVisibility());
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) schedule.getParent();
        TestApp.pull(swipe);
        TestApp.waitFor("the schedule reload", () -> !swipe.isRefreshing());
        // Offline, the schedule keeps its two rows after the failed reload; the server goes back
        // online before the page is opened.
        server.setOffline(true);
        TestApp.pull(swipe);
        TestApp.waitFor("the failed schedule reload", () -> !swipe.isRefreshing());
        assertEquals(2, schedule.getAdapter().getItemCount());
        server.setOffline(false);

        TestApp.row(schedule, 1).performClick();
        ScheduleActivity page = TestApp.next(ScheduleActivity.class);
        assertEquals("Channel 7", ((TextView) page.findViewById(R.id.titleTextView)).getText().toString());
        WebView web = page.findViewById(R.id.webView);
        assertEquals(server.baseUrl() + "schedule/2", shadowOf(web).getLastLoadedUrl());
        // The page-finished callback is called by hand with the same URL so the test can check
        // that the page then hides its progress bar.
        shadowOf(web).getWebViewClient().onPageFinished(web, server.baseUrl() + "schedule/2");
        assertEquals(View.GONE, page.findViewById(R.id.progressBar).getVisibility());
        page.findViewById(R.id.backImageView).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void infoButtonOpensTheInfoScreenAndBackClosesIt() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.infoImageView).performClick();
        InfomationActivity info = TestApp.next(InfomationActivity.class);
        info.findViewById(R.id.backImageView).performClick();
        assertTrue(info.isFinishing());
    }

    @Test
    public void startedWithATvIdOpensThatChannelOnceListedThenForgetsIt() {
        // The intent made by createIntent carries tv id 2; the wait uses peekNextStartedActivity
        // so the intent is left for startedChannel to consume.
        Robolectric.buildActivity(MainActivity.class, MainActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), 2)).setup();
        TestApp.waitFor("the channel's player", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(2, startedChannel(TVPlayActivity.class).getId());
        // After opening the channel, the pending id in UserLocal goes back to -1.
        assertEquals(-1, UserLocal.Companion.getInstance().getOpenTVId());
    }

    @Test
    public void aTvIdMissingFromTheListIsKept() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, MainActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), 99)).setup().get();
        loaded(main, 3);
        // Id 99 is not among the three listed channels, so nothing starts and the id stays stored.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(99, UserLocal.Companion.getInstance().getOpenTVId());
    }
}
