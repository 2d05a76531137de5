/*
 * Opens data, files and URLs in external applications. Text or hex-encoded data is first written
 * to a temporary file. A launch command is then looked up by extension in a static map; if none is
 * registered, an open-with dialog asks the user and can persist the choice through an
 * ExtensionAssociation. resolveCommand turns the command text into an argument array with the file
 * path put in place of %1 or %L, and it is started with its output discarded. The browser path
 * falls back to platform-specific openers when no html or htm command is registered, and the map
 * is shared static state for all callers.
 */
package com.talnoro.applicationlauncher;

import com.talnoro.applicationlauncher.gui.OpenWithDialog;
import com.talnoro.applicationlauncher.gui.OpenWithPanel;
import com.talnoro.common.nls.GHMessages;
import com.talnoro.utils.GeneralUtils;
import com.talnoro.utils.WindowsApplicationList;
import com.talnoro.utils.genericGUI.GeneralGUIUtils;

import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.swing.JOptionPane;

import org.apache.commons.lang.text.StrSubstitutor;

public class ApplicationLauncher {

	private static final String TMP_FILE = "tmp";

	/**
	 * The error message shown when a web browser cannot be invoked.
	 */
	private static final String BROWSER_ERROR_MSG = 
		GHMessages.ApplicationLauncher_errorAttemptLaunchWebBrowser;
	
	
	/**
	 * Keys are extensions without the leading dot, as the lookups of "html" and "htm" show;
	 * getLaunchCommand returns null for an extension that was never added.
	 */
	private static Map<String, String> s_launchCommands = new HashMap<String, String>();
	public static String getLaunchCommand(String extension) {
		return s_launchCommands.get(extension);
	}
	public static void addLaunchCommand(String extension, String launchCommand) {
		s_launchCommands.put(extension, launchCommand);
	}
	public static void clearLaunchCommands() {
		s_launchCommands.clear();
	}
	public static Set<String> getLaunchExtensions() {
		// Returns a copy, so changes to the result never alter the registered commands.
		return new HashSet<String>(s_launchCommands.keySet());
	}
	
	
	
	
	
	/**
	 * a collection of command names that has been observed being associated
	 * with executing a web browser on a Unix machine
	 */
	private static final String[] browsers = {
                          "google-chrome", "firefox", "opera",
                          "epiphany", "konqueror", "conkeror", "midori",
                          "kazehakase", "mozilla" };

	/**
	 * Launches the default browser on the user's machine with the provided '.html'
	 * text.  The html is first saved to a temp file, which is then opened in the browser.
	 * 
	 * @param runString - The highlighted text
	 * @param workingDirectory - The directory where the temporary file should be saved.
	 * (null means use the default temporary-file directory)
	 * @param isHexidecimal - true if <code>runString</code> is binary data represented in hex
	 * @throws ApplicationLauncherException 
	 */
	public static void launchDefaultBrowser(String runString, 
	                                        File workingDirectory,
	                                        boolean isHexidecimal) throws ApplicationLauncherException {
		File runFile;
		if (isHexidecimal) {
			// Hex input is decoded to raw bytes before writing, so binary pages such as encoded
			// documents are saved byte for byte rather than as text.
			runFile = X_createTempBinaryRunFile(runString, "html", workingDirectory);
		} else {
			runFile = X_createTempRunFile(runString, "html", workingDirectory);
		}
		
		if (runFile != null) {
			launchDefaultBrowser(runFile.getAbsolutePath());
		}
	}
	
	/**
	 * Launches the default browser on the user's machine to load the specified
	 * URL.
	 * 
	 * @param url the url of the page to launch in the default browser
	 * @throws ApplicationLauncherException 
	 */
	public static void launchDefaultBrowser(String url) throws ApplicationLauncherException {
		try { 
			//first see if we have a "known" command supported for opening .html or .htm files
			String command = getLaunchCommand("html");
			if (command == null) {
				command = getLaunchCommand("htm");
			}
			
			if (command == null) {
				String osName = System.getProperty("os.name");
				if (osName.startsWith("Mac OS")) { 
					// The class is looked up by reflection so this code loads on platforms where
					// it does not exist; openURL is static, hence the null target in invoke.
					Class fileMgr = Class.forName("com.apple.eio.FileManager");
					Method openURL = fileMgr.getDeclaredMethod("openURL",
							new Class[] {String.class});
					openURL.invoke(null, new Object[] {url});
				} else if (osName.startsWith("Windows")) {
					// Windows hands the URL to its default protocol handler; command stays null,
					// so the generic exec further down does not launch a second browser.
					Runtime.getRuntime().exec(new String[] {"rundll32", "url.dll,FileProtocolHandler", url}); 
				}
				else { //assume Unix or Linux 

					// Each name is probed with which, and any output on its stdout means it is on
					// the PATH; the first hit in array order wins, e.g. with no google-chrome but
					// firefox installed, command becomes "firefox".
					for (String b : browsers) {
						if (command == null &&
							Runtime.getRuntime().exec(new String[] {"which", b} )
							.getInputStream().read() != -1) {
							command = b;
							break;
						}
					}
				}
			}
		
			// Still null on Mac or Windows, or on Unix when no listed browser was found, in which
			// case nothing is launched and no error is raised.
			if (command != null) {
				Runtime.getRuntime().exec(new String[] {command, url});
			}
		} catch (Exception e) { 
			// Every failure, including reflection errors, is reported as the browser error text
			// followed by the cause's localized message.
			throw new ApplicationLauncherException(BROWSER_ERROR_MSG + e.getLocalizedMessage()); 
		}
	} 

	/**
	 * This method launches a external application in order to view/edit
	 * a file.
	 * 
	 * @param p_runString the data to save to the temp file (hex encoded when <code>p_isHexBinary</code> is set)
	 * @param p_extension the extension part of the resource file
	 *
	 * @param p_isHexBinary 
	 * a flag designating whether <code>p_runString</code> is binary 
	 * represented in hex or just textual run string. (<code>true</code>
	 * means binary in hex)
	 * 
	 * @param p_parentWindow 
	 * the parent window that will be used for the extension editor dialog.
	 * 
	 * @param extAssociation
	 * interface for dealing with the serialisation of extension associations
	 * 
	 * @throws ApplicationLauncherException throws this exception
	 * when a problem is encountered in the launch of the resource file.
	 */
	public static void launchAs(String p_runString, String p_extension, 
		boolean p_isHexBinary, java.awt.Window p_parentWindow,
		ExtensionAssociation extAssociation) throws ApplicationLauncherException {

		File runFile;
		if (p_isHexBinary == true) {
			
			// A null directory makes the temp file go to the default temporary-file directory.
			runFile = X_createTempBinaryRunFile(p_runString, p_extension,null);
				
		} else {
			
			runFile = X_createTempRunFile(p_runString, p_extension,null);
		}
		
		launchAs(runFile, p_extension, p_parentWindow, extAssociation);
	}
	
	/**
	 * This method launches a external application in order to view/edit
	 * a file.
	 *
	 * @param runFile
	 * The path of the file to be launched.
	 * 
	 * @param extension
	 * The extension of the resource to launch - this will be used
	 * to obtain the application to associate with (via the dialog)
	 *
	 * @param dialogParent
	 * The parent window of the dialog used to pick the launch application.
	 * 
	 * @param extAssociation
	 * interface for dealing with the serialisation of extension associations
	 * 
	 * @throws ApplicationLauncherException throws this exception
	 * when a problem is encountered in the launch of the resource file.
	 */
	public static void launchAs(File runFile, String extension, 
		Window dialogParent, ExtensionAssociation extAssociation) throws ApplicationLauncherException {
		
		// An empty registered command is treated the same as a missing one.
		String launchCommand = getLaunchCommand(extension);
        if (launchCommand == null || launchCommand.length() == 0) {
	        // selectExtension returns null when the user cancels, and then nothing is launched and
	        // no exception is thrown.
	        launchCommand = selectExtension(extension, true, dialogParent, extAssociation);
	        
	        if (launchCommand == null) {
	        	return;
	        }
        }
        
		String[] resolvedLaunchCommand = resolveCommand(runFile.getAbsolutePath(), launchCommand);
		
		try {
			new ProcessBuilder(resolvedLaunchCommand).redirectErrorStream(true)
				.redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		} catch (java.io.IOException ioe) {
			throw new ApplicationLauncherException(
				MessageFormat.format(GHMessages.ApplicationLauncher_failLaunchException,
		        	runFile.getAbsolutePath()));
		}
	}
	
	/**
	 * This method launches a external application in order to view/edit
	 * a file.
	 *
	 * @param runFile
	 * The path of the file to be launched.
	 * 
	 * @param openWithDialogParent 
	 * the parent component that will be used for the extension editor dialog.
	 * 
	 * @param extAssociation
	 * interface for dealing with the serialisation of extension associations
	 * 
	 * @throws ApplicationLauncherException throws this exception
	 * when a problem is encountered in the launch of the resource file.
	 */
	@Deprecated
	public static void launchFile(File runFile, 
	                              Window openWithDialogParent, ExtensionAssociation extAssociation)
		throws ApplicationLauncherException {
		
		String resourceName;
		int index;
		int resourceNameLength;
		String extension;
		String launchCommand;
		
		if (runFile != null) {
			extension = null;
			launchCommand = null;
			
			resourceName = runFile.getName();
			// The extension is the text after the last dot, so "a.tar.gz" gives "gz" and "file."
			// gives an empty string; with no dot the extension stays null and the always-use
			// checkbox is disabled.
			index = resourceName.lastIndexOf(".");
			resourceNameLength = resourceName.length();
			if (index != -1) {
				extension = resourceName.substring(index + 1, resourceNameLength);
				
				launchCommand = getLaunchCommand(extension);
			}
        
			if (launchCommand == null || launchCommand.length() == 0) {
		        launchCommand = selectExtension(extension, (index != (-1)), openWithDialogParent,
		        	extAssociation);	
		        
		        if (launchCommand == null) {
		        	return;
		        }
        	}
        
   			String[] resolvedLaunchCommand =
	            resolveCommand(runFile.getAbsolutePath(), launchCommand);
        	
			try {
				new ProcessBuilder(resolvedLaunchCommand).redirectErrorStream(true)
					.redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
			} catch (Exception ioe) {
		        // Any failure from exec is reported with that exception's own message.
		        throw new ApplicationLauncherException(ioe.getMessage());
			}
		} else {
			// A null file is rejected before any lookup or dialog.
			throw new ApplicationLauncherException(GHMessages.ApplicationLauncher_notGiveVaildToResourceException);
		}
	}

	/**
	 * This method resolves a command string that can either contain %1 or %L or
	 * no token into the correct substitution of the tokens.
	 * 
	 * @param p_srcFilePath the path of the file to substitute for the token
	 * @param p_launchCommandText the command, optionally containing a %1 or %L token
	 * @return the required string array
	 */
	public static String[] resolveCommand(String  p_srcFilePath, String p_launchCommandText) {
	    
	    // Surrounding quotes are stripped because each argument goes to exec separately and needs
	    // no quoting, e.g. "\"C:\\a b.txt\"" becomes C:\a b.txt.
	    String filePath = p_srcFilePath.trim();
	    if (filePath.length() >= 2 && filePath.startsWith("\"") && filePath.endsWith("\"")) { 
            filePath = filePath.substring(1, filePath.length() - 1); 
	    } 
	    
	    String p_launchCommand = p_launchCommandText;
		if (GeneralUtils.isWindowsPlatform()) { 
			// On Windows a command naming a known application is replaced by that application's
			// command line, and %NAME% environment references are then expanded.
			if (WindowsApplicationList.containsApplication(p_launchCommand)) {
				p_launchCommand = WindowsApplicationList.getCommand(p_launchCommand);
			}
			p_launchCommand = X_doWindowsEnvSubstitution(p_launchCommand);
 		}
		
		// change the %L to %1
		String llaunchCommand =
			p_launchCommand.replace(
			"%L",
			"%1");
		
		// With no token the path becomes the last argument, e.g. "notepad" turns into "notepad
		// %1".
		if(llaunchCommand.indexOf("%1")==-1)
		{
			llaunchCommand = llaunchCommand+" %1";
		}
	
		// split on spaces that are not inside square brackets or double quotes
		String parts[] = new String( llaunchCommand+" " ).split(" (?!(?:[^\\[\\]]*\\]|(?:[^\"]*\"[^\"]*\")*[^\"]*\"[^\"]*$))");
		for (int i=0; i<parts.length; i++) {
		    // One pair of enclosing quotes is removed from each part, so a quoted "%1" is also
		    // recognised as the token below.
		    if (parts[i].length() >= 2 &&
		    	parts[i].charAt(0) == '\"' &&
		    	parts[i].charAt(parts[i].length() - 1) == '\"') {
		    	
	
		        parts[i] = parts[i].substring(1, parts[i].length() - 1);
		    }
		    
		    // Only a part that is exactly %1 is replaced; a token embedded in a longer part such
		    // as --file=%1 is passed unchanged.
		    if (parts[i].equals("%1")) {
		    	parts[i] = filePath;	
		    }
		}
		
		return parts;
	}
	
	private static String X_doWindowsEnvSubstitution(String text) {
		// Uses % as both prefix and suffix so Windows-style %NAME% references are resolved from
		// the process environment; names not found there are left as written.
		StrSubstitutor s = new StrSubstitutor(System.getenv(),"%","%");
		return s.replace(text);
	}
	
	/**
	 * Converts the given string of hex to bytes.
	 * 
	 * @param p_hex
	 * the hex string 
	 *
	 * @return 
	 * a <code>byte</code> array containing the data represented by the hex
     * 
	 * @throws ApplicationLauncherException throws this exception
	 * when a problem is encountered converting the hex
	 */
	private static byte[] X_fromHex(String p_hex) throws ApplicationLauncherException {
	    if (p_hex == null) {
	        return null;
	    }
	    // Two hex digits make one byte, so an odd length cannot be decoded.
	    if (p_hex.length() % 2 != 0) {
			throw new ApplicationLauncherException(GHMessages.ApplicationLauncher_hexValueInvalidException);
	    }
	    int len = p_hex.length() / 2;
	    byte[] ret = new byte[len];
	    String hits = "0123456789ABCDEF"; //$NON-NLS-1$
	    // Uppercasing lets lowercase digits match the uppercase lookup string.
	    String h = p_hex.toUpperCase();
	    for (int i = 0; i < len; i++) {
	        char c = h.charAt(2 * i);
	        int index = hits.indexOf(c);
	        if (index == -1) {
				throw new ApplicationLauncherException(MessageFormat.format(GHMessages.ApplicationLauncher_hexStringCannotContainCharException1, Character.valueOf(c)));
	        }
	        // The first digit is the high nibble, e.g. "7f" gives 7*16 + 15 = 127.
	        int j = index * 16;
	        c = h.charAt(2 * i + 1);
	        index = hits.indexOf(c);
	        if (index == -1) {
				throw new ApplicationLauncherException(MessageFormat.format(GHMessages.ApplicationLauncher_hexStringCannotContainCharException2, Character.valueOf(c)));
	        }
	        j += index;
	        // j is at most 255; the cast gives a signed byte, so "FF" is stored as -1.
	        ret[i] = (byte) (j & 0xFF);
	    }
	    return ret;
	}

	/**
	 * Creates a temporary file from the plain text provided and
	 * returns the <code>File</code> object for it.
	 * 
	 * @param p_runString
	 * the text to use as file contents
	 * 
	 * @param p_extension
	 * the file extension for the temp file
	 *
	 * @return 
	 * a <code>File</code> object for the saved data
	 *
	 * @throws ApplicationLauncherException
	 * in the case of failure to save a file
	 */
	private static File X_createTempRunFile(String p_runString, String p_extension, File directory) 
		throws ApplicationLauncherException {

		// Null or whitespace-only text is rejected before any file is created.
		if (p_runString == null || p_runString.trim().equals("") ) {
			throw new ApplicationLauncherException(GHMessages.ApplicationLauncher_noDataLaunch1);
		}
	
		File file = null;
		
		try {
			// The name is "tmp" plus a generated part plus "." and the extension, e.g.
			// tmp123.html; a null extension yields ".null".
			file = File.createTempFile(TMP_FILE, "." + p_extension, directory); //$NON-NLS-1$
			// The file is deleted when the JVM exits normally, after the launched application has
			// been given its path.
			file.deleteOnExit();
			FileOutputStream out = new FileOutputStream(file);
			
			// Characters are encoded with the platform default charset.
			out.write(p_runString.getBytes());
	
			out.flush();
			out.close();
		} catch (java.io.IOException ioe) {
	        throw new ApplicationLauncherException(
	            MessageFormat.format(GHMessages.ApplicationLauncher_errorCreatTempFileException1, TMP_FILE) +
	            ioe.getMessage());    
		}
	
		return file;
	}
	
	private static File X_createTempBinaryRunFile(String p_hexString, String p_extension, File workingDirectory) 
		throws ApplicationLauncherException {
		
		if (p_hexString == null || p_hexString.trim().equals("") ) {
			throw new ApplicationLauncherException(GHMessages.ApplicationLauncher_noDataLaunch2);
		}
		
		File file;
		
		try {
			// Decoding happens before the file is created, so invalid hex throws its own exception
			// and leaves no file behind.
			byte[] response = X_fromHex(p_hexString);
			// Unlike the text variant, no deleteOnExit is requested, so this file remains after
			// the JVM exits.
			file = File.createTempFile(TMP_FILE, "." + p_extension, workingDirectory); //$NON-NLS-1$
			
			FileOutputStream out = new FileOutputStream(file);
			out.write(response);
			out.flush();
			out.close();
		} catch (java.io.IOException ioe) {
	        throw new ApplicationLauncherException(
	            MessageFormat.format(GHMessages.ApplicationLauncher_errorCreatTempFileException2, TMP_FILE) +
	            ioe.getMessage());    
		}

		return file;
	}

	/**
	 * @param extension The file extension to select an application for
	 * @param alwaysOpenWithCheckboxEnabled True to allow the user to persist their selection to always be used
	 * @param openWithDialogParent Parent of the open dialog
	 * @param extAssociation interface for dealing with the serialisation of extension associations
	 * @return The selected application to open the extension
	 */
	public static String selectExtension(
		String extension, 
		boolean alwaysOpenWithCheckboxEnabled,
		Window openWithDialogParent,
		ExtensionAssociation extAssociation
	) {

		// The always-use checkbox is enabled only when asked for and when there is an association
		// to save the choice to.
		OpenWithPanel openWithPanel = new OpenWithPanel(
			GeneralUtils.isWindowsPlatform(), 
			extension, 
			alwaysOpenWithCheckboxEnabled && extAssociation != null
		);
		OpenWithDialog dialog = new OpenWithDialog(openWithDialogParent, GHMessages.ApplicationLauncher_openWith, openWithPanel);

		GeneralGUIUtils.centreOnParent(dialog, openWithDialogParent);
		dialog.setVisible(true);

		// The choice is read after setVisible returns; any option other than OK yields null, which
		// callers treat as cancel.
		if (dialog.getSelectedOption() == JOptionPane.OK_OPTION) {
			// The association is saved only on OK with the checkbox ticked, and it is saved before
			// the application is returned to the caller.
			if (openWithPanel.isAlwaysAssociated() && extAssociation != null) {
				extAssociation.addExtensionAssociation(extension, openWithPanel.getSelectedApplication());
			}
			return openWithPanel.getSelectedApplication();
		} else {
			return null;
		}
	}
	
}
