/*
 * Contract for building a swipe menu, optionally given a list position.
 */
package com.bridelix;

public interface SwipeMenuCreator {
	void create(SwipeMenu menu);
	void create(SwipeMenu menu, int position);
}
