/*
 * Builds the stroke converter, page settings and layer converter once, in that order, from
 * abstract factories run during construction.
 */
package com.pelvano.libs.rooms.convert;

public abstract class ConverterHolder {

	protected abstract StrokeConverter createStrokeConverter();
	final public StrokeConverter strokeConverter = createStrokeConverter();
	protected abstract PageSettings createPageSettings();
	final public PageSettings pageSettings = createPageSettings();
	protected abstract LayerConverter createLayerConverter();
	final public LayerConverter layerConverter = createLayerConverter();
	
}
