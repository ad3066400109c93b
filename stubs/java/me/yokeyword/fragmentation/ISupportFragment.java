/*
 * This stub lacks the library's launch-mode and result-code constants, such as SINGLETASK and
 * RESULT_OK.
 */
package me.yokeyword.fragmentation;

import android.os.Bundle;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

/** Stand-in for the Fragmentation library (me.yokeyword:fragmentation, jcenter-only): the fragment side of the delegate. */
public interface ISupportFragment {

    void enqueueAction(Runnable action);

    SupportFragmentDelegate getSupportDelegate();

    ExtraTransaction extraTransaction();

    void post(Runnable runnable);

    void onEnterAnimationEnd(Bundle bundle);

    void onLazyInitView(Bundle bundle);

    void onSupportVisible();

    void onSupportInvisible();

    boolean isSupportVisible();

    FragmentAnimator onCreateFragmentAnimator();

    FragmentAnimator getFragmentAnimator();

    void setFragmentAnimator(FragmentAnimator animator);

    boolean onBackPressedSupport();

    void setFragmentResult(int resultCode, Bundle data);

    void onFragmentResult(int requestCode, int resultCode, Bundle data);

    void onNewBundle(Bundle args);

    void putNewBundle(Bundle args);
}
