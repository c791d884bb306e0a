/*
 * No-op callback base; subclasses override onCommand to receive header commands.
 */
package com.belnelix.comitiumnews.ui;

public class HeaderListener {
	public void onCommand(int command, String param) {}
}
