/*
 * Launches whichever activity the manifest marks as launcher, found through the package manager
 * and loaded by reflection, and drives it through its full lifecycle with the launch intent. It
 * then pumps the main looper for at most ten seconds until the list's adapter reports items. It
 * prints the title and viewTextView text of every laid-out row, then stops the server.
 */
package com.melvetec.tv.tvthai;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apistub.StubApiServer;

/**
 * The start (see README): the host's part only. Starts the stub server, points the app at it,
 * launches the app's launcher screen from the manifest, lets the TV tab load and prints its rows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        StubApiServer server = StubApiServer.shared();
        System.out.println("stub API server at " + server.baseUrl());
        Context app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        // getLaunchIntentForPackage returns null when no activity is declared as launcher, and the
        // getComponent call below then throws.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity main = Robolectric.buildActivity(screen, launch).setup().get();
        System.out.println("screen: " + main.getClass().getName());
        RecyclerView list = main.findViewById(R.id.recyclerView);
        long end = System.currentTimeMillis() + 10_000;
        // Reaching the deadline is not a failure; the loop just ends and whatever rows exist,
        // possibly none, are printed.
        while ((list.getAdapter() == null || list.getAdapter().getItemCount() == 0) && System.currentTimeMillis() < end) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        System.out.println("TV tab:");
        // Only children the RecyclerView has laid out are printed, which can be fewer than the
        // adapter's item count.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            System.out.println("  " + ((TextView) row.findViewById(R.id.tvTextView)).getText()
                    + " | " + ((TextView) row.findViewById(R.id.viewTextView)).getText());
        }
        server.stop();
    }
}
