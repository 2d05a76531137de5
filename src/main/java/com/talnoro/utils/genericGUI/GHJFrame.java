package com.talnoro.utils.genericGUI;

import com.talnoro.common.nls.GHMessages;
import com.talnoro.utils.genericGUI.statepersistence.ComponentProperties;
import com.talnoro.utils.genericGUI.statepersistence.ComponentSerialiser;

import java.awt.Component;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import javax.swing.JFrame;

/**
 * A JFrame extension for generic frames to extend. This provides some
 * mechanism to ensure the frame size and location are persisted through the
 * ComponentSerialiser. This will automatically set the locations when setVisible(true)
 * is called.
 *
 */
public class GHJFrame extends JFrame {
    public enum WindowProps {
        XPOS,
        YPOS,
        WIDTH,
        HEIGHT,
        MAXIMISED
    }

    /**
     * Thread safe variant.
     */
    private static final Set<GHJFrame> S_openedFrames = new CopyOnWriteArraySet<GHJFrame>();

    private static final ComponentSerialiser SERIALISER = ComponentSerialiser.getInstance();
    private static final int X_MARGIN_WIDTH = 100;
    private static final int Y_MARGIN_WIDTH = 100;

    // default values returned by the overridable getters below
    private final int DEFAULT_HEIGHT = 550;
    private final int DEFAULT_STAGGER_X = 20;
    private final int DEFAULT_STAGGER_Y = 20;
    private final int DEFAULT_WIDTH = 375;

    private final int DEFAULT_XPOS = 50;
    private final int DEFAULT_YPOS = 50;

    private GHJFrame m_parentFrame;

    private final ComponentAdapter m_componentStateListener = new ComponentStateListner();
    private final WindowAdapter m_windowStateListener = new WindowStateListner();

    private String m_windowName;
    private String m_windowType;

    public GHJFrame(final String windowType, final String windowName) {
        this(windowType, windowName, null);
    }

    public GHJFrame(final String windowType, final String windowName, final GHJFrame parentFrame) {
        setWindowType(windowType);
        setWindowName(windowName);
        setParentFrame(parentFrame);
        setupListeners();
    }

    /**
     * Get the name of this window.
     * @return
     */
    public final String getWindowName() {
        return m_windowName;
    }

    /**
     * Set the name of this window.
     * @param name
     */
    public final void setWindowName(final String name) {
        if (name == null) {
            m_windowName = "default_name";
        } else {
            m_windowName = name;
        }

        // set the title of the frame to the window name
        super.setTitle(m_windowName);
    }

    /**
     * Get the type of this class.
     * @return
     */
    public final String getWindowType() {
        return m_windowType;
    }

    /**
     * Set the type of this class.
     * @param type
     */
    public final void setWindowType(final String type) {
        if (type == null) {
            m_windowType = "default_type";
        } else {
            m_windowType = type;
        }
    }

    /**
     * Set the window 'resizable', by default this method refreshes
     * the window size (if necessary) according to the preferences.
     */
    @Override
    public final void setResizable(final boolean resizable) {
        super.setResizable(resizable);
        if (resizable) {
            refreshWindowSize();
        }
    }

    /**
     * If this shows the frame and it is currently minimised
     * then we must explicitly restore it.
     */
    @Override
    public final void setVisible(final boolean visible) {
        if (visible && getExtendedState() == Frame.ICONIFIED) {
            setExtendedState(Frame.NORMAL);
        }

        if (isVisible() == false && visible == true) {
            refreshWindowSize();
            X_refreshWindowLocation(false);
            retrieveInternalState();

        }
        super.setVisible(visible);
    }

    @Override
    public String toString() {
        return MessageFormat.format(GHMessages.GHJFrame_typeName, getWindowType(), getWindowName());
    }

    /**
     * @return the default height of the frame
     */
    protected int getDefaultHeight() {
        return DEFAULT_HEIGHT;
    }

    /**
     * @return the default width of the frame
     */
    protected int getDefaultWidth() {
        return DEFAULT_WIDTH;
    }

    /**
     * @return the default arbitary x cascade position
     */
    protected int getDefaultStaggerX() {
        return DEFAULT_STAGGER_X;
    }

    /**
     * @return the default arbitary y cascade position
     */
    protected int getDefaultStaggerY() {
        return DEFAULT_STAGGER_Y;
    }

    /**
     * @return the default x position of this frame
     */
    protected int getDefaultXPos() {
        return DEFAULT_XPOS;
    }

    /**
     * @return the default y position of this frame
     */
    protected int getDefaultYPos() {
        return DEFAULT_YPOS;
    }

    /**
     * Returns the x margin space around the window.
     * @return
     */
    protected int getXMarginWidth() {
        return X_MARGIN_WIDTH;
    }

    /**
     * Returns the y margin space around the window.
     * @return
     */
    protected int getYMarginWidth() {
        return Y_MARGIN_WIDTH;
    }

    protected final GHJFrame getParentFrame() {
        return m_parentFrame;
    }

    protected final void setParentFrame(final GHJFrame parentFrame) {
        m_parentFrame = parentFrame;
    }

    protected final Point getDefaultLocation() {
        int x = 0;
        int y = 0;

        if (getParentFrame() != null) {
            x = getParentFrame().getLocation().x;
            y = getParentFrame().getLocation().y;

        } else {
            final String xKey = generateKey(getWindowType(), "default_name", WindowProps.XPOS);
            final String yKey = generateKey(getWindowType(), "default_name", WindowProps.YPOS);

            final String xpos = SERIALISER.getProperty(xKey);
            final String ypos = SERIALISER.getProperty(yKey);

            try {
                x = new Integer(xpos);
                y = new Integer(ypos);
            } catch (final NumberFormatException e) {
                x = getDefaultXPos();
                y = getDefaultYPos();
            }
        }

        x += getDefaultStaggerX();
        y += getDefaultStaggerY();

        return X_checkLocationInBounds(new Point(x, y));
    }

    private final void setupListeners() {
        addWindowFocusListener(m_windowStateListener);
        addWindowListener(m_windowStateListener);

        addComponentListener(m_componentStateListener);
    }

    /**
     * Refresh the window location from the property set. If this refresh
     * determines that the position is already occupied by an open window
     * then this refresh moves that new window by a default stagger amount.
     *
     * @param stagger
     * 			identifies if the new window location must not collide with another
     * 			open window.
     */
    private void X_refreshWindowLocation(final boolean stagger) {
        if (getExtendedState() != Frame.MAXIMIZED_BOTH) {
            final String maxKey = generateKey(getWindowType(), getWindowName(), WindowProps.MAXIMISED);
            final String xposKey = generateKey(getWindowType(), getWindowName(), WindowProps.XPOS);
            final String yposKey = generateKey(getWindowType(), getWindowName(), WindowProps.YPOS);

            final String xProp = SERIALISER.getProperty(xposKey);
            final String yProp = SERIALISER.getProperty(yposKey);

            if (xProp != null && yProp != null) {
                int x = Integer.parseInt(xProp);
                int y = Integer.parseInt(yProp);
                if (stagger && X_positionTaken(x, y)) {
                    x += getDefaultStaggerX();
                    y += getDefaultStaggerY();
                }
                Point p = new Point(x, y);
                p = X_checkLocationInBounds(p);
                SERIALISER.setProperty(xposKey, Integer.toString(x));
                SERIALISER.setProperty(yposKey, Integer.toString(y));
                setLocation(p);

            } else {
                setLocation(getDefaultLocation());

            }

            final boolean max = maxKey != null ? Boolean.parseBoolean(SERIALISER.getProperty(maxKey)) : false;
            if (max) {
                setExtendedState(Frame.MAXIMIZED_BOTH);
            }
        }
    }

    /**
     * Determine if the positional location identifies an open
     * window in the set.
     *
     * @param x
     * 			the x screen position of the frame to check
     * @param y
     * 			the y screen position of the frame to check
     * @return
     * 			true if the set has a frame at the supplied
     * 			location.
     */
    private boolean X_positionTaken(final int x, final int y) {
        for (final GHJFrame frame : S_openedFrames) {
            if (frame != this) {
                final Point location = frame.getLocation();
                if (location.x == x && location.y == y) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Refresh the current window size to the persisted preference. This only happens
     * if the window is resizable.
     */
    protected void refreshWindowSize() {
        if (isResizable() == false) {
            return;
        }

        final String widthKey = generateKey(getWindowType(), getWindowName(), WindowProps.WIDTH);
        final String heightKey = generateKey(getWindowType(), getWindowName(), WindowProps.HEIGHT);

        final String widthProp = SERIALISER.getProperty(widthKey);
        final String heightProp = SERIALISER.getProperty(heightKey);

        try {
            setSize(Integer.parseInt(widthProp), Integer.parseInt(heightProp));
        } catch (final NumberFormatException e) {
            setSize(getDefaultWidth(), getDefaultHeight());
        }
    }

    /**
     * Generates a unique identifying key for this window.
     * @param type
     * @param name
     * @param property
     * @return
     */
    protected String generateKey(final String type, final String name, final WindowProps property) {
        return ComponentSerialiser.createPropertyKey(type, name, property.toString());
    }

    /**
     * If the supplied value is greater than the real bounds then
     * the position is resolved to the {@link #getDefaultXPos()}
     * and {@link #getDefaultYPos()}. This value is reduced by the
     * the appropriate margin values before comparison.
     * The input parameter is altered if it falls out of bounds.
     *
     * @param p
     * 			the location to check, this is fully populated.
     * @return
     * 			the supplied location if valid or the location of the
     * 			default settings.
     *
     * @see {@link #getXMarginWidth()}
     * @see {@link #getYMarginWidth()}
     */
    private Point X_checkLocationInBounds(final Point p) {
        // we will revert to the default location
        final Rectangle virtualBounds = X_getVirutalBounds();
        if (p.x > virtualBounds.x + virtualBounds.width - getXMarginWidth() || p.y > virtualBounds.y + virtualBounds.height - getYMarginWidth()
                || p.x + getXMarginWidth() < virtualBounds.x || p.y + getYMarginWidth() < virtualBounds.y) {
            p.x = getDefaultXPos();
            p.y = getDefaultYPos();
        }
        return p;
    }

    /**
     * Get the virtual (multi screen) desktop bounds
     *
     * @return the virtual desktop bounds
     */
    private Rectangle X_getVirutalBounds() {
        Rectangle virtualBounds = new Rectangle();
        GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
        GraphicsDevice[] gs = ge.getScreenDevices();
        for (int j = 0; j < gs.length; j++) {
            GraphicsDevice gd = gs[j];
            GraphicsConfiguration[] gc = gd.getConfigurations();
            for (int i = 0; i < gc.length; i++) {
                virtualBounds = virtualBounds.union(gc[i].getBounds());
            }
        }
        return virtualBounds;
    }

    /**
     * Save the window state: maximised flag, position and size.
     */
    private void X_contributeWindowState() {
        // save any state information that we need to
        final String type = getWindowType();
        final String name = getWindowName();
        final boolean max = getExtendedState() == Frame.MAXIMIZED_BOTH;

        final String maxKey = generateKey(type, name, WindowProps.MAXIMISED);

        // only the maximised flag is stored when maximised or at a position of -4
        if (max || getX() == -4 || getY() == -4) {
            SERIALISER.setProperty(maxKey, Boolean.toString(max));

            return;
        }

        final String xposKey = generateKey(type, name, WindowProps.XPOS);
        final String yposKey = generateKey(type, name, WindowProps.YPOS);
        final String widthKey = generateKey(type, name, WindowProps.WIDTH);
        final String heightKey = generateKey(type, name, WindowProps.HEIGHT);

        SERIALISER.setProperty(maxKey, Boolean.toString(max));
        SERIALISER.setProperty(xposKey, Integer.toString(getX()));
        SERIALISER.setProperty(yposKey, Integer.toString(getY()));
        SERIALISER.setProperty(widthKey, Integer.toString(getWidth()));
        SERIALISER.setProperty(heightKey, Integer.toString(getHeight()));
    }

    /**
     * Tries to contribute the internal state from the component (usually the
     * main panel) by going through all it's children and persisting any relevant
     * components state.
     */
    public void contributeInternalState() {
        // save any state information that we need to
        final ComponentProperties serialisale = new ComponentProperties(getContentPane(), false, getWindowType(), getWindowName());
        SERIALISER.serialiseContent(serialisale);
    }

    /**
     * Tries to retrieve previously contributed internal state from the component
     * (usually the main panel) by going through all it's children and update any
     * relevant components state.
     */
    public void retrieveInternalState() {
        // restore any state information from previous session
        retrieveInternalState(getContentPane());
    }

    /**
     * Tries to retrieve previously contributed internal state from the supplied
     * component by going through all it's children and update any
     * relevant components state.
     *
     * @param comp
     */
    public void retrieveInternalState(final Component comp) {
        final ComponentProperties serialisale = new ComponentProperties(comp, false, getWindowType(), getWindowName());
        SERIALISER.restoreContent(serialisale);
    }

    private final class WindowStateListner extends WindowAdapter {
        private boolean opened = false;

        @Override
        public void windowClosed(final WindowEvent e) {
            opened = false;

            S_openedFrames.remove(GHJFrame.this);
        }

        @Override
        public void windowClosing(final WindowEvent e) {
            opened = false;

            X_contributeWindowState();
            contributeInternalState();

            S_openedFrames.remove(GHJFrame.this);
        }

        /**
         * When the window first is opened we must set the last known location,
         * as no move events will have occurred.
         */
        @Override
        public void windowOpened(final WindowEvent e) {
            opened = true;

            S_openedFrames.add(GHJFrame.this);

            X_refreshWindowLocation(true);
        }

        @Override
        public void windowLostFocus(final WindowEvent e) {
            if (opened) {
                X_contributeWindowState();
                contributeInternalState();
            }
        }

        @Override
        public void windowGainedFocus(final WindowEvent e) {
            if (opened) {
                X_contributeWindowState();
                contributeInternalState();
            }
        }
    }

    private final class ComponentStateListner extends ComponentAdapter {
        /**
         * When the component moves, remember where it moved to.
         */
        @Override
        public void componentMoved(final ComponentEvent e) {
            X_contributeWindowState();
        }
    }
}
