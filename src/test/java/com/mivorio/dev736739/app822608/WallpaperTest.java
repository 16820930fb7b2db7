/*
 * Robolectric tests of the set-as-wallpaper action from the index long-press menu and the viewer's
 * options menu. With write permission, the photo is copied into a folder under the public Pictures
 * directory and a media row is found or inserted for it. A chooser wrapping ACTION_ATTACH_DATA
 * with read and write grants is then started for the media URI, which checkSetAsChooser verifies.
 * checkPermissionBranches walks the denied, rationale-cancelled and rationale-accepted paths of
 * request code 2. Other tests cover the direct WallpaperManager fallback with its one-time toast,
 * and hiding the action where wallpapers are unsupported.
 */
package com.mivorio.dev736739.app822608;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;

import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
  private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

  private static Application app() {
    return RuntimeEnvironment.getApplication();
  }

  private static File wallpaperFolder() {
    // The folder the tests expect copies in: a fixed-name subfolder of the public Pictures
    // directory.
    return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Wallpaper Gambar 3D");
  }

  private static View photo(Gallery158471_Content viewer) {
    // Reaches the photo view of the fragment on the pager's current page, dereferencing that
    // page's entry in the adapter's fragments list.
    return viewer.pagerAdapter.fragments.get(viewer.pager.getCurrentItem()).get().getView().findViewById(R.id.photo);
  }

  // Checks the "Set as" chooser that the screen started for the copied file, and returns its URI
  private static Uri checkSetAsChooser(Activity screen, Uri expectedUri) {
    Intent chooser = shadowOf(screen).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    assertEquals(screen.getString(R.string.set_as_chooser_title), chooser.getStringExtra(Intent.EXTRA_TITLE));
    Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
    assertEquals("image/*", attach.getType());
    // Masking with both flags checks that each grant is set, whatever other flags the intent
    // carries.
    int grants = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
    assertEquals(grants, attach.getFlags() & grants);
    // Null skips the URI check for callers that only inspect the returned URI's authority.
    if (expectedUri != null)
      assertEquals(expectedUri, attach.getData());
    return attach.getData();
  }

  @Test
  public void indexCopiesThePhotoAndOffersSetAs() throws Exception {
    // Granting first skips every permission branch, so the copy happens at once.
    shadowOf(app()).grantPermissions(WRITE);
    Activity index = AppRunner.launch().get();
    byte[] asset = AppRunner.asset("Gallery158471/gallery_0/green.jpg");

    AppRunner.longPressAndChoose(AppRunner.cell(index, 1), R.string.photo_context_menu_wallpaper);
    File copy = new File(wallpaperFolder(), "wallpaper.jpg");
    assertArrayEquals(asset, AppRunner.read(new FileInputStream(copy)));
    // No media row yet: one is inserted for the copy.
    List<ShadowContentResolver.InsertStatement> inserts = shadowOf(index.getContentResolver()).getInsertStatements();
    assertEquals(1, inserts.size());
    // The inserted row targets the images table and points at the copy through its absolute path
    // in _data.
    assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, inserts.get(0).getUri());
    assertEquals(copy.getAbsolutePath(), inserts.get(0).getContentValues().getAsString("_data"));
    // Only the authority is checked, since the inserted row's id comes from the shadow.
    assertEquals(MediaStore.AUTHORITY, checkSetAsChooser(index, null).getAuthority());

    // A second time keeps the first copy and finds the media row that exists.
    RoboCursor row = new RoboCursor();
    row.setColumnNames(Arrays.asList("_id"));
    row.setResults(new Object[][] {{42}});
    // The shadow returns this cursor for queries on the images table, so the lookup finds id 42.
    shadowOf(index.getContentResolver()).setCursor(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
    AppRunner.longPressAndChoose(AppRunner.cell(index, 1), R.string.photo_context_menu_wallpaper);
    // A taken name gets a numeric suffix, so the second copy is wallpaper1.jpg.
    assertArrayEquals(asset, AppRunner.read(new FileInputStream(new File(wallpaperFolder(), "wallpaper1.jpg"))));
    assertArrayEquals(asset, AppRunner.read(new FileInputStream(copy)));
    // The found id 42 is appended to the images URI, giving that URI followed by /42 as the intent
    // data.
    checkSetAsChooser(index, Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "42"));
  }

  @Test
  public void viewerCopiesThePhotoAndOffersSetAs() throws Exception {
    shadowOf(app()).grantPermissions(WRITE);
    Activity index = AppRunner.launch().get();
    // Viewer page 4 is expected to show gallery_0/purple.jpg.
    Gallery158471_Content viewer = AppRunner.openViewer(index, 4).get();

    AppRunner.chooseOption(viewer, R.id.set_as_wallpaper);
    File copy = new File(wallpaperFolder(), "wallpaper.jpg");
    assertArrayEquals(AppRunner.asset("Gallery158471/gallery_0/purple.jpg"), AppRunner.read(new FileInputStream(copy)));
    Uri media = checkSetAsChooser(viewer, null);
    assertEquals(MediaStore.AUTHORITY, media.getAuthority());
  }

  // Without the permission: the rationale when asked for, then the request with code 2
  private static void checkPermissionBranches(Activity screen, Runnable askForWallpaper) {
    ShadowActivity shadow = shadowOf(screen);
    // With the rationale off, asking must go straight to the system request with code 2.
    shadowOf(screen.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, false);
    askForWallpaper.run();
    assertEquals(2, shadow.getLastRequestedPermission().requestCode);
    assertEquals(Arrays.asList(WRITE), Arrays.asList(shadow.getLastRequestedPermission().requestedPermissions));
    // The system's permission screen
    shadow.getNextStartedActivity();
    // A denial (-1) must start nothing further, so no chooser appears.
    screen.onRequestPermissionsResult(2, new String[] {WRITE}, new int[] {-1});
    assertNull(shadow.getNextStartedActivity());

    shadowOf(screen.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
    // Kept to prove that the rationale paths make no new request until the positive button is
    // pressed.
    ShadowActivity.PermissionsRequest first = shadow.getLastRequestedPermission();
    askForWallpaper.run();
    AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
    assertSame(first, shadow.getLastRequestedPermission());
    rationale.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    // Idling runs the work posted by the dialog click before the request is checked.
    shadowOf(Looper.getMainLooper()).idle();
    assertSame(first, shadow.getLastRequestedPermission());
    askForWallpaper.run();
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertNotSame(first, shadow.getLastRequestedPermission());
    assertEquals(2, shadow.getLastRequestedPermission().requestCode);
    // Consumes the permission screen so that the next started activity is the chooser.
    shadow.getNextStartedActivity();

    // A grant (0) for code 2 resumes the pending copy, so the chooser must follow.
    screen.onRequestPermissionsResult(2, new String[] {WRITE}, new int[] {0});
    checkSetAsChooser(screen, null);
  }

  @Test
  public void permissionIsAskedForBeforeTheCopy() throws Exception {
    Activity index = AppRunner.launch().get();
    // The same branches run on the index at cell 0 and on the viewer at page 0, each through its
    // own activity shadow.
    checkPermissionBranches(index, () -> AppRunner.longPressAndChoose(AppRunner.cell(index, 0), R.string.photo_context_menu_wallpaper));
    Gallery158471_Content viewer = AppRunner.openViewer(index, 0).get();
    checkPermissionBranches(viewer, () -> AppRunner.chooseOption(viewer, R.id.set_as_wallpaper));
  }

  @Test
  public void withoutSetAsTheAssetGoesStraightToTheWallpaper() throws Exception {
    shadowOf(app()).grantPermissions(WRITE);
    // No activity takes the "Set as" chooser, nor ACTION_SET_WALLPAPER.
    shadowOf(app()).checkActivities(true);
    Activity index = AppRunner.launch().get();
    AppRunner.longPressAndChoose(AppRunner.cell(index, 2), R.string.photo_context_menu_wallpaper);

    // With nothing to take the chooser, the system wallpaper bitmap must have been set directly.
    assertNotNull(shadowOf(WallpaperManager.getInstance(app())).getBitmap(WallpaperManager.FLAG_SYSTEM));
    // One success toast must follow the first change notice after the app sets the wallpaper.
    app().sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(1, ShadowToast.shownToastCount());
    assertEquals(index.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    // A later change made elsewhere shows nothing.
    app().sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
    shadowOf(Looper.getMainLooper()).idle();
    // The count stays at 1, so the toast is tied only to the change the app made.
    assertEquals(1, ShadowToast.shownToastCount());
  }

  @Test
  public void unsupportedWallpaperIsNotOffered() throws Exception {
    Activity index = AppRunner.launch().get();
    // Set before the viewer opens, so its menu and long-press list are built with wallpaper
    // unsupported.
    shadowOf(WallpaperManager.getInstance(app())).setIsWallpaperSupported(false);
    Gallery158471_Content viewer = AppRunner.openViewer(index, 0).get();

    Menu options = AppRunner.toolbar(viewer).getMenu();
    assertNull(options.findItem(R.id.set_as_wallpaper));
    assertNotNull(options.findItem(R.id.share));
    photo(viewer).performLongClick();
    ListView entries = ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
    // The long-press list keeps only the share entry.
    assertEquals(1, entries.getAdapter().getCount());
    assertEquals(viewer.getString(R.string.photo_context_menu_share), entries.getAdapter().getItem(0).toString());
  }
}
