package com.ralvilix.abidjan.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows pictures from their url: from FileCache when already downloaded, else downloaded there in
 * the background and shown once it is in.
 */
public class ImageLoader {

	private static final ExecutorService executor = Executors.newFixedThreadPool(3);
	private final FileCache fileCache;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public ImageLoader(Context context) {
		fileCache = new FileCache(context);
	}

	public void DisplayImage(final String url, final ImageView imageView) {
		Bitmap bitmap = decodeFile(fileCache.getFile(url));
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					final Bitmap downloaded = decodeFile(fileCache.download(url));
					handler.post(new Runnable() {
						@Override
						public void run() {
							imageView.setImageBitmap(downloaded);
						}
					});
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
	}

	// The picture a file holds, or null when there is none.
	public Bitmap decodeFile(File f) {
		if (f == null || !f.exists()) {
			return null;
		}
		return BitmapFactory.decodeFile(f.getPath());
	}
}
