/*
 * A Swing text field that checks its text with a subclass's isValid and shows the result. Invalid
 * text gets a red line drawn around the standard text-field border. Registered listeners are told
 * only when the error state flips. Every document edit schedules updateValidity on the event
 * dispatch thread, while construction, setShowErrors and setEnabled call it directly. Each update
 * also refreshes the tooltip through getContextAwareToolTipText.
 */
package com.talnoro.utils.gui;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public abstract class ErrorTextField extends JTextField {
  /**
   * Read once from the UIManager defaults when the class loads and shared by every instance; it is
   * the look for valid, disabled or hidden-error fields.
   */
  private static final Border s_emptyBorder = (Border) UIManager.getDefaults().get("TextField.border");
  /**
   * Wraps the default border in a red line, so an invalid field keeps its normal insets and only
   * gains the outline.
   */
  private static final Border s_errorBorder = new CompoundBorder(BorderFactory.createLineBorder(Color.RED), s_emptyBorder);

  private final List<ErrorWidgetListener> m_listeners = new ArrayList<>();
  private boolean m_showErrors = true;
  /**
   * Last error state reported to listeners; notifications fire only when updateValidity changes
   * it.
   */
  private boolean m_isInErrorState = false;

  public ErrorTextField(int columns) {
    super(columns);

    X_errorTextField();
  }

  public ErrorTextField() {
    X_errorTextField();
  }

  /**
   * Runs from both constructors, so the abstract isValid and getErrorToolTipText are first called
   * while the subclass's own fields are still unassigned.
   */
  private void X_errorTextField() {
    getDocument().addDocumentListener(new DocumentListener() {
      @Override
      public void changedUpdate(DocumentEvent e) {
        // Deferring with invokeLater runs the check after the current edit's notification has
        // finished, on the event dispatch thread; all three document events take this same path.
        SwingUtilities.invokeLater(new Runnable() {
          @Override
          public void run() {
            updateValidity();
          }
        });
      }

      @Override
      public void insertUpdate(DocumentEvent e) {
        SwingUtilities.invokeLater(new Runnable() {
          @Override
          public void run() {
            updateValidity();
          }
        });
      }

      @Override
      public void removeUpdate(DocumentEvent e) {
        SwingUtilities.invokeLater(new Runnable() {
          @Override
          public void run() {
            updateValidity();
          }
        });
      }
    });

    initialise();
  }

  /**
   * Initialise this error text field after construction. You should also call this method if your validity check results in a different set of valid or invalid texts.
   */
  protected void initialise() {
    // Sets the plain error tooltip first; updateValidity then replaces it with the context-aware
    // text.
    setToolTipText(getErrorToolTipText());

    updateValidity();
  }

  /**
   * Indicate if this widget should show the error state. This can be set to {@code false} if the widget should not give visual feedback to the errors.
   * 
   * @param showErrors
   * {@code true} if the widget should show error messages.
   */
  public void setShowErrors(boolean showErrors) {
    m_showErrors = showErrors;
    updateValidity();
  }

  /**
   * @return {@code true} if the widget will show error messages.
   */
  public boolean isShowErrors() {
    return m_showErrors;
  }

  /**
   * Example: a field showing an error is disabled, so the last branch resets the border, clears
   * the state and sends false to every listener. Repeating the call sends nothing further.
   */
  protected final void updateValidity() {
    if (isShowErrors() && isEnabled()) {
      if (!isValid(getText())) {
        setBorder(s_errorBorder);
        if (!m_isInErrorState) {
          // Have changed from valid to invalid
          m_isInErrorState = true;
          notifyListeners();
        }
      } else {
        setBorder(s_emptyBorder);
        if (m_isInErrorState) {
          // Have changed from invalid to valid
          m_isInErrorState = false;
          notifyListeners();
        }

      }
    } else {
      // With errors hidden or the field disabled, the state is cleared whatever the text is, so
      // inErrorState then returns false.
      setBorder(s_emptyBorder);
      if (m_isInErrorState) {
        // have switch the UI off
        m_isInErrorState = false;
        notifyListeners();
      }
    }

    // Runs after the state is settled, so the tooltip override sees the new state on every call,
    // even when nothing flipped.
    setToolTipText(getContextAwareToolTipText(m_isInErrorState, getText()));
  }

  @Override
  public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    // Re-evaluates straight away so the border matches the new enabled state.
    updateValidity();
  }

  /**
   * @return {@code true} if the widget contains the text shown is invalid, {@code false} if the text is valid. You can use {@link #setShowErrors(boolean)} to disable the visual
   * reporting of the error state, but this method will still work.
   */
  public boolean inErrorState() {
    return m_isInErrorState;
  }

  public void addListener(ErrorWidgetListener l) {
    // Duplicates are ignored, so each listener hears a change once.
    if (!m_listeners.contains(l)) {
      m_listeners.add(l);
    }
  }

  public void removeListener(ErrorWidgetListener l) {
    if (m_listeners.contains(l)) {
      m_listeners.remove(l);
    }
  }

  /**
   * Sends the current state to listeners in the order they registered; being public, it can also
   * resend an unchanged state.
   */
  public void notifyListeners() {
    for (ErrorWidgetListener l : m_listeners) {
      l.errorStateChange(m_isInErrorState);
    }
  }

  /**
   * You should implement how a string is valid here.
   */
  protected abstract boolean isValid(String text);

  /**
   * @return Returns a text suitable for tooltips which describes how a text of this error text field would be valid.
   */
  protected abstract String getErrorToolTipText();

  /**
   * Returns the tool tip text depending on the error state and text field content. It is called on every validity update.
   * <p>
   * By default the implementation just returns getErrorToolTipText. This method should be overridden if you have subclassed this error text field and want a more accurate tool tip text
   * during runtime. For example an edit box should instruct the user about the requested type if the user enters an invalid text.
   * 
   * @param isInErrorState Indicates whether or not this has an error state / invalid textfield content.
   * @param uiText Gets the current string of the text field. You should not need to use this.getText().
   * @return the tool tip text to show
   */
  protected String getContextAwareToolTipText(boolean isInErrorState, String uiText) {
    return getErrorToolTipText();
  }
}
