/*
 * Keeps one shared application for all test classes in static fields, filled once by start().
 * These are the root context, the MVC child context, a MockMvc over it and a JdbcTemplate on the
 * root DataSource. Tests call start() or bean() before touching the fields.
 */
package com.solrifen.mooc;

import com.solrifen.coeus.web.ContextLoaderListener;

import javax.servlet.ServletContextEvent;

import org.springframework.core.io.FileSystemResourceLoader;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockServletContext;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;
import org.springframework.web.context.support.XmlWebApplicationContext;

/**
 * Starts the application once per test run as web.xml does: the project's ContextLoaderListener over
 * src/main/webapp (root context from WEB-INF/spring/applicationContext.xml, MariaDB from
 * WEB-INF/conf), then the DispatcherServlet's context from WEB-INF/spring/mvc.xml.
 */
public final class TestApp {

	public static WebApplicationContext root;

	public static XmlWebApplicationContext mvc;

	public static MockMvc mockMvc;

	public static JdbcTemplate jdbc;

	/**
	 * Being synchronized, together with the null check on root, means concurrent callers start the
	 * application only once; later calls return at once.
	 */
	public static synchronized void start() {
		if (root != null) {
			return;
		}
		MockServletContext servletContext = new MockServletContext("src/main/webapp", new FileSystemResourceLoader());
		servletContext.addInitParameter("contextConfigLocation", "/WEB-INF/spring/applicationContext.xml");
		// The listener stores the root context in the servlet context, from which the next line
		// fetches it; that fetch fails if none was stored.
		new ContextLoaderListener().contextInitialized(new ServletContextEvent(servletContext));
		root = WebApplicationContextUtils.getRequiredWebApplicationContext(servletContext);
		mvc = new XmlWebApplicationContext();
		// The parent is set before refresh so that beans from mvc.xml can be wired with root
		// services.
		mvc.setParent(root);
		mvc.setServletContext(servletContext);
		mvc.setConfigLocation("/WEB-INF/spring/mvc.xml");
		mvc.refresh();
		// Browsers always send a User-Agent, which the log controller parses
		mockMvc = MockMvcBuilders.webAppContextSetup(mvc)
				.defaultRequest(MockMvcRequestBuilders.get("/").header("User-Agent", "Mozilla/5.0")).build();
		// Uses the application's own DataSource bean, so tests read the rows the services wrote.
		jdbc = new JdbcTemplate(root.getBean(javax.sql.DataSource.class));
	}

	/**
	 * Starts the application if needed, then looks the bean up in the root context only, so MVC
	 * controllers are not reachable this way.
	 */
	public static <T> T bean(Class<T> type) {
		start();
		return root.getBean(type);
	}

	private TestApp() {
	}
}
