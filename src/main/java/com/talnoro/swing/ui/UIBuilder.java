/*
 * Lookup contract for components and bindings by id, and actions by name.
 */
package com.talnoro.swing.ui;

import java.awt.Component;

interface UIBuilder
{

    Component getId( String id );

    Bind getBind( String id );

    Component getAction( String name );

}
