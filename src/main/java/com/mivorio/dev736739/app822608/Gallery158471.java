/*
 * Shows a grid of photo thumbnails read from the app's assets and lets the user open a photo, set
 * it as wallpaper or share it. onCreate sizes square cells from the display and builds a
 * GalleryAdapter. Its ThumbnailHolder views report taps back through onIndex, which starts the
 * content screen, and they build a context menu whose item ids are adapter positions.
 * onContextItemSelected sends group 1 to the wallpaper path and group 3 to a share chooser. The
 * wallpaper path checks the storage-write permission first and resumes in
 * onRequestPermissionsResult with the saved selectedPosition. Wallpapers are either streamed from
 * the asset straight into WallpaperManager or copied to the pictures folder, registered in the
 * media store and offered through an attach-data chooser, while wallpaperPending ties those paths
 * to the receiver that shows the success toast.
 */
package com.mivorio.dev736739.app822608;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery158471 extends MivorioActivity implements IndexCallback {
  /**
   * Read once when the class loads. Together with shareSupported it decides whether holders attach
   * a context menu at all and which items that menu offers.
   */
  private static boolean wallpaperSupported = !FeatureSupport.isWallpaperUnsupported();
  private static boolean shareSupported = true;
  /**
   * Shared by every instance of this screen and used only by isParentReachable.
   */
  private static MivorioActivity.NavigationHelper navigationHelper = new MivorioActivity.NavigationHelper();
  GalleryAdapter adapter;

  protected RecyclerView.LayoutManager layoutManager;
  protected RecyclerView recyclerView;
  /**
   * Request code read by the rationale dialog's callback. It is set to 2 before a request, which
   * is the only code onRequestPermissionsResult handles itself.
   */
  int permissionRequestCode;
  /**
   * Position picked in the context menu, kept in a field so the wallpaper can still be set after
   * the asynchronous permission result arrives.
   */
  private int selectedPosition;

  /**
   * -1 means not yet resolved. onCreate fills it from ThemeResolver only while it still holds -1.
   */
  int themeColor = -1;
  private int lastKnownPosition = -1;
  /**
   * Set to true just before a wallpaper stream is written, and back to false on failure or when
   * the change broadcast arrives. Because of this the success toast shows only for changes started
   * from this screen.
   */
  private boolean wallpaperPending = false;
  /**
   * Registered in onCreate and unregistered in onDestroy, so the two calls must stay paired.
   */
  private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();

  public static final class GalleryAdapter
    extends RecyclerView.Adapter
  {
    private ImageLoader imageLoader = null;
    private final LayoutInflater inflater;
    private IndexCallback listener;
    /**
     * Names in this array are relative to the gallery_0 asset folder. It is a different array from
     * the one getPhotoAssetPath reads, so an adapter position is used as an index into both.
     */
    int photoFilesResId = R.array.Gallery158471_photo_index_files;
    String[] photoFiles;
    Resources resources;
    private int thumbnailSize;

    public GalleryAdapter(Context context, int thumbnailSize, IndexCallback listener)
    {
      this.inflater = LayoutInflater.from(context);
      this.imageLoader = ImageLoader.getInstance(context);
      this.resources = context.getResources();
      // Read once, so the item count and the position-to-file mapping stay fixed for the adapter's
      // lifetime.
      this.photoFiles = this.resources.getStringArray(this.photoFilesResId);
      this.thumbnailSize = thumbnailSize;
      this.listener = listener;
    }

    @Override
    public final int getItemCount()
    {
      return this.photoFiles.length;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position)
    {
      ThumbnailHolder holder = (ThumbnailHolder)viewHolder;
      if ((holder != null) && (holder.thumbnail != null))
      {
        // Builds the same asset path form that getPhotoAssetPath produces, and stores it as the
        // view's tag so the view records which asset it is waiting for.
        String assetPath = "Gallery158471/gallery_0/" + this.photoFiles[position];
        holder.thumbnail.setTag(assetPath);
        BitmapDrawable drawable = this.imageLoader.loadDrawable(assetPath, new ThumbnailCallback(holder.thumbnail, assetPath));
        // A non-null result means the drawable was available at once. It is shown right away and
        // the tag is cleared, because nothing is pending for this view any more.
        if (drawable != null)
        {
          holder.thumbnail.setImageDrawable(drawable);
          holder.thumbnail.setTag(null);
        }
      }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
      // Every holder gets the square cell size computed in onCreate, and the activity as its tap
      // listener.
      return new ThumbnailHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false), this.thumbnailSize, this.listener);
    }

    public static final class ThumbnailHolder
      extends RecyclerView.ViewHolder
      implements View.OnClickListener, View.OnCreateContextMenuListener
    {
      private IndexCallback clickListener;
      ImageView thumbnail = null;

      public ThumbnailHolder(View view, int size, IndexCallback listener)
      {
        super(view);
        this.clickListener = listener;
        view.setOnClickListener(this);
        // Long-press menus are attached only when at least one of the two actions can be offered.
        if ((Gallery158471.wallpaperSupported) || (Gallery158471.shareSupported))
          view.setOnCreateContextMenuListener(this);
        this.thumbnail = view.findViewById(R.id.thumbnail);
        if (this.thumbnail != null)
          this.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(size, size));
      }

      @Override
      public final void onClick(View view)
      {
        if (this.clickListener != null)
          this.clickListener.onIndex(getAdapterPosition());
      }

      @Override
      public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo)
      {
        // The position becomes each menu item's id. The group id picks the action: 1 means
        // wallpaper and 3 means share, which onContextItemSelected matches.
        int position = getAdapterPosition();
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (Gallery158471.wallpaperSupported)
          menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
        if (Gallery158471.shareSupported)
          menu.add(3, position, 0, R.string.photo_context_menu_share);
      }
    }
  }

  final class WallpaperChangeReceiver extends BroadcastReceiver
  {
    private WallpaperChangeReceiver()
    {
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
      // Wallpaper-change broadcasts from elsewhere are ignored unless this screen started a change
      // and has not yet reported it.
      if (Gallery158471.this.wallpaperPending)
      {
        Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
        Gallery158471.this.wallpaperPending = false;
      }
    }
  }

  private int thumbnailSize = 0;
  private int spanCount = 0;
  private int layoutMode = 1;

  // Copies the photo asset into the public pictures folder and returns its file URI
  private Uri copyAssetToPictures(int position, boolean forWallpaper)
  {
    // An empty path means the array entry for this position is blank, and then null is returned
    // without touching storage.
    String assetPath = getPhotoAssetPath(position);
    File outputFile = null;
    if (assetPath != "")
    {
      Uri assetUri = Uri.parse(assetPath);
      if (assetUri != null)
      {
        String filename = assetUri.getLastPathSegment();
        String extension = filename.substring(filename.lastIndexOf("."));
        // For wallpapers the base name is replaced by "wallpaper" and the original extension is
        // kept. For example, an asset ending in sea.png becomes wallpaper.png, or wallpaper1.png
        // if that name is taken.
        if (forWallpaper)
        {
          if ((filename != null) && (!"".equals(filename)))
          {
            extension = filename.substring(filename.lastIndexOf("."));
            filename = "wallpaper";
          }
          else
          {
            filename = "wallpaper";
            extension = ".jpg";
          }
        }
        else if ((filename == null) || ("".equals(filename)))
        {
          filename = "image";
          extension = ".jpg";
        }
        File directory;
        // On Froyo and later the platform's public Pictures directory is used. Older versions
        // build the same path by hand under external storage.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
          directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Wallpaper Gambar 3D");
        else
          directory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Wallpaper Gambar 3D");
        if (!directory.exists())
          directory.mkdirs();
        String outputUrl = directory.getAbsolutePath();
        if (outputUrl != null)
          outputUrl = Gallery158471.uniqueFileUrl(outputUrl, filename, extension);
        Uri fileUri;
        if (outputUrl != null)
        {
          fileUri = Uri.parse(outputUrl);
          if (fileUri != null)
            outputFile = new File(fileUri.getPath());
        }
        else
        {
          fileUri = null;
        }
        if (outputFile != null)
          try
          {
            // Copies the asset's bytes into the new file, then asks the media scanner to index it
            // so it shows up in gallery apps.
            copyStream(getResources().getAssets().openFd(assetPath), outputFile);
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
          }
          catch (IOException e)
          {
            e.printStackTrace();
          }
        return fileUri;
      }
    }
    return null;
  }

  // Looks the file up in the media store, registering it there if it is missing
  private static Uri findOrInsertMediaUri(Context context, File imageFile)
  {
    String imagePath = imageFile.getAbsolutePath();
    // Queries the images table for a row whose DATA column equals the file's absolute path, asking
    // only for the _ID column.
    Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ", new String[] { imagePath }, null);
    if (cursor != null)
    {
      try
      {
        if (cursor.moveToFirst())
        {
          // The first match's id is appended to the images content URI. For example, id 42 gives
          // the images content URI followed by /42.
          int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
          return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        }
      }
      finally
      {
        cursor.close();
      }
    }
    // Reached when no row matched. A new row holding only the path is inserted, but only if the
    // file exists on disk; otherwise the result is null.
    if (imageFile.exists())
    {
      ContentValues values = new ContentValues();
      values.put(MediaStore.Images.Media.DATA, imagePath);
      return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }
    return null;
  }

  // Builds a file URL in the folder, appending a counter until the name is free
  private static String uniqueFileUrl(String parent, String fileName, String extension)
  {
    // The counter goes between the base name and the extension. If wallpaper.jpg exists the loop
    // tries wallpaper1.jpg, then wallpaper2.jpg, and so on until a name is free.
    String proposedFileName = fileName + extension;
    File proposedFile = new File(parent, proposedFileName);
    int attemptNo = 0;
    while (proposedFile.exists())
    {
      attemptNo++;
      proposedFileName = fileName + attemptNo + extension;
      proposedFile = new File(parent, proposedFileName);
    }
    return "file://" + parent + File.separator + proposedFileName;
  }

  private static void copyStream(AssetFileDescriptor afd, File outputFile)
    throws IOException
  {
    InputStream in = null;
    OutputStream out = null;
    try
    {
      // Copies in 8 KB chunks until read returns -1 at the end of the asset.
      byte[] buffer = new byte[8192];
      in = new BufferedInputStream(afd.createInputStream());
      out = new BufferedOutputStream(new FileOutputStream(outputFile));
      while (true)
      {
        int read = in.read(buffer);
        if (read == -1)
          break;
        out.write(buffer, 0, read);
      }
    }
    catch (Throwable error)
    {
      // On any failure, both streams that were opened are closed before the original error is
      // rethrown. An error while closing is rethrown instead.
      if (error instanceof IOException)
        error.printStackTrace();
      try
      {
        if (in != null)
          in.close();
        if (out != null)
          out.close();
      }
      catch (IOException closeError)
      {
        closeError.printStackTrace();
        throw closeError;
      }
      throw error;
    }
    try
    {
      in.close();
      out.close();
    }
    catch (IOException e)
    {
      e.printStackTrace();
      throw e;
    }
  }

  private String getPhotoAssetPath(int position)
  {
    // Reads the photo_files array, not the index array the adapter uses, and prefixes the same
    // gallery_0 asset folder.
    String[] photoFiles = getResources().getStringArray(R.array.Gallery158471_photo_files);
    // Stays empty when the entry is blank, and every caller treats an empty path as "no photo
    // here".
    String assetPath = "";
    if (photoFiles[position] != "")
      assetPath = "Gallery158471/gallery_0/" + photoFiles[position];
    return assetPath;
  }

  private void setAsWallpaper(int selectedPosition)
  {
    String assetPath;
    // The asset is streamed directly into WallpaperManager only below Gingerbread, and only when
    // WallpaperSupport does not require a set-as intent. Every other case goes through
    // setWallpaperOrChoose.
    if (wallpaperSupported)
      if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && (!WallpaperSupport.isSetAsIntentRequired()))
      {
        assetPath = getPhotoAssetPath(selectedPosition);
        if (assetPath != "")
          try
          {
            // Set before the stream is applied, so the change broadcast can find it set and show
            // the success toast.
            this.wallpaperPending = true;
            InputStream inputStream = getResources().getAssets().open(assetPath);
            WallpaperManager.getInstance(this).setStream(inputStream);
            inputStream.close();
            getActivityTitleForAnalytics();
          }
          catch (IOException e)
          {
            // Cleared on failure so a later unrelated wallpaper change does not produce a success
            // toast.
            this.wallpaperPending = false;
            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
          }
      }
      else
      {
        setWallpaperOrChoose(selectedPosition);
      }
  }

  private void setWallpaperOrChoose(int position)
  {
    if (wallpaperSupported)
    {
      String assetPath = getPhotoAssetPath(position);
      if (assetPath != "")
      {
        // wallpaperSupported is true here, so the copy is saved under the "wallpaper" base name.
        Uri outputUri = copyAssetToPictures(position, wallpaperSupported);
        // The chooser is handed a media store content URI rather than the raw file URI. That URI
        // comes from an existing row for the copy or from a newly inserted one.
        Uri mediaUri = findOrInsertMediaUri(this, new File(outputUri.getPath()));
        if (mediaUri != null)
        {
          Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
          wallpaperIntent.setDataAndType(mediaUri, "image/*");
          wallpaperIntent.putExtra("mimeType", "image/*");
          // Lets the chosen app open the image URI.
          wallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
          Intent chooser = Intent.createChooser(wallpaperIntent, getString(R.string.set_as_chooser_title));
          // NEW_TASK starts the chooser in a task of its own.
          chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          getActivityTitleForAnalytics();
          try
          {
            startActivity(chooser);
          }
          catch (ActivityNotFoundException e)
          {
            // When no activity can handle the chooser, WallpaperSupport's fallback chooser is used
            // if it has one. Otherwise the asset is streamed straight into WallpaperManager, the
            // same way setAsWallpaper does it.
            if (WallpaperSupport.hasFallbackChooser())
            {
              WallpaperSupport.showFallbackChooser(this);
            }
            else
              try
              {
                if (assetPath != "")
                {
                  try
                  {
                    this.wallpaperPending = true;
                    InputStream inputStream = getResources().getAssets().open(assetPath);
                    WallpaperManager.getInstance(this).setStream(inputStream);
                    inputStream.close();
                    getActivityTitleForAnalytics();
                  }
                  catch (IOException e2)
                  {
                    this.wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                  }
                }
              }
              catch (NullPointerException e2)
              {
              }
          }
        }
      }
    }
  }

  @Override
  public final void onIndex(int position)
  {
    try
    {
      // The content screen's class is looked up by name at run time.
      Intent intent = new Intent(this, Class.forName("com.mivorio.dev736739.app822608.Gallery158471_Content"));
      // An existing content screen on the back stack is reused and the screens above it are
      // closed. The tapped item travels in "index_position". If the class is missing, the error is
      // ignored and the tap does nothing.
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      intent.putExtra("index_position", position);
      ActivityLauncher.start(this, intent);
    }
    catch (ClassNotFoundException e)
    {
    }
  }

  @Override
  protected String getActivityTitleForAnalytics()
  {
    return getString(R.string.Gallery158471_activity_title);
  }

  @Override
  protected String getActivityTypeForAnalytics()
  {
    return "Photo Index";
  }

  @Override
  protected boolean getHandleCustomWindowColor()
  {
    return false;
  }

  @Override
  public String[] getParentClassNamesArray()
  {
    return getResources().getStringArray(R.array.activity_000_classes);
  }

  @Override
  protected boolean isDetailActivity()
  {
    return false;
  }

  @Override
  protected boolean isParentReachable()
  {
    return navigationHelper.isParentReachable(this, "material");
  }

  @Override
  protected boolean isToolbarEnabled()
  {
    return true;
  }

  @Override
  public void onBackPressed()
  {
    super.onBackPressed();
  }

  @Override
  public boolean onContextItemSelected(MenuItem item)
  {
    int id = item.getItemId();

    // The item id is the adapter position captured when the menu was built. NO_POSITION means the
    // holder had no position then, so the item is handed to the superclass.
    if (id != RecyclerView.NO_POSITION)
    {
      switch(item.getGroupId()){
        case 1:

          if (wallpaperSupported){
            // Both the field and the direct request below use code 2, so
            // onRequestPermissionsResult recognizes either path.
            this.permissionRequestCode = 2;
            this.selectedPosition = id;
            // Without write permission the wallpaper is not set here. The system either shows the
            // rationale dialog first or requests the permission directly, and
            // onRequestPermissionsResult finishes the job with selectedPosition.
            if(ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
              if(ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)){

                String message = getString(R.string.file_save_permission_request);

                DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener()
                {
                      @Override
                      public final void onClick(DialogInterface dialog, int which){
                        // Only the positive button requests the permission. Any other button
                        // just closes the dialog and leaves the wallpaper unset.
                        if (which == DialogInterface.BUTTON_POSITIVE){
                            ActivityCompat.requestPermissions(Gallery158471.this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, Gallery158471.this.permissionRequestCode);

                        }

                      }
                }
                ;

                new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, clickListener).setNegativeButton(android.R.string.cancel, clickListener).create().show();
                break;

              }
              ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2);
              break;

            }
            // The permission is already held, so the wallpaper is set immediately.
            setAsWallpaper(this.selectedPosition);


          }
          break;
        case 2:
          // Group 2 is never added by the holders; it is consumed with no action.
          break;
        case 3:
          if (shareSupported)
          {
            Intent chooser;

            if (shareSupported)
            {
              Intent sendIntent = new Intent(Intent.ACTION_SEND);
              // The photo is shared as image/jpeg. EXTRA_STREAM points at the app's asset provider
              // authority with the asset path appended, so receiving apps read the asset through
              // that provider.
              sendIntent.setType("image/jpeg");
              String assetPath = getPhotoAssetPath(id);

              if (assetPath != "")
              {
                sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev736739.app822608.provider.FileAssetProvider/".concat(String.valueOf(assetPath))));
                chooser = Intent.createChooser(sendIntent, getString(R.string.share_using));
              }
              else
              {
                chooser = null;
              }
            }
            else
            {
              chooser = null;
            }
            if (chooser != null)
              startActivity(chooser);
          }
          break;
        default:
          return super.onContextItemSelected(item);
      }
      // Any handled group, including one whose action was skipped, reports the item as consumed.
      return true;
    }

    return super.onContextItemSelected(item);
  }



  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
    // Registered first, before the views are set up, so a wallpaper change started from this
    // screen is always observed. onDestroy undoes the registration.
    registerReceiver(this.wallpaperReceiver, filter);
    if (this.themeColor == -1)
      this.themeColor = ThemeResolver.getThemeColor(this);
    setToolbarTitle(R.string.Gallery158471_activity_title);
    this.recyclerView = findViewById(R.id.recycler);
    if (this.recyclerView != null)
    {
      Display display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
      // The cell starts as a third of the smaller display side. On 1080x1920 that gives min(360,
      // 640) = 360 and 3 columns.
      this.thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
      this.spanCount = (display.getWidth() / this.thumbnailSize);
      // round the column count up when the width is not a whole multiple of the cell size
      if (this.spanCount < display.getWidth() / (double) this.thumbnailSize)
        this.spanCount = (1 + this.spanCount);
      // The cell is recomputed so the columns fill the width. In the 1000-pixel case 1000 / 4 =
      // 250.
      this.thumbnailSize = (display.getWidth() / this.spanCount);
      this.recyclerView.setHasFixedSize(true);
      LinearLayoutManager manager;
      // layoutMode is initialised to 1, so the grid branch is the one normally taken.
      // GridLayoutManager is a LinearLayoutManager, which lets one variable hold either choice.
      switch (this.layoutMode)
      {
      case 0:
        manager = new LinearLayoutManager(this);
        break;
      case 1:
        manager = new GridLayoutManager(this, this.spanCount);
        break;
      default:
        manager = new LinearLayoutManager(this);
        break;
      }
      this.layoutManager = manager;
      this.recyclerView.setLayoutManager(this.layoutManager);
      this.adapter = new GalleryAdapter(this, this.thumbnailSize, this);
      // The 4.0 spacing decoration is added only in grid mode.
      if (this.layoutMode == 1)
        this.recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
      this.recyclerView.setAdapter(this.adapter);
    }
    // Loads the content banner into the contentAdLayout view. onDelayedAdLoad repeats the same
    // call.
    AdBannerHelper.loadBanner(this, findViewById(R.id.contentAdLayout), AdPlacements.Banner.CONTENT);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu)
  {
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public void onDelayedAdLoad()
  {
    super.onDelayedAdLoad();
    AdBannerHelper.loadBanner(this, findViewById(R.id.contentAdLayout), AdPlacements.Banner.CONTENT);
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();
    // Unregisters the receiver registered in onCreate; it must not be unregistered twice.
    unregisterReceiver(this.wallpaperReceiver);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onPause()
  {
    super.onPause();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
  {
    // Only code 2, the wallpaper permission request, is handled here; every other code is passed
    // to the superclass.
    if (requestCode != 2)
    {
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
      return;
    }
    // The results array is empty when the request was cancelled. The wallpaper is set only when
    // the permission was granted, and a denial does nothing.
    if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED))
      setAsWallpaper(this.selectedPosition);
  }

  @Override
  public void onResume()
  {
    super.onResume();
  }

  @Override
  public void onStart()
  {
    super.onStart();
  }

  @Override
  public void onStop()
  {
    super.onStop();
  }

  @Override
  protected void setContentView()
  {
    // onCreate looks up R.id.recycler and R.id.contentAdLayout in this layout, and skips the grid
    // setup if the recycler is absent.
    setContentView(R.layout.photo_index_main);
  }
}
