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
    final protected String simpleName = getClass().getSimpleName();
    /**
     * Every lifecycle callback and ISupportFragment method forwards to this delegate. It is
     * created with the fragment, so it already exists when onAttach runs.
     */
    private final SupportFragmentDelegate supportDelegate = new  SupportFragmentDelegate(this);

    @Override
    public void a( Runnable action) {
        supportDelegate.b(action);
    }

    @Override
    public SupportFragmentDelegate h() {
        return supportDelegate;
    }

    @Override
    public ExtraTransaction i() {
        return supportDelegate.a();
    }

    @Override
    public void onAttach(Context context) {
        // The delegate receives the Activity before super.onAttach. A context that is not an
        // Activity throws ClassCastException.
        supportDelegate.a((Activity) context);
        super.onAttach(context);
    }

    @Override
    public void onCreate( @Nullable Bundle savedInstanceState) {
        // Create, resume, pause and save call super first and then the delegate. onDestroyView and
        // onDestroy call the delegate first. Keep this order when adding callbacks.
        super.onCreate(savedInstanceState);
        supportDelegate.a(savedInstanceState);
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Returns the delegate's animation instead of the framework default.
        return supportDelegate.a(transit, enter, nextAnim);
    }

    @Override
    public void onActivityCreated( @Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        supportDelegate.c(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState( @NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        supportDelegate.b(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        supportDelegate.b();
    }

    @Override
    public void onPause() {
        super.onPause();
        supportDelegate.c();
    }

    @Override
    public void onDestroyView() {
        supportDelegate.d();
        // BaseMsgFragment makes this same EventBus call again in onDestroy and k_.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        supportDelegate.e();
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        supportDelegate.a(hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        supportDelegate.b(isVisibleToUser);
    }


    @Override
    public void b(Runnable runnable) {
        supportDelegate.a(runnable);
    }

    @Override
    public void a( Bundle bundle) {
        supportDelegate.d(bundle);
    }

    @Override
    public void b(@Nullable Bundle bundle) {
        supportDelegate.e(bundle);
    }

    @Override
    public void e() {
        supportDelegate.f();
    }

    @Override
    public void j() {
        supportDelegate.g();
    }

    /**
     * final, so subclasses cannot change this result.
     */
    @Override
    public final boolean k() {
        return supportDelegate.h();
    }

    @Override
    public FragmentAnimator l() {
        return supportDelegate.i();
    }

    @Override
    public FragmentAnimator m() {
        return supportDelegate.j();
    }

    @Override
    public void a(FragmentAnimator fragmentAnimator) {
        supportDelegate.a(fragmentAnimator);
    }

    /**
     * BaseMsgFragment overrides this and reaches it only when its keyboard does not intercept.
     */
    @Override
    public boolean k_() {
        return supportDelegate.k();
    }

    @Override
    public void a(int requestCode,  Bundle data) {
        supportDelegate.a(requestCode, data);
    }

    @Override
    public void a(int requestCode, int resultCode,  Bundle data) {
        supportDelegate.a(requestCode, resultCode, data);
    }

    @Override
    public  void c(Bundle args) {
        supportDelegate.f(args);
    }

    @Override
    public  void d(Bundle args) {
        supportDelegate.g(args);
    }

    public void setParentFragment(ISupportFragment fragment) {
        supportDelegate.b(fragment);
    }

    public void startForResult(ISupportFragment toFragment, int requestCode) {
        supportDelegate.a(toFragment, requestCode);
    }

    public void popSelf() {
        supportDelegate.m();
    }

    public void popAllChildren() {
        supportDelegate.n();
    }

    /**
     * targetFragmentClass and includeTargetFragment are passed unchanged. The Then and ThenDelayed
     * variants also pass the runnable and delay as given.
     */
    public void popToClass(Class<?> targetFragmentClass, boolean includeTargetFragment) {
        supportDelegate.a(targetFragmentClass, includeTargetFragment);
    }

    public void popToClassThen(Class<?> targetFragmentClass, boolean includeTargetFragment,  Runnable afterPopTransactionRunnable) {
        supportDelegate.a(targetFragmentClass, includeTargetFragment, afterPopTransactionRunnable);
    }

    public void popToClassThenDelayed(Class<?> targetFragmentClass, boolean includeTargetFragment,  Runnable afterPopTransactionRunnable, int delay) {
        supportDelegate.a(targetFragmentClass, includeTargetFragment, afterPopTransactionRunnable, delay);
    }

    public void popToChildClass(Class<?> targetFragmentClass, boolean includeTargetFragment) {
        supportDelegate.b(targetFragmentClass, includeTargetFragment);
    }

    public void popToChildClassThen(Class<?> targetFragmentClass, boolean includeTargetFragment,  Runnable afterPopTransactionRunnable) {
        supportDelegate.b(targetFragmentClass, includeTargetFragment, afterPopTransactionRunnable);
    }

    public void popToChildClassThenDelayed(Class<?> targetFragmentClass, boolean includeTargetFragment,  Runnable afterPopTransactionRunnable, int delay) {
        supportDelegate.b(targetFragmentClass, includeTargetFragment, afterPopTransactionRunnable, delay);
    }

    /**
     * The parent and find variants search getFragmentManager(). The child variants search
     * getChildFragmentManager().
     */
    public ISupportFragment getParentSupport() {
        return SupportHelper.a(getFragmentManager());
    }

    public ISupportFragment getChildSupport() {
        return SupportHelper.a( getChildFragmentManager());
    }

    public ISupportFragment getSelfSupport() {
        return SupportHelper.a( this);
    }

    public <T extends ISupportFragment> T findFragment(Class<T> fragmentClass) {
        return SupportHelper.a( getFragmentManager(), fragmentClass);
    }

    public <T extends ISupportFragment> T findChildFragment(Class<T> fragmentClass) {
        return SupportHelper.a( getChildFragmentManager(), fragmentClass);
    }

}
