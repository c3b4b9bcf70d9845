/*
 * Declares the board that owns the drawing layers and the touch-layer painter and holds the active
 * tool. It also loads and stores per-layer shape collections and adds and removes Paintable
 * elements. Implementations also take a canvas size, collaborators and an editable flag.
 */
package com.pelvano.libs.draw;

import com.pelvano.libs.draw.tool.BaseTool;

public interface DrawBoard {
	void requestRedraw(boolean force);

	Painter getTouchLayer();

	Layer[] getLayers();

	void setToucher(BaseTool toucher);
	
	BaseTool getToucher();

	void loadLayers(ShapeCollection[] data, int cropTop);

	void addElement(Paintable element);

	void removeElement(Paintable element);
	
	void setCanvasSize(int x, int y, int width, int height);

	void setLayersData(ShapeCollection[] data);

	ShapeCollection[] getLayersData();

	void setMessager(com.pelvano.libs.classroom.BaseMessager messager);

	void setImageUploader(Paintable uploader);

	void setImageDownloader(Paintable downloader);

	void setEditable(boolean editable);
}
