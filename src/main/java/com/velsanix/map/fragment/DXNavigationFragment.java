/*
 * Container fragment that shows one child page at a time inside a white FrameLayout and keeps its
 * own back stack of tags. navigateTo hides the current child, shows or adds the target, and moves
 * the target's tag to the top of backStack; popBackStack removes or hides the top child and shows
 * the one below it. All changes share one FragmentTransaction that getTransaction creates lazily.
 * lockTransaction sets locked, which holds back commits and listener notices until
 * unlockTransaction commits at once and notifies. Tags registered with addMapTag are hidden rather
 * than removed when popped, and unloadMaps unloads their map fragments.
 */
package com.velsanix.map.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.velsanix.map.interfaces.PageManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class DXNavigationFragment extends Fragment
{
	private FrameLayout rootView = null;
	private PageListener listener = null;
	protected boolean locked = false;
	private FragmentTransaction transaction = null;
	protected Fragment currentFragment = null;
	private String rootTag = "RootView";
	/**
	 * Tags in visit order with the top last; navigateTo removes an earlier copy first, so a tag
	 * appears once.
	 */
	private List<String> backStack = new ArrayList<String>();
	/**
	 * addMapTag does not check for duplicates, and remove drops only one copy.
	 */
	private List<String> mapTags = new ArrayList<String>();
	
	public void setListener(PageListener listener)
	{
		this.listener = listener;
	}
	
	protected FragmentTransaction getTransaction()
	{
		// The pending transaction is reused until a commit or clearTransaction sets it back to
		// null.
		if (transaction == null)
		{
			transaction = getChildFragmentManager().beginTransaction();
		}
		return transaction;
	}
	protected void clearTransaction()
	{
		transaction = null;
	}
	protected void commitTransaction()
	{
		// While locked, with nothing pending, or while the activity is finishing or destroyed,
		// nothing is committed and the pending transaction is kept for later.
		if (!locked && transaction != null)
		{
			FragmentActivity act = getActivity();
			if (!act.isFinishing() && !act.isDestroyed())
			{
				transaction.commit();
				transaction = null;
			}
		}
	}
	protected void commitTransactionNow()
	{
		if (!locked && transaction != null)
		{
			FragmentActivity act = getActivity();
			if (!act.isFinishing() && !act.isDestroyed())
			{
				transaction.commitNow();
				transaction = null;
			}
		}
	}
	protected void notifyCurrentFragment()
	{
		// Notices are skipped while locked; unlockTransaction sends one afterwards.
		if (locked)
		{
			return ;
		}
		if (listener != null)
		{
			listener.onFragmentChanged(currentFragment);
		}
	}
	
	public FragmentTransaction lockTransaction()
	{
		locked = true;
		// Callers may add their own operations to the returned transaction; unlockTransaction
		// applies them.
		transaction = getTransaction();
		return transaction;
	}

	public void unlockTransaction()
	{
		locked = false;
		// commitNow applies the batch synchronously, before the listener hears about the current
		// fragment.
		commitTransactionNow();
		notifyCurrentFragment();
	}
	
	public Fragment getCurrentFragment()
	{
		return currentFragment;
	}

	public void addMapTag(String tag)
	{
		mapTags.add(tag);
	}

	public void removeMapTag(String tag)
	{
		mapTags.remove(tag);
	}
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        
        rootView = new FrameLayout(this.getActivity());
        // Every child fragment is later added to this same container id.
        rootView.setId(0xff00000);
        
        rootView.setBackgroundColor(Color.parseColor("#FFFFFF"));
        
        
        {
        	FragmentTransaction transaction = getTransaction();
        	// If setRootFragment was not called before, the view stays empty and only log lines
        	// are written.
        	if (rootFragment == null || transaction == null)
			{
        		Log.e("DXNavigationFragment", "onCreateView m_rootFragment == null || transaciton == null");
				Log.e("DXNavigationFragment", String.valueOf(transaction));
				Log.e("DXNavigationFragment", String.valueOf(rootFragment));
			}
			else
			{
				transaction.add(0xff00000, rootFragment, rootTag);
				currentFragment = rootFragment;
	            commitTransaction();
	            // The root tag becomes the bottom of backStack, and goBack never pops below it.
	            backStack.add(rootTag);
			}
         }
        
        return rootView;
    }

	@Override
	public void onDetach()
	{
		super.onDetach();
		try
		{
		    // Reflection sets the support Fragment's private child manager field to null after
		    // detach; a missing field or refused access is rethrown as RuntimeException.
		    Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
		    childFragmentManager.setAccessible(true);
		    childFragmentManager.set(this, null);
		}
		catch (NoSuchFieldException e)
		{
		    throw new RuntimeException(e);
		}
		catch (IllegalAccessException e)
		{
		    throw new RuntimeException(e);
		}
	}

	@Override
    public void onDestroy() {
         super.onDestroy();
     }

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
	}
	
	public void unloadMaps()
	{
		for (int i =0;i<mapTags.size();i++)
		{
			Fragment f = findFragment(mapTags.get(i));
			if (f != null)
			{
				// Only the exact class matches, so subclasses are skipped.
				if (f.getClass() == DXIndoorMap2DFragment.class)
				{
					DXIndoorMap2DFragment mf = (DXIndoorMap2DFragment) f;
					mf.unload();
				}
			}
		}
	}
	
	
	 /**
	  * Static, so a root set on one instance is used by every instance's onCreateView.
	  */
	 private static Fragment rootFragment;
	 public void setRootFragment(Fragment frag)
	 {
		 rootFragment = frag;
		 if (frag == null)
		 {
			 
			 Log.e("DXNavigationFragment", "setRootFragment: m_rootFragment is null");
		 }
		 else
		 {
			 Log.e("DXNavigationFragment", "setRootFragment:" + rootFragment.toString());
		 }
	 }
	 
	 public Fragment findFragment(String tag)
	 {
		 return getChildFragmentManager().findFragmentByTag(tag);
	 }
	 
	 
	 public void navigateTo(String tag, Fragment frag)
	 {
		 // Compares the tags of the fragments, not the tag argument; a fragment not yet added has
		 // a null tag, which never matches.
		 if (currentFragment.getTag().equalsIgnoreCase(frag.getTag()))
		 {
			 return ;
		 }
		 FragmentTransaction transaction = getTransaction();
		 transaction.hide(currentFragment);
		 // An existing child under the tag is shown and becomes current instead of frag; otherwise
		 // frag is added under the tag.
		 Fragment f = findFragment(tag);
		 if (f != null)
		 {
			 transaction.show(f);
			 frag = f;
		 }
		 else
		 {
			 transaction.add(0xff00000, frag, tag);
		 }
		 // Moves the tag to the top: with [RootView, A, B], navigateTo A gives [RootView, B, A].
		 if (backStack.contains(tag))
		 {
			 backStack.remove(tag);
		 }
		 backStack.add(tag);
         commitTransactionNow();
         currentFragment = frag;
         notifyCurrentFragment();
	 }
	 public boolean onChildBackPressed(boolean force)
	 {
		 // 检查一下back前的页面是不是地图
		 int size = backStack.size();
		 // Only the top entry is checked; a map page receives the back command in its web page,
		 // and false tells goBack not to pop.
		 Fragment f = findFragment(backStack.get(size - 1));		 
		 if (f != null && f.getClass() == DXIndoorMap2DFragment.class)
		 {
			 ((DXIndoorMap2DFragment)f).goBack(force);
			 return false;
		 }
		return true;
	 }
	public int goBack(boolean navigate)
	{
		int size = backStack.size();
		// With only the root left, onGoBack is reported to PageManager with 0 and nothing is
		// popped.
		if (size <= 1)
		{
			ArrayList<String> retArr = new ArrayList<String>();
			retArr.add("onGoBack");
			retArr.add(0 + "");
			PageManager.getInstance().onStringList(retArr);
			return 0;
		}
		// navigate true pops directly; false first lets a map page on top handle the back step.
		boolean doit = navigate;
		if (!doit)
		{
			if (onChildBackPressed(navigate))
			{
				doit = true;
			}
		}
		if (doit)
		{
			size =  popBackStack();
			ArrayList<String> retArr = new ArrayList<String>();
			retArr.add("onGoBack");
			retArr.add(size + "");
			PageManager.getInstance().onStringList(retArr);
		}
		// The remaining stack size after a pop, or the unchanged size when a map page handled the
		// back step.
		return size;
	}
	 public int popBackStack()
	 {
		 int size = backStack.size();
		 String top = backStack.get(size -1);
		 
		 String tag = backStack.get(size - 2);
		 Fragment f = findFragment(top);
		 if (f != null)
		 {
			 // The cast requires every child found by tag to extend DXBaseFragment.
			 DXBaseFragment frag = (DXBaseFragment)f;
			 if (!frag.canPop())
			 {
				 // A top page whose canPop is false stays, and the unchanged size is returned.
				 return size;
			 }
		 }
		 backStack.remove(size - 1);
		 
		 FragmentTransaction transaction = getTransaction();
		 // Map pages are only hidden, so they can be shown again without being created anew; other
		 // pages are removed.
		 if (mapTags.contains(top))
		 {
			 transaction.hide(currentFragment);
		 }
		 else
		 {
			 transaction.remove(currentFragment);
		 }
		 Fragment frag = findFragment(tag);
		 // If the page below has no fragment, the transaction stays pending and currentFragment
		 // does not change.
		 if (frag != null)
		 {
			 transaction.show(frag);
			 commitTransactionNow();
			 currentFragment = frag;
			 notifyCurrentFragment();
		 }
		// Popping [RootView, A, B] leaves [RootView, A] and returns 2.
		return backStack.size();
	 }
	 
	


}
