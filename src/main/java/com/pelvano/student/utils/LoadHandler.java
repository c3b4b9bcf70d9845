/*
 * Finishes one image load per message. For what 2 it removes the head of the loader's task queue
 * and shows the bitmap if the view still expects it. Then, for every message, it marks the loader
 * idle and starts the pending load, if there is one.
 */
package com.pelvano.student.utils;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

class LoadHandler extends Handler {
    final ImageLoader loader;

    LoadHandler(ImageLoader loader) {
        this.loader = loader;
    }

    @Override
    public void handleMessage(Message msg) {
        if(msg != null) {
            switch (msg.what) {
                case 2:
                    ImageLoader.LoadTask task = this.loader.taskQueue.remove();
                    // The task is dequeued before these checks, so a message that carries no
                    // bitmap still uses up one task.
                    if (task == null || task.view == null || task.view.getTag() == null || task.url == null || !(msg.obj instanceof Bitmap) || msg.obj == null) {
                        break;
                    }
                    Bitmap bitmap = (Bitmap) msg.obj;
                    // 只有视图的标签仍与任务一致时才显示图片
                    if (task.url.equals((String) task.view.getTag())) {
                        this.loader.displayBitmap(task.view, bitmap, this.loader.firstDisplay);
                        this.loader.firstDisplay = false;
                    }
                    break;
                default:
                    break;
            }
        }

        this.loader.idle = true;
        if(this.loader.pendingLoad != null) {
            this.loader.loadNext();
        }

    }
}
