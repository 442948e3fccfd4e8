package com.tortevex.bagushangcheng.general.widget.pullToRefresh.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshListViewTest {

    private int pulledDown;
    private int pulledUp;

    @Test
    public void pullDownAndPullUpReachTheListenerAndRefreshCompleteEndsIt() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        PullToRefreshListView ptrlv = new PullToRefreshListView(activity, null);
        activity.setContentView(ptrlv);
        ptrlv.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, Arrays.asList("a", "b", "c")));
        ptrlv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pulledDown++;
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                pulledUp++;
            }
        });
        ptrlv.setMode(PullToRefreshBase.Mode.BOTH);
        shadowOf(Looper.getMainLooper()).idle();

        drag(ptrlv, 50, 400);
        assertEquals(1, pulledDown);
        // still refreshing: another pull is not reported
        drag(ptrlv, 50, 400);
        assertEquals(1, pulledDown);

        ptrlv.onRefreshComplete();
        drag(ptrlv, 400, 50);
        assertEquals(1, pulledUp);
        assertEquals(1, pulledDown);
    }

    private static void drag(View view, float fromY, float toY) {
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 50, fromY, 0));
        for (int i = 1; i <= 5; i++) {
            float y = fromY + (toY - fromY) * i / 5;
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 10, MotionEvent.ACTION_MOVE, 50, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 60, MotionEvent.ACTION_UP, 50, toY, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
