/*
 * Shows the HomeMenu items as an icon-only navigation list and reports each tap to the hosting
 * activity as the tapped item's id. NavigationAdapter reads HomeMenu.items for its count and rows,
 * and picks a fixed icon by row position. The host must implement SelectionCallbacks: onAttach
 * installs it, and onDetach puts back a shared no-op listener, so a click after detach reaches
 * nothing. The checked row is kept in activatedPosition, saved with the instance state and
 * restored in onViewCreated, once the list view exists.
 */
package com.pelvano.student.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.pelvano.student.R;
import com.pelvano.student.menu.HomeMenu;

public class ItemListFragment extends ListFragment {
	
	/**
	 * Shared placeholder used whenever no activity is attached, so callbacks is never null.
	 */
	private static SelectionCallbacks dummyCallback = new NoOpItemListener();
	
	/**
	 * Contract the host activity must implement; it receives the id field of the tapped HomeMenu
	 * item.
	 */
	public interface SelectionCallbacks {
		void onItemSelected(String id);
	}
	
	private SelectionCallbacks callbacks = dummyCallback;
	/**
	 * Row currently shown as checked, or INVALID_POSITION when none; only setActivatedPosition
	 * changes it.
	 */
	private int activatedPosition = ListView.INVALID_POSITION;
	private static final String ACTIVATED_POSITION_KEY = "activated_position";
	
	class NavigationAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return HomeMenu.items.size();
		}

		@Override
		public Object getItem(int position) {
			return HomeMenu.items.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0; the click handler looks the item up by position, not by this
			// id.
			return 0;
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			NavItemHolder holder;
			// View recycling: a row is inflated and tagged with a new holder only when no recycled
			// view is passed in; otherwise the holder stored in the tag is reused, which avoids
			// repeating findViewById.
			if (convertView == null) {
				convertView = getActivity().getLayoutInflater().inflate(R.layout.navigation_item, null);
				holder = new NavItemHolder();
				convertView.setTag(holder);
				holder.iconView = (ImageView) convertView.findViewById(R.id.home_page_icon_imageUrl);
			} else {
				holder = (NavItemHolder) convertView.getTag();
			}
			// The icon is chosen by position, not by the item's data: positions 0 to 3 get home,
			// teacher, schedule and setting, and any later position leaves the background
			// unchanged.
			switch (position) {
			case 0:
				holder.iconView.setBackgroundResource(R.drawable.home_page_navigation_home);
				break;
			case 1:
				holder.iconView.setBackgroundResource(R.drawable.home_page_navigation_teacher);
				break;
			case 2:
				holder.iconView.setBackgroundResource(R.drawable.home_page_navigation_schedule);
				break;
			case 3:
				holder.iconView.setBackgroundResource(R.drawable.home_page_navigation_setting);
				break;
			default:
				break;
			}
			return convertView;
		}

		class NavItemHolder {
			public ImageView iconView;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The adapter is set before the view exists; ListFragment keeps it and binds it once its
		// list view is created.
		setListAdapter(new NavigationAdapter());
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Restoring happens here, not in onCreate, because setActivatedPosition calls getListView,
		// which only exists after the view is created.
		if (savedInstanceState != null
				&& savedInstanceState.containsKey(ACTIVATED_POSITION_KEY)) {
			setActivatedPosition(savedInstanceState
					.getInt(ACTIVATED_POSITION_KEY));
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// Fails at attach time so a host without the interface is caught before any click.
		if (!(activity instanceof SelectionCallbacks)) {
			throw new IllegalStateException(
					"Activity must implement fragment's callbacks.");
		}

		callbacks = (SelectionCallbacks) activity;
	}

	@Override
	public void onDetach() {
		super.onDetach();

		// Reset the active callbacks interface to the dummy implementation.
		callbacks = dummyCallback;
	}

	@Override
	public void onListItemClick(ListView listView, View view, int position,
			long id) {
		super.onListItemClick(listView, view, position, id);
		// The click position is used directly as an index into HomeMenu.items, matching the
		// adapter's getItem.
		callbacks.onItemSelected(HomeMenu.items.get(position).id);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only a real selection is saved, so on restore a missing key leaves nothing checked.
		if (activatedPosition != ListView.INVALID_POSITION) {
			outState.putInt(ACTIVATED_POSITION_KEY, activatedPosition);
		}
	}

	public void setChoiceModeEnabled(boolean enable) {
		// Single-choice mode is needed for setItemChecked to show a checked row; NONE turns the
		// highlight off.
		getListView().setChoiceMode(
				enable ? ListView.CHOICE_MODE_SINGLE : ListView.CHOICE_MODE_NONE);
	}

	/**
	 * INVALID_POSITION unchecks the previously activated row; any other value checks the new row.
	 * For example, with row 2 active, passing INVALID_POSITION unchecks row 2 and stores
	 * INVALID_POSITION.
	 */
	public void setActivatedPosition(int position) {
		if (position == ListView.INVALID_POSITION) {
			getListView().setItemChecked(activatedPosition, false);
		} else {
			getListView().setItemChecked(position, true);
		}
		activatedPosition = position;
	}
}
