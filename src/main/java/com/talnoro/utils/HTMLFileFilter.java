/*
 * Accepts files the parent filter accepts plus any name ending in ".htm", reporting ".html" as its
 * extension and a localized description.
 */
package com.talnoro.utils;

import com.talnoro.common.nls.GHMessages;

import java.io.File;

/**
 * File filter for html files
 */
public class HTMLFileFilter extends GHFileFilter {

	@Override
	public String getFileExtension() {
		return ".html";
	}

	@Override
	public boolean accept(File f) {
		// A file is rejected only when both the parent check and the ".htm" check fail.
		if (!super.accept(f) && !f.getName().endsWith(".htm")) {
			return false;
		}
		return true;
	}

	@Override
	public String getDescription() {
		return GHMessages.HTMLFileFilter_webPage;
	}
}
