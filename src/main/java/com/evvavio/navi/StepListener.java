package com.evvavio.navi;

/**
 * Empty marker type; the factories pass NavState to setListener as one.
 */
public interface StepListener {   
}
