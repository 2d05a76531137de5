package com.talnoro.utils;

import com.talnoro.common.nls.GHMessages;
import com.google.common.io.ByteStreams;
import com.google.common.io.Closeables;
import com.ibm.greenhat.logging.Level;
import com.ibm.greenhat.logging.LoggerFactory;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.file.DirectoryIteratorException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.MessageFormat;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.logging.Logger;
import java.util.stream.Stream;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Platform;

/**
 * Common utilities for File operations
 */
public class FileUtilities
{
	public static final String RESERVED_CHARACTERS_STRING;
	
	// Characters that are not allowed in file names, mapped to their escaped form
	private final static Map<String,String> s_reservedChars = new HashMap<String, String>()
	{
		{
			put("\\", "%5C");
			put("/",  "%2F");
			put(":",  "%3A");
			put("*",  "%2A");
			put("?",  "%3F");
			put("\"", "%22");
			put("<",  "%3C");
			put(">",  "%3E");
			put("|",  "%7C");
		}
	};

	// Characters that are not allowed at the end of a file name, mapped to their escaped form
	private final static Map<String,String> s_reservedEndChars = 
		new HashMap<String, String>()
	{
		{
			put(".", "%2E");
		}
	};
	
	static
	{
		StringBuilder sb = new StringBuilder();
		for (String c : s_reservedChars.keySet())
		{
			sb.append(c).append(' ');
		}
		RESERVED_CHARACTERS_STRING = sb.toString().trim();
	}
	
	
	public static byte[] readAllBinary(File file) throws IOException
	{
		return readBytes(file, file.length());
	}
	
	public static byte[] readBinary(File file, int numBytes) throws IOException
	{
		return readBytes(file, numBytes);
	}
	
	private static byte[] readBytes(File file, long numBytes) throws IOException
	{
		if (file != null)
		{
			if (file.isDirectory())
			{
				throw new IOException(GHMessages.FileUtilities_fileNotLoadedException1);
			}
			else
			{
				return readBytesFromFile(file,numBytes);
			}
		}
		else
		{
			throw new FileNotFoundException(GHMessages.FileUtilities_fileIsFullException1);
		}
	}
	
	public static String readAllText(File file) throws IOException
	{
		if (file != null)
		{
			if (file.isDirectory())
			{
				throw new IOException(GHMessages.FileUtilities_fileNotLoadedException2);
			}
			
			try (FileReader fr = new FileReader(file))
			{		
				try (BufferedReader br = new BufferedReader(fr))
				{
					StringBuilder out = new StringBuilder((int)(file.length()+1));
					String line = null;
					while ((line = br.readLine()) != null)
					{
						out.append(line);
						out.append("\n");
					}
					return out.toString();
				}
			}
		}
		else
		{
			throw new FileNotFoundException(GHMessages.FileUtilities_fileIsFullException2);
		}
	}
	
	private static byte[] readBytesFromFile(File file, long numBytes) throws IOException
	{
		long size = numBytes;
		if (numBytes > file.length())
		{
			size = file.length();
		}
	    
		if (size <= Integer.MAX_VALUE)
		{
			byte[] bytes = new byte[(int)size];
			int offset = 0;
			int numRead = 0;
			try (InputStream  is = new FileInputStream(file))
			{
				while (offset < bytes.length && (numRead = is.read(bytes, offset, bytes.length - offset)) >= 0) 
				{
					offset += numRead;
				}
		        
				if (offset < bytes.length) 
				{
					throw new IOException(MessageFormat.format(GHMessages.FileUtilities_notCompletelyReadFileException,file.getName()));
				}
			}
			return bytes;
		}
		else
		{
			throw new IOException(MessageFormat.format(GHMessages.FileUtilities_fileExceedMaxSupportedSizeException,Integer.MAX_VALUE));
		}
	}

	public static InputStream getInputStream(String location) 
	{
	    return getInputStream(location, null, null);
	}
	
	
	private static URL resolveURL(String location){

	    File file = getFile(location);
		if (file != null){
			try {
				return toUrl(file);
			} catch (MalformedURLException e) {
				// not representable as a URL
			}
		} else {
			return getURL(location);
		}
		return null;
	}
	/**
	 * 
	 * @param location file path or URL to read from
	 * @param lastModified Long[1] that can be null (and will be filled with a non-null array if so) 
	 * 			that will be set to the last modified time of the location.  This is significant for http://
	 *  		files that set the last modified time.
	 * @param cause (optional) if not null cause[0] is set to the cause of the failure to get an input stream for 
	 * 					location but the the cause is not logged.  If null, failure to get input stream is 
	 * 					logged.
	 * 
	 * @return InputStream of content at location or null if it was not possible (e.g. 404, network down).
	 */
	public static InputStream getInputStream(String location, Long[] lastModified, Throwable[] cause){
		final String classname = FileUtilities.class.getName();
		if (lastModified == null){
			lastModified = new Long[1];
		}
		IOException error = null;
		try {
			// We try to resolve the 'location' we were given, to a URL. try local file first.
			URL url = resolveURL(location.trim());
		
			if (url != null) {
				URLConnection connection = url.openConnection();
				
				InputStream result = connection.getInputStream();
				if (lastModified[0] == null || connection.getLastModified() != lastModified[0].longValue()) {
					lastModified[0] = connection.getLastModified() != 0 ? connection.getLastModified() : null;
					return result;
				} else {
					result.close();
				}
			}
		} catch (FileNotFoundException e) {
			lastModified[0]=null;
			if (cause == null) {
				LoggerFactory.getLogger(classname)
						.log(Level.INFO, e.toString());
			}
			error = e;
		} catch (IOException e) {
			if (cause == null) {
				LoggerFactory.getLogger(classname)
						.log(Level.INFO, e, null);
			}
			error = e;
		} 
		if (cause != null) {
			cause[0] = error;
		}
		return null;
	}	
	
	/**
	 * Gets a File for the passed location string by first removing any white space from the
	 * beginning and the end and then attempting to resolve a FS file.  If the processed location
	 * string does not start with a file protocol then null is returned.  The returned File instance
	 * is not guaranteed to be a valid existing file. 
	 * 
	 * @param location
	 * @return
	 */
	public static File getFile(String location){
		
		try {
			location = location.trim();
			if (org.apache.commons.lang.StringUtils.isNotBlank(location)){
				if (isFilePath(location)){
					return new File(location);
				} else if (isFileUrl(location)){
					return fileFromUrl(new URL(GeneralUtils.encodeURIString(location)));
				}
			}
		} catch (MalformedURLException e) {
			LoggerFactory.getLogger(FileUtilities.class.getName())
					.log(Level.INFO, e, null);
		} catch (IOException e) {
			LoggerFactory.getLogger(FileUtilities.class.getName())
					.log(Level.INFO, e, null);
		} catch (URISyntaxException e){
			LoggerFactory.getLogger(FileUtilities.class.getName())
					.log(Level.INFO, e, null);
		}
		return null;
	}
	
		
	/**
	 * Resolves the passed string to a URL by removing white space from the beginning and end of the string
	 * and then attempting to resolve the file.  If the processed location string does not start with a URL
	 * protocol then null is returned.  The returned URL instance is not guaranteed to be a valid url.
	 *  
	 * @param location
	 * @return
	 */
	public static URL getURL(String location){
		
		try {
			
			if (location == null) return null;
			location = location.trim();
			
			if ( !org.apache.commons.lang.StringUtils.isNotBlank(location)) return null;
			
			if (!isFilePath(location) && !isFileUrl(location)) {
				return new URL(GeneralUtils.encodeURIString(location));
			} else{
				// this is a file path/url not a url
				return null;
			}
			
			
		} catch (MalformedURLException e) {
			LoggerFactory.getLogger(FileUtilities.class.getName())
					.log(Level.INFO, e.toString());
			return null;
		}
	}
	
	
	public static boolean isURL(String location){
    	if (getURL(location) != null){
    		return true;
    	}
    	return false;
    }
    
    private static boolean isFilePath(String location){
		if (location != null && !location.matches("\\w{2,10}:.*")) return true;
		return false;
	}
    
    private static boolean isFileUrl(String location){
		if (location != null && location.startsWith("file:")) return true;
		return false;
	}
	
	private static File canonicalFile (String file) throws IOException{
		return new File(file).getCanonicalFile();
	}

	private static File fileFromUrl(URL url) throws IOException, URISyntaxException{
		return asFile(url.toURI());
	}
	
	public static File asFile(URI uri) throws IOException, URISyntaxException{
		String path = uri.getPath();
		return path == null? null : canonicalFile(path);
	}

 
    private static URL toUrl(File file) throws MalformedURLException{
        return file.toURI().toURL();
    }
	
	/**
	 * Removes the extension (everything from the last '.') from a path
	 * 
	 * @param path
	 * @return The path without its extension
	 */
	public static String trimExtension(String path){
		if (path != null){
			int index = path.lastIndexOf('.');
			if  (index > 0){
				return path.substring(0,index);
			}
		}
		return path;
	}
	
	/**
	 * 
	 * @param file
	 * @return The extension or the empty string if file has no extension
	 */
	public static String getExtension(File file) {
		return getExtension(file.getName());
	}
	
	/**
     * @param path
     *            A Filename to split by "."
     * @return a String representing the file extension. Will return the empty
     *         string (""), if the file has no extension.
     */
	public static String getExtension(String path){
		if (path == null) return "";
		
		path = path.trim();
		
		//find the last path separator
		int index = path.lastIndexOf('/');
		if (index == -1){
			index = path.lastIndexOf('\\');
		}

		//extract the extension from the filename
		int extensionpos = path.lastIndexOf('.');
		if (extensionpos == -1 || extensionpos <= index){
			return "";
		}
		
		if (path.compareTo(".") == 0){
			return "";
		} else {
			return path.substring(extensionpos + 1, path.length());
		}
	}
	
	public static boolean isExtension(String path, String extension){
		return extension.equals(getExtension(path));
	}

	public static String getFilenameWithoutExtension(String uri, String fileSeparator){
		return trimExtension(getFilename(uri, fileSeparator));
	}
	
	public static String getFilename(String uri, String fileSeparator){
		
		int fsIndex = uri.lastIndexOf(fileSeparator);
		if (fsIndex != -1)
			uri = uri.substring(fsIndex + fileSeparator.length(), uri.length());
		return uri;
	}
	
	/**
	 * Will copy everything from the {@link InputStream} to the {@link OutputStream} and
	 * close both streams afterwards. An {@link IOException} while copying is logged.
	 */
	public static void copy(InputStream input, OutputStream output){
		try {
			ByteStreams.copy(input, output);
		}
		catch (IOException ioe) {
			LoggerFactory.getLogger(FileUtilities.class).log(Level.ERROR, ioe, null);
		}
		finally{
			try{
				Closeables.close(input, true);
				Closeables.close(output, true);
			} catch(IOException ioe) {}
		}
	}
	

	
	public static void  save(byte[] data, File saveFile) throws IOException{
		save(data, saveFile, false);
	}
	
	/**
	 * Save the given data to the given file.
	 * 
	 * @param data
	 *            the data to save
	 * @param saveFile
	 *            the file to save the data into
	 * @throws IOException 
	 * @throws IllegalArgumentException
	 *             if either parameter is null
	 */
	private static void  save(byte[] data, File saveFile, boolean isAppend) throws IOException{
		if (data == null) {
			throw new IllegalArgumentException(GHMessages.FileUtilities_noDataToSaveException);
		}
		
		if (saveFile == null) {
			throw new IllegalArgumentException(GHMessages.FileUtilities_noFileToSaveDataException);
		}
		
		OutputStream out = null;
		try {
		    
		    try{
		        out = new FileOutputStream( saveFile, isAppend );
		    } catch( FileNotFoundException fnfe){
		        File parentDirectory = saveFile.getParentFile(); 
		        if( parentDirectory != null){
		            parentDirectory.mkdirs();
		        }
		        
		        out = new FileOutputStream( saveFile, isAppend );
		    }
		    
		    out = new BufferedOutputStream(out);
		    out.write(data);
		    out.flush();
		} finally {
			if (out != null){
				try {
					out.close();
				} catch (Exception e) {
					LoggerFactory.getLogger(FileUtilities.class.getName()).log(Level.WARNING, e, null);
				}
			}
		}
	}
	

	/**
	 * Loads the (textual) content of the given file and returns it as a string.
	 * Line breaks are not kept.
	 * 
	 * <p>
	 * <strong>Warning</strong>: the file is read with a {@link FileReader}, i.e. with the
	 * platform default charset. The caller should be aware of the charset that was used
	 * to write the file.
	 * @param file
	 *            the file whose contents will be read.
	 * @return a String representing the content
	 * @throws IOException
	 *             if {@link File} loading could not be completed.
	 */
	@Deprecated
	public static String load(File file) throws IOException{
		if (file != null){
			try (FileReader in = new FileReader(file))
			{
				try (BufferedReader br = new BufferedReader(in))
				{
					StringBuilder out = new StringBuilder();
					String line = null;
					while ((line = br.readLine()) != null) {
						out.append(line);
					}
					return out.toString();
				}
			}
		} else {
			throw new FileNotFoundException(GHMessages.FileUtilities_fileIsNullException);
		}
	}
	
	/**
	 * Given an original file and its destination, this method will create a copy of
	 * the original file at the destination
	 *  
	 * @param originalFile
	 * @param copyFile
	 * @param isContentAppended
	 * 			if set, appends the content of the original file into the copy file.
	 * 
	 * @return The copy file
	 * @throws IOException 
	 */
	public static File copyFile(File originalFile, File copyFile, boolean isContentAppended) throws FileNotFoundException, IOException{

		InputStream is = null;
		OutputStream os = null;
		
	    try{
	        is = new FileInputStream( originalFile );
	    } catch( FileNotFoundException e ){
	        throw e;
	    }
	    
	    try{
	        try{
	            os = new FileOutputStream( copyFile.getAbsolutePath() , isContentAppended);
	        } catch( FileNotFoundException fnfe){
	            File parentDirectory = copyFile.getParentFile();
	            if( parentDirectory != null)
	                parentDirectory.mkdirs();
	            
	            os = new FileOutputStream( copyFile.getAbsolutePath() , isContentAppended);
	        }
	        
	        try{
	            byte[] buf = new byte[4096];
	            int len = 0;
	            while (( len = is.read(buf) ) != -1 ){
	                os.write( buf, 0 , len );
	            }
	        } finally {
	            os.close();
	        }    
	    } finally {
	        is.close();
	    }
	    
	    return copyFile;
	}
	
	
	/**
	 * Calculates the kilo bytes from an file array
	 *  
	 * @param file 
	 * 			  Array of files
	 * 
	 * @return kilobytes
	 *           the kilobytes of the array of files
	 */
	public static int calculateKiloBytes(File[] file){
		if (file == null || file.length == 0) {
			return 0;
		} else {
			double totalSize = 0;
			for (int i = 0; i < file.length; i++) {
				totalSize += file[i].length();
			}
			return (int) (totalSize / 1024);
		}
	}

	/**
	 * Deletes the given directory and all its contents.
	 * 
	 * @param directory
	 *            The root directory.
	 * @throws IOException
	 */
	public static void recursiveDelete(File directory) throws IOException {
		
		try (Stream<Path> walk = Files.walk(directory.toPath())) {
			walk.sorted(Comparator.reverseOrder())
			        .map(Path::toFile)
			        .forEach(File::delete);
		}
	}

	public static String produceValidFilename(String filename)
	{
		return produceValidFilename(filename, false);
	}
	
	public static String produceValidFilename(String filename, boolean removeDots)
	{
		if( filename == null ) return null;
		if( removeDots ) filename = filename.replace(".", "_");
		filename = filename.replaceAll("[/:\\\\*\\?\"<>|]", "_");
		return filename;
	}
	
	
	public static String escapeFileName(String fileNameToEscape, String hardCodedReplacement){
		return escapeFileNameWith(fileNameToEscape, hardCodedReplacement);
	}
	
	public static String escapeFileName(String fileNameToEscape){
		return escapeFileNameWith(fileNameToEscape, null);
	}
	
	
	private static String escapeFileNameWith(String fileNameToEscape, String hardCodedReplacement){
		if (org.apache.commons.lang.StringUtils.isEmpty(fileNameToEscape)) return fileNameToEscape;
		
		StringBuilder sb = new StringBuilder(fileNameToEscape.length()*2);
		
		for (char c : fileNameToEscape.toCharArray()){
			
			String cChar = Character.toString(c);
			if (s_reservedChars.containsKey(cChar)){
				if (hardCodedReplacement == null){
					sb.append(s_reservedChars.get(cChar));	
				} else {
					sb.append(hardCodedReplacement);
				}
			} else {
				sb.append(cChar);
			}
		}
		int lastIndex = sb.length()-1;
		String lastChar = Character.toString(sb.charAt(lastIndex));
		if (s_reservedEndChars.containsKey(lastChar)){
			sb.replace(lastIndex, lastIndex+1, s_reservedEndChars.get(lastChar));
		}
		return sb.toString();
	}
	
	
	public static String unescapeFileName(String fileNameToUnescape){
		
		for (Map.Entry<String, String> entry : s_reservedChars.entrySet()){
			fileNameToUnescape = org.apache.commons.lang.StringUtils.replace(fileNameToUnescape, 
											entry.getValue(), 
											entry.getKey());
		}
		
		for (Map.Entry<String, String> entry : s_reservedEndChars.entrySet()){
			if (fileNameToUnescape.endsWith(entry.getValue())){
				fileNameToUnescape = fileNameToUnescape.substring(0, fileNameToUnescape.length()-entry.getValue().length())
																							+ entry.getKey();
				break;
			}
		}
		
		return fileNameToUnescape;
	}
	
	
	public static boolean isValidFileName(String filename, boolean checkForDot)
	{
		for( String character : s_reservedChars.keySet() )
		{
			int pos = filename.indexOf(character);
			if( pos != -1 )
				return false;
		}
		
		// We want to prevent them accidentally adding a file extension
		// thus adding dots in particular
		
		if( checkForDot && filename.contains(".") ) return false;
		return true;
	}
	
	/**
	 * Recursively copies the files of the selected directory that are accepted by the filter
	 * into the target directory. Does nothing if the selected directory does not exist.
	 * Stops early if the monitor is cancelled.
	 * 
	 * @param monitor (optional) progress monitor
	 * @param selectedDirectory
	 * @param targetDirectory
	 * @param filter
	 * 	
	 * @throws IOException 
	 */
	public static void copyFiles(IProgressMonitor monitor, 
							File selectedDirectory, 
							File targetDirectory, 
							FileFilter filter) throws IOException {
				
		if (!selectedDirectory.exists()) {
			return;
		}
				
		File[] files = selectedDirectory.listFiles(filter);
		
		if (files != null) {
			for(File current : files) {
				if (monitor != null) {
					if(monitor.isCanceled()) return;
					monitor.subTask(MessageFormat.format(GHMessages.FileUtilities_copying, current.getName()));
				}
				
				File target = new File(targetDirectory, current.getName());
				if (current.isDirectory()) {
					if (target.exists() || target.mkdir()) {
						copyFiles(monitor, current, target, filter);
					}
				} else {
					if (target.exists() || target.createNewFile()) {
						copyFile(current, target, false);
					}
				}
			}
		}
	}
	
	/**
	 * recursively goes down the path constructing the final file
	 * @param base
	 * @param path
	 * @return
	 */
	public static File createFromPath(File base, String... path){
		File ret = base;
		for (String part : path) {
			if (!part.equals("")) {
				ret = new File(ret, part);
			}
		}
		return ret;
	}
	
	/**
	 * Deletes the children of the targetDirectory and the target directory
	 * @param targetDirectory
	 */
	public static void deleteDirectoryAndContents(File targetDirectory){
		
		if (!targetDirectory.exists()) return;
		File[] files = targetDirectory.listFiles();
		if (files != null){
			for (File file : files) {
				if (file.isDirectory()){
					deleteDirectoryAndContents(file);
				} else {
					file.delete();
				}
			}
		}
		targetDirectory.delete();
	}

	/**
	 * Starts at the root directory supplied and walks the tree depth first.  Any directories discovered
	 * that are empty will be deleted.
	 * 
	 * @param rootDirectory
	 * @return true if rootDirectory was deleted
	 */
	public static boolean pruneEmptyDirectories(File rootDirectory) {
		if (!rootDirectory.exists()) {
			return false;
		}
		
		File[] files = rootDirectory.listFiles();
		boolean isEmpty = true;
		if (files != null) {
			for (File file : files) {
				if (file.isDirectory()) {
					boolean hbDeleted = pruneEmptyDirectories(file);
					if (!hbDeleted) {
						isEmpty = false;
					}
				} else {
					isEmpty = false;
				}
			}
		} else {
			isEmpty = false;
		}
		
		if (isEmpty) {
			Logger.getLogger(FileUtilities.class.getName()).finest("Deleting: " + rootDirectory); //$NON-NLS-1$
			rootDirectory.delete();
			return true;
		}
		
		return false;
	}

	
	/**
	 * Opens the file for appending and closes it again, which throws
	 * if the file is not writable.
	 * 
	 * @param file
	 * @throws IOException
	 */
	public static void assertCanOpenOutputStream(File file) throws IOException{
		FileOutputStream fos = new FileOutputStream( file, true );
		fos.close();
	}

	/**
	 * Copies the owner and the group on OS that support this concept to a target file.  The main use case
	 * for this is to make sure a backup file has the same owner as the original file if they
	 * can be edited from different accounts.
	 * 
	 * @param source
	 * @param target
	 */
	public static void setOwnerGroup(File source, File target){
		if (source == null){
			throw new NullPointerException("source can now be null"); //$NON-NLS-1$
		} 
		if (target == null){
			throw new NullPointerException("target can now be null"); //$NON-NLS-1$
		}
		
		String os = Platform.getOS();
		if (Platform.OS_MACOSX.equals(os) || Platform.OS_AIX.equals(os) || Platform.OS_LINUX.equals(os)
				|| Platform.OS_SOLARIS.equals(os)){
			try {
				Process process = new ProcessBuilder("ls", "-ldn", source.getAbsolutePath()).start(); //$NON-NLS-1$//$NON-NLS-2$
				String data =  StreamUtils.streamToString(process.getInputStream());
				// ls -ldn output: mode, link count, numeric owner, numeric group, rest
				String[] tokens = data.split("\\s+", 5); //$NON-NLS-1$
				// Store owner/group
				String coupling = null;
				if (tokens != null && tokens.length == 5){
					coupling = String.format("%s:%s", tokens[2], tokens[3]); //$NON-NLS-1$
				}
				process.destroy();
				
				process = new ProcessBuilder("chown", coupling, target.getAbsolutePath()).start(); //$NON-NLS-1$
				data =  StreamUtils.streamToString(process.getInputStream());
				process.destroy();
			} catch (IOException e) {
				LoggerFactory.getLogger(FileUtilities.class.getName()).log(Level.ERROR, e, null);
			} catch (RuntimeException e){
				LoggerFactory.getLogger(FileUtilities.class.getName()).log(Level.ERROR, e, null);
			}
		}
	}
	
	
	/**
	 * 
	 * @param extension without the leading '.' that will be used to determine if a pathname
	 * 			has the correct extension 
	 * @return FileFilter that is true if the pathname is a file with its last extension (if it has more than one) 
	 * 			matching extension.
	 */
	public static FileFilter createExtensionFileFilter(final String extension){
		return new FileFilter(){
			@Override
			public boolean accept(File pathname) {
				if (pathname.isFile() && isExtension(pathname.getAbsolutePath(), extension)){
					return true;
				}
				return false;
			}
		};
	}
	
	
	/**
	 * Apply processor to every file under directory, recursively. Directories themselves
	 * are not processed.
	 * 
	 * @param directory
	 * @param processor
	 * @throws IOException
	 * @throws DirectoryIteratorException
	 */
	public static void walkDirectories(File directory, Consumer<File> processor) throws IOException, DirectoryIteratorException {
		// The try-with-resources statement ensures that the DirectoryStream is
		// closed regardless of whether there's an exception or a normal exit.
		try (DirectoryStream<Path> stream = Files.newDirectoryStream(directory.toPath())) {
		    for (Path entry: stream) {
		        File f = entry.toFile();
				if (f.isDirectory()) {
					walkDirectories(f,processor);
				} else {
					processor.accept(f);
				}
		    }
		}
	}

	/**
	 * Walks up the parents of file - using the canonical path avoids symbolic links, etc.
	 * 
	 * @param dir
	 * @param file
	 * @return false if file is not a child of dir, true if file is a direct child or a 
	 * child more than one level below dir
	 * @throws IOException
	 */
	public static boolean isDescendant(File dir, File file) throws IOException {
		String dirPath = dir.getCanonicalPath();
		File parent = file.getParentFile();
		while (parent != null) {
		    if (parent.getCanonicalPath().equals(dirPath)) {
		        return true;
		    }
		    parent = parent.getParentFile();
		}
		return false;
	}
	
	public static File makeUnique(File f) {
		File directory = f.getAbsoluteFile().getParentFile();
		String ext = FileUtilities.getExtension(f.getName());

		if (!directory.exists()) {
			return f;
		}
		
		Function<String,File> fileMapper = StringUtils.isEmptyOrNull(ext)?
				fname -> new File(directory, fname):
				fname -> new File(directory, fname+"."+ext); //$NON-NLS-1$
		
		String fname = UniqueNameGenerator.generateIndexed(
				FileUtilities.trimExtension(f.getName()), 
				fnm -> fileMapper.apply(fnm).exists(), 
				" ",  //$NON-NLS-1$
				"(",  //$NON-NLS-1$
				")"  //$NON-NLS-1$
				);
		
		return fileMapper.apply(fname);
	}

}
