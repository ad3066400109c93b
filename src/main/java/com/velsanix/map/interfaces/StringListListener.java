package com.velsanix.map.interfaces;

import java.util.ArrayList;

/**
 * Receives a command from the map page as a list of strings (name first, then its arguments).
 */
public interface StringListListener {
	void onStringList(ArrayList<String> params);
}
