/*
 * Callback with one method, run when some task finishes.
 */
package com.melrerel.listeners;

public interface OnTaskCompleted {

	void onTaskCompleted();
}
