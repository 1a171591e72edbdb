/*
 * Starts one local notice server per JVM for the tests. It fills a temp folder with fixture files,
 * runs stubs/NoticeServer.java as a child java process on a free port, waits until it accepts
 * connections and publishes its address in the lpm.server property. lastCode reads the server's
 * log, and until pumps the Robolectric main looper while a test waits.
 */
package com.calrivo;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import android.os.Looper;

import static org.robolectric.Shadows.shadowOf;

/** Starts stubs/NoticeServer.java as a process, once, over a folder of notices and files. */
public final class StandIn {
	public static File folder;
	static File log;
	static String url;

	/** The server's address, also set as lpm.server before WebService reads it. */
	public static synchronized String start() throws Exception {
		// Synchronized and guarded by url, so every test class in the JVM shares the first server
		// and any state it keeps.
		if (url != null)
			return url;
		folder = Files.createTempDirectory("standin").toFile();
		// Tab-separated notice lines; two of the three start with code 7, which the notice
		// assertions rely on.
		Files.write(new File(folder, "notices.txt").toPath(),
				"7\tSale\tTickets half price\nother\tX\tY\n7\tNew\tA new film\n".getBytes(StandardCharsets.UTF_8));
		ImageIO.write(new BufferedImage(16, 8, BufferedImage.TYPE_INT_RGB), "png", new File(folder, "icon.png"));
		// Seed 1 makes the 307200 random bytes the same on every run.
		byte[] big = new byte[300 * 1024];
		new Random(1).nextBytes(big);
		Files.write(new File(folder, "big.bin").toPath(), big);
		Files.write(new File(folder, "app.apk").toPath(), "apk".getBytes(StandardCharsets.UTF_8));
		int port;
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		log = new File(folder, "server.log");
		final Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
				"stubs/NoticeServer.java", Integer.toString(port), folder.getPath())
				.redirectErrorStream(true).redirectOutput(log).start();
		Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
		// Polls every 100 ms and gives up on the 301st failed try, after about 30 seconds of
		// sleeping.
		for (int i = 0; ; i++) {
			try (Socket socket = new Socket("127.0.0.1", port)) {
				break;
			} catch (IOException e) {
				if (i == 300)
					throw e;
				Thread.sleep(100);
			}
		}
		url = "http://127.0.0.1:" + port + "/";
		System.setProperty("lpm.server", url);
		return url;
	}

	/** The last code that the server printed, as the SMS would carry it. */
	public static String lastCode() throws IOException {
		List<String> lines = Files.readAllLines(log.toPath());
		String last = lines.get(lines.size() - 1);
		// Takes the text after the last space of the last log line, so the code must be the final
		// word the server printed.
		return last.substring(last.lastIndexOf(' ') + 1);
	}

	/** Runs the main looper until done holds, for 20 seconds at most. */
	public static void until(BooleanSupplier done) throws InterruptedException {
		// 400 rounds of idling plus a 50 ms sleep give the 20 seconds; the final idle runs
		// anything posted after the last check.
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
}
