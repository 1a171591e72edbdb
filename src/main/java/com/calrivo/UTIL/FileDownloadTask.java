/*
 * Downloads one URL into a local file on a background thread and reports to an HttpDownloader.
 * doInBackground sends a GET, or a form-encoded POST when a parameter list was given. It streams
 * the body into the file and publishes the running byte count, which goes to onDownloadProgress.
 * It packs the file or the IOException into a DownloadFileCompleted, which onPostExecute hands to
 * onDownloadFileCompleted on the main thread.
 */
package com.calrivo.UTIL;

import android.os.AsyncTask;

import com.calrivo.UTIL.HttpDownloaderImpl.DownloadFileCompleted;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

final class FileDownloadTask extends AsyncTask {
    /**
     * A null list selects GET; any non-null list, even an empty one, selects POST with the list as
     * the form body.
     */
    FileDownloadTask(HttpDownloader request, ArrayList a) 
    	{downloader = request;params = a;}
    
 
    /* (non-Javadoc) 
    * @see android.os.AsyncTask#doInBackground(Params[]) 
    */
   @Override
   protected final Object doInBackground(Object... params) 
   {return downloadFileInBackground((String[])params);}
   
   /** files를 다운로드 합니다. */
   private DownloadFileCompleted downloadFileInBackground(String... urls)
   {
      // After an IOException only exception is set; on success only file is set.
      DownloadFileCompleted result = new DownloadFileCompleted();
      BufferedInputStream bufferStream   = null;
      BufferedOutputStream bufferOut = null;
      
      try
      {
         final HttpClient client    = new DefaultHttpClient();
         final HttpResponse  response;
         if (this.params == null)
            response = client.execute(new HttpGet(urls[0]));
         else
         {
            HttpPost post = new HttpPost(urls[0]);
            post.setEntity(new UrlEncodedFormEntity(this.params));
            response = client.execute(post);
         }
		         
         final HttpEntity entity = response.getEntity();
         bufferStream  = new BufferedInputStream(entity.getContent());
         
         File file = new File(urls[1]); /* 파일 이름 */
         
         if( file.exists() == false )
            file.createNewFile();  

         bufferOut   = new BufferedOutputStream(new FileOutputStream(file));
         
         /* 파일 다운로드 */
          final long maxBytes   = entity.getContentLength();
          // Running total of bytes read. HttpEntity reports a negative content length when the
          // server sends none, so maxBytes is not always a usable total.
          long receiveBytes  = 0;
          
          final byte[] buffer  = new byte[655350];
          int count;
          
          // Each chunk is counted and published before it is written, so progress can run one
          // chunk ahead of the file.
          while((count = bufferStream.read(buffer)) != -1)
         {
            receiveBytes += count;
            /* progress 갱신 */
            this.publishProgress(receiveBytes, maxBytes);
            /* write to file */
            bufferOut.write(buffer, 0, count);
         }
         bufferOut.flush();
         
         // Set only after the flush, so a failure at any earlier step leaves file null.
         result.file = file;
      }
      catch (IOException e) { result.exception = e; }
      finally
      {
         // Both streams are closed after an error too; an error while closing is ignored and does
         // not change the result.
         try
         {
            if(bufferOut != null)
               bufferOut.close();
            
            if(bufferStream != null)
               bufferStream.close();
         }
         catch(IOException e) {}
      }
      
      return result;
   }
   
   
 
    /* (non-Javadoc) 
    * @see android.os.AsyncTask#onProgressUpdate(Progress[]) 
    */
   @Override
   protected final void onProgressUpdate(Object... values) 
   {
      // Values arrive as the boxed longs published in the read loop: bytes received first, then
      // the expected total.
      this.downloader.onDownloadProgress((Long)values[0], (Long)values[1]);
   }
      
    /* (non-Javadoc) 
     * @see android.os.AsyncTask#onPostExecute(java.lang.Object) 
     */
   @Override
   protected final void onPostExecute(Object result) 
   {
       this.downloader.onDownloadFileCompleted((DownloadFileCompleted)result);
   }

   
   /** downloader */
   final HttpDownloader downloader;
   private ArrayList params;
}
