/*
 * Robolectric tests of photo sharing, which starts a chooser wrapping an ACTION_SEND intent that
 * sharedIntent unwraps and checks. A long-press on an index cell shares the bundled asset through
 * FileAssetProvider. That provider's stream, type and OpenableColumns row are checked against the
 * asset bytes, and a missing asset must fail with the app's own message. The viewer's share option
 * instead copies the photo into the files directory under a timestamp name. It shares that copy
 * through the package's .provider authority with a read grant.
 */
package com.mivorio.dev736739.app822608;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
  /**
   * Each call consumes the next started activity. That activity must be a chooser titled with
   * share_using, and its EXTRA_INTENT must be the ACTION_SEND intent that is returned.
   */
  private static Intent sharedIntent(Activity screen) {
    Intent chooser = shadowOf(screen).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    assertEquals(screen.getString(R.string.share_using), chooser.getStringExtra(Intent.EXTRA_TITLE));
    Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, send.getAction());
    return send;
  }

  @Test
  public void indexSharesTheAssetThroughFileAssetProvider() throws Exception {
    Activity index = AppRunner.launch().get();
    // Cell 2 is expected to hold gallery_0/blue.jpg, as the stream URI below shows.
    AppRunner.longPressAndChoose(AppRunner.cell(index, 2), R.string.photo_context_menu_share);

    Intent send = sharedIntent(index);
    assertEquals("image/jpeg", send.getType());
    Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
    assertEquals("content://com.mivorio.dev736739.app822608.provider.FileAssetProvider/Gallery158471/gallery_0/blue.jpg", stream.toString());

    ContentResolver resolver = index.getContentResolver();
    byte[] asset = AppRunner.asset("Gallery158471/gallery_0/blue.jpg");
    assertArrayEquals(asset, AppRunner.read(resolver.openInputStream(stream)));
    assertEquals("image/jpeg", resolver.getType(stream));
    // The query must give a row whose display name is the last path segment and whose size equals
    // the asset's byte count.
    try (Cursor cursor = resolver.query(stream, null, null, null, null)) {
      assertTrue(cursor.moveToFirst());
      assertEquals("blue.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
      assertEquals(asset.length, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
    }
  }

  @Test
  public void fileAssetProviderFailsForAMissingAsset() throws Exception {
    Activity index = AppRunner.launch().get();
    Uri missing = Uri.parse("content://com.mivorio.dev736739.app822608.provider.FileAssetProvider/Gallery158471/none.jpg");
    try {
      index.getContentResolver().openInputStream(missing);
      fail("opened a missing asset");
    } catch (FileNotFoundException e) {
      // The message is the unable_to_open_file string formatted with the URI itself.
      assertEquals(index.getString(R.string.unable_to_open_file, missing), e.getMessage());
    }
  }

  @Test
  public void viewerSharesACopyThroughFileProviderWrapper() throws Exception {
    Activity index = AppRunner.launch().get();
    Gallery158471_Content viewer = AppRunner.openViewer(index, 3).get();
    // Taken before the option is chosen, so the copy's timestamp name can be compared with it.
    long before = System.currentTimeMillis();
    AppRunner.chooseOption(viewer, R.id.share);

    Intent send = sharedIntent(viewer);
    assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
    assertEquals(viewer.getPackageName() + ".provider", stream.getAuthority());

    // Exactly one file must be in the files directory, so the share made a single copy there.
    File[] copies = viewer.getFilesDir().listFiles();
    assertEquals(1, copies.length);
    String name = copies[0].getName();
    assertTrue(name.endsWith(".jpg"));
    // Dropping the four characters of ".jpg" must leave a number not earlier than before; for
    // example, 123456.jpg gives 123456.
    assertTrue(Long.parseLong(name.substring(0, name.length() - 4)) >= before);
    byte[] asset = AppRunner.asset("Gallery158471/gallery_0/orange.jpg");
    assertArrayEquals(asset, AppRunner.read(new FileInputStream(copies[0])));
    // The bytes are checked both on disk and through the provider URI, so the URI must resolve to
    // this copy of orange.jpg.
    assertArrayEquals(asset, AppRunner.read(viewer.getContentResolver().openInputStream(stream)));
  }
}
