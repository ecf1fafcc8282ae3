package com.solrifen.coeus.core.tag;

import static org.junit.Assert.assertEquals;

import com.solrifen.coeus.helper.ApplicationHelper;
import com.solrifen.mooc.TestApp;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPageContext;

public class PageTagsTest {

	private static String render(TextTag tag, MockPageContext pageContext) throws Exception {
		tag.setPageContext(pageContext);
		tag.doStartTag();
		return ((MockHttpServletResponse) pageContext.getResponse()).getContentAsString();
	}

	private static MockPageContext page() {
		return new MockPageContext(ApplicationHelper.getServletContext(), new MockHttpServletRequest(), new MockHttpServletResponse());
	}

	@Test
	public void tagsWriteRequestValuesOrMessageDefaults() throws Exception {
		TestApp.start();
		MockPageContext pageContext = page();
		pageContext.getRequest().setAttribute("pageTitle", "Title");
		pageContext.getRequest().setAttribute("pageKeywords", "own keywords");
		assertEquals("Title", render(new PageTitleTag(), pageContext));
		assertEquals("own keywords", render(new PageKeywordsTag(), page2(pageContext)));

		assertEquals("", render(new PageTitleTag(), page()));
		assertEquals("MOOC,online course,video", render(new PageKeywordsTag(), page()));
		assertEquals("A MOOC site: course units, videos and study progress.", render(new PageDescriptionTag(), page()));
	}

	/** A fresh output over the same request */
	private static MockPageContext page2(MockPageContext pageContext) {
		return new MockPageContext(pageContext.getServletContext(), (MockHttpServletRequest) pageContext.getRequest(), new MockHttpServletResponse());
	}
}
