/*
 * Holds a sorted set of longs that can be built from, and printed as, a compact list such as
 * "1,3-5". Commas separate entries, and a dash fills in every value between its two ends. The
 * string constructor tokenizes the text with the delimiters kept and alternates between expecting
 * a number and expecting a delimiter. toString walks the sorted values and collapses consecutive
 * runs back into dash ranges, so its output parses to the same set. isValid checks the shape of
 * the text without building a set and also accepts %%...%% tags where numbers would go.
 */
package com.talnoro.utils;

import com.talnoro.common.nls.GHMessages;

import java.text.MessageFormat;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.TreeSet;

/**
 * A set of Long objects, supporting dashes and commas as seperators
 */
public class NumericSet
extends     TreeSet<Long>
{
    /**
     * Last value parsed by the string constructor. A range starts one above it, and each new
     * number must not be below it; starting at -1 lets the first number pass that check.
     */
    long m_lastAdded = -1;

    private static final String s_delims = ",-";

    public NumericSet()
    {
    }

    public NumericSet(String list) throws IllegalArgumentException
    {
        // Returning the delimiters as tokens is what lets the loop tell a range dash from a comma.
        // For "1,3-5" the tokens are "1", ",", "3", "-", "5".
        StringTokenizer st = new StringTokenizer(list, s_delims, true);

        boolean expectingDelim = false;
        boolean expectingFirstOfRange = true;

        while (st.hasMoreTokens())
        {
            String tok = st.nextToken();

            // A delimiter token only decides how the next number is used: a dash makes it the end
            // of a range, anything else makes it a single entry. A trailing delimiter therefore
            // adds nothing.
            if (expectingDelim)
            {
                if (tok.equals("-"))
                {
                    expectingFirstOfRange = false;
                }
                else
                {
                    expectingFirstOfRange = true;
                }
                expectingDelim = false;
            }
            else
            {
                tok = tok.trim();

                try
                {
                    // Whitespace around a number is trimmed, but an empty token, as from ",," or a
                    // leading dash, fails here and becomes the not-a-number exception.
                    long l = Long.parseLong(tok);
                    // Equal values pass this check and are simply not added again, because
                    // super.add is used here rather than the throwing add below.
                    if (l < m_lastAdded)
                    {
                        throw new IllegalArgumentException(MessageFormat.format(GHMessages.NumericSet_expectingValueGreaterThanException, new Object[] {new Long(m_lastAdded), tok}));
                    }

                    if (!expectingFirstOfRange)
                    {
                        // For "3-5", 3 has already been added, so the loop runs from 4 to 5 and
                        // the range start is not re-added. "1-3-5" chains to give 1 through 5.
                        for (long val = m_lastAdded+1; val <= l; val++)
                        {
                            super.add(new Long(val));
                        }
                    }
                    else
                    {
                        super.add(new Long(l));
                    }

                    expectingDelim = true;
                    m_lastAdded = l;
                }
                catch (NumberFormatException e)
                {
                    throw new IllegalArgumentException(MessageFormat.format(GHMessages.NumericSet_notNumberException, new Object[] {tok}));
                }
            }

        }
    }

    public String toString()
    {
        StringBuffer sb = new StringBuffer();

        Iterator i = iterator();
        long current;
        long previous = -1;
        long lastWritten = -1;

        while (i.hasNext())
        {
            current = ((Long)i.next()).longValue();

            // previous still below zero means this is the first element, which is always written.
            // An empty set gives "".
            if (previous < 0)
            {
                lastWritten = current;
                sb.append(current);
            }
            else
            {
                // A gap ends the current run. The run's end is written only if it differs from its
                // start, and then the new value starts a run; {1,2,3,7} gives "1-3,7".
                if (current != previous+1)
                {
                    if (previous != lastWritten)
                    {
                        sb.append('-');
                        sb.append(previous);
                    }
                    sb.append(',');
                    sb.append(current);
                    lastWritten = current;
                }
                else if (!i.hasNext())
                {
                    // A run that reaches the last element is closed here, because no later gap
                    // will write its end; {3,4} gives "3-4".
                    sb.append('-');
                    sb.append(current);
                }
            }

            previous = current;
        }

        return sb.toString();
    }

    /**
     * Add a number to the set
     * @throws IllegalArgumentException  if the number has been added previously
     */
    public boolean add(Long l) throws IllegalArgumentException
    {
        // On success this always returns true; a value already present throws instead of returning
        // false.
        boolean added = super.add(l);
        if (!added)
        {
            throw new IllegalArgumentException(MessageFormat.format(GHMessages.NumericSet_cannotAddToListException, new Object[]{l}));
        }
        return true;
    }

    public static boolean isValid(String text){
        // Becomes true after a digit or a whole tag. A delimiter needs it set, and the text must
        // end with it set, so "", "1," and ",1" all fail.
        boolean mayComplete = false;
        for (int index = 0; index < text.length(); index++) {
            char dataChar = text.charAt(index);
            switch(dataChar){
            case '0':
            case '1':
            case '2':
            case '3':
            case '4':
            case '5':
            case '6':
            case '7':
            case '8':
            case '9':
                mayComplete = true;
                continue;
            case '-':
            case ',':
                if (!mayComplete){
                    return false;
                }else{
                    mayComplete = false;
                    continue;
                }
            case '%':
                int tagLength = getTagLength(text, index);
                if (tagLength == -1){
                    return false;
                }else{
                    mayComplete = true;
                    // the loop increment steps over the last character of the tag
                    index += tagLength - 1;
                    continue;
                }
            }
            // Any other character, including a space or a lone '%', makes the text invalid.
            return false;
        }
        return mayComplete;
    }

    private static int getTagLength(String text, int index) {
        if (isStartOfTag(text, index)){
            // For "%%x%%" the search after the opening marker finds the closing one at offset 1,
            // so the length is 1 + 4 = 5, which covers both markers. An unterminated tag gives -1.
            int length = text.substring(index + 2).indexOf("%%");
            if (length == -1){
                return length;
            }else{
                return length + 4;
            }
        }else{
            return -1;
        }
    }

    private static boolean isStartOfTag(String text, int index) {
        return text.substring(index).startsWith("%%");
    }

}
