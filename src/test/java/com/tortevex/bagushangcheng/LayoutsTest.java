package com.tortevex.bagushangcheng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.res.XmlResourceParser;
import android.widget.FrameLayout;

import com.tortevex.bagushangcheng.mine.login.AgreementActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Inflates every layout of src/main/res/layout with the inflater of a started activity under the
 * app's theme. A layout holding a <fragment> gets an activity of its own, so a fragment id used in
 * two layouts is not taken as a duplicate.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    @Test
    public void everyLayoutInflates() throws Exception {
        StandIn.server();
        File[] files = new File("src/main/res/layout").listFiles();
        assertTrue("no layouts found", files != null && files.length > 0);
        // listFiles has no set order; sorting keeps the failure list stable between runs.
        Arrays.sort(files);
        List<String> failed = new ArrayList<>();
        Activity shared = Robolectric.buildActivity(AgreementActivity.class).setup().get();
        for (File file : files) {
            String name = file.getName().replaceFirst("\\.xml$", "");
            try {
                Activity activity = new String(Files.readAllBytes(file.toPath()), "UTF-8").contains("<fragment")
                        ? Robolectric.buildActivity(AgreementActivity.class).setup().get() : shared;
                int id = activity.getResources().getIdentifier(name, "layout", activity.getPackageName());
                // 0 means no layout resource matches the file name.
                assertTrue("no resource id", id != 0);
                // A <merge> root can only be inflated into its parent.
                activity.getLayoutInflater().inflate(id, new FrameLayout(activity), isMerge(activity, id));
            } catch (Throwable e) {
                // Catching Throwable lets every layout be tried even after an Error, and all
                // failures are reported together.
                failed.add(name + ": " + e);
            }
        }
        // Comparing with "" puts every failure into the assertion message.
        assertEquals("layouts that can't inflate", "", String.join("\n", failed));
    }

    private static boolean isMerge(Activity activity, int id) throws Exception {
        XmlResourceParser parser = activity.getResources().getLayout(id);
        // Skips the document start and anything else before the root tag.
        while (parser.next() != XmlPullParser.START_TAG) {
        }
        return "merge".equals(parser.getName());
    }
}
