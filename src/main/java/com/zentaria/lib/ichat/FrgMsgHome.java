package com.zentaria.lib.ichat;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.zentaria.irecruit.R;
import com.zentaria.lib.ichat.frg.DallasFragment;

/**
 * Hosts the message tab's stack of child fragments inside R.id.fl_fragment.
 */
public class FrgMsgHome extends DallasFragment {

    @Override
    public Object getLayoutId() {
        return R.layout.frgment_root_layout;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState, @NonNull View container) {
    	
    	// Reuses a root fragment that the child manager already holds, so a recreated host does
    	// not add a second one.
    	FrgMsgHomeRoot rootFragment = findChildFragment(FrgMsgHomeRoot.class);
    	if (rootFragment == null) {
    		rootFragment = new FrgMsgHomeRoot();
		}

    	getChildFragmentManager().beginTransaction().add(R.id.fl_fragment, rootFragment).show(rootFragment).commitNowAllowingStateLoss();
		h().loadRootFragment(R.id.fl_fragment, rootFragment);
    }

    @Override
    public boolean k_() {
    	// Back is consumed only while more than one child entry exists. At one entry it returns
    	// false, so the host handles back itself.
    	if (getChildFragmentManager().getBackStackEntryCount() > 1) {
    		getChildFragmentManager().popBackStack();
    		return true;
		} else {
			return false;
		}
    }
}
