/*
 * Bridges a classroom chat channel and CloudRoom in both directions. The send methods turn local
 * board, color, page, authorization and presence actions into short comma-separated commands and
 * pass them to the channel. onEvent hands each incoming payload to handleMessage:
 * HandshakeMessager handles the entry phase (INT/INTREV introductions, START_MUTE, REJECT, enter
 * and exit notices), and TeachingMessager handles the lesson phase (strokes, erasing, undo,
 * colors, courseware pages, authorization, exits and reconnects). Both subclasses first strip an
 * optional "phone;timestamp;command" prefix. While the room is replaying, they queue later-stamped
 * messages in roomContext.pendingCommands instead of running them. Results reach the screen only
 * through CloudRoom's event sources and its page and canvas methods.
 */
package com.pelvano.libs.rooms.messaging;

import android.graphics.Color;
import android.util.Log;

import com.pelvano.libs.business.models.LessonData;
import com.pelvano.libs.classroom.BaseContactFactory;
import com.pelvano.libs.classroom.Message2;
import com.pelvano.libs.draw.DrawBoard;
import com.pelvano.libs.draw.shape.EraseStroke;
import com.pelvano.libs.draw.shape.ImageShape;
import com.pelvano.libs.draw.shape.RelPoint;
import com.pelvano.libs.draw.shape.RelativeRect;
import com.pelvano.libs.draw.shape.Shape;
import com.pelvano.libs.draw.shape.WidthStroke;
import com.pelvano.libs.event.Listener;
import com.pelvano.libs.rooms.BoardHistory;
import com.pelvano.libs.rooms.CloudRoom;

import java.text.DecimalFormat;
import java.util.Arrays;

// 基于<code>RoomNotifier</code>的消息实现：将教室中的本地操作转换为短命令发送，
// 并解析收到的短命令，转交给<code>CloudRoom</code>处理。

public abstract class BaseMessager extends RoomNotifier
        implements Listener<Message2> {

    // 所有的消息都以短命令基本行的形式发送给参与者。该类的作用就是实现这种
    // 传输。

    public static class HandshakeMessager extends BaseMessager {
        private final String logTag = "HandingMessager";
        public HandshakeMessager(com.pelvano.libs.classroom.BaseMessager channel,
                                 CloudRoom context) {
            super(channel, context);
        }

        /**
         * Parses one incoming payload for the entry phase. The sender string "room" marks messages
         * that skip the replay queue and may carry the recording URL. Branches match on prefixes
         * in order. Heartbeats are ignored quietly and anything unmatched is logged.
         */
        @Override
        protected void handleMessage(Object sender, String message) {
            String[] words;
            // peerId stays null when the payload has no prefix, so INT and INTREV listeners then
            // receive a null sender id.
            String peerId = null;
            long msgTimeStamp = 0;
            // 在握手过程中，我们主要接收以下类型的消息：
            // INT,other_info 对方要求进入教室
            // INTREV,other_info 对方回复进入
            // START_MUTE 对方允许正式进入课堂
            // REJECT 对方禁止副学生进入教室

            if(-1 < message.indexOf(";")) {
                // 指令格式为发送人手机号;发送消息时的时间戳;指令内容
                words = message.split(";");
                // A payload with a semicolon but fewer than three fields makes words[2] throw
                // ArrayIndexOutOfBoundsException. Fields after the third are dropped.
                String command = words[2];
                peerId = words[0];
                // 1.校验消息时间戳 2.有效的命令缓存待执行
                if (roomContext.isProcessingCommands() && !"room".equals(sender)){
                    // While the room replays history, only commands stamped later than
                    // roomContext.timestamp are kept. With timestamp 1000, "138;1500;ADD,2" is
                    // queued and "138;900;ADD,2" is dropped. A non-numeric stamp throws
                    // NumberFormatException, and messages from "room" skip this check entirely.
                    msgTimeStamp = Long.valueOf(words[1]);
                    if(roomContext.timestamp < msgTimeStamp){
                        roomContext.pendingCommands.add(message); // 新添加的消息放入待执行队列
                        Log.i("yimi.libs",
                                logTag+"[握手状态]: 有效的命令》》》假如缓存 等待操作");
                    }else{
                        // 无效的命令》时间戳不晚于开始时间
                        Log.i("yimi.libs",
                                logTag+"[握手状态]: 无效的命令》》》》忽略不计");
                    }
                    // Whether queued or dropped, the message is not handled in this call.
                    return;
                }
                // From here on only the command part is matched, e.g. "138;1500;START_MUTE"
                // becomes "START_MUTE".
                message = command;
            }
            if(message.startsWith("INT,")) { // 构建教室进入通知
                words = message.split(",");
                // INT carries the name and an optional head picture, in the layout sendEntered
                // builds. "INT,Li,pic" notifies handshakeEvents with {peerId, "Li", "pic"}, and
                // "INT,Li" with {peerId, "Li", ""}. A name containing a comma shifts the picture
                // into the wrong slot.
                if (words.length >= 2) {
                    // 需要二次确认
                    Log.i(logTag,
                            "[握手状态]对方INT进入，等待我确认: "+message);
                    roomContext.handshakeEvents.notifyListeners(this, new String[]{peerId, words[1], words.length > 2 ? words[2] : ""});
                }else{ // 忽略
                    Log.i(logTag,
                            "[握手状态]过时命令："+message);
                }
            }else if (message.startsWith("INTREV,")) { // 构建教室进入回复
                words = message.split(",");
                Log.i(logTag,
                        "[握手状态]对方INTREV已进入，双方握手成功: "+message);

                // INTREV listeners always receive a three-element array. "INTREV,Li,pic" passes
                // straight through, while "INTREV,Li" is padded below.
                if ( words.length >= 3 ){
                    roomContext.handshakeEvents.notifyListeners(this, new String[] { peerId, words[1], words[2]});
                }else{
                    // copyOf pads with nulls and the third slot is then set to the fixed
                    // placeholder, so "INTREV,Li" yields {peerId, "Li", "http//"}. A bare
                    // "INTREV," splits into one element because split drops trailing empty
                    // strings, which leaves words[1] null.
                    words = Arrays.copyOf(words, 3);
                    words[2]="http//";
                    roomContext.handshakeEvents.notifyListeners(this, new String[] { peerId, words[1], words[2]});
                }
            }else if(message.startsWith("START_MUTE,") || message.startsWith("START_MUTE")) {
                // The check matches the bare word and anything that begins with it. The only
                // effect is readyEvents firing with true.
                Log.i(logTag,
                        "[握手状态]对方请求开始上课: "+message);
                roomContext.readyEvents.notifyListeners(this, true);
            }else if(message.startsWith("REJECT,") || message.startsWith("REJECT")) {
                Log.i(logTag,
                        "[握手状态]对方禁止副学生进入教室: "+message);
                // Teachers ("T") and assistants ("A") ignore REJECT. Every other user type is told
                // through readyEvents with false that entry failed.
                if ("A".equals(roomContext.userInfo.type) || "T".equals(roomContext.userInfo.type)){
                } else {
                    // 直接通知副学生进入失败
                    roomContext.readyEvents.notifyListeners(this, false);
                }
            }else if (message.startsWith("SYSTEM:LECTURE:ENTER:")) {
                // The phone is whatever follows the last colon, so "SYSTEM:LECTURE:ENTER:138"
                // gives "138". The local user's own enter notice is only logged.
                String phone = message.substring(message.lastIndexOf(":") + 1);
                Log.i(logTag,
                        "[握手状态]: "+phone+" 进入教室"+message);
                if (roomContext.userInfo.mobileNo.equals(phone)){
                    Log.i(logTag,
                            "[握手状态]自己进入教室："+message+"\n"+roomContext.mobileNo);
                }else{
                    // An unknown phone ends handling here with no event.
                    LessonData.ClassUserInfo user = roomContext.getUser(phone);
                    if (null == user) {
                        Log.i(logTag,
                                "[握手状态]: 没有找到相关学生信息 进入教室"+message);
                        return;
                    }
                    // A teacher who sees an assistant enter calls notifyEntered and leaves the
                    // assistant's entry state untouched.
                    if (("T".equals(roomContext.userInfo.type) && "A".equals(user.type))){ //老师 and 助教
                        notifyEntered(); //我是教师，而进入的是助教
                    }else{ // 否则响应进入状态
                        // roomContext.mode counts arrivals still awaited. Trace for a student with
                        // mode 2: the assistant enters, mode drops to 1, and the text names the
                        // user stored under roomName. Then the teacher enters with assistantInfo
                        // set, mode drops to 0, and the text is replaced by the
                        // teacher-and-assistant message. Each decrement requires mode above 0, so
                        // this code never makes it negative.
                        user.enterState = LessonData.ClassUserInfo.UserEnterState.EnterState_1;
                        user.callBackMessage = user.realName+"进入教室...";
                        // 如果我不是助教，而进入的是助教
                        // 主要是响应回调的“正在等待xxx进入...”
                        if (!"A".equals(roomContext.userInfo.type) && "A".equals(user.type) && roomContext.mode > 0){
                            roomContext.mode--;
                            user.callBackMessage = String.format("正在等待%1$s进入...",roomContext.getUser(roomContext.roomName).realName);
                        }
                        // 如果我不是助教，而进入的是老师，且助教有通知进入
                        if ( !"A".equals(roomContext.userInfo.type) && "T".equals(user.type)&& null != roomContext.assistantInfo && roomContext.mode>0){
                            roomContext.mode--;
                            user.callBackMessage = String.format("正在等待%1$s进入...",roomContext.assistantInfo.realName);
                        }
                        // 教师和助教均已经通知进入
                        if (roomContext.mode == 0){
                            // This runs whenever mode is 0 after the checks above, including when
                            // it was already 0 on arrival, so later arrivals also get the combined
                            // text.
                            user.callBackMessage = roomContext.getUser(roomContext.roomName).realName
                                    +"和"+roomContext.assistantInfo.realName+"已进入请稍后...";
                        }

                        // Listeners only ever see EnterState_3 here, because the EnterState_1 set
                        // earlier is overwritten before the userLeaveEvents notification fires.
                        user.enterState = LessonData.ClassUserInfo.UserEnterState.EnterState_3;
                        roomContext.userLeaveEvents.notifyListener(this, user);
                    }
                }
            }else if (message.startsWith("SYSTEM:LECTURE:EXIT:")) {
                // Same phone extraction as ENTER. A known user is marked EnterState_2 with an exit
                // text and reported on userLeaveEvents.
                String phone = message.substring(message.lastIndexOf(":") + 1);
                LessonData.ClassUserInfo user = roomContext.getUser(phone);
                if (null == user) {
                    Log.i(logTag,
                            "[握手状态]"+phone+"已退出：没有获取到相应的ClassUserInfo"+message);
                    return;
                }
                user.enterState = LessonData.ClassUserInfo.UserEnterState.EnterState_2;
                user.callBackMessage = user.realName+"退出教室...";
                roomContext.userLeaveEvents.notifyListener(this, user);
                Log.i(logTag,
                        "[握手状态]"+phone+"已退出："+message);
            }else if ("room".equals(sender) && message.startsWith("SYSTEM:LESSON:URL:")
                    && !"T".equals(roomContext.userInfo.type) && !"A".equals(roomContext.userInfo.type)){ // 课堂录播文件url
                Log.i("yimi.libs",
                        "[握手状态]课堂录播文件url: "+message);
                // Recording URLs are accepted only from "room", and only by users who are neither
                // teacher nor assistant. The text after the first "URL:" (up to any later "URL:")
                // goes to handleCommands, so "SYSTEM:LESSON:URL:abc" passes "abc".
                if ( message.indexOf("URL:") > 0 ){
                    message = message.split("URL:")[1];
                    roomContext.handleCommands(message);
                }
            }else if ("SYSTEM:HEARTBEAT".equals(message)){
                // 心跳检测
            }else {
                // Unmatched commands are only logged, with the local phone number appended for
                // context.
                Log.i("yimi.libs",
                        logTag+"[握手状态]无效命令: "+message+"\n"+roomContext.mobileNo);
            }
        }
    }
    /**
     * Handles lesson-phase commands: drawing, page edits, courseware and pictures, colors,
     * authorization, exits and reconnects. Unlike HandshakeMessager, it stores the parsed prefix
     * in the inherited words and peerId fields. The sender id of the latest prefixed message is
     * therefore what the stroke, undo, EXT and FINISH branches use.
     */
    public static class TeachingMessager extends BaseMessager {
        private final String logTag = "TeachingMessager";
        // 除了握手消息，多数其他消息都是一些教学指令和状态。
        private boolean reconnecting;
        /**
         * Counts reconnect attempts made by this instance. Nothing in this class resets it, so the
         * five-attempt limit spans the messager's lifetime.
         */
        private int reconnectCount = 0;
        public TeachingMessager(com.pelvano.libs.classroom.BaseMessager channel,
                                CloudRoom context) {
            super(channel, context);
        }

        /**
         * The first matching prefix wins. SYSTEM:LISSION:RECONNECT:ERROR is tested before the
         * shorter SYSTEM:LISSION:RECONNECT: prefix, so an error notice is never taken as a retry
         * request.
         */
        @Override
        protected void handleMessage(Object sender, String message) {
            // 在教学过程中，用户可能收到以下命令或状态消息：
            //
            // P,x1,y1,x2,y2.....
            // E,x1,y1,x2,y2......
            // U,0
            // AUT,_sender_
            // UNAUT,_sender_
            // C,color
            // W,_page_,_file_key_,...
            // CLR
            // UPLOADPIC,_page_,_file_key_,w,h
            //
            // EXT / FINISH 用户退出
            //
            // 画板操作
            // ADD,_page_ [add a page]
            // DEL,_page_ [delete an existing board]
            // MOVE,_page_ [move to an existing page]

            //课堂指令格式 『 手机号;时间戳;指令集 』
            String[] words;
            long msgTimeStamp = 0;
            if(-1 < message.indexOf(";")) {
                // Splitting into the shared fields keeps peerId for the branches below. A payload
                // without a prefix leaves peerId as an earlier message set it, or null.
                this.words = message.split(";");
                String command = this.words[2];
                peerId = this.words[0];
                // 1.校验消息时间戳 2.有效的命令缓存待执行
                if (roomContext.isProcessingCommands() && !"room".equals(sender)){
                    // Same replay rule as HandshakeMessager. During replay, a later stamp queues
                    // the raw message and an earlier or equal stamp drops it; either way nothing
                    // else runs.
                    msgTimeStamp = Long.valueOf(this.words[1]);
                    if(roomContext.timestamp < msgTimeStamp){
                        roomContext.pendingCommands.add(message); // 新添加的消息放入待执行队列
                        Log.i("yimi.libs",
                                logTag+"[握手状态]: 有效的命令》》》假如缓存 等待操作");
                    }else{
                        // 无效的命令》时间戳不晚于开始时间
                        Log.i(logTag,
                                logTag+"[握手状态]: 无效的命令》》》》忽略不计");
                    }
                    return;
                }
                message = command;
            }

            if ("room".equals(sender) && message.startsWith("SYSTEM:LESSON:URL:")
                    && !"T".equals(roomContext.userInfo.type) && !"A".equals(roomContext.userInfo.type)){ // 课堂录播文件url
                Log.i("yimi.libs",
                        "[握手状态]课堂录播文件url: "+message);
                if ( message.indexOf("URL:") > 0 ){
                    message = message.split("URL:")[1];
                    roomContext.handleCommands(message);
                }
            }else if(message.startsWith("P,")) {
                Log.i("TeachingMessager",
                        "[授课状态]对方绘图: " + message);
                // The coordinates are ratio pairs in the form sendDrawShape writes, so
                // "P,0.100,0.200,0.300,0.400" yields two points. An odd trailing value is dropped
                // by the integer division, and a non-number throws NumberFormatException.
                String[] coords = message.substring(2).split(",");
                RelPoint[] rp = new RelPoint[coords.length / 2];
                for (int i = 0; i< rp.length; i++) {
                    rp[i] = new RelPoint(
                            Double.parseDouble(coords[2 * i]),
                            Double.parseDouble(coords[2 * i + 1])
                    );
                }
                // The color is the sender's stored color, set by C commands, but the width comes
                // from the local brush. A remote stroke is therefore drawn at this client's
                // current brush width.
                WidthStroke stroke = new WidthStroke(rp,
                        roomContext.getUserColor(peerId),
                        roomContext.brush.getWidth()
                );
                // Pushing under peerId gives each peer its own undo key, the same key the U branch
                // passes to redoForKey.
                roomContext.getCurrentPage().
                        pushUndoForKey(stroke, peerId);
                roomContext.getCanvas().requestRedraw(true);
            }else if(message.startsWith("E,")) {
                Log.i("TeachingMessager",
                        "[授课状态]对方擦除: " + message);
                String[] coords = message.substring(2).split(",");
                RelPoint[] rp = new RelPoint[coords.length / 2];
                for (int i = 0; i< rp.length; i++) {
                    rp[i] = new RelPoint(
                            Double.parseDouble(coords[2 * i]),
                            Double.parseDouble(coords[2 * i + 1])
                    );
                }
                // Erase strokes carry no color and use the local eraser width.
                EraseStroke stroke = new EraseStroke(rp,
                        roomContext.eraser.getWidth()
                );
                roomContext.getCurrentPage().
                        pushUndoForKey(stroke, peerId);
                roomContext.getCanvas().requestRedraw(true);
            }else if (message.startsWith("U,") || message.equals("U")) {
                Log.i("TeachingMessager",
                        "[授课状态]撤销绘制: " + message);
                // Calls redoForKey with peerId, the key strokes and pictures were pushed under.
                // The number after the comma is not read; sendUndo always sends "U,0".
                roomContext.getCurrentPage().
                        redoForKey(peerId);
                roomContext.getCanvas().requestRedraw(true);
            }else if (message.startsWith("AUT,") || message.equals("AUT")) {
                Log.i("TeachingMessager",
                        "[授课状态]////对方授权: " + message);
                //AUT,phone
                updateAuthorization(message, true);
            }else if (message.startsWith("UNAUT,") || message.equals("UNAUT")) {
                //UNAUT,phone
                Log.i("TeachingMessager",
                        "[授课状态]对方//取消授权: " + message);
                // Both AUT and UNAUT only change anything when the phone after the last comma is
                // the local user's own.
                updateAuthorization(message, false);
            }else if (message.startsWith("C,")) {
                Log.i("TeachingMessager",
                        "[授课状态]对方设置颜色: " + message);
                // Only black, blue and green are recognized by name. Any other value, including a
                // numeric color sent by sendColor, becomes red.
                if (message.startsWith("C,black"))roomContext.setUserColor(Color.BLACK, peerId);
                else if (message.startsWith("C,blue"))roomContext.setUserColor(Color.BLUE, peerId);
                else if (message.startsWith("C,green"))roomContext.setUserColor(Color.GREEN, peerId);
                else roomContext.setUserColor(Color.RED, peerId);
            }else if (message.startsWith("W,")) {
                words = message.split(",");
                int page = Integer.parseInt(words[1]);
                // The command is W,page,key1,key2,… and inserts one page per key, starting at
                // page. "W,3,a,b" fills new pages 3 and 4 and then reselects page 3. With no keys
                // the command is only logged as outdated.
                if (words.length > 2) {
                    Log.i("TeachingMessager",
                            "[授课状态]对方插入课件: " + message);
                    for (int index = 2; index < words.length; index++) {
                        roomContext.insertPage(page);
                        roomContext.selectPageAt(page);
                        // Each new page gets a full-page placeholder image (0,0 to 1000,1000)
                        // showing the receiving text until the download completes. It is pushed
                        // with pushRedo rather than under a peer key.
                        ImageShape drawshape = new ImageShape(roomContext,
                                words[index], "正在接收课件...", new RelativeRect(0, 0, 1000, 1000));
                        final BoardHistory boardHistory = roomContext.getCurrentPage();
                        boardHistory.pushRedo(drawshape);
                        // The download runs asynchronously. The callbacks receive this page's
                        // history and placeholder directly, so they do not depend on which page is
                        // selected when they run.
                        roomContext.getCacheManager().fetchImageAsync(
                                words[index], new CoursewareReadyCallback(this, boardHistory, drawshape),
                                new CoursewareErrorCallback(this, drawshape, boardHistory));
                        page += 1;
                    }
                    // words[1] is parsed again because page has already advanced past the last
                    // inserted page.
                    roomContext.selectPageAt(Integer.parseInt(words[1]));
                    roomContext.getCanvas().requestRedraw(true);
                }else{
                    Log.i("TeachingMessager",
                            "[授课状态]过时命令："+message);
                }
			}else if (message.startsWith("CLR,") || message.startsWith("CLR")) {
                words = message.split(",");
                Log.i(logTag,
                        "TeachingMessager[授课状态]清空云教室："+message);
                // CLR, and anything starting with it, resets the board pages through initPages.
                roomContext.initPages();
            }else if (message.startsWith("EXT,") || message.startsWith("EXT")) {
                // EXT marks the prefixed sender as exited with isExit false. FINISH below does the
                // same with isExit true, and that flag is the only difference listeners see
                // between a lesson end and a plain exit.
                LessonData.ClassUserInfo user = roomContext.getUser(peerId);
                if (null != user) {
                    user.enterState = LessonData.ClassUserInfo.UserEnterState.EnterState_2;
                    user.isExit = false;
                    user.callBackMessage = user.realName+"退出教室...";
                    roomContext.userLeaveEvents.notifyListener(this, user);
                    Log.i("TeachingMessager",
                            "[授课状态]"+peerId+"已退出："+message);
                } else {
                    Log.i("TeachingMessager",
                            "[授课状态]"+peerId+"已退出：没有获取到相应的ClassUserInfo"+message);
                }
            }else if (message.startsWith("SYSTEM:EXIT") || message.startsWith("SYSTEM:LECTURE:EXIT:")) {
                //根据手机号查找用户
                String phone = message.substring(message.lastIndexOf(":") + 1);
                // Here the user is the text after the last colon rather than peerId, so this
                // branch works without a message prefix.
                LessonData.ClassUserInfo user = roomContext.getUser(phone);
                if (null != user) {
                    user.enterState = LessonData.ClassUserInfo.UserEnterState.EnterState_2;
                    user.isExit = false;
                    user.callBackMessage = user.realName+"退出教室...";
                    roomContext.userLeaveEvents.notifyListener(this, user);
                    Log.i("TeachingMessager",
                            "[授课状态]"+phone+"已退出："+message);
                } else {
                    Log.i("TeachingMessager",
                            "[授课状态]"+phone+"已退出：没有获取到相应的ClassUserInfo"+message);
                }
            }else if (message.startsWith("FINISH,") || message.startsWith("FINISH")) {
                LessonData.ClassUserInfo user = roomContext.getUser(peerId);
                if (null != user) {
                    user.enterState = LessonData.ClassUserInfo.UserEnterState.EnterState_2;
                    user.isExit = true;
                    user.callBackMessage = user.realName+"退出教室...";
                    roomContext.userLeaveEvents.notifyListener(this, user);
                    Log.i("TeachingMessager",
                            "[授课状态]"+peerId+"已退出："+message);
                } else {
                    Log.i("TeachingMessager",
                            "[授课状态]"+peerId+"已退出：没有获取到相应的ClassUserInfo"+message);
                }
            } else if (message.startsWith("SYSTEM:LECTURE:ENTER:")) {
                // 用户(重新)进入教室
                message = message.substring(message.lastIndexOf(":") + 1);
                // On its own re-entry, the client restarts the second messager obtained from
                // BaseContactFactory and reports itself as reconnected on userUpdateEvents.
                // Another user is updated only if getUser finds them.
                if (roomContext.userInfo.mobileNo.equals(message)){ // 如果是自己
                    BaseContactFactory.getInstance().getMessager2().start2();
                    roomContext.userInfo.enterState = LessonData.ClassUserInfo.UserEnterState.EnterState_1;
                    roomContext.userInfo.callBackMessage = roomContext.userInfo.realName+"重连成功...";
                    roomContext.userUpdateEvents.notifyListener(this, roomContext.userInfo);
                    Log.i(logTag,
                            "[授课状态]自己重新连接成功：重连成功...");
                }else{ // 根据手机号查找用户
                    LessonData.ClassUserInfo user = roomContext.getUser(message);
                    if (null != user){
                        user.enterState = LessonData.ClassUserInfo.UserEnterState.EnterState_1;
                        user.callBackMessage = user.realName+"进入教室...";
                        roomContext.userUpdateEvents.notifyListener(this, user);
                        Log.i(logTag,
                                "[授课状态]其他人重新连接成功：");
                    }
                }
            }else if (message.startsWith("SYSTEM:LECTURE:BREAK:")) {
                message = message.substring(message.lastIndexOf(":") + 1);
                LessonData.ClassUserInfo user = roomContext.getUser(message);
                if (null != user) {
                    // BREAK sets EnterState_4 and appends the tag BREAK to the wait-for-reconnect
                    // text.
                    user.enterState = LessonData.ClassUserInfo.UserEnterState.EnterState_4;
                    user.callBackMessage = user.realName+"网络不稳定，请等待重连..."+"BREAK";
                    roomContext.userUpdateEvents.notifyListener(this, user);
                    Log.i(logTag,
                            "[客户端]：链接问题");
                } else {
                    Log.i(logTag,
                            "客户端] 收到消息<<<<<<: 网络不稳定，请等待重连...");
                }
            }else if (message.startsWith("SYSTEM:LISSION:RECONNECT:ERROR")){
                // The user is the text after the last colon. A found user gets EnterState_2 with
                // ERROR appended to the no-network text.
                message = message.substring(message.lastIndexOf(":") + 1);
                LessonData.ClassUserInfo user = roomContext.getUser(message);
                if (null != user) {
                    user.enterState = LessonData.ClassUserInfo.UserEnterState.EnterState_2;
                    user.callBackMessage = user.realName+"网络未连接，请先连接网络!!!"+"ERROR";
                    roomContext.userUpdateEvents.notifyListener(this, user);
                    Log.i(logTag,
                            "[客户端]：链接问题");
                } else {
                    Log.i(logTag,
                            "[客户端]重新连接失败：");
                }
            }else if (message.startsWith("SYSTEM:LISSION:RECONNECT:")){
                String phone = message.substring(message.lastIndexOf(":") + 1);
                LessonData.ClassUserInfo user = roomContext.getUser(phone);
                Log.i(logTag,
                        "[客户端]重新连接："+phone+"已断开："+message);
                if (null != user) {
                    // While reconnectCount is 0 to 4, a notice stops the second messager, calls
                    // roomContext.attach, increments the count and reports EnterState_0 on
                    // userUpdateEvents. At 5, or when reconnecting is set, the user is reported on
                    // userLeaveEvents instead. Five notices thus trigger five attempts and the
                    // sixth becomes an exit.
                    if ( reconnecting || 5 <= reconnectCount  ){ // 如果已在重连或者重连次数达到5次则提示退出
                        user.enterState = LessonData.ClassUserInfo.UserEnterState.EnterState_2;
                        user.isExit = false;// 只提示退出通知
                        user.callBackMessage = phone+"退出教室...";
                        roomContext.userLeaveEvents.notifyListener(this, user); //退出教室
                        Log.i(logTag,
                                "[客户端]重新连接失败："+phone+"已退出："+message);
                    }else{
                        reconnectCount++;
                        BaseContactFactory.getInstance().getMessager2().stop();
                        roomContext.attach();//重新连接课堂
                        user.enterState = LessonData.ClassUserInfo.UserEnterState.EnterState_0;
                        user.isExit = false;
                        user.callBackMessage = user.realName+"网络不稳定，正在重连...";
                        roomContext.userUpdateEvents.notifyListener(this, user);
                        Log.i(logTag,
                                "[授课状态]网络不稳定，正在重连...");
                    }
                }
            }else if (message.startsWith("ADD,")) {
                Log.i("TeachingMessager",
                        "[授课状态]添加页: " + message);
                // ADD, DEL and MOVE carry one page index, as sent by sendAddBoard, sendRemoveBoard
                // and sendMoveToBoard. A missing index throws ArrayIndexOutOfBoundsException and a
                // non-number throws NumberFormatException.
                words = message.split(",");
                int page = Integer.parseInt(words[1]);
                roomContext.insertPage(page);
            }else if (message.startsWith("DEL,")) {
                Log.i("TeachingMessager",
                        "[授课状态]删除当前页: " + message);
                words = message.split(",");
                int page = Integer.parseInt(words[1]);
                roomContext.removePageAt(page);
            }else if (message.startsWith("MOVE,")) {
                Log.i("TeachingMessager",
                        "[授课状态]移动至页: " + message);
                words = message.split(",");
                int page = Integer.parseInt(words[1]);
                roomContext.selectPageAt(page);
            }else if (message.startsWith("UPLOADPIC,")) {
                words = message.split(",");
                // The command is UPLOADPIC,page,key,w,h and needs all five fields. w and h are
                // size ratios scaled to thousandths, so "UPLOADPIC,2,k,0.5,0.25" selects page 2
                // and places a 500 by 250 box at the origin.
                if (words.length > 4) {
                    Log.i("TeachingMessager",
                            "[授课状态]对方插图: " + message);
                    int page = Integer.parseInt((words[1]));
                    roomContext.selectPageAt(page);
                    ImageShape drawshape = new ImageShape(roomContext,
                            words[2], "正在接收图片...", new RelativeRect(0, 0,
                            (int) (Double.parseDouble(words[3]) * 1000),
                            (int) (Double.parseDouble(words[4]) * 1000)));

                    final BoardHistory boardHistory = roomContext.getCurrentPage();
                    // Unlike courseware, the picture is pushed under peerId, the same way a stroke
                    // is.
                    boardHistory.pushUndoForKey(drawshape, peerId);
                    roomContext.getCacheManager().fetchImageAsync(words[2], new PictureReadyCallback(
                            this, boardHistory, drawshape),
                            new PictureErrorCallback(this, drawshape, boardHistory));
                    roomContext.getCanvas().requestRedraw(true);
                }else{
                    Log.i("TeachingMessager",
                            "[授课状态]过时命令："+message);
                }
            }else if("SYSTEM:HEARTBEAT".equals(message)) {
                // 心跳检测
            }else {
                // Anything unmatched is only logged, including the DRAW: commands that
                // sendDrawShape emits for other shape types.
                Log.i("TeachingMessager",
                        "TeachingMessager[握手状态]无效命令: "+message);
            }
        }

        /**
         * Takes the phone after the last comma and acts only when it equals the local user's
         * number. For example, "AUT,138" received on phone 138 sets isAut true and fires
         * userEnterEvents. Messages naming other users are ignored.
         */
        private void updateAuthorization(String message, boolean value) {
            message = message.substring(message.lastIndexOf(",") + 1);
            if (roomContext.userInfo.mobileNo.equals(message)){ // 如果是自己
                LessonData.ClassUserInfo user = roomContext.getUser(message);
                if (null != user){
                    user.isAut = value;
                    roomContext.userEnterEvents.notifyListener(this, user);
                }
            }
        }
    }

    // ===============================================================
    // 以下方法将教室中的本地操作转换为短命令，通过消息通道发送。
    // ===============================================================

    private static DecimalFormat decimalFormat = new DecimalFormat("0.000");
    /**
     * Supplies the sender phone, room name and profile that every send reads, and is the target
     * every receive branch updates. It is fixed for the instance's lifetime, unlike channel.
     */
    protected final CloudRoom roomContext;

    /**
     * 构造函数
     * @param channel 聊天频道
     * @param context 教室
     */
    public BaseMessager(com.pelvano.libs.classroom.BaseMessager channel,
                        CloudRoom context) {
        this.channel = channel;
        this.roomContext = context;
    }

    /**
     * Outgoing channel. setChannel can replace it, and every later send uses the replacement.
     */
    private com.pelvano.libs.classroom.BaseMessager channel;

    public void setChannel(com.pelvano.libs.classroom.BaseMessager channel) {
        this.channel = channel;
    }

    /**
     * The fields appear in the order HandshakeMessager reads them for INT: name, then head
     * picture. Entry and exit go out through channel.send, while the other commands use
     * channel.enqueue.
     */
    @Override
    protected void sendEntered() {
        this.channel.send(new Message2(roomContext.mobileNo, roomContext.roomName,
                "INT,"+roomContext.realName+","+roomContext.headPicture));
    }

    /**
     * Replies with INTREV in the same name-then-picture layout, queued on the channel.
     */
    @Override
    protected void sendHandshake() {
        this.channel.enqueue(new Message2(roomContext.mobileNo, roomContext.roomName,
                "INTREV,"+roomContext.realName+","+roomContext.headPicture));
        Log.i("yimi.libs",
                "[握手状态]对方已进入，双方握手成功: "+"INTREV");
    }

    /**
     * Implemented by each phase. onEvent calls it with the payload string of each incoming
     * Message2.
     */
    protected abstract void handleMessage(Object sender, String message);

    @Override
    protected void sendDrawShape(Shape shape, DrawBoard board) {
        // EraseStroke is tested first, so an eraser stroke always goes out as E.
        if (shape instanceof EraseStroke) {
            RelPoint[] rp = ((EraseStroke) shape).points;
            StringBuilder builder = new StringBuilder();
            // Each point appends ",x,y", formatted by the shared DecimalFormat "0.000". Points
            // (0.1234, 0.5) and (0.3, 0.75) give "E,0.123,0.500,0.300,0.750".
            for (int i = 0; i < rp.length; i++) {
                builder.append(",").
                        append(decimalFormat.format(rp[i].getXRatio())).
                        append(",").
                        append(decimalFormat.format(rp[i].getYRatio()));
            }
            this.channel.enqueue(new Message2(roomContext.mobileNo, 
            		roomContext.roomName, "E" + builder.toString()));
            return;
        } else if (shape instanceof WidthStroke) {
            RelPoint[] rp = ((WidthStroke) shape).points;
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < rp.length; i++) {
                builder.append(",").
                        append(decimalFormat.format(rp[i].getXRatio())).
                        append(",").
                        append(decimalFormat.format(rp[i].getYRatio()));
            }
            this.channel.enqueue(new Message2(roomContext.mobileNo, 
            		roomContext.roomName, "P" + builder.toString()));
            return;
        } else if (shape instanceof ImageShape) {
            ImageShape drawshape = (ImageShape) shape;
            // The page field is getPageIndex() minus one, which the receiver passes to
            // selectPageAt. Without a placement, the size ratios default to 1,1, which the
            // receiver scales to a 1000 by 1000 box.
            this.channel.enqueue(new Message2(roomContext.mobileNo, 
            		roomContext.roomName, "UPLOADPIC,"+(roomContext.getPageIndex()-1)+","+
            		drawshape.key+ (null == drawshape.placement ?
            		",1,1" :("," + decimalFormat.format(drawshape.placement.getWidthRatio()) + ","
                    + decimalFormat.format(drawshape.placement.getHeightRatio())))));
            return;
        }
        // Any other shape type falls back to DRAW: followed by Shape.serializeShape.
        this.channel.enqueue(new Message2(roomContext.mobileNo, 
        		roomContext.roomName, "DRAW:"+Shape.serializeShape(shape)));
    }

    @Override
    protected void sendColor(int color) {
        // Only the four named colors travel by name. Any other int is sent as its decimal value,
        // e.g. "C,12345", which TeachingMessager shows as red.
        if (color == Color.BLACK) { this.channel.enqueue(new Message2(
        		roomContext.mobileNo, roomContext.roomName, "C,black")); }
        else if (color == Color.BLUE) { this.channel.enqueue(new Message2(
        		roomContext.mobileNo, roomContext.roomName, "C,blue")); }
        else if (color == Color.GREEN) { this.channel.enqueue(new Message2(
        		roomContext.mobileNo, roomContext.roomName, "C,green")); }
        else if (color == Color.RED) { this.channel.enqueue(new Message2(
        		roomContext.mobileNo, roomContext.roomName, "C,red")); }
        else { this.channel.enqueue(new Message2(roomContext.mobileNo, 
        		roomContext.roomName, "C,"+color)); }
    }

    @Override
    protected void sendUndo() {
        this.channel.enqueue(new Message2(roomContext.mobileNo, 
        		roomContext.roomName, "U,0"));
    }
    
    /**
     * peerId here is the phone being granted or revoked; the receiver compares it with its own
     * number.
     */
    @Override
    protected void sendAuthorize(boolean isauth, String peerId) {
        this.channel.enqueue(new Message2(roomContext.mobileNo, 
        		roomContext.roomName, isauth ? ("AUT,"+peerId) : ("UNAUT,"+peerId)));
    }
    
    /**
     * EXT and FINISH carry no fields. The receiver takes the leaving user from the message prefix.
     */
    @Override
    protected void sendExit() {
        this.channel.send(new Message2(roomContext.mobileNo, roomContext.roomName, "EXT"));
    }
    
    @Override //课程结束 退出教室
    protected void sendExitAndFinish() {
        this.channel.send(new Message2(roomContext.mobileNo, roomContext.roomName, "FINISH"));
    }

    @Override
    protected void sendAddBoard(int index) {
        this.channel.enqueue(new Message2(roomContext.mobileNo, 
        		roomContext.roomName, "ADD,"+index));
    }

    @Override
    protected void sendRemoveBoard(int index) {
        this.channel.enqueue(new Message2(roomContext.mobileNo, 
        		roomContext.roomName, "DEL,"+index));
    }

    @Override
    protected void sendMoveToBoard(int index) {
        this.channel.enqueue(new Message2(roomContext.mobileNo, 
        		roomContext.roomName, "MOVE,"+index));
    }

    /**
     * Builds "W,index,key1,key2,…". With no items only "W,index" goes out, which the receiver logs
     * as outdated.
     */
    @Override
    protected void sendAddImages(int index,String... items) {
        StringBuilder builder = new StringBuilder();
        builder.append("W,").append(index);
        for (String i : items) { builder.append(',').append(i); }
        this.channel.enqueue(new Message2(roomContext.mobileNo, 
        		roomContext.roomName, builder.toString()));
    }

    @Override
    protected void sendClearRoom() {
        this.channel.enqueue(new Message2(roomContext.mobileNo, roomContext.roomName, "CLR"));
    }

    /**
     * START_MUTE and REJECT are the answers HandshakeMessager turns into readyEvents with true and
     * with false.
     */
    @Override
    protected void sendStartSilent() {
        this.channel.enqueue(new Message2(roomContext.mobileNo, roomContext.roomName, "START_MUTE"));
    }

    @Override
    protected void sendForbidEntry() {
        this.channel.enqueue(new Message2(roomContext.mobileNo, roomContext.roomName, "REJECT"));
    }
    
    // ===============================================================
    // 针对接收<code>Message2</code>中的处理。处理的内容将通过<code>
    // CloudRoom</code>的一系列事件通知出去。
    // ===============================================================

    String peerId = null;
    /**
     * Package-visible scratch state shared with the subclasses. TeachingMessager overwrites peerId
     * and words on every prefixed message; HandshakeMessager uses its own locals instead.
     */
    String[] words = null;
    /**
     * Passes every incoming payload to the phase's handleMessage with the event sender unchanged.
     * The replay check happens there, not here.
     */
    @Override
    public void onEvent(Object sender, Message2 message) {
        // 对方消息到达，先检查反馈是要等待回放还是本次执行。
        this.handleMessage(sender, message.payload);
    }
}
