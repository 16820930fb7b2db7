/*
 * FileProvider subclass; all behaviour is inherited unchanged.
 */
package com.mivorio.dev736739.app822608;

import android.support.v4.content.FileProvider;

public class FileProviderWrapper extends FileProvider {

}
