/*
 * Produces a regular expression that matches any text for a selected sample, using a newline-aware
 * form when the sample spans several lines.
 */
package com.talnoro.swing.jregex.template;

import com.talnoro.common.nls.GHMessages;
import com.talnoro.swing.ui.UI;

@UI(lang=Anything.MyLang.class)
public class Anything implements Resolve<String, String> {
    
    public static class MyLang extends UI.Lang {
        @Override
        public String label() {
            return GHMessages.Anything_anything;
        }
    }

    @Override
    public String forward(String selected) {
        // The dot does not match a line break, so a multi-line sample needs the alternation with
        // \n.
        if (selected.contains("\n"))
            return "(?:.|\\n)*";
        else
            return ".*";
    }
}
