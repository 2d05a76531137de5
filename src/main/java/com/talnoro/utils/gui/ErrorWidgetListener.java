/*
 * Callback interface that receives a widget's new error state each time it changes.
 */
package com.talnoro.utils.gui;

public interface ErrorWidgetListener {

  /**
   * Called whenever the error state of a widget is changed.
   * @param inErrorState If the widget is currently in a error state.
   */
  public abstract void errorStateChange(boolean inErrorState);

}
