/*
 * Compares a value against a pattern in one of three modes: exact equality, a jregex wildcard
 * pattern, or a jregex regular expression, each with or without case sensitivity. A null value is
 * treated as an empty string. A bad pattern or an unknown mode gives false rather than an
 * exception.
 */
package com.talnoro.utils;

import jregex.Pattern;
import jregex.PatternSyntaxException;
import jregex.WildcardPattern;

public class PatternMatcher {
  
  public static final int PATTERN_MATCH_NONE = 0;
  public static final int PATTERN_MATCH_PLAIN = 1;
  public static final int PATTERN_MATCH_REGEX = 2;
  

	public static boolean compareRegExpr(String strPattern, String strValue, boolean bIsCasesensitive, int matchType) {
		boolean bResult = false;
		try {
		  String sSrcValue;
		  sSrcValue = (strValue != null ? strValue : ""); //$NON-NLS-1$
		  
		  switch (matchType) {
      case PATTERN_MATCH_NONE:
          // equals is called on the pattern itself, so the pattern must not be null in this mode.
          if (bIsCasesensitive) {
            if (strPattern.equals(sSrcValue)) {
              bResult = true;
            }
          }else {
              if (strPattern.equalsIgnoreCase(sSrcValue)) {
                bResult = true; 
              }
          }
          break;

      case PATTERN_MATCH_PLAIN:
        WildcardPattern wp = new WildcardPattern(strPattern, (bIsCasesensitive? 0 : 1));
        bResult = wp.matches(sSrcValue);
        break;
  
      case PATTERN_MATCH_REGEX:
        Pattern  regexPattern = new Pattern(strPattern, (bIsCasesensitive? 0 : 1)+2);


        try {
          // A NullPointerException raised while matching counts as no match.
          bResult = regexPattern.matches(sSrcValue);
        }catch (NullPointerException e) {

          bResult = false;
        }
        break;
  
      default:
        System.err.println("Unknown matching mode!");
        bResult = false;
    } // switch

	    
		} catch (PatternSyntaxException e) {
			bResult = false;
		}
		
		return bResult;
	}
}
