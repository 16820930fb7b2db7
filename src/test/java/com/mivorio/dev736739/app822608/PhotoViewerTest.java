/*
 * Tests the photo viewer opened from the index. It covers page contents, caption toggling across
 * pages and after recreation, Up navigation back to the index, and the entries of the options and
 * long-press menus. page looks up the fragment behind a position in the pager adapter's fragments
 * list and returns its view. Only pages the pager has built have a view.
 */
package com.mivorio.dev736739.app822608;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest {
  private static View page(Gallery158471_Content viewer, int position) {
    Fragment fragment = viewer.pagerAdapter.fragments.get(position).get();
    return fragment.getView();
  }

  private static String text(View page, int id) {
    return ((TextView) page.findViewById(id)).getText().toString();
  }

  private static View captionPanel(Gallery158471_Content viewer, int position) {
    return page(viewer, position).findViewById(R.id.caption_panel);
  }

  @Test
  public void pagesShowPhotoTitleAndCaption() throws Exception {
    Activity index = AppRunner.launch().get();
    Gallery158471_Content viewer = AppRunner.openViewer(index, 1).get();
    String[] titles = viewer.getResources().getStringArray(R.array.Gallery158471_photo_titles);
    String[] captions = viewer.getResources().getStringArray(R.array.Gallery158471_photo_captions);
    ImageLoader loader = ImageLoader.getInstance(viewer);

    View page = page(viewer, 1);
    assertEquals(titles[1], text(page, R.id.title));
    assertEquals(captions[1], text(page, R.id.caption));
    // Getting the same drawable instance shows the page reused the shared loader's cache and did
    // not decode again.
    assertSame(loader.loadDrawable("Gallery158471/gallery_0/green.jpg", null), ((ImageView) page.findViewById(R.id.photo)).getDrawable());

    // Page 4 is not among the pages built around page 1, so the test waits first for its view,
    // then for its asynchronously loaded photo.
    viewer.pager.setCurrentItem(4);
    AppRunner.idleUntil(() -> page(viewer, 4) != null);
    page = page(viewer, 4);
    assertEquals(titles[4], text(page, R.id.title));
    assertEquals(captions[4], text(page, R.id.caption));
    ImageView photo = (ImageView) page.findViewById(R.id.photo);
    AppRunner.idleUntil(() -> photo.getDrawable() != null);
    assertSame(loader.loadDrawable("Gallery158471/gallery_0/purple.jpg", null), photo.getDrawable());
  }

  @Test
  public void captionsToggleOnEveryPageAndSurviveRecreation() throws Exception {
    Activity index = AppRunner.launch().get();
    ActivityController<Gallery158471_Content> controller = AppRunner.openViewer(index, 2);
    Gallery158471_Content viewer = controller.get();

    // Captions start visible, so this first toggle hides them.
    AppRunner.chooseOption(viewer, R.id.captions);
    // The current page fades out; its live neighbours switch at once.
    assertEquals(View.GONE, captionPanel(viewer, 2).getVisibility());
    assertNotNull(captionPanel(viewer, 2).getAnimation());
    assertEquals(View.GONE, captionPanel(viewer, 1).getVisibility());
    assertNull(captionPanel(viewer, 1).getAnimation());
    assertEquals(View.GONE, captionPanel(viewer, 3).getVisibility());

    // After recreation the panel stays hidden, rebuilt from the state the fragments saved.
    viewer = controller.recreate().get();
    assertEquals(View.GONE, captionPanel(viewer, 2).getVisibility());
    // A page made later follows the state.
    viewer.pager.setCurrentItem(4);
    // The lambda cannot capture viewer, which is reassigned, so it captures this effectively final
    // copy instead.
    Gallery158471_Content recreated = viewer;
    // Page 5 is first built when the pager moves to 4, after the toggle, so it must take the
    // hidden state from the saved arguments.
    AppRunner.idleUntil(() -> page(recreated, 5) != null);
    assertEquals(View.GONE, captionPanel(viewer, 5).getVisibility());

    // Toggling again shows captions on both live pages, the current one and its new neighbour.
    AppRunner.chooseOption(viewer, R.id.captions);
    assertEquals(View.VISIBLE, captionPanel(viewer, 4).getVisibility());
    assertEquals(View.VISIBLE, captionPanel(viewer, 5).getVisibility());
  }

  @Test
  public void upGoesFromTheViewerBackToTheIndex() throws Exception {
    Activity index = AppRunner.launch().get();
    ActionBar indexBar = ((Gallery158471) index).getSupportActionBar();
    assertEquals(0, indexBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);

    Gallery158471_Content viewer = AppRunner.openViewer(index, 0).get();
    assertTrue((viewer.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
    // The navigation button's click reaches onOptionsItemSelected as android.R.id.home.
    AppRunner.tapUp(viewer);

    Intent started = shadowOf(viewer).getNextStartedActivity();
    // MivorioActivity's Up handling starts the previous class in the viewer's array with
    // CLEAR_TOP, then finishes the viewer.
    assertEquals(index.getClass().getName(), started.getComponent().getClassName());
    assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    assertTrue(viewer.isFinishing());
  }

  @Test
  public void optionsMenuAndLongPressMenuOfferTheActions() throws Exception {
    Activity index = AppRunner.launch().get();
    Gallery158471_Content viewer = AppRunner.openViewer(index, 0).get();

    Menu options = AppRunner.toolbar(viewer).getMenu();
    assertNotNull(options.findItem(R.id.captions));
    assertNotNull(options.findItem(R.id.set_as_wallpaper));
    MenuItem share = options.findItem(R.id.share);
    assertEquals(viewer.getString(R.string.options_menu_share), share.getTitle().toString());
    assertNotNull(share.getIcon());

    // A long press on the photo opens the context menu registered for it in onCreateView.
    page(viewer, 0).findViewById(R.id.photo).performLongClick();
    ListView entries = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
    // There must be exactly two entries, with wallpaper first and share second.
    assertEquals(2, entries.getAdapter().getCount());
    assertEquals(viewer.getString(R.string.photo_context_menu_wallpaper), entries.getAdapter().getItem(0).toString());
    assertEquals(viewer.getString(R.string.photo_context_menu_share), entries.getAdapter().getItem(1).toString());
  }
}
