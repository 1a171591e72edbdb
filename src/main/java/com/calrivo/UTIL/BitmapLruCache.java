package com.calrivo.UTIL;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;
import java.util.Map;

final class BitmapLruCache extends LinkedHashMap<String, Bitmap> 
{
   BitmapLruCache(ImageDownloader d)
   {
       super(INITIAL_CAPACITY, LOAD_FACTOR, true);
       this.owner   = d;
   }
      
    /* (non-Javadoc) 
     * @see java.util.LinkedHashMap#removeEldestEntry(java.util.Map.Entry) 
     */
    @Override
    protected final boolean removeEldestEntry(Map.Entry<String,Bitmap> eldest) 
    {
       if(this.size() > MAX_CAPACITY)
       {
          // remove된 값은 서버에 다시 다운로드하지 않고 Soft Reference에서 빼도록 한다. 
          ImageDownloader.softCache.put(eldest.getKey(), new SoftReference<Bitmap>(eldest.getValue()));
          return true;
       }
       
       return  false;
    }
    /** initial capacity */
    private static final int INITIAL_CAPACITY   = 20;
    /** max total size  of LRU cache (by entries) */
    private static final int MAX_CAPACITY    = 40;
    /** load factor */
    private static final float LOAD_FACTOR  = 0.75F;
    
    /** owner */
    final ImageDownloader owner;
}
