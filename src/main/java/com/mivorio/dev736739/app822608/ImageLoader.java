/*
 * A per-application singleton that decodes asset images through Glide and keeps each resulting
 * drawable in a map keyed by asset path. A caller gets the cached drawable at once, or null. In
 * the null case the drawable reaches its ThumbnailCallback later, from Glide's onResourceReady.
 * The map is a plain HashMap and nothing here removes its entries.
 */
package com.mivorio.dev736739.app822608;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.util.HashMap;
import java.util.Map;

// Loads asset images through Glide and keeps each one once it is loaded
public class ImageLoader {
  private static ImageLoader instance;

  private final Context context;
  private final Map<String, BitmapDrawable> drawables = new HashMap<String, BitmapDrawable>();

  private ImageLoader(Context context) {
    this.context = context;
  }

  public static synchronized ImageLoader getInstance(Context context) {
    Context appContext = context.getApplicationContext();
    // A different application context replaces the loader and drops its whole cache. Keeping the
    // application context, not the caller's, keeps an activity from being held by the singleton.
    if (instance == null || instance.context != appContext)
      instance = new ImageLoader(appContext);
    return instance;
  }

  // Returns the drawable at once when it is loaded already; otherwise returns null and hands it to
  // the callback when Glide has loaded it.
  public BitmapDrawable loadDrawable(final String assetPath, final ThumbnailCallback callback) {
    BitmapDrawable drawable = drawables.get(assetPath);
    if (drawable != null)
      return drawable;
    // This loader keeps what it loaded, so Glide's own memory cache is left out.
    Glide.with(context).load(Uri.parse("file:///android_asset/" + assetPath)).asBitmap().skipMemoryCache(true).into(new SimpleTarget<Bitmap>() {
      @Override
      public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
        BitmapDrawable loaded = new BitmapDrawable(context.getResources(), bitmap);
        drawables.put(assetPath, loaded);
        if (callback != null)
          callback.onDrawableLoaded(loaded);
      }
    });
    // Nothing records a load in flight. A second call for the same path before the first finishes
    // starts another Glide load, and the later result overwrites the map entry.
    return null;
  }
}
