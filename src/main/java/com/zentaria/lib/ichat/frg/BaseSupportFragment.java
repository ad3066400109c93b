/*
 * Implements Fragmentation's ISupportFragment by forwarding each lifecycle callback and interface
 * method to one SupportFragmentDelegate built with the fragment, and adds navigation shortcuts
 * that map onto the delegate's start and pop calls plus lookups through SupportHelper. Some
 * callbacks call super before the delegate and others after, and subclasses overriding one must
 * still call super so the delegate sees it. onDestroyView also unregisters the fragment from the
 * default EventBus.
 */
package com.zentaria.lib.ichat.frg;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.animation.Animation;

import me.yokeyword.fragmentation.ExtraTransaction;
import me.yokeyword.fragmentation.ISupportFragment;
import me.yokeyword.fragmentation.SupportFragmentDelegate;
import me.yokeyword.fragmentation.SupportHelper;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

import org.greenrobot.eventbus.EventBus;

/**
 * Fragmentation
 */
public class BaseSupportFragment extends Fragment implements ISupportFragment {
    /**
     * Taken from the runtime class at construction, so each subclass gets its own name.
     */
    final protected String simpleName = getClass().getSimpleName();
    /**
     * Created once with the fragment and used by every forwarded method below.
     */
    private final SupportFragmentDelegate supportDelegate = new  SupportFragmentDelegate(this);

    @Override
    public void enqueueAction( Runnable action) {
        supportDelegate.enqueueAction(action);
    }

    @Override
    public SupportFragmentDelegate getSupportDelegate() {
        return supportDelegate;
    }

    @Override
    public ExtraTransaction extraTransaction() {
        return supportDelegate.extraTransaction();
    }

    @Override
    public void onAttach(Context context) {
        // The Context must be an Activity or the cast throws ClassCastException; the delegate is
        // attached before the base Fragment.
        supportDelegate.onAttach((Activity) context);
        super.onAttach(context);
    }

    @Override
    public void onCreate( @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Here the base Fragment runs first and the delegate then receives the same saved state.
        supportDelegate.onCreate(savedInstanceState);
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // The delegate alone decides the transition animation; the base Fragment's version is
        // never called.
        return supportDelegate.onCreateAnimation(transit, enter, nextAnim);
    }

    @Override
    public void onActivityCreated( @Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        supportDelegate.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState( @NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        supportDelegate.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        supportDelegate.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        supportDelegate.onPause();
    }

    @Override
    public void onDestroyView() {
        // The delegate is told before the view is torn down. Unregistering here stops event
        // delivery when the view goes, and EventBus only logs a warning if the fragment was not
        // registered.
        supportDelegate.onDestroyView();
        // BaseMsgFragment makes this same EventBus call again in onDestroy and onBackPressedSupport.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        supportDelegate.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        supportDelegate.onHiddenChanged(hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        supportDelegate.setUserVisibleHint(isVisibleToUser);
    }


    @Override
    public void post(Runnable runnable) {
        supportDelegate.post(runnable);
    }

    @Override
    public void onEnterAnimationEnd( Bundle bundle) {
        supportDelegate.onEnterAnimationEnd(bundle);
    }

    @Override
    public void onLazyInitView(@Nullable Bundle bundle) {
        supportDelegate.onLazyInitView(bundle);
    }

    /**
     * Subclasses overriding this, as BaseMsgFragment does, should call super or the delegate
     * misses the visibility change.
     */
    @Override
    public void onSupportVisible() {
        supportDelegate.onSupportVisible();
    }

    @Override
    public void onSupportInvisible() {
        supportDelegate.onSupportInvisible();
    }

    /**
     * Final, so subclasses cannot change how visibility is reported.
     */
    @Override
    public final boolean isSupportVisible() {
        return supportDelegate.isSupportVisible();
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return supportDelegate.onCreateFragmentAnimator();
    }

    @Override
    public FragmentAnimator getFragmentAnimator() {
        return supportDelegate.getFragmentAnimator();
    }

    @Override
    public void setFragmentAnimator(FragmentAnimator fragmentAnimator) {
        supportDelegate.setFragmentAnimator(fragmentAnimator);
    }

    /**
     * Subclasses override this to consume back presses and return the base result otherwise.
     */
    @Override
    public boolean onBackPressedSupport() {
        return supportDelegate.onBackPressedSupport();
    }

    @Override
    public void setFragmentResult(int resultCode,  Bundle data) {
        supportDelegate.setFragmentResult(resultCode, data);
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode,  Bundle data) {
        supportDelegate.onFragmentResult(requestCode, resultCode, data);
    }

    @Override
    public  void onNewBundle(Bundle args) {
        supportDelegate.onNewBundle(args);
    }

    @Override
    public  void putNewBundle(Bundle args) {
        supportDelegate.putNewBundle(args);
    }

    public void start(ISupportFragment fragment) {
        supportDelegate.start(fragment);
    }

    /**
     * The requestCode comes back in onFragmentResult once the started fragment has called
     * setFragmentResult.
     */
    public void startForResult(ISupportFragment toFragment, int requestCode) {
        supportDelegate.startForResult(toFragment, requestCode);
    }

    public void popSelf() {
        supportDelegate.pop();
    }

    public void popAllChildren() {
        supportDelegate.popChild();
    }

    /**
     * includeTargetFragment chooses whether the target class is popped as well; the Then variants
     * run the runnable after the pop transaction and the Delayed ones also pass delay to the
     * delegate.
     */
    public void popToClass(Class<?> targetFragmentClass, boolean includeTargetFragment) {
        supportDelegate.popTo(targetFragmentClass, includeTargetFragment);
    }

    public void popToClassThen(Class<?> targetFragmentClass, boolean includeTargetFragment,  Runnable afterPopTransactionRunnable) {
        supportDelegate.popTo(targetFragmentClass, includeTargetFragment, afterPopTransactionRunnable);
    }

    public void popToClassThenDelayed(Class<?> targetFragmentClass, boolean includeTargetFragment,  Runnable afterPopTransactionRunnable, int delay) {
        supportDelegate.popTo(targetFragmentClass, includeTargetFragment, afterPopTransactionRunnable, delay);
    }

    /**
     * Same as popToClass, but on the child fragment stack.
     */
    public void popToChildClass(Class<?> targetFragmentClass, boolean includeTargetFragment) {
        supportDelegate.popToChild(targetFragmentClass, includeTargetFragment);
    }

    public void popToChildClassThen(Class<?> targetFragmentClass, boolean includeTargetFragment,  Runnable afterPopTransactionRunnable) {
        supportDelegate.popToChild(targetFragmentClass, includeTargetFragment, afterPopTransactionRunnable);
    }

    public void popToChildClassThenDelayed(Class<?> targetFragmentClass, boolean includeTargetFragment,  Runnable afterPopTransactionRunnable, int delay) {
        supportDelegate.popToChild(targetFragmentClass, includeTargetFragment, afterPopTransactionRunnable, delay);
    }

    /**
     * getTopFragment, getPreFragment and findFragment search getFragmentManager();
     * getTopChildFragment and findChildFragment search getChildFragmentManager().
     */
    public ISupportFragment getTopFragment() {
        return SupportHelper.getTopFragment(getFragmentManager());
    }

    public ISupportFragment getTopChildFragment() {
        return SupportHelper.getTopFragment( getChildFragmentManager());
    }

    /**
     * Returns the fragment before this one in its fragment manager's stack, as SupportHelper
     * computes it.
     */
    public ISupportFragment getPreFragment() {
        return SupportHelper.getPreFragment( this);
    }

    /**
     * The Class argument types the result, so callers need no cast.
     */
    public <T extends ISupportFragment> T findFragment(Class<T> fragmentClass) {
        return SupportHelper.findFragment( getFragmentManager(), fragmentClass);
    }

    public <T extends ISupportFragment> T findChildFragment(Class<T> fragmentClass) {
        return SupportHelper.findFragment( getChildFragmentManager(), fragmentClass);
    }

}
