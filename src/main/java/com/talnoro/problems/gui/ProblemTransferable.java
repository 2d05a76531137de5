/*
 * Offers a single problem as plain text for clipboard or drag transfer. Only the string flavor is
 * supported, and getTransferData builds the text fresh on each call.
 */
package com.talnoro.problems.gui;

import com.talnoro.problems.Problem;
import com.talnoro.problems.ProblemUtils;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

import org.apache.commons.lang.exception.ExceptionUtils;

/**
 * Simple implementation of the transferable interface for a problem.
 *
 */
public class ProblemTransferable implements Transferable {

    private final Problem m_problem;

    public ProblemTransferable(Problem problem) {
        m_problem = problem;
    }


    @Override
    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
        if (flavor != null && flavor.equals(DataFlavor.stringFlavor)) {
            // The summary is semicolon-separated, as in "Error;report;source". Levels other than
            // warning and error take the info name.
            String summary = ProblemUtils.getProblemLevelName(m_problem.getLevel()) + ";" + m_problem.getReport() + ";" + m_problem.getSource().toString();
            if (m_problem.getCause() != null) {
                // When a cause exists, its full stack trace follows a banner line after the
                // summary.
                return summary + "\n\n========== Cause ==========\n\n" + ExceptionUtils.getFullStackTrace(m_problem.getCause());
            } else{
                return summary;
            }
        }
        // Unsupported or null flavors yield null here instead of throwing
        // UnsupportedFlavorException.
        return null;
    }


    @Override
    public DataFlavor[] getTransferDataFlavors() {
        return new DataFlavor[] {DataFlavor.stringFlavor};
    }


    @Override
    public boolean isDataFlavorSupported(DataFlavor flavor) {
        if (flavor != null && flavor.equals(DataFlavor.stringFlavor)) {
            return true;
        }
        return false;
    }

}
