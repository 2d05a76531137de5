/*
 * Builds a regex that matches any text as long as the selected sample; for example, "abc" gives
 * .{3}.
 */
package com.talnoro.swing.jregex.template;

import com.talnoro.common.nls.GHMessages;
import com.talnoro.swing.ui.UI;

@UI(lang=Length.MyLang.class)
public class Length implements Resolve<String, String> {
    
    public static class MyLang extends UI.Lang {
        @Override
        public String label() {
            return GHMessages.Length_length;
        }
    }

    @Override
    public String forward(String selected) {
        // A sample with a newline uses an alternation with \n, because the dot alone would not
        // match line breaks.
        if (selected.contains("\n"))
            return new StringBuilder()
                .append("(?:.|\\n){").append(selected.length()).append("}")
                .toString();
        else
            return new StringBuilder()
                .append(".{").append(selected.length()).append("}")
                .toString();
    }
}
