/*
 * Node contract: append adds an object; contains returns one matching a string.
 */
package com.talnoro.utils.tokenizer;

public interface TokenizerObject {
	public void append(TokenizerObject obj);
	public TokenizerObject contains( String matchStr );
}
