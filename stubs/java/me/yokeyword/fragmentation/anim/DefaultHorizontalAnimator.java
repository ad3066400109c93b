package me.yokeyword.fragmentation.anim;

/** Stand-in for the Fragmentation library (me.yokeyword:fragmentation, jcenter-only): the horizontal slide animator. */
public class DefaultHorizontalAnimator extends FragmentAnimator {
}
