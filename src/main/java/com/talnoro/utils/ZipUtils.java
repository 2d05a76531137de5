/*
 * Extracts a zip stream into a directory, writes a directory tree into a zip file, and hands each
 * entry of a zip file to a callback. unzip resolves every entry under the target directory and
 * refuses any whose canonical path falls outside it. zipDirectory names entries by their path
 * relative to the root's URI and writes a folder's files before recursing into its subfolders.
 * processZipFile stops as soon as the callback returns false.
 */
package com.talnoro.utils;

import com.talnoro.lang.ThrowingBiFunction;
import com.google.common.io.ByteStreams;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ZipUtils {

	/**
	 * Unzip the filename references to a stream in the supplied {@link File} directory.
	 * 
	 * @param is the zipped stream
	 * @param fDir the base directory
	 * @throws IOException if anything goes wrong
	 */
	public static void unzip(InputStream is, File fDir) throws IOException {
		// Closing zis in the finally block also closes the caller's stream.
		ZipInputStream zis = new ZipInputStream(new BufferedInputStream(is));
		try {

			ZipEntry ze = null;
			// One buffer is reused for every entry.
			byte[] buf = new byte[1024];

			while ((ze = zis.getNextEntry()) != null) {
				// Need to create paths using keys as separated in zip file
				String[] entries = ze.getName().split("/");

				File file = FileUtilities.createFromPath(fDir, entries);
				// This check runs before any folder or file for the entry is made, so an entry
				// such as ../x throws IOException; entries extracted before it stay on disk.
				if (!isWithinDirectory(fDir, file)) {
					throw new IOException("Zip entry is outside of the target directory: " + ze.getName());
				}

				if (ze.isDirectory()) {
					file.mkdirs();
				} else {
					File parent = file.getParentFile();
					// Parents are made here because an archive may list a file before, or without,
					// an entry for its folder.
					parent.mkdirs();

					OutputStream os = new BufferedOutputStream(new FileOutputStream(file));

					try {
						int size = 0;
						// read returns -1 at the end of the current entry, not of the whole
						// archive.
						while ((size = zis.read(buf, 0, buf.length)) != -1) {
							os.write(buf, 0, size);
						}
					} finally {
						os.close();
					}
				}
			}
		} finally {
			zis.close();
		}
	}

	/**
	 * Zip the given directory.
	 * 
	 * @param source the source directory
	 * @param target the target zip file
	 * @throws IOException if anything goes wrong
	 */
	public static void zipDirectory(File source, File target) throws IOException {
		if (source.isDirectory()) {
			try (ZipOutputStream output = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(target)))) {
				// The root's URI is the base for every entry name, and a directory URI ends in
				// '/', so a child gets a name like sub/file.txt.
				recursiveZipDirectory(source.toURI(), source, output);
			}
		} else {
			throw new IllegalArgumentException(source.getAbsolutePath() + " is not a directory");
		}
	}

	private static boolean isWithinDirectory(File dir, File file) throws IOException {
		String dirPath = dir.getCanonicalPath();
		String filePath = file.getCanonicalPath();
		// The trailing separator stops /tmp/out from accepting /tmp/outside/x, while the equality
		// test still accepts the directory itself.
		String prefix = dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator;
		return filePath.equals(dirPath) || filePath.startsWith(prefix);
	}

	/**
	 * The caller owns the returned stream and must close it.
	 */
	public static ZipInputStream createZipInputStream(File zipFileName) throws IOException {
		return new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFileName)));
	}

	private static void recursiveZipDirectory(URI sourceLocation, File source, ZipOutputStream output) throws IOException {
		// The root relativized against itself gives an empty path, so no entry is written for it;
		// subfolders get names ending in '/', which marks a directory entry.
		String relativePath = sourceLocation.relativize(source.toURI()).getPath();

		// add an entry for this folder, unless it is the root folder
		if (!StringUtils.isEmptyOrNull(relativePath)) {
			ZipEntry zipEntry = new ZipEntry(relativePath);
			zipEntry.setTime(source.lastModified());
			output.putNextEntry(zipEntry);
			output.closeEntry();
		}

		List<File> subDirectories = new ArrayList<File>();

		for (String string : source.list()) {
			File child = new File(source, string);
			if (child.isDirectory()) {
				// add sub-directories to a list to be processed later
				subDirectories.add(child);
			} else {
				ZipEntry zipEntry = new ZipEntry(sourceLocation.relativize(child.toURI()).getPath());
				zipEntry.setTime(child.lastModified());
				zipEntry.setSize(child.length());
				output.putNextEntry(zipEntry);

				try (InputStream inputStream = new BufferedInputStream(new FileInputStream(child))) {
					ByteStreams.copy(inputStream, output);
				}

				output.closeEntry();
			}
		}

		for (File subDirectory : subDirectories) {
			recursiveZipDirectory(sourceLocation, subDirectory, output);
		}
	}

	public static void processZipFile(File zip, ThrowingBiFunction<ZipEntry, InputStream, Boolean, IOException> processor) throws IOException {
		try (ZipInputStream inputStream = createZipInputStream(zip)) {
			ZipEntry entry;
			while ((entry = inputStream.getNextEntry()) != null) {
				// Each entry gets a fresh wrapper whose close does nothing, so a processor that
				// closes it leaves the archive stream open for the next entry.
				if (!processor.apply(entry, new FilterInputStream(inputStream) {
					@Override
					public void close() throws IOException {
					}
				})) {
					break;
				}
			}
		}
	}
}
