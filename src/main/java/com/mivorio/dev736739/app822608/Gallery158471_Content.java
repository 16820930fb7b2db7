/*
 * Shows the gallery's photos, read from app assets, in a swipeable pager and lets the user toggle
 * captions, share a photo or set it as wallpaper. The pager adapter builds one fragment per entry
 * of the photo file array and keeps weak references to them, so caption toggles and page scrolls
 * can push the shared captionsVisible flag to live pages. Setting a wallpaper first checks the
 * storage-write permission, then copies the asset into a public Pictures subfolder, registers it
 * in the media store and offers it through an attach-data chooser, with a direct WallpaperManager
 * stream as fallback. Sharing copies the asset into private files and exposes it through a file
 * provider URI. The wallpaperPending flag links the setStream paths to the receiver that shows a
 * success toast when the wallpaper-changed broadcast arrives.
 */
package com.mivorio.dev736739.app822608;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery158471_Content extends MivorioActivity
    implements ViewPager.OnPageChangeListener {
    
    /**
     * Request code of the storage permission request; setWallpaperChecked sets it to 2, which is
     * the case onRequestPermissionsResult handles.
     */
    private int permissionRequestCode;
    
    /**
     * Copies the asset at the given pager position into the public Pictures subfolder and returns
     * a file URI for the copy, or null when the position has no asset path or its URI can't be
     * parsed. With processFileName true the copy is named wallpaper plus the asset's extension;
     * otherwise it keeps the asset's own name. When the copy throws, the file is deleted but the
     * URI is still returned.
     */
    private Uri saveImageToPictures(int position, boolean processFileName)
    {
        String assetUrl = getPhotoPath(position);

        if (assetUrl != "")
        {
            Uri uri = Uri.parse(assetUrl);
            if (uri != null)
            {
                String name = uri.getLastPathSegment();
                // The extension keeps its dot, so sea.png gives .png.
                String extension = name.substring(name.lastIndexOf("."));

                if (processFileName)
                {
                    if ((name == null) || ("".equals(name)))
                    {
                        name = "wallpaper";
                        extension = ".jpg";
                    }
                    else
                    {
                        // Only the extension survives: gallery_0/sea.png is saved as
                        // wallpaper.png, or wallpaper1.png if that name is taken.
                        extension = name.substring(name.lastIndexOf("."));
                        name = "wallpaper";
                    }
                }
                else
                {
                    if (name == null || "".equals(name))
                    {
                        name = "image";
                        extension = ".jpg";
                    }
                }

                File pictures = null;

                // From API 8 the public Pictures directory is asked for directly; older versions
                // build the same path under the external storage root by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
                    pictures = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Wallpaper Gambar 3D");
                else
                    pictures = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Wallpaper Gambar 3D");
                
                if (!pictures.exists())
                    pictures.mkdirs(); // create the directory if it doesn't exist

                String outputUrl = pictures.getAbsolutePath();
                if (outputUrl != null)
                    outputUrl = uniqueFileUrl(outputUrl, name, extension);

                Uri outputUri = null;
                File outputFile = null;
                
                if (outputUrl != null)
                {
                    outputUri = Uri.parse(outputUrl);
                    if (outputUri != null)
                        outputFile = new File(outputUri.getPath());
                }
                
                if (outputFile != null)
                {
                    try
                    {
                        copyStream(getResources().getAssets().openFd(assetUrl), outputFile);
                        // The media scan request is sent only after the copy completes, so other
                        // apps see the finished file; an IOException skips it.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, outputUri));
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                        // A failed copy leaves no file, so findOrInsertMediaUri offers nothing.
                        outputFile.delete();
                    }
                }

                return outputUri;
            }
        }
        
        return null;
    }

    // Copies the asset to the given file, closing both streams afterwards
    private static void copyStream(AssetFileDescriptor afd, File outputFile) throws IOException
    {
        InputStream in = null;
        OutputStream out = null;

        try
        {
            // Copies in 8 KB chunks; read returns -1 at end of stream, and each pass writes only
            // the bytes it read.
            byte[] buffer = new byte[8192];
            in = new BufferedInputStream(afd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(outputFile));

            int read;
            while ((read = in.read(buffer)) != -1)
            {
                out.write(buffer, 0, read);
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
            throw e;
        }
        finally
        {
            // Closing runs in finally so the streams are released on the error path as well; a
            // close failure is rethrown to the caller.
            try
            {
                if (in != null)
                    in.close();
                if (out != null)
                    out.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Returns the media store content URI for the image at this path. A row whose DATA column
     * matches gives EXTERNAL_CONTENT_URI with its _ID appended, e.g. id 42 gives
     * .../images/media/42; with no match a new row holding just the path is inserted if the file
     * exists, and null is returned when it doesn't.
     */
    private static Uri findOrInsertMediaUri(Context context, File imageFile)
    {
        String imagePath = imageFile.getAbsolutePath();

        ContentResolver resolver = context.getContentResolver();

        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ",
            new String[] { imagePath }, null);

        if (cursor != null && cursor.moveToFirst())
        {
            int idIndex = cursor.getColumnIndex(MediaStore.Images.Media._ID);
            int id = cursor.getInt(idIndex);
            Uri result = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
            // The cursor is closed on both branches before returning.
            cursor.close();
            return result;
        }
        else
        {
            if (cursor != null)
                cursor.close();
            if (imageFile.exists())
            {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, imagePath);

                return resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
            else
            {
                return null;
            }
        }
    }

    private static String uniqueFileUrl(String parent, String fileName, String extension)
    {
        String proposedFileName = fileName + extension;

        File proposedFile = new File(parent, proposedFileName);
        int attemptNo = 0;

        while (proposedFile.exists())
            proposedFile = new File(parent, proposedFileName = fileName + ++attemptNo + extension);
        
        return "file://" + parent + File.separator + proposedFileName;
    }

    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangedReceiver();
    /**
     * Set just before a wallpaper is written through setStream and cleared when the change
     * broadcast arrives or the write fails, so the toast appears only after this activity's own
     * setStream calls.
     */
    private boolean wallpaperPending = false;

    /**
     * Registered in onCreate and unregistered in onDestroy; shows the success toast once per
     * pending wallpaper.
     */
    final class WallpaperChangedReceiver extends BroadcastReceiver
    {
        @Override
        public final void onReceive(Context context, Intent intent)
        {
            if (wallpaperPending)
            {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Supplies one PhotoViewerFragment per entry of the photo file array; the state-saving base
     * class may destroy and recreate fragments as pages move out of range.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter
    {
        public PhotoPagerAdapter(FragmentManager fm)
        {
            super(fm);
        }

        @Override
        public final int getCount()
        {
            // The count is read from resources on each call; file, title and caption arrays are
            // indexed by the same position, so they must be the same length.
            return Gallery158471_Content.this.getResources().getStringArray(R.array.Gallery158471_photo_files).length;
        }

        /**
         * Weak references to the fragment at each position; onOptionsItemSelected walks them to
         * update captions on pages other than the current one.
         */
        Map<Integer, WeakReference<Fragment>> fragments = new HashMap<Integer, WeakReference<Fragment>>();
        
        @Override
        public final void destroyItem(ViewGroup container, int position, Object object)
        {
            // Clears the reference so the map no longer hands out a destroyed fragment; the map
            // entry stays with an empty reference.
            super.destroyItem(container, position, object);

            WeakReference<Fragment> fragment = fragments.get(position);
            if (fragment != null)
                fragment.clear();
        }

        @Override
        public final Fragment getItem(int position)
        {
            String photoUrl = "";
            String photoTitle = "";
            String photoCaption = "";
            
            Resources res = Gallery158471_Content.this.getResources();
            if (res == null)
                return null;

            String[] imageLocations = res.getStringArray(R.array.Gallery158471_photo_files);
            String[] imageTitles = res.getStringArray(R.array.Gallery158471_photo_titles);
            String[] imageCaptions = res.getStringArray(R.array.Gallery158471_photo_captions);
			
            if (imageLocations == null || imageTitles == null || imageCaptions == null)
                return null;
			
			photoUrl = "Gallery158471/gallery_0/" + imageLocations[position];
			photoTitle = imageTitles[position];
			photoCaption = imageCaptions[position];

            // New fragments get the current captionsVisible flag, so pages built after a toggle
            // start in the right state.
            return PhotoViewerFragment.newInstance(photoUrl, photoTitle, photoCaption, captionsVisible, captionLoader);
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position)
        {
            // Remembers the fragment of each position so its caption can be updated later
			Object result = super.instantiateItem(container, position);
			if (result != null)
			{
				PhotoViewerFragment fragment = (PhotoViewerFragment)result;

				// A previous reference for this position is cleared before it is replaced.
				WeakReference<Fragment> oldFragment = fragments.get(position);
				if (oldFragment != null)
				{
					oldFragment.clear();
				}
				
				fragments.put(position, new WeakReference<Fragment>(fragment));
			}

			return result;
        }
    }

    PhotoViewPager pager;
    PhotoPagerAdapter pagerAdapter;

    int pendingIndex = -1;

    private boolean useIntentIndex = true;
    /**
     * Turned off where FeatureSupport reports wallpapers unsupported, which hides the menu entries
     * and makes setWallpaper do nothing.
     */
    private boolean wallpaperEnabled = !FeatureSupport.isWallpaperUnsupported();
    private boolean shareEnabled = true;
    private boolean captionsAllowed = true;

    /**
     * Default caption state; onCreate and onRestoreInstanceState replace it with a saved value
     * when there is one.
     */
    private boolean captionsVisible = captionsAllowed;
    private ImageLoader captionLoader = null;

    /**
     * Shows or hides the caption of the page at position, ignoring positions outside the adapter's
     * range such as position + 1 on the last page. instantiateItem returns the page's existing
     * fragment or creates one.
     */
    private void refreshFragmentCaption(int position, boolean captionsVisible, boolean fade)
    {
        if (position >= 0 && position < pagerAdapter.getCount())
        {
            PhotoViewerFragment f = (PhotoViewerFragment)pagerAdapter.instantiateItem(pager, position);
            if (f != null)
                f.setCaptionsVisible(captionsVisible, fade);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        setToolbarTitle(R.string.Gallery158471_activity_title);
        // A saved CaptionState wins over the default, so captions keep their state when the
        // activity is recreated.
        captionsVisible = (savedInstanceState != null) ? savedInstanceState.getBoolean("CaptionState", true) : captionsAllowed;
        captionLoader = ImageLoader.getInstance(this);

        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Listens for wallpaper changes for the activity's whole life; onDestroy unregisters this
        // receiver.
        this.registerReceiver(wallpaperReceiver, filter);

        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());

        pager = findViewById(R.id.pager);

        // A 16 dp gap between pages, converted to pixels for the screen density.
        pager.setPageMargin((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));

        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(this);
        
        if (useIntentIndex)
        {
            Bundle extras = getIntent().getExtras();
            // The launching intent may pass index_position to open a given photo; -1 or no extras
            // leaves the pager on its first page.
            int position = (extras != null) ? extras.getInt("index_position", -1) : -1;
            if (position != -1)
                pager.setCurrentItem(position, false);
        }

        AdBannerHelper.loadBanner(this, findViewById(R.id.contentAdLayout), AdPlacements.Banner.CONTENT);
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        if (outState != null)
            outState.putBoolean("CaptionState", captionsVisible);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        // The caption flag is read before super restores the rest of the saved state.
        if (savedInstanceState != null)
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);

        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        
        this.unregisterReceiver(wallpaperReceiver);
    }

	@Override
	protected boolean isDetailActivity()
	{
		return true;
	}
	
    @Override
    protected int getDetailOverridesResId()
    {
        int resId = super.getDetailOverridesResId();
        
        // Each unpinned base style is swapped for its pinned counterpart; any other style id
        // passes through unchanged.
        if (resId == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
            resId = R.style.DetailOverrides_PinnedWithBackgroundImage;
        else if (resId == R.style.DetailOverrides_UnpinnedNoImage)
            resId = R.style.DetailOverrides_PinnedNoImage;
        
        return resId;
    }

	@Override
	public String[] getParentClassNamesArray()
	{
		return getResources().getStringArray(R.array.activity_000_classes);
	}
	
	/**
	 * OK and Cancel share one listener, which tells them apart by its which argument.
	 */
	private void showPermissionDialog(String message, 
        DialogInterface.OnClickListener clickListener)
    {
        new AlertDialog.Builder(Gallery158471_Content.this).
            setMessage(message).
            setPositiveButton(android.R.string.ok, clickListener).
            setNegativeButton(android.R.string.cancel, clickListener).
            create().
            show();
    }
	
	/**
	 * Sets the current page as wallpaper once WRITE_EXTERNAL_STORAGE is granted; otherwise asks
	 * for it, showing a rationale dialog first when the system says one is due, and
	 * onRequestPermissionsResult resumes on grant.
	 */
	private void setWallpaperChecked()
	{
		permissionRequestCode = 2;
		
		if (ContextCompat.checkSelfPermission(Gallery158471_Content.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
			!= PackageManager.PERMISSION_GRANTED)
		{
			if (ActivityCompat.shouldShowRequestPermissionRationale(Gallery158471_Content.this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
			{
				// Show an explanation to the user *asynchronously* -- don't block
				// this thread waiting for the user's response! After the user
				// sees the explanation, try again to request the permission.
				
				showPermissionDialog(getString(R.string.file_save_permission_request),
					new DialogInterface.OnClickListener() 
				{
					@Override
					public final void onClick(DialogInterface dialog, int which) 
					{
						switch (which)
						{
							// Only OK requests the permission; Cancel just closes the dialog.
							case DialogInterface.BUTTON_POSITIVE:
							{
								ActivityCompat.requestPermissions(Gallery158471_Content.this,
									new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
									permissionRequestCode);
								break;
							}
						}
					}
				});
			}
			else
			{
				// No explanation needed, we can request the permission.
	
				ActivityCompat.requestPermissions(Gallery158471_Content.this,
					new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
					permissionRequestCode);
			}
		}
		else
		{
			setWallpaper(pager.getCurrentItem());  
		}
	}
	
	@Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
    {
        // Code 2 is handled here and returns without calling super; other codes go to the base
        // class.
        switch (requestCode)
        {
			case 2:
			{
				// An empty result array, as from a cancelled request, counts as denied, so nothing
				// happens.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
				{
					setWallpaper(pager.getCurrentItem());
				}
			}
			return;
		}	

		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
	
	@Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
    {
        super.onCreateContextMenu(menu, v, menuInfo);

        menu.setHeaderTitle(R.string.photo_context_menu_title);
        // Group ids carry the action, 1 for wallpaper and 3 for share, and onContextItemSelected
        // switches on them.
        if (wallpaperEnabled)
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        if (shareEnabled)
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
    }
	
	/**
	 * Saves the photo to Pictures, gets its media store URI and offers it to wallpaper-capable
	 * apps through an ACTION_ATTACH_DATA chooser. If no activity can take the chooser,
	 * WallpaperSupport's fallback chooser is shown when it has one, else the asset is streamed
	 * straight into WallpaperManager.
	 */
	private void setAsWallpaperIntent(int position)
	{
		if (wallpaperEnabled)
		{
        String assetUrl = getPhotoPath(position);
        if (assetUrl != "")
		{
            // wallpaperEnabled is true inside this branch, so the saved copy is named wallpaper
            // plus the asset's extension.
            Uri outputUri = saveImageToPictures(position, wallpaperEnabled);
			
			File outputFile = new File(outputUri.getPath());
			
			Uri mediaItemUri = findOrInsertMediaUri(this, outputFile);
			
			if (mediaItemUri != null)
			{
				Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
				// The MIME type goes both into the intent type and a mimeType extra, and the read
				// and write grants let the chosen app open the media URI.
				wallpaperIntent.setDataAndType(mediaItemUri, "image/*"); 
				wallpaperIntent.putExtra("mimeType", "image/*");
				wallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				
				Intent chooser = Intent.createChooser(wallpaperIntent, 
					getString(R.string.set_as_chooser_title));
				chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				try
				{
					getActivityTitleForAnalytics();
			
					startActivity(chooser);
				}
				catch (ActivityNotFoundException e)
				{
					if (WallpaperSupport.hasFallbackChooser())
					{
						WallpaperSupport.showFallbackChooser(this);
					}
					else
					{
						try
						{
							if (assetUrl != "")
							{
								// Set before setStream so the change broadcast that follows shows
								// the success toast.
								wallpaperPending = true;
			
								InputStream inputStream = getResources().getAssets().open(assetUrl);
								WallpaperManager.getInstance(this).setStream(inputStream);
								inputStream.close();
			
								getActivityTitleForAnalytics();
							}
						}
						catch (IOException e2)
						{
							wallpaperPending = false;
							Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
						}
						catch (NullPointerException e2)
						{

						}
					}    
				}
			}
        }
	}
	}
	
    /**
     * On API 9 and later, or when WallpaperSupport requires it, goes through the set-as chooser;
     * on older versions writes the asset directly with WallpaperManager.setStream.
     */
    private void setWallpaper(int position)
    {
		if (wallpaperEnabled)
		{
		String assetUrl;
		
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperSupport.isSetAsIntentRequired())
        {
			setAsWallpaperIntent(position);
        }
        else
        {
			try
			{
				assetUrl = getPhotoPath(position);
				if (assetUrl != "")
				{
					wallpaperPending = true;

					InputStream inputStream = getResources().getAssets().open(assetUrl);
					WallpaperManager.getInstance(this).setStream(inputStream);
					inputStream.close();

					getActivityTitleForAnalytics();
				}
			}
			catch (IOException e)
			{
				// A failed write clears the pending flag so an unrelated later wallpaper change
				// shows no toast.
				wallpaperPending = false;
				Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
			}
			}
        }
    }
	
	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		// Context actions apply to the page the pager currently shows.
		int position = pager.getCurrentItem();

		if (position == -1)
			return super.onContextItemSelected(item);
		
		switch (item.getGroupId())
		{
			case 1:
			{
				if (wallpaperEnabled)
				{
					setWallpaperChecked();
				}
			}
			break;
			case 3:
			{
				if (shareEnabled)
				{
					Intent intent = createShareChooser(position);
					if (intent != null)
					{
						startActivity(intent);
					}
				}
			}
			break;
			// Group 2 is consumed with no action; unknown groups go to the base class.
			case 2: 
			{
			}
			break;
			default: return super.onContextItemSelected(item);
		}
		
		return true;
	}

    /**
     * Copies the asset into the app's private files directory under a name made of the current
     * millisecond count plus the asset's extension, then shares it through a file provider URI
     * whose authority is the package name plus .provider. Any exception along the way gives null,
     * and createShareChooser then returns null too.
     */
    private Intent createShareIntent(int position)
    {
        if (shareEnabled)
        {
            Intent shareIntent=new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
			
            String assetUrl = getPhotoPath(position);
            if (assetUrl != "")
            {
                String extension = assetUrl.substring(assetUrl.lastIndexOf("."));
                String tempFileName = System.currentTimeMillis() + extension;

                File file = new File(getFilesDir(), tempFileName);

                try
                {
                    InputStream is = getAssets().open(assetUrl);
                    byte[] buf = new byte[1024];

                    FileOutputStream fos = new FileOutputStream(file);

                    int len;
                    // Copies in 1 KB chunks until read reports no more bytes.
                    while ((len = is.read(buf, 0, 1024)) > 0)
                    {
                        fos.write(buf, 0, len);
                    }

                    fos.close();
                    is.close();

					Context context = getApplicationContext();

					// The authority has to match a provider declared for this package with the
					// .provider suffix, or getUriForFile fails and null is returned.
					String authority = context.getPackageName() + ".provider";
					
					Uri contentUri = FileProviderWrapper.getUriForFile(context, authority, file);
					
					// Lets the receiving app read the shared file
					shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
					
					return shareIntent;
                }
                catch (Exception e)
                {
                }
            }
        }
        
        return null;
    }
    
	private Intent createShareChooser(int position)
	{
        if (shareEnabled)
        {
			Intent shareIntent = createShareIntent(position);
			if (shareIntent != null)
            {
				return Intent.createChooser(shareIntent, getString(R.string.share_using));
			}
		}
		
		return null;
	}
	
    /**
     * Maps a pager position to its asset path under Gallery158471/gallery_0; positions outside the
     * file array give an empty string, e.g. position 5 in a three-entry array.
     */
    private String getPhotoPath(int position)
    {
        String assetUrl = "";
        
        String[] photoUrls = getResources().getStringArray(R.array.Gallery158471_photo_files);

        if (position >= 0 && position < photoUrls.length)
        {
            String photoUrl = photoUrls[position];
            if (photoUrl != "")
                assetUrl = "Gallery158471" + "/" + "gallery_0" + "/" + photoUrl;
        }

        return assetUrl;
    }
	
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);

        // Captions and set-as-wallpaper come from the XML menu and are removed when that feature
        // is off; share is added in code as an always-shown action.
        if (menu != null)
        {
            if (!captionsAllowed)
                menu.removeItem(R.id.captions);

            if (! wallpaperEnabled)
				menu.removeItem(R.id.set_as_wallpaper);
        }

        if (shareEnabled)
        {
            MenuItem item = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (item != null) 
            {
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                item.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        
        return super.onCreateOptionsMenu(menu);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
        case R.id.share:
            {
                Intent chooser = createShareChooser(pager.getCurrentItem());
                if (chooser != null)
                    startActivity(chooser);
            }
            return true;
        case R.id.captions:
            {
                // Flips the shared flag, fades the current page's caption and switches the other
                // live pages at once; pages with no live fragment pick up the flag when getItem
                // builds them.
                captionsVisible = !captionsVisible;

                int currentPosition = pager.getCurrentItem();

                refreshFragmentCaption(currentPosition, captionsVisible, true);

                for (int i = 0; i < pagerAdapter.getCount(); i++)
                {
                    WeakReference<Fragment> r = pagerAdapter.fragments.get(i);
                    PhotoViewerFragment fragment = (PhotoViewerFragment)((r != null) ? r.get() : null);
                    if (i != currentPosition && fragment != null)
                        fragment.setCaptionsVisible(captionsVisible, false);
                }
            }
            return true;
        case R.id.set_as_wallpaper:
            setWallpaperChecked();
            return true;
        default:
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public final void onPageSelected(int position)
    {
        pager.currentPageView = null;

        refreshFragmentCaption(position, captionsVisible, false);
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
        // While scrolling, the page on the left and the one coming in from the right both get the
        // current caption state without fading.
        refreshFragmentCaption(position, captionsVisible, false);
        refreshFragmentCaption(position + 1, captionsVisible, false);
    }

    @Override
    public final void onPageScrollStateChanged(int state)
    {
    }

	@Override
	protected boolean isToolbarEnabled()
	{
		return true;
	}

	@Override
	protected boolean getHandleCustomWindowColor()
	{
		return false;
	}

	private static MivorioActivity.NavigationHelper navigationHelper = new MivorioActivity.NavigationHelper();
	
	@Override
	protected boolean isParentReachable()
	{
		return navigationHelper.isParentReachable(this, "material");
	}
	
	@Override
	protected void setContentView()
	{
		setContentView(R.layout.photo_main);
	}

	@Override
	protected String getActivityTitleForAnalytics()
	{
		return getString(R.string.Gallery158471_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics()
	{
		return "Photo";
	}
	
	@Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }
	
	@Override
	public void onDelayedAdLoad()
    {
        super.onDelayedAdLoad();

        // The content banner is loaded again once the base class runs its delayed ad load.
        AdBannerHelper.loadBanner(this, findViewById(R.id.contentAdLayout), AdPlacements.Banner.CONTENT);
    }
}
