/*
 * Base class for these chat screens: it adds a parent-fragment lookup with an unchecked cast to
 * the caller's type, plus horizontal slide transitions.
 */
package com.zentaria.lib.ichat.frg;

import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

public abstract class DallasFragment extends PermissionCheckFragment {
    public <T extends DallasFragment> T getParentDallasFragment () {
        return (T) getParentFragment();
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return new DefaultHorizontalAnimator();
    }
}
