/*
 * Builds a throwaway web root in a temporary folder, points ApplicationHelper at it and loads the
 * merged properties, checking which source wins for each key. The shared servlet context is
 * swapped back in a finally block, so later tests and the AppConfig checks see the real
 * application again.
 */
package com.solrifen.coeus.web;

import static org.junit.Assert.assertEquals;

import com.solrifen.coeus.helper.ApplicationHelper;
import com.solrifen.mooc.TestApp;

import java.io.File;
import java.nio.file.Files;
import java.util.Properties;

import javax.servlet.ServletContext;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.core.io.FileSystemResourceLoader;
import org.springframework.mock.web.MockServletContext;

public class PropertiesFactoryBeanTest {

	@Rule
	public TemporaryFolder root = new TemporaryFolder();

	private void write(String path, String text) throws Exception {
		File file = new File(root.getRoot(), path);
		// Creates WEB-INF/conf and WEB-INF/custom/conf on first use.
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes("UTF-8"));
	}

	@Test
	public void customConfAndEnvironmentFilesOverrideAndPropertiesBeatFiles() throws Exception {
		write("WEB-INF/conf/a.properties", "a=conf\nb=conf\nc=conf\nbanner=property\n");
		write("WEB-INF/conf/environment.local.properties", "b=environment\n");
		write("WEB-INF/conf/z.properties", "b=z\n");
		write("WEB-INF/conf/banner.html", "<b>banner</b>");
		write("WEB-INF/conf/notice.txt", "conf notice");
		write("WEB-INF/custom/conf/c.properties", "c=custom\n");
		write("WEB-INF/custom/conf/notice.txt", "custom notice");

		// Started first so that the context saved below is the application's own.
		TestApp.start();
		ServletContext appContext = ApplicationHelper.getServletContext();
		ApplicationHelper.setServletContext(new MockServletContext("file:" + root.getRoot().getPath(), new FileSystemResourceLoader()));
		Properties props;
		try {
			PropertiesFactoryBean bean = new PropertiesFactoryBean();
			// Loading happens here, while the temporary context is in place.
			bean.afterPropertiesSet();
			props = (Properties) bean.getObject();
		} finally {
			ApplicationHelper.setServletContext(appContext);
		}
		assertEquals("conf", props.getProperty("a"));
		// The environment.local file beats z.properties, even though z sorts later.
		assertEquals("environment", props.getProperty("b"));
		assertEquals("custom", props.getProperty("c"));
		// A key set in a .properties file keeps that value over a same-named file in conf. Notice,
		// which is only set by files, takes the custom copy over the conf one.
		assertEquals("property", props.getProperty("banner"));
		assertEquals("custom notice", props.getProperty("notice"));

		// The application's own settings, read through AppConfig
		assertEquals("mooc", AppConfig.getProperty("jdbc.username", null));
		assertEquals("fallback", AppConfig.getProperty("no.such.key", "fallback"));
	}
}
