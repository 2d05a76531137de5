package com.talnoro.utils.tokenizer;

import java.util.regex.Pattern;

public class TokenizerUtils
{
    /**
     * This method will take a string delimited by a specified character/tring.
     * From this it will create a hierarchy of {@link TokenizerObject}'s (see
     * the {@link TokenizerObjectFactory} to understand how these objects are
     * constructed). These objects will be added as children of the rootObject.
     *
     * @param factory
     *            Used to generate the {@link TokenizerObject}'s that represent
     *            this hierarchy.
     * @param rootObject
     *            The node at the top of the hierarchy. These objects are built
     *            up in the context of the children of this node.
     * @param stossVal
     *            The string to tokenise.
     * @param seperator
     *            What character(s) have been used to seperate the sub-elements
     *            of the string.
     */
    public static void generateTokenisedStructure( final TokenizerObjectFactory factory,
        final TokenizerObject rootObject, final String stossVal, final String seperator)
    {
        generateTokenisedStructure(factory, rootObject, stossVal, seperator, stossVal);
    }

    /**
     * This method will take a string delimited by a specified character/tring.
     * From this it will create a hierarchy of {@link TokenizerObject}'s (see
     * the {@link TokenizerObjectFactory} to understand how these objects are
     * constructed). These objects will be added as children of the rootObject.
     *
     * @param factory
     *            Used to generate the {@link TokenizerObject}'s that represent
     *            this hierarchy.
     * @param rootObject
     *            The node at the top of the hierarchy. These objects are built
     *            up in the context of the children of this node.
     * @param stossVal
     *            The string to tokenise.
     * @param seperator
     *            What character(s) have been used to seperate the sub-elements
     *            of the string.
     * @param leafValue
     *            What value will be associated with the the element referenced
     *            by the stossVal string. In context this will always be the
     *            value of the last leaf created.
     */
    public static void generateTokenisedStructure( final TokenizerObjectFactory factory,
                                                  final TokenizerObject rootObject,
                                                  final String stossVal, final String seperator,
                                                  final String leafValue )
    {
        generateTokenisedStructure(factory, rootObject, stossVal, seperator, leafValue, false, null );
    }

    /**
     * This method will take a string delimited by a specified character/tring.
     * From this it will create a hierarchy of {@link TokenizerObject}'s (see
     * the {@link TokenizerObjectFactory} to understand how these objects are
     * constructed). These objects will be added as children of the rootObject.
     *
     * @param factory
     *            Used to generate the {@link TokenizerObject}'s that represent
     *            this hierarchy.
     * @param rootObject
     *            The node at the top of the hierarchy. These objects are built
     *            up in the context of the children of this node.
     * @param stossValInput
     *            The string to tokenise.
     * @param seperator
     *            What character(s) have been used to seperate the sub-elements
     *            of the string.
     * @param leafValue
     *            What value will be associated with the the element referenced
     *            by the stossVal string. In context this will always be the
     *            value of the last leaf created.
     * @param isFromRoot
     *            If true, a leading seperator is stripped from the string
     *            before it is tokenised.
     * @param desc
     *            The description passed to each leaf created.
     */
    public static void generateTokenisedStructure( final TokenizerObjectFactory factory,
        final TokenizerObject rootObject, final String stossValInput, final String seperator,
        final String leafValue, final boolean isFromRoot, final String desc )
    {
        // Sort out incoming values to make certain they are valid.
        final String sep = seperator == null ? "" : seperator;
        String stossVal = stossValInput;

        if( isFromRoot && stossVal.startsWith( sep ) )
        {
            stossVal = stossVal.substring( sep.length() );
        }

        final String[] tokens = stossVal.split( Pattern.quote(sep) );

        if (stossVal.endsWith( sep ) || stossVal.startsWith(sep))
        {
            rootObject.append(factory.createLeaf(stossVal, leafValue, desc));
        }
        else
        {
            boolean badName = false;

            for (int i = 0; i < tokens.length; i++)
            {
                if (tokens[i].equals(""))
                {
                    badName = true;
                    break;
                }
            }

            if (badName)
            {
                rootObject.append(factory.createLeaf(stossVal, leafValue, desc));
            }
            else
            {
                buildUpObjectStructure(factory, tokens, 0, rootObject, leafValue, desc);
            }
        }
    }

    private static void buildUpObjectStructure( final TokenizerObjectFactory factory,
                                               final String[] tokens, int level,
                                               final TokenizerObject rootObject ,
                                               final String leafValue, final String description )
    {
        final String menuItemName = tokens[level];

        if( tokens.length != 1 && level != tokens.length - 1 )
        {
            // Check if this currently belongs under an existing structure.
            TokenizerObject childObject = rootObject.contains( menuItemName );
            if( childObject == null )
            {
                // The container doesn't already exist so we have to create one
                // now.
                childObject = factory.createContainer( menuItemName );
                rootObject.append( childObject );
            }

            level += 1;
            buildUpObjectStructure( factory, tokens, level, childObject, leafValue, description );
        }
        else
        {
            // ... and then create at this level.
            rootObject.append( factory.createLeaf( menuItemName, leafValue, description ));
        }
    }
}
