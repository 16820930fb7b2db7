/*
 * Robolectric helpers that start the app from its launch intent and act on its screens as a user
 * would. launch waits until every thumbnail shows, and the other helpers act on the activity it
 * returns. idleUntil is the shared wait: Glide decodes off the main thread and posts its results
 * back, so the helper drains the main looper and polls until a condition holds.
 */
package com.mivorio.dev736739.app822608;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

// Drives the app as a user does: from the launcher screen, by taps, long presses and menus
final class AppRunner {
  private AppRunner() {
  }

  static ActivityController<? extends Activity> launch() throws Exception {
    Context app = RuntimeEnvironment.getApplication();
    Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    // The class comes from the manifest's launcher entry, so the tests follow whichever screen is
    // declared there.
    Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
    // setup runs create, start, resume and visible, so the views are laid out when this returns.
    ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, intent).setup();
    RecyclerView recycler = recycler(controller.get());
    // Returns only when the count of attached cells showing a drawable equals the adapter's item
    // count, which requires every item to have a laid-out cell.
    idleUntil(() -> loadedThumbnails(recycler) == recycler.getAdapter().getItemCount());
    return controller;
  }

  static RecyclerView recycler(Activity index) {
    return (RecyclerView) index.findViewById(R.id.recycler);
  }

  static View cell(Activity index, int position) {
    // findViewHolderForAdapterPosition returns null for a position with no laid-out cell, so this
    // throws NullPointerException there.
    return recycler(index).findViewHolderForAdapterPosition(position).itemView;
  }

  // Taps thumbnail N on the index and opens the screen that the tap started
  static ActivityController<Gallery158471_Content> openViewer(Activity index, int position) {
    cell(index, position).performClick();
    // The shadow records the start without launching anything, so the viewer is built by hand from
    // that intent.
    Intent started = shadowOf(index).getNextStartedActivity();
    assertEquals(Gallery158471_Content.class.getName(), started.getComponent().getClassName());
    return Robolectric.buildActivity(Gallery158471_Content.class, started).setup();
  }

  static int loadedThumbnails(RecyclerView recycler) {
    int loaded = 0;
    for (int i = 0; i < recycler.getChildCount(); i++) {
      ImageView thumbnail = (ImageView) recycler.getChildAt(i).findViewById(R.id.thumbnail);
      if (thumbnail.getDrawable() != null)
        loaded++;
    }
    return loaded;
  }

  // Long-presses the view and picks the context menu entry with that title
  static void longPressAndChoose(View view, int titleResId) {
    String title = view.getContext().getString(titleResId);
    view.performLongClick();
    // The context menu is read as the latest dialog, an AlertDialog whose list holds the entries
    // as titles.
    AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
    ListView items = menu.getListView();
    for (int i = 0; i < items.getAdapter().getCount(); i++) {
      if (title.equals(items.getAdapter().getItem(i).toString())) {
        shadowOf(menu).clickOnItem(i);
        // Runs what the selection posted before the caller checks its effect.
        shadowOf(Looper.getMainLooper()).idle();
        return;
      }
    }
    fail("no context menu entry " + title);
  }

  static Toolbar toolbar(Activity screen) {
    return (Toolbar) screen.findViewById(R.id.toolbar);
  }

  // Picks an entry of the screen's options menu, as a tap on it in the toolbar does
  static void chooseOption(Activity screen, int itemId) {
    // performIdentifierAction reaches the activity's item handling as a real tap would, and does
    // nothing for an id absent from the toolbar's menu.
    toolbar(screen).getMenu().performIdentifierAction(itemId, 0);
  }

  static void tapUp(Activity screen) {
    Toolbar toolbar = toolbar(screen);
    // Clicks every ImageButton child of the toolbar, and the navigation (Up) button is one of
    // them.
    for (int i = 0; i < toolbar.getChildCount(); i++) {
      if (toolbar.getChildAt(i) instanceof ImageButton)
        toolbar.getChildAt(i).performClick();
    }
  }

  static byte[] read(InputStream in) throws Exception {
    // The given stream is closed when reading ends, even if a read throws.
    try (InputStream stream = in) {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      byte[] buffer = new byte[4096];
      // Copies in 4096-byte chunks until read returns -1 at end of stream.
      for (int n; (n = stream.read(buffer)) != -1; )
        out.write(buffer, 0, n);
      return out.toByteArray();
    }
  }

  static byte[] asset(String path) throws Exception {
    return read(RuntimeEnvironment.getApplication().getAssets().open(path));
  }

  static void idleUntil(Callable<Boolean> done) throws Exception {
    // A 20-second wall-clock limit. fail throws, which ends the loop.
    long end = System.currentTimeMillis() + 20000;
    while (true) {
      // Delivers results already posted to the main thread before each check.
      shadowOf(Looper.getMainLooper()).idle();
      if (done.call())
        return;
      if (System.currentTimeMillis() > end)
        fail("timed out waiting on the main looper");
      // Lets background decoding progress between checks.
      Thread.sleep(10);
    }
  }
}
