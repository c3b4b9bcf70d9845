/*
 * Two-pane home screen: the list fragment on the left decides which detail fragment fills the
 * right pane. Each selection replaces that pane with a new fragment that carries the page id.
 */
package com.pelvano.student.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;

import com.pelvano.student.R;
import com.pelvano.student.menu.HomeMenu;

/**
 * 首页: 左侧导航列表(ItemListFragment), 右侧内容(ItemDetailFragment)
 */
public class ItemListActivity extends FragmentActivity implements ItemListFragment.SelectionCallbacks {

	public static int listWidth;
	/**
	 * Static, so the values from the latest onCreate are the ones any other code sees.
	 */
	public static ItemListFragment listFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_item_list);
		listWidth = getResources().getDimensionPixelSize(R.dimen.home_list_width);
		listFragment = (ItemListFragment) getSupportFragmentManager().findFragmentById(R.id.item_list);
		listFragment.setChoiceModeEnabled(true);
		findViewById(R.id.user_info_ll).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A null id opens the detail fragment with no page id.
				onItemSelected(null);
			}
		});
		// Only a fresh start selects the first menu item; after a restore, the fragment manager
		// brings back the existing detail fragment.
		if (savedInstanceState == null) {
			listFragment.setActivatedPosition(0);
			onItemSelected(HomeMenu.items.get(0).id);
		}
	}

	@Override
	public void onItemSelected(String id) {
		Bundle arguments = new Bundle();
		if (id != null) {
			arguments.putString(ItemDetailFragment.PAGE_ID_KEY, id);
		}
		ItemDetailFragment fragment = new ItemDetailFragment();
		fragment.setArguments(arguments);
		getSupportFragmentManager().beginTransaction().replace(R.id.item_detail_container, fragment).commit();
	}
}
