/*
 * Builds a regex from an example by replacing each run of digits with \d or a counted \d{n},
 * keeping all other characters literal through the inherited substitution.
 */
package com.talnoro.swing.jregex.template;

import com.talnoro.common.nls.GHMessages;
import com.talnoro.swing.ui.UI;

@UI(lang=Word.MyLang.class)
public class Word
extends Exact {
    
    public static class MyLang extends UI.Lang {
        @Override
        public String label() {
            return GHMessages.Word_word;
        }
    }

    private static final Resolve<String, Integer> _map =
            new Resolve<String, Integer>() {
        @Override
        public String forward(Integer count) {
            // The run length becomes the repetition count: "123" (3 digits) gives \d{3}, while a
            // single digit gives plain \d.
            return (count == 1) ? "\\d" : new StringBuilder()
                    .append("\\d{").append(count).append("}")
                    .toString();
        }
    };

    @Override
    public String forward(String example) {
        return _substitute(example, "\\d+", _map);
    }
}
