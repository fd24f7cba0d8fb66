package com.ixtalor.pager;

/**
 * Page position of a list query: the page number (from 0), its size and, once known, the number of
 * records, from which the offset, page count and first/last flags follow.
 */
public class ExtPager implements PageInfo {

	/**
	 * Must not be 0, since getPageCount divides by it.
	 */
	private int pageSize = 20;
	private int pageNumber;
	private int recordCount;

	public int getPageSize() {
		return pageSize;
	}

	public int getOffset() {
		// Page 2 of size 20 starts at record 40.
		return pageNumber * pageSize;
	}

	public int getPageNumber() {
		return pageNumber;
	}

	public int getPageCount() {
		// Rounds up: 45 records of 20 make 3 pages, and 0 records make 0 pages.
		return (recordCount + pageSize - 1) / pageSize;
	}

	public int getRecordCount() {
		return recordCount;
	}

	public boolean isFirst() {
		return pageNumber == 0;
	}

	public boolean isLast() {
		// With no records the page count is 0, so page 0 is first and last at once.
		return pageNumber >= getPageCount() - 1;
	}

	public PageInfo setPageSize(int pageSize) {
		this.pageSize = pageSize;
		return this;
	}

	public PageInfo setPageNumber(int pageNumber) {
		this.pageNumber = pageNumber;
		return this;
	}

	public PageInfo setRecordCount(int recordCount) {
		this.recordCount = recordCount;
		return this;
	}
}
