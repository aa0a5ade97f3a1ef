/*
 * Tests the local picture picker, the crop screen and the web page screen, running them with
 * `AppDriver` over media-store pictures that the test seeds itself. The picker test goes from the
 * post editor through the photo grid, the preview gallery and the album screens, and checks the
 * selection limit and the count in the title at each step. It ends by reading the editor's grid
 * after the picker closes. The page, row and navigation helpers are borrowed from `QaTopicsTest`.
 * The second test checks what the crop screen returns and how the web screen handles a missing or
 * a given URL.
 */
package com.melrobex;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.melrobex.ui.activity.CropImgActivity;
import com.melrobex.ui.activity.PicGalleryActivity;
import com.melrobex.ui.activity.ShowBucketActivity;
import com.melrobex.ui.activity.ShowPhotosActivity;
import com.melrobex.ui.activity.ShowWebViewActivity;
import com.melrobex.ui.image.Pictures;

import org.junit.Test;

import java.io.File;
import java.util.List;

import static com.melrobex.QaTopicsTest.opened;
import static com.melrobex.QaTopicsTest.row;
import static com.melrobex.QaTopicsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Picking and previewing local pictures, cropping one, and the web page screen. */
public class PicturesTest extends AppTest {

    /** The picker from the post editor: nine at most, previewed, picked from an album, deleted with a confirm. */
    @Test
    public void pickPreviewAndDeletePictures() throws Exception {
        // Ten seeded pictures, one more than the nine-picture limit.
        AppDriver.mediaStore(10);
        String tel = QaTopicsTest.tel();
        server.readyUser(tel, "小图", 110100);
        Activity main = AppDriver.loginBySms(tel);
        QaTopicsTest.page(main, 2);
        row(main, 0).findViewById(R.id.fl_topic2).performClick();
        Activity submit = AppDriver.next(main);
        AppDriver.click(submit, R.id.rl_activity_submit_theme_pic);
        tap(((ViewGroup) submit.findViewById(R.id.dvp_select_pics)).getChildAt(0));
        Activity photos = opened(submit);
        assertEquals(ShowPhotosActivity.class, photos.getClass());
        assertTrue(AppDriver.texts(photos).contains("最近"));
        // Rows 1 to 10 are tried in order. The tenth is refused with the maximum-pictures toast,
        // and the title stays at "(9/9)".
        for (int i = 1; i <= 10; i++) row(photos, i).findViewById(R.id.iv_item_show_pic_choose).performClick();
        assertEquals(photos.getString(R.string.tips_pics_max), toast());
        assertTrue(AppDriver.texts(photos).contains("(9/9)完成"));
        // The tenth, previewed: taking it is refused until one is put back.
        row(photos, 10).performClick();
        Activity gallery = opened(photos);
        assertEquals(PicGalleryActivity.class, gallery.getClass());
        assertTrue(AppDriver.texts(gallery).contains("10/10"));
        // Choosing the tenth picture from the preview leaves the shared `tempSelectList` at nine.
        AppDriver.click(gallery, R.id.iv_title_choose);
        assertEquals(9, Pictures.tempSelectList.size());
        gallery.onBackPressed();
        QaTopicsTest.back(photos, gallery);
        // Unchoosing the first picture drops the count to "(8/9)".
        row(photos, 1).findViewById(R.id.iv_item_show_pic_choose).performClick();
        assertTrue(AppDriver.texts(photos).contains("(8/9)完成"));
        // The album list, then the album's pictures: done there closes both.
        AppDriver.click(photos, R.id.tv_title_text2);
        Activity buckets = opened(photos);
        assertEquals(ShowBucketActivity.class, buckets.getClass());
        // The album list shows all ten seeded pictures under "Camera".
        assertTrue(AppDriver.texts(buckets).contains("Camera(10)"));
        row(buckets, 0).performClick();
        Activity album = opened(buckets);
        assertTrue(AppDriver.texts(album).contains("Camera"));
        // Confirming in the album's picture screen must also finish the album list, so the editor
        // is resumed next.
        AppDriver.click(album, R.id.tv_show_camera_pic_ok);
        QaTopicsTest.back(buckets, album);
        assertTrue(buckets.isFinishing());
        QaTopicsTest.reenter(submit);
        ViewGroup grid = (ViewGroup) submit.findViewById(R.id.dvp_select_pics);
        // Once the one-picture deletion below is confirmed, the grid holds seven pictures plus the
        // add cell, which is 8 children.
        assertEquals(9, grid.getChildCount());  // eight pictures and the add cell
        // Delete one, confirmed.
        grid.getChildAt(0).findViewById(R.id.iv_item_select_picture_delete).performClick();
        AppDriver.idle(100);
        // The delete button first opens a confirm dialog, and the picture is removed only on its
        // positive button.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_custom_dialog_positive).performClick();
        AppDriver.idle(100);
        assertEquals(8, grid.getChildCount());
    }

    /** Cropping a picture returns the square file; the web page screen refuses an empty address. */
    @Test
    public void cropAndWebPage() throws Exception {
        // A single seeded picture is enough to crop, and its file path becomes the crop screen's
        // data URI.
        List<String> pics = AppDriver.mediaStore(1);
        Activity crop = AppDriver.launch(CropImgActivity.class, new Intent().setData(Uri.fromFile(new File(pics.get(0)))));
        AppDriver.click(crop, R.id.tv_activity_crop_ok);
        assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(crop).getResultCode());
        File out = new File(org.robolectric.Shadows.shadowOf(crop).getResultIntent().getStringExtra("file"));
        android.graphics.Bitmap b = android.graphics.BitmapFactory.decodeFile(out.getPath());
        // The cropped output file must decode to a square bitmap.
        assertEquals(b.getWidth(), b.getHeight());
        Activity web = AppDriver.launch(ShowWebViewActivity.class, new Intent());
        // With no URL extra, the web screen shows its error toast and finishes.
        assertEquals("网页地址获取失败", toast());
        assertTrue(web.isFinishing());
        String url = "http://127.0.0.1:" + server.port() + "/agreement.html";
        web = AppDriver.launch(ShowWebViewActivity.class, new Intent().putExtra(ShowWebViewActivity.URL, url));
        // With a URL, the `WebView` loads exactly that address from the local server.
        assertEquals(url, org.robolectric.Shadows.shadowOf((android.webkit.WebView) web.findViewById(R.id.wv)).getLastLoadedUrl());
    }
}
