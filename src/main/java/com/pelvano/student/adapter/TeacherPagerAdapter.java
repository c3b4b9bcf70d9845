/*
 * Supplies a ViewPager with a fixed set of four pages, each a grid of StudentInfo entries built in
 * memory. instantiateItem inflates the page's layout, fills a nine-entry list, hands it to a new
 * TeacherGridAdapter on the page's main_menu_grid_view and attaches a page-specific item-click
 * listener that receives this adapter. The created view is added to the pager, recorded in
 * pageViews by position and returned as the page key, which destroyItem later uses to remove it.
 * The listeners reach back through the package-visible context field to show dialogs.
 */
package com.pelvano.student.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;

import com.pelvano.student.R;
import com.pelvano.student.data.JsonMap;
import com.pelvano.student.model.StudentInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TeacherPagerAdapter extends PagerAdapter {
	
	private List<JsonMap<String, Object>> dataList;
	private StudentInfo firstItem;
	private StudentInfo secondItem;
	private StudentInfo thirdItem;
	private List<StudentInfo> items;
	private LayoutInflater inflater;
	Context context;
	ItemActionListener listener;
	/**
	 * Maps each page position to the view instantiateItem created for it, so destroyItem can find
	 * the view to remove; the entry is replaced when that page is created again.
	 */
	private Map<Integer, View> pageViews = new HashMap<Integer, View>();
	private GridView gridView;
	private TeacherGridAdapter gridAdapter;
	
	/**
	 * Callback taking a page index and an action string, supplied through the second constructor.
	 */
	static public interface ItemActionListener {
		void onPageAction(int page, String action);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as the key, so an identity comparison is
		// enough to match a view to its page.
		return view == object;
	}

	/**
	 * With this constructor, listener and dataList stay null.
	 */
	public TeacherPagerAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
	}

	public TeacherPagerAdapter(Context context, ItemActionListener listener,
			List<JsonMap<String, Object>> dataList) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.listener = listener;
		this.dataList = dataList;
	}

	@Override
	public int getCount() {
		// The page count is fixed at four whatever dataList holds, matching the cases for
		// positions 0 to 3 in instantiateItem.
		return 4;
	}

	/**
	 * The view is taken from pageViews by position rather than from object; both are the same view
	 * because instantiateItem records and returns it together. The map entry stays in place after
	 * removal.
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(pageViews.get(position));
	}

	@Override
	public Object instantiateItem(View container, int position) {
		// Each case overwrites the fields items, gridView and gridAdapter, so once several pages
		// exist these fields hold the objects of the page created last, not of the page on screen.
		View item = null;
		switch (position) {
		case 0:
			item = inflater.inflate(R.layout.my_teacher_first, null);
			// One StudentInfo instance is added nine times, so every entry of this page's grid is
			// the same record.
			items = new ArrayList<StudentInfo>();
			firstItem = new StudentInfo();
			firstItem.setClassName("滑板鞋");
			firstItem.setName("http://img1.touxiang.cn/uploads/20120509/09-014416_603.jpg");
			firstItem.setStudentNo(0);
			items.add(firstItem);
			items.add(firstItem);
			items.add(firstItem);
			items.add(firstItem);
			items.add(firstItem);
			items.add(firstItem);
			items.add(firstItem);
			items.add(firstItem);
			items.add(firstItem);
			
			gridView = (GridView)item.findViewById(R.id.main_menu_grid_view);
			gridAdapter = new TeacherGridAdapter(context, items);
			gridView.setAdapter(gridAdapter);
			gridView.setOnItemClickListener(new FirstPageItemClickListener(this));
			break;

		case 1:
			item = inflater.inflate(R.layout.my_teacher_second, null);
			items = new ArrayList<StudentInfo>();
			secondItem = new StudentInfo();
			secondItem.setClassName("小苹果");
			secondItem.setName("http://99touxiang.com/public/upload/nvsheng/33/16-083608_342.jpg");
			secondItem.setStudentNo(1);
			items.add(secondItem);
			items.add(secondItem);
			items.add(secondItem);
			items.add(secondItem);
			items.add(secondItem);
			items.add(secondItem);
			items.add(secondItem);
			items.add(secondItem);
			items.add(secondItem);
			
			gridView = (GridView)item.findViewById(R.id.main_menu_grid_view);
			gridAdapter = new TeacherGridAdapter(context, items);
			gridView.setAdapter(gridAdapter);
			gridView.setOnItemClickListener(new SecondPageItemClickListener(this));
			break;
		case 2:
			item = inflater.inflate(R.layout.my_teacher_third, null);
			items = new ArrayList<StudentInfo>();
			thirdItem = new StudentInfo();
			thirdItem.setClassName("挖掘机");
			thirdItem.setName("http://img1.touxiang.cn/uploads/20120509/09-014416_603.jpg");
			thirdItem.setStudentNo(2);
			items.add(thirdItem);
			items.add(thirdItem);
			items.add(thirdItem);
			items.add(thirdItem);
			items.add(thirdItem);
			items.add(thirdItem);
			items.add(thirdItem);
			items.add(thirdItem);
			items.add(thirdItem);
			
			gridView = (GridView)item.findViewById(R.id.main_menu_grid_view);
			gridAdapter = new TeacherGridAdapter(context, items);
			gridView.setAdapter(gridAdapter);
			gridView.setOnItemClickListener(new ThirdPageItemClickListener(this));
			break;
		case 3:
			// The fourth page builds all three records again as new objects, replacing firstItem,
			// secondItem and thirdItem, and lists them as first, second, third repeated three
			// times.
			item = inflater.inflate(R.layout.my_teacher_forth, null);
			items = new ArrayList<StudentInfo>();
			firstItem = new StudentInfo();
			firstItem.setClassName("滑板鞋");
			firstItem.setName("http://img1.touxiang.cn/uploads/20120509/09-014416_603.jpg");
			firstItem.setStudentNo(0);
			secondItem = new StudentInfo();
			secondItem.setClassName("小苹果");
			secondItem.setName("http://99touxiang.com/public/upload/nvsheng/33/16-083608_342.jpg");
			secondItem.setStudentNo(1);
			thirdItem = new StudentInfo();
			thirdItem.setClassName("挖掘机");
			thirdItem.setName("http://99touxiang.com/public/upload/nvsheng/33/16-083608_342.jpg");
			thirdItem.setStudentNo(2);
			items.add(firstItem);
			items.add(secondItem);
			items.add(thirdItem);
			items.add(firstItem);
			items.add(secondItem);
			items.add(thirdItem);
			items.add(firstItem);
			items.add(secondItem);
			items.add(thirdItem);
			
			gridView = (GridView)item.findViewById(R.id.main_menu_grid_view);
			gridAdapter = new TeacherGridAdapter(context, items);
			gridView.setAdapter(gridAdapter);
			gridView.setOnItemClickListener(new FourthPageItemClickListener(this));
			break;
		}
		
		((ViewPager) container).addView(item);
		// The view is added to the container before it is recorded and returned, which is the
		// state destroyItem and isViewFromObject rely on.
		pageViews.put(position, item);
		return item;
	}
}
