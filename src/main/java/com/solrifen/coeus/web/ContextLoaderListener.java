/*
 * Hooks Spring's context startup to set a system property and hand the servlet context to
 * ApplicationHelper before the web application context is created.
 */
package com.solrifen.coeus.web;

import com.solrifen.coeus.helper.ApplicationHelper;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;

public class ContextLoaderListener extends
        org.springframework.web.context.ContextLoaderListener {

        @Override
        public void contextInitialized(ServletContextEvent event) {
                System.setProperty("org.jpedal.jai", "true");
                ServletContext context = event.getServletContext();
                // Done before super so that beans built during startup, such as
                // PropertiesFactoryBean reading the web root path, can already reach the servlet
                // context.
                ApplicationHelper.setServletContext(context);
                super.contextInitialized(event);
        }

}
