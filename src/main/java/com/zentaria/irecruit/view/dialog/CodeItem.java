/*
 * Pairs the text shown in the picker, returned by getText, with a separate id string for that row.
 */
package com.zentaria.irecruit.view.dialog;

import com.zentaria.irecruit.view.top.defaults.view.PickerView;

public class CodeItem implements PickerView.PickerItem {

	private String codeDesc;
	private String id;

	public CodeItem(String codeDesc, String id){
		this.codeDesc = codeDesc;
		this.id = id;

	}

	@Override
	public String getText(){
		return this.codeDesc;
	}

	public String getId(){
		return this.id;
	}



}
