/*
 * Shows a guide step's UI tips as HTML balloons attached to the elements they refer to. For each
 * tip, actionPerformed resolves the tip's tagged reference through one new GuideContext. It then
 * passes the tip text and an HTMLContentComponentFactory to the registered GuideAccessible, which
 * can call createContent to build the balloon body. Each factory carries the base URL of the guide
 * model's reference into every GuideHTMLTextPane it creates.
 */
package com.talnoro.interactiveguides.ui;

import com.talnoro.common.nls.GHMessages;
import com.talnoro.interactiveguides.GuideContext;
import com.talnoro.interactiveguides.GuideContextFactory;
import com.talnoro.interactiveguides.Tip;
import com.talnoro.interactiveguides.guideaccessibles.GuideAccessible;
import com.talnoro.interactiveguides.guideaccessibles.GuideAccessibleRegistry;
import com.talnoro.utils.StringUtils;
import com.talnoro.utils.genericGUI.GeneralGUIUtils;
import com.ibm.icu.text.MessageFormat;

import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.net.URL;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

public class ShowUITipsAction extends AbstractAction {
    private final List<Tip> tips;
    private final GuideContextFactory contextFactory;

    public ShowUITipsAction(List<Tip> tips, GuideContextFactory contextFactory) {
        super(GHMessages.ShowUITipsAction_name, GeneralGUIUtils.getIcon("com/talnoro/interactiveGuides/about.png")); //$NON-NLS-1$

        this.tips = tips;
        this.contextFactory = contextFactory;
        putValue(AbstractAction.SHORT_DESCRIPTION, GHMessages.ShowUITipsAction_tooltip);
        setEnabled(true);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        GuideContext context = this.contextFactory.createGuideContext();
        for (Tip tip: tips) {
            String id = context.resolveTaggedReference(tip.getRef());
            // Tips whose reference resolves blank, or to no registered accessible, are skipped
            // silently, and the remaining tips are still shown.
            if (!StringUtils.isBlankOrNull(id)) {
                GuideAccessible accessible = GuideAccessibleRegistry.INSTANCE.get(id);
                if (accessible != null) {
                    HTMLContentComponentFactory componentFactory = new HTMLContentComponentFactory(
                            context.getGuideModel().getReference().getBaseURL());
                    accessible.show(tip.getText(), componentFactory);
                }
            }
        }
    }

    public static class HTMLContentComponentFactory implements ContentComponentFactory {

        /**
         * Upper bound, in pixels, on the HTML body width.
         */
        private static final int MAX_BALLOON_WIDTH = 200;
        private final URL base;

        public HTMLContentComponentFactory(URL base) {
            this.base = base;
        }

        public HTMLContentComponentFactory() {
            this(null);
        }

        @Override
        public JComponent createContent(String text) {

            GuideHTMLTextPane pane = new GuideHTMLTextPane(this.base);
            setHTMLContent(text, pane);
            return pane;
        }

        private void setHTMLContent(String text, JTextPane pane) {
            FontMetrics fm = pane.getFontMetrics(pane.getFont());
            // The width is measured on the raw string, markup included, using the pane's current
            // font.
            int textWidth = SwingUtilities.computeStringWidth(fm, text);
            // Body width is the smaller of the measured width and 200. Text measuring 120 px gives
            // width=120 and 450 px gives width=200, so short tips get a tight balloon and long
            // ones wrap.
            pane.setText(MessageFormat.format("<html><body width={0}>{1}</body></html>", MAX_BALLOON_WIDTH < textWidth ? MAX_BALLOON_WIDTH : textWidth, text)); //$NON-NLS-1$
        }
    }

    public interface ContentComponentFactory {
        JComponent createContent(String text);
    }

}
