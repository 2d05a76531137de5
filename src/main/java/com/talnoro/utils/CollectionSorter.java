/*
 * Sorts lists in place into ascending order of their elements' toString values, compared by a
 * Collator, with UK rules used by default.
 */
package com.talnoro.utils;

import java.text.Collator;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CollectionSorter
{
    /* Constants */
    public static final Locale DEFAULT_LOCALE = Locale.UK;
    /* End of Constants */
    
    public static List sortAtoZ(final List p_list)
    {
        // Gets a new collator on every call.
        return CollectionSorter.sortAtoZ(Collator.getInstance(DEFAULT_LOCALE), p_list);
    }
    
    /**
     * This method will sort a List into alphabetical order having utilized the supplied Collator
     * object.
     * 
     * @param p_collator The Collator to use
     * @param p_list The List of objects to order
     * @return The supplied List will be re-ordered and then returned.  If the supplied List is null
     * an empty List will be returned.
     */
    public static List sortAtoZ(final Collator p_collator, final List p_list)
    {
        /* Return the new List, which will be empty */
        if (p_list == null) { return new ArrayList(); }
        
        /* Nothing to sort */
        if (p_list.size() <= 1) { return p_list; }
        
        Object temp;
        
        /* Sort out the list */
        for (int i = 0; i < p_list.size(); i++)
        {
            // Exchange sort: position i is compared with every later position and swapped whenever
            // it sorts after it, so when the inner loop ends, position i holds the smallest
            // remaining element. This takes about n²/2 comparisons and needs a list that supports
            // set.
            for (int j = (i + 1); j < p_list.size(); j++)
            {
                /* Swap the order */
                if (p_collator.compare(p_list.get(i).toString(), p_list.get(j).toString()) > 0)
                {
                    temp = p_list.get(i);
                    p_list.set(i, p_list.get(j));
                    p_list.set(j, temp);
                }
            }
        }
        
        /* Return the list*/
        return p_list;
    }
}
