/*
 * Renders home-page shortcut rows, each with a label string resource and an icon, and highlights
 * the one row chosen by setSelectedPosition. getView restyles the background, text color and arrow
 * on every bind, so a recycled view never keeps the look of its previous row.
 */
package com.pelvano.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvano.student.R;
import com.pelvano.student.menu.HomeShortcuts;

import java.util.List;

public class HomeItemAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<HomeShortcuts.HomeShortcut> items;
	private Context context;
	/**
	 * Starts at 0, so the first row is highlighted until another position is set.
	 */
	private int selectedPosition;

	public HomeItemAdapter(Context context, List<HomeShortcuts.HomeShortcut> items) {
		this.items = items;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return items.size();
	}

	/**
	 * Returns null here, and getItemId returns 0 for every row; callers map a click position to
	 * items themselves.
	 */
	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}
	
	/**
	 * Only stores the index, so the highlight moves once the list redraws, for example after
	 * notifyDataSetChanged. A value outside 0 to getCount()-1 highlights no row.
	 */
	public void setSelectedPosition(int position){
		this.selectedPosition = position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HomeItemViewHolder holder = null;

		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.fragment_item_home_page_message_item, null);
			holder = new HomeItemViewHolder();
			holder.container = (RelativeLayout) convertView
					.findViewById(R.id.home_page_item_rl);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.home_page_item_iv_picture);
			holder.titleText = (TextView) convertView
					.findViewById(R.id.home_page_item_txt_name);
			holder.arrow = (ImageView) convertView
					.findViewById(R.id.home_page_item_iv_right);
			convertView.setTag(holder);
		} else {
			holder = (HomeItemViewHolder) convertView.getTag();
		}

		// labelRes is a string resource id, resolved through the context's resources on each bind.
		holder.titleText.setText(context.getResources().getString(items
				.get(position).labelRes));
		holder.icon.setImageResource(items.get(position).iconRes);
		// Both branches set all three properties. Without either branch, a recycled row would keep
		// the state it was last bound with.
		if (selectedPosition == position) {
			holder.container.setBackgroundColor(context.getResources()
					.getColor(R.color.home_page_item_down));
			holder.titleText.setTextColor(context.getResources().getColor(
					R.color.home_page_item_down_txt));
			holder.arrow.setImageResource(R.drawable.home_page_right_down);
		} else {
			holder.container.setBackgroundColor(context.getResources().getColor(
					R.color.home_page_item_up));
			holder.titleText.setTextColor(context.getResources().getColor(
					R.color.home_page_item_up_txt));
			holder.arrow.setImageResource(R.drawable.home_page_right_up);
		}

		return convertView;
	}

	static class HomeItemViewHolder {
		public RelativeLayout container;
		public ImageView icon;
		public TextView titleText;
		public ImageView arrow;
	}

}
