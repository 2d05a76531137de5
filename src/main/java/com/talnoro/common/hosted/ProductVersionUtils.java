/*
 * Decides whether a newer product version is available by comparing dot-separated version strings
 * number by number. decomposeVersionString turns each string into a list of integers held by
 * DecomposedVersion, and isUpdatePossible walks both lists in step, letting the first differing
 * number decide.
 */
package com.talnoro.common.hosted;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class ProductVersionUtils
{
    public static boolean isUpdatePossible(final String currentVersionString, final String latestVersionString)
    {
        // VALIDATE THE STRINGS...
        if(currentVersionString == null || latestVersionString == null) {
            return false;
        }

        // DECONSTRUCT THE STRINGS...
        final DecomposedVersion currentVersion = decomposeVersionString(currentVersionString);
        final DecomposedVersion latestVersion = decomposeVersionString(latestVersionString);

        // COMPARE THE VERSION STRINGS...
        final Iterator<Integer> latestIt = latestVersion.numerals.iterator();
        for(final Integer i : currentVersion.numerals){
            // Current has more numbers than latest and every shared number is equal, for example
            // 9.0.1 against 9.0, so latest does not count as newer.
            if(!latestIt.hasNext()){
                return false;
            }

            // Compares one position at a time; for 9.0.8 against 9.1, 9 equals 9, then 0 minus 1
            // is negative, so an update is possible without looking further.
            final int cmp = i.intValue() - latestIt.next().intValue();
            if(cmp == 0) {
                continue;
            } else if(cmp < 0) {
                return true;
            } else {
                return false;
            }
        }

        // IF WE'VE REACHED THIS POINT, ALL NUMBERS OF THE CURRENT VERSION MATCH THE LATEST ONE,
        // SO AN UPDATE IS ONLY POSSIBLE WHEN THE LATEST VERSION HAS MORE NUMBERS...
        if(latestIt.hasNext()){
            return true;
        }

        return false;
    }

    private static DecomposedVersion decomposeVersionString(String versionString)
    {
        // REMOVE TRAILING LETTERS SUCH AS IN : 9.0.8A
        if(versionString != null && versionString.length() > 0){
            final char lastChar = versionString.charAt(versionString.length()-1);
            if(Character.isLetter(lastChar)){
                // Only one trailing letter is removed, so 9.0.8A compares equal to 9.0.8.
                versionString = versionString.substring(0, versionString.length()-1);
            }
        }

        // CONVERT A '.' STRING TO LIST OF INTEGERS (EMPTY IF A NON NUMERAL IS ENCOUNTERED)...
        final String[] nums = versionString.split("\\.");

        final List<Integer> numerals = new ArrayList<Integer>(nums.length);
        for(final String n : nums)
        {
            try{
                final int num = Integer.parseInt(n);
                numerals.add(Integer.valueOf(num));
            } catch(final NumberFormatException e){
                // With an empty list, an unparsable latest version never counts as newer, while an
                // unparsable current version counts as older than any parsable latest one.
                return new DecomposedVersion(null);
            }
        }
        return new DecomposedVersion(numerals);
    }

    private static class DecomposedVersion
    {
        private final List<Integer> numerals;

        public DecomposedVersion(final List<Integer> numerals) {
            if(numerals == null){
                // Null is replaced by an empty list so isUpdatePossible can iterate without null
                // checks.
                this.numerals = Collections.emptyList();
            } else {
                this.numerals = numerals;
            }
        }
    }
}
