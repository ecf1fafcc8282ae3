/*
 * Base for JSP tags that write a subclass-supplied string into the page and ignore any tag body.
 */
package com.solrifen.coeus.core.tag;

import com.solrifen.coeus.util.Strings;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * 输出文本的标签基类
 */
public abstract class TextTag extends TagSupport {

	private static final long serialVersionUID = 1L;

	protected abstract String getOutputText();

	@Override
	public int doStartTag() throws JspException {
		try {
			// Strings.getString writes a null result as empty text rather than the word null.
			pageContext.getOut().write(Strings.getString(getOutputText()));
		} catch (IOException e) {
			throw new JspException(e);
		}
		// The tag body is never evaluated.
		return SKIP_BODY;
	}
}
