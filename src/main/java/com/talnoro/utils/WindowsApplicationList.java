/*
 * Builds a static map from application display names to the shell command strings registered under
 * the Applications key of HKEY_CLASSES_ROOT, and answers name lookups from it. The map is built on
 * first use: X_getMap calls X_buildApplicationList, which picks an MUI cache path from os.name and
 * passes it to X_buildMUIList. That method walks every application subkey, filters each with
 * X_canOpen, reads its edit or open command, and has X_setDisplayName name it and store it in the
 * shared map. getCommandsForExtension is a separate path that builds a fresh map on each call from
 * OpenWithList entries, resolving each one through App Paths under HKEY_LOCAL_MACHINE.
 */
package com.talnoro.utils;

import com.talnoro.utils.registry.RegistryException;
import com.talnoro.utils.registry.RegistryKey;
import com.talnoro.utils.registry.RegistryValue;
import com.talnoro.utils.registry.RootKey;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

/**
 * <p>
 * Compiles the list of applications known to Windows
 * using the global Applications key located in the
 * HKEY_CLASSES_ROOT key of the Registry.
 * </p>
 * <p>
 * Only applications that have a command string in a shell\edit
 * or shell\open association are added to the list. Applications
 * carrying a <b>NoOpenWith</b> value are skipped.
 * </p>
 * 
 */
public class WindowsApplicationList {
    /** string/string map keyed by DisplayName that maps to the
     * application's associated command string */
    private static Map<String, String> s_applicationCommandMap;
    
    /**
     * Builds and returns a map of the applications in MUIList and any
     * custom list as well as any application that registered an application\Open
     * command and "can Open" the application as determined by the lack of a
     * <b>(NoOpenWith)</b> attribute value.
     * 
     * @return a map containing application names and associated
     *  command strings of applications found within the MUIList
     *  
     */
    private static Map<String, String>  X_buildApplicationList() {
        // os.name is matched exactly for Vista and 7 and by substring for XP. Any other system,
        // including later Windows releases, takes the no-argument call, which makes
        // X_setDisplayName use FriendlyCache and FriendlyAppName instead of an MUI cache.
        String nameOS = System.getProperty("os.name");   
        if (nameOS.equals("Windows Vista") || nameOS.equals("Windows 7")) {
            // The segments are relative to HKEY_CURRENT_USER\Software, because X_setDisplayName
            // starts its search from that key.
            return X_buildMUIList("Classes", "Local Settings", "Software", "Microsoft", "Windows", "Shell", "MuiCache");
        }
        else if (nameOS.indexOf("XP") != -1){
            return X_buildMUIList("Microsoft", "Windows", "ShellNoRoam", "MUICache");
        }

        return X_buildMUIList();
    }
    
    /**
     * Builds and returns a set of the applications in MUIList
     * or a custom list based on the key path provided.
     * 
     * @return a map containing application names and associated
     *  command strings of applications found within the MUIList
     *  or a custom list.
     *  
     */
    private static Map<String, String>  X_buildMUIList(String...muiKeys) {
        // The map is replaced and stored in the static field before the walk, so X_setDisplayName
        // can add to it. If an error stops the walk part-way, the entries already collected are
        // still returned.
        s_applicationCommandMap = new HashMap<String, String>();
        try {
            
            RegistryKey r = new RegistryKey(RootKey.HKEY_CLASSES_ROOT,
                                            "Applications");
            
            // X_hasSubsKey also returns false on a RegistryException, so a missing or unreadable
            // Applications key gives an empty map.
            if (X_hasSubsKey(r)) {
                Iterator<RegistryKey> i = r.subkeys();
                while (i.hasNext()) {
                    RegistryKey applicationKey = i.next();
                    // An application is dropped silently if it fails the filter, has no command
                    // string, or yields no display name.
                    if (X_canOpen(applicationKey)) {
                        String commandString = X_getCommandString(applicationKey);
                        if (commandString != null) {
                            X_setDisplayName(applicationKey, commandString, muiKeys);
                        }
                    }
                }
            }
        }
        catch (UnsatisfiedLinkError e) {
            // JNI library not available; return what has been collected
        } catch (NoClassDefFoundError ncdf) {
           // The stack trace is only printed, and the partly filled map is still returned as the
           // result.
           ncdf.printStackTrace();
        }
        
        return s_applicationCommandMap;
    }
    
    
    /**
     * Determines the display name for the provided RegistryKey object and
     * stores it with the command string.<br>
     * When MUI cache keys are given, the name is looked up in the MUI cache
     * under HKEY_CURRENT_USER\Software using the executable path taken from
     * the command string. Otherwise the shell subkey is checked for
     * FriendlyCache, and then the FriendlyAppName value at the root.<br>
     * If a display name is found it is put into the map, replacing any
     * earlier entry with the same name.
     * 
     * @param applicationKey the RegistryKey object from which the
     *         display name is extracted.
     * @param commandString  the command string that will be associated with the
     *         application name determined in the method.
     * @param muiKeys the path to the MUI cache key, maybe empty.
     */
    private static void  X_setDisplayName(RegistryKey applicationKey, String commandString, String...muiKeys) {
        String displayName = null;
        // An empty varargs array, as passed by the no-argument X_buildMUIList call, selects the
        // FriendlyCache/FriendlyAppName branch. Any non-empty path selects the MUI cache lookup.
        if (muiKeys != null && muiKeys.length > 0) {
            RegistryKey currentUserRoot =
                    new RegistryKey(RootKey.HKEY_CURRENT_USER, "Software");
            
            // The MUI cache key is searched again for every application. If any segment is missing
            // the result is null and the application gets no name.
            RegistryKey muiCacheKey = X_findSubKey(currentUserRoot, muiKeys);
            
            if (muiCacheKey != null) {
                // MUI cache values are named by a file path, so the lookup name is cut out of the
                // command string in one of three ways.
                String applicationPathIdentifier = "";
                String run = "rundll32.exe \"";
                String photoViewer = "PhotoViewer.dll";
                
                if (commandString.indexOf(photoViewer) != -1) {
                    // For rundll32.exe "C:\P\PhotoViewer.dll", ImageView_Fullscreen %1 the start
                    // lands just past the opening quote (0 + 14) and the end just past the DLL
                    // name, giving C:\P\PhotoViewer.dll.
                    int beginningIndex = commandString.indexOf(run) + run.length();
                    int endingIndex = commandString.indexOf(photoViewer) + photoViewer.length();
                    applicationPathIdentifier = commandString.substring(beginningIndex, endingIndex).trim();
                }
                else if (commandString.indexOf("shimgvw.dll") != -1) {
                    // 12 and 11 are the lengths of "rundll32.exe" and "shimgvw.dll". For
                    // rundll32.exe C:\W\shimgvw.dll,ImageView_Fullscreen %1 the slice is "
                    // C:\W\shimgvw.dll", and trim removes the leading space.
                    int beginningIndex = commandString.indexOf("rundll32.exe") + 12;
                    int endingIndex = commandString.indexOf("shimgvw.dll") + 11;
                    applicationPathIdentifier = commandString.substring(beginningIndex, endingIndex).trim();
                }
                else {
                    applicationPathIdentifier = X_getNameOfExe(commandString);
                }
                // A name is taken only when a value with exactly this path name exists, and the
                // cast expects string data.
                if (X_hasValue(muiCacheKey, applicationPathIdentifier) ) {
                    displayName = (String) muiCacheKey.getValue(applicationPathIdentifier).getData();
                }
            }
            
        }
        else {
            // This branch is used when no MUI cache path is given.
            RegistryKey shellKey = X_getChild(applicationKey, "shell");
            
            if (shellKey != null) {
                // FriendlyCache on the shell subkey wins over FriendlyAppName on the application
                // key. FriendlyAppName is only read when the shell subkey exists, which holds for
                // every application reaching here, because its command was found under that same
                // subkey.
                if (X_hasValue(shellKey, "FriendlyCache")) {
                    RegistryValue friendlyCache = shellKey.getValue("FriendlyCache");
                    displayName = (String) friendlyCache.getData();
                }
                else if (X_hasValue(applicationKey, "FriendlyAppName")) {
                    RegistryValue friendlyCache = applicationKey.getValue("FriendlyAppName");
                    displayName = (String) friendlyCache.getData();
                }
            }
        }
        
        // Display names are the map keys, so two applications with the same name keep only the
        // command of whichever comes later in subkey iteration order.
        if (displayName != null) {
            s_applicationCommandMap.put(displayName, commandString);
        }
    }
    
    /**
     * Extracts the .exe name only from a command string.  Handles
     * two formats only.  0 - no quotes, 1 - leading quotes and
     * quotes after the .exe piece
     * 
     * @param commandString the command string
     * @return the executable path up to and including "exe"
     */
    private static String X_getNameOfExe(String commandString) {
        // Only the index search is done in lower case, so "EXE" and "exe" both match while the
        // returned text keeps its case. For "C:\Tools\App.EXE" %1 the quoted branch returns
        // C:\Tools\App.EXE without quotes.
        String  lcCommandString = commandString.toLowerCase();
        if (lcCommandString.startsWith("\"")) {
            int index = lcCommandString.indexOf("exe\"");
            return commandString.substring(1, index+3);
        }
        else {
            // Unquoted, the first "exe" in the string marks the end, so C:\Prog\app.exe /x gives
            // C:\Prog\app.exe.
            int index = lcCommandString.indexOf("exe");
            return commandString.substring(0, index+3);            
       }
    }
    
    /**
     * Indicates that a Windows application does not specify the
     * "NoOpenWith" property.<br>
     * <b>The program IntegrationTester.exe is always skipped.</b><br><br>
     * @param applicationKey the RegistryKey object that will be tested for the Value "NoOpenWith"
     * @return true if the application key does <b>NOT</b> contain the attribute,
     *         and does not Equal (IgnoreCase) IntegrationTester.exe
     */
    private static boolean  X_canOpen(RegistryKey applicationKey) {
        // A NoOpenWith value rejects the application whatever its data. The executable name check
        // ignores case.
        if (X_hasValue(applicationKey, "NoOpenWith") ||
                applicationKey.getName().equalsIgnoreCase("IntegrationTester.exe")) {
            return false;
        }
        
        return true;
    }

    /**
     * Returns the command string provided in the Edit or
     * Open association for the provided application key.
     * 
     * @param applicationKey the RegistryKey object to retrieve
     *        the default (null name) value from.
     * @return The command string used to run the command associated
     *        with the long display name.  If this string is null,
     *        the Program will be ignored.
     */
    public static String X_getCommandString(RegistryKey applicationKey) {
        RegistryKey commandKey = null;
        // The edit verb is preferred, and open is tried only when shell\edit\command is absent. If
        // the edit key exists without a default value, the result is null and open is not
        // consulted.
        commandKey = X_findSubKey(applicationKey, new String [] {"shell", "edit", "command"});
        
        if (commandKey == null) {
            commandKey = X_findSubKey(applicationKey, new String [] {"shell", "open", "command"});
        }
        
        // The empty name addresses the key's default value, which holds the command line.
        if ((commandKey != null) && X_hasValue(commandKey, "")) {
            return (String) commandKey.getValue("").getData();            
        }
        
        return null;
    }

    /**
     * Retrieves and returns an array of the display names
     * of the known applications.
     * 
     * @return an array of Application Names as String objects
     * 
     */
    public static String[] getList() {
        // Copying into a HashSet gives an array the caller owns, in no fixed order. The first call
        // from any public method triggers the full registry walk.
        HashSet<String> names = new HashSet<>(X_getMap().keySet());
        return names.toArray(new String [names.size()]); 
    }
    
   
    /**
     * Returns true if the provided application name was found, and 
     * returns false otherwise.  The display name used by this
     * class is derived from the MUI cache or from one of the two
     * locations of the name under the Applications Key,
     * FriendlyCache and FriendlyAppName.
     * 
     * @return true if the provided application name was found within
     *         the set of Application names and false otherwise.           
     */
    public static boolean  containsApplication(String appName) {
        // Keys are compared with String.equals, so the display name must match exactly, including
        // case.
        return X_getMap().keySet().contains(appName);
    }

    
    public static String   getCommand(String appName) {
        // A name not in the map gives null.
        return  X_getMap().get(appName); 
    }
    
    /**
     * Looks down the registry path specified by the keys and selects
     * the sub keys in order which should progress down the hierarchy.
     * Sub key names are compared ignoring case.
     * 
     * @param currentKey the key to start from
     * @param keys the names of the sub keys along the path
     * @return the key at the end of the path, or null if any part is missing
     */
    private static RegistryKey X_findSubKey(RegistryKey currentKey, String ...keys) {
        // Each step searches only the direct children of the previous key. The first missing
        // segment stops the walk and null is returned, and with no segments the starting key comes
        // back unchanged.
        for (String subKey: keys) {
            currentKey = X_getChild(currentKey, subKey);
            if (currentKey == null) {
                break;
            }
        }
        return currentKey;
    }
    
    
    private static Map<String, String> X_getMap() {
        // The map is built once and never refreshed, so applications registered later in the
        // process are not seen. An empty map is not null, so it is not rebuilt either.
        if (s_applicationCommandMap == null) {
            s_applicationCommandMap = X_buildApplicationList();
        }
        
        return s_applicationCommandMap;
    }
    
    /**
     * Any RegistryException counts as the value being absent, so callers treat unreadable keys
     * like missing ones.
     */
    private static boolean X_hasValue(RegistryKey key, String name) {
        try {
            return key.hasValue(name);
        }
        catch(RegistryException e) {           
            return false;
        }
    }
    
    /**
     * A RegistryException counts as having no subkeys, which makes X_getChild and the Applications
     * walk find nothing.
     */
    private static boolean X_hasSubsKey(RegistryKey key) {
    	try {
    		return key.hasSubkeys();
    	}
    	catch(RegistryException e) {    		
    		return false;
    	}
    }
    
    /**
     * Children are scanned in order and compared ignoring case. The first match wins, and null
     * means there is no such child or the parent could not be read.
     */
    private static RegistryKey X_getChild(RegistryKey currentKey, String childName) {
        if (X_hasSubsKey(currentKey)) {
            Iterator<RegistryKey> softwareKeyChildren = currentKey.subkeys();
            while (softwareKeyChildren.hasNext()) {
                RegistryKey softwareKeyChild = softwareKeyChildren.next();
                if (softwareKeyChild.getName().equalsIgnoreCase(childName)) {
                	return softwareKeyChild;
                }
            }
        }
        return null;
    }
    
    /**
     * A new map is built from three sources in order: the extension's own OpenWithList, the
     * OpenWithList of its perceived type under SystemFileAssociations, and the current user's
     * Explorer FileExts OpenWithList. Each executable name found is then resolved through App
     * Paths.
     */
    public static Map<String, String> getCommandsForExtension(String ext) {
        Map<String, String> map = new HashMap<String, String>();
        
        // A null or empty extension becomes "*", "txt" becomes ".txt", and ".txt" is used as is.
        if (StringUtils.isEmptyOrNull(ext)) {
            ext = "*";
        }

        else if (ext.startsWith(".") == false) {
            ext = '.'+ext; 
        }
        
        
        RegistryKey extRoot =
                new RegistryKey(RootKey.HKEY_CLASSES_ROOT, ext);
        
        // If the extension key is missing, the search ends before any source is read, including
        // the per-user list.
        if(!extRoot.exists()){
            return map;
        }
        
        RegistryKey openWithList =
                X_getChild(extRoot, "OpenWithList");            
        X_addOpenWithListEntries(map, openWithList);
        
        // The PerceivedType data names a subkey of SystemFileAssociations whose OpenWithList adds
        // further executables.
        if(extRoot.hasValue("Perceivedtype")){
            RegistryValue type =
                    extRoot.getValue("PerceivedType");
            
            RegistryKey fileAssoc =
                    new RegistryKey(RootKey.HKEY_CLASSES_ROOT, FILE_ASSOCIATIONS_KEY);
            
            if(fileAssoc.exists()){
                openWithList =
                        X_findSubKey(fileAssoc, type.getStringData(), "OpenWithList");
                X_addOpenWithListEntries(map, openWithList);  
            }
        }
        
        RegistryKey currentUsers =
                new RegistryKey(RootKey.HKEY_CURRENT_USER, "Software");
        if(!currentUsers.exists()){
            return map;
        }
        
        openWithList = 
                X_findSubKey(currentUsers,
                        "Microsoft",
                        "Windows",
                        "CurrentVersion",
                        "Explorer",
                        "FileExts",
                        ext,
                        "OpenWithList");
        
        // If the per-user OpenWithList is missing, only entries from the class-level sources are
        // returned.
        if (openWithList == null){
            return map;
        }
        
        // single lower case letter values hold the executable names
        for(RegistryValue value : openWithList.getValues()){
            String name = value.getName();
            // Value names longer than one character or not lower case are skipped. The data of
            // each accepted value is treated as an executable name.
            if(name.length()==1 && Character.isLowerCase(name.charAt(0))){
                X_addExecutableNamesToMap(map, value.getStringData());
            }
        }
        
        return map;             
        
    }
    
    private static void X_addOpenWithListEntries(Map<String, String> map, RegistryKey openWithList){

        if (openWithList != null) {
            // Under this OpenWithList the executable names are the subkey names rather than
            // values, so each child's name is resolved.
            for (RegistryKey key : openWithList.getSubkeys()) {
                X_addExecutableNamesToMap(map, key.getName());
            }
        }
    }
    
    private static void X_addExecutableNamesToMap(Map<String, String> map, String exeName){

        // App Paths is looked up again from HKEY_LOCAL_MACHINE\SOFTWARE for every executable name.
        RegistryKey localMachine =
                new RegistryKey(RootKey.HKEY_LOCAL_MACHINE, "SOFTWARE");

        if(!localMachine.exists()){
            return;
        }
        
        RegistryKey exeRoot =
                X_findSubKey(localMachine,
                        "Microsoft",
                        "Windows",
                        "CurrentVersion",
                        "App Paths",
                        exeName);
        
        // The default value of the executable's App Paths entry supplies the command stored in the
        // map.
        if (exeRoot != null && exeRoot.hasValue("")) {                
            RegistryValue value = exeRoot.getValue("");
            if (value != null) {
                String command = value.getStringData();
                // Blank commands, and commands already stored under any name, are skipped, so the
                // first source to supply a command keeps it. A different command that maps to the
                // same friendly name overwrites the earlier entry.
                if (!StringUtils.isBlankOrNull(command) && !map.containsValue(command)) {
                    // The key comes from the executable name, not the command path. If no friendly
                    // name can be derived the key is null, which HashMap accepts.
                    map.put(X_getFriendlyNameFromCommand(exeName), command);
                }
            }
        }
    }
    
    /**
     * Attempt to get a friendly name from the command string.
     * <p>
     * This is a quick hack to give us a friendly name to display and isn't guaranteed to work perfectly.
     * <p>
     * Rules:<br>
     * 1. Remove executable extension<br>
     * 2. Remove path before file name<br>
     * 3. Capitalise first letter if it is lower case (notepad -&gt; Notepad)
     * <p>
     * Some examples:<br>
     * "WinWord.exe" -&gt; "WinWord"<br>
     * "C:\Windows\System32\mstsc.exe" -&gt; "Mstsc"<br>
     * "Photoshop.exe" -&gt; "Photoshop"<br>
     * "gdi32" -&gt; "Gdi32"<br>
     * "WordPad.exe" -&gt; "WordPad"<br>
     * 
     * @param command the full command string
     * @return the friendly name based on the command argument or null if a friendly name can't be found
     */
    private static String X_getFriendlyNameFromCommand(String command) {
        try {
            if (StringUtils.isBlankOrNull(command)) {
                return null;
            }
            
            // For C:\Windows\System32\mstsc.exe the last backslash gives start 20 and the last dot
            // gives end 25, so the slice is mstsc, returned as Mstsc.
            int start = 0;
            int end = command.length();
            
            int index = command.lastIndexOf('\\');
            if (index != -1) {
                start = index + 1;
            }
            
            index = command.lastIndexOf('.');
            // A dot before the last backslash belongs to a directory name, so it is ignored and
            // the name runs to the end of the string.
            if (index != -1 && index >= start) {
                end = index;
            }
            
            String ret = command.substring(start, end);
            // A name that is only an extension, such as ".exe", leaves an empty slice and yields
            // null.
            if (ret.isEmpty()) {
                return null;
            }
            
            char c = ret.charAt(0);
            if (Character.isLowerCase(c)) {
                c = Character.toUpperCase(c);
                ret = c + ret.substring(1);
            }
            return ret;
        }
        catch (Throwable t) {
            // Any failure is printed and null is returned, so callers never see an exception from
            // here.
            t.printStackTrace();
            return null;
        }
    }
    
    /**
     * Key under HKEY_CLASSES_ROOT whose children are named by perceived type, each with its own
     * OpenWithList.
     */
    private static final String  FILE_ASSOCIATIONS_KEY = "SystemFileAssociations";
}
