/*
 * Checks how the app's push services turn data messages into notifications and send refreshed
 * tokens to the stub API server. push builds a data map and delivers it straight to
 * MyFirebaseMessagingService, then returns every notification posted so far in the test, so a list
 * that stays empty across calls shows none of them posted.
 */
package com.melvetec.tv.tvthai;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.melvetec.tv.tvthai.Controller.mainController.MainActivity;
import com.melvetec.tv.tvthai.notification.MyFirebaseInstanceIDService;
import com.melvetec.tv.tvthai.notification.MyFirebaseMessagingService;
import com.melvetec.tv.tvthai.utility.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import apistub.StubApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private StubApiServer server;

    @Before
    public void setUp() throws Exception {
        server = TestApp.setUp();
    }

    /** What the push service does with a data message: hands it to the app's messaging service. */
    private static List<Notification> push(String... keysAndValues) {
        Map<String, String> data = new HashMap<>();
        // Arguments are read as key, value pairs; an odd count makes the last key read past the
        // end of the array and throw.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            data.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage("push", data, null));
        Context app = RuntimeEnvironment.getApplication();
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void aMessageWithATvIdPostsANotificationThatOpensThatChannel() {
        List<Notification> posted = push("message", "Live football now", "tvid", "2");
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertEquals("แจ้งเตือน", shadowOf(notification).getContentTitle().toString());
        assertEquals("Live football now", shadowOf(notification).getContentText().toString());
        // The tap intent opens MainActivity with the message's tvid as an int extra; the -1
        // default tells a missing extra apart.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(2, tap.getIntExtra(MainActivity.Companion.getARG_TV_ID(), -1));
    }

    @Test
    public void anIconMakesTheBigNotificationWithThePictureFromThatAddress() {
        Notification notification = push("message", "New drama", "tvid", "1", "icon", server.baseUrl() + "image/logo.png").get(0);
        // The big layout is inflated from its RemoteViews; its image must be the 32 px wide
        // picture fetched from the icon address.
        View big = notification.bigContentView.apply(RuntimeEnvironment.getApplication(), null);
        assertEquals("New drama", ((TextView) big.findViewById(R.id.detailTextView)).getText().toString());
        BitmapDrawable picture = (BitmapDrawable) ((ImageView) big.findViewById(R.id.imageView)).getDrawable();
        assertEquals(32, picture.getBitmap().getWidth());
        // Clicking the layout's parentLayout starts MainActivity with tvid 1.
        big.findViewById(R.id.parentLayout).performClick();
        Intent tap = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(1, tap.getIntExtra(MainActivity.Companion.getARG_TV_ID(), -1));
    }

    @Test
    public void aMessageWithoutTextOrTvIdPostsNothing() {
        // A missing message, an empty tvid or an empty map each post nothing.
        assertTrue(push("tvid", "2").isEmpty());
        assertTrue(push("message", "Hello", "tvid", "").isEmpty());
        assertTrue(push().isEmpty());
    }

    @Test
    public void aRefreshedTokenIsSentWithThisDevicesId() {
        String uuid = Utils.INSTANCE.getUUID(RuntimeEnvironment.getApplication());
        // No token is stored under this device's id before the refresh.
        assertNull(server.tokenOf(uuid));
        Robolectric.setupService(MyFirebaseInstanceIDService.class).onTokenRefresh();
        // The test waits until the server stores, under this id, the token FirebaseInstanceId
        // reports.
        TestApp.waitFor("the token on the server", () -> FirebaseInstanceId.getInstance().getToken().equals(server.tokenOf(uuid)));
    }
}
