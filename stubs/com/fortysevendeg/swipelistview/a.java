/*
 * Stand-in for the swipe list library's listener base (com.fortysevendeg.swipelistview, not served by
 * any registry; the app extends it under this short name). Each callback does nothing unless overridden.
 */
package com.fortysevendeg.swipelistview;

public class a {

	/** Rows at these positions were dismissed, in descending order. */
	public void a(int[] reverseSortedPositions) {
	}

	/** The row at this position was closed. */
	public void b(int position, boolean fromRight) {
	}

	/** The row at this position was opened. */
	public void c(int position, boolean toRight) {
	}
}
