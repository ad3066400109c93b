/*
 * Base for BaseQuickAdapter lists whose rows are bound through a BaseViewHolder subclass;
 * subclasses pass the row layout id and data list to the constructor and supply the binding.
 */
package com.zentaria.irecruit.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public abstract class BaseHolderAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {
	public BaseHolderAdapter(int layoutResId, List<T> data) {
		super(layoutResId, data);
	}

	@Override
	protected BaseViewHolder createBaseViewHolder(View view) {
		// Every row this adapter creates is wrapped in the inner ViewHolder.
		return new ViewHolder(view);
	}

	class ViewHolder extends BaseViewHolder{

		public ViewHolder(View view) {
			super(view);
		}
		
	}

}
