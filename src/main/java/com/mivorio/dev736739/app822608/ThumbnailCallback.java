/*
 * Sets a loaded drawable on the image view only if the view's tag still names the same path, then
 * clears the tag to mark the view filled.
 */
package com.mivorio.dev736739.app822608;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

public class ThumbnailCallback {
  private final ImageView view;
  private final String path;

  public ThumbnailCallback(ImageView view, String path) {
    this.view = view;
    this.path = path;
  }

  // A recycled view may wait for another photo by now; its tag tells which one.
  public void onDrawableLoaded(BitmapDrawable drawable) {
    if (path.equals(view.getTag())) {
      view.setImageDrawable(drawable);
      view.setTag(null);
    }
  }
}
