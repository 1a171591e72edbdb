package com.calrivo.UTIL;

final class CacheClearRunnable implements Runnable 
{
   /**@param d imageDownloader */
   CacheClearRunnable(ImageDownloader d){this.owner = d;}
   
    /* (non-Javadoc) 
     * @see java.lang.Runnable#run() 
     */
    @Override
    public final void run()
    {
       this.owner.clearCache();
    }
    
    /** owner downloader */
    final ImageDownloader owner;
}
