/*
 * Binds a list of challenge records to list rows, each showing a cover image, name, author,
 * credit, time and accuracy. getView reuses recycled rows through a ViewHolder kept in the row's
 * tag. The cover view's own tag remembers the URL it last requested, so rebinding the same URL
 * does not restart the image request.
 */
package com.zentaria.irecruit.microclass.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.microclass.bean.ChallengeInfos;

import java.util.List;

/**
 * 我的挑战适配器
 */
public class ChallengeAdapter extends BaseAdapter
{
	/**
	 * Held as passed, not copied, so changes to the caller's list show here once the list is
	 * redrawn, for example after notifyDataSetChanged.
	 */
	private List<ChallengeInfos.ChallengeDetail> items;
	private LayoutInflater                       inflater;

	public ChallengeAdapter(Context context, List<ChallengeInfos.ChallengeDetail> items)
	{
		this.inflater = LayoutInflater.from(context);
		this.items = items;
	}

	@Override
	public int getCount()
	{
		return items.size();
	}

	@Override
	public Object getItem(int position)
	{
		return items.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// Row ids are just positions, so they do not stay tied to a record when the list changes.
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ChallengeViewHolder holder;
		// A new row is inflated and its child views are looked up once; a recycled row gets the
		// same holder back from its tag.
		if (convertView == null)
		{
			holder = new ChallengeViewHolder();
			convertView = inflater.inflate(R.layout.aty_micro_class_my_challenge_item, null);
			holder.courseLayout = (LinearLayout) convertView.findViewById(R.id.ll_amcmc_course);
			holder.coverView = (NetworkImageView) convertView.findViewById(R.id.img_amcmc_cover);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_amcmc_name);
			holder.authorView = (TextView) convertView.findViewById(R.id.tv_amcac_author);
			holder.creditView = (TextView) convertView.findViewById(R.id.tv_amcmc_credit);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_amcmc_time);
			holder.accuracyView = (TextView) convertView.findViewById(R.id.tv_amcmc_accuracy);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ChallengeViewHolder) convertView.getTag();
		}

		String coverUrl = items.get(position).getCoverUrl();
		// The load starts only when the tag is empty or holds a different URL. A recycled row that
		// showed URL A and now binds URL B reloads, while rebinding A leaves the running request
		// alone. The default and error images are set before setImageUrl so the placeholder shows
		// while loading and on failure.
		if (TextUtils.isEmpty((String) holder.coverView.getTag()) || !((String) holder.coverView.getTag()).equals(coverUrl))
		{
			holder.coverView.setDefaultImageResId(R.drawable.default_cover_5x4);
			holder.coverView.setErrorImageResId(R.drawable.default_cover_5x4);
			holder.coverView.setImageUrl(coverUrl, App.getInstance().getImageLoader());
			holder.coverView.setTag(coverUrl);
		}
		holder.nameView.setText(items.get(position).getName());
		holder.authorView.setText(items.get(position).getAuthor());
		holder.creditView.setText(items.get(position).getCredit());
		holder.timeView.setText(items.get(position).getTime());
		holder.accuracyView.setText(items.get(position).getAccuracy());

		return convertView;
	}

	class ChallengeViewHolder
	{
		LinearLayout courseLayout;
		NetworkImageView coverView;
		TextView nameView;
		TextView authorView;
		TextView creditView;
		TextView timeView;
		TextView accuracyView;
	}
}
