/*
 * Stacks a password field and a tag-aware text component in one CardLayout panel, showing the
 * password field by default. A popup trigger on the password field, whether from a press, release
 * or click, first saves the field's selection. When the password has the form %%name%% for a tag
 * the TagNameValidator knows, the text is copied into the tag component, whose card is shown and
 * focused. The same mouse event is then handed to every mouse listener of the tag component's text
 * field, since that field never receives these clicks itself. showPasswordField switches back,
 * either copying the tag text over or restoring the saved selection.
 */
package com.talnoro.utils.genericGUI;

import com.talnoro.lang.ProviderWithParam;
import com.talnoro.utils.PairValue;

import java.awt.CardLayout;
import java.awt.Panel;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Arrays;

import javax.swing.JPasswordField;
import javax.swing.JPopupMenu;
import javax.swing.text.JTextComponent;

/**
 * Cards-like panel that shows tag aware component. Provides method to switch between different components:
 * <ol>
 * <li>regular password field to enter password</li>
 * <li>tag-aware component</li>
 * <ul>
 * <li>PASSWORD=password</li>
 * <li>TAG_PASSWORD=password</li>
 * <ul>
 */
public class PasswordWithTagAwarePanel extends Panel {
    private final GHTextComponent tagPassword;
    private final JPasswordField password;
    private final CardLayout cardLayout;

    /**
     * Validator to validate tag name
     */
    private final TagNameValidator tagNameValidator;

    /**
     * Saves previous selection of the password field to restore it if tag is not selected
     */
    private PairValue<Integer, Integer> savedSelection = null;

    public static final String PASSWORD_NAME = "PASSWORD";
    public static final String TAG_PASSWORD_NAME = "TAG_PASSWORD";

    public PasswordWithTagAwarePanel(ProviderWithParam<GHTextComponent> tagComponent, TagNameValidator tagNameValidator) {
        this.tagNameValidator = tagNameValidator;
        cardLayout = new CardLayout();
        password = new JPasswordField();

        tagPassword = tagComponent.get(true, this);

        setLayout(cardLayout);
        add(TAG_PASSWORD_NAME, tagPassword.asComponent());
        add(PASSWORD_NAME, password);

        cardLayout.show(this, PASSWORD_NAME);
        installMouseListener();

        // This static Swing setting makes popups created from now on heavyweight for the whole
        // application, not just for this panel. A lightweight popup can be hidden behind a
        // heavyweight AWT component such as this Panel.
        JPopupMenu.setDefaultLightWeightPopupEnabled(false);
    }

    private void showMenu(MouseEvent e, EventPropagator handler) {
        // before swapping component, store current selection position to restore it later
        savedSelection = PairValue.of(password.getSelectionStart(), password.getSelectionEnd());

        if (isTag(password.getPassword())) {
            // Retargeting the event makes the tag component's listeners see it as their own when
            // it is forwarded below.
            e.setSource(tagPassword.getTextComponent());
            tagPassword.setText(new String(password.getPassword()));
            tagPassword.getTextComponent().selectAll();
            // The password field's parent is this panel, which is the container the card layout
            // manages.
            cardLayout.show(password.getParent(), TAG_PASSWORD_NAME);
            tagPassword.getTextComponent().requestFocus();
        } else {
            // For a non-tag password the tag card stays hidden, its text is cleared, and the
            // password field's text is selected before the popup is forwarded.
            tagPassword.setText("");
            password.selectAll();
        }

        // Force the popup menu of the Tag Component (since the mouse listener is on the password field,
        // the tag component's listeners get no events).

        for (MouseListener lis : tagPassword.getTextComponent().getMouseListeners()) {
            handler.call(lis, e);
        }
    }

    /**
     * Requires at least five characters with two leading and two trailing percent signs. "%%abc%%"
     * passes "abc" to the validator, while "%%%%" is rejected by length alone.
     */
    private boolean isTag(char[] chars) {
        if (chars.length <= 4) {
            return false;
        }

        if (chars[0] == '%' && chars[1] == '%' && chars[chars.length - 1] == '%' && chars[chars.length - 2] == '%') {
            return tagNameValidator.tagExists(new String(Arrays.copyOfRange(chars, 2, chars.length - 2)));
        }

        return false;
    }

    private void installMouseListener() {
        password.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                processEvent(e, new EventPropagator() {
                    @Override
                    public void call(MouseListener l, MouseEvent e) {
                        l.mouseClicked(e);
                    }
                });
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                processEvent(e, new EventPropagator() {
                    @Override
                    public void call(MouseListener l, MouseEvent e) {
                        l.mouseReleased(e);
                    }
                });
            }

            @Override
            public void mousePressed(MouseEvent e) {
                processEvent(e, new EventPropagator() {
                    @Override
                    public void call(MouseListener l, MouseEvent e) {
                        l.mousePressed(e);
                    }
                });
            }

            // Only popup triggers are acted on; other presses, releases and clicks are ignored
            // here.
            private void processEvent(MouseEvent e, EventPropagator handler) {
                if (e.isPopupTrigger()) {
                    showMenu(e, handler);
                }
            }
        });
    }

    public CardLayout getCardLayout() {
        return cardLayout;
    }

    public void setText(String password) {
        this.password.setText(password);
    }

    public char[] getPassword() {
        return password.getPassword();
    }

    public JTextComponent getPasswordField() {
        return password;
    }

    /**
     * Shows regular password field:
     *
     * @param updatePasswordField
     *            if set to true, then updates content to the content of the tag password
     */
    public void showPasswordField(boolean updatePasswordField) {
        // Passing false relies on savedSelection, which is only stored by a popup trigger on the
        // password field, so this call must come after one.
        if (updatePasswordField) {
            password.setText(tagPassword.getText());
        } else {
            // restore selection back to what it was
            password.select(savedSelection.getFirst(), savedSelection.getSecond());
        }
        cardLayout.show(this, PASSWORD_NAME);
    }

    public interface TagNameValidator {
        boolean tagExists(final String tagName);
    }

    private interface EventPropagator {
        void call(MouseListener l, MouseEvent e);
    }
}
