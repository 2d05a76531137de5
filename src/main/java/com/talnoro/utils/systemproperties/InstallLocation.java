/*
 * Derives installation directories from the platform install location, building each File again
 * from Platform.getInstallLocation on every call, with no caching. Most directories sit under the
 * install root or its config subdirectory. The launcher directory is the install root itself. The
 * two public string constants are relative paths with no root attached.
 */
package com.talnoro.utils.systemproperties;

import com.talnoro.licence.ContainerUtils;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.runtime.Platform;

/**
 * Methods for returning commonly used sub directories of the installation directory.
 * The root directory for the installation is the platform install location.
 */
public class InstallLocation {
	private static final String REPORT_TEMPLATES = "report-templates";

	public static final String DETAILED_REPORTS = REPORT_TEMPLATES + File.separator + "Default";

	public static final String ACTIONS = REPORT_TEMPLATES + File.separator + "actions";	       

	/**
	 *  Returns the build info file
	 */
	public static File getBuildInfoFile() {
		// When ContainerUtils reports a Docker RunTests run, the file is read from the config
		// directory instead of the install root.
		File installDir = ContainerUtils.isDockerRunTests() ? getConfigDirectory() : getInstallLocationFile();
		return new File( installDir, "build-info.properties" );
	}

	/**
	 * Return the libs directory for the install
	 */
	public static File getLibsDirectory() {
		return new File( getInstallLocationFile(), "libs" );
	}

	/**
	 * Get the chart templates directory
	 */
	public static File getChartTemplatesDirectory() {
		return new File( getConfigDirectory(), "chart-templates" );
	}
	
	/**
	 * Returns the installed config directory; outside a running platform, as in EclipseUtils, the
	 * config folder of the folder the program runs in
	 */
	public static File getConfigDirectory() {
		return new File(Platform.isRunning() ? getInstallLocationFile().getPath() : System.getProperty("user.dir"), "config");
	}
	
	/**
	 * Returns the docker templates directory inside the config directory
	 */
	public static File getDockerTempatesDirectory() {
		return new File(getConfigDirectory(), "docker-templates");
	}
	
	/**
	 * External schema cache
	 */
	public static File getExternalSchemaCache() {
		return new File( getInstallLocationFile(), "externalSchemaCache" );
	}
	
	/**
	 * On Mac the ini file is looked up inside the application bundle.
	 * @param iniFilename
	 * 			Must include extension if applicable e.g. RunTests.ini
	 * @return the ini file
	 */
	public static File getIniFile(String iniFilename) {
		if( isMac()) {
			// The pattern must match the whole name, and the greedy group keeps inner dots.
			// RunTests.ini becomes RunTests.app/Contents/Eclipse/eclipse.ini under the launcher
			// directory, and names not ending in .ini are kept unchanged.
			Matcher m = Pattern.compile("(.*)\\.ini").matcher(iniFilename);
			if(m.matches()) {
				iniFilename = String.format("%s.app/Contents/Eclipse/eclipse.ini", m.group(1));
			}
		}
        return new File(getLauncherDirectory(), iniFilename);        
    }
	
	/**
	 * A File to the root of the install location
	 */
	public static File getInstallLocationFile() {
		return new File(Platform.getInstallLocation().getURL().getPath());
	}
	
	/**
	 * Get the integration directory installed in {@code tools/integration}
	 */
	public static File getIntegrationDirectory() {
		return new File( getToolsDirectory(), "integration" );

	}
	/**
	 * The launcher Directory is the folder that the exe is installed in
	 */
	public static File getLauncherDirectory() {
		return getInstallLocationFile();
	}
	
	/**
	 * Get the report templates directory
	 */
	public static File getReportTemplatesDirectory() {
		// This resolves to config/report-templates, whereas DETAILED_REPORTS and ACTIONS are
		// report-templates subpaths with no root, so callers must resolve them against a base.
		return new File( getConfigDirectory(), "report-templates" );
		
	}
	
	/**
	 * Returns the RunTests launcher executable in the launcher directory
	 */
	public static File getRunTestsLauncherExecutable() {
		// A backslash separator is taken to mean Windows, where the executable has the .exe
		// suffix.
		return new File(getLauncherDirectory(), File.separatorChar == '\\' ? "RunTests.exe" : "RunTests");
	}

	/**
	 * A File to the location for tools
	 */
	public static File getToolsDirectory() {
		return new File(getInstallLocationFile(), "tools");
	}
	
	private static boolean isMac() {
        return Platform.getOS().equals(Platform.OS_MACOSX);
    }

}
