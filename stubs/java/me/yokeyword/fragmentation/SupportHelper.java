package me.yokeyword.fragmentation;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/** Stand-in for the Fragmentation library (me.yokeyword:fragmentation, jcenter-only): fragment look-ups in a FragmentManager. Fragments started by the stand-in are tagged with their class name. */
public class SupportHelper {

    /** The topmost ISupportFragment of fm, or null. */
    public static ISupportFragment getTopFragment(FragmentManager fm) {
        List<Fragment> list = fm.getFragments();
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i) instanceof ISupportFragment) {
                return (ISupportFragment) list.get(i);
            }
        }
        return null;
    }

    /** The ISupportFragment added to the same FragmentManager just before fragment, or null. */
    public static ISupportFragment getPreFragment(Fragment fragment) {
        if (fragment.getFragmentManager() == null) {
            return null;
        }
        List<Fragment> list = fragment.getFragmentManager().getFragments();
        for (int i = list.indexOf(fragment) - 1; i >= 0; i--) {
            if (list.get(i) instanceof ISupportFragment) {
                return (ISupportFragment) list.get(i);
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    public static <T extends ISupportFragment> T findFragment(FragmentManager fm, Class<T> cls) {
        Fragment f = fm.findFragmentByTag(cls.getName());
        return cls.isInstance(f) ? (T) f : null;
    }
}
