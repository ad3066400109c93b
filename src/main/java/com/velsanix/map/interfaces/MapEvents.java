/*
 * Declares an empty interface with no methods, so implementing it adds no behavior.
 */
package com.velsanix.map.interfaces;

public interface MapEvents {

}
