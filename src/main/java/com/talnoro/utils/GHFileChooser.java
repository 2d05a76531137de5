/*
 * Extends JFileChooser so that dialogs reopen in the last directory used by any chooser, held in
 * the static s_lastUserDir, and so that the returned file carries the expected extension. Every
 * show method first calls X_setCurrentDirectory to apply that directory and afterwards
 * X_setLastUsedDir to record the new selection, but only instances built without a starting
 * directory follow it. Constructors hook the UI's Open and Save buttons so that a selected .lnk
 * shortcut is approved straight away. showSaveDialog keeps reopening until one of three things
 * happens: an existing writable file is confirmed for overwrite, a new file is chosen, or the
 * dialog is cancelled.
 */
package com.talnoro.utils;

import com.talnoro.common.nls.GHMessages;

import java.awt.Component;
import java.awt.Container;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.filechooser.FileFilter;
import javax.swing.plaf.FileChooserUI;
import javax.swing.plaf.basic.BasicFileChooserUI;

/**
 * Needed to point to our home dir and open/cancel buttons work properly if no filename
 */
public class GHFileChooser extends JFileChooser
{

    //----------------------------------------------------------------
    // Attributes

    private static File s_lastUserDir = null;

    /**
     * True while the chooser should follow s_lastUserDir; cleared by constructors given a
     * directory and by setting an existing directory or file. Field initialisers run after the
     * JFileChooser constructor returns, so overrides called from super() still see false here.
     */
    private boolean m_useLastDir = true;

    /**
     * Set only through setGenericFileFilter; its first extension takes priority in
     * getSelectedFile.
     */
    private GenericFileFilter m_fileFilter = null;

    /**
     * Fallback extension for getSelectedFile, used when neither the current filter nor the generic
     * filter supplies one.
     */
    private String m_fileExtension = null;

    /**
     * Selected whenever the filter changes, and when no last directory is known yet; null clears
     * the selection.
     */
    private File m_defaultFile = null;

    //----------------------------------------------------------------
    // Methods

    /**
     * Instance that automagically remembers the last directory you selected
     * in a FileOpen or Select/Save(darn thing cannot even distinquish-so there
     * is just one spot for open/save) and points to that directory on this
     * FileOpen or Select/Save.
     * Methods taking a File use the file more as a starting directory and file name if
     * it is not a directory, and here, it is used to point to the file extension
     * to return.
     */
    public GHFileChooser(File dir, String extension, String description)
    {
        super(dir);
        // Installing the filter also selects the filter's own default file.
        setGenericFileFilter(new GenericFileFilter(extension, description));
        // X_getActions needs the UI that super creates, and throws IllegalArgumentException if
        // that UI exposes no chooser.
        X_getActions();
        // A caller-supplied directory wins over the shared last directory for this instance.
        m_useLastDir = false;
    }
    
    public GHFileChooser(File dir, String extension)
    {
        super(dir);
        // The extension doubles as the filter description.
        setGenericFileFilter(new GenericFileFilter(extension, extension));
        X_getActions();
        m_useLastDir = false;
    }

    public GHFileChooser(File dir, ArrayList fileExtensions, ArrayList fileDescriptions)
    {
        super(dir);
        // The extension and description lists are passed through unchanged to GenericFileFilter.
        setGenericFileFilter(new GenericFileFilter(fileExtensions, fileDescriptions));
        X_getActions();
        m_useLastDir = false;
    }
    
    /**
     * Allow forcing the last user selection.
     * @param file Set the s_lastUserDirectory to the file passed in. 
     * If it is a directory it sets it to that directory otherwise it uses the parent directory.
     */
    public static void setLastUsedDir(File file) {
    	// Passing null leaves the recorded directory unchanged.
    	X_setLastUsedDir(file);
    }
    
    /**
     * Return the last user directory
     */
    public static File getLastUsedDir() {
    	return s_lastUserDir;
    }
    
    /**
     * Use when there are a list of file filters.
     * @implSpec The first filter in the list will become the selected filter, i.e. the {@code JFileChooser#getFileFilter()} method will return it
     * @param p_fileFilters The list can be null or empty, in which case no filters will be set.
     */
    public GHFileChooser(File dir, List  p_fileFilters) {
    	super(dir);
    	if(p_fileFilters != null && p_fileFilters.size() > 0){
    		// The accept-all filter is removed only when filters are supplied, so the user can
    		// pick only from the list.
    		removeChoosableFileFilter(this.getAcceptAllFileFilter());
    		Iterator iter = p_fileFilters.iterator();
    		while(iter.hasNext()) {
    			FileFilter element = (FileFilter)iter.next();
    			addChoosableFileFilter(element);
    		}        				
    		// No generic filter is set here, so getSelectedFile takes its extension from the
    		// selected filter when that filter is a GHFileFilter.
    		setFileFilter((FileFilter) p_fileFilters.get(0));
    	}
    	X_getActions();
    	m_useLastDir = false;
    }
    
    /**
     * Instance that automagically remembers the last directory you selected
     * in a FileOpen or Select/Save(darn thing cannot even distinquish-so there
     * is just one spot for open/save) and points to that directory on this
     * FileOpen or Select/Save.
     */
    public GHFileChooser(File dir)
    {
        // The cast picks the String-extension constructor, giving a GenericFileFilter built from a
        // null extension and description.
        this(dir, (String)null);
    }
    
    public GHFileChooser(File dir, GenericFileFilter filter)
    {
        super(dir);
        setGenericFileFilter(filter);
        X_getActions();
        m_useLastDir = false;
    }
    
    /**
     * With no directory given, m_useLastDir stays true and the shared last directory is applied
     * when a dialog opens.
     */
    public GHFileChooser(GenericFileFilter filter)
    {
        setGenericFileFilter(filter);
        X_getActions();
    }
    
    /**
     * Instance that automagically remembers the last directory you selected
     * in a FileOpen or Select/Save(darn thing cannot even distinquish-so there
     * is just one spot for open/save) and points to that directory on this
     * FileOpen or Select/Save.
     */
    public GHFileChooser()
    {
        X_getActions();
    }

    public void setFileExtension(String p_fileExtension)
    {
        m_fileExtension = p_fileExtension;
    }

    public String getFileExtension()
    {
        return m_fileExtension;
    }
    
    public void setGenericFileFilter(GenericFileFilter filter)
    {
        // Calls the superclass directly so the override below does not select m_defaultFile; the
        // filter's default file is selected instead, and a null filter throws on getDefaultFile.
        super.setFileFilter(filter);
        m_fileFilter = filter;
        setSelectedFile(filter.getDefaultFile());
    }
    
    /**
     * Returns the generic filter set through {@link #setGenericFileFilter(GenericFileFilter)}, or null.
     */
    public GenericFileFilter getGenericFileFilter(){
    	return m_fileFilter;
    }

    public void setCurrentDirectory(File dir)
    {
        // Only flips from true to false: once an existing directory is set, this instance stops
        // following s_lastUserDir, while null or missing directories leave it following.
        if (m_useLastDir)
        {
            m_useLastDir = (dir == null || !dir.exists());
        }
        super.setCurrentDirectory(dir);
    }

    public void setSelectedFile(File file)
    {
        if (m_useLastDir)
        {
            // Same rule as setCurrentDirectory, applied to the selected file.
            m_useLastDir = (file == null || !file.exists());
        }
        super.setSelectedFile(file);
    }

    public File getSelectedFile()
    {
        // Extension precedence starts with m_fileExtension. It is replaced by the current filter's
        // extension when that filter is a GHFileFilter, then by the generic filter's first
        // extension if there is one. A GHFileFilter returning null clears it.
        String extension = getFileExtension();
        try
        {
            if (getFileFilter() != null)
            {
                // Other FileFilter types throw ClassCastException, which leaves the previous value
                // in place.
                extension = ((GHFileFilter) getFileFilter()).getFileExtension();
            }
        }
        catch (ClassCastException e)
        {
            // No problem
        }

        // The generic filter wins even when the user has picked a different filter in the list.
        if (getGenericFileFilter() != null && getGenericFileFilter().getExtensions().size() > 0)
        {
            extension = getGenericFileFilter().getExtensions().get(0);
        }

        File file = super.getSelectedFile();
        // Shortcut files are returned as selected; the file name field of the UI is cleared
        if (file != null && file.getName().endsWith(".lnk"))
        {
            // The UI's setFileName is found by reflection because FileChooserUI does not declare
            // it; any failure is ignored and the shortcut is still returned with no extension
            // added.
            FileChooserUI fileChooserUI = getUI();
            try
            {
                Method setFileNameMethod = fileChooserUI.getClass().getMethod("setFileName", String.class);
                setFileNameMethod.invoke(fileChooserUI, "");
            }
            catch (SecurityException | NoSuchMethodException
                    | IllegalArgumentException | IllegalAccessException | InvocationTargetException e)
            {
            }
            return file;
        }
        // The extension is added only when the name lacks it and the current filter's description
        // is not exactly "All Files". With ".xml", "report" becomes "report.xml" and "data.txt"
        // becomes "data.txt.xml". The extension is appended verbatim to the absolute path, so any
        // dot must be part of it.
        if (file != null && extension != null && !file.getName().endsWith(extension)
                && getFileFilter() != null && !getFileFilter().getDescription().equals("All Files"))
        {
            String fileName = file.getName();
            int dotIndex = fileName.lastIndexOf('.');
            if (dotIndex != -1)
            {
                return new File(file.getAbsolutePath() + extension);
            }
            else
            {
                return new File(file.getAbsolutePath() + extension);
            }
        }
        return file;
    }

    /**
     * Selects the default file whenever the filter changes.
     */
	@Override
	public void setFileFilter(FileFilter filter) {
    	super.setFileFilter(filter);
    	// Every filter change replaces the selection with m_defaultFile, clearing it when none is
    	// set.
    	setSelectedFile(getDefaultFile());
    }

    public int showOpenDialog(Component parent)
        throws HeadlessException
    {
        return showOpenDialog(parent, null);
    }
    
    public int showOpenDialog(Component parent, String title)
    {
        // Applies the shared last directory before showing, only if this instance still follows
        // it.
        X_setCurrentDirectory();
        // A blank or null title keeps the current dialog title.
        if(!StringUtils.isBlankOrNull(title)){
        	super.setDialogTitle(title);
        }
        int ret = super.showOpenDialog(parent);
        // Recorded whatever the dialog result, so cancelling still stores the directory of any
        // current selection.
        X_setLastUsedDir(getSelectedFile());
        return ret;
    }
	
	@Override
	public int showDialog(Component parent, String approveButtonText) throws HeadlessException 
	{
		// Same before-and-after bookkeeping as showOpenDialog, for a custom approve button.
		X_setCurrentDirectory();
		int ret = super.showDialog(parent, approveButtonText);
		X_setLastUsedDir(getSelectedFile());
		return ret;
	}
	
	@Override
	public int showSaveDialog(Component parent)
	{
		X_setCurrentDirectory();
		int ret = super.showSaveDialog(parent);
		// Only the first dialog's selection is recorded; the dialogs reopened below do not update
		// s_lastUserDir.
		X_setLastUsedDir(getSelectedFile());
		// A new file is approved straight away; an existing one needs confirmation
		while (ret == JFileChooser.APPROVE_OPTION)
		{
			// The condition reduces to the file existing, so a new file leaves the loop at once.
			if(getSelectedFile().exists() || (getSelectedFile().exists() && !getSelectedFile().canWrite())) {
				int res = -1;
				if (getSelectedFile().exists()) {
					res = showFileExistsDialog(parent);
				}
				
				// Runs for a Yes or a closed confirmation on a read-only file: the error is shown
				// and res is reset so the dialog reopens. Yes on a writable file keeps res at
				// YES_OPTION and breaks, and No reopens the dialog.
				if (res != JOptionPane.NO_OPTION && getSelectedFile().exists() && !getSelectedFile().canWrite()) {
					res = -1;
					JOptionPane.showMessageDialog(parent, GHMessages.GHFileChooser_notHavePermissionWrite,
							GHMessages.GHFileChooser_permissionDenied, JOptionPane.ERROR_MESSAGE);
				}
				if (res == JOptionPane.YES_OPTION) {
					// Save and overwrite file
					break;
				}
				// A reopened dialog's result is checked again by the loop, so Cancel there ends it
				// with that result.
				ret = super.showSaveDialog(parent);
			} else {
				break;
			}
		}

		return ret;
	}
	
	protected int showFileExistsDialog(Component parent) {

		// Overridable so subclasses can replace the confirmation; closing it yields CLOSED_OPTION,
		// which the save loop treats like No by reopening the dialog.
		int res = JOptionPane.showConfirmDialog(parent, 
				MessageFormat.format(GHMessages.GHFileChooser_overwriteExistingFile, getSelectedFile().getName()),
				GHMessages.GHFileChooser_confirm, JOptionPane.YES_NO_OPTION);
		
		return res;
	}
    
    public File getDefaultFile(){
    	return m_defaultFile;
    }
    
    public void setDefaultFile(File p_defaultFile){
    	this.m_defaultFile = p_defaultFile;
    	// Selecting the new default at once also clears m_useLastDir when that file exists.
    	setSelectedFile(getDefaultFile());
    }

    public void approveSelection(){
        super.approveSelection();
    }
    
    protected void X_setCurrentDirectory()
    {
        // With no last directory, the default file is selected. A recorded directory becomes the
        // current directory, and if it exists this instance stops following later changes. A
        // recorded non-directory is selected as a file.
        if (m_useLastDir)
        {
            if (s_lastUserDir == null)
            {
                setSelectedFile(getDefaultFile());
            }
            else if (s_lastUserDir.isDirectory())
            {
                setCurrentDirectory(s_lastUserDir);
            }
            else
            {
                setSelectedFile(s_lastUserDir);
            }
        }
    }


    protected static void X_setLastUsedDir(File selected)
    {
        // Null selections are ignored, keeping the previous directory.
        if (selected != null)
        {
            // isDirectory is false for paths that do not exist, so a newly typed "/work/new.txt"
            // records "/work"; a bare relative name such as "a.txt" has no parent and is stored
            // itself.
            if (selected.isDirectory())
            {
                s_lastUserDir = selected;
            }
            else if(selected.getParentFile() != null)
            {
                s_lastUserDir = selected.getParentFile();
            }
            else // It is the drive that we selected.
            {
                s_lastUserDir = selected;
            }
        }
    }
    
    private void X_getActions()
    {
        // Fires on Open and Save clicks and approves at once when the selection's path ends in
        // ".lnk"; the overridden getSelectedFile returns shortcuts unchanged, so the suffix
        // survives.
        final ActionListener al = new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                if( getSelectedFile() != null && getSelectedFile().getPath().endsWith(".lnk"))
                {
                    approveSelection();
                }
            }
        };

        FileChooserUI fileChooserUI = getUI();
        JFileChooser jFileChooser = null;
        // BasicFileChooserUI exposes getFileChooser directly; other look-and-feels are probed for
        // a public getFileChooser method by reflection, and any failure leaves jFileChooser null.
        if (fileChooserUI instanceof BasicFileChooserUI)
        {
            BasicFileChooserUI basicFileChooserUI = (BasicFileChooserUI)fileChooserUI;
            jFileChooser = basicFileChooserUI.getFileChooser();
        }
        else
        {
            try
            {
                Method getFileChooserMethod = fileChooserUI.getClass().getMethod("getFileChooser");
                Object returned = getFileChooserMethod.invoke(fileChooserUI);
                if (returned instanceof JFileChooser)
                {
                    jFileChooser = (JFileChooser)returned;
                }
            }
            catch (SecurityException | NoSuchMethodException
                    | IllegalArgumentException | IllegalAccessException
                    | InvocationTargetException e)
            {
                // no op
            }
        }

        if (jFileChooser != null)
        {
            X_attachActionListener(jFileChooser, al);
        }
        else
        {
            // Construction fails when no chooser can be found, so every instance has the shortcut
            // listener attached.
            throw new IllegalArgumentException("Unable to listen to file chooser");
        }
    }

    private void X_attachActionListener(Container cont, ActionListener aListener){
        int i = 0;
        Component comp = null;
        // Searches depth-first, descending only into JPanel children; buttons inside other
        // container types are not reached.
        Component[] comps = cont.getComponents();
        for(i = 0; i < comps.length ; i++){
            comp = comps[i];
            if(comp instanceof JPanel){
                X_attachActionListener((Container)comp, aListener);
            }else if(comp instanceof AbstractButton ){
                // Buttons are matched by their exact text "Open" or "Save", so a look-and-feel or
                // locale using other labels gets no listener.
                String buttonText = ((AbstractButton)comp).getText();
                // Looking for the Open and Select/Save
                if ("Open".equals(buttonText) || "Save".equals(buttonText)){
                    ((AbstractButton)comp).addActionListener(aListener);
                }
            }
        }
    }
    
    /**
     * take an array of pairs of strings (String[extension][description]) and add them to the
     * filter of this choose.
     * 
     * @param extDescPairs
     */
    public void setTypeOptionFilters(String[][] extDescPairs) {
    	// Every existing filter, including accept-all, is removed first so only the given pairs
    	// remain; each row must hold the extension at index 0 and the description at index 1.
    	FileFilter[] filters = getChoosableFileFilters();
        for (int i = 0; i < filters.length; i++) {
            removeChoosableFileFilter(filters[i]);
        }
        
        // go in reverse so that the descriptions are processed in the right order...
        for (int i= extDescPairs.length - 1; i >= 0; --i) {
        	// addChoosableFileFilter also makes the added filter current, so after the reverse
        	// loop the first pair's filter is selected. Each addition also reselects the default
        	// file via the setFileFilter override.
        	addChoosableFileFilter(new TypeFilter(extDescPairs[i][0], extDescPairs[i][1]));
        }
    }

    /**
     * Filter with a fixed extension and description; accept comes from GHFileFilter, so files pass
     * when their name ends with the extension.
     */
    class TypeFilter extends GHFileFilter {
    	private final String m_extension;
    	private final String m_desc;
    	
    	/**
    	 * Construct the filter
    	 * 
    	 * @param extension
    	 * @param description
    	 */
		public TypeFilter(String extension, String description) {
			this.m_extension = extension;
			this.m_desc = description;
		}

		@Override
		public String getDescription() {
			return m_desc;
		}

		@Override
		public String getFileExtension() {
			return m_extension;
		}
    }
}
