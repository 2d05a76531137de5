/*
 * Forward cursor whose position starts before the first entry; next() advances by one and reports
 * whether the position lies within 0 to size()-1, so loops run while next() is true.
 */
package com.talnoro.utils.http;

public abstract class NameValueCursor {

	private int position =-1;

	public abstract int size();

	public abstract String getName();

	public abstract String getValue();

	/**
	 * Any index is stored as given; only the result says whether it is in range.
	 */
	public boolean moveTo(int i) {
		this.position = i;
		return inRange();
	}

	public boolean next() {
		return moveTo(this.position+1);
	}

	public boolean reset() {
		return moveTo(-1);
	}

	protected int getPosition() {
		return this.position;
	}

	protected boolean beforeFirst() {
		return position < 0;
	}

	protected boolean afterLast() {
		return position >= size();
	}

	protected boolean inRange() {
		return !(beforeFirst() || afterLast());
	}
}
