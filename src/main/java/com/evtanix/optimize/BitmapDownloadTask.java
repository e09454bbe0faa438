/*
 * Downloads a request's URL on a pool thread, frees the URL in the owner's loadingUrls, stores the
 * bitmap in the given map under cacheKey, then signals the handler and may save the file.
 */
package com.evtanix.optimize;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.HashMap;

class BitmapDownloadTask implements Runnable {

	final HashMap cache;
	final String cacheKey;
	final Context context;
	final BitmapCacheManager owner;
	final ImageLoadRequest request;

	BitmapDownloadTask(final BitmapCacheManager owner,
			final ImageLoadRequest request, HashMap cache, String cacheKey, Context context) {
		this.owner = owner;
		this.request = request;
		this.cache = cache;
		this.cacheKey = cacheKey;
		this.context = context;
	}
	
	@Override
    public void run()
    {
		
		Bitmap bitmap = ColorUtil.downloadBitmap(request.url);

		// Removed before the result is checked, so a failed download also lets a later loadBitmap
		// retry the URL.
		synchronized (owner.loadingUrls) {
			owner.loadingUrls.remove(request.url);
		}

		if (bitmap != null) {
			SoftReference ref = new SoftReference(bitmap);
			synchronized (cache) {
				cache.put(cacheKey, ref);
				System.out
						.println("getBitmap将下载好的图片加入内存:key=" + cacheKey);
			}
			bitmap = (Bitmap) ref.get();
		}

		if (bitmap != null) {
			// The message carries no bitmap; the receiver reads it back from the cache by the same
			// key.
			request.handler.sendEmptyMessage(request.messageWhat);
			if (request.saveToFile) {
				ColorUtil.saveBitmapToFile(bitmap, new File(cacheKey), context);
			}
		}
            
    }
	
	
}
