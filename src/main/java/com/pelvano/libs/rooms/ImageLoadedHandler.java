package com.pelvano.libs.rooms;

import com.pelvano.libs.draw.shape.ImageShape;
import com.pelvano.libs.event.Listener;

/**
 * Redraws the board once an image has finished loading.
 */
class ImageLoadedHandler implements Listener<ImageShape> {
    final CloudRoom room;
    ImageLoadedHandler(CloudRoom room){
        this.room=room;
    }
    @Override
    public void onEvent(Object sender, ImageShape data) {
        room.getCanvas().requestRedraw(true);
    }
}
