package com.talnoro.swing.filechooser;

import java.io.File;
import java.io.IOException;

import javax.swing.filechooser.FileSystemView;

/**
 * a simple file system view that restricts the user to two roots.
 * 
 */
public class RestrictedFileSystemView extends FileSystemView {

	final File[] roots = new File[2];

	/**
	 * Creates a new file system view that limits the view to the container
	 * file system root and the temporary directory.
	 * 
	 */
	public RestrictedFileSystemView() {
		this(new File(System.getProperty("container.fs.root")));
	}

	/**
	 * Creates a new file system view that limits the view to the given
	 * directory and the system's temporary directory.
	 * 
	 * @param root
	 *            The root for usable files (The user will not be able to
	 *            navigate above this).
	 */
	public RestrictedFileSystemView(File root) {
		roots[0] = root;
		roots[1] = new File(System.getProperty("java.io.tmpdir"));
	}

	@Override
	public File createNewFolder(File containingDir) throws IOException {
		final File folder = new File(containingDir, "New Folder");
		if (!folder.mkdir()) {
			throw new IOException("Could not create folder " + folder);
		}
		return folder;
	}

	@Override
	public File getDefaultDirectory() {
		return roots[0];
	}

	@Override
	public File getHomeDirectory() {
		return roots[0];
	}

	@Override
	public File[] getRoots() {
		return roots;
	}

	@Override
	public boolean isRoot(File file) {
		try {
			return roots[0].getCanonicalFile().equals(file.getCanonicalFile())
					|| roots[1].getCanonicalFile().equals(file.getCanonicalFile());
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public boolean isFileSystemRoot(File file) {
		try {
			return roots[0].getCanonicalFile().equals(file.getCanonicalFile())
					|| roots[1].getCanonicalFile().equals(file.getCanonicalFile());
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public Boolean isTraversable(File file) {
		if (!isChildOf(roots[0], file) && !isChildOf(roots[1], file)) {
			return false;
		}
		return file.isDirectory();
	}

	private boolean isChildOf(File parent, File file) {
		while (file != null) {
			if (file.equals(parent)) {
				return true;
			}
			file = file.getParentFile();
		}
		return false;
	}
}
