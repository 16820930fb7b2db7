/*
 * Builds one viewer page from its argument Bundle, so the URL, title, caption and caption
 * visibility survive the fragment being recreated. The loader handed to newInstance is a plain
 * field and is lost on recreation. The photo view's tag holds the URL while the image is pending
 * and is cleared once it is shown, which lets ThumbnailCallback ignore a result for a view that
 * has moved on. setCaptionsVisible saves the new state into the arguments before anything else, so
 * a page without a view yet picks it up in onCreateView.
 */
package com.mivorio.dev736739.app822608;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

// One page of the photo viewer: the photo with its title and caption
public class PhotoViewerFragment extends Fragment {
  private static final String ARG_URL = "url";
  private static final String ARG_TITLE = "title";
  private static final String ARG_CAPTION = "caption";
  private static final String ARG_CAPTIONS_VISIBLE = "captionsVisible";

  private ImageLoader imageLoader;
  private View captionPanel;

  public static PhotoViewerFragment newInstance(String url, String title, String caption, boolean captionsVisible, ImageLoader imageLoader) {
    PhotoViewerFragment fragment = new PhotoViewerFragment();
    Bundle args = new Bundle();
    args.putString(ARG_URL, url);
    args.putString(ARG_TITLE, title);
    args.putString(ARG_CAPTION, caption);
    args.putBoolean(ARG_CAPTIONS_VISIBLE, captionsVisible);
    fragment.setArguments(args);
    // Not stored in the arguments, so it is null in a fragment the framework recreates.
    fragment.imageLoader = imageLoader;
    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    Bundle args = getArguments();
    View view = inflater.inflate(R.layout.photo_viewer, container, false);
    ((TextView) view.findViewById(R.id.title)).setText(args.getString(ARG_TITLE));
    ((TextView) view.findViewById(R.id.caption)).setText(args.getString(ARG_CAPTION));
    captionPanel = view.findViewById(R.id.caption_panel);
    captionPanel.setVisibility(args.getBoolean(ARG_CAPTIONS_VISIBLE) ? View.VISIBLE : View.GONE);

    ImageView photo = view.findViewById(R.id.photo);
    String url = args.getString(ARG_URL);
    // The tag must be set before loading. A cache hit clears it just below, and a later delivery
    // checks it against this URL.
    photo.setTag(url);
    // A page that the pager recreated has no loader handed in.
    if (imageLoader == null)
      imageLoader = ImageLoader.getInstance(inflater.getContext());
    BitmapDrawable drawable = imageLoader.loadDrawable(url, new ThumbnailCallback(photo, url));
    if (drawable != null) {
      photo.setImageDrawable(drawable);
      photo.setTag(null);
    }
    // A long press opens the activity's context menu.
    registerForContextMenu(photo);
    return view;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Dropped with the view so setCaptionsVisible does not change a panel that no longer belongs
    // to a live page.
    captionPanel = null;
  }

  public void setCaptionsVisible(boolean visible, boolean fade) {
    getArguments().putBoolean(ARG_CAPTIONS_VISIBLE, visible);
    // The saved argument already holds the state, so returning here without a view still leaves
    // the next onCreateView to show it correctly.
    if (captionPanel == null || (captionPanel.getVisibility() == View.VISIBLE) == visible)
      return;
    if (fade) {
      // A 300 ms fade. The visibility set below takes effect at once, and the animation only draws
      // the transition.
      AlphaAnimation animation = visible ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
      animation.setDuration(300);
      captionPanel.startAnimation(animation);
    }
    captionPanel.setVisibility(visible ? View.VISIBLE : View.GONE);
  }
}
