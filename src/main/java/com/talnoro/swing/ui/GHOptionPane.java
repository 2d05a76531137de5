/*
 * Option pane whose constructors pass the message through wrapMessage. Text is placed in a
 * read-only wrapping component inside a scroll pane, with a preferred size capped at half the
 * screen in each direction. Plain text is measured with font metrics; text starting with <html> is
 * rendered in an editor pane styled with the label font. createDialog makes the dialog resizable
 * and widens it so the title and close button fit. The static showOptionDialog mirrors
 * JOptionPane's version and maps the chosen value back to an option index.
 */
package com.talnoro.swing.ui;

import com.talnoro.common.nls.GHMessages;
import com.talnoro.utils.PairValue;
import com.ibm.greenhat.logging.Level;
import com.ibm.greenhat.logging.LoggerFactory;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.DisplayMode;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GraphicsEnvironment;
import java.awt.HeadlessException;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.UIManager;
import javax.swing.text.JTextComponent;
import javax.swing.text.html.HTMLDocument;

import org.apache.commons.lang.StringUtils;

/**
 * A sub class of the Swing JOptionPane that behaves like a normal Java dialog,
 * whereby text wraps nicely and a specific dialog size is set.
 *
 */
public class GHOptionPane extends JOptionPane {
    private static final long serialVersionUID = 1L;

    /**
     * Pixel allowance added to the title width for the dialog's close button.
     */
    private static final int DEFAULT_CLOSE_BUTTON_WIDTH = 120;

    public GHOptionPane() {
        super();
    }

    /**
     * Wraps a text message in a scrolling, line-wrapping text component and a component
     * message in a scroll pane; an exception is logged and replaced by its string form.
     * Any other message is returned as is.
     * @param message the message to wrap
     * @param background the background colour for a text message
     * @return the wrapped message
     */
    public static Object wrapMessage(Object message, Color background) {

        // Any CharSequence, not only String, is converted with toString before it is measured.
        if (message instanceof CharSequence) {
            PairValue<JTextComponent, Dimension> textArea = newTextComponent(message.toString());
            // The pane's background colour is applied, and editing is turned off so the message
            // cannot be changed.
            textArea.getFirst().setBackground(background);
            textArea.getFirst().setEditable(false);
            JScrollPane scrollPane = new JScrollPane(textArea.getFirst());
            scrollPane.setBorder(BorderFactory.createEmptyBorder());
            scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
            // The scroll pane takes the capped size, so longer text scrolls vertically instead of
            // growing the dialog.
            scrollPane.setPreferredSize(textArea.getSecond());
            return scrollPane;

        } else if (message instanceof Component){
            return new JScrollPane((Component) message);

        } else if (message instanceof Exception){
            // The exception and its stack trace are logged at debug level; only its toString form,
            // the class name and message, is shown.
            LoggerFactory.getLogger(GHOptionPane.class.getName()).log(Level.DEBUG, (Exception) message, null, new Object[0]);
            return ((Exception) message).toString();

        } else {
            return message;
        }
    }

    /**
     * Creates an HTML or plain text component for the message, together with its preferred size.
     * @param message
     * @return the text component and its preferred size
     */
    private static PairValue<JTextComponent, Dimension> newTextComponent(String message) {

       // Only a message starting exactly with the lowercase <html> tag is treated as HTML; leading
       // whitespace or uppercase falls back to plain text.
       if (message.startsWith("<html>")) { //$NON-NLS-1$
            return componentForHtmlText(message);
        }

        return componentForPlainText(message);
    }

    private static PairValue<JTextComponent, Dimension> componentForPlainText(String message) {
        JTextArea textArea = new JTextArea(message);
        FontMetrics fm = textArea.getFontMetrics(textArea.getFont());
        // The width is the widest line in pixels, capped at half the screen width; for example, a
        // 1500px line on a 1920px-wide screen gives 960.
        int width = getPreferredWidth(getTextWidth(message, fm));
        // The height is computed against the capped width, so lines wider than it count as wrapped
        // onto several rows.
        int height = getPreferredHeight(getTextHeight(message, width, fm));

        // Word wrapping is switched on after measuring; the measurement above estimates the
        // wrapped row count itself.
        textArea.setLineWrap(true);
        textArea.setWrapStyleWord(true);

        return PairValue.of((JTextComponent)textArea,new Dimension(width, height));
    }

    private static PairValue<JTextComponent, Dimension> componentForHtmlText(String message) {
        JEditorPane editor = new JEditorPane("text/html", message); //$NON-NLS-1$
        editor.setOpaque(false);
        
        // A stylesheet rule sets the HTML body to the platform label font's family and point size.
        Font font =  UIManager.getFont("Label.font"); //$NON-NLS-1$
        // render the HTML body in the standard label font
        String fontRule = new StringBuilder("body { font-family: ").append(font.getFamily()) //$NON-NLS-1$
                                         .append("; ").append("font-size: ").append(font.getSize()).append("pt; }").toString(); //$NON-NLS-1$ //$NON-NLS-2$
        HTMLDocument doc = (HTMLDocument)editor.getDocument();
        doc.getStyleSheet().addRule(fontRule);

        // The editor is given the capped width first; the next line then reads its preferred
        // height and caps it at half the screen height.
        editor.setSize(new Dimension(getPreferredWidth(editor.getPreferredSize().width), editor.getPreferredSize().height));

        editor.setPreferredSize(new Dimension(getPreferredWidth(editor.getPreferredSize().width), getPreferredHeight(editor.getPreferredSize().height)));

        return PairValue.of((JTextComponent)editor, editor.getPreferredSize());
    }

    private static Dimension getScreenSize() {
        // Uses the default screen device's current display mode, so the caps follow the default
        // screen; this throws in a headless environment.
        DisplayMode dm = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDisplayMode();
        return new Dimension(dm.getWidth(), dm.getHeight());
    }

    private static int getTextHeight(String message, int width, FontMetrics fm) {
        // A zero width (empty text, or text of only newlines) would divide by zero below, so a
        // fixed 10-pixel height is returned instead.
        if (width == 0) {
            return 10;
        }

        int lines = 0;

        // Unlike the tokenizer in getTextWidth, split keeps empty inner lines, so blank lines
        // count towards the height; trailing empty strings are dropped.
        String[] parts = message.split("\n"); //$NON-NLS-1$
        for (String part : parts) {
            int linePixelWidth = fm.stringWidth(part);
            // Each line takes its pixel width divided by the wrap width, plus one, in rows; for
            // example, a 2000px line at width 960 gives 2000/960 + 1 = 3 rows.
            lines += linePixelWidth / width + 1;
        }

        // The height is rows times the font's line height plus a 10-pixel margin; for example, 3
        // rows at 16px give 58.
        return lines * fm.getHeight() + 10;
    }

    private static int getPreferredHeight(int textHeight) {
        // Text taller than half the screen relies on the vertical scroll bar.
        return Math.min(textHeight, getScreenSize().height / 2);
    }

    private static int getTextWidth(String message, FontMetrics fm) {
        int width = 0;
        // StringTokenizer skips empty lines, which cannot raise the maximum width anyway.
        StringTokenizer tok = new StringTokenizer(message, "\n"); //$NON-NLS-1$
        while (tok.hasMoreTokens()) {
            String part = tok.nextToken();
            int linePixelWidth = fm.stringWidth(part);
            width = Math.max(linePixelWidth,  width);
        }
        return width;
    }

    private static int getPreferredWidth(int textWidth) {
        // Narrower text keeps its measured width; wider text is capped at half the screen width.
        return Math.min(textWidth, getScreenSize().width / 2);
    }

    public GHOptionPane(Object message, int messageType) {
        super(message, messageType);
        // super first stores the raw message, which is then replaced by its wrapped form using
        // this pane's background colour.
        this.setMessage(wrapMessage(message, getBackground()));
    }

    public GHOptionPane(Object message, int messageType, int optionType) {
        super(message, messageType, optionType);
        this.setMessage(wrapMessage(message, getBackground()));

    }

    public GHOptionPane(Object message, int messageType, int optionType, Icon icon, Object[] options, Object initialValue) {
        super(message, messageType, optionType, icon, options, initialValue);
        this.setMessage(wrapMessage(message, getBackground()));
    }

    public static void showMessageDialog(Component parentComponent, Object message, String title,
            int messageType) {
        // Uses the no-argument constructor and setMessage, so the message is shown as given and
        // not passed through wrapMessage.
        JOptionPane pane = new GHOptionPane();

        // A single localized OK button replaces the default options.
        String[] options = { GHMessages.GHOptionPane_ok };

        pane.setMessage(message);
        pane.setOptions(options);
        pane.setMessageType(messageType);
        JDialog dialog = pane.createDialog(parentComponent, title);
        dialog.setVisible(true);
        dialog.dispose();
    }

    /**
     * Widens the dialog so that its title and the close button fit.
     * @param dialog
     */
    public static void sizeDialogWidthToTitle(JDialog dialog) {
        String title = dialog.getTitle();
        if (!StringUtils.isBlank(title)) {
            FontMetrics fm = dialog.getFontMetrics(dialog.getFont());

            // The width is the title's text width plus the fixed close-button allowance; for
            // example, a 300px title needs 420px.
            int width = fm.stringWidth(title) + DEFAULT_CLOSE_BUTTON_WIDTH;
            // The dialog never becomes narrower than its preferred width, and its height is reset
            // to the preferred height.
            width = width > dialog.getPreferredSize().width ? width : dialog.getPreferredSize().width;

            dialog.setSize(width, dialog.getPreferredSize().height);
        }
    }


    @Override
    public JDialog createDialog(Component parentComponent, String title) throws HeadlessException {
        JDialog dialog = super.createDialog(parentComponent, title);

        // Resizable so that a message capped at half the screen can be enlarged by the user.
        dialog.setResizable(true);

        // Runs on the finished dialog, so its title, font and preferred size are known.
        sizeDialogWidthToTitle(dialog);
        return dialog;
    }


    @Override
    public JDialog createDialog(String title) throws HeadlessException {
        JDialog dialog = super.createDialog(title);

        dialog.setResizable(true);

        sizeDialogWidthToTitle(dialog);
        return dialog;
    }

    @Override
    public void setMessage(Object newMessage) {
        // Only delegates to JOptionPane; it does not wrap the message.
        super.setMessage(newMessage);
    }

    // Like JOptionPane.showOptionDialog, but shows a GHOptionPane.
    public static int showOptionDialog(Component parentComponent,
            Object message, String title, int optionType, int messageType,
            Icon icon, Object[] options, Object initialValue) {
        JOptionPane pane = new GHOptionPane( message, messageType, optionType, icon, options, initialValue );
        pane.setInitialValue(initialValue);
        // With no parent, the shared root frame supplies the component orientation.
        pane.setComponentOrientation(((parentComponent == null) ? getRootFrame() : parentComponent).getComponentOrientation());

        JDialog dialog = pane.createDialog(parentComponent, title);

        // Called before the modal dialog is shown, so the initial option gets focus.
        pane.selectInitialValue();
        // setVisible blocks until the modal dialog closes; dispose then releases it.
        dialog.setVisible(true);
        dialog.dispose();

        Object selectedValue = pane.getValue();

        // A null value means the dialog was closed without a choice; -1 matches
        // JOptionPane.CLOSED_OPTION.
        if(selectedValue == null) {
                return -1;
        }
        // Without custom options, the value is the Integer of a standard button, such as
        // YES_OPTION, returned as is; any other value gives -1.
        if(options == null) {
                if(selectedValue instanceof Integer)
                        return ((Integer)selectedValue).intValue();
                return -1;
        }
        int maxCounter = options.length;
        // With custom options, the result is the index of the first option equal to the selected
        // value, for example 1 for the second option; no match gives -1.
        for(int counter = 0; counter < maxCounter; counter++) {
                if(options[counter].equals(selectedValue)) {
                    return counter;
                }
        }
        return -1;
    }
}
