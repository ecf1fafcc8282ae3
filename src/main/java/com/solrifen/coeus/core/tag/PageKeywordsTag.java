/*
 * Supplies the page keywords text: the request attribute pageKeywords when it is non-empty,
 * otherwise the message sys.page.keywords in the current locale.
 */
package com.solrifen.coeus.core.tag;

import com.solrifen.coeus.util.MessageUtils;
import com.solrifen.coeus.util.Strings;
import com.solrifen.coeus.web.LocaleResolver;

import javax.servlet.ServletRequest;

/**
 * 页面Keywords Tag
 */
public class PageKeywordsTag extends TextTag {
	@Override
	protected String getOutputText() {
		String strText = "";
		ServletRequest request = this.pageContext.getRequest();
		strText = (String) request.getAttribute("pageKeywords");
		// A null or empty attribute falls through to the message lookup, whose result is returned
		// as is.
		if (Strings.isNotEmpty(strText)) {
			return strText;
		} else {
			// 读取系统默认页面关键字
			strText = MessageUtils.getMessage("sys.page.keywords", null,
					null, LocaleResolver.getLocale());
		}
		return strText;
	}
}
