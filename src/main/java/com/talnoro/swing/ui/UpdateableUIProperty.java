/*
 * Callback a property implements to learn its provider's data changed.
 */
package com.talnoro.swing.ui;

import com.talnoro.lang.Provider;

public interface UpdateableUIProperty {

    void updated(Provider<?> provider);
}
