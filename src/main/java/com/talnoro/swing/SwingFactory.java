package com.talnoro.swing;

import com.talnoro.utils.genericGUI.GeneralGUIUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.util.EnumMap;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.text.html.HTMLDocument;

/**
 * Utility methods to aid creation of common Swing components in a consistent style throughout the
 * application.
 */
public final class SwingFactory {

	private SwingFactory() {
		// Static utility class.
	}
	
	public static void setPreferredWidth(JComponent comp, double width) {
		Dimension size = comp.getPreferredSize();
		size.setSize(width, size.getHeight());
		comp.setPreferredSize(size);
	}
	
	public static void setPreferredHeight(JComponent comp, double height) {
		Dimension size = comp.getPreferredSize();
		size.setSize(size.getWidth(), height);
		comp.setPreferredSize(size);
	}
	
	/**
	 *
	 * Creates a combo box for the specified enum.
	 * 
	 * @param <T>
	 *          the enum class.
	 * @param type
	 *          the enum class.
	 * @param displyNames
	 *          the user text for each enum constant (in the same order as the enum).
	 * @return a combo box that provides a nice user experience.
	 */
	public static <T extends Enum<T>> JComboBox createComboBoxForEnum(Class<T> type, String[] displyNames) {
        EnumMap<T, String> enumToText = new EnumMap<T, String>(type);
        T[] enumConstants = type.getEnumConstants();
        
        for (int i = 0; i < enumConstants.length && i < displyNames.length; i++) {
            enumToText.put(enumConstants[i], displyNames[i]);
        }
        
        JComboBox box = new JComboBox(enumToText.keySet().toArray());
        box.setRenderer(new DefaultListCellRenderer() {
        	private static final long serialVersionUID = 1L;

        	@Override
            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                String displayText = enumToText.get(value);
                if (displayText != null) {
                    setText(displayText);
                }
                return this;
            }
        });
        
        return box;
    }

	/**
	 * Create a standard label.
	 * @param labelText
	 * 		the text for the label
	 * @param component
	 * 		the component that the label is for
	 * @param mnemonic
	 *		the mnemonic for the label
	 * @return
	 * 		the new label component
	 */
	public static JLabel createLabel( String labelText, final Component component, final char mnemonic )
	{
		JLabel theLabel = new JLabel( labelText );
		theLabel.setLabelFor(component);
		theLabel.setDisplayedMnemonic(mnemonic);
        return theLabel;
	}
	 
	/**
	 * Create a standard check box.
	 * @param text
	 * 		the text for the label
	 * @param selected
	 * 		true if the checkbox should be selected when created
	 * @param mnemonic
	 * 		the mnemonic to use
	 * @return
	 * 		the create check box component
	 */
	public static JCheckBox createCheckBox(final String text, boolean selected, final char mnemonic) 
	{
		JCheckBox theCheckBox = new JCheckBox(text, selected);
		theCheckBox.setBorder(null);
		theCheckBox.setMnemonic( mnemonic );
		return theCheckBox;
	}

	/**
	 * Creates a standard button.
	 * @param text
	 * 		the text for the button
	 * @param mnemonic
	 * 		the mnemonic character
	 * @return
	 * 		the create button
	 */
	public static JButton createButton(final String text, final char mnemonic) 
	{
		JButton button = new JButton(text);
		button.setMnemonic(mnemonic);
		return button;
	}

    /**
     * Returns a <code>TreeExpansionListener</code> which expands empty containers
     * after a user expands a node to work around a JTree bug.
     * 
     * <br>
     * Sub-tree nodes that are empty are not expanded, even after the user
     * expands the parent nodes.
     * <p>
     * This listener can be used to force fully expand a container and avoid
     * the JTree issue.
     * 
     * @param tree
     *  the tree to localise the listener to.
     *  
     * @return
     *  a new <code>TreeExpansionListener</code>
     */
    public static TreeExpansionListener createEmptyContainerRendererHack(final JTree tree) {
        return new TreeExpansionListener() {
            @Override
            public void treeCollapsed(TreeExpansionEvent event) {
            }

            @Override
            public void treeExpanded(TreeExpansionEvent event) {
                Object node = event.getPath().getLastPathComponent();
                for (int i = 0; i < tree.getModel().getChildCount(node); i++) {
                    Object child = tree.getModel().getChild(node, i);
                    if (tree.getModel().getChildCount(child) == 0) {
                        tree.expandPath(event.getPath().pathByAddingChild(child));
                    }
                }
            }
        };
        
    }
    
    /**
     * Create a standard titled border for a GUI panel.
     * @param title
     * 		the title for the border
     * @return
     * 		the border to apply to a panel
     */
	public static CompoundBorder createTitledBorder( final String title )
    {
        return BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(title), BorderFactory.createEmptyBorder(0, 5, 5, 5));
    }
	
	/**
	 * Returns a titled border based upon the provided enabled-ness.
	 * 
	 * @param string
	 *            the border title.
	 * @param enabled
	 *            whether the title should be enabled or disabled.
	 * 
	 * @return the titled border.
	 */
	public static Border createTitledBorder(String string, boolean enabled) {
		TitledBorder border = BorderFactory.createTitledBorder(string);
		if (enabled) {
			return border;
		}
		border.setTitleColor(UIManager.getColor("Label.disabledForeground"));
		return border;
	}    
	
	/**
     * Constructs a read-only html text pane.
     * 
     * @param htmlMarkup
     *          the text to display in the pane. May be arbitrary HTML. N.B. if this HTML contains 
     *          a 'charset' directive, it will be ignored to ensure that a default charset encoding 
     *          is utilised.
     * @param backgroundColour
     *          the pane's background colour. Passing {@code null} will supply the 
     *          {@link GeneralGUIUtils#getComponentColor(boolean)} colour.
     * @param border
     *          the border to apply to the pane, may be {@code null}.
     * @return a swing editor pane that can be used to display static html content.
     */
    public static JEditorPane createReadOnlyHtmlPane(String htmlMarkup, Color backgroundColour, Border border) {
        JEditorPane editorPane = new JEditorPane() {
            @Override
            public void setText(String text) {
                super.setText(text);
                setCaretPosition(0);
            }
        };
        
        editorPane.setContentType("text/html");
        editorPane.setEditable(false);
        editorPane.setFocusable(false);

        if (backgroundColour == null) {
            backgroundColour = GeneralGUIUtils.getComponentColor(false);
        }
        editorPane.setBackground(backgroundColour);

        if (border != null) {
            editorPane.setBorder(border);
        }
        
        // ensure the default label font family and point size for formatted text.
        setFont(editorPane);
        
        // Ensure that any subsequently provided HTML's charset directives are ignored,
        // so that the default character set is used.
        editorPane.getDocument().putProperty("IgnoreCharsetDirective", Boolean.TRUE);
        editorPane.setText(htmlMarkup);
        
        return editorPane;
    }
    
    /**
     * Sets the font for the {@link JEditorPane} to that specified by {@link UIManager}
     * 
     * @param editorPane
     *            the {@link JEditorPane} whose font to set
     */
    private static void setFont(JEditorPane editorPane) {
        Font font = UIManager.getFont("Label.font");

        StringBuilder css = new StringBuilder();
        css.append("body { font-family: ");
        css.append(font.getFamily());
        css.append("; ");
        css.append("font-size: ");
        css.append(font.getSize());
        css.append("pt; }");

        // html content
        ((HTMLDocument) editorPane.getDocument()).getStyleSheet().addRule(css.toString());
    }
}
