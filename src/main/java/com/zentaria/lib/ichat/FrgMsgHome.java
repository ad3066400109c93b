/*
 * Hosts the message tab: when the view is built it enables and initialises the chat register
 * manager, subscribes itself to the chat event bus and attaches one root child fragment, reusing
 * one that survived recreation. Chat event codes and service events arrive on the main thread and
 * go straight to the manager with this fragment's context. The subscription lasts until onDestroy.
 * Back presses pop the child back stack while it holds more than one entry.
 */
package com.zentaria.lib.ichat;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.zentaria.irecruit.R;
import com.zentaria.lib.ichat.bean.ChatEventCode;
import com.zentaria.lib.ichat.bean.EventBean;
import com.zentaria.lib.ichat.frg.DallasFragment;
import com.zentaria.lib.ichat.util.EventBusHelper;
import com.zentaria.lib.ichat.util.XxtRegisterManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FrgMsgHome extends DallasFragment {

    @Override
    public Object getLayoutId() {
        return R.layout.frgment_root_layout;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState, @NonNull View container) {
    	// The chat registers (and then connects) once its tab exists; the manager hears the chat's events here.
    	XxtRegisterManager.getInstance().setEnabled(true);
    	XxtRegisterManager.getInstance().init(getContext());
    	// EventBus throws if the same subscriber registers twice, so the check keeps a repeated
    	// initView call from failing.
    	if (!EventBusHelper.getEventBus().isRegistered(this)) {
    		EventBusHelper.register(this);
    	}
    	// After recreation the child fragment manager may already hold the root, so it is shown
    	// instead of being loaded a second time into fl_fragment.
    	FrgMsgHomeRoot rootFragment = findChildFragment(FrgMsgHomeRoot.class);
    	if (rootFragment == null) {
    		rootFragment = new FrgMsgHomeRoot();
			getSupportDelegate().loadRootFragment(R.id.fl_fragment, rootFragment);
		} else {
    		getChildFragmentManager().beginTransaction().show(rootFragment).commitNowAllowingStateLoss();
		}
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatEventCode(ChatEventCode eventCode) {
    	XxtRegisterManager.getInstance().handleEventCode(getContext(), eventCode);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatEvent(EventBean<String> event) {
    	XxtRegisterManager.getInstance().handleServiceEvent(getContext(), event);
    }

    @Override
    public void onDestroy() {
    	EventBusHelper.unregister(this);
    	super.onDestroy();
    }

    @Override
    public boolean onBackPressedSupport() {
    	// The last entry stays in place, and returning false hands the back press to the host.
    	if (getChildFragmentManager().getBackStackEntryCount() > 1) {
    		getChildFragmentManager().popBackStack();
    		return true;
		} else {
			return false;
		}
    }
}
