/*
 * A JTree that acts as its own mouse, key and focus listener and sends every such event to two
 * abstract handlers, one for focus and one for input. The constructor sets the editable flag,
 * installs a DefaultTreeModel rooted at the given node and then registers the tree with itself.
 * Subclasses decide what each event means.
 */
package com.talnoro.treemodel;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;

/**
 * Extends JTree so all listeners are held internal to the tree and have ability
 * to extend for different types of functionality.
 */
public abstract class AbstractGUITree extends JTree implements MouseListener, KeyListener, FocusListener
{
    /**
     * Overwritten by the constructor. Because isEditable and setEditable are overridden without
     * calling super, JTree code that calls isEditable reads this field, and changing it fires no
     * property change.
     */
    private boolean m_isEditable = true;

    /**
     * Create the Default JTree with the root node as the default GUI node.
     */
    public AbstractGUITree(DefaultGUINode rootNode, boolean isEditable) {
        super();
        setEditable(isEditable);
        // A null root leaves in place whatever model the no-argument JTree constructor installed.
        X_setDefaultGUINode(rootNode);
        // Runs from the constructor, so an override of setupListeners executes before the
        // subclass's own field initializers.
        setupListeners();
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.JTree#isEditable()
     */
    public boolean isEditable() {
        return m_isEditable;
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.JTree#setEditable(boolean)
     */
    public void setEditable(boolean p_isEditable) {
        this.m_isEditable = p_isEditable;
    }

    /**
     * Sets the root node to the given default GUI node and follow the model.
     */
    private void X_setDefaultGUINode(DefaultGUINode rootNode) {
        if (rootNode != null) {
            setModel(new DefaultTreeModel(rootNode));
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.awt.event.FocusListener#focusGained(java.awt.event.FocusEvent)
     */
    public void focusGained(FocusEvent e) {
        // Gain and loss go to the same handler, which can tell them apart by the event id; the
        // boolean result is ignored here.
        handleFocusEvent(e);
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.awt.event.FocusListener#focusLost(java.awt.event.FocusEvent)
     */
    public void focusLost(FocusEvent e) {
        // The consumed flag returned by the handler is discarded, as it is for focus gain.
        handleFocusEvent(e);
    }

    /**
     * Handle the given focus event. If the focus event was consumed, return
     * true. Otherwise, return false.
     * @return <tt>true</tt> if consumed, <tt>false</tt> otherwise.
     */
    public abstract boolean handleFocusEvent(FocusEvent e);

    /**
     * Handle the given input event. If the input event was consumed, return
     * true. Otherwise, return false.
     * @return <tt>true</tt> if consumed, <tt>false</tt> otherwise.
     */
    public abstract boolean handleInputEvent(InputEvent e);

    /*
     * (non-Javadoc)
     * 
     * @see java.awt.event.KeyListener#keyPressed(java.awt.event.KeyEvent)
     */
    public void keyPressed(KeyEvent e) {
        // KeyEvent and MouseEvent are both InputEvent, so all key and mouse callbacks end in
        // handleInputEvent.
        handleInputEvent(e);
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.awt.event.KeyListener#keyReleased(java.awt.event.KeyEvent)
     */
    public void keyReleased(KeyEvent e) {
        handleInputEvent(e);
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.awt.event.KeyListener#keyTyped(java.awt.event.KeyEvent)
     */
    public void keyTyped(KeyEvent e) {
        handleInputEvent(e);
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
     */
    public void mouseClicked(MouseEvent e) {
        // Every mouse callback, including enter and exit, reaches handleInputEvent; a subclass
        // that cares about clicks only must check the event id.
        handleInputEvent(e);
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.awt.event.MouseListener#mouseEntered(java.awt.event.MouseEvent)
     */
    public void mouseEntered(MouseEvent e) {
        handleInputEvent(e);
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent)
     */
    public void mouseExited(MouseEvent e) {
        handleInputEvent(e);
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
     */
    public void mousePressed(MouseEvent e) {
        handleInputEvent(e);
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
     */
    public void mouseReleased(MouseEvent e) {
        handleInputEvent(e);
    }

    /**
     * Helper method to set the listeners.
     */
    protected void setupListeners() {
        // The tree registers itself once per call; the constructor calls this exactly once.
        addMouseListener(this);
        addFocusListener(this);
        addKeyListener(this);
    }
}
