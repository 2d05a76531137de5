package com.talnoro.problems;

import com.talnoro.common.nls.GHMessages;
import com.talnoro.utils.genericGUI.GeneralGUIUtils;

import javax.swing.Icon;

/**
 * Some utils for problems.
 *
 */
public class ProblemUtils{

    public static final String INFO_PROBLEM_ICON = "com/talnoro/problems/gui/info.png";
    public static final String INFO_PROBLEM_NAME = GHMessages.ProblemUtils_info;

    public static final String WARNING_PROBLEM_ICON = "com/talnoro/problems/gui/warning.gif";
    public static final String WARNING_PROBLEM_NAME = GHMessages.ProblemUtils_warning;

    public static final String ERROR_PROBLEM_ICON = "com/talnoro/problems/gui/error.gif";
    public static final String ERROR_PROBLEM_NAME = GHMessages.ProblemUtils_error;

    /**
     * Gets the icon for a certain level of problem.
     *
     * @param level The problem level.
     * @return The icon.
     */
    public static Icon getProblemLevelIcon(int level) {
        String iconURL = null; //$NON-NLS-1$
        switch (level) {
        case Problem.WARNING_PROBLEM_LEVEL:
            iconURL = WARNING_PROBLEM_ICON;
            break;
        case Problem.ERROR_PROBLEM_LEVEL:
            iconURL = ERROR_PROBLEM_ICON;
            break;
        default:
            iconURL = INFO_PROBLEM_ICON;
            break;
        }
        return GeneralGUIUtils.getIcon(iconURL);
    }

    /**
     * Gets the name for a certain level of problem.
     *
     * @param level The problem level.
     * @return The name.
     */
    public static String getProblemLevelName(int level) {
        String levelName = null; //$NON-NLS-1$
        switch (level) {
        case Problem.WARNING_PROBLEM_LEVEL:
            levelName = WARNING_PROBLEM_NAME;
            break;
        case Problem.ERROR_PROBLEM_LEVEL:
            levelName = ERROR_PROBLEM_NAME;
            break;
        default:
            levelName = INFO_PROBLEM_NAME;
            break;
        }
        return levelName;
    }
}
