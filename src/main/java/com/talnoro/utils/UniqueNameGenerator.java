/*
 * Produces a name not yet in use by appending an increasing index to a base name until a lookup
 * reports it free. The static overloads all narrow down to one predicate-based loop, so callers
 * can check against any collection or test. The instance built by createEmpty keeps its own set
 * and records every name it returns, so repeated calls never return the same name twice.
 */
package com.talnoro.utils;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.function.Predicate;

/**
 * Create unique names any arbitrary collection of existing names
 *
 * A generator created with createEmpty will be "self aware", and always generate unique strings.
 *
 * Other generators will interrogate the collection every time and won't be "self aware"
 */
public final class UniqueNameGenerator
{
    /**
     * Filled only by the instance generateIndexed; it starts empty and grows by one name per call.
     */
    private final Set<String> existingNames;
    private final String separatingString;
    private final String open;
    private final String close;

    private UniqueNameGenerator(final String separatingString, final char open, final char close)
    {
        this.separatingString = separatingString;
        this.existingNames = new HashSet<>();
        this.open = Character.toString(open);
        this.close = Character.toString(close);
    }

    /**
     * Create an empty self aware unique name generator with a separatingString of a single space
     * @param open the character placed before the index
     * @param close the character placed after the index
     * @return a new generator with no existing names
     */
    public static UniqueNameGenerator createEmpty(final char open, final char close)
    {
        return new UniqueNameGenerator(" ", open, close);
    }

    /**
     * Generates names of the format input [2], input [3] if input is taken, for example
     *
     * @param input the attempting name to generate
     * @return the next name in the format input [2], input [3], input [4]...
     */
    public String generateIndexed( final String input )
    {
        final String ret = generateIndexed(input, this.existingNames, this.separatingString, this.open, this.close);
        // Recording the result is what makes the next call for the same input move on, e.g.
        // "Report", then "Report [2]", then "Report [3]" with '[' and ']'.
        this.existingNames.add( ret );

        return ret;
    }

    /**
     * Generates names of the format input [2], input [3] if input is taken, for example
     *
     * @param input the attempting name to generate
     * @param existingNames the non null collection of existing names to check that the generated name is free
     * @return the next name in the format input [2], input [3], input [4]...
     */
    public static String generateIndexed(final String input, final Collection<String> existingNames)
    {
        // Defaults to a single-space separator and square brackets.
        return generateIndexed(input, existingNames, '[', ']');
    }

    public static String generateIndexed(final String input, final Collection<String> existingNames, char open, char close)
    {
        return generateIndexed(input, existingNames, " ", Character.toString(open), Character.toString(close));
    }

    public static String generateIndexed(final String input, final Collection<String> existingNames, final String separatingString, final String open, final String close)
    {
        // Each test calls contains on the collection, so a HashSet is cheaper than a List when
        // there are many names.
        return generateIndexed(input, existingNames::contains, separatingString, open, close);
    }

    public static String generateIndexed(final String input, final Predicate<String> existingNames, final String separatingString, final String open, final String close)
    {
        // Indexing starts at 2 because the bare input counts as the first name.
        int index = 2;
        String ret = input;

        // The bare input is tried first and returned unchanged if free. Otherwise numbers are
        // tried in order, e.g. with "A" and "A [2]" taken the result is "A [3]", and a free "A
        // [2]" is reused even if "A [3]" is taken.
        while (existingNames.test(( ret )))
        {
            ret = input + separatingString  + open + index++ + close;
        }

        return ret;

    }

}
