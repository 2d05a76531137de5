package com.talnoro.utils.list;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.ListCellRenderer;

/**
 *<p> 
 * A simple list cell renderer for JLists that shows each item as a radio
 * button next to a label. The radio button of the selected item is checked,
 * and both radio button and label follow the in/enabled state of the list.</p>
 */

public class GHRadioButtonRenderer implements ListCellRenderer
{

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
    {
        String valueString = value.toString();
        JPanel radioPanel = new JPanel(new BorderLayout());
        JRadioButton radio = new JRadioButton();
        radio.setEnabled(list.isEnabled());
        if (list.getSelectedIndex() == index)
        {
            radio.setSelected(true);
        }
        else
        {
            radio.setSelected(false);
        }

        JLabel filename = new JLabel(valueString);
        filename.setEnabled(list.isEnabled());

        radioPanel.add(radio, BorderLayout.WEST);
        radioPanel.add(filename, BorderLayout.CENTER);

        if (isSelected && list.isEnabled())
        {
            radioPanel.setBackground(list.getSelectionBackground());
            radio.setBackground(list.getSelectionBackground());
            filename.setForeground(list.getSelectionForeground());
        }
        else
        {
            radioPanel.setBackground(list.getBackground());
            radio.setBackground(list.getBackground());
            filename.setForeground(list.getForeground());
        }

        return radioPanel;
    }

}
