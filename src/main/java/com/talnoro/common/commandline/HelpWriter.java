/*
 * Prints aligned, word-wrapped help text on a Console. Callers fill a MaxKeyLengthMap, which
 * records the widest key as entries go in. printArgs and printBlock turn each entry into margin,
 * padded key, bullet and value. println wraps the result to the console width and indents
 * continuation lines under the value.
 */
package com.talnoro.common.commandline;

import com.talnoro.common.nls.GHMessages;
import com.talnoro.utils.StringUtils;

import java.util.AbstractMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HelpWriter
{
    /**
     * Map view over a caller-supplied map. Reads and iteration go straight to the delegate, so
     * entry order is the delegate's, while put also tracks the longest real key for column
     * alignment.
     */
    public static class MaxKeyLengthMap<V> extends AbstractMap<String, V>
    {
        public static final String NO_KEY = "NO_KEY";
        private final Map<String, V> delegate;

        private int length = 0;
        private int noKeyCount = 0;

        public MaxKeyLengthMap(Map<String, V> delegate)
        {
            this.delegate = delegate;
        }

        @Override
        public Set<Map.Entry<String, V>> entrySet()
        {
            return this.delegate.entrySet();
        }

        public int getMaxKeyLength()
        {
            return length;
        }

        @Override
        public V put(String key, V value)
        {
            if (NO_KEY.equals(key))
            {
                // Each unlabeled entry gets a distinct key (NO_KEY0, NO_KEY1, ...) so several can
                // coexist, and these keys are left out of the maximum length.
                key = NO_KEY + noKeyCount++;
            }
            else
            {
                length = Math.max(length, key.length());
            }

            return delegate.put(key, value);
        }
    }

    public static void printArgs(Console console, String descriptor,
            MaxKeyLengthMap<String> arguments)
    {
        if (!arguments.isEmpty())
        {
            println(console, descriptor);
            printBlock(console, "", arguments.getMaxKeyLength(), "   ",
                    arguments, true);
            console.println();
        }
    }

    public static void println(Console console, String message)
    {
        println(console, "", message);
    }

    public static void println(Console console, String prefix, String message)
    {
        println(console, prefix,
                new StringBuilder(message == null ? "" : message));
    }

    public static void println(Console console, String prefix, StringBuilder message)
    {
        List<String> lines = StringUtils.splitToLines(message.toString(),
                console.getWidth());
        console.println(lines.get(0));
        if (lines.size() > 1)
        {
            StringBuilder sb = new StringBuilder();
            for (int i = 1; i < lines.size(); i++)
            {
                sb.append(lines.get(i));
            }

            // The first wrapped line was printed at full width without the prefix. The rest is
            // rejoined and wrapped again to the width minus the prefix, so each continuation line
            // still fits once the prefix is added, and blank pieces are dropped.
            lines = StringUtils.splitToLines(sb.toString(), console.getWidth() - prefix.length());
            for (String line : lines)
            {
                if (org.apache.commons.lang.StringUtils.isNotBlank(line))
                {
                    console.println(prefix + line);
                }
            }
        }
    }

    public static void printBlock(Console console, String margin, int length,
            String bullet, Map<String, String> map)
    {
        printBlock(console, margin, length, bullet, map, false);
    }

    public static void printBlock(Console console, String margin, int length,
            String bullet, Map<String, String> map, boolean lineBreaks)
    {
        // Lead is the column where values start. For margin "", length 10 and bullet "   " it is
        // 13 spaces, and it also indents wrapped continuation lines.
        String lead = margin + getBlank(length + bullet.length());

        if (console.getWidth() < lead.length())
        {
            throw new IllegalStateException(GHMessages.HelpWriter_widthIssue);
        }
        for (Map.Entry<String, String> entry : map.entrySet())
        {
            StringBuilder line = new StringBuilder(console.getWidth());
            line.append(margin);
            String prefix = entry.getKey();
            // Unlabeled entries print blank in the key column.
            if(prefix.startsWith(MaxKeyLengthMap.NO_KEY))
            {
                prefix = "";
            }
            line.append(prefix);
            // Pads the key so the bullet always ends at the lead's column: key "-help" with the
            // numbers above takes 13 - (5 + 3 + 0) = 5 spaces. A key longer than length pushes the
            // start index past the end of lead, and substring throws.
            line.append(lead.substring(prefix.length() + bullet.length() + margin.length()));
            line.append(bullet);
            line.append(entry.getValue());
            println(console, lead, line);
            if (lineBreaks)
            {
                console.println();
            }
        }
    }

    private static String getBlank(int length)
    {
        String str = " ";
        while (str.length() < length)
        {
            str += str;
        }

        return str.substring(0, length);
    }
}
