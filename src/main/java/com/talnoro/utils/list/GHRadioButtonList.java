package com.talnoro.utils.list;

import javax.swing.JList;
import javax.swing.ListSelectionModel;

/**
 * <p>
 * A {@link JList} implementation that renders its elements using the
 * {@link GHRadioButtonRenderer} to produce a JList that only allows single
 * item selections (that are obvious when the list is enabled and disabled).
 * </p>
 */

public class GHRadioButtonList extends JList
{
    /** Creates a new instance of GHRadioButtonList. */
    public GHRadioButtonList(Object[] list)
    {
        super(list);
        setCellRenderer(new GHRadioButtonRenderer());
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    }

    @Override
    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        if (getSelectedIndex() == -1 && getModel().getSize() > 0)
        {
            setSelectedIndex(0);
        }
    }

}
