/*
 * Runs HttpDownloader.downloadString for one URL off the main thread. It passes the text, or the
 * IOException it threw, to onDownloadStringCompleted on the main thread.
 */
package com.calrivo.UTIL;

import android.os.AsyncTask;

import com.calrivo.UTIL.HttpDownloaderImpl.DownloadStringCompleted;

import java.io.IOException;
import java.util.ArrayList;

final class StringDownloadTask extends AsyncTask{
    StringDownloadTask(HttpDownloader request, ArrayList params)				{
    	this.downloader = request;
    	this.params=params;}

    /*
     * (non-Javadoc)
     * @see android.os.AsyncTask#doInBackground(Params[])
     */
    @Override
	protected final Object doInBackground(final Object... params){
		// The cast succeeds only when execute was given a String array; only its first element is
		// used, as the URL.
		return downloadStringInBackground((String[]) params);
	}
    
 
	@Override
	protected final void onPostExecute(Object result)
	{
		this.downloader.onDownloadStringCompleted((DownloadStringCompleted)result);
	}
       
    private DownloadStringCompleted downloadStringInBackground(String... urls)
    {
       DownloadStringCompleted result = new DownloadStringCompleted();
       try
       {              
          // The params list from the constructor is passed through unchanged.
          result.text = this.downloader.downloadString(urls[0],this.params);
       }
       catch (IOException e) 
    	{   result.exception = e;}

       return result;
    }

	/** downloader */
    final HttpDownloader downloader;
    private ArrayList params;

}
