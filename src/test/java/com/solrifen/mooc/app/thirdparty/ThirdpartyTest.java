/*
 * Tests the handlers from HandlerFactory by sending real uploads to a local OSS server process,
 * which stores them in a temporary folder where the test reads them back. Before each test, the
 * app is started and a copy of its configuration is installed in AppConfig, so each test can
 * change settings freely. After each test, the original configuration is restored and any server
 * process is destroyed.
 */
package com.solrifen.mooc.app.thirdparty;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.solrifen.coeus.web.AppConfig;
import com.solrifen.mooc.TestApp;
import com.solrifen.mooc.app.thirdparty.service.Handler;
import com.solrifen.mooc.app.thirdparty.service.HandlerFactory;
import com.solrifen.mooc.app.thirdparty.service.ThirdpartyInstance;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The Aliyun handlers through the real OSS SDK against the OSS stand-in in stubs/oss.
 */
public class ThirdpartyTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private Properties appSettings;

	private Properties settings;

	private Process standIn;

	@Before
	public void settings() {
		TestApp.start();
		appSettings = TestApp.root.getBean("configProperties", Properties.class);
		settings = new Properties();
		settings.putAll(appSettings);
		// The handlers read settings from this installed object, so later setProperty or remove
		// calls in a test change what check() sees.
		new AppConfig().setProperties(settings);
	}

	@After
	public void restore() {
		new AppConfig().setProperties(appSettings);
		if (standIn != null) {
			standIn.destroy();
		}
	}

	private static int freePort() throws Exception {
		// Port 0 makes the system pick an unused port; the socket is closed on return, leaving the
		// port free for the server to bind.
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}

	private int startStandIn(File store) throws Exception {
		int port = freePort();
		String java = System.getProperty("java.home") + "/bin/java";
		standIn = new ProcessBuilder(java, "stubs/oss/OssStandIn.java", String.valueOf(port), store.getPath())
				.redirectErrorStream(true).redirectOutput(folder.newFile("oss.log")).start();
		// The loop polls up to 300 times with a 100 ms sleep, about 30 seconds, and returns once a
		// connection is accepted.
		for (int i = 0; i < 300; i++) {
			try (Socket socket = new Socket("localhost", port)) {
				return port;
			} catch (java.io.IOException notYet) {
				Thread.sleep(100);
			}
		}
		throw new IllegalStateException("OSS stand-in did not start");
	}

	private Handler handler(String name) {
		Handler handler = HandlerFactory.getInstance(name);
		handler.initHandler();
		return handler;
	}

	@Test
	public void localIsTheConfiguredThirdpartyService() {
		assertSame(TestApp.root.getBean("localThirdpartyService"), ThirdpartyInstance.getThirdpartyService());
	}

	@Test
	public void handlersPutFilesIntoTheirBuckets() throws Exception {
		File store = folder.newFolder("oss");
		settings.setProperty("aliyun.oss.endpoint", "http://localhost:" + startStandIn(store));
		File file = folder.newFile("video.mp4");
		byte[] bytes = "video bytes".getBytes("UTF-8");
		Files.write(file.toPath(), bytes);

		Handler video = handler("aliyunVideo");
		assertTrue(video.check());
		assertTrue(video.uploadFile(file, "videos/1.mp4"));
		// The server stores each object under folder/bucket/key, so this path proves the video
		// handler used bucket mooc-video and the given key.
		assertArrayEquals(bytes, Files.readAllBytes(new File(store, "mooc-video/videos/1.mp4").toPath()));
		assertTrue(handler("aliyunImage").uploadFile(file, "images/1.jpg"));
		assertArrayEquals(bytes, Files.readAllBytes(new File(store, "mooc-image/images/1.jpg").toPath()));
	}

	@Test
	public void checkNeedsEverySettingAndUploadFailsWithNoServer() throws Exception {
		// No server listens on this port, so check() still passes on settings alone while
		// uploadFile reports the failure as false.
		settings.setProperty("aliyun.oss.endpoint", "http://localhost:" + freePort());
		Handler image = handler("aliyunImage");
		assertTrue(image.check());
		assertFalse(image.uploadFile(folder.newFile("a.jpg"), "a.jpg"));

		settings.setProperty("aliyun.image.bucket", "");
		assertFalse(image.check());
		// Only the image bucket was blanked, so a handler taken straight from the factory still
		// passes check().
		assertTrue(HandlerFactory.getInstance("aliyunVideo").check());
		settings.remove("aliyun.oss.accessKeySecret");
		assertFalse(HandlerFactory.getInstance("aliyunVideo").check());
	}
}
