/*
 * Shows a sample text above a regular-expression editor and, about a second after the last key
 * release in either pane, colours each jregex match in the sample with two alternating styles.
 * Typing in the regex pane goes through updateRegex, which compiles the text to check it and shows
 * any syntax error in the regex label. On success it stores the pattern in active and calls
 * updateSample, which debounces with a one-shot timer and then restyles the sample on the Swing
 * event thread. Selecting sample text with the left button offers menu items that append
 * template-built fragments to the regex.
 */
package com.talnoro.swing.jregex;

import com.talnoro.common.laf.LookAndFeelPreferences;
import com.talnoro.common.nls.GHMessages;
import com.talnoro.lang.Provider;
import com.talnoro.swing.jregex.template.Anything;
import com.talnoro.swing.jregex.template.Exact;
import com.talnoro.swing.jregex.template.Length;
import com.talnoro.swing.jregex.template.Resolve;
import com.talnoro.swing.jregex.template.Syntax;
import com.talnoro.swing.jregex.template.Word;
import com.talnoro.swing.ui.UI;
import com.talnoro.utils.StringUtils;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.AbstractAction;
import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextPane;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.WindowConstants;
import javax.swing.text.Document;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;

import jregex.Matcher;
import jregex.Pattern;
import jregex.PatternSyntaxException;

public class JRegexPanel extends JComponent
{
	/**
	 * Maps offsets in the string returned by getText to offsets in the styled document by
	 * subtracting the '\r' characters counted so far. Offsets passed to adjust must not decrease,
	 * because each call counts only from the previous offset on. Example: in "a\r\nb\r\nc" the 'c'
	 * at 6 has two '\r' before it and maps to 4, its position in "a\nb\nc".
	 */
	private static class Adjustment
	{
		private int indexCheckedForCr = 0;
		private int numOfCr = 0;
		private final String text;

		public Adjustment(String text)
		{
			this.text = text;
		}

		/**
		 * Adjust <code>offset</code> with the carriage returns in text
		 * between the end of the previous adjustment and this offset.
		 */
		public int adjust(int offset)
		{
			numOfCr += StringUtils.numOfMatches(text, '\r', indexCheckedForCr, offset);
			indexCheckedForCr = offset;
			return offset - numOfCr;
		}
	}

	private static final Font FONT;

	private static final String LABEL_FORMAT = "%s [%s]"; //$NON-NLS-1$

	private static final String LABEL_REFRESH = GHMessages.JRegexPanel_Refreshing;
	private static final String LABEL_FETCH = GHMessages.JRegexPanel_Fetching;
	private static final String LABEL_REGEX = GHMessages.JRegexPanel_Regex;
	private static final String LABEL_SAMPLE = GHMessages.JRegexPanel_Sample;
	/**
	 * Template resolvers, tried in this order when the selection popup is built; filled in the
	 * static block.
	 */
	private static final Collection<Resolve<String, String>> MENU_TEMPLATE = new ArrayList<Resolve<String, String>>();

	private static final long serialVersionUID = -2824276043982888329L;
	private static final Style STYLE_DEFAULT;

	private static final Style STYLE_ERROR;
	/**
	 * Two match styles used in turn so that neighbouring matches can be told apart; the legend
	 * labels copy their background and font style.
	 */
	private static final Style[] STYLE_SPIN = new Style[2];
	private static final String XFRAME_TITLE = GHMessages.JRegexPanel_regBuilder;

	/**
	 * Menu label text for a suggestion: puts a space after each literal \n or \t escape and cuts
	 * the result to 80 characters plus a truncation marker.
	 */
	private static String display(String str)
	{
		return truncate(str.replace("\\n", "\\n ").replace("\\t", "\\t "), 80); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$
	}

	/**
	 * Makes an escaped newline in the regex match the line separator recorded for the document,
	 * falling back to the system line.separator. When that separator is not a bare "\n", each
	 * literal \n in the regex becomes the escaped separator, so with "\r\n" the typed a\nb becomes
	 * a\r\nb, and each real tab becomes \t. With "\n" the regex comes back unchanged.
	 */
	private static String fixCRLF(Document document, String s)
	{
		// Swing's default editor kit stores the line separator it read into a document under this
		// property name.
		Object o = document.getProperty("__EndOfLine__"); //$NON-NLS-1$
		if (o == null)
		{
			o = System.getProperty("line.separator"); //$NON-NLS-1$
		}

		if(!"\n".equals(o) && o instanceof String) //$NON-NLS-1$
		{
			return s.replace("\\n", ((String)o).replace("\n", "\\n").replace("\r", "\\r")).replace("\t", "\\t"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$
		}

		return s;
	}

	/**
	 * Opens the panel in a frame with no sample provider, a fixed six-line sample and the regex
	 * 2.4. The highlight call is needed because setSample and setRegex do not restyle anything by
	 * themselves.
	 */
	public static void main(String[] arg) throws ClassNotFoundException, InstantiationException, IllegalAccessException,
			UnsupportedLookAndFeelException
	{
		UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());

		final JFrame f = new JFrame(XFRAME_TITLE);
		final JRegexPanel b = new JRegexPanel(null);

		b.setSample("1\n12\n123\n1234\n12345\n123456"); //$NON-NLS-1$
		b.setRegex("2.4"); //$NON-NLS-1$
		b.highlight();

		f.add(b);
		f.pack();
		f.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
		f.setVisible(true);
	}

	private static String truncate(String str, int length)
	{
		return str.length() > length ? str.substring(0, length) + GHMessages.JRegexPanel_truncated : str;
	}

	/** This represents a volatile signal, <code>timer</code> represents
	 *  <i>where</i> the action is currently, such that any other event can then
	 *  delay or replace it.
	 */
	private volatile String active = null;

	private JLabel jLabelRegex;
	private JLabel jLabelSample;
	private JTextPane jRegex;
	private JTextPane jSample;
	private JScrollPane jScrollRegex;

	private JScrollPane jScrollSample;
	private JSplitPane jSplit;
	private JPanel jSplitRegex;
	private JPanel jSplitSample;
	/**
	 * The pending one-shot debounce timer, replaced on every updateSample call; transient, so it
	 * is not serialized with the component.
	 */
	private transient Timer timer = null;
	/**
	 * When true and a match has capturing groups, updateSample colours the groups instead of whole
	 * matches; it is read only when the next restyle runs.
	 */
	private boolean highlightGroups = false;

	/**
	 * Null means the constructor fetches no sample and the sample is set only by callers.
	 */
	private final Provider<String> m_sampleProvider;

	public JRegexPanel(Provider<String> sample)
	{
		m_sampleProvider = sample;

		initComponents();

		// The fetch is deferred with invokeLater so the constructor returns first, and the label
		// shows the fetching state until then. A failing provider puts its message into the
		// sample, or its exception class name when there is no message.
		if(m_sampleProvider != null)
		{
			jLabelSample.setText(String.format(LABEL_FORMAT, LABEL_SAMPLE, LABEL_FETCH));
			SwingUtilities.invokeLater(new Runnable()
			{
				@Override
				public void run()
				{
					try
					{
						setSample(m_sampleProvider.get());
					}
					catch(Exception e)
					{
						if(e.getMessage() != null)
						{
							setSample(GHMessages.JRegexPanel_sampleNotAutoPopulated1 + e.getMessage());
						}
						else
						{
							setSample(GHMessages.JRegexPanel_sampleNotAutoPopulated2 + e.getClass().getName());
						}
					}
					finally
					{
						// Runs whether the fetch succeeded or not, so the regex is checked and, if
						// it is valid, the new sample is restyled.
						highlight();
					}
				}
			});
		}

		jRegex.setFont(FONT);
		// Key release rather than key press, so the pane's text already holds the typed character.
		jRegex.addKeyListener(new KeyAdapter()
		{
			@Override
			public void keyReleased(KeyEvent e)
			{
				updateRegex();
			}
		});

		jSample.setFont(FONT);
		jSample.addKeyListener(new KeyAdapter()
		{
			@Override
			public void keyReleased(KeyEvent e)
			{
				updateSample();
			}
		});

		jSample.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseReleased(MouseEvent e)
			{
				// Only a left-button release opens the popup, and only when getPopup finds a
				// non-empty selection. The menu is placed 8 pixels up and left of the pointer,
				// clamped at 0.
				if (e.getButton() == MouseEvent.BUTTON1)
				{
					final JPopupMenu p = getPopup(jSample.getSelectedText());
					if (p != null)
					{
						p.show(e.getComponent(), Math.max(e.getX() - 8, 0), Math.max(e.getY() - 8, 0));
					}
				}
			}
		});
	}

	/**
	 * Fetches a new sample from the provider and rehighlights; it needs a non-null provider.
	 */
	public void refresh()
	{
		setSample(m_sampleProvider.get());
		highlight();
	}

	public boolean isHighlightGroups()
	{
		return highlightGroups;
	}

	public void setHighlightGroups(boolean highlightGroups)
	{
		this.highlightGroups = highlightGroups;
	}

	/**
	 * Builds the suggestion menu for the selected sample text, or returns null for a null or empty
	 * selection. The first item is the close label. Each template then turns the selection into a
	 * regex fragment, and the HashSet skips a fragment equal to an earlier one. An item's label
	 * comes from the template class's UI annotation: its lang class is instantiated, and its label
	 * is a MessageFormat pattern filled with the display form of the fragment.
	 */
	private JPopupMenu getPopup(String selected)
	{
		if (selected != null && selected.length() > 0)
		{
			final JPopupMenu p = new JPopupMenu();
			final Collection<String> choice = new HashSet<String>();
			p.add(GHMessages.JRegexPanel_closeMenu);

			for (final Resolve<String, String> m : MENU_TEMPLATE)
			{
				final String s = m.forward(selected);

				if (choice.add(s))
				{
					try
					{
						final JMenuItem i = new JMenuItem(new AbstractAction()
						{
							private static final long serialVersionUID = -2642562027512557033L;

							@Override
							public void actionPerformed(ActionEvent e)
							{
								// Appends rather than replaces, then revalidates, so the new
								// pattern is highlighted after the usual delay.
								jRegex.setText(jRegex.getText() + s);

								updateRegex();
							}
						});

						i.setText(MessageFormat.format(
								((UI.Lang)m.getClass().getAnnotation(UI.class).lang().newInstance()).label(),
								display(s)));
						p.add(i);
					}
					catch (IllegalAccessException e)
					{
						// On a reflection failure the stack trace is printed and this fragment
						// gets no menu item.
						e.printStackTrace();
					}
					catch (InstantiationException e)
					{
						e.printStackTrace();
					}
				}
			}

			return p;
		}
		else
		{
			return null;
		}
	}

	/**
	 * Returns the regex pane text on one line: each newline becomes the escape \n, '\r' is dropped
	 * and each tab becomes \t. The two typed lines a and b therefore come back as a\nb.
	 */
	public String getRegex()
	{
		return this.jRegex.getText().replace("\n", "\\n").replace("\r", "").replace("\t", "\\t"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$
	}

	public String getSample()
	{
		return jSample.getText();
	}

	/**
	 * Takes the same path as a key release in the regex pane: the pattern is checked now and the
	 * sample is restyled about one second later on the event thread.
	 */
	public void highlight()
	{
		updateRegex();
	}

    /**
     * Builds a vertical split. The top holds the sample, its label, the two-style legend and the
     * build hint; the bottom holds the regex label and pane. The legend labels take their colours
     * from STYLE_SPIN, which the static block fills before any instance exists.
     */
    private void initComponents()
    {
        jSplit = new JSplitPane();
        jSplitSample = new JPanel();
        jScrollSample = new JScrollPane();
        jSample = new JTextPane();
        jLabelSample = new JLabel();
        jSplitRegex = new JPanel();
        jLabelRegex = new JLabel();
        jScrollRegex = new JScrollPane();
        jRegex = new JTextPane();
        JLabel jLabelExplain1 = new JLabel(GHMessages.JRegexPanel_matchColoring);
        JLabel jLabelExplain2 = new JLabel(" " + GHMessages.JRegexPanel_match1 + " "); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        JLabel jLabelExplain3 = new JLabel(" " + GHMessages.JRegexPanel_match2 + " "); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        JLabel jLabelBuild = new JLabel(GHMessages.JRegexPanel_buildExp);

        setStyle(jLabelExplain2, JRegexPanel.STYLE_SPIN[0]);
        setStyle(jLabelExplain3, JRegexPanel.STYLE_SPIN[1]);

        this.jSplit.setOrientation(JSplitPane.VERTICAL_SPLIT);

        this.jScrollSample.setViewportView(this.jSample);

        this.jScrollRegex.setViewportView(this.jRegex);

        this.jLabelSample.setText(JRegexPanel.LABEL_SAMPLE);

        this.jLabelRegex.setText(JRegexPanel.LABEL_REGEX);

        GroupLayout jLayoutSample = new GroupLayout(this.jSplitSample);
        jSplitSample.setLayout(jLayoutSample);

        jLayoutSample.setHorizontalGroup(
            jLayoutSample
            .createSequentialGroup()
            .addContainerGap()
            .addGroup(
                jLayoutSample
                .createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jScrollSample, GroupLayout.DEFAULT_SIZE, 700, Short.MAX_VALUE)
                .addGroup(GroupLayout.Alignment.TRAILING, jLayoutSample.createSequentialGroup()
                    .addComponent(jLabelExplain1)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(jLabelExplain2)
                    .addComponent(jLabelExplain3))
                .addComponent(jLabelSample)
                .addComponent(jLabelBuild))
            .addContainerGap());

        jLayoutSample.setVerticalGroup(
            jLayoutSample
            .createSequentialGroup()
            .addContainerGap()
            .addGroup(
                jLayoutSample
                .createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jLabelSample)
                .addComponent(jLabelExplain1)
                .addComponent(jLabelExplain2)
                .addComponent(jLabelExplain3))
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(jScrollSample, GroupLayout.DEFAULT_SIZE, 384, GroupLayout.DEFAULT_SIZE)
            .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
            .addComponent(jLabelBuild)
            .addContainerGap());

        this.jSplit.setLeftComponent(this.jSplitSample);

        GroupLayout jLayoutRegex = new GroupLayout(this.jSplitRegex);
        jSplitRegex.setLayout(jLayoutRegex);

        jLayoutRegex.setHorizontalGroup(
            jLayoutRegex
            .createSequentialGroup()
            .addContainerGap()
            .addGroup(
                jLayoutRegex
                .createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jScrollRegex, GroupLayout.DEFAULT_SIZE, 512, Short.MAX_VALUE)
                .addComponent(jLabelRegex))
            .addContainerGap());

        jLayoutRegex.setVerticalGroup(
            jLayoutRegex
            .createSequentialGroup()
            .addContainerGap()
            .addComponent(jLabelRegex)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(jScrollRegex)
            .addContainerGap());

        this.jSplit.setRightComponent(this.jSplitRegex);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(this.jSplit));

        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(this.jSplit));
    }

    /**
     * Makes a legend label look like a highlight style. The label is made opaque so its background
     * is painted, and bold and italic are copied onto the shared font. A missing attribute counts
     * as false, and underline is not carried over.
     */
    private void setStyle(JLabel label, Style style)
    {
        label.setOpaque(true);
        label.setBackground((Color)style.getAttribute(StyleConstants.Background));

        int _style = 0;
        Boolean isItalic = (Boolean)style.getAttribute(StyleConstants.Italic);
        if(isItalic != null && isItalic)
        {
            _style |= Font.ITALIC;
        }
        Boolean isBold = (Boolean)style.getAttribute(StyleConstants.Bold);
        if(isBold != null && isBold)
        {
            _style |= Font.BOLD;
        }

        label.setFont(FONT.deriveFont(_style));
    }

    /**
     * Only sets the text; call highlight to check it and restyle the sample. Returns this for
     * chaining.
     */
    public JRegexPanel setRegex(String regex)
	{
		this.jRegex.setText(regex);
		return this;
	}

    /**
     * Resets the caret to the start and, like setRegex, does not restyle; returns this for
     * chaining.
     */
    public JRegexPanel setSample(String sample)
	{
		this.jSample.setText(sample);
		this.jSample.setCaretPosition(0);

		return this;
	}

	/**
	 * Compiles the regex after fixCRLF, only to check it. On success the regex label is reset,
	 * active takes the new pattern and a restyle is scheduled. On any failure the label shows the
	 * syntax message or a generic parse error, and active keeps the last valid pattern, so the
	 * sample keeps its previous highlighting.
	 */
	private void updateRegex()
	{
		try
		{
			final String candidate = fixCRLF(this.jSample.getDocument(), this.jRegex.getText());

			new Pattern(candidate, 2);

			jLabelRegex.setText(JRegexPanel.LABEL_REGEX);

			this.active = candidate;
			updateSample();
		}
		catch (final PatternSyntaxException p)
		{
			jLabelRegex.setText(String.format(
					JRegexPanel.LABEL_FORMAT,
					JRegexPanel.LABEL_REGEX,
					p.getMessage()));
		}
		catch (final Exception e)
		{
			jLabelRegex.setText(String.format(
					JRegexPanel.LABEL_FORMAT,
					JRegexPanel.LABEL_REGEX,
					GHMessages.JRegexPanel_parseException));
		}
	}

	/**
	 * Debounces restyling: each call cancels the pending timer and schedules a new task one second
	 * out, so a burst of key releases causes only one restyle. The timer thread is a daemon, and
	 * the task passes the work to the event thread with invokeLater because it changes Swing text
	 * attributes.
	 */
	private void updateSample()
	{
		if (this.timer != null)
		{
			this.timer.cancel();
		}

		final Timer oneShot = new Timer(true);
		this.timer = oneShot;
		this.timer.schedule(new TimerTask()
		{
			@Override
			public void run()
			{
				oneShot.cancel(); // its only task has started: let the thread end
				SwingUtilities.invokeLater(new Runnable()
				{
				@Override
				public void run()
				{
				jLabelSample.setText(String.format(LABEL_FORMAT, LABEL_SAMPLE, LABEL_REFRESH));

				int lastWrittenCharIndex = 0;
				int x = 0;
				final String pattern = active; // freeze

				// A null or empty pattern skips matching, so the whole sample falls back to the
				// default style below.
				if ((pattern != null) && (pattern.length() > 0))
				{
					final String text = jSample.getText(); // freeze
					final Adjustment adjustment = new Adjustment(text);
					// Matching runs on the frozen getText string, so every offset goes through
					// adjustment before it is used on the styled document.
					final Matcher m = new Pattern(pattern, 2).matcher(text);

					// active is compared by reference, so any new assignment, even an equal
					// string, stops this pass at the next match.
					while ((pattern == active) && m.find())
					{
						// Whole-match colouring is used unless group colouring is on and the match
						// has a group besides group 0. The gap since the last styled end is reset
						// to the default style, and x alternates the styles: the first match gets
						// STYLE_SPIN[0], the second [1] and the third [0] again.
						if (!highlightGroups || m.groupCount() <= 1) {
							final int start = adjustment.adjust(m.start());
							final int end = adjustment.adjust(m.end());

							updateSampleStyle(lastWrittenCharIndex, start, STYLE_DEFAULT);
							updateSampleStyle(start, end, STYLE_SPIN[x % STYLE_SPIN.length]);

							lastWrittenCharIndex = end;
						} else {
							// Color highlight the groups.  Note that groups numbers are 1 based with
							// the 0th group being the whole expression, which groupCount counts too;
							// a group that took no part in the match has no position
							int n = m.groupCount();
							for(int i=1; i<n; ++i) {
								if (!m.isCaptured(i)) {
									continue;
								}
								final int start = adjustment.adjust(m.start(i));
								final int end = adjustment.adjust(m.end(i));
								updateSampleStyle(lastWrittenCharIndex, start, STYLE_DEFAULT);
								updateSampleStyle(start, end, STYLE_SPIN[x % STYLE_SPIN.length]);

								// max keeps the gap start from moving back when a later group ends
								// before an earlier one, as with nested groups.
								lastWrittenCharIndex = Math.max(lastWrittenCharIndex, end);
							}
						}
						// x counts matches, not groups, so all groups of one match share a style.
						++x;
					}
				}

				// Clears styles left by an earlier pass after the last styled position, up to the
				// document length.
				updateSampleStyle(lastWrittenCharIndex, jSample.getStyledDocument().getLength(), STYLE_DEFAULT);

				jLabelSample.setText(LABEL_SAMPLE);
				}
				});
			}
		}, 1000);
	}

	/**
	 * Replaces all character attributes in [from, to) with style; an empty or reversed range is
	 * ignored.
	 */
	private void updateSampleStyle(int from, int to, Style style)
	{
		if (to > from)
		{
			jSample.getStyledDocument().setCharacterAttributes(from, to - from, style, true);
		}
	}

	/**
	 * Runs before any instance exists and fills the styles, templates and monospaced font that
	 * initComponents and the constructor read. The styles come from a private StyleContext, and
	 * STYLE_DEFAULT is its default style, which adds no colouring.
	 */
	static
	{
		StyleContext sc = new StyleContext();

		STYLE_DEFAULT = sc.getStyle(StyleContext.DEFAULT_STYLE);

		STYLE_ERROR = sc.addStyle(null, null);
		STYLE_ERROR.addAttribute(StyleConstants.Foreground, Color.red);
		STYLE_ERROR.addAttribute(StyleConstants.Bold, true);

		STYLE_SPIN[0] = sc.addStyle(null, null);
		STYLE_SPIN[0].addAttribute(StyleConstants.Background, new Color(0xDF, 0xDF, 0xFF));
		STYLE_SPIN[0].addAttribute(StyleConstants.Bold, true);
		STYLE_SPIN[0].addAttribute(StyleConstants.Underline, true);

		STYLE_SPIN[1] = sc.addStyle(null, null);
		STYLE_SPIN[1].addAttribute(StyleConstants.Background, new Color(0xDF, 0xFF, 0xDF));
		STYLE_SPIN[1].addAttribute(StyleConstants.Italic, true);
		STYLE_SPIN[1].addAttribute(StyleConstants.Underline, true);

		MENU_TEMPLATE.add(new Exact());
		MENU_TEMPLATE.add(new Word());
		MENU_TEMPLATE.add(new Syntax());
		MENU_TEMPLATE.add(new Length());
		MENU_TEMPLATE.add(new Anything());

		FONT = new Font(LookAndFeelPreferences.getMonospacedFontPref(), java.awt.Font.PLAIN, LookAndFeelPreferences.getMonospaceFontSize());
	}
}
