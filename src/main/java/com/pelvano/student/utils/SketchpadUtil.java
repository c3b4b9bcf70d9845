/*
 * Keeps the pages of a shared sketchpad: for each page a list of this user's strokes, a list of
 * the other side's strokes and a PhotoItem for the background image, plus one tab view whose id is
 * the page index. A single instance holds the views passed to init in static fields, so init must
 * run with real views before other calls. Incoming strings are comma-separated fields parsed with
 * zero or -1 fallbacks. selectPage rebuilds the current page by replaying the other side's
 * strokes, then this user's, and shows the page image, which is loaded asynchronously through
 * BitmapUtils and cached on its PhotoItem.
 */
package com.pelvano.student.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;
import com.pelvano.log.core.Logger;
import com.pelvano.student.R;
import com.pelvano.student.data.JsonMap;
import com.pelvano.student.model.PhotoItem;
import com.pelvano.student.view.SketchpadView;

import java.util.ArrayList;
import java.util.List;

public class SketchpadUtil {
	
	private final String tag = this.getClass().getSimpleName();
	private static SketchpadUtil instance;
	private static Context context;
	private static LinearLayout pageTabLayout;
	private static SketchpadView sketchpad;
	private static ImageView imageView;
	private static BitmapUtils bitmapUtils;
	private static TextView pageLabel;
	/**
	 * Indexed by page; each entry is a list of point maps holding penPoint, isPen and penColor.
	 */
	private List<List<JsonMap<String, Object>>> selfStrokes, otherStrokes;
	private List<PhotoItem> pageModels = new ArrayList<PhotoItem>();
	private static int screenWidth, screenHeight;
	/**
	 * firstIndex and lastIndex come from loadBackgroundPages and decide in addPage whether a new
	 * page is shown.
	 */
	private int firstIndex, lastIndex, pageCount = 0;
	/**
	 * Zero-based index of the shown page; PageClickListener also sets it directly.
	 */
	int currentPage = 0;
	private int selfColor = 0xff0000ff;
	private int otherColor = 0xff000000;
	
	private static final String penColorKey = "penColor";
	private static final String penPointKey = "penPoint";
	private static final String isPenKey = "isPen";
	
	public static synchronized SketchpadUtil getInstance(){
		// Without a prior init this passes a null context and views, so init must have been called
		// first.
		if(instance == null)
			return initWithoutLabel(null, null, null, null);
		else
			return instance;
	}
	// ---------------------------------------------------------------------单例模式
	public static synchronized SketchpadUtil initWithoutLabel(Context ctx, LinearLayout tabHost, ImageView view,SketchpadView pad) {
		return init(ctx, tabHost, view, pad, null);
	}
	public static synchronized SketchpadUtil init(Context ctx, LinearLayout tabHost,ImageView imgView, SketchpadView pad, TextView label) {
		// Static view fields are replaced on every call, even when the instance exists; the
		// BitmapUtils is created only on the first call.
		pageLabel = label;
		sketchpad = pad;
		context = ctx;
		pageTabLayout = tabHost;
		imageView = imgView;
		if(bitmapUtils == null) {
			bitmapUtils = new BitmapUtils(ctx);
			bitmapUtils.configDefaultLoadingImage(R.drawable.test_room_loadingimage);
		}
		screenWidth = ctx.getResources().getDisplayMetrics().widthPixels;
		screenHeight = ctx.getResources().getDisplayMetrics().heightPixels;
		if(instance == null)
			instance = new SketchpadUtil();
		return instance;
	}
//	---------------------------------------------------------------------保存画笔笔迹
	public void ensureStrokeLists(){
		// Makes page 0 exist in both lists, since strokes for a page that is missing go into a
		// detached list and are lost.
		if(getSelfStrokes().size() == 0)getSelfStrokes().add(new ArrayList<JsonMap<String, Object>>());
		if(getOtherStrokes().size() == 0)getOtherStrokes().add(new ArrayList<JsonMap<String, Object>>());
	}
	
	public void addStroke(String data, boolean isPen){
		addStrokeData(data, isPen, false);
	}
	public void addStrokeData(String data, boolean isPen, boolean isOneself){
		JsonMap<String, Object> pointMap = new JsonMap<String, Object>();
		pointMap.put(penPointKey, data);
		pointMap.put(isPenKey, isPen);
		
		// This user's strokes are only stored here; the other side's are also drawn at once with
		// the pen or eraser tool.
		if(isOneself){
			sketchpad.setStrokeColor_oneself(selfColor);
			pointMap.put(penColorKey, selfColor);
			getSelfStrokePage(currentPage).add(pointMap);
		}else{
			sketchpad.selectTool(isPen?sketchpad.PEN_TYPE:sketchpad.ERASER_TYPE, false);
			sketchpad.setStrokeColor_other(otherColor);
			pointMap.put(penColorKey, otherColor);
			getOtherStrokePage(currentPage).add(pointMap);
			drawPoints(data, isOneself);
		}
	}
//	---------------------------------------------------------------------一键添加空白页
	public void addBlankPage(){
		addPage(null);
	}
//	---------------------------------------------------------------------删选页
	public void trimPages(String data, int currentPage) {
		// Example: data "5" with 3 pages adds 2 blank pages; data "2" with 4 pages only selects
		// index 1. A non-number parses as 0.
		int missingPages = parseIntOrZero(data) - getPageCount();
		if(missingPages > 0){
			for (int i = 0; i < missingPages; i++) {
				addPage(null);
			}
		}else{
			selectPage(parseIntOrZero(data)-1);
		}
	} 
	
//	---------------------------------------------------------------------添加页
	public void addPage(String data) {
		pageCount ++;
		// Both stroke lists and pageModels grow together so one index addresses all three.
		addSelfStrokePage(new ArrayList<JsonMap<String,Object>>());
		addOtherStrokePage(new ArrayList<JsonMap<String,Object>>());
		PhotoItem item = new PhotoItem();
		pageModels.add(item);
		if(!TextUtils.isEmpty(data)){
			addPageWithPath(data);
		}
		TextView tab = new TextView(context);
		tab.setText("第" + pageCount + "页");
		// The tab id is the zero-based page index that PageClickListener passes to selectPage.
		tab.setId(pageCount - 1);
		tab.setPadding(10, 25, 10, 25);
		tab.setOnClickListener(new PageClickListener(this));
		pageTabLayout.addView(tab);
		Logger.logError(tag, "addSketchPage pageNum:" + pageCount);
		Logger.logError(tag, "addSketchPage courseware_first_index:"+ firstIndex);
		Logger.logError(tag, "addSketchPage courseware_last_index:"+ lastIndex);
		// Example: after loadBackgroundPages("0,a,b,c") firstIndex is 0 and lastIndex 3; at count
		// 1 the new page is not selected, at count 3 it is, since 3 <= 3.
		if (firstIndex >= pageCount || lastIndex <= pageCount || lastIndex == 0) {
			selectPage(pageCount - 1);
		}
	}

//	---------------------------------------------------------------------翻页状态
	public void selectPageFromPath(String path){
		// The page index is the second comma field, so "p,2" selects index 2; a path with fewer
		// than two fields throws.
		selectPage(parseIntOrZero(path.split(",")[1]));
	}
	
	public void selectPage(int index) {
		if(pageLabel != null)
			pageLabel.setText((index + 1) + "/" + pageCount);
		currentPage = index;
		// The other side's strokes are replayed first and this user's on top, each with its stored
		// color and tool.
		sketchpad.resetCanvas();
		for (JsonMap<String, Object> pointMap : getOtherStrokePage(currentPage)) {
			sketchpad.setStrokeColor_other(pointMap.getIntOrDefault(penColorKey, otherColor));
			sketchpad.selectTool(pointMap.getBoolean(isPenKey)?sketchpad.PEN_TYPE:sketchpad.ERASER_TYPE, false);
			drawPoints(pointMap.getString(penPointKey), false);
		}
		for (JsonMap<String, Object> pointMap : getSelfStrokePage(currentPage)) {
			sketchpad.setStrokeColor_oneself(pointMap.getIntOrDefault(penColorKey, selfColor));
			sketchpad.selectTool(pointMap.getBoolean(isPenKey)?sketchpad.PEN_TYPE:sketchpad.ERASER_TYPE, true);
			drawPoints(pointMap.getString(penPointKey), true);
		}
//        图片处理
		PhotoItem item = getPageModel(currentPage);
			Logger.logError(tag, "路径:" + item.getPath());
			Logger.logError(tag, "路径i_select_page:" + currentPage);
			Logger.logError(tag, "路径getImageBitmap:" + item.getBitmap());
		// A checked page with no bitmap yet starts a load whose callback fills the view;
		// background pages are centred by left padding of half the free width less 62dp.
		if(item.getChecked()){
			if(item.getBitmap()==null){
				loadPageImage(SketchpadUtil.imageView, item);
			}else{
				if(item.getVisible()){
					imageView.setPadding((screenWidth-item.getBitmap().getWidth())/2-DensityUtils.dip2px(context, 62),0,0,0);
				}else{
					imageView.setPadding(0, 0, 0, 0);
				}
				imageView.setImageBitmap(item.getBitmap());
			}
		}else{
			// Pages without an image clear the shared view.
			imageView.setImageBitmap(null);
		}
	}
	
//	---------------------------------------------------------------------删除页
	public void removePage(String removePagePath) {
		int removePage = parseIntOrZero(removePagePath.split(",")[1]);
		// Out-of-range indices are ignored; for the last remaining page the canvas and its data
		// are cleared first.
		if (getPageCount() > removePage) {
			if (pageCount < 2) {
				sketchpad.resetCanvas();
				getOtherStrokePage(removePage).clear();
				getSelfStrokePage(removePage).clear();
				getPageModels().clear();
			}
			pageCount--;
			getOtherStrokes().remove(removePage);
			getSelfStrokes().remove(removePage);
			if(!getPageModels().isEmpty())
				getPageModels().remove(removePage);
			// The same index stays selected, or the new last page when the removed one was last.
			selectPage(removePage<pageCount?removePage:(pageCount-1));
			// The last tab is removed rather than the removed page's, so remaining tabs keep ids
			// and labels matching the shifted lists; removing index 0 of 3 pages drops the tab
			// with id 2.
			pageTabLayout.removeViewAt(pageCount);
		}
	}
//	---------------------------------------------------------------------笔迹
	public void drawPoints(String points, boolean isOneself) {
		try {
			// Pairs flat coordinates: "1,2,3,4" becomes "1,2;3,4;" and the trailing ";" is cut,
			// giving "1,2;3,4".
			String[] values = points.split(",");
			StringBuffer pairs = new StringBuffer();
			for (int i = 0; i < values.length; i++) {
				pairs.append(values[i]);
				if (i % 2 == 0)
					pairs.append(",");
				else
					pairs.append(";");
			}
			if (pairs.length() > 0)
				pairs.delete(pairs.length() - 1, pairs.length());
			sketchpad.drawPoints(pairs.toString(), isOneself);
			// Replay in selectPage sets stored colors, so the current color is restored after each
			// draw.
			if(isOneself)
				sketchpad.setStrokeColor_oneself(selfColor);
			else
				sketchpad.setStrokeColor_other(otherColor);
		} catch (Exception e) {
			// Errors such as null points are logged and the stroke is skipped.
			Logger.logError("TestRoomSketchUtil", "skpvPoint  e:" + e);
		}
	}
	
//	---------------------------------------------------------------------保存完整的路径在页面上
	public void addPageWithPath(String data){
		// data holds path, scaleX, scaleY and page index; an unparseable scale becomes -1 and an
		// index past the page count appends a new PhotoItem.
		String[] temp = data.split(",");
		Logger.logError(tag, "path[3])>>>>>>"+temp[3]);
		int index = parseIntOrZero(temp[3]);
		PhotoItem item;
		if (pageCount > index) {
			item = getPageModel(index);
			item.update(temp[0], parseFloatOrNegative(temp[1]), parseFloatOrNegative(temp[2]), true);
		} else {
			item = new PhotoItem(temp[0], parseFloatOrNegative(temp[1]), parseFloatOrNegative(temp[2]),true);
			addPageModel(item);
		}
		loadPageImage(imageView, item);
		
	}
//	---------------------------------------------------------------------批量添加页
	public void loadBackgroundPages(String serverPath){
		String[] temp = serverPath.split(",");
		// Example: "2,a,b" gives firstIndex 2 and lastIndex 4, and pages 2 and 3 get images a and
		// b at scale 1, marked visible.
		firstIndex = lastIndex = 0;
		firstIndex = parseIntOrZero(temp[0]);// 首页
		lastIndex = firstIndex + temp.length - 1;
		int index = parseIntOrZero(temp[0]);
		for (int i = 1; i < temp.length; i++) {
			Logger.logError("setBkBitmap", "i=" + i + "path>>>>>>>" + temp[i]);
            PhotoItem item;
            if (pageCount > index) {
            	item = getPageModel(index);
            	
            	item.update(temp[i], 1.0f, 1.0f, true);
            	item.setVisible(true);
            } else {
            item = new PhotoItem(temp[i], 1.0f, 1.0f,true);
            item.setVisible(true);
            addPageModel(item);
            }
            loadPageImage(imageView, item);
            index++;
        }
        selectPage(parseIntOrZero(temp[0]));
	}
//	---------------------------------------------------------------------撤销
	public void undoStroke(boolean isOneself, int undoId) {
		try {
			// undoId is a list position on the current page; an out-of-range one is logged and
			// ignored.
			if (isOneself)
				getSelfStrokePage(currentPage).remove(undoId);
			else
				getOtherStrokePage(currentPage).remove(undoId);
		} catch (Exception e) {
			Logger.logError(tag,"撤销异常  e:isOneSelf ="+ isOneself+"/n\n"+"e:"+e);
		}
	}
//	---------------------------------------------------------------------清空数据
	public void clearAll(){
		// Tab views and the canvas are left as they are.
		setPageCount(0);
		getOtherStrokes().clear();
		getSelfStrokes().clear();
		getPageModels().clear();
	}
//	---------------------------------------------------------------------画笔颜色状态
	public void setOtherColorFromRgb(String otherRgb, String otherAlpha){
		// The rgb and alpha strings are joined as "rgb,alpha" for SketchpadView.colorFromKey.
		otherColor = SketchpadView.colorFromKey(otherRgb + "," + otherAlpha);
	}
	public void setSelfColor(int color) {
		selfColor = color;
		// Also pushed to the pad so new strokes use it at once.
		sketchpad.setStrokeColor_oneself(color);
	}

	public int getSelfColor() {
		return selfColor;
	}

	public void setOtherColor(int color) {
		otherColor = color;
		sketchpad.setStrokeColor_other(color);
	}

	public int getOtherColor() {
		return otherColor;
	}
	
//	---------------------------------------------------------------------图片处理
	public void loadPageImage(ImageView view, PhotoItem model) {
		// The callback keeps the page's PhotoItem so the scaled bitmap is stored on that page.
		bitmapUtils.display(view, model.getPath(), new PageBitmapLoadCallback(model));
	}
	
	public class PageBitmapLoadCallback extends DefaultBitmapLoadCallBack {
		private PhotoItem model;

		public PageBitmapLoadCallback(PhotoItem model) {
			this.model = model;
		}

		@Override
		public void onLoadCompleted(View container, String uri, Bitmap bitmap, BitmapDisplayConfig config,BitmapLoadFrom from) {
			applyBitmap((ImageView) container, uri, bitmap, config, from);
		}

		public void applyBitmap(ImageView container, String uri, Bitmap source,BitmapDisplayConfig config, BitmapLoadFrom from) {

			try {
				float scaleX = model.getScaleX();
				float scaleY = model.getScaleY();
				Logger.logError(tag, "bitmap>>>>>>>>>>>>>>>>>" + source);
				if (source != null) {
					// The image view is shared by all pages, so only the current page's image goes
					// into it; the others are kept for selectPage.
					boolean current = model == getPageModel(currentPage);
					Bitmap scaled;
					// Visible pages fill the screen height and keep the aspect ratio, so a
					// 1000x500 source with screen height 800 becomes 1600x800; others apply the
					// item's scale to the screen width less 80dp and to the screen height.
					if(model.getVisible()){
						scaled = Bitmap.createScaledBitmap(source, (screenHeight
									* source.getWidth() / source.getHeight()),
									screenHeight, true);
						if(current)
							container.setPadding((screenWidth-scaled.getWidth())/2-DensityUtils.dip2px(context, 62),0,0,0);
					}else{
						
						scaled = Bitmap.createScaledBitmap(source, (int) (scaleX * (screenWidth-DensityUtils.dip2px(context, 80))), (int) (scaleY * screenHeight), true);
						if(current)
							container.setPadding(0,0,0,0);
					}
					Logger.logError(tag, "mBitmap.getWidth>>>>>>>>>>>>>>>>>"+ scaled.getWidth());
					Logger.logError(tag, "mBitmap.getHeight>>>>>>>>>>>>>>>>>"+ scaled.getHeight());
					// For a page that is not current, the view shows the current page's stored
					// bitmap, which may be null.
					container.setImageBitmap(current ? scaled : getPageModel(currentPage).getBitmap());
					model.setBitmap(scaled);
				}
			} catch (OutOfMemoryError e) {
				Logger.logError(tag, "加载图片内存溢出：" + e);
			}
		}
	}
	
//	---------------------------------------------------------------------数据转换
	protected int parseIntOrZero(String str) {
		// Any failure, null included, yields 0.
		int parsedInt = 0;
		try {
			parsedInt = Integer.parseInt(str);
		} catch (Exception e) {
			Logger.logError(tag, "转换异常：st"+str);
		}
		return parsedInt;
	}
	
	protected float parseFloatOrNegative(String str) {
		// Any failure yields -1.
		float parsed = -1;
		try {
			parsed = Float.parseFloat(str);
		} catch (Exception e) {
			Logger.logError(tag, "转换异常：st"+str);
		}
		return parsed;
	}
	
//	---------------------------------------------------------------------get&set
	public List<List<JsonMap<String, Object>>> getSelfStrokes() {
		if (selfStrokes == null)
			selfStrokes = new ArrayList<List<JsonMap<String, Object>>>();
		return selfStrokes;
	}
	public List<JsonMap<String, Object>> getSelfStrokePage(int page) {
		List<JsonMap<String, Object>> strokes;
		try {
			// An out-of-range page, or a list not yet created, yields a new empty list that is not
			// stored, so additions to it are lost.
			strokes = selfStrokes.get(page);
		} catch (Exception e) {
			strokes = new ArrayList<JsonMap<String, Object>>();
		}
		return strokes;
	}
	public void addSelfStrokePage(List<JsonMap<String, Object>> strokesList) {
		// A null list is ignored and adds no page.
		if(strokesList==null)return;
		if (selfStrokes == null)
			selfStrokes = new ArrayList<List<JsonMap<String, Object>>>();
		this.selfStrokes.add(strokesList);
	}
	public void setSelfStrokes(List<List<JsonMap<String, Object>>> selfStrokes) {
		this.selfStrokes = selfStrokes;
	}
	public List<List<JsonMap<String, Object>>> getOtherStrokes() {
		if (otherStrokes == null)
			otherStrokes = new ArrayList<List<JsonMap<String, Object>>>();
		return otherStrokes;
	}

	public List<JsonMap<String, Object>> getOtherStrokePage(int page) {
		List<JsonMap<String, Object>> strokes;
		try {
			strokes = otherStrokes.get(page);
		} catch (Exception e) {
			strokes = new ArrayList<JsonMap<String, Object>>();
		}
		return strokes;
	}
	public void addOtherStrokePage(List<JsonMap<String, Object>> strokesList) {
		if(strokesList==null)return;
		if (otherStrokes == null)
			otherStrokes = new ArrayList<List<JsonMap<String, Object>>>();
		this.otherStrokes.add(strokesList);
	}
	public void setOtherStrokes(List<List<JsonMap<String, Object>>> otherStrokes) {
		this.otherStrokes = otherStrokes;
	}
	public List<PhotoItem> getPageModels() {
		return pageModels;
	}
	
	public PhotoItem getPageModel(int page){
		PhotoItem item;
		try {
			// An out-of-range page yields a fresh PhotoItem that is not stored.
			item =pageModels.get(page);
		} catch (Exception e) {
			item = new PhotoItem();
		}
		return item;
	}
	public void addPageModel(PhotoItem pageModel) {
		this.pageModels.add(pageModel);
	}
	public int getPageCount() {
		return pageCount;
	}
	public void setPageCount(int pageCount) {
		// Only the counter changes; the lists and tabs keep their size.
		this.pageCount = pageCount;
	}
}
