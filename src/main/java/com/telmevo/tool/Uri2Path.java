/*
 * Turns an image Uri into a file path, either straight from a file: Uri or through a MediaStore
 * DATA column lookup for content Uris.
 */
package com.telmevo.tool;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/** 把相机文件或相册的 Uri 转成本地文件路径，取不到时返回 null */
public class Uri2Path {

	public static String getPath(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		// A file: Uri already carries the path, so no query is made.
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		// Asks only for MediaStore.Images.Media.DATA, which is why getString(0) below reads that
		// column.
		Cursor cursor = context.getContentResolver().query(uri,
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor == null) {
			return null;
		}
		try {
			// An empty result gives null, and finally closes the cursor on every path, including
			// an exception from getString.
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}
}
