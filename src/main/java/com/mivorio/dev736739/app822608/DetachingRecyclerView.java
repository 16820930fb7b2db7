/*
 * RecyclerView that releases its adapter when it leaves the window, so the adapter and its views
 * are not kept while detached.
 */
package com.mivorio.dev736739.app822608;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

// Get rid of the adapter on detach
public class DetachingRecyclerView extends RecyclerView {
  public DetachingRecyclerView(Context context) {
    super(context);
  }

  public DetachingRecyclerView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public DetachingRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // Runs after the superclass detach; true asks RecyclerView to remove and recycle the existing
    // item views as the null adapter goes in.
    swapAdapter(null, true);
  }
}
