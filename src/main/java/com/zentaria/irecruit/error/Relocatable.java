/*
 * Single-method contract; each implementer decides what relocation() does.
 */
package com.zentaria.irecruit.error;

public interface Relocatable {

	void relocation();
}
