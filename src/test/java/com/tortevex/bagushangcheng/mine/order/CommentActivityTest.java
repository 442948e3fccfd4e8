/*
 * Robolectric tests of the order review screen, built on OrderFixture orders that the server
 * updates in place. review opens CommentActivity for an order and waits for its single item row.
 * addPhotos plays the image picker's part: it writes PNG files to the cache directory, returns
 * their paths as the picker result and waits for the upload. The tests check the validation
 * toasts, the order and goodAppraises tables after sending, and that photos deleted, unpicked, or
 * deleted while still uploading are left out of the addresses sent.
 */
package com.tortevex.bagushangcheng.mine.order;

import static com.tortevex.bagushangcheng.mine.order.OrderFixture.login;
import static com.tortevex.bagushangcheng.mine.order.OrderFixture.order;
import static com.tortevex.bagushangcheng.mine.order.OrderFixture.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tortevex.bagushangcheng.R;
import com.tortevex.bagushangcheng.StandIn;
import com.tortevex.bagushangcheng.general.widget.imageselect.MultiImageSelectorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class CommentActivityTest {

    private static CommentActivity review(JsonObject order) throws Exception {
        CommentActivity a = OrderFixture.open(CommentActivity.class, OrderFixture.orderNo(order));
        // One child in llayout marks the order's only good as loaded.
        StandIn.waitFor(() -> ((LinearLayout) a.findViewById(R.id.llayout)).getChildCount() == 1);
        return a;
    }

    /** Photos as the picker hands them back: local files. */
    static ArrayList<String> photos(int count) throws Exception {
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // nanoTime in the name keeps files from separate calls apart in the shared cache
            // directory.
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo" + System.nanoTime() + ".png");
            // An 8 by 8 RGB image is enough to make a valid PNG file to upload.
            ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", file);
            paths.add(file.getPath());
        }
        return paths;
    }

    /** Taps the grid's add cell, picks the photos and waits until the stand-in has them all. */
    static void addPhotos(Activity a, GridView grid, int count) throws Exception {
        // Counting files before the pick lets the wait detect new uploads, whatever earlier calls
        // left on the server.
        int before = server().files.size();
        grid.performItemClick(null, 0, 0);
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals(MultiImageSelectorActivity.class.getName(), pick.getComponent().getClassName());
        Intent picked = new Intent().putStringArrayListExtra("select_result", photos(count))
                .putExtra("position", pick.getIntExtra("position", 0));
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, picked);
        // This waits only for the first new file. The fixed half-second pause after it lets
        // further uploads and their answers come in.
        StandIn.waitFor(() -> server().files.size() > before);
        long end = System.currentTimeMillis() + 500;
        StandIn.waitFor(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void aReviewWithPhotosMakesTheOrderReviewedAndShowsInTheGoodsComments() throws Exception {
        // The good id 6 passed here is the goodId checked in goodAppraises below.
        JsonObject order = order(login(0), "已收货", 6, 1, 1, 8);
        CommentActivity a = review(order);
        ((EditText) a.findViewById(R.id.et_comment_content)).setText("米很香，煮粥好吃");
        a.findViewById(R.id.rb_mid).performClick();
        a.findViewById(R.id.cb_comment).performClick();
        addPhotos(a, (GridView) a.findViewById(R.id.picGridview), 2);

        a.findViewById(R.id.btnSure).performClick();
        StandIn.waitFor(a::isFinishing);
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        // The server changes the fixture's JsonObject in place, so the order object itself shows
        // it was reviewed and completed.
        assertEquals(1, order.get("isAppraise").getAsInt());
        assertEquals("已完成", order.get("orderStatus").getAsString());

        // the good's comments (goodAppraise-all) are read from this table
        JsonObject mine = null;
        for (JsonElement e : server().table("goodAppraises")) {
            // Rows are matched by their text and the last match is kept. With no match, mine stays
            // null and the assertions below throw.
            if ("米很香，煮粥好吃".equals(e.getAsJsonObject().get("content").getAsString())) {
                mine = e.getAsJsonObject();
            }
        }
        assertEquals("6", mine.get("goodId").getAsString());
        assertEquals("匿名用户", mine.get("nickName").getAsString());
        // At least one picture is required, not exactly the two that were picked.
        assertTrue(mine.getAsJsonArray("shareOrderPics").size() >= 1);
    }

    /** Deletes photo i of the grid as a long press and the dialog's sure button do. */
    static void deletePhoto(GridView grid, int i) {
        // The listener is called directly with i as both position and id, and sureInDialog presses
        // the confirm button of the dialog this opens.
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, i, i);
        OrderFixture.sureInDialog();
    }

    /** The photo addresses the review of the order's good was sent with. */
    private static String sentPhotos(JsonObject order) {
        // Only the order's first record is read. Its appraise holds the photo addresses as one
        // comma-separated string, which is empty when none were sent.
        JsonObject record = order.getAsJsonArray("recordList").get(0).getAsJsonObject();
        return record.getAsJsonObject("appraise").get("shareOrderPics").getAsString();
    }

    /** Sends the review with a text and waits until it is done. */
    private static void send(CommentActivity a) throws Exception {
        ((EditText) a.findViewById(R.id.et_comment_content)).setText("不错");
        a.findViewById(R.id.btnSure).performClick();
        StandIn.waitFor(a::isFinishing);
    }

    @Test
    public void aPhotoDeletedOrUnpickedAgainIsNotSent() throws Exception {
        JsonObject deleted = order(login(0), "已收货", 6, 1, 1, 8);
        CommentActivity a = review(deleted);
        GridView grid = (GridView) a.findViewById(R.id.picGridview);
        addPhotos(a, grid, 1);
        // The photo is deleted after its upload has finished, so it reached the server but must
        // not be sent.
        deletePhoto(grid, 0);
        send(a);
        assertEquals("", sentPhotos(deleted));

        JsonObject unpicked = order(login(0), "已收货", 6, 1, 1, 8);
        CommentActivity b = review(unpicked);
        GridView again = (GridView) b.findViewById(R.id.picGridview);
        addPhotos(b, again, 1);
        // Position 1 is the cell after the one photo. The picker answers with an empty list, which
        // unpicks that photo.
        again.performItemClick(null, 1, 1);
        shadowOf(b).receiveResult(shadowOf(b).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<String>()));
        send(b);
        assertEquals("", sentPhotos(unpicked));
    }

    @Test
    public void aPhotoDeletedBeforeItsUploadHasAnsweredIsNotSent() throws Exception {
        JsonObject order = order(login(0), "已收货", 6, 1, 1, 8);
        CommentActivity a = review(order);
        GridView grid = (GridView) a.findViewById(R.id.picGridview);
        int before = server().files.size();
        grid.performItemClick(null, 0, 0);
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", photos(2)));
        // Photo 0 is deleted straight after the pick, before its upload has answered.
        deletePhoto(grid, 0);
        // Sending waits until three new files are on the server and then for a half-second pause.
        StandIn.waitFor(() -> server().files.size() == before + 3);
        long end = System.currentTimeMillis() + 500;
        StandIn.waitFor(() -> System.currentTimeMillis() > end);
        send(a);
        // Only the photo that was kept is sent, as a single comma-separated entry.
        assertEquals(1, sentPhotos(order).split(",").length);
    }

    @Test
    public void theReviewNeedsItsTextAndTheShopStarsBeforeItIsSent() throws Exception {
        JsonObject order = order(login(0), "已收货", 6, 1, 1, 8);
        CommentActivity a = review(order);
        // With no text at all, the first click stops at the text check.
        a.findViewById(R.id.btnSure).performClick();
        assertEquals("请填写评语", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.et_comment_content)).setText("不错");
        ((EditText) a.findViewById(R.id.et_comment_content)).setText("");
        // The text was typed and then cleared just above, so an emptied field must fail the same
        // way. The reset makes the assertion read a new toast, not the first one.
        ShadowToast.reset();
        a.findViewById(R.id.btnSure).performClick();
        assertEquals("请填写评语", ShadowToast.getTextOfLatestToast());

        ((EditText) a.findViewById(R.id.et_comment_content)).setText("不错");
        ((RatingBar) a.findViewById(R.id.rb_comment_describer)).setRating(0);
        // With text present, a zero description rating fails its own check.
        a.findViewById(R.id.btnSure).performClick();
        assertEquals("请对描述相符进行评星", ShadowToast.getTextOfLatestToast());
        // The order keeps its received state because no review was sent.
        assertEquals("已收货", order.get("orderStatus").getAsString());
    }
}
