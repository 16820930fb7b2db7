/*
 * Tests the launcher grid: its title, column count and cell size, and that each thumbnail shows
 * its own asset. It also checks that a recycled cell keeps only its latest photo, that a tap
 * starts the viewer at that position, and that a detached recycler lets go of its adapter. Pixel
 * checks compare the centre pixel of each decoded asset with the shown bitmap.
 */
package com.mivorio.dev736739.app822608;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoIndexTest {
  /**
   * An asset path is this folder followed by a name from the photo_index_files array.
   */
  private static final String FOLDER = "Gallery158471/gallery_0/";

  @Test
  public void launcherShowsEveryThumbnailWithItsOwnPhoto() throws Exception {
    Activity index = AppRunner.launch().get();
    assertEquals(index.getString(R.string.Gallery158471_activity_title), AppRunner.toolbar(index).getTitle());

    String[] files = index.getResources().getStringArray(R.array.Gallery158471_photo_index_files);
    RecyclerView recycler = AppRunner.recycler(index);
    assertEquals(files.length, recycler.getAdapter().getItemCount());
    // The 320 x 470 px screen: a third of the width is 106 px, 320 / 106 rounds up to 4 columns
    // of 80 px.
    assertEquals(4, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());

    Set<Integer> colours = new HashSet<Integer>();
    for (int i = 0; i < files.length; i++) {
      ImageView thumbnail = (ImageView) AppRunner.cell(index, i).findViewById(R.id.thumbnail);
      // 80 px is the column width worked out above, so every cell is square.
      assertEquals(80, thumbnail.getLayoutParams().width);
      assertEquals(80, thumbnail.getLayoutParams().height);
      Bitmap shown = ((BitmapDrawable) thumbnail.getDrawable()).getBitmap();
      // GlideConfiguration asks for ARGB_8888; Glide's own default decodes JPEGs as RGB_565.
      assertEquals(Bitmap.Config.ARGB_8888, shown.getConfig());
      Bitmap asset = BitmapFactory.decodeStream(index.getAssets().open(FOLDER + files[i]));
      int colour = asset.getPixel(asset.getWidth() / 2, asset.getHeight() / 2);
      assertEquals(colour, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
      colours.add(colour);
    }
    // Every centre colour must differ, so a thumbnail showing another cell's photo, or the same
    // photo twice, fails.
    assertEquals(files.length, colours.size());
  }

  @Test
  public void recycledCellShowsOnlyThePhotoItNowStandsFor() throws Exception {
    // Created but not yet laid out: no cell is bound and nothing is loaded.
    Gallery158471 index = Robolectric.buildActivity(Gallery158471.class).create().get();
    RecyclerView recycler = AppRunner.recycler(index);
    RecyclerView.Adapter adapter = recycler.getAdapter();
    // The shared loader. The assertSame below shows the cell drew its drawable from this loader's
    // cache.
    ImageLoader loader = ImageLoader.getInstance(index);

    RecyclerView.ViewHolder green = adapter.onCreateViewHolder(recycler, 0);
    // Position 1 is green. Binding it and waiting puts green in the cache, so the rebind later is
    // served synchronously.
    adapter.onBindViewHolder(green, 1);
    AppRunner.idleUntil(() -> ((ImageView) green.itemView.findViewById(R.id.thumbnail)).getDrawable() != null);

    // The cell asks for red, then is recycled for green before red arrives.
    RecyclerView.ViewHolder cell = adapter.onCreateViewHolder(recycler, 0);
    ImageView thumbnail = (ImageView) cell.itemView.findViewById(R.id.thumbnail);
    // Position 0 is red. Its load has started, but nothing is delivered until the main looper
    // runs, so the cell is still empty.
    adapter.onBindViewHolder(cell, 0);
    assertNull(thumbnail.getDrawable());
    adapter.onBindViewHolder(cell, 1);
    // Green was loaded already, so it came at once.
    BitmapDrawable greenPhoto = loader.loadDrawable(FOLDER + "green.jpg", null);
    assertSame(greenPhoto, thumbnail.getDrawable());
    assertNull(thumbnail.getTag());

    // Once red is cached its callback has run. Because the tag had changed, the callback left
    // green in place.
    AppRunner.idleUntil(() -> loader.loadDrawable(FOLDER + "red.jpg", null) != null);
    assertSame(greenPhoto, thumbnail.getDrawable());
  }

  @Test
  public void tapOpensTheViewerAtThatPhoto() throws Exception {
    Activity index = AppRunner.launch().get();
    AppRunner.cell(index, 2).performClick();

    Intent started = shadowOf(index).getNextStartedActivity();
    // One tap must record exactly one start.
    assertNull(shadowOf(index).getNextStartedActivity());
    assertEquals(Gallery158471_Content.class.getName(), started.getComponent().getClassName());
    // The tapped position travels as the index_position extra. The default of -1 would show that
    // the extra is missing.
    assertEquals(2, started.getIntExtra("index_position", -1));
    // If a viewer is already in the task, CLEAR_TOP drops the screens above it instead of stacking
    // another one.
    assertNotEquals(0, started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);

    Gallery158471_Content viewer = Robolectric.buildActivity(Gallery158471_Content.class, started).setup().get();
    // The viewer turns its pager to the page named by the extra.
    assertEquals(2, viewer.pager.getCurrentItem());
  }

  @Test
  public void recyclerDropsItsAdapterWhenItLeavesTheWindow() throws Exception {
    Activity index = AppRunner.launch().get();
    RecyclerView recycler = AppRunner.recycler(index);
    ((ViewGroup) recycler.getParent()).removeView(recycler);
    assertNull(recycler.getAdapter());
  }
}
