/*
 * Base screen whose subclasses supply the layout, the toolbar choice and an ordered array of
 * activity class names. The base uses these to theme the screen, set up the action bar and handle
 * Up. In onCreate a detail screen's style goes on first, then the layout, then the toolbar as
 * action bar, then the Up arrow if isParentReachable allows it. Pressing Up starts the class
 * before this one in the array and finishes this screen.
 */
package com.mivorio.dev736739.app822608;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import java.util.Arrays;

public abstract class MivorioActivity extends AppCompatActivity {

  // Finds a screen's place in its getParentClassNamesArray(): the entry before it is its parent.
  public static class NavigationHelper {
    /**
     * The style argument is ignored. The result depends only on whether the activity has an entry
     * before its own in the array.
     */
    public boolean isParentReachable(Activity activity, String style) {
      return getParentClassName(activity) != null;
    }

    static String getParentClassName(Activity activity) {
      // Throws ClassCastException for an activity that does not extend MivorioActivity.
      String[] classNames = ((MivorioActivity) activity).getParentClassNamesArray();
      int index = Arrays.asList(classNames).indexOf(activity.getClass().getName());
      // Index -1 (not listed) or 0 (first) gives no parent. For example, in the array [Index,
      // Viewer], the viewer at index 1 gets Index.
      return index > 0 ? classNames[index - 1] : null;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // The style must be applied before super.onCreate and setContentView inflate views, or they
    // would be built without the overrides.
    if (isDetailActivity())
      getTheme().applyStyle(getDetailOverridesResId(), true);
    super.onCreate(savedInstanceState);
    setContentView();
    if (isToolbarEnabled()) {
      Toolbar toolbar = findViewById(R.id.toolbar);
      if (toolbar != null)
        setSupportActionBar(toolbar);
    }
    ActionBar actionBar = getSupportActionBar();
    // Without an action bar, for instance when the toolbar is disabled or absent from the layout,
    // no Up arrow is shown.
    if (actionBar != null && isParentReachable())
      actionBar.setDisplayHomeAsUpEnabled(true);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      String parent = NavigationHelper.getParentClassName(this);
      if (parent != null) {
        // The parent is named by class string, so it must be an activity of this package.
        // CLEAR_TOP brings back an existing instance of it in the task instead of stacking a new
        // one.
        Intent intent = new Intent().setClassName(this, parent);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
        return true;
      }
    }
    return super.onOptionsItemSelected(item);
  }

  protected void setToolbarTitle(int resId) {
    setTitle(resId);
  }

  public void onDelayedAdLoad() {
  }

  protected int getDetailOverridesResId() {
    return R.style.DetailOverrides_UnpinnedNoImage;
  }

  protected abstract void setContentView();

  protected abstract String getActivityTitleForAnalytics();

  protected abstract String getActivityTypeForAnalytics();

  protected abstract boolean getHandleCustomWindowColor();

  protected abstract boolean isDetailActivity();

  public abstract String[] getParentClassNamesArray();

  protected abstract boolean isParentReachable();

  protected abstract boolean isToolbarEnabled();
}
