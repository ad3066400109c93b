/*
 * Placeholder page for AtySecondMenu that inflates frg_need_login. When it becomes visible to the
 * user, it has the activity start its login flow with the item id and login flag taken from its
 * arguments.
 */
package com.zentaria.irecruit.frg;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zentaria.irecruit.R;
import com.zentaria.irecruit.aty.AtySecondMenu;

/**
 * 需要登录权限界面
 */
public class FrgNeedLogin extends FrgBase
{
	private View			rootView;
	private AtySecondMenu	activity;

	/** 首次进入该方法 */
	private boolean			firstShow	= true;

	public FrgNeedLogin( AtySecondMenu activity )
	{
		this.activity = activity;
	}

	/**
	 * 隐藏状态可响应该方法
	 */
	@Override
	public void onHiddenChanged( boolean hidden )
	{
		super.onHiddenChanged( hidden );
		if( !hidden )
		{
			AlertDialog.Builder dialog = new AlertDialog.Builder( getActivity() );
			dialog.setMessage( "登录我要聘帐户即可使用此功能,更多功能等你发现,立即登录?" ).setNegativeButton( "取消", null ).setPositiveButton( "登录", null ).show();
		}
	}

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
	{
		rootView = inflater.inflate( R.layout.frg_need_login, container, false );
		return rootView;
	}

	@Override
	public void setUserVisibleHint( boolean isVisibleToUser )
	{
		super.setUserVisibleHint( isVisibleToUser );
		// ITEM_ID and NEEDLOGIN must be in the arguments; a null activity skips the call.
		if( isVisibleToUser && this.activity != null )
		{
			// 打开登陆页面
			this.activity.startAtyLogin( this.getArguments().getString( "ITEM_ID" ), this.getArguments().getString(
																													"NEEDLOGIN" ) );
		}
	}
}
