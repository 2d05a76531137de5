package com.talnoro.multiwaysplitpane;

import java.awt.event.MouseEvent;

public interface CustomDividerPopupListener {
    /**
 * Whenever the right-click occurs over the divider, then this custom
 * popup event is called.
 * @param e - the triggering mouse event
 */
public void customPopupEvent(MouseEvent e);
}
