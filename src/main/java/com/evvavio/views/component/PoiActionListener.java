/*
 * Lets a POI list report a row tap or a start-button press, each by row index.
 */
package com.evvavio.views.component;

public interface PoiActionListener {
	public void onItemClick(int index);
	public void onSetStart(int index);
}
