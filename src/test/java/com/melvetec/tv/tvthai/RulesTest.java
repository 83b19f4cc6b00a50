/*
 * Checks, under Robolectric, rules that several parts of the app share: how API answers an unknown
 * channel and a cancelled request, how TouchScrollLayout turns drags into values, that
 * HttpTokenRequest hands on both good and failed answers, the 16:9 measuring of the video frames,
 * and how a tab switches between loading, retry and content. Before each test, setUp takes the
 * shared stub server out of offline mode and clears the UserLocal singleton. The network tests
 * then run the main looper through TestApp.waitFor while answers come back from background
 * threads. move feeds touch gestures, and call reaches BaseFragment's non-public helpers by
 * reflection.
 */
package com.melvetec.tv.tvthai;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.melvetec.tv.tvthai.Controller.mainController.MainActivity;
import com.melvetec.tv.tvthai.api.API;
import com.melvetec.tv.tvthai.api.HttpRequest;
import com.melvetec.tv.tvthai.api.HttpTokenRequest;
import com.melvetec.tv.tvthai.api.RequestCall;
import com.melvetec.tv.tvthai.api.Response;
import com.melvetec.tv.tvthai.api.ResponseType;
import com.melvetec.tv.tvthai.api.web.GetChannelRequest;
import com.melvetec.tv.tvthai.api.web.GetTVRequest;
import com.melvetec.tv.tvthai.tab.BaseFragment;
import com.melvetec.tv.tvthai.view.TVLayout;
import com.melvetec.tv.tvthai.view.TVVideoView;
import com.melvetec.tv.tvthai.view.TouchScrollLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import apistub.StubApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Before
    public void setUp() throws Exception {
        // This must run before every test because aTokenRequestHandsOnSuccessfulAndFailedAnswers
        // leaves the shared server offline, and any later test would otherwise get 503 answers.
        TestApp.setUp();
    }

    @Test
    public void anUnknownChannelAnswersAnErrorBodyAndACancelledRequestReportsCancelled() {
        AtomicReference<Response<GetChannelRequest.Data>> channel = new AtomicReference<>();
        API.requestChannel("99", "device", channel::set);
        TestApp.waitFor("the channel answer", () -> channel.get() != null);
        // The stub answers an unknown id with HTTP 200 and code 404 inside its envelope. So the
        // transport type is OK while the body carries the error, and the test expects isPresent to
        // be false.
        assertEquals(ResponseType.OK, channel.get().type);
        assertTrue(channel.get().body.isError());
        assertFalse(channel.get().isPresent());

        AtomicReference<Response<GetTVRequest.Data>> list = new AtomicReference<>();
        RequestCall call = API.requestTV(list::set);
        // cancel is called at once and must return true, yet the callback still fires with a
        // CANCELED type and a null body, which is why the test waits for it.
        assertTrue(call.cancel());
        TestApp.waitFor("the cancelled answer", () -> list.get() != null);
        assertEquals(ResponseType.CANCELED, list.get().type);
        assertNull(list.get().body);
    }

    /**
     * Each call is a new gesture: a DOWN at the first y, then one MOVE per later y, all at x 5,
     * stamped 300+i ms after the down; no UP is sent.
     */
    private static void move(View view, float... ys) {
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 5, ys[0], 0));
        for (int i = 1; i < ys.length; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + 300 + i, MotionEvent.ACTION_MOVE, 5, ys[i], 0));
        }
    }

    @Test
    public void scrollingStepsOnlyPastOnePercentAddsSmallMovesUpAndStaysWithinZeroToOne() {
        TouchScrollLayout layout = new TouchScrollLayout(RuntimeEnvironment.getApplication());
        List<Float> values = new ArrayList<>();
        layout.setValue(0.5f);
        layout.setListener(new TouchScrollLayout.TouchScrollListener() {
            @Override
            public void onClickListener() {
            }

            @Override
            public void onTouchScroll(float scrollValue) {
                values.add(scrollValue);
            }
        });
        // A 10-pixel move must report nothing, because it stays under the step.
        move(layout, 1000, 990);
        assertTrue(values.isEmpty());
        move(layout, 1000, 990, 970);
        // Carrying the same kind of drag on to 970 must report 0.52. That is 0.02 above the 0.5
        // set earlier, so moving the finger up raises the value.
        assertEquals(0.52f, values.get(0), 0.0001f);
        move(layout, 1000, 0);
        // A 1000-pixel upward drag is clamped to exactly 1.
        assertEquals(1f, values.get(1), 0f);
        move(layout, 0, 1500, 3000);
        // A 3000-pixel downward drag is clamped to 0; only the last report is checked.
        assertEquals(0f, values.get(values.size() - 1), 0f);
    }

    @Test
    public void aTokenRequestHandsOnSuccessfulAndFailedAnswers() throws Exception {
        List<Response<GetTVRequest.Data>> answers = new ArrayList<>();
        HttpRequest.RequestData data = new HttpRequest.RequestData();
        data.setUrl(API.BASE_URL + "getPopular");
        // The supplier hands back the same RequestData on every call, so calling request() a
        // second time sends the same getPopular query again.
        HttpTokenRequest<GetTVRequest.Data> request = new HttpTokenRequest<GetTVRequest.Data>(GetTVRequest.Data.class, () -> data) {
            @Override
            public void onCompleted(Response<GetTVRequest.Data> response) {
                answers.add(response);
            }
        };
        request.request();
        TestApp.waitFor("the answer", () -> answers.size() == 1);
        // The three channels come from the popular list in the stub's data.json.
        assertEquals(3, answers.get(0).body.getData().tvModelList.size());
        // From here on, the stub answers every request with 503. The same request object must then
        // report FAILED rather than a body.
        StubApiServer.shared().setOffline(true);
        request.request();
        TestApp.waitFor("the failed answer", () -> answers.size() == 2);
        assertEquals(ResponseType.FAILED, answers.get(1).type);
    }

    @Test
    public void theVideoFrameAndViewAreSixteenByNineOfTheirWidthAndSoAreTheirChildren() {
        for (ViewGroup frame : new ViewGroup[]{new TVLayout(RuntimeEnvironment.getApplication()), new TVVideoView(RuntimeEnvironment.getApplication())}) {
            View child = new View(RuntimeEnvironment.getApplication());
            frame.addView(child, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // The width is exactly 1080 and the height is at most 2000. 1080 × 9 / 16 = 607.5,
            // which truncates to 607; the MATCH_PARENT child must get that same 1080 × 607.
            frame.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
            assertEquals(607, frame.getMeasuredHeight());
            assertEquals(1080, child.getMeasuredWidth());
            assertEquals(607, child.getMeasuredHeight());
        }
    }

    @Test
    public void aTabShowsItsLoadingThenItsRetryButtonInPlaceOfItsContent() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // The tab is the first child fragment of the activity's first fragment.
        Fragment tab = main.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments().get(0);
        View content = tab.getView().findViewById(R.id.layout_content);
        View loading = tab.getView().findViewById(R.id.view_loading);
        View retry = tab.getView().findViewById(R.id.button_retry);
        call(tab, "showLoading");
        // isShown is true only when the view and all its ancestors are visible, so the content's
        // parent state counts too.
        assertFalse(content.isShown());
        assertTrue(loading.isShown());
        call(tab, "showRetryButton");
        assertFalse(loading.isShown());
        assertTrue(retry.isShown());
        call(tab, "hideLoading");
        // hideLoading must bring the content back and also hide the retry button that
        // showRetryButton put up.
        assertTrue(content.isShown());
        assertFalse(retry.isShown());
    }

    private static void call(Fragment fragment, String method) throws Exception {
        // Only parameterless methods declared on BaseFragment itself are found here. setAccessible
        // allows calling non-public ones, and invoke still dispatches to the tab's override if it
        // has one.
        Method helper = BaseFragment.class.getDeclaredMethod(method);
        helper.setAccessible(true);
        helper.invoke(fragment);
    }
}
