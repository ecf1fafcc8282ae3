/*
 * Supplies the page title from the request attribute pageTitle; there is no fallback, so a null or
 * empty attribute is returned unchanged.
 */
package com.solrifen.coeus.core.tag;

import com.solrifen.coeus.util.Strings;

import javax.servlet.ServletRequest;

/**
 * 页面Title Tag
 */
public class PageTitleTag extends TextTag {
	@Override
	protected String getOutputText() {
		String strText = "";
		ServletRequest request = this.pageContext.getRequest();
		strText = (String) request.getAttribute("pageTitle");
		if (Strings.isNotEmpty(strText)) {
			return strText;
		}
		return strText;
	}
}
