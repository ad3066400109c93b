/*
 * Wraps one city name, and toString returns City itself, so it gives null when the name is unset.
 */
package com.zentaria.irecruit.bean;

import java.io.Serializable;

public class LiveAreaItemBean implements Serializable{

	private String City;

	public String getCity() {
		return City;
	}

	public void setCity(String city) {
		City = city;
	}

	@Override
	public String toString() {
		return City;
	}
	
}
