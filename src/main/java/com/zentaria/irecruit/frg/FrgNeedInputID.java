/*
 * Placeholder page for AtySecondMenu that shows the frg_need_login layout. Once it becomes visible
 * to the user, it asks the host activity to open its ID input screen for the item named in its
 * arguments.
 */
package com.zentaria.irecruit.frg;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zentaria.irecruit.R;
import com.zentaria.irecruit.aty.AtySecondMenu;

public class FrgNeedInputID extends FrgBase
{
	private View		rootView;
	private AtySecondMenu	activity;

	public FrgNeedInputID()
	{
	}

	public FrgNeedInputID( AtySecondMenu activity )
	{
		this.activity = activity;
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
		// Requires an ITEM_ID argument. With the no-argument constructor, activity stays null and
		// nothing is opened.
		if( isVisibleToUser && this.activity != null )
		{
			// 打开输入ID页面
			this.activity.startAtyInputID( this.getArguments().getString( "ITEM_ID" ) );
		}
	}

}
