package com.talnoro.swing.ui;

import java.awt.CardLayout;

/** A card layout which can show a card by its class
    and constraint rather than by its card name.
*/
abstract class LazyCardLayout extends CardLayout
{
   /**
    * Flips to the component whose class and constraint
    * match those specified.
    *
    * @param component - class of the card that is to be flipped to
    * @param constraint - key of the component that is to be flipped to
    */
    public abstract void show(Class<?> component, Object constraint);
}
