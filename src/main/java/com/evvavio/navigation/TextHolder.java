/*
 * Holds one private text value, exposed read-only through getText.
 */
package com.evvavio.navigation;

public class TextHolder {

    public String getText() {
        return text;
    }

    private String text;
}
