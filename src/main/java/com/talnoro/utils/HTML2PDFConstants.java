package com.talnoro.utils;

public interface HTML2PDFConstants {

	/** The width of HTML when converting */
	public static final int HTML_WIDTH = 1200;

	/** Page Insets/Margins */
	public static final int PAGE_INSET_TOP = 20;
	public static final int PAGE_INSET_BOTTOM = 10;
	public static final int PAGE_INSET_LEFT = 10;
	public static final int PAGE_INSET_RIGHT = 10;

}
