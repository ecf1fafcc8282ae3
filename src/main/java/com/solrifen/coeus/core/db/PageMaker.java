/*
 * One page of query results, with the requested page index clamped once in the constructor.
 */
package com.solrifen.coeus.core.db;

import java.util.List;

/**
 * 分页结果：页码限制在 1 到总页数之间
 */
public class PageMaker {

	private int pageIndex;

	private int pageSize;

	private long rowCount;

	private List list;

	public PageMaker(int pageIndex, int pageSize, long rowCount) {
		this.pageSize = pageSize;
		this.rowCount = rowCount;
		// Ceiling division, so 25 rows at size 10 gives 3 pages; a zero or negative size counts as
		// a single page.
		long pageCount = pageSize > 0 ? (rowCount + pageSize - 1) / pageSize : 1;
		// With 3 pages, index 5 becomes 3 and 0 becomes 1; zero rows gives 0 pages, and the max
		// still yields index 1.
		this.pageIndex = (int) Math.max(1, Math.min(pageIndex, pageCount));
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public int getPageSize() {
		return pageSize;
	}

	public long getRowCount() {
		return rowCount;
	}

	public List getList() {
		return list;
	}

	public void setList(List list) {
		this.list = list;
	}
}
