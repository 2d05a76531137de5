/*
 * Models a regex alternation whose children are the alternatives. It renders them joined by "|"
 * and generates random text by picking one child for each repetition.
 */
package com.talnoro.utils.regexparser;

public class Alternation extends RegularExpressionComponent {

	public Alternation() {
	}

	@Override
	public String getRegExpType() {
		return "Alternation";
	}

	@Override
	public String generateRandomString() {
		String strReturn = "";
		int intMultiplicity = getRandomMultiplicity();
		for (int i = 0; i < intMultiplicity; i++) {
			// Each repetition draws a child independently; with no children, nextInt(0) throws
			// IllegalArgumentException.
			int intRandom = getRandom().nextInt(getChildren().size());
			RegularExpressionComponent objComponent = getChildren().get(
					intRandom);
			strReturn = strReturn + objComponent.generateRandomString();
		}
		return strReturn;
	}

	@Override
	public String toString() {
		// Example: children a, b and c render as "a|b|c".
		String strReturn = "";
		for (int i = 0; i < getChildren().size(); i++) {
			RegularExpressionComponent objComponent = getChildren().get(
					i);
			strReturn = strReturn + objComponent.toString();
			// separator only between alternatives
			if (i < getChildren().size() - 1) {
				strReturn = strReturn + "|";
			}
		}
		return strReturn;
	}
}
