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
 * Stand-in for the Fragmentation library (me.yokeyword:fragmentation, jcenter-only, obfuscated in the code): the per-fragment delegate, under the names the callers use. It keeps a plain back stack in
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

    /** extraTransaction */
    public ExtraTransaction a() {
        return null;
    }

    /** enqueueAction */
    public void b(Runnable action) {
        handler.post(action);
    }

    /** post */
    public void a(Runnable runnable) {
        handler.post(runnable);
    }

    public void a(Activity activity) {
    }

    public void a(Bundle savedInstanceState) {
    }

    public Animation a(int transit, boolean enter, int nextAnim) {
        return null;
    }

    public void c(Bundle savedInstanceState) {
    }

    public void b(Bundle outState) {
    }

    public void b() {
    }

    public void c() {
    }

    public void d() {
    }

    public void e() {
    }

    public void a(boolean hidden) {
    }

    public void b(boolean isVisibleToUser) {
    }

    public void d(Bundle bundle) {
    }

    public void e(Bundle bundle) {
    }

    public void f() {
    }

    public void g() {
    }

    /** isSupportVisible */
    public boolean h() {
        return fragment.isResumed() && !fragment.isHidden();
    }

    /** onCreateFragmentAnimator */
    public FragmentAnimator i() {
        return new FragmentAnimator();
    }

    /** getFragmentAnimator */
    public FragmentAnimator j() {
        if (animator == null) {
            animator = ((ISupportFragment) fragment).l();
        }
        return animator;
    }

    public void a(FragmentAnimator fragmentAnimator) {
        animator = fragmentAnimator;
    }

    /** onBackPressedSupport: pops this fragment when it is not the stack's root. */
    public boolean k() {
        FragmentManager fm = fragment.getFragmentManager();
        if (fm != null && fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
            return true;
        }
        return false;
    }

    /** setFragmentResult */
    public void a(int resultCode, Bundle data) {
    }

    /** onFragmentResult */
    public void a(int requestCode, int resultCode, Bundle data) {
    }

    public void f(Bundle args) {
    }

    /** putNewBundle */
    public void g(Bundle args) {
        fragment.setArguments(args);
    }

    /** start, under the name BaseSupportFragment.setParentFragment and the chat's message taps call */
    public void b(ISupportFragment to) {
        start(to);
    }

    /** startForResult */
    public void a(ISupportFragment to, int requestCode) {
        start(to);
    }

    /** pop */
    public void m() {
        FragmentManager fm = fragment.getFragmentManager();
        if (fm != null) {
            fm.popBackStack();
        }
    }

    /** popChild: empties the child stack */
    public void n() {
        fragment.getChildFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    public void a(Class<?> target, boolean includeTarget) {
        popTo(fragment.getFragmentManager(), target, includeTarget, null);
    }

    public void a(Class<?> target, boolean includeTarget, Runnable after) {
        popTo(fragment.getFragmentManager(), target, includeTarget, after);
    }

    public void a(Class<?> target, boolean includeTarget, Runnable after, int delay) {
        popTo(fragment.getFragmentManager(), target, includeTarget, after);
    }

    public void b(Class<?> target, boolean includeTarget) {
        popTo(fragment.getChildFragmentManager(), target, includeTarget, null);
    }

    public void b(Class<?> target, boolean includeTarget, Runnable after) {
        popTo(fragment.getChildFragmentManager(), target, includeTarget, after);
    }

    public void b(Class<?> target, boolean includeTarget, Runnable after, int delay) {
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
