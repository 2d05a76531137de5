/*
 * Turns an example string into a regex that matches it literally, with newlines and tabs written
 * as escape sequences. The protected substitution helper lets subclasses swap chosen runs of the
 * example for generic patterns and keep the rest literal.
 */
package com.talnoro.swing.jregex.template;

import com.talnoro.common.nls.GHMessages;
import com.talnoro.jregex.RegexUtils;
import com.talnoro.swing.ui.UI;

import jregex.Matcher;
import jregex.Pattern;

@UI(lang=Exact.MyLang.class)
public class Exact implements Resolve<String, String> {
    
    public static class MyLang extends UI.Lang {
        @Override
        public String label() {
            return GHMessages.Exact_exact;
        }
    }

    @Override
    public String forward(String example) {
        return _whitespace(RegexUtils.getLiteral(example));
    }
    
    /**
     * Applied after quoting, so raw line breaks and tabs appear as escapes in the produced
     * pattern.
     */
    private String _whitespace(String in) {
        return in
                .replace("\n", "\\n")
                .replace("\t", "\\t");
    }
    
    protected String _substitute(String in, String regex, Resolve<String, Integer> replace) {
        String selected = RegexUtils.getLiteral(in);
        StringBuilder sb = new StringBuilder(selected);
        // drift is how far earlier replacements have shifted positions in sb from the match
        // positions in selected. For example, replacing a 3-character run with \d{3} (5
        // characters) adds 2, so the next match is placed 2 further on.
        int drift = 0;
        Matcher m = new Pattern(regex).matcher(selected);
        while (m.find()) {
            int count = m.end() - m.start();
            // The mapper receives only the run length, not the matched text.
            String _replace = replace.forward(count);
            sb.replace(drift + m.start(), drift + m.end(), _replace);
            drift += (_replace.length() - count);
        }
        return _whitespace(sb.toString());
    }
}
