/*
 * Presents a preferences page for workspace fonts and for the colour used to show null values, and
 * gives static getters that read the same settings for the rest of the program. The constructor
 * reads stored values through WorkspacePreferences and builds font combo boxes, size spinners and
 * sample fields. Listeners on these controls call firePreferencesChanged on every edit and redraw
 * the matching sample. applyChanges writes the edited values back and asks for a restart when the
 * proportional font or either size differs from what was stored. The static getters fall back to
 * the logical fonts Dialog and Monospaced when the stored name is the default marker or is not
 * installed.
 */
package com.talnoro.common.laf;

import com.talnoro.common.nls.GHMessages;
import com.talnoro.preferences.AbstractPreferencesEditor;
import com.talnoro.preferences.WorkspacePreferences;
import com.talnoro.preferences.api.RestartContributor;
import com.talnoro.swing.SwingFactory;
import com.talnoro.utils.genericGUI.ColorChooserButton;
import com.talnoro.utils.genericGUI.GeneralGUIUtils;
import com.google.common.base.Predicate;
import com.ibm.icu.text.MessageFormat;

import info.clearthought.layout.TableLayout;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.UIDefaults;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class LookAndFeelPreferences extends AbstractPreferencesEditor {
    /**
     * This localized label is both the first entry of each font combo and a value that can be
     * stored as a preference. Every reader treats it as "use the logical default font", never as a
     * family name.
     */
    public static final String DEFAULT_FONT = GHMessages.LookAndFeelPreferences_dafault;

    private static final String PROPORTIONAL_FONT = "Workspace.proportional.font"; //$NON-NLS-1$
    private static final String PROPORTIONAL_SIZE = "Workspace.proportional.size"; //$NON-NLS-1$
    public static final String DEFAULT_PROPORTIONAL_FONT = "Dialog"; //$NON-NLS-1$

    private static final String MONOSPACE_FONT = "Workspace.monospace.font"; //$NON-NLS-1$
    private static final String MONOSPACE_SIZE = "Workspace.monospace.size"; //$NON-NLS-1$
    private static final String DEFAULT_MONOSPACE_FONT = "Monospaced"; //$NON-NLS-1$

    public static final int DEFAULT_FONT_SIZE = 12;
    public static final String NULL_COLOUR = "Workspace.generalNullColor"; //$NON-NLS-1$

    /**
     * Sentinel entry placed in the combo models, which SeparatorAwareRenderer draws as a
     * horizontal line. It is still an ordinary model item, so it can be selected like any font
     * name.
     */
    private static final String SEPARATOR = "SEPARATOR"; //$NON-NLS-1$
    private static final String SAMPLE_TEXT = GHMessages.LookAndFeelPreferences_lafSampleTxt;
    private static final String SAMPLE_TOOLTIP = GHMessages.LookAndFeelPreferences_lafSampleTooltip;

    /**
     * One renderer instance serves both font combo boxes. A Swing renderer paints only one cell at
     * a time, so it can be shared.
     */
    private final ListCellRenderer m_seperatorAwareRenderer = new SeparatorAwareRenderer();

    /**
     * Grey is only the starting colour; X_setupComponents replaces it with the stored preference.
     */
    private final ColorChooserButton m_colorChooserButton = new ColorChooserButton(Color.gray);

    private final JComboBox m_monospaceFontComboBox = new JComboBox();
    /**
     * Not final because the spinner is created in X_setupComponents from the stored size, not when
     * the field is initialised.
     */
    private JSpinner m_monospaceSizeSpinner;
    private final JTextField m_monospaceSampleText = new JTextField(SAMPLE_TEXT);

    private final JComboBox m_proportionalFontComboBox = new JComboBox();
    private JSpinner m_proportionalSizeSpinner;
    private final JTextField m_proportionalSampleText = new JTextField(SAMPLE_TEXT);

    private final WorkspacePreferences m_preferences;
    private static final ImageIcon ICON = GeneralGUIUtils.getIcon("com.talnoro.common", "palette.png"); //$NON-NLS-1$ //$NON-NLS-2$
    private final JPanel m_component;

    public LookAndFeelPreferences() {
        m_preferences = WorkspacePreferences.getInstance();
        // Must run before X_build, which adds the spinners to the layout; they stay null until
        // this call creates them.
        X_setupComponents();
        m_component = X_build();
    }

    @Override
    public Icon getIcon() {
        return ICON;
    }

    @Override
    public String getDescription() {
        return GHMessages.LookAndFeelPreferences_lookAndFeel;
    }

    @Override
    public JPanel getComponent() {
        return m_component;
    }

    @Override
    public void applyChanges() {

        // String.valueOf turns a null selection into the text "null" rather than throwing. The
        // monospace font is written at once, and it takes no part in the restart check below.
        String monospace = String.valueOf(m_monospaceFontComboBox.getSelectedItem());
        if (SEPARATOR.equals(monospace)) {
            monospace = m_preferences.getPreference(MONOSPACE_FONT, DEFAULT_FONT);
        }
        m_preferences.setPreference(MONOSPACE_FONT, monospace);
        Number monoSize = ((SpinnerNumberModel)m_monospaceSizeSpinner.getModel()).getNumber();

        String proportional = String.valueOf(m_proportionalFontComboBox.getSelectedItem());
        if (SEPARATOR.equals(proportional)) {
            proportional = m_preferences.getPreference(PROPORTIONAL_FONT, DEFAULT_FONT);
        }
        Number propSize = ((SpinnerNumberModel)m_proportionalSizeSpinner.getModel()).getNumber();

        // These stored values are read before any setPreference call. Writing first would make
        // every comparison equal, and no restart would ever be requested.
        String currentProportional = m_preferences.getPreference(PROPORTIONAL_FONT, DEFAULT_FONT);
        int currentMonospaceSize = m_preferences.getPreference(MONOSPACE_SIZE, DEFAULT_FONT_SIZE);
        int currentProportionalSize = m_preferences.getPreference(PROPORTIONAL_SIZE, DEFAULT_FONT_SIZE);

        // A changed proportional font or a changed font size requires a restart.
        if (!currentProportional.equals(proportional) || currentMonospaceSize != monoSize.intValue() || currentProportionalSize != propSize.intValue()) {
            // A size change alone also triggers this, but the contributor always carries the
            // proportional font name. Example: stored sizes 12 and 12, spinners at 12 and 14, font
            // unchanged, so a restart is fired.
            fireRestartRequired(new RestartContributor(getDescription(), GHMessages.LookAndFeelPreferences_proportionalFont, proportional));
        }

        m_preferences.setPreference(PROPORTIONAL_FONT, proportional);
        m_preferences.setPreference(PROPORTIONAL_SIZE, propSize.intValue());
        m_preferences.setPreference(MONOSPACE_SIZE, monoSize.intValue());
        // The colour is stored on every apply, with no check for change.
        m_preferences.setColorPreference(NULL_COLOUR, m_colorChooserButton.getSelectedColor());
    }

    /**
     * Example: a stored name "Foo" that is not installed returns "Dialog"; stored DEFAULT_FONT
     * also returns "Dialog"; an installed family is returned unchanged.
     */
    public static String getProportionalFontPref() {
        String fontName = WorkspacePreferences.getInstance().getPreference(PROPORTIONAL_FONT, DEFAULT_PROPORTIONAL_FONT);
        if (DEFAULT_FONT.equals(fontName)|| !X_fontPresent(fontName)) {
            // Fall back on a safe proportional font
            fontName = DEFAULT_PROPORTIONAL_FONT;
        }
        return fontName;
    }

    public static String getMonospacedFontPref() {
        String fontName = WorkspacePreferences.getInstance().getPreference(MONOSPACE_FONT, DEFAULT_MONOSPACE_FONT);
        if (DEFAULT_FONT.equals(fontName)|| !X_fontPresent(fontName)) {
            // Fall back on a safe monospaced font
            fontName = DEFAULT_MONOSPACE_FONT;
        }
        return fontName;
    }

    /**
     * Built fresh on each call from the current preferences, always in plain style.
     */
    public static Font getMonospaceFont() {
        return new Font(getMonospacedFontPref(), Font.PLAIN, getMonospaceFontSize());
    }

    public static Font getProportionalFont() {
        return new Font(getProportionalFontPref(), Font.PLAIN, getProportionalFontSize());
    }

    /**
     * Unlike the font names, the size is returned as stored, with no range check. Only the
     * editor's spinners limit edits to 6..220.
     */
    public static int getProportionalFontSize() {
        return WorkspacePreferences.getInstance().getPreference(PROPORTIONAL_SIZE, DEFAULT_FONT_SIZE);
    }

    public static int getMonospaceFontSize() {
        return WorkspacePreferences.getInstance().getPreference(MONOSPACE_SIZE, DEFAULT_FONT_SIZE);
    }

    public static Color getNullColour() {
        return WorkspacePreferences.getInstance().getColourPreference(NULL_COLOUR, Color.gray);
    }

    /**
     * Asks the graphics environment for the installed families on every call, and needs an exact,
     * case-sensitive match in that list.
     */
    private static boolean X_fontPresent(String name) {
        String[] fonts = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
        return Arrays.asList(fonts).contains(name);
    }

    private void X_setupComponents() {

        // SpinnerNumberModel requires the initial value to lie between the minimum 6 and the
        // maximum 220; otherwise its constructor throws IllegalArgumentException, and construction
        // of this page stops.
        m_monospaceSizeSpinner = new JSpinner(new SpinnerNumberModel(m_preferences.getPreference(MONOSPACE_SIZE, DEFAULT_FONT_SIZE), 6, 220, 1));
        m_proportionalSizeSpinner = new JSpinner(new SpinnerNumberModel(m_preferences.getPreference(PROPORTIONAL_SIZE, DEFAULT_FONT_SIZE), 6, 220, 1));

        //
        // Monospace
        //

        m_monospaceFontComboBox.setModel(X_getMonospacedComboModel());
        m_monospaceFontComboBox.setRenderer(m_seperatorAwareRenderer);
        m_monospaceFontComboBox.setToolTipText(GHMessages.LookAndFeelPreferences_setMonosapceFont);
        // JComboBox notifies action listeners whenever setSelectedItem is called. Because this
        // listener is attached first, applying the stored selection below already fires
        // firePreferencesChanged and refreshes the sample.
        m_monospaceFontComboBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                firePreferencesChanged(LookAndFeelPreferences.this);
                X_setSampleFont(m_monospaceFontComboBox, m_monospaceSizeSpinner, m_monospaceSampleText, DEFAULT_MONOSPACE_FONT);
            }
        });
        // Here the stored value defaults to DEFAULT_FONT, which matches the combo's first entry. A
        // non-editable JComboBox ignores an item that is absent from its list, so a stored family
        // that is no longer installed leaves the first entry, the default, selected.
        m_monospaceFontComboBox.setSelectedItem(m_preferences.getPreference(MONOSPACE_FONT, DEFAULT_FONT));

        m_monospaceSampleText.setToolTipText(SAMPLE_TOOLTIP);
        // Sets the sample font once more so the sample matches the combo and spinner, whatever the
        // selection call did.
        X_setSampleFont(m_monospaceFontComboBox, m_monospaceSizeSpinner, m_monospaceSampleText, DEFAULT_MONOSPACE_FONT);

        //
        // Proportional
        //

        m_proportionalFontComboBox.setModel(X_getProportionalComboModel());
        m_proportionalFontComboBox.setRenderer(m_seperatorAwareRenderer);
        m_proportionalFontComboBox.setToolTipText(GHMessages.LookAndFeelPreferences_SetProportionalFont);
        m_proportionalFontComboBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                firePreferencesChanged(LookAndFeelPreferences.this);
                X_setSampleFont(m_proportionalFontComboBox, m_proportionalSizeSpinner, m_proportionalSampleText, DEFAULT_PROPORTIONAL_FONT);
            }
        });

        m_proportionalFontComboBox.setSelectedItem(m_preferences.getPreference(PROPORTIONAL_FONT, DEFAULT_FONT));

        m_proportionalSampleText.setToolTipText(SAMPLE_TOOLTIP);
        X_setSampleFont(m_proportionalFontComboBox, m_proportionalSizeSpinner, m_proportionalSampleText, DEFAULT_PROPORTIONAL_FONT);

        // The spinner listeners are attached only after the initial samples are set, so creating
        // the spinners fires nothing.
        m_proportionalSizeSpinner.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                firePreferencesChanged(LookAndFeelPreferences.this);
                X_setSampleFont(m_proportionalFontComboBox, m_proportionalSizeSpinner, m_proportionalSampleText, DEFAULT_PROPORTIONAL_FONT);
            }
        });

        m_monospaceSizeSpinner.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                firePreferencesChanged(LookAndFeelPreferences.this);
                X_setSampleFont(m_monospaceFontComboBox, m_monospaceSizeSpinner, m_monospaceSampleText, DEFAULT_MONOSPACE_FONT);
            }
        });

        //
        // Color
        //

        m_colorChooserButton.setSelectedColor(m_preferences.getColourPreference(NULL_COLOUR, Color.gray));
        m_colorChooserButton.setToolTipText(GHMessages.LookAndFeelPreferences_colorBeAppliedToMsgValue);
        // A colour edit only marks the page as changed; there is no sample to refresh.
        m_colorChooserButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                firePreferencesChanged(LookAndFeelPreferences.this);
            }
        });
    }

    /**
     * Resolves the selected entry to a family name. DEFAULT_FONT maps to the given logical name;
     * any other entry, the SEPARATOR entry included, is passed to Font as it is. The cast relies
     * on every model entry being a String, which both combo builders keep. Example: DEFAULT_FONT
     * with the spinner at 14 on the monospace row gives Monospaced, plain, 14.
     */
    private void X_setSampleFont(JComboBox fontCtrl, JSpinner sizeCtrl, JTextField sampleCtrl, String defaultFontName) {
        String font = (String) fontCtrl.getSelectedItem();
        if (DEFAULT_FONT.equals(font)) {
            font = defaultFontName;
        }

        int size = ((SpinnerNumberModel)sizeCtrl.getModel()).getNumber().intValue();

        sampleCtrl.setFont(new Font(font, Font.PLAIN, size));
    }

    private JPanel X_build() {

        // In TableLayout, -1 means fill and -2 means preferred size. One filling column holds the
        // font panel and the colour panel, stacked with a 5 pixel gap.
        JPanel panel = new JPanel(new TableLayout(new double[][] { {-1}, {-2, 5, -2} }));
        panel.add(X_getFontPrefPanel(), "0,0"); //$NON-NLS-1$
        panel.add(X_getColourPrefPanel(), "0,2");  //$NON-NLS-1$

        return panel;
    }

    private JComponent X_getFontPrefPanel() {
        // Columns hold the label, a gap, the combo filling the spare width, a gap, the Size label,
        // a gap, and the spinner at 15% of the width. Rows hold the monospace controls, the
        // monospace sample, a 15 pixel gap, the proportional controls and the proportional sample.
        JPanel panel = new JPanel(new TableLayout(new double[][] { { -2, 5, -1, 10, -2, 5, 0.15}, {-2, 5, -2, 15, -2, 5, -2} }));
        panel.setBorder(SwingFactory.createTitledBorder(GHMessages.LookAndFeelPreferences_fonts));

        panel.add(new JLabel(GHMessages.LookAndFeelPreferences_fixedWith), "0,0"); //$NON-NLS-1$
        panel.add(m_monospaceFontComboBox, "2,0"); //$NON-NLS-1$
        panel.add(new JLabel("Size"), "4,0"); //$NON-NLS-1$ //$NON-NLS-2$
        panel.add(m_monospaceSizeSpinner, "6,0"); //$NON-NLS-1$

        panel.add(new JLabel(GHMessages.LookAndFeelPreferences_sample1), "0,2"); //$NON-NLS-1$
        // The constraint spans columns 2 through 6 of row 2, so the sample field stretches under
        // both the combo and the spinner.
        panel.add(m_monospaceSampleText, "2,2,6,2,"); //$NON-NLS-1$

        panel.add(new JLabel(GHMessages.LookAndFeelPreferences_proportional), "0,4"); //$NON-NLS-1$
        panel.add(m_proportionalFontComboBox, "2,4"); //$NON-NLS-1$
        panel.add(new JLabel("Size"), "4,4"); //$NON-NLS-1$ //$NON-NLS-2$
        panel.add(m_proportionalSizeSpinner, "6,4"); //$NON-NLS-1$

        panel.add(new JLabel(GHMessages.LookAndFeelPreferences_sample2), "0,6"); //$NON-NLS-1$
        panel.add(m_proportionalSampleText, "2,6,6,6"); //$NON-NLS-1$

        return panel;
    }

    private Component X_getColourPrefPanel() {
        JPanel panel = new JPanel(new TableLayout(new double[][] { {-2, 5, -1}, {-1} }));
        panel.setBorder(SwingFactory.createTitledBorder(GHMessages.LookAndFeelPreferences_colours));

        panel.add(new JLabel(GHMessages.LookAndFeelPreferences_coloursForNull), "0,0"); //$NON-NLS-1$
        panel.add(m_colorChooserButton, "2,0"); //$NON-NLS-1$

        return panel;

    }

    private ComboBoxModel X_getProportionalComboModel() {
        // Entries, in order: the default marker, a separator, then every installed family in the
        // order the graphics environment reports them. The empty exclusion list keeps all of them.
        Collection<String> fontFamilyNames = new ArrayList<String>();

        // First combine all the font families
        fontFamilyNames.add(DEFAULT_FONT);
        fontFamilyNames.add(SEPARATOR);
        fontFamilyNames.addAll(X_getFontFamilyNames(Collections.<String>emptyList()));
        return new DefaultComboBoxModel(fontFamilyNames.toArray());
    }

    private ComboBoxModel X_getMonospacedComboModel() {
        // Entries, in order: the default marker, a separator, the monospaced families sorted by a
        // default-locale Collator, a second separator, then the remaining families in environment
        // order. Example: with families A, Courier and B, where only Courier is monospaced, the
        // list is default, SEPARATOR, Courier, SEPARATOR, A, B.
        Collection<String> fontFamilyNames = new ArrayList<String>();

        // Put all the monospaced one at the top
        final Collection<String> monospacedFonts = X_getMonospacedFontNames();

        Collator collator = Collator.getInstance(Locale.getDefault());

        // Sort
        String[] monoArr = monospacedFonts.toArray(new String[monospacedFonts.size()]);
        Arrays.sort(monoArr, collator);

        // First combine all the font families
        fontFamilyNames.add(DEFAULT_FONT);
        fontFamilyNames.add(SEPARATOR);
        fontFamilyNames.addAll(Arrays.asList(monoArr));
        fontFamilyNames.add(SEPARATOR);
        // The monospaced set is passed as the exclusion list, so no family appears twice.
        fontFamilyNames.addAll(X_getFontFamilyNames(monospacedFonts));
        return new DefaultComboBoxModel(fontFamilyNames.toArray());
    }

    private Collection<String> X_getMonospacedFontNames() {
        // Every installed family is measured, which takes time in proportion to the number of
        // fonts. The result is a HashSet with no order, which is why the caller sorts it.
        Set<String> monospaceFontFamilyNames = new HashSet<String>();
        // A 1x1 off-screen image supplies a Graphics for font metrics without showing anything on
        // screen.
        BufferedImage bufferedImage = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
        Graphics graphics = bufferedImage.createGraphics();
        for (String fontFamilyName : X_getAllFontFamilyNames()) {
            if (X_isMonospaced(graphics, fontFamilyName)) {
                monospaceFontFamilyNames.add(fontFamilyName);
            }
        }
        // Dispose of the graphics we created.
        graphics.dispose();
        return monospaceFontFamilyNames;
    }

    /**
     * For a given font in a graphics test if monospaced.
     * 
     * @param graphics
     *            Instance of graphics with which font family name can be tested.
     * @param fontFamilyName
     *            The font name to test if monospaced
     * @return boolean
     */
    private boolean X_isMonospaced(Graphics graphics, final String fontFamilyName) {
        final long start = System.currentTimeMillis();
        boolean isMonospaced = true;
        final Font font = new Font(fontFamilyName, Font.PLAIN, 10);
        final FontMetrics fontMetrics = graphics.getFontMetrics(font);
        int firstCharacterWidth = 0;
        boolean hasFirstCharacterWidth = false;
        // Only ASCII letters and digits are compared: 0-9, A-Z and a-z, 62 characters in all. The
        // first of them is '0', so every later width is compared with the width of '0', and the
        // loop stops at the first mismatch. Example: if '0' is 6 pixels wide and 'i' is 3, the
        // family is not monospaced.
        for (int codePoint = 0; codePoint < 128; codePoint++) {
            if (Character.isValidCodePoint(codePoint) && (Character.isLetter(codePoint) || Character.isDigit(codePoint))) {
                // Every value below 128 is a valid code point, and narrowing it to char loses
                // nothing in this range.
                char character = (char)codePoint;
                int characterWidth = fontMetrics.charWidth(character);
                if (hasFirstCharacterWidth) {
                    if (characterWidth != firstCharacterWidth) {
                        isMonospaced = false;
                        break;
                    }
                } else {
                    // store this first character's width to compare to the following characters' widths
                    firstCharacterWidth = characterWidth;
                    hasFirstCharacterWidth = true;
                }
            }
        }
        final long duration = System.currentTimeMillis() - start;
        // The check is logged at WARNING when one family took more than a second, and at FINE
        // otherwise.
        Logger.getLogger(LookAndFeelPreferences.class.getName()).log(duration > 1000 ? Level.WARNING : Level.FINE,
                MessageFormat.format("Took {0}ms to check monospacing of {1}", duration, fontFamilyName));
        return isMonospaced;
    }

    private Collection<String> X_getFontFamilyNames(Collection<String> toExclude) {
        // The list is copied first because Arrays.asList returns a fixed-size list, and removeAll
        // on it would throw UnsupportedOperationException as soon as an entry matched.
        Collection<String> fontFamilyNames = new ArrayList<String>(X_getAllFontFamilyNames());
        fontFamilyNames.removeAll(toExclude);
        return fontFamilyNames;
    }

    private Collection<String> X_getAllFontFamilyNames() {
        GraphicsEnvironment graphicsEnvironment = GraphicsEnvironment.getLocalGraphicsEnvironment();
        return Arrays.asList(graphicsEnvironment.getAvailableFontFamilyNames());
    }

    /**
     * Copies the entries whose keys match the predicate from one set of UI defaults to another.
     *
     * @param source the source for the properties
     * @param predicateForKeys a predicate that should be applied to the keys
     * @param target the target for the properties
     */
    public static void transfer(UIDefaults source, Predicate<? super String> predicateForKeys, UIDefaults target) {
        // Each key is turned into a string with toString before the predicate runs. A matching
        // entry is put into the target under that string and replaces any entry already stored
        // there; the source is left unchanged.
        Enumeration<Object> keys = source.keys();
        while(keys.hasMoreElements()) {
            Object rawKey = keys.nextElement();
            String key = rawKey.toString();
            if (predicateForKeys.apply(key)) {
                target.put(key, source.get(rawKey));
            }
        }
    }

    /**
     * Draws the SEPARATOR sentinel as a JSeparator and every other entry as plain text.
     */
    private class SeparatorAwareRenderer extends DefaultListCellRenderer {

        private final JSeparator separator;

        public SeparatorAwareRenderer() {
            setOpaque(true);
            separator = new JSeparator(SwingConstants.HORIZONTAL);
        }

        @Override
        public Component getListCellRendererComponent(JList list, Object value,
                int index, boolean isSelected, boolean cellHasFocus) {

            // The super call sets the default label state first, and the code below then overrides
            // colours, font and text.
            super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

            // A null value, such as an empty selection, is shown as empty text.
            final String text = (value == null) ? "" : value.toString(); //$NON-NLS-1$

            if ( SEPARATOR.equals( text ) )
            {
                // The same separator component is returned for every separator row, and selection
                // colours are never applied to it.
                return separator;
            }

            if (isSelected) {
                setBackground(list.getSelectionBackground());
                setForeground(list.getSelectionForeground());
            } else {
                setBackground(list.getBackground());
                setForeground(list.getForeground());
            }
            // The list's own font is used, so each font name is shown in the list font and not in
            // the family it names.
            setFont(list.getFont());
            setText(text);

            return this;
        }

    }
}
