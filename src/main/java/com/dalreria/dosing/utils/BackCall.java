package com.dalreria.dosing.utils;

/**
 * 回调 from an adapter to its screen.
 */
public interface BackCall {

	void backCall(int position);
}
