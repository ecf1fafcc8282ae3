/*
 * Checks that the page title, keywords and description tags write the request attribute of the
 * same name when it is set, and otherwise write fixed fallback text. Each tag renders into a fresh
 * mock page whose response body is read back, so outputs never mix. The servlet context comes from
 * the application that TestApp starts.
 */
package com.solrifen.coeus.core.tag;

import static org.junit.Assert.assertEquals;

import com.solrifen.coeus.helper.ApplicationHelper;
import com.solrifen.mooc.TestApp;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPageContext;

public class PageTagsTest {

	/**
	 * Runs only the start of the tag, which is where it writes. The result is whatever the
	 * response body holds afterwards.
	 */
	private static String render(TextTag tag, MockPageContext pageContext) throws Exception {
		tag.setPageContext(pageContext);
		tag.doStartTag();
		return ((MockHttpServletResponse) pageContext.getResponse()).getContentAsString();
	}

	private static MockPageContext page(MockHttpServletRequest request) {
		return new MockPageContext(ApplicationHelper.getServletContext(), request, new MockHttpServletResponse());
	}

	private static MockPageContext page() {
		return page(new MockHttpServletRequest());
	}

	@Test
	public void tagsWriteRequestValuesOrMessageDefaults() throws Exception {
		// Needed before page(), since ApplicationHelper's servlet context is set by the running
		// application.
		TestApp.start();
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.setAttribute("pageTitle", "Title");
		request.setAttribute("pageKeywords", "own keywords");
		request.setAttribute("pageDescription", "own description");
		assertEquals("Title", render(new PageTitleTag(), page(request)));
		assertEquals("own keywords", render(new PageKeywordsTag(), page(request)));
		assertEquals("own description", render(new PageDescriptionTag(), page(request)));

		// With no attributes, the title falls back to empty text, while keywords and description
		// have site-wide defaults.
		assertEquals("", render(new PageTitleTag(), page()));
		assertEquals("MOOC,online course,video", render(new PageKeywordsTag(), page()));
		assertEquals("A MOOC site: course units, videos and study progress.", render(new PageDescriptionTag(), page()));
	}
}
