/*
 * Builds a regex from an example by replacing each run of word characters with \w or \w+ and
 * keeping everything else literal through the inherited substitution.
 */
package com.talnoro.swing.jregex.template;

import com.talnoro.common.nls.GHMessages;
import com.talnoro.swing.ui.UI;

@UI(lang=Syntax.MyLang.class)
public class Syntax
extends Exact {
    
    public static class MyLang extends UI.Lang {
        @Override
        public String label() {
            return GHMessages.Syntax_syntax;
        }
    }

    private static final Resolve<String, Integer> _map =
            new Resolve<String, Integer>() {
        @Override
        public String forward(Integer example) {
            // A run of one character becomes \w; any longer run, such as one of 5 characters,
            // becomes \w+.
            return (example == 1) ? "\\w" : "\\w+";
        }
    };

    @Override
    public String forward(String example) {
        return _substitute(example, "\\w+", _map);
    }
}
