package me.yokeyword.fragmentation;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.animation.Animation;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

/**
 * Stand-in for the Fragmentation library (me.yokeyword:fragmentation, jcenter-only): the per-fragment delegate. It keeps a plain back stack in
 * the FragmentManager: start() adds the new fragment to the container of the current one (tag = its
 * class name) and hides the current one; the pops pop that back stack. Lifecycle forwards do
 * nothing; no custom animations are played.
 */
public class SupportFragmentDelegate {

    private final Fragment fragment;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private FragmentAnimator animator;

    public SupportFragmentDelegate(ISupportFragment fragment) {
        this.fragment = (Fragment) fragment;
    }

    /** Adds to as the new top of this fragment's stack. */
    public void start(ISupportFragment to) {
        Fragment f = (Fragment) to;
        String tag = f.getClass().getName();
        fragment.getFragmentManager().beginTransaction()
                .add(fragment.getId(), f, tag)
                .hide(fragment)
                .addToBackStack(tag)
                .commitAllowingStateLoss();
    }

    /** Loads root into containerId of this fragment's child FragmentManager. */
    public void loadRootFragment(int containerId, ISupportFragment root) {
        Fragment f = (Fragment) root;
        if (f.isAdded()) {
            return;
        }
        fragment.getChildFragmentManager().beginTransaction()
                .add(containerId, f, f.getClass().getName())
                .commitAllowingStateLoss();
    }

    /**
     * Returns null in this stub, unlike the library, which returns an ExtraTransaction to set
     * options on.
     */
    public ExtraTransaction extraTransaction() {
        return null;
    }

    public void enqueueAction(Runnable action) {
        handler.post(action);
    }

    public void post(Runnable runnable) {
        handler.post(runnable);
    }

    public void onAttach(Activity activity) {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        return null;
    }

    public void onActivityCreated(Bundle savedInstanceState) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    /**
     * This stub never calls the fragment's onLazyInitView, onSupportVisible or onSupportInvisible,
     * which the library calls when the fragment first shows and when its visibility changes.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroyView() {
    }

    public void onDestroy() {
    }

    public void onHiddenChanged(boolean hidden) {
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
    }

    public void onEnterAnimationEnd(Bundle bundle) {
    }

    public void onLazyInitView(Bundle bundle) {
    }

    public void onSupportVisible() {
    }

    public void onSupportInvisible() {
    }

    public boolean isSupportVisible() {
        return fragment.isResumed() && !fragment.isHidden();
    }

    public FragmentAnimator onCreateFragmentAnimator() {
        return new FragmentAnimator();
    }

    public FragmentAnimator getFragmentAnimator() {
        if (animator == null) {
            animator = ((ISupportFragment) fragment).onCreateFragmentAnimator();
        }
        return animator;
    }

    public void setFragmentAnimator(FragmentAnimator fragmentAnimator) {
        animator = fragmentAnimator;
    }

    /** Pops this fragment when it is not the stack's root. */
    public boolean onBackPressedSupport() {
        FragmentManager fm = fragment.getFragmentManager();
        if (fm != null && fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
            return true;
        }
        return false;
    }

    public void setFragmentResult(int resultCode, Bundle data) {
    }

    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
    }

    public void onNewBundle(Bundle args) {
    }

    public void putNewBundle(Bundle args) {
        fragment.setArguments(args);
    }

    /**
     * The request code is ignored and setFragmentResult does nothing, so onFragmentResult is never
     * called in this stub; the library delivers the result there when the started fragment is
     * popped.
     */
    public void startForResult(ISupportFragment to, int requestCode) {
        start(to);
    }

    public void pop() {
        FragmentManager fm = fragment.getFragmentManager();
        if (fm != null) {
            fm.popBackStack();
        }
    }

    /** Empties the child stack. */
    public void popChild() {
        fragment.getChildFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    public void popTo(Class<?> target, boolean includeTarget) {
        popTo(fragment.getFragmentManager(), target, includeTarget, null);
    }

    public void popTo(Class<?> target, boolean includeTarget, Runnable after) {
        popTo(fragment.getFragmentManager(), target, includeTarget, after);
    }

    public void popTo(Class<?> target, boolean includeTarget, Runnable after, int delay) {
        popTo(fragment.getFragmentManager(), target, includeTarget, after);
    }

    public void popToChild(Class<?> target, boolean includeTarget) {
        popTo(fragment.getChildFragmentManager(), target, includeTarget, null);
    }

    public void popToChild(Class<?> target, boolean includeTarget, Runnable after) {
        popTo(fragment.getChildFragmentManager(), target, includeTarget, after);
    }

    public void popToChild(Class<?> target, boolean includeTarget, Runnable after, int delay) {
        popTo(fragment.getChildFragmentManager(), target, includeTarget, after);
    }

    private void popTo(FragmentManager fm, Class<?> target, boolean includeTarget, Runnable after) {
        if (fm == null) {
            return;
        }
        fm.popBackStack(target.getName(), includeTarget ? FragmentManager.POP_BACK_STACK_INCLUSIVE : 0);
        if (after != null) {
            handler.post(after);
        }
    }
}
