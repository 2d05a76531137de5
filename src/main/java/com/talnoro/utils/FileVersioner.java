/*
 * Proposes an unused file name by inserting a number between two delimiters before the file's
 * extension, without creating or writing any file. The constructor records the file, its
 * normalised extension and its directory. getNumberOfVersions counts directory entries sharing the
 * file's trimmed name. getNewVersionedFile tries that count as the first number and steps upward
 * past existing names until one is free or the maximum is reached.
 */
package com.talnoro.utils;

import com.talnoro.common.nls.GHMessages;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;

/**
 * FileVersioner allows one to create file names to uniquely differentiate their file from a similarly named file without actually writing to the file but rather
 * until the user explicitly wants to save and at that time gives them a useful name to use.
 */
public class FileVersioner
{
	private File m_file = null;
	private File m_directory = null;

	private String m_versionNumberStartDelimiter = "(";
	private String m_versionNumberEndDelimiter = ")";
	private int m_maxVersions = 999;
	private String m_extension = null;

	public String getFileExtension() {
		return m_extension;
	}

	/**
	 * Normalises the extension so it can be appended directly: null or empty becomes the empty
	 * string, and "txt" becomes ".txt". A value already starting with a dot is kept, so
	 * re-applying the stored value changes nothing.
	 */
	public void setFileExtension(String extension) {
		if (extension == null || extension.isEmpty()) {
			extension = "";
		} else if (!extension.startsWith(".")) {
			extension = "." + extension;
		}
		m_extension = extension;
	}

	public int getMaxVersions() {
		return m_maxVersions;
	}
	public void setMaxVersions(int maxVersions) {
		m_maxVersions = maxVersions;
	}

	public String getVersionNumberStartDelimiter() {
		return m_versionNumberStartDelimiter;
	}
	public void setVersionNumberStartDelimiter(String numberStartDelimiter) {
		m_versionNumberStartDelimiter = numberStartDelimiter;
	}
	public String getVersionNumberEndDelimiter() {
		return m_versionNumberEndDelimiter;
	}
	public void setVersionNumberEndDelimiter(String numberEndDelimiter) {
		m_versionNumberEndDelimiter = numberEndDelimiter;
	}

	public FileVersioner(File file) {
		m_file = file;
		this.setFileExtension(FileUtilities.getExtension(m_file.getName()));
		m_directory = m_file.getParentFile();
		// A bare relative name such as "a.txt" has no parent part, so the parent of its absolute
		// path is used instead.
		if (m_directory == null) {
			m_directory = m_file.getAbsoluteFile().getParentFile();
		}
	}

	public int getNumberOfVersions() {
		return X_getNumberOfVersions(m_directory, m_file, m_extension);
	}

	public File getNewVersionedFile(int versionNumber) throws IOException {
		return X_getNewVersionedFile(m_directory, m_file, m_extension, versionNumber);
	}

	/**
	 * The count includes the original file itself, so a directory holding only that file makes 1
	 * the first number tried.
	 */
	public File getNewVersionedFile() throws IOException {
		int fileCount = X_getNumberOfVersions(m_directory, m_file, m_extension);
		return X_getNewVersionedFile(m_directory, m_file, m_extension, fileCount);
	}

	private int X_getNumberOfVersions(File directory, File selectedFile, String extension) {
		int fileCount = 0;

		if (extension == null || selectedFile == null || directory == null) {
			return 0;
		}

		this.setFileExtension(extension);

		if (directory.isDirectory() == true) {

			String selectedFileNameStripped = null;
			// If the extension is non-empty and the selected path does not end with it, the name
			// stays null and the count is 0.
			if (selectedFile.getPath().endsWith(m_extension)) {
				selectedFileNameStripped = FileUtilities.trimExtension(selectedFile.getName());
			}

			if (selectedFileNameStripped != null) {
				File[] files = directory.listFiles();

				if (files != null) {
					for (File f : files) {
						if (f.getName().length() >= selectedFile.getName().length() && f.getName().startsWith(selectedFileNameStripped)) {
							String fFileNameStripped = null;
							if (f.getPath().endsWith(m_extension)) {
								fFileNameStripped = FileUtilities.trimExtension(f.getName());
							}

							if (fFileNameStripped != null) {
								// Counts the entry whose trimmed name equals the selected one,
								// plus every entry whose trimmed name continues with the start
								// delimiter, whatever follows it.
								if (fFileNameStripped.compareTo(selectedFileNameStripped) == 0 ||
										fFileNameStripped.startsWith(selectedFileNameStripped + m_versionNumberStartDelimiter) == true) {
									fileCount++;
								}
							}
						}
					}
				}
			}
		}

		return fileCount;
	}

	private File X_getNewVersionedFile(File directory, File selectedFile, String extension, int fileNumber) throws IOException {
		this.setFileExtension(extension);

		// The check is inclusive, so with the default maximum of 999 the highest number returned
		// is 998.
		if (fileNumber >= m_maxVersions) {
			throw new IOException(MessageFormat.format(GHMessages.FileVersioner_tooManyVerFileExistException, selectedFile.getName(), directory.getPath()));
		}

		String sep = System.getProperty("file.separator"); //$NON-NLS-1$

		// For example, trimmed name "report", delimiters "(" and ")", extension ".txt" and number
		// 2 give "report(2).txt".
		String newFileName = FileUtilities.trimExtension(selectedFile.getName()) + m_versionNumberStartDelimiter + fileNumber +
				m_versionNumberEndDelimiter + m_extension;
		File newFile = new File(directory.getPath() + sep + newFileName);

		if (newFile.exists() == true) {
			// Each taken name moves on to the next number, so the recursion ends at the first free
			// name or at the maximum check.
			return X_getNewVersionedFile(directory, selectedFile, m_extension, fileNumber + 1);
		}

		return newFile;
	}

}
