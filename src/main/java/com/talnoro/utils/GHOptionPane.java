/*
 * Option pane that shows string messages in a read-only, word-wrapping text area inside a scroll
 * pane. The area is sized to the text, capped at half the screen in each direction, and painted
 * with the pane's background. wrapMessage does the conversion, X_getMaxWidth and X_getHeight size
 * it from font metrics, and the message-taking constructors apply it after JOptionPane is built.
 * showOptionDialog builds such a pane, shows it modally and maps the chosen value back to an
 * option index.
 */
package com.talnoro.utils;

import com.talnoro.common.nls.GHMessages;
import com.ibm.greenhat.logging.Level;
import com.ibm.greenhat.logging.LoggerFactory;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Toolkit;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;

/**
 * Version of the JOptionPane, which takes in the background of the message component in order to match. If strings
 * are passed greater than the middle of the screen they will be wrapped and placed in a scroll panel.
 */
public class GHOptionPane extends javax.swing.JOptionPane
{
    public GHOptionPane()
    {
    }

    public static Object wrapMessage(Object p_message, Color background)
    {
        // Only String, Component and Exception messages are changed; anything else, including
        // arrays and null, is returned as given.
        if (p_message instanceof String)
        {
            // This first text area only supplies the default font's metrics for sizing; the
            // displayed area is created next with the same default font.
            JTextArea textArea = new JTextArea();
            FontMetrics fm = textArea.getFontMetrics(textArea.getFont());
            textArea = new JTextArea(p_message.toString());
            textArea.setLineWrap(true);
            textArea.setWrapStyleWord(true);
            textArea.setBackground(background);
            textArea.setEditable(false);
            JScrollPane scrollPane = new JScrollPane(textArea);
            // A widest line of 900 px on a 1280-wide screen gives a width of 640; with font height
            // 16 and 5 wrapped lines the height is 5*16+10 = 90.
            int width = X_getMaxWidth(p_message, fm);
            scrollPane.setPreferredSize(new Dimension(width, X_getHeight(p_message, width, fm)));
            scrollPane.setBorder(BorderFactory.createEmptyBorder());
            scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
            return scrollPane;
        }
        else if (p_message instanceof Component)
        {
            // Components are scrolled without any size limit of their own.
            return new JScrollPane((Component) p_message);
        }
        else if( p_message instanceof Exception )
        {
            // Exceptions are logged at debug level and shown as their toString text, which starts
            // with the class name.
            LoggerFactory.getLogger(GHOptionPane.class.getName()).log(Level.DEBUG, (Exception)p_message, null);
            return ((Exception)p_message).toString();
           
        }
        return p_message;
    }

    private static int X_getHeight(Object p_message, int width, FontMetrics fm)
    {
        // Width 0 comes from an empty message or one made only of newlines; returning a fixed 10
        // also avoids dividing by zero below.
        if (width == 0)
        {
            return 10;
        }
        int lines = 0;
        // split keeps interior empty lines, each counting as one line, while trailing newlines are
        // dropped.
        for (String str : ((String) p_message).split("\n"))
        {
            int linePixelWidth = fm.stringWidth(str);
            // With width 400, a 1000 px line gives 1000/400+1 = 3 lines, and an empty line still
            // counts as 1.
            lines += linePixelWidth / width + 1; //Rounding up - if result > 0 it could be zero before rounding
        }
        int height = lines * fm.getHeight() + 10;
        // Capped at half the screen height; longer text scrolls vertically.
        int maxPixelHeight = Toolkit.getDefaultToolkit().getScreenSize().height / 2;
        return height > maxPixelHeight ? maxPixelHeight : height;
    }

    private static int X_getMaxWidth(Object p_message, FontMetrics fm)
    {
        int width = 0;
        // StringTokenizer skips empty lines, which could not widen the result anyway.
        StringTokenizer tok = new StringTokenizer((String) p_message, "\n");
        while (tok.hasMoreTokens())
        {
            int linePixelWidth = fm.stringWidth(tok.nextToken());
            width = linePixelWidth > width ? linePixelWidth : width;
        }
        // Capping at half the screen width makes longer lines wrap.
        int maxPixelWidth = Toolkit.getDefaultToolkit().getScreenSize().width / 2;
        width = width > maxPixelWidth ? maxPixelWidth : width;
        return width;
    }

    public GHOptionPane(Object p_message, int p_messageType)
    {
        super(p_message, p_messageType);
        // The superclass stores the raw message first; it is then replaced by the wrapped form,
        // using the pane's background now that the pane exists.
        setMessage(wrapMessage(p_message, this.getBackground()));
    }

    public GHOptionPane(Object p_message, int p_messageType, int p_optionType)
    {
        super(p_message, p_messageType, p_optionType);
        setMessage(wrapMessage(p_message, this.getBackground()));
    }

    public GHOptionPane(Object p_message, int p_messageType, int p_optionType, Icon p_icon, Object[] p_options, Object p_initialValue)
    {
        super(p_message, p_messageType, p_optionType, p_icon, p_options, p_initialValue);
        setMessage(wrapMessage(p_message, this.getBackground()));
    }

    public static void showMessageDialog(Component parentComponent, Object message, String title, int messageType)
    {
        // The no-argument constructor and the direct setMessage mean the message is shown as
        // given, without wrapMessage, under a single localised OK button.
        JOptionPane pane = new GHOptionPane();
        String[] options =
        {
            GHMessages.GHOptionPane_ok };

        pane.setMessage(message);
        pane.setOptions(options);
        pane.setMessageType(messageType);
        // createDialog builds a modal dialog, so setVisible blocks until the user closes it; the
        // choice is not returned.
        JDialog dialog = pane.createDialog(parentComponent, title);
        dialog.setVisible(true);
        dialog.dispose();

    }

    public void setMessage(Object p_newMessage)
    {
        super.setMessage(p_newMessage);
    }
    
    /**
     * Option pane override to allow a scroll panel/scroll bar. Brings up a modal dialog with the specified icon, the
     * specified message, the title title, and uses the options specified. When the modal-dialog is shown, the program's flow of
     * execution is temporarily stopped.
     * <p>
     * The icon is chosen based on the specified messageType and the current Look and Feel.
     * <p>
     * The buttons are chosen based on the specified optionType when options are unspecified (null).
     * <p>
     * The option which appears as selected when the modal-dialog is first displayed can be specified using the <code>initialValue parameter</code>.
     * If this parameter is <code>null</code> no option is shown as selected by default.
     * <p>
     * Any of the <code>Object</code> values in the options array will be displayed in the option control with their toString
     * methods.
     * 
     * @param parentComponent determines the Frame in which the dialog is displayed; if <code>null</code>, or if the
     *            <code>parentComponent</code> has no Frame, a default Frame is used
     * @param message the <code>Object</code> to display
     * @param title the title string for the dialog
     * @param optionType an integer designating the options available on the dialog: <code>YES_NO_OPTION</code>,
     *            <code>YES_NO_CANCEL_OPTION</code>, or <code>OK_CANCEL_OPTION</code>
     * @param messageType an integer designating the kind of message this is, primarily used to determine the icon from the pluggable
     *            Look and Feel: <code>ERROR_MESSAGE</code>, <code>INFORMATION_MESSAGE</code>, <code>WARNING_MESSAGE</code>,
     *            <code>QUESTION_MESSAGE</code>, or <code>PLAIN_MESSAGE</code>
     * @param icon the icon to display in the dialog
     * @param options an array of objects indicating the possible choices the user can make; if the objects are components,
     *            they are rendered properly; non-<code>String</code> objects are rendered using their
     *            <code>toString</code> methods; if this parameter is <code>null</code>, the options are determined by the
     *            Look and Feel
     * @param initialValue the object that represents the default selection for the dialog; only meaningful if <code>options</code>
     *            is used; can be <code>null</code>
     * @return an integer indicating the option selected by the user, or <code>CLOSED_OPTION</code> if the user has closed the
     *         dialog
     */
    public static int showOptionDialog(Component parentComponent, Object message, String title, int optionType,
            int messageType, Icon icon, Object[] options, Object initialValue)
    {
        // The constructor wraps the message, so string messages get the sized scroll pane.
        GHOptionPane pane = new GHOptionPane(message, messageType, optionType, icon, options, initialValue);

        pane.setInitialValue(initialValue);
        // Orientation follows the parent, or the shared root frame when there is no parent.
        pane.setComponentOrientation(((parentComponent == null) ? getRootFrame() : parentComponent).getComponentOrientation());

        JDialog dialog = pane.createDialog(parentComponent, title);

        // Focuses the initial option before setVisible blocks on the modal dialog; dispose then
        // frees the dialog once the user has chosen.
        pane.selectInitialValue();
        dialog.setVisible(true);
        dialog.dispose();

        Object selectedValue = pane.getValue();

        // A null value means the dialog was closed without a choice.
        if (selectedValue == null)
            return CLOSED_OPTION;

        // Without custom options the value is the Integer of the pressed standard button, such as
        // YES_OPTION.
        if (options == null)
        {
            if (selectedValue instanceof Integer)
                return ((Integer) selectedValue).intValue();
            return -1;
        }
        // With custom options the result is the index of the equal option, so options
        // {"Save","Discard"} and a click on "Discard" return 1; an unmatched value returns -1.
        for (int counter = 0, maxCounter = options.length; counter < maxCounter; counter++)
            if (options[counter].equals(selectedValue))
                return counter;
        return -1;
    }

}
