/*
 * Declares an empty class with no fields or methods.
 */
package com.zentaria.irecruit.share;

public class ShareConfig {
}
