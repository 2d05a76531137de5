/*
 * Collapsible pane that shows one guide step, with a description component on top and a controls
 * panel below whose contents depend on the step's state. setIncomplete, setActive and setComplete
 * each discard the current controls and add a fresh panel from the StepControlsFactory. The pane
 * is collapsed for incomplete and complete steps and expanded for the active one, and the
 * constructor starts every pane as incomplete.
 */
package com.talnoro.interactiveguides.ui;

import com.talnoro.utils.EclipseUtils;
import com.ibm.greenhat.logging.Level;
import com.ibm.greenhat.logging.LoggerFactory;
import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.plaf.basic.BasicPainter;
import com.jidesoft.plaf.basic.ThemePainter;
import com.jidesoft.plaf.office2003.Office2003Painter;

import java.awt.BorderLayout;
import java.awt.Component;
import java.beans.PropertyVetoException;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

class StepPane extends CollapsiblePane {
    /**
     * Evaluated once at class load, and picks the theme painter whose content background colours
     * the border.
     */
    private static final boolean isWindows = "win32".equals(EclipseUtils.getOS()); //$NON-NLS-1$

    private final JPanel contentPane = new JPanel(new BorderLayout());
    private final JPanel controls = new JPanel(new BorderLayout());
    /**
     * Must be assigned before setIncomplete runs at the end of the constructor, which already asks
     * it for controls.
     */
    private final StepControlsFactory controlsFactory;

    public StepPane(String title, Component descriptionComponent, StepControlsFactory controlsFactory) {
        super(title);

        this.controlsFactory = controlsFactory;
        setStyle(3);
        setStepDelay(0);
        setSteps(0);
        setCollapsed(true);

        // The painter is used only for its content background colour, which becomes the 1-pixel
        // border below.
        ThemePainter painter = isWindows ? Office2003Painter.getInstance() : BasicPainter.getInstance();
        this.setShowExpandButton(false);

        setBorder(BorderFactory.createLineBorder(painter.getCollapsiblePaneContentBackground(), 1));

        this.contentPane.setOpaque(false);
        this.controls.setOpaque(false);

        this.contentPane.add(descriptionComponent, BorderLayout.CENTER);
        this.contentPane.add(this.controls, BorderLayout.SOUTH);

        setContentPane(this.contentPane);

        setIncomplete();
    }

    public void setIncomplete() {
        setCollapsed(true);
        this.controls.removeAll();
        this.controls.add(this.controlsFactory.createIncompleteControls(), BorderLayout.CENTER);
    }

    public void setActive() {
        // Controls are swapped before expanding, so the pane opens showing the active controls;
        // the other two states collapse first instead.
        this.controls.removeAll();
        this.controls.add(this.controlsFactory.createActiveControls(), BorderLayout.CENTER);
        setCollapsed(false);
    }

    public void setComplete() {
        setCollapsed(true);
        this.controls.removeAll();
        this.controls.add(this.controlsFactory.createCompletedControls(), BorderLayout.CENTER);
    }

    @Override
    public void setCollapsed(boolean collapsed) {
        try {
            super.setCollapsed(collapsed);
        } catch (PropertyVetoException e) {
            LoggerFactory.getLogger(getClass()).log(Level.ERROR, e, null);
        }
    }

    /**
     * Used to create the panes for active, complete and incomplete steps.
     */
    static abstract class StepControlsFactory {

        /**
         * Each create method builds a new transparent, vertically stacked panel and lets the
         * subclass fill it, so panels are never shared between states.
         */
        public final JPanel createIncompleteControls() {
            JPanel panel = createPanel();
            addIncompleteComponents(panel);
            return panel;
        }

        public final JPanel createActiveControls() {
            JPanel panel = createPanel();
            addActiveComponents(panel);
            return panel;
        }

        public final JPanel createCompletedControls() {
            JPanel panel = createPanel();
            addCompletedComponents(panel);
            return panel;
        }

        protected abstract void addIncompleteComponents(JPanel panel);

        protected abstract void addActiveComponents(JPanel panel);

        protected abstract void addCompletedComponents(JPanel panel);

        private JPanel createPanel() {
            JPanel panel = new JPanel();
            panel.setOpaque(false);
            panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
            return panel;
        }
    }
}
