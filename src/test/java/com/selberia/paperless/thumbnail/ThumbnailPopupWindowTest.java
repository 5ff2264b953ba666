/*
 * Writes blank 400 by 560 PNGs to a temporary folder as page images and shows them in
 * ThumbnailPopupWindow. It then checks three things for the second page: its must-entry checkbox
 * matches the page's input flag, its image loads, and tapping it reports its index. Every page is
 * marked as having must-entry fields, so only the done flag varies between them. The image arrives
 * later, so the test polls up to 300 times with a 10 ms sleep and a looper idle, about 3 seconds.
 */
package com.selberia.paperless.thumbnail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ThumbnailPopupWindowTest {

  /**
   * The folder and the page images are deleted after each test.
   */
  @Rule public TemporaryFolder folder = new TemporaryFolder();

  private ThumbnailData page(String name, boolean mustEntryDone) throws Exception {
    File image = folder.newFile(name + ".png");
    try (FileOutputStream out = new FileOutputStream(image)) {
      // PNG is lossless, so the quality value of 100 has no effect on the output.
      Bitmap.createBitmap(400, 560, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    ThumbnailData data = new ThumbnailData();
    data.setPageName(name);
    data.setPageImageFilePath(image.getAbsolutePath());
    data.setExistMustEntry(true);
    // The input flag passed in here is what the checkbox is expected to show.
    data.setInputMustEntry(mustEntryDone);
    return data;
  }

  @Test
  public void showsThePagesWithTheirImagesAndMovesToTheTappedOne() throws Exception {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    final List<Integer> moves = new ArrayList<>();
    ThumbnailPopupWindow popup = new ThumbnailPopupWindow(activity, new IThumbnailInterface() {
      @Override public void deletePageByThumbnail(int pageIndex) { }

      @Override public void moveToPageByThumbnail(int pageIndex) { moves.add(pageIndex); }

      @Override public void closeThumbnailView() { }
    });
    List<ThumbnailData> pages = new ArrayList<>();
    pages.add(page("page1", true));
    pages.add(page("page2", false));
    popup.setThumbnailDataList(pages);
    popup.show(0, 0);
    shadowOf(Looper.getMainLooper()).idle();
    RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.paperless_thumbnail_recyclerView);

    View second = list.findViewHolderForAdapterPosition(1).itemView;
    // page2 was built with its must-entry input not done, so its box is unchecked.
    assertEquals(false, ((CheckBox) second.findViewById(R.id.paperless_thumbnail_cb_mustEntry)).isChecked());
    ImageView image = second.findViewById(R.id.paperless_thumbnail_iv_img);
    for (int i = 0; i < 300 && image.getDrawable() == null; i++) {
      Thread.sleep(10);
      shadowOf(Looper.getMainLooper()).idle();
    }
    // A drawable is present only once the file at pageImageFilePath has been loaded into the row.
    assertNotNull(image.getDrawable());

    second.performClick();
    // Indices are zero-based: the second page reports 1.
    assertEquals("[1]", moves.toString());
  }
}
