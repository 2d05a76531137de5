/*
 * Shows an error message, optionally followed by a question, in a read-only text pane inside a
 * borderless scroll pane, and supplies the icon and an estimated text height that the dialog
 * layout sizes itself from.
 */
package com.talnoro.utils.genericGUI.exception;

import com.talnoro.utils.genericGUI.GeneralGUIUtils;

import info.clearthought.layout.TableLayout;

import java.awt.Font;
import java.awt.FontMetrics;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.UIManager;

import org.apache.commons.lang.StringUtils;

class MessagePanel extends JPanel {

    private Icon icon;
    private final JTextPane messagePane;
    private final String message;

    public MessagePanel(String msg, String optionQuestion, Icon icon) {

        this.icon = icon;

        setLayout(new TableLayout(new double[][] { {
            -1
        }, {
            -1
        } }));

        if (StringUtils.isNotBlank(optionQuestion)) {
            // Two blank lines separate message and question, and the joined text is what
            // getTextHeight measures.
            msg += "\n\n\n" + optionQuestion;
        }

        messagePane = new JTextPane();
        messagePane.setEditable(false);
        messagePane.setBackground(super.getBackground());
        messagePane.setText(msg);
        // Keeps a long message scrolled to its start.
        messagePane.setCaretPosition(0);

        JScrollPane sp = new JScrollPane();
        sp.setBorder(BorderFactory.createEmptyBorder());
        sp.getViewport().add(messagePane);
        add(sp, "0,0");

        this.message = msg;
    }

    public JLabel getIconLabel(){
        // Look and feel dependent
        if(icon==null){
            icon = UIManager.getLookAndFeelDefaults().getIcon("OptionPane.errorIcon");
        }

        //if nothing else works;-)
        if(icon==null){
            icon=GeneralGUIUtils.getIcon("com/talnoro/problems/gui/error.gif");
        }

        return new JLabel(icon);
    }

    public int getTextHeight(int width) {

        Font font = UIManager.getFont("Label.font");

        FontMetrics fm = messagePane.getFontMetrics(font);
        String[] lines = message.split("\\n");

        int wrapped = 0;
        for(String s: lines) {
             // A line wider than the width counts as one extra line however often it wraps; four
             // lines with one too wide give five times the Label.font height.
             if (fm.stringWidth(s) > width) {
                 ++wrapped;
             }
        }

        return (lines.length + wrapped) * messagePane.getFontMetrics(font).getHeight();

    }

}
