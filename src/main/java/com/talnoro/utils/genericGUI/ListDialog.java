package com.talnoro.utils.genericGUI;

import com.google.common.base.Function;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class ListDialog extends GHGenericDialog  {

    /**
     * Creates an instance of this class.
     *
     * @param parent
     * @param dialogTitle
     * @param list
     * @param message
     * @param type         An integer designating the dialog type, passed on to
     *                     GHGenericDialog.
     * @param modal        Determines the modality of the dialog. Set to false to
     *                     make this dialog non-modal.
     */
    private ListDialog(final Component parent, final String dialogTitle, final JList<String> list, final String message, int type, final boolean modal) {
        super(parent, dialogTitle, type, modal);

        JPanel mainPanel = new JPanel(new BorderLayout());

        // Message label
        final JLabel label;
        if (message.startsWith("<html>")) {
            label = new JLabel(message);
        } else {
            label = new JLabel("<html>" + message + "</html>");
        }
        label.setBorder(BorderFactory.createEmptyBorder(0, 5, 5, 5)); // leave a gap around the label
        mainPanel.add(label, BorderLayout.NORTH);

        final JScrollPane listPane = new JScrollPane(list);
        mainPanel.add(listPane, BorderLayout.CENTER);

        getRootPane().getContentPane().add(mainPanel);

        pack();
        setLocationRelativeTo(parent);
    }
    
    public static <T> ListDialog create(final Component parent, final String title, final String message, final Iterable<T> list, final Function<T, String> map) {
    	final List<String> listText = new ArrayList<>();
    	for (final T item : list) {
    		listText.add(map.apply(item));
    	}
    	final JList<String> jList = new JList<>(listText.toArray(new String[listText.size()]));
		return new ListDialog(parent, title, jList, message, 1, true);
    }
}
