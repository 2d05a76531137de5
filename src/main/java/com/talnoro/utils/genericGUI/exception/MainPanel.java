/*
 * Lays out the body of an exception dialog and reacts to its buttons. The controls panel fires a
 * property change naming the chosen control; the listener rebuilds the layout collapsed or
 * expanded, copies the detail text to the system clipboard, or disposes the owning dialog. Each
 * rebuild empties the panel, places icon, message, separator and controls in a TableLayout grid,
 * optionally puts that grid above the detail view in a vertical split pane, then sets the dialog's
 * preferred size and packs it.
 */
package com.talnoro.utils.genericGUI.exception;

import info.clearthought.layout.TableLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.SwingConstants;

class MainPanel extends JPanel {

    private final MessagePanel m_messagePanel;
    /**
     * May be null, in which case the copy action does nothing.
     */
    private final DetailViewPanel m_detailViewPanel;
    private final ControlsPanel m_controlsPanel;
    private final JDialog m_parent;

    /**
     * main class for the GHExceptionDialog
     * @param parent the dialog that holds this main split panel
     * @param controlsPanel the controls panel holds the buttons and drives the dialog
     * @param messagePanel holds the message
     * @param detailViewPanel holds the stack trace, may be null
     */
    public MainPanel(JDialog parent, ControlsPanel controlsPanel, MessagePanel messagePanel, DetailViewPanel detailViewPanel) {

        m_parent = parent;
        m_controlsPanel = controlsPanel;
        m_messagePanel = messagePanel;
        m_detailViewPanel = detailViewPanel;

        // Only this property name is handled; its new value must be a ControlsPanel.Control or the
        // cast fails.
        m_controlsPanel.addPropertyChangeListener("controlselectedproperty", new PropertyChangeListener(){
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                switch((ControlsPanel.Control)evt.getNewValue()){
                case DETAILS_CONTRACTED:
                    X_layout(true);
                    break;
                case DETAILS_EXPANDED:
                    X_layout(false);
                    break;
                case COPY_TO_CLIPBOARD:
                    X_copyToClipBoard();
                    break;
                case OPTION_SELECTED:
                    // The chosen option stays readable afterwards through getOption, which asks
                    // the controls panel.
                    m_parent.dispose();
                    break;
                default:
                    break;
                }
            }
        });

        setSize(parent.getSize());
        // The panel always starts with the details hidden.
        X_layout(true);
    }

    public void expandDetails(boolean expand){
        // Inverted because X_layout takes whether to exclude the details.
        X_layout(!expand);
    }

    /**
     * @return the selected option btn type
     */
    public GHExceptionDialog.Option getOption(){
        return m_controlsPanel.getOption();
    }

    private void X_layout(boolean excludeDetails) {

        // getIconLabel returns a new label on every call, so without emptying the panel first old
        // labels would pile up across rebuilds.
        removeAll();
        invalidate();

        JSeparator hSep1 = new JSeparator(SwingConstants.HORIZONTAL);
        hSep1.setPreferredSize(new Dimension(300, 10));

        // Width is the icon width plus 450; a 32 pixel icon gives 482.
        int iconWidth = m_messagePanel.getIconLabel().getIcon().getIconWidth();
        int iconHeight = m_messagePanel.getIconLabel().getIcon().getIconHeight();
        int width = iconWidth+450;
        int heightForControls = 100;
        int heightForDetails = 200;
        int messageTopPad = 0;
        int expandDividerTweak = -38;

        int messageHeight = m_messagePanel.getTextHeight(435);
        if (messageHeight < iconHeight) {
            // A message shorter than the icon is centred against it: text 20 high beside a 32 high
            // icon gives a top pad of 6 and a row height of 32.
            messageTopPad = (iconHeight - messageHeight)/2;
            messageHeight = iconHeight;
        } else if (messageHeight > 300) {
            // cap the height at 300 so that a long message doesn't mean
            // we need a dialog bigger than the screen!
            messageHeight = 300;
        }

        // In TableLayout -1 fills the remaining space and -2 takes the preferred size; both
        // layouts share this template.
        double[][] mpLayoutCoTemplate = {
                {
                5,  // LEFT padding
                -2, // ICON + ACTIONS
                10, // SPACE
                -1  // MESSAGE FULL WIDTH
                },
                {
                    messageTopPad, // TOP PADDING (0 unless the message is shorter than the icon)
                    -1, // MESSAGE     |  ACTIONS
                    5,  // SPACE
                    -2, // SEPARATOR   |  ACTIONS
                    5,  // SPACE
                    -2, // BUTTON PANEL|  ACTIONS
                    5   // SPACE
                }};
        if(excludeDetails){
            TableLayout tl = new TableLayout(mpLayoutCoTemplate);
            setLayout(tl);
            // The icon spans rows 0 and 1 of column 1, and the separator and controls span all
            // four columns.
            add(m_messagePanel.getIconLabel(), "1,0,1,1");
            add(m_messagePanel, "3,1");
            add(hSep1, "0,3,3,3");
            add(m_controlsPanel, "0,5,3,5");
            // Collapsed height is message height plus 100, e.g. 32 + 100 = 132.
            m_parent.setPreferredSize(new Dimension(width, messageHeight + heightForControls));
        }else{
            JPanel top = new JPanel();
            TableLayout tl = new TableLayout(mpLayoutCoTemplate);
            top.setLayout(tl);
            top.add(m_messagePanel.getIconLabel(), "1,0,1,1");
            top.add(m_messagePanel, "3,1");
            top.add(hSep1, "0,3,3,3");
            top.add(m_controlsPanel, "0,5,3,5");
            JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT,
                    top,
                    m_detailViewPanel
                    );
            // With a message height of 32 the divider sits at 32 + 100 - 38 = 94, and the expanded
            // dialog is 32 + 100 + 200 = 332 high.
            split.setDividerLocation(messageHeight + heightForControls + expandDividerTweak);
            setLayout(new BorderLayout());
            add(split, BorderLayout.CENTER);
            m_parent.setPreferredSize(new Dimension(width, messageHeight + heightForControls + heightForDetails));
        }

        // pack applies the preferred size just set, then both dialog and panel are revalidated and
        // repainted for the new children.
        m_parent.pack();
        m_parent.validate();
        m_parent.repaint();
        validate();
        repaint();
    }

    private void X_copyToClipBoard(){
        if(m_detailViewPanel != null){
            final String copyToClipboard = m_detailViewPanel.getDetails();

            // A Transfer object
            final Transferable contents = new Transferable(){
               /*
                * (non-Javadoc)
                * @see java.awt.datatransfer.Transferable#getTransferData(java.awt.datatransfer.DataFlavor)
                */
               @Override
            public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
                  return copyToClipboard;
               }

               /*
                * (non-Javadoc)
                * @see java.awt.datatransfer.Transferable#getTransferDataFlavors()
                */
               @Override
            public DataFlavor[] getTransferDataFlavors() {
                  DataFlavor[] flavors = { DataFlavor.stringFlavor };
                  return flavors;
               }

               /*
                * (non-Javadoc)
                * @see java.awt.datatransfer.Transferable#isDataFlavorSupported(java.awt.datatransfer.DataFlavor)
                */
               @Override
            public boolean isDataFlavorSupported(DataFlavor flavor) {
                  return flavor.equals(DataFlavor.stringFlavor);
               }
            };

            Clipboard cb = Toolkit.getDefaultToolkit().getSystemClipboard();
            // The controls panel is passed as clipboard owner, so it must implement ClipboardOwner
            // and is told when other contents replace these.
            cb.setContents(contents, m_controlsPanel);
        }
    }
}
