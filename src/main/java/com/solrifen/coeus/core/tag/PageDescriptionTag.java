/*
 * Supplies the page description text: the request attribute pageDescription when it is non-empty,
 * otherwise the message sys.page.description in the current locale.
 */
package com.solrifen.coeus.core.tag;

import com.solrifen.coeus.util.MessageUtils;
import com.solrifen.coeus.util.Strings;
import com.solrifen.coeus.web.LocaleResolver;

import javax.servlet.ServletRequest;

/**
 * 页面Description Tag
 */
public class PageDescriptionTag extends TextTag {
	@Override
	protected String getOutputText() {
		String strText = "";
		ServletRequest request = this.pageContext.getRequest();
		strText = (String) request.getAttribute("pageDescription");
		// A null or empty attribute falls through to the message lookup, whose result is returned
		// as is.
		if (Strings.isNotEmpty(strText)) {
			return strText;
		} else {
			// 取系统默认页面描述
			strText = MessageUtils.getMessage("sys.page.description",
					null, null, LocaleResolver.getLocale());
		}
		return strText;
	}
}
