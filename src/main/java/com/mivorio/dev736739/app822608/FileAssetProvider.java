/*
 * Serves bundled assets through a read-only content provider, where a URI's path minus its leading
 * slash names the asset. onCreate keeps the AssetManager that both open methods use, and each
 * turns a blank path or failed lookup into FileNotFoundException. query reports name, size when
 * known, a fixed JPEG type and a data column. Inserts, updates and deletes change nothing.
 */
package com.mivorio.dev736739.app822608;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * A ContentProvider that serves data from app assets.
 */
public class FileAssetProvider extends ContentProvider {

  private AssetManager assetManager;

  @Override
  public boolean onCreate() {
    assetManager = getContext().getAssets();
    return true;
  }

  @Override
  public String getType(Uri uri) {
    // Every URI is reported as JPEG, whatever the asset holds.
    return "image/jpeg";
  }

  @Override
  public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
    // Assets are named relative to the assets root, so the slash is dropped: path "/img/a.jpg"
    // opens asset "img/a.jpg".
    String path = TextUtils.isEmpty(uri.getPath()) ? null : uri.getPath().substring(1);
    if (path == null) {
      throw new FileNotFoundException(openFailureMessage(uri));
    }
    try {
      // openFd needs the asset stored uncompressed in the package; otherwise it throws
      // IOException, reported below as not found.
      return assetManager.openFd(path);
    } catch (IOException e) {
      throw new FileNotFoundException(openFailureMessage(uri));
    }
  }

  @Override
  public ParcelFileDescriptor openFile(Uri uri, String mode) {
    return null;
  }

  @Override
  public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
    String path = TextUtils.isEmpty(uri.getPath()) ? null : uri.getPath().substring(1);
    if (path == null) {
      throw new FileNotFoundException(openFailureMessage(uri));
    }
    try {
      return assetManager.openFd(path);
    } catch (IOException e) {
      throw new FileNotFoundException(openFailureMessage(uri));
    }
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
    // Zero stands for unknown size: if the asset can't be opened or is empty, the size column is
    // left out entirely.
    long fileSize = 0;
    String path = TextUtils.isEmpty(uri.getPath()) ? null : uri.getPath().substring(1);
    if (path != null) {
      try {
        AssetFileDescriptor asset = assetManager.openFd(path);
        if (asset != null) {
          fileSize = asset.getLength();
          // Only the length was needed, so the descriptor is closed at once.
          asset.close();
        }
      } catch (IOException ignore) {
      }
    }

    String[] columnsToReturn = fileSize == 0 ? new String[]{OpenableColumns.DISPLAY_NAME, "mime_type", "_data"} : new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, "mime_type", "_data"};
    MatrixCursor cursor = new MatrixCursor(columnsToReturn);

    // Values follow the chosen column order; the last path segment fills both the display name and
    // the _data column.
    cursor.addRow(fileSize == 0 ? new Object[]{uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()} : new Object[]{uri.getLastPathSegment(), fileSize, "image/jpeg", uri.getLastPathSegment()});
    return cursor;
  }

  @Override
  public Uri insert(Uri uri, ContentValues values) {
    // No write operation alters anything: insert yields no URI, update and delete report zero
    // rows.
    return null;
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
    return 0;
  }

  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs) {
    return 0;
  }

  private static String openFailureMessage(Uri uri) {
    // Static, so the message comes from the application-wide context rather than this provider's.
    return MivorioApplication.getContext().getString(R.string.unable_to_open_file, uri);
  }
}
