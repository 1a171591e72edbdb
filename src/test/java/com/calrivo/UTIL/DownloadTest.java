/*
 * Checks HttpDownloaderImpl against the local notice server and a raw socket. The cases are a file
 * download with its final progress, GET and form POST text, a form list that only the queued task
 * still references, a body without Content-Length, and errors from an unreachable port. Recorder
 * keeps the last callback values and whether completion ran on the main looper.
 */
package com.calrivo.UTIL;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.calrivo.StandIn;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import org.apache.http.message.BasicNameValuePair;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

	static class Recorder extends HttpDownloaderImpl {
		long received, max;
		boolean onMain;
		DownloadFileCompleted file;
		DownloadStringCompleted text;
		ArrayList form;

		/**
		 * Records params first, so a test can see which list reached the download, including a
		 * call made by the async task.
		 */
		public String downloadString(String url, ArrayList params) throws IOException {
			form = params;
			return super.downloadString(url, params);
		}

		public void onDownloadProgress(long receiveBytes, long maxBytes) {
			received = receiveBytes;
			max = maxBytes;
		}

		public void onDownloadFileCompleted(DownloadFileCompleted result) {
			onMain = Looper.myLooper() == Looper.getMainLooper();
			file = result;
		}

		public void onDownloadStringCompleted(DownloadStringCompleted result) {
			onMain = Looper.myLooper() == Looper.getMainLooper();
			text = result;
		}
	}

	String server;
	final Recorder recorder = new Recorder();

	@Before
	public void start() throws Exception {
		server = StandIn.start();
	}

	@Test
	public void fileIsSavedWithProgress() throws Exception {
		File saved = File.createTempFile("big", ".bin");
		recorder.downloadFileAsync(server + "files/big.bin", saved.getPath(), null);
		// The task works in the background and posts its result, so the main looper must be pumped
		// until the callback fires.
		StandIn.until(() -> recorder.file != null);
		byte[] expected = Files.readAllBytes(new File(StandIn.folder, "big.bin").toPath());
		assertNull(recorder.file.exception);
		assertArrayEquals(expected, Files.readAllBytes(recorder.file.file.toPath()));
		// Only the last progress call is kept, so both values equal the full 307200 bytes once the
		// download ends.
		assertEquals(expected.length, recorder.received);
		assertEquals(expected.length, recorder.max);
		assertTrue(recorder.onMain);
	}

	@Test
	public void textComesByGetAndByPost() throws Exception {
		// The server answers this path with 3000, the same value GetThreadDelay returns in
		// WebServiceTest.
		recorder.downloadStringAsync(server + "Chat.svc/Delay/", null);
		StandIn.until(() -> recorder.text != null);
		assertEquals("3000", recorder.text.text);
		assertTrue(recorder.onMain);

		ArrayList<BasicNameValuePair> form = new ArrayList<BasicNameValuePair>();
		form.add(new BasicNameValuePair("user", "7"));
		// A direct call blocks; the non-null form makes it a POST, and the server still returns
		// the file's text.
		assertEquals("apk", recorder.downloadString(server + "files/app.apk", form));
	}

	@Test
	public void formOutlivesItsCallerAndUnsizedFileIsSaved() throws Exception {
		// Tasks wait in this executor until runAll, so the test decides when the background work
		// happens.
		PausedExecutorService background = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(background);
		recorder.downloadStringAsync(server + "Chat.svc/Delay/",
				new ArrayList<BasicNameValuePair>(Collections.singletonList(new BasicNameValuePair("user", "7"))));
		// When gc runs, the list is reachable only through the queued task; the form assertion
		// shows the task still held it.
		System.gc();
		background.runAll();
		assertEquals("[user=7]", String.valueOf(recorder.form));

		// A one-shot server that reads the request and replies without Content-Length, ending the
		// body by closing the connection.
		final ServerSocket unsized = new ServerSocket(0);
		new Thread(() -> {
			try (Socket socket = unsized.accept()) {
				socket.getInputStream().read(new byte[4096]);
				socket.getOutputStream().write("HTTP/1.1 200 OK\r\nConnection: close\r\n\r\nno length".getBytes("UTF-8"));
			} catch (IOException e) {
			}
		}).start();
		recorder.downloadFileAsync("http://127.0.0.1:" + unsized.getLocalPort() + "/", File.createTempFile("unsized", "").getPath(), null);
		// runAll performs the download; until then delivers the completion that was posted to the
		// main looper.
		background.runAll();
		StandIn.until(() -> recorder.file != null);
		assertEquals("no length", new String(Files.readAllBytes(recorder.file.file.toPath()), "UTF-8"));
	}

	@Test
	public void unreachableHostIsReported() throws Exception {
		// Port 1 refuses connections, so both calls must complete with an exception and a null
		// result.
		recorder.downloadStringAsync("http://127.0.0.1:1/", null);
		recorder.downloadFileAsync("http://127.0.0.1:1/", File.createTempFile("none", "").getPath(), null);
		StandIn.until(() -> recorder.text != null && recorder.file != null);
		assertNotNull(recorder.text.exception);
		assertNull(recorder.text.text);
		assertNotNull(recorder.file.exception);
		assertNull(recorder.file.file);
	}
}
