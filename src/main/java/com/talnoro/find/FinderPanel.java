/*
 * Search box component that restarts a search whenever its trimmed text or the source's criteria
 * change, and lets the user step through the matches. startNewSearch hands the text to a
 * SearchHelper, which reports start, progress, results and finish back through an EDT wrapper to
 * the SearchResultsMediator methods here. Those callbacks keep currentIndex, lastSearchResult and
 * showingProgress up to date, and these drive the feedback label, spinner, text colours and the
 * next and previous buttons. Blank text cancels the search and resets the display, and dispose
 * stops the helper and detaches the criteria listener.
 */
package com.talnoro.find;

import com.talnoro.common.nls.GHMessages;
import com.talnoro.swing.DocumentListenerAllAdapter;
import com.talnoro.utils.genericGUI.GeneralGUIUtils;
import com.talnoro.utils.genericGUI.ImageRegistry;
import com.talnoro.utils.genericGUI.SharedImages;

import info.clearthought.layout.TableLayout;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;

/**
 * A panel that provides a search text box and performs searches as the user
 * types.
 *
 */
public class FinderPanel extends JComponent implements SearchResultsMediator {

    /**
     * Fired by setButtonState when the buttons change enabled state; the current SearchSource
     * listens for it.
     */
    public static final String ENABLED_STATE_CHANGED_PROPERTY = "enabled_state_changed";

    // The color assigned to the text box background upon first being displayed.
    private static Color DEFAULT_COLOR = Color.WHITE;

    // The text box color to indicate a search could not find any results to
    // display.
    private static Color CANT_FIND_COLOR = new Color(230, 0, 0);

    // The text box foreground color upon first being displayed.
    private static Color DEFAULT_TEXT_COLOR = Color.BLACK;

    // The text box foreground color to indicate a search could not find any
    // results
    // to display.
    private static Color CANT_FIND_TEXT_COLOR = Color.WHITE;

    /**
     * Null when built with the one-argument constructor, so every use is null-checked.
     */
    private final FindCallBack callBack;

    private final JTextField searchTextField = new JTextField(15);
    private final JLabel searchSpinnerLabel = new JLabel();
    /**
     * A count of -1 formats to an empty string, so the label starts blank.
     */
    private final JLabel feedbackLabel = new JLabel(getSearchResultString(-1));
    /**
     * The down arrow steps forward and the up arrow back; both start disabled.
     */
    private final JButton nextButton = createDownButton();
    private final JButton previousButton = createUpButton();
    /**
     * Set after setSearchSource in the constructor, so that first call sees it as null.
     */
    private final SearchHelper searchHelper;

    private SearchSource searchSource;

    /**
     * Restarts the search on a criteria change, and does nothing while the box is blank.
     */
    PropertyChangeListener listener = new PropertyChangeListener() {

        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            startNewSearch();
        }

    };

    /**
     * Count from the latest onResults, or 0 after a search that found none; it sets the wrap point
     * for next and previous and is not reset when a new search starts.
     */
    private int lastSearchResult;

    /**
     * Denotes the location of the current Result being displayed. This value is
     * 0 based, i.e. 1 means the second result. The value is set to -1 if there
     * are no results.
     */
    private int currentIndex;

    /**
     * <code>true</code> whilst the feedback label should display and update
     * progress of the search being performed.
     */
    private boolean showingProgress = true;

    /**
     * This constructor will create a FinderPanel with a mediator which will
     * handle the search requests.
     *
     * @param searchSource
     *            the SearchSource to use.
     */
    public FinderPanel(SearchSource searchSource) {
        this(searchSource, null, true);
    }

    /**
     * This constructor will create a FinderPanel with a mediator which will
     * handle the search requests and a callBack which can be used to react to
     * results.
     */
    public FinderPanel(SearchSource searchSource, FindCallBack callBack,
            boolean navigable) {
        this.callBack = callBack;
        setSearchSource(searchSource);
        buildLayout(navigable);
        // Deferred to a later event so the request comes after the caller can place the panel in a
        // window.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                searchTextField.requestFocus();
            }
        });
        // The wrapper moves callbacks from the helper's consumer threads onto the event dispatch
        // thread.
        this.searchHelper = new SearchHelper(searchSource,
                new SearchResultsMediatorEdtWrapper(this));
        // Called last, because the handlers use searchHelper and searchSource.
        registerListeners();
    }

    /**
     * When called, the FinderPanel will reset its state.
     */
    public void clear() {
        // Emptying the text fires the document listener, which cancels the running search and
        // resets the display.
        searchTextField.setText("");
    }

    /**
     * When called, the FinderPanel will take the focus.
     */
    @Override
    public void requestFocus() {
        searchTextField.requestFocus();
    }

    @Override
    public boolean requestFocusInWindow() {
        return searchTextField.requestFocusInWindow();
    }

    /**
     * The helper is stopped first so its consumer threads end before the results are cleared.
     */
    public void dispose() {
        searchHelper.dispose();
        searchSource.clearResults();
        searchSource.removePropertyChangeListener("search_criteria_changed",
                listener);
    }

    /**
     * Allows setting of the search source after the client has been
     * instantiated.
     *
     * @param searchSource
     *            The search source. Must not be <code>null</code>
     * @throws IllegalArgumentException
     *             If <code>searchSource</code> is <code>null</code>.
     */
    void setSearchSource(SearchSource searchSource) {
        if (searchSource == null) {
            throw new IllegalArgumentException(
                    GHMessages.FinderPanel_searchSourceNotBeNull);
        }
        if (this.searchHelper != null) {
            this.searchHelper.setSearchSource(searchSource);
            this.searchSource.removePropertyChangeListener(
                    "search_criteria_changed", listener);
            searchSource.addPropertyChangeListener("search_criteria_changed",
                    listener);
        }
        // Moves the enabled-state subscription to the new source; on the first call the old one is
        // null, which Swing ignores.
        removePropertyChangeListener(ENABLED_STATE_CHANGED_PROPERTY,
                this.searchSource);
        this.searchSource = searchSource;
        addPropertyChangeListener(ENABLED_STATE_CHANGED_PROPERTY, searchSource);
    }

    /**
     * Static helper that builds a close button with the error image at the shared button size.
     */
    static JButton createCloseButton() {
        return shrink(new JButton(ImageRegistry.getImage(SharedImages.ERROR)));
    }

    private void buildLayout(boolean navigable) {
        searchTextField.setToolTipText(
                GHMessages.FinderPanel_enterTxtOrRegExpToSearch);

        nextButton.setMnemonic(
                GHMessages.FinderPanel_nextMnemonicKey.charAt(0));
        nextButton.setToolTipText(GHMessages.FinderPanel_next);
        nextButton.setEnabled(false);
        previousButton.setEnabled(false);

        previousButton.setMnemonic(
                GHMessages.FinderPanel_previousMnemonicKey.charAt(0));
        previousButton
                .setToolTipText(GHMessages.FinderPanel_previous);

        // Build the layout.
        double[][] sizes = { {
                // Columns
                TableLayout.PREFERRED, 5, TableLayout.FILL, 5,
                TableLayout.PREFERRED, 5, TableLayout.PREFERRED, 5,
                TableLayout.PREFERRED, 5, TableLayout.PREFERRED },
                {
                        // Rows
                        TableLayout.PREFERRED } };
        // Eleven columns in one row: odd columns are 5-pixel gaps, and only column 2, the text
        // field, stretches.
        setLayout(new TableLayout(sizes));
        setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 3));

        // Add the elements.
        add(new JLabel(GHMessages.FinderPanel_find), "0,0");
        // Constraints are column,row: the field is at 2, the spinner at 4, the feedback at 6 and
        // the buttons at 8 and 10.
        add(searchTextField, "2,0");
        add(searchSpinnerLabel, "4,0");
        add(feedbackLabel, "6,0");

        // Without navigation the buttons still exist and change state but are never shown.
        if (navigable) {
            add(nextButton, "8,0");
            add(previousButton, "10,0");
        }
    }

    private void registerListeners() {
        // Enter acts as Next; doClick does nothing on a disabled button, so Enter only steps once
        // matches exist.
        searchTextField.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent arg0) {
                nextButton.doClick();
            }
        });
        searchTextField.getDocument().addDocumentListener(
                new DocumentListenerAllAdapter() {
                    @Override
                    public void update(DocumentEvent e) {
                        // Blank text cancels the search, and the clear task resets the display
                        // through the helper's Swing executor.
                        if (!startNewSearch()) {
                            searchHelper.cancelSearch(buildClearTask());
                            stopSpinner();
                        }
                    }
                });

        nextButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // Wraps to the first match: with 3 matches, index 2 becomes 0.
                if (currentIndex == lastSearchResult - 1) {
                    currentIndex = 0;
                } else {
                    currentIndex++;
                }
                searchSource.selectSearchResult(currentIndex);

            }
        });

        previousButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // Wraps to the last match from the first or from -1: with 3 matches, either
                // becomes 2.
                if (currentIndex == 0 || currentIndex == -1) {
                    currentIndex = lastSearchResult - 1;
                } else {
                    currentIndex--;
                }
                searchSource.selectSearchResult(currentIndex);

            }
        });

        searchSource.addPropertyChangeListener("search_criteria_changed",
                listener);
    }

    /**
     * Resets the label, selection and progress mode and clears old source results before searching
     * the trimmed text; returns false and does nothing when the text is blank.
     */
    private boolean startNewSearch() {
        if (hasSearchText()) {
            clearMatchesFound();
            currentIndex = -1;
            showingProgress = true;
            searchSource.clearResults();
            searchHelper.search(getSearchText());
            return true;
        }
        return false;
    }

    private boolean hasSearchText() {
        return !"".equals(searchTextField.getText().trim());
    }

    private String getSearchText() {
        return searchTextField.getText().trim();
    }

    /**
     * Disables the buttons, restores the colours, clears the results and label, then lets
     * onStopSearch tell the callback.
     */
    private Runnable buildClearTask() {
        return new Runnable() {
            @Override
            public void run() {
                reset();
                clearMatchesFound();
                onStopSearch();
            }
        };
    }

    @Override
    public void onSearchStarted() {
        startSpinner();
        // Goes back to -1 so the first onResults selects result 0 and onSearchFinished can tell
        // whether any result came.
        currentIndex = -1;
    }

    @Override
    public void onProgress(int progressCount) {
        setSpinnerTooltip(progressCount);
        // The tooltip always tracks progress, but the label does so only until the first result is
        // selected.
        if (showingProgress) {
            updateSearchedProgress(progressCount);
        }
    }

    @Override
    public void onResults(int result) {
        selectFirstSearchResult();
        updateGuiComponents(result, DEFAULT_COLOR, DEFAULT_TEXT_COLOR);
        // The source decides whether the callback hears of a find.
        if (searchSource.isSelectionChanged() && callBack != null) {
            callBack.onFound();
        }
        lastSearchResult = result;
    }

    @Override
    public void onSearchFinished() {
        try {
            // currentIndex is still -1 only if no positive count reached onResults, so the box
            // turns red with white text and the label shows the message for 0.
            if (noMatchesFound()) {
                lastSearchResult = 0;
                updateGuiComponents(0, CANT_FIND_COLOR, CANT_FIND_TEXT_COLOR);
            }
        } finally {
            // Runs even if the update throws.
            stopSpinner();
        }
    }

    private boolean noMatchesFound() {
        if (currentIndex == -1) {
            return true;
        }
        return false;
    }

    private void startSpinner() {
        searchSpinnerLabel.setIcon(GeneralGUIUtils.getIcon("com.talnoro.common",
                "com/talnoro/find/searching_spinner.gif"));
        setSpinnerTooltip(0);
    }

    private void stopSpinner() {
        searchSpinnerLabel.setIcon(null);
    }

    private void setSpinnerTooltip(int progress) {
        searchSpinnerLabel
                .setToolTipText(MessageFormat.format(
                        GHMessages.FinderPanel_searched, progress));
    }

    private void selectFirstSearchResult() {
        if (currentIndex == -1) {
            // Selects result 0 and sets the index together, then switches the label from progress
            // to match counts.
            searchSource.selectSearchResult(currentIndex = 0);
            showingProgress = false;
        }
    }

    private void updateGuiComponents(int results, Color textBackground,
            Color textForeground) {
        updateNumberOfMatchesFound(results);
        setButtonState(results > 0);
        setTextFieldColour(textBackground, textForeground);
    }

    private void setButtonState(boolean state) {
        // The next button's state stands for both buttons, and the event fires only on a real
        // change.
        boolean old = nextButton.isEnabled();
        if (old != state) {
            nextButton.setEnabled(state);
            previousButton.setEnabled(state);
            firePropertyChange(ENABLED_STATE_CHANGED_PROPERTY, old, state);
        }
    }

    private void setTextFieldColour(Color textBackground, Color textForeground) {
        searchTextField.setBackground(textBackground);
        searchTextField.setForeground(textForeground);
    }

    private void reset() {
        setButtonState(false);
        setTextFieldColour(DEFAULT_COLOR, DEFAULT_TEXT_COLOR);
        searchSource.clearResults();
    }

    private void updateSearchedProgress(int messages) {
        feedbackLabel.setText(MessageFormat.format(
                GHMessages.FinderPanel_searched, messages));
    }

    private void clearMatchesFound() {
        updateNumberOfMatchesFound(-1);
    }

    private void updateNumberOfMatchesFound(int numberOfMatchesFound) {
        feedbackLabel.setText(getSearchResultString(numberOfMatchesFound));
    }

    /**
     * -1 gives an empty string, 1 gives the singular message, and any other value, including 0,
     * gives the plural one.
     */
    private String getSearchResultString(int result) {
        StringBuilder retString = new StringBuilder(11);
        switch (result) {
        case -1:
            break;
        case 1:
            retString.append(MessageFormat.format(
                    GHMessages.FinderPanel_match, result));
            break;
        default:
            retString.append(MessageFormat.format(
                    GHMessages.FinderPanel_matches, result));
            break;
        }
        return retString.toString();
    }

    private void onStopSearch() {
        // The callback is told only if the last search found matches or the source reports a
        // changed selection.
        if (((lastSearchResult > 0) || searchSource.isSelectionChanged())
                && callBack != null) {
            callBack.onStopSearch();
        }
    }

    /**
     * Creates the button to be used.
     *
     * @return the created button.
     */
    private JButton createUpButton() {
        return shrink(
                new JButton(ImageRegistry.getImage(SharedImages.ARROW_UP)));
    }

    /**
     * Creates the button to be used.
     *
     * @return the created button.
     */
    private JButton createDownButton() {
        return shrink(
                new JButton(ImageRegistry.getImage(SharedImages.ARROW_DOWN)));
    }

    private static JButton shrink(JButton button) {
        // Every icon button gets a 24 by 24 preferred size.
        button.setPreferredSize(new Dimension(24, 24));
        return button;
    }
}
