/*
 * Holds the single live whiteboard classroom for a lesson: create exits any previous room, then
 * the constructor connects the messaging service, builds the handshake and teaching messagers and
 * the drawing tools, and inserts a first empty page. A DrawBoard must be attached with setCanvas
 * before startLesson, waitForHandshake, setPageIndex, initPages or exitRoom, since they read its
 * layers. The teacher side calls startLesson and the student side waitForHandshake; the messenger
 * keeps one listener, which moves from lessonRunner to presenter through endLesson, attach,
 * handleCommands or the student's call and silent-lesson handlers. Pages are a list of
 * BoardHistory addressed by a 1-based pageIndex; local page changes are announced through
 * presenter, while the remote-sync variants change only local state.
 */
package com.pelvano.libs.rooms;

import android.content.Context;
import android.graphics.Color;

import com.pelvano.libs.business.TeacherBusinessApi;
import com.pelvano.libs.business.models.LessonData;
import com.pelvano.libs.business.models.LessonData.ClassUserInfo;
import com.pelvano.libs.business.models.LessonDoc;
import com.pelvano.libs.classroom.BaseContactFactory;
import com.pelvano.libs.classroom.Message2;
import com.pelvano.libs.draw.DrawBoard;
import com.pelvano.libs.draw.Layer;
import com.pelvano.libs.draw.Paintable;
import com.pelvano.libs.draw.Painter;
import com.pelvano.libs.draw.shape.BrushPath;
import com.pelvano.libs.draw.shape.EraserPath;
import com.pelvano.libs.draw.shape.ImageShape;
import com.pelvano.libs.draw.tool.ScreenshotTool;
import com.pelvano.libs.draw.tool.SwipePageTool;
import com.pelvano.libs.draw.tool.TouchModeTool;
import com.pelvano.libs.event.Consumer;
import com.pelvano.libs.event.ErrorFactory;
import com.pelvano.libs.event.ListenerList;
import com.pelvano.libs.event.Notifier;
import com.pelvano.libs.rooms.messaging.BaseMessager.HandshakeMessager;
import com.pelvano.libs.rooms.messaging.BaseMessager.TeachingMessager;
import com.pelvano.log.core.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CloudRoom implements Paintable {
	private Context context;
	public final int lessonId;
	public final String mobileNo;
	public final String password;
	public final String roomName;
	/**当前用户信息*/
	public final ClassUserInfo userInfo;
	
	public final String realName;
	public final String headPicture;

	/**课程数据*/
	private final LessonData lessonData;

	/**
	 * Handshake messager; package-visible because HandshakeRunnable and PartnerSeenHandler drive
	 * it directly.
	 */
	HandshakeMessager lessonRunner;
	public TeachingMessager presenter;

	/**当前画笔指针所在的图层位置(从1开始)*/
	private int pageIndex=-1;

	private Consumer<String> stopListener;

	private Consumer<String> startListener;

	/**
	 * Stays null until setCanvas is given a board.
	 */
	private DrawBoard canvas;

	/**
	 * Synchronized so that only one room exists at a time; the previous instance is exited without
	 * keeping its board before the new one is built.
	 */
	public static synchronized CloudRoom create(Context context,
			Consumer<String> startListener, Consumer<String> stopListener,
			int lessonId, String roomName, ClassUserInfo info, LessonData lessonData) {
		if (instance != null) {
			instance.exitRoom(context, false);
		}
		instance = new CloudRoom(context, startListener, stopListener, lessonId, roomName, info, lessonData);
		return instance;
	}

	/**
	 * Created lazily by getImageUploader.
	 */
	private ImageUploader imageUploader;

	/** 触摸模式工具和画板工具 */
	public final TouchModeTool toucher = new TouchModeTool();
	public final EraserPath eraser = new EraserPath();
	public final BrushPath brush = new BrushPath();
	public final SwipePageTool pageSwiper = new SwipePageTool();
	public final ScreenshotTool screenshotTool = new ScreenshotTool();

	/**
	 * Never left empty by the shown methods: the constructor inserts one page, removals refuse to
	 * drop the last page, and initPages re-adds one right after clearing.
	 */
	private final ArrayList<BoardHistory> pages = new ArrayList<BoardHistory>();

	/**对方是否已进入*/
	boolean partnerReady = false;
	/**课程握手是否已开始*/
	private boolean running = false;
	/**
	 * Set once by exitRoom and never reset, so an instance can only be exited once.
	 */
	private boolean exiting = false;


	/**
	 * Changed as a side effect of setUserColor and getUserColor, so it holds whichever user's
	 * color was touched last.
	 */
	private int currentColor = Color.BLUE;
	
	/**
	 * Colors by user mobile number, rebuilt from scratch by applyColors.
	 */
	private final HashMap<String, Integer> userColors = new HashMap<String, Integer>();

	private ImageCacheManager cache;

	public DrawBoard getCanvas() {
		return canvas;
	}
	
	/**
	 * Passing null only detaches the board; a real board is registered with this room as a
	 * paintable element (for the status text in paintTo) and wired to the messenger, image
	 * uploader, downloader, touch tool and the current page's layers.
	 */
	public void setCanvas(DrawBoard board) {
		if(board==null){
			this.canvas=null;
		}else{
			this.canvas=board;
			this.canvas.addElement(this);
			this.canvas.setMessager(BaseContactFactory.getInstance().getMessager2());
			this.canvas.setImageUploader(getImageUploader());
			this.canvas.setImageDownloader(getDownloadQueue());
			this.canvas.setToucher(toucher);
			this.canvas.setLayersData(getCurrentPage().getLayers());
			this.canvas.requestRedraw(true);
		}
		
	}

	/**
	 * Per-user boolean flags by mobile number; unknown users count as unflagged.
	 */
	private HashMap<String,Boolean> messageFlagByUser=new HashMap<String,Boolean>();//保存消息标记的状态
	private ImageDownloader downloadQueue;

	/**
	 * Any other value, including null, gives black, since equals is called on the literal.
	 */
	public int parseColor(String color) {
		if ("red".equals(color)) {
			return Color.RED;
		} else if ("blue".equals(color)) {
			return Color.BLUE;
		} else if ("green".equals(color)) {
			return Color.GREEN;
		}
		return Color.BLACK;
	}
	
	private CloudRoom(Context context,Consumer<String> startListener, Consumer<String> stopListener,
			int lessonId, String roomName, ClassUserInfo info, LessonData lessonData){
		super();
		Logger.logError("CloudRoom", "info>>>>>>"+info);
		userInfo=info;
		this.lessonData=lessonData;
		this.context=context;
		this.stopListener=stopListener;
		this.startListener=startListener;
		this.lessonId=lessonId;
		
		// info must not be null, because its fields are read straight away.
		this.mobileNo=userInfo.mobileNo;
		this.password=userInfo.password;
		this.roomName=roomName;		
		
		this.realName=userInfo.realName;
		this.headPicture=userInfo.headPicture;
		
		// Connects once with connect and again with connectWithOption passing false; attach later
		// reconnects with true.
		BaseContactFactory.getInstance().connect(context,startListener, stopListener, this.mobileNo, this.password, this.lessonId);
		// 初始化课程数据通讯服务器连接
		BaseContactFactory.getInstance().connectWithOption(context,startListener, stopListener, this.mobileNo, this.password, this.lessonId,false);
				
		// 预先初始化好课程的上课管理器和老师管理器
		lessonRunner = new HandshakeMessager(
				BaseContactFactory.getInstance().getMessager2(), this);
		presenter = new TeachingMessager(
				BaseContactFactory.getInstance().getMessager2(), this);

		brush.setRoom(this);
		brush.setWidth(4);

		eraser.setRoom(this);
		// The eraser is ten times the brush width, so with width 4 it is 40.
		eraser.setWidth(brush.getWidth() * 10);

		screenshotTool.setRoomAndUser(this, userInfo.id);

		//初始化页面控制器
		pageSwiper.setPageController(this);

		mode = 2;

		// Creates the first page; selectPageAt(0) makes pageIndex 1 and skips the canvas, which is
		// still null here.
		insertPage(0);
	}

	public ImageUploader getImageUploader() {
		if (imageUploader == null) {
			imageUploader = new ImageUploader(this);
		}
		return imageUploader;
	}

	public ClassUserInfo getUser(String mobile) {
		// Returns null for any mobile number not in the lesson.
		return getUsers().containsKey(mobile) ? getUsers().get(mobile) : null;
	}

	private HashMap<String,ClassUserInfo> usersByMobile;
	/**
	 * Built once on first use from lessonData; the teacher is put first, so a student sharing the
	 * teacher's mobile number replaces that entry.
	 */
	public HashMap<String,ClassUserInfo> getUsers() {
		if(usersByMobile==null){
			usersByMobile=new HashMap<String,ClassUserInfo>();
			usersByMobile.put(lessonData.getTeacherInfo().mobileNo, lessonData.getTeacherInfo());
			for(ClassUserInfo user:lessonData.getStudentList()){
				usersByMobile.put(user.mobileNo, user);
			}
		}
		return usersByMobile;
	}

	/**重新建立连接*/
	public void attach(){
		// 初始化课程通讯服务器连接
		BaseContactFactory.getInstance().connectWithOption(context,startListener, stopListener, this.mobileNo, this.password, this.lessonId,true);
		// The messagers are pointed at the current messenger again before presenter becomes its
		// listener.
		lessonRunner.setChannel(BaseContactFactory.getInstance().getMessager2());
		presenter.setChannel(BaseContactFactory.getInstance().getMessager2());
		BaseContactFactory.getInstance().getMessager2().messageListeners.setListener(presenter);
		
		
	}

	public ImageCacheManager getCacheManager() {
		return cache;
	}

	/**创建课程缓存目录并初始化缓存管理*/
	private void prepareCacheDir(String filesPath, int w, int h){
		// Adds a separator only when missing, e.g. "/data/files" becomes "/data/files/" and then
		// the per-lesson folder ending in the lesson id and "/".
		String root = !filesPath.endsWith("/") && !filesPath.endsWith("\\") ? filesPath + "/" : filesPath;
		String folder = root + "yimi_lessons/" + lessonId + "/";
		File file = new File(folder);
		// Fails the call if the folder neither exists nor can be created.
		if (!file.exists() && !file.mkdirs()) {
			throw ErrorFactory.create("创建缓存目录失败：" + folder);
		}
		cache = new ImageCacheManager(folder, this);
	}

	/**
	 * 开始准备上课[老师发起上课申请]
	 */
	public void startLesson(String cacheFolder) {
		// Set before the running check, so even a repeated call marks this side as the one sending
		// the handshake.
		waitingForHandshake=true;
		synchronized (this) {
			if (running) {
				Logger.logInfo(
						"yimi.libs",
						"[课程]" + lessonId + " 已经开始握手，请勿重复调用!");
				return;
			}
			// Needs the canvas already set, since its touch layer is read here.
			this.prepareCacheDir(cacheFolder, getCanvas().getTouchLayer().getWidth(), getCanvas().getTouchLayer().getHeight());
			running = true;
			partnerReady = false;
		}
		// The partner handler is registered before the messenger starts so a reply cannot arrive
		// unheard.
		handshakeEvents.add(new PartnerEnteringHandler(this));
		BaseContactFactory.getInstance().getMessager2().start2();

		// Sends the handshake from a background thread through HandshakeRunnable.
		new Thread(new HandshakeRunnable(this)).start();
	}

	private void afterStart() {

	}

	private void afterExit() {

	}

	/**
	 * 结束上课
	 */
	public void endLesson() {
		// Announces a silent start through lessonRunner, then hands incoming messages to
		// presenter.
		lessonRunner.notifyStartSilent();

		BaseContactFactory.getInstance().getMessager2().messageListeners.setListener(presenter);
		afterStart();

	}

	/**
	 * 等待（应答）开始上课请求
	 */
	public void waitForHandshake(String cacheFolder) {
		String roomTag = "yimi.libs";
		// Marks this side as the passive one that waits for the partner's handshake.
		waitingForHandshake=false;
		Logger.logInfo(roomTag, "[课程]wait4StartLesson>>>>>>>>>isRunning>>>>>>>>>"+running);
		synchronized (this) {
			if (running) {
				Logger.logInfo(
						roomTag,
						"[课程]" + lessonId + " 已经开始握手，请勿重复调用!");
				return;
			}
			this.prepareCacheDir(cacheFolder, getCanvas().getTouchLayer().getWidth(), getCanvas().getTouchLayer().getHeight());
			running = true;
			partnerReady = false;
		}
		Logger.logInfo(roomTag, "等待握手[课程]" + lessonId + "...");
		// 学生被动监听课程握手消息
		BaseContactFactory.getInstance().getMessager2().messageListeners.setListener(lessonRunner);
		handshakeEvents.add(new PartnerSeenHandler(this));
		BaseContactFactory.getInstance().getPhone2().incomingCall.add(new VoiceConnectedHandler(this));
		readyEvents.add(new SilentLessonHandler(this));
		BaseContactFactory.getInstance().getMessager2().start2();
	}


	/**
	 * Clearing running lets startLesson or waitForHandshake pass their guard again; partnerReady
	 * is left as it is.
	 */
	public void stopRunning(){
		running=false;
	}
	/**
	 * 重新开始监听消息
	 */
	public void restartHandshake() {
		BaseContactFactory.getInstance().getMessager2().messageListeners.setListener(lessonRunner);
	}

	public ImageDownloader getDownloadQueue() {
		if(downloadQueue==null){
			downloadQueue=new ImageDownloader(this);
		}
		return downloadQueue;
	}
	/**
	 * 对外告知销毁房间
	 */
	public void sendSystemExit() {
		// Announces the exit from this user with no receiver, then stops the messenger.
		Message2 msg = new Message2(null, mobileNo,
				"SYSTEM:EXIT");
		BaseContactFactory.getInstance().getMessager2().send(msg);
		BaseContactFactory.getInstance().getMessager2().enabled = true;
		BaseContactFactory.getInstance().getMessager2().stop();
	}
	/**
	 * 退出云教室，记得重置一些贴图状态和图片缓存
	 * 
	 * @param keep
	 *            是否保留画板
	 */
	public void exitRoom(Context context, boolean keep) {
		String roomTag = "yimi.libs";
		// The exiting check runs outside the lock, and the flag is set inside it.
		if (exiting) {
			Logger.logInfo(roomTag,
					"[课程]" + lessonId + " 已退出，请勿重复调用!");
			return;
		}
		synchronized (this) {
			exiting = true;
			partnerReady = false;
		}

		Logger.logInfo(roomTag, "正在退出云教室[课程]" + lessonId + "...");

		// keep chooses notifyExitAndFinish over notifyExit.
		if (keep) {
			presenter.notifyExitAndFinish();
		} else {
			presenter.notifyExit();
		}

		BaseContactFactory.getInstance().getMessager2().enabled = true;
		BaseContactFactory.getInstance().getMessager2().stop();
		// Marks documents as loading, so a later loadDocs that gets past its running and partner
		// check reports loading instead of downloading.
		loadingDocs = true;
		getDownloadQueue().resetDownloads();

		BaseContactFactory.getInstance().getMessager2().messageListeners.setListener(null);

		// Re-initializes the contact factory after the listener has been cleared.
		BaseContactFactory.getInstance().init(context);
		afterExit();

		Logger.logInfo(roomTag, "<<<<<<<<<<<<<<<< 退出云教室[课程]"+ lessonId + "完成 >>>>>>>>>>>>>>>>");
		// Clears the static instance only when it is this room.
		if (equals(instance)) {
			instance = null;
		}
		// Recycles the canvas layers last, so a canvas must still be attached here.
		releaseLayers();
	}

	public void applyColors(int color) {
		userColors.clear();

		// 记录老师和所有学生的颜色
		this.setUserColor(parseColor(lessonData.getTeacherInfo().color),lessonData.getTeacherInfo().mobileNo);

		for (ClassUserInfo user : lessonData.getStudentList()) {
			// An assistant is a student whose type is "A"; with several, the last one in the list
			// is kept.
			if ("A".equals(user.type)) {
				assistantInfo = user;
			}
			this.setUserColor(parseColor(user.color), user.mobileNo);
		}

		// 设置当前用户画笔颜色[老师为传入颜色][学生为自身信息配置]
		if ("T".equals(userInfo.type)) {
			brush.setColor(color);
			this.setUserColor(color, this.userInfo.mobileNo);
			presenter.notifyColor(color);
		} else {
			brush.setColor(this.parseColor(this.userInfo.color));
			presenter.notifyColor(this
					.parseColor(this.userInfo.color));
		}
	}
	
	public int getBrushColor(){
		return brush.getColor();
	}

	/**设置为课程最新颜色值*/
	public void setColor(int color){
		this.currentColor=color;
	}

	/**
	 * 记录用户颜色并设为当前颜色
	 **/
	public void setUserColor(int color, String mobile) {
		userColors.put(mobile, color);
		this.currentColor=color;
	}
	/**
	 * 切换当前颜色为某用户的颜色
	 **/
	public int getUserColor(String mobile) {
		// Switches currentColor to that user's color if known; for an unknown user the previous
		// current color is returned unchanged.
		if (userColors.containsKey(mobile)) {
			this.currentColor = userColors.get(mobile);
		}
		return this.currentColor;
	}
	
	private boolean silentLesson;
	public void setSilentLesson(boolean silentLesson){
		this.silentLesson=silentLesson;
	}
	public boolean isSilentLesson(){
		return this.silentLesson;
	}

	/** 设置用户标志位 */
	public void setUserFlag(boolean flag, String mobile) {

		// Null or empty mobile numbers are ignored; a valid one is stored and sent to others
		// through presenter.
		if ("".equals(mobile) || mobile == null) {
			return;
		}

		messageFlagByUser.put(mobile, flag);
		presenter.notifyAuthorize(flag, mobile);
	}
	public void resetUserFlag(String mobile) {

		if ("".equals(mobile) || mobile == null) {
			return;
		}

		messageFlagByUser.put(mobile, false);
	}
	/**检查用户标志位*/
	public boolean isUserFlagged(String mobile) {

		if ("".equals(mobile) || mobile == null
				|| !messageFlagByUser.containsKey(mobile)) {
			return false;
		}

		return messageFlagByUser.get(mobile);
	}

	public int mode;

	@Override
	public void paintTo(Painter painter) {
		// Draws resolution and undo/redo counts at the bottom left, and the page as "index -
		// count" (e.g. "2 - 5") at the bottom center.
		painter.drawText("分辨率：" + painter.getWidth() + "x" + painter.getHeight()
				+ "，操作数：" + getCurrentPage().undoCount() + "/" + getCurrentPage().redoCount(),
				20, painter.getHeight() - 20, 25, Color.GRAY);
		painter.drawText(pageIndex + " - " + pages.size(), painter.getWidth() / 2,
				painter.getHeight() - 20, 35, Color.GRAY);
	}

	LessonDoc[] docs = null;

	boolean loadingDocs=false;
	/**加载当前课程的课件信息或返回之前加载好的课件信息*/
	public LessonDoc[] loadDocs() {
		// Documents are only fetched once the handshake has started and the partner is in;
		// otherwise the reason is reported and null returned.
		if (!(running && partnerReady)) {
			this.errorEvents
					.notifyListener(this, "对方未进入或课程已结束，无法获取课件!");
			return null;
		}
		if (docs == null) {
			// While a download is in progress this returns null after reporting that loading is
			// underway.
			if(loadingDocs){
				this.errorEvents.notifyListener(this, "正在加载课件，请稍后");
			}else{
				loadingDocs=true;
				this.errorEvents.notifyListener(this, "正在重新加载课件，请稍后");
				// 下载课程课件信息
				try {
					// Synchronous download; on failure the error is reported and docs stays null,
					// so the next call tries again.
					docs = TeacherBusinessApi.downloadLessonDocs(1, lessonId);
				} catch (Exception e) {
					this.errorEvents.notifyListener(this, "课件加载失败：" + e.getMessage());
				}
				loadingDocs=false;
			}
		}
		return docs;
	}

	/**开启文档*/
	public void openDoc(int docId) {
		LessonDoc docSelected = null;
		// loadDocs returns null after reporting why the documents are not there.
		LessonDoc[] loaded = loadDocs();
		if (loaded == null) return;
		for (LessonDoc doc : loaded) {
			if (doc.docId == docId) {
				docSelected = doc;
				break;
			}
		}
		// A missing id or a document without images is reported and nothing is sent.
		if (docSelected == null || docSelected.images==null || docSelected.images.length<=0) {
			errorEvents.notifyListener(this,
					"指定课件为空：[课件编号]" + docId);
			return;
		}
		// Image paths are announced in batches of at most 5, each tagged with its page position;
		// 12 images after 3 pages go out as 5 at 3, 5 at 8 and 2 at 13.
		int prevCount = pages.size();
		int sentCount = 0;
		// 每次最多同步5张图片
		while (sentCount < docSelected.images.length) {
			int top = 5;
			if (docSelected.images.length - sentCount < top) {
				top = docSelected.images.length - sentCount;
			}
			String[] sentPaths = new String[top];
			for (int i = 0; i < sentPaths.length; i++) {
				sentPaths[i] = docSelected.images[sentCount + i];
			}
			presenter.notifyAddImages(prevCount + sentCount,
					sentPaths);
			sentCount += top;
		}

		// Page count before the document pages are appended; adding 1 later gives the 1-based
		// index of the first document page.
		int index = pages.size();
		// 开启课程下载
		getDownloadQueue().resetDownloads();
		for (String path : docSelected.images) {
			BoardHistory page = new BoardHistory(this, presenter);

			ImageShape img = new ImageShape(this, path, "正在加载图片...",null);
			Logger.logInfo("yimi.libs",  "下载[图片]" + path);
			// Each page listens for finished downloads, and its image is its first undo entry.
			getDownloadQueue().finished.add(page);
			getDownloadQueue().enqueueDownload(img);
			page.pushUndo(img);
			pages.add(page);
		}

		// Added after all pages, so the board redraws whenever an image finishes.
		getDownloadQueue().finished.add(new ImageLoadedHandler(this));

		getDownloadQueue().startDownload();
		index += 1;
		setPageIndex(index);
		getCanvas().requestRedraw(true);
	}

	/**
	 * 重置图层
	 */
	public void resetLayers() {
		presenter.notifyClearRoom();
	}

	public void setPageIndex(int page) {
		// Clamps to 1..size, e.g. 7 with 4 pages becomes 4, then announces the 0-based position.
		if (page < 1) {
			page = 1;
		} else if (page > pages.size()) {
			page = pages.size();
		}
		this.pageIndex = page;
		getCanvas().setLayersData(getCurrentPage().getLayers());
		// 本地需要同步该数据到所有贴图集信息中
		presenter.notifyMoveToBoard(pageIndex - 1);
	}

	public void selectPageAt(int index) {
		// 用于远程同步窗口页数同步
		if (index <= 0) {
			pageIndex = 1;
		} else if (index < pages.size() - 1) {
			pageIndex = index + 1;
		} else {
			pageIndex = pages.size();
		}
		// The canvas may still be null, as when the constructor inserts the first page.
		if (getCanvas() != null) {
			getCanvas().setLayersData(getCurrentPage().getLayers());
		}
	}

	public void reloadPages() {
		initPages();
		presenter.notifyClearRoom();
	}

	public void initPages() {
		pages.clear();
		// One empty page is added straight after clearing to keep the list non-empty.
		pages.add(new BoardHistory(this, presenter));
		pageIndex = 1;
		getCanvas().setLayersData(getCurrentPage().getLayers());
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public int getPageCount() {
		return pages.size();
	}

	public BoardHistory getCurrentPage() {
		// Relies on pageIndex being 1-based and in range.
		return pages.get(pageIndex - 1);
	}

	/**在当前贴图后添加一个贴图集*/
	public void addPage() {
		// The 1-based current index is the list position just after the current page, so the new
		// page follows it and is then selected.
		pages.add(getPageIndex(), new BoardHistory(this, presenter));
		presenter.notifyAddBoard(getPageIndex());
		setPageIndex(getPageIndex() + 1);
	}

	public void insertPage(int index) {
		pages.add(index, new BoardHistory(this, presenter));
		// Local only: the new page is selected without notifying others.
		selectPageAt(index);
	}

	/**仅删除页*/
	public void removePage() {
		if (pages.size() == 1) {
			this.errorEvents.notifyListener(this, "当前只有一页，无法删除");
		} else {
			// After removal the same index is clamped again, so the following page is shown, or
			// the new last page if the last was removed.
			pages.remove(pageIndex - 1);
			presenter.notifyRemoveBoard(pageIndex - 1);
			this.setPageIndex(pageIndex);
		}
	}

	/**
	 * 远程同步的删除页
	 */
	public void removePageAt(int index) {
		if (pages.size() == 1) {
			this.errorEvents
					.notifyListener(this, "远程同步命令错误：当前只有一页，无法删除");
		} else if (index < pages.size()){
			pages.remove(index);
			selectPageAt(index);
		}
	}

	/**
	 * 上一页
	 */
	public void prevPage() {
		// Reports at the first or last page instead of moving.
		if (pageIndex <= 1) {
			this.errorEvents.notifyListener(this, "已是首页");
		} else {
			this.setPageIndex(pageIndex - 1);
		}
	}

	/**
	 * 下一页
	 */
	public void nextPage() {
		if (pageIndex >= pages.size()) {
			this.errorEvents.notifyListener(this, "已是末页");
		} else {
			this.setPageIndex(pageIndex + 1);
		}
	}


	public final Notifier<String> stringEvents=new Notifier<String>();
	public final Notifier<Object> objectEvents=new Notifier<Object>();

	public final Notifier<String> errorEvents=new Notifier<String>();
	public final Notifier<String> infoEvents=new Notifier<String>();
	/**
	 * Handshake listeners; startLesson adds PartnerEnteringHandler and waitForHandshake adds
	 * PartnerSeenHandler.
	 */
	public final ListenerList<String[]> handshakeEvents = new ListenerList<String[]>();
	public final ListenerList<Object> readyEvents = new ListenerList<Object>();
	public final Notifier<ClassUserInfo> userEnterEvents=new Notifier<ClassUserInfo>();
	public final Notifier<ClassUserInfo> userUpdateEvents=new Notifier<ClassUserInfo>();
	public final Notifier<ClassUserInfo> userLeaveEvents=new Notifier<ClassUserInfo>();
	/**
	 * The room returned by create; cleared when that room exits.
	 */
	private static CloudRoom instance;
	public boolean waitingForHandshake;
	/**
	 * Set from the second ";"-separated field of each replayed command.
	 */
	public long timestamp;
	/**
	 * True while handleCommands replays commands.
	 */
	private boolean processingCommands;
	public ClassUserInfo assistantInfo;

	private void releaseLayers() {
		Layer[] layers = getCanvas().getLayers();
		for(Layer layer:layers){
			layer.recycle();
		}
	}

	public boolean isProcessingCommands() {
		return processingCommands;
	}

	public void setProcessingCommands(boolean processingCommands) {
		this.processingCommands = processingCommands;
	}

	/** 在指令文件之后处理的命令 */
	public List<String> pendingCommands = new ArrayList<String>();

    public void handleCommands(String toDownload) {
        // Replays a downloaded command file, then pendingCommands, as messages from this user to
        // itself on the "room" channel, with presenter as listener.
        setProcessingCommands(true);
        // 下载指令文件并逐行读取
        String localPath = LessonFileDownloader.downloadFile(toDownload,lessonId+"", "aaa");
        List<String> commands = TextFileReader.readLinesFromFile(localPath);
        BaseContactFactory.getInstance().getMessager2().messageListeners.setListener(presenter);
        for (String command : commands) {
            // For a line such as "draw;1500" the timestamp becomes 1500 before the line is
            // replayed.
            if(-1< command.indexOf(";")){
                String[] parts = command.split(";");
                timestamp = parseTime(parts[1]);
            }
            BaseContactFactory.getInstance().getMessager2().messageListeners.notifyListener("room", new Message2(mobileNo, mobileNo, command));
        }
		// 在指令解析完成后处理pendingCommands
		if (pendingCommands.size() > 0) {
			// pendingCommands are replayed only after the file's commands, in list order.
			for (String command : pendingCommands) {
                if(-1< command.indexOf(";")){
                    String[] parts = command.split(";");
                    timestamp = parseTime(parts[1]);
                }
                BaseContactFactory.getInstance().getMessager2().messageListeners.notifyListener("room", new Message2(mobileNo, mobileNo, command));
			}
		}
        setProcessingCommands(false);
    }

    private long parseTime(String timeStr){
        // Non-numeric text yields 0 rather than an exception.
        long t = 0;
        try {
            t = Long.valueOf(timeStr);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }
}
