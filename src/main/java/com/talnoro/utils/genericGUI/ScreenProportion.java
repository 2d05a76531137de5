/*
 * Named fractions from 0.25 to 0.75; each constant supplies its own getSize body, so a new
 * constant must define one.
 */
package com.talnoro.utils.genericGUI;

public enum ScreenProportion {
	QUARTER{ public double getSize() {return 0.25;} },
	THIRD{ public double getSize() {return 0.33;} },
	HALF{ public double getSize() {return 0.5;} },
	TWO_THIRDS{ public double getSize() {return 0.66;} },
	THREE_QUARTERS{ public double getSize() {return 0.75;} };
	
	public abstract double getSize();
}
