/*
 * Factory contract: leaves come from three strings, containers from a label.
 */
package com.talnoro.utils.tokenizer;

public interface TokenizerObjectFactory {
	public TokenizerObject createLeaf( String origStr, String valueStr, String desc );
	public TokenizerObject createContainer( String label );
}
