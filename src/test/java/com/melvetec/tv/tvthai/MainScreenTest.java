package com.melvetec.tv.tvthai;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.melvetec.tv.tvthai.Controller.mainController.MainActivity;
import com.roughike.bottombar.BottomBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import apistub.StubApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private StubApiServer server;

    @Before
    public void setUp() throws Exception {
        server = TestApp.setUp();
    }

    @Test
    public void tvTabListsPopularChannels() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        assertNotNull(main.<BottomBar>findViewById(R.id.navigation));
        RecyclerView list = main.findViewById(R.id.recyclerView);
        TestApp.waitFor("the TV list", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        assertEquals("Thai TV 3", ((TextView) TestApp.row(list, 0).findViewById(R.id.tvTextView)).getText().toString());
        assertEquals("ผู้รับชม 120 คน", ((TextView) TestApp.row(list, 0).findViewById(R.id.viewTextView)).getText().toString());
    }
}
