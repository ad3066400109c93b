/*
 * Static entry point that returns a fresh CombineBuilder bound to the given context.
 */
package com.zentaria.lib.ichat.combine;

import android.content.Context;

public class CombineBuilderFactory {
    public static CombineBuilder create(Context context){
        return new CombineBuilder(context);
    }
}
