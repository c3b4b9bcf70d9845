package com.pelvano.student.activity;

/**
 * Selection callback used while the list fragment is not attached; ignores every selection.
 */
class NoOpItemListener implements ItemListFragment.SelectionCallbacks {

	/**
	 * Does nothing, so a selection while detached reaches no activity.
	 */
	@Override
	public void onItemSelected(String id) {
	}
}
