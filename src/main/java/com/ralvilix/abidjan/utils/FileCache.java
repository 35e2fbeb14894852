package com.ralvilix.abidjan.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Keeps downloaded files (pictures, PDFs) in the app's cache folder, the external one when there
 * is one so that other apps (a PDF reader) can open them.
 */
public class FileCache {

	private File cacheDir;

	public FileCache(Context context) {
		cacheDir = context.getExternalCacheDir();
		if (cacheDir == null) {
			cacheDir = context.getCacheDir();
		}
		cacheDir.mkdirs();
	}

	// The file an url is kept in, named after the url's hash code.
	public File getFile(String url) {
		return new File(cacheDir, String.valueOf(String.valueOf(url).hashCode()));
	}

	// Downloads url into its file and returns that file.
	public File download(String url) throws IOException {
		File f = getFile(url);
		InputStream in = new URL(url).openStream();
		// Written aside then renamed, so a half-written file is never read as the cached one.
		File part = File.createTempFile(f.getName(), ".part", cacheDir);
		OutputStream out = new FileOutputStream(part);
		try {
			byte[] b = new byte[8192];
			for (int n; (n = in.read(b)) != -1;) {
				out.write(b, 0, n);
			}
		} finally {
			in.close();
			out.close();
		}
		if (!part.renameTo(f)) {
			throw new IOException("cannot keep " + url);
		}
		return f;
	}
}
