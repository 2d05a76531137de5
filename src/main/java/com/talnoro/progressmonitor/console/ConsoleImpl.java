/*
 * Draws an integer progress value as a text bar of width cells ('#' for done, spaces for the rest)
 * followed by a percentage, and rewrites the same line until the bar is full; the other Console
 * calls write straight to the PrintStream.
 */
package com.talnoro.progressmonitor.console;

import com.talnoro.common.commandline.Console;

import java.io.PrintStream;

public class ConsoleImpl implements Console {

	private final PrintStream out;
	private final int width;
	private int max;

	public ConsoleImpl(PrintStream out, int width){
		this.out = out;
		this.width = width;
		this.max = 100;
	}

	@Override
	public int getWidth() {
		return width;
	}

	@Override
	public void print(Object subWork){
		// Only Integer values draw anything. With width 100, max 200 and value 50, the bar holds
		// 25 '#' and 75 spaces and reads 25%.
		if (subWork.getClass() == Integer.class){
			int percentageOfWorkCompleted = getPercentageOfWorkCompleted((int) subWork);
			if (percentageOfWorkCompleted == 0){
				return;
			}
			out.print("[");
			for (int j = 0; j < percentageOfWorkCompleted; j++){
				out.print("#");
			}
			for (int j = 0; j < width-percentageOfWorkCompleted; j++){
				out.print(" ");
			}

			out.print("] " + (100 * percentageOfWorkCompleted / width) + "%");
			if (percentageOfWorkCompleted < width){ // return to line start so the next update overwrites this bar
				out.print("\r");
			}
		}
	}

	private int getPercentageOfWorkCompleted(int i) {
		// A max of 0 gives 0, which print treats as nothing to draw, and avoids dividing by zero.
		return max == 0 ? 0 : width*i/max;
	}

	@Override
	public void println() {
		out.println();
	}

	@Override
	public void println(Object o) {
		out.println(o);
	}

	@Override
	public void printStackTrace(Throwable t) {
		t.printStackTrace(out);
	}

	@Override
	public void setMaximumTask(int max) {
		// Only the starting 100 or a 0 can be replaced, so after a first call such as 500, later
		// calls are ignored.
		if (this.max == 100 || this.max == 0){
			this.max = max;
		}
	}
}
