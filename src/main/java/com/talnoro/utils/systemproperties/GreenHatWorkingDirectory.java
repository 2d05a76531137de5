/*
 * Finds and caches the directory the application uses as its working base: the platform install
 * location if it is an existing directory, otherwise the user's home, otherwise the current
 * directory. The integration directory and the relative config paths are derived from that base.
 */
package com.talnoro.utils.systemproperties;

import java.io.File;

import org.eclipse.core.runtime.Platform;

public class GreenHatWorkingDirectory {
  /**
   * Both caches start null and are filled on first request, then reused.
   */
  private static File s_workingDir = null;
  private static File s_integrationDir = null;
  public static final String CONFIG_SUBDIRECTORY = "config";
  /**
   * Relative paths built on "config", for example config/report-templates/actions with a "/"
   * separator.
   */
  public static final String INSTALLED_REPORT_TEMPLATE_DIRECTORY = CONFIG_SUBDIRECTORY + File.separator + "report-templates";
  public static final String INSTALLED_REPORT_TEMPLATE_ACTION_DIRECTORY = INSTALLED_REPORT_TEMPLATE_DIRECTORY + File.separator + "actions";
  public static final String INSTALLED_REPORT_TEMPLATE_GREENHAT_DIRECTORY = INSTALLED_REPORT_TEMPLATE_DIRECTORY + File.separator + "GreenHat";
  public static final String INSTALLED_CHART_TEMPLATE_DIRECTORY = CONFIG_SUBDIRECTORY + File.separator + "chart-templates";

  public static File getDirectory() {
    if (s_workingDir == null) {
      /*
       * Use the install location if it is a valid directory, otherwise fall
       * back to the user's home directory and then the current directory
       */
      s_workingDir = X_getDirectoryFromFilename(Platform.getInstallLocation().getURL().getPath());
      
      // These diagnostics print only on the first resolution, because later calls return the
      // cached value.
      System.out.println("InstallLocation: " + Platform.getInstallLocation().getURL().getPath());
      System.out.println("ConfigurationLocation: " + Platform.getConfigurationLocation().getURL().getPath());
      System.out.println("InstanceLocation: " + Platform.getInstanceLocation().getURL().getPath());
      System.out.println("UserLocation: " + Platform.getUserLocation().getURL().getPath());
      
      if(s_workingDir == null){
        s_workingDir = X_getDirectoryFromFilename(System.getProperty("user.home"));
      }
            
      if (s_workingDir == null) {
        // "." is relative, so it resolves against the process's current directory at the time of
        // use.
        s_workingDir = new File(".");
      }
    }
    
    return s_workingDir;
  }
  
  public static File getIntegrationDirectory() {
    if (s_integrationDir == null) {
      // With a base of /opt/app this yields /opt/app/tools/integration, whether or not that
      // directory exists.
      s_integrationDir = new File(getDirectory(), "tools" + File.separatorChar + "integration");
    }
    
    return s_integrationDir;
  }
  
  /**
   * Returns null for a null name or for a path that is not an existing directory, so getDirectory
   * can move on to its next fallback.
   */
  private static File X_getDirectoryFromFilename(String filename) {
    File ret = null;
    
    if (filename != null) {
      File f = new File(filename);
      if (f.isDirectory()) {
        ret = f; 
      }
    } 
    
    return ret;
  }

}
