/*
 * Hosts a CycleViewPager fragment in a plain FragmentActivity and gives it three ads as five image
 * views: the last ad, all three, then the first, so that a cycling pager can wrap at both ends.
 * The checks are that the pager starts on item 1 (the first real image), that it shows the views
 * it was given, and that a tap reports the first ad together with position 1.
 */
package com.tortevex.bagushangcheng.general.widget.AdCycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.tortevex.bagushangcheng.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CycleViewPagerTest {

    private ADInfo clickedInfo;
    /**
     * -1 means that no tap has been reported yet.
     */
    private int clickedPosition = -1;

    @Test
    public void showsTheImagesSetAndReportsATap() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        CycleViewPager cycleViewPager = new CycleViewPager();
        // commitNow creates the fragment's view right away, before setData uses it.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, cycleViewPager).commitNow();

        // built the way the detail screens build the banner: last, all, first
        List<ADInfo> infos = new ArrayList<ADInfo>();
        for (String url : new String[]{"a.jpg", "b.jpg", "c.jpg"}) {
            ADInfo info = new ADInfo();
            info.setUrl(url);
            infos.add(info);
        }
        List<ImageView> views = new ArrayList<ImageView>();
        views.add(ViewFactory.getImageView(activity, "http://127.0.0.1:18080/" + infos.get(2).getUrl()));
        for (ADInfo info : infos) {
            views.add(ViewFactory.getImageView(activity, "http://127.0.0.1:18080/" + info.getUrl()));
        }
        views.add(ViewFactory.getImageView(activity, "http://127.0.0.1:18080/" + infos.get(0).getUrl()));
        cycleViewPager.setCycle(true);
        cycleViewPager.setData(views, infos, new CycleViewPager.ImageCycleViewListener() {
            @Override
            public void onImageClick(ADInfo info, int position, View imageView) {
                clickedInfo = info;
                clickedPosition = position;
            }
        });
        cycleViewPager.setWheel(true);
        cycleViewPager.setTime(3000);
        cycleViewPager.setIndicatorCenter();
        shadowOf(Looper.getMainLooper()).idle();

        ViewPager pager = (ViewPager) cycleViewPager.getView().findViewById(R.id.widget_cycle_pager);
        // Five pages: the three ads plus one wrap copy at each end.
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // The view passed at index 1 is itself the child of the pager, so the adapter uses the
        // views it was given and does not build new ones.
        assertSame(pager, views.get(1).getParent());

        views.get(1).performClick();
        assertSame(infos.get(0), clickedInfo);
        assertEquals(1, clickedPosition);
    }
}
