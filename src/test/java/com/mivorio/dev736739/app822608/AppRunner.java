package com.mivorio.dev736739.app822608;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

// Starts the app as the launcher does and waits for its work on the main looper
final class AppRunner {
  private AppRunner() {
  }

  static ActivityController<? extends Activity> launch() throws Exception {
    Context app = RuntimeEnvironment.getApplication();
    Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
    ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, intent).setup();
    RecyclerView recycler = (RecyclerView) controller.get().findViewById(R.id.recycler);
    idleUntil(() -> loadedThumbnails(recycler) == recycler.getAdapter().getItemCount());
    return controller;
  }

  // Starts the screen that an activity asked for, as the system would
  static <T extends Activity> ActivityController<T> follow(Intent intent, Class<T> screen) {
    return Robolectric.buildActivity(screen, intent).setup();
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

  static void idleUntil(Callable<Boolean> done) throws Exception {
    long end = System.currentTimeMillis() + 20000;
    while (true) {
      shadowOf(Looper.getMainLooper()).idle();
      if (done.call())
        return;
      if (System.currentTimeMillis() > end)
        fail("timed out waiting on the main looper");
      Thread.sleep(10);
    }
  }
}
