package com.talnoro.rule;

/**
 * DataMaskRuleMatchingContexts Enum contains the allowable DataMasking rule contexts.
 */
public enum DataMaskRuleMatchingContexts implements RuleMatchingContext{
	/** General data masking contexts */
	DATA_MASKING,
	/** Global restriction contexts */
	GLOBAL_DATA_MASK,
	/** Schema restriction contexts */
	SCHEMA_DATA_MASK;
	
	
	@Override
	public boolean isEqualOrSupertype(RuleMatchingContext other) {
		if(!this.equals(other)){
			if(!this.equals(DATA_MASKING) || !(other instanceof DataMaskRuleMatchingContexts)){
				return false;
			}
		}
		return true;
	} 

}
