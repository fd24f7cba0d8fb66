/*
 * Declares a paging contract: page size, page number and record count are set through chainable
 * setters, while offset, page count and first/last flags are read back.
 */
package com.ixtalor.pager;

/**
 * 获取查询基本信息
 * 
 */
public interface PageInfo {
	public int getPageSize();

	public int getOffset();

	public int getPageNumber();

	public int getPageCount();

	public int getRecordCount();

	public boolean isFirst();

	public boolean isLast();

	public PageInfo setPageSize(int pageSize);

	public PageInfo setPageNumber(int pageNumber);

	public PageInfo setRecordCount(int recordCount);
}
