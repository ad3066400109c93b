package me.yokeyword.fragmentation;

import android.os.Bundle;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

/** Stand-in for the Fragmentation library (me.yokeyword:fragmentation, jcenter-only, obfuscated in the code): the fragment side of the delegate, under the names the callers use. */
public interface ISupportFragment {

    /** enqueueAction */
    void a(Runnable action);

    /** getSupportDelegate */
    SupportFragmentDelegate h();

    /** extraTransaction */
    ExtraTransaction i();

    /** post */
    void b(Runnable runnable);

    /** onEnterAnimationEnd */
    void a(Bundle bundle);

    /** onLazyInitView */
    void b(Bundle bundle);

    /** onSupportVisible */
    void e();

    /** onSupportInvisible */
    void j();

    /** isSupportVisible */
    boolean k();

    /** onCreateFragmentAnimator */
    FragmentAnimator l();

    /** getFragmentAnimator */
    FragmentAnimator m();

    /** setFragmentAnimator */
    void a(FragmentAnimator animator);

    /** onBackPressedSupport */
    boolean k_();

    /** setFragmentResult */
    void a(int resultCode, Bundle data);

    /** onFragmentResult */
    void a(int requestCode, int resultCode, Bundle data);

    /** onNewBundle */
    void c(Bundle args);

    /** putNewBundle */
    void d(Bundle args);
}
