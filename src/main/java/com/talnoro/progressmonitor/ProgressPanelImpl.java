/*
 * Builds a Swing progress panel that shows a fixed description, an optional icon, a changing task
 * line, the inherited progress bar and one action button. Progress callbacks may arrive on any
 * thread. Value and task-name updates are each posted to the event dispatch thread. Sub-task text
 * is stored in volatile fields, and a shared scheduler later renders it into the task line.
 */
package com.talnoro.progressmonitor;

import info.clearthought.layout.TableLayout;

import java.awt.Color;
import java.awt.Insets;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.apache.commons.lang.StringUtils;

class ProgressPanelImpl extends ProgressPanel {

  private final String m_text;

  private final Icon m_icon;

  /**
   * Task line that starts as "Processing..." and is rewritten by setTaskName and by the sub-task
   * scheduler; it must exist before X_buildGUI runs, because the top panel adds it.
   */
  private final JTextArea m_label;
  
  /**
   * Volatile because the caller's thread writes these and the event dispatch thread reads them in
   * the scheduler's runnable.
   */
  private volatile String m_currentSubTaskLabel;
  private volatile String m_currentSubTaskText;
  
  private final SwingInvokeLaterScheduler m_subTaskScheduler;

  ProgressPanelImpl(String text, Icon icon, Action action) {
    m_text = text;
    m_icon = icon;

    m_label = X_createTaskTextArea();
    X_buildGUI(action);

    m_subTaskScheduler = new SwingInvokeLaterScheduler(63, new Runnable() {
      @Override
      public void run() {
        // Builds the line from whichever parts are non-blank, for example label "Copy" and text
        // "a.txt" give "Copy : a.txt", label "Copy" alone gives "Copy", and with no label the text
        // is shown as is.
        if (StringUtils.isNotBlank(m_currentSubTaskLabel)) {
          if (StringUtils.isNotBlank(m_currentSubTaskText) ) {
            m_label.setText(m_currentSubTaskLabel + " : " + m_currentSubTaskText);
            
          } else {
            m_label.setText(m_currentSubTaskLabel);
          }
          
        } else {
          m_label.setText(m_currentSubTaskText);
        }
      }
    });
  }

  private void X_buildGUI(Action action) {
    // One filling column, with rows for the top panel (fills), a 5-pixel gap, the progress bar,
    // another gap and the button.
    setLayout(new TableLayout(new double[][] { { TableLayout.FILL }, { TableLayout.FILL, 5, TableLayout.PREFERRED, 5, TableLayout.PREFERRED } }));
    setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
    add(X_createTopPanel(), "0,0");
    add(getProgressBar(), "0,2");
    // "c,f" centres the button horizontally and fills its row vertically.
    add(new JButton(action), "0,4,c,f");
  }

  private JPanel X_createTopPanel() {
    JPanel ret = new JPanel(new TableLayout(new double[][] { { TableLayout.PREFERRED, 5, TableLayout.FILL }, { TableLayout.PREFERRED, 5, TableLayout.PREFERRED } }));
    ret.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLoweredBevelBorder(), BorderFactory.createEmptyBorder(5, 5, 5, 5)));
    ret.setBackground(Color.white);
    if (m_icon != null) {
      JComponent label = new JLabel(m_icon);
      label.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
      // The icon spans rows 0 to 2 of the first column, centred beside both text areas.
      ret.add(label, "0,0,0,2,c,c");
    }
    m_label.setOpaque(false);
    ret.add(X_createFixedTextComponent(), "2,0");
    ret.add(m_label, "2,2");
    return ret;
  }

  private JTextArea X_createFixedTextComponent() {
    JTextArea info = new JTextArea(m_text, 0, 35);
    info.setEditable(false);
    info.setLineWrap(true);
    info.setWrapStyleWord(true);
    info.setMargin(new Insets(3, 5, 3, 5));

    info.setFont(getFont());
    info.setOpaque(false);
    return info;
  }

  private JTextArea X_createTaskTextArea() {
    JTextArea info = new JTextArea("Processing...", 0, 35);
    info.setEditable(false);
    info.setLineWrap(true);
    info.setWrapStyleWord(true);

    info.setFont(getFont());
    info.setOpaque(false);
    return info;
  }
  
  @Override
  protected void setValue( final int value ) {
    SwingUtilities.invokeLater( new Runnable() {
      @Override
      public void run() {
        ProgressPanelImpl.super.setValue( value );
      }
    });
  }

  @Override
  protected synchronized void setTaskName( final String name ) {
    SwingUtilities.invokeLater(new Runnable() {
      
      @Override
      public void run() {
        m_currentSubTaskLabel = name;
        m_label.setText(m_currentSubTaskLabel);
      }
    });
  }
  
  @Override
  protected synchronized void subTask( String currentSubTaskText ) {
    // Blank sub-task text is ignored, so the previously shown text stays.
    if(StringUtils.isNotBlank(currentSubTaskText)){
      m_currentSubTaskText = currentSubTaskText;
      // The write happens before the request, so the scheduled run picks up the newest text.
      m_subTaskScheduler.requestInvokeLater();
    }
  }
}
