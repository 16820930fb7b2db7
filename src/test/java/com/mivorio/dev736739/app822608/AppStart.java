/*
 * Goes through AppRunner.launch, which waits until every thumbnail has loaded, so the printed
 * count and the screenshot show the finished grid. Native graphics mode makes drawing on the
 * Canvas produce real pixels.
 */
package com.mivorio.dev736739.app822608;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app under Robolectric: `mvn -B test -Dtest=AppStart`. It opens the launcher screen,
 * prints its title and thumbnail count, and saves a screenshot to target/launcher-screen.png.
 * Its name keeps it out of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
  @Test
  public void start() throws Exception {
    Activity screen = AppRunner.launch().get();
    RecyclerView recycler = (RecyclerView) screen.findViewById(R.id.recycler);
    System.out.println("Screen title: " + screen.getTitle());
    System.out.println("Thumbnails shown: " + AppRunner.loadedThumbnails(recycler));

    View decor = screen.getWindow().getDecorView();
    // The bitmap matches the laid-out decor view. A width or height of 0 would make createBitmap
    // throw.
    Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
    decor.draw(new Canvas(bitmap));
    // The path is relative to the working directory, so FileOutputStream throws if target/ does
    // not exist.
    File file = new File("target/launcher-screen.png");
    try (FileOutputStream out = new FileOutputStream(file)) {
      // PNG is lossless, so the quality value of 100 is ignored.
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("Screenshot: " + file.getAbsolutePath());
  }
}
