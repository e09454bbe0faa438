/*
 * Keeps decoded bitmaps in maps of SoftReference values, so the garbage collector may reclaim them
 * under memory pressure: one default map plus one map per integer type, which getCache creates on
 * first use. On a miss, callers get a freshly decoded drawable resource or file path, and the
 * result is stored. loadBitmap can also hand a request to a BitmapDownloadTask on the shared
 * thread pool. That task later fills the same per-type map and signals the request's handler.
 * loadingUrls is shared with the task so each URL has at most one download in flight, and
 * clearCache and releaseCache recycle a type's live bitmaps.
 */
package com.evtanix.optimize;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.SparseArray;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 描述：图片缓存管理器
 */
public class BitmapCacheManager {
     
    /**
     * Single shared instance, built on the first getInstance call.
     */
    private static BitmapCacheManager instance = null;
    /**
     * Maps each type number to its own HashMap of key to SoftReference of Bitmap; an entry appears
     * on the first getCache for that type and is dropped only by releaseCache.
     */
    private SparseArray cachesByType = new SparseArray();
    /**
     * Default map used by the methods that take no type; a hit may still give null once the
     * referenced bitmap has been collected.
     */
    private HashMap memoryCache = new HashMap();
    // 防止重复请求同一个Url
	HashMap loadingUrls=new HashMap();
     
    private BitmapCacheManager(){}
     
    /**
     * Synchronized so two first callers cannot each build an instance.
     */
    public static synchronized BitmapCacheManager getInstance(){
        if(instance == null){
            instance = new BitmapCacheManager();
        }
        return instance;
    }
    
    /**
     * Never returns null: an unknown type gets a new empty map that is registered at once, so even
     * clearCache on a new type creates one.
     */
    private HashMap getCache(int type){
        HashMap cache = (HashMap) cachesByType.get(type);
        if(cache == null){
            cache = new HashMap();
            cachesByType.put(type, cache);
        }
        return cache;
    }

    public Bitmap getResourceBitmap(Context context, int drawableResID){
        return loadResourceBitmap(context, drawableResID, memoryCache);
    }
    
    public Bitmap getResourceBitmapByType(Context context, int type, int drawableResID){
        return loadResourceBitmap(context, drawableResID, getCache(type));
    }
    
    /**
     * The key is "res_" plus the id (id 42 gives "res_42"). On a missing entry or a collected
     * reference the resource is decoded and a new SoftReference stored. Returns null if context or
     * cache is null or decoding fails.
     */
    private Bitmap loadResourceBitmap(Context context, int drawableResID, HashMap cache){
        Bitmap bitmap = null;
        if(cache != null && context != null){
            String key = "res_" + drawableResID;
            SoftReference ref = (SoftReference) cache.get(key);
            if(ref != null){
                bitmap = (Bitmap) ref.get();
            }
            if(bitmap == null){
                Bitmap b = BitmapFactory.decodeResource(context.getResources(), drawableResID);
                if(b != null){
                    ref = new SoftReference(b);
                    cache.put(key, ref);
                    // Read back while b still holds the bitmap strongly, so the result here is not
                    // null.
                    bitmap = (Bitmap) ref.get();
                }else{
                    LogUtil.error("BitmapCacheManager", "getBitmap(): decodeResource failed, bitmap is null!");
                }
            }
        }
        return bitmap;
    }

    /**
     * 获取网络下载图片
     * @param key 文件名
     */
    public Bitmap loadBitmap(Context context, int type, String key, ImageLoadRequest request){
        Bitmap bitmap = null;
        // A null or empty key returns null without touching any map.
        if(context == null || key == null || "".equals(key)){
            return bitmap;
        }
        HashMap cache = this.getCache(type);
        SoftReference ref = (SoftReference) cache.get(key);
        System.out.println("getBitmap key:" + key);
        if(ref != null){
            bitmap = (Bitmap) ref.get();
            System.out.println("从内存中取图片:" + key + ", bitmap=" + bitmap);
        }
        if(bitmap == null){
            // The key is treated as a file path and tried before any download, so a file written
            // by an earlier download with saveToFile serves later calls.
            Bitmap temp = BitmapFactory.decodeFile(key);
            ref = new SoftReference(temp);
            synchronized(cache){
                cache.put(key, ref);
            }
            bitmap = (Bitmap) ref.get();
            System.out.println("getBitmap将缓存图片加入内存:key=" + key);
        }
        // Download only when memory and file both failed and the request has a handler and a URL.
        if(canLoad(request) && bitmap == null) {
			synchronized (loadingUrls) {
				// A URL already in flight returns null at once; the running task notifies its own
				// request's handler, not this one.
				if (loadingUrls.get(request.url) != null) {
					LogUtil.info("BitmapCacheManager", "already have the same url being loading, url=" + request.url);
					return null;
				}
				loadingUrls.put(request.url, 0);
			}

            // This call then returns null; the task writes into this same per-type map under its
            // lock, and the caller learns of it through request.handler.
            ThreadPoolManager.getInstance().execute(new BitmapDownloadTask(this, request, cache, key, context));
        }
        return bitmap;
    }
    
    private boolean canLoad(ImageLoadRequest request){
        return request != null && request.handler != null && request.url != null;
    }
    

    /**
     * Full-size decode of the file at key, cached in the default map under the path.
     */
    public Bitmap getFileBitmap(String key){
        Bitmap bitmap = null;
        SoftReference ref = (SoftReference) memoryCache.get(key);
        if(ref != null){
            bitmap = (Bitmap) ref.get();
        }
        if(bitmap == null){
            Bitmap temp = BitmapFactory.decodeFile(key);
            SoftReference newRef = new SoftReference(temp);
            memoryCache.put(key, newRef);
            bitmap = (Bitmap) newRef.get();
        }
        return bitmap;
    }
    
    /**
     * 返回按指定尺寸缩小的Bitmap
     */
    public Bitmap getSampledFileBitmap(String key, int reqWidth, int reqHeight){
        // Cached under the path alone in the same map as getFileBitmap, so an earlier decode of
        // this key is returned whatever reqWidth and reqHeight are.
        Bitmap bitmap = null;
        SoftReference ref = (SoftReference) memoryCache.get(key);
        if(ref != null){
            bitmap = (Bitmap) ref.get();
        }
        if(bitmap == null){
            Bitmap temp = decodeSampledFile(key, reqWidth, reqHeight);
            SoftReference newRef = new SoftReference(temp);
            memoryCache.put(key, newRef);
            bitmap = (Bitmap) newRef.get();
        }
        return bitmap;
    }

    /**
     * Two passes: the first reads only the bounds into options, ColorUtil.calculateInSampleSize
     * turns them and the requested size into a sample size, the second decodes the reduced bitmap.
     * Any exception gives null.
     */
    private Bitmap decodeSampledFile(String key, int reqWidth, int reqHeight){
        Bitmap bitmap = null;
        try{
            final BitmapFactory.Options options = new BitmapFactory.Options();
            
            options.inJustDecodeBounds = true;//设置仅解码边框而不是整个Bitmap像素
            BitmapFactory.decodeFile(key, options);
            options.inSampleSize = ColorUtil.calculateInSampleSize(options, reqWidth, reqHeight);//计算采样压缩比
            // Must be reset, or the second decodeFile would again return only bounds and no
            // bitmap.
            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeFile(key, options);
        }catch(Exception e){
            e.printStackTrace();
        }
        return bitmap;
    }

	/**
	 * Recycles each live, not yet recycled bitmap of the type, then empties the map but leaves it
	 * registered. An exception ends the loop early, yet the map is still cleared.
	 */
	public void clearCache(int type) {
		HashMap cache = this.getCache(type);
		Iterator iterator = cache.keySet().iterator();
		String key;
		try {
			while(iterator.hasNext()){
				key=(String) iterator.next();
				System.out.println("key="+key);
                SoftReference ref = (SoftReference)cache.get(key);
                if(ref != null)
                {
                    Bitmap bitmap = (Bitmap)ref.get();
                    if(bitmap!=null && !bitmap.isRecycled())
                    {
                        bitmap.recycle();
                        System.out.println("清除一张图片缓存");
                    }
                }
             }
		} catch (Exception e) {
			e.printStackTrace();
		}
		cache.clear();

	}

	/**
	 * A null bitmap is ignored, leaving any existing entry for the key in place.
	 */
	public void putBitmap(String key, Bitmap bitmap){
		if(bitmap!=null){
        	SoftReference ref=new SoftReference(bitmap);
        	memoryCache.put(key, ref);
        }
	}
	
	/**
	 * Null when the key is absent or its bitmap has been collected.
	 */
	public Bitmap getCachedBitmap(String key){
		SoftReference ref = (SoftReference) memoryCache.get(key);
		return (ref != null ? (Bitmap)ref.get() : null);
	}

	/**
	 * Returns the live map itself, so changes made by callers change the cache.
	 */
	public HashMap getMemoryCache() {
		return this.memoryCache;
	}

	// 完全清空缓存并移除该类型
	public void releaseCache(int type){
		// Same recycling as clearCache, but the type is also removed from cachesByType, so the
		// next getCache for it builds a new map.
		HashMap cache = this.getCache(type);
		if(cache != null){
			Iterator iterator = cache.keySet().iterator();
			String key;
			try {
				while(iterator.hasNext()){
					key=(String) iterator.next();
					System.out.println("key="+key);
					SoftReference ref = (SoftReference)cache.get(key);
					if(ref != null)
					{
						Bitmap bitmap = (Bitmap)ref.get();
						if(bitmap!=null && !bitmap.isRecycled())
						{
							bitmap.recycle();
							System.out.println("清除一张图片缓存recycleResource()");
						}
					}
				 }
			} catch (Exception e) {
				e.printStackTrace();
			}
			cache.clear();

			cachesByType.remove(type);
		}
	}
}
