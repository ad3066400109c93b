package me.yokeyword.fragmentation.anim;

/** Stand-in for the Fragmentation library (me.yokeyword:fragmentation, jcenter-only): the animation set of a fragment transaction. The stand-in plays no custom animations. */
public class FragmentAnimator {
}
