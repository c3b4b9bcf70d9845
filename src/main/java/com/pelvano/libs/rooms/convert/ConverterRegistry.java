/*
 * Holds one instance of each converter, each built by an abstract factory method that a subclass
 * implements; the fields are filled in declaration order during construction.
 */
package com.pelvano.libs.rooms.convert;

public abstract class ConverterRegistry {

	protected abstract ImageConverter createImageConverter();
	/**
	 * These factories run inside this class's constructor, before a subclass's own fields are
	 * initialized, so they must not read subclass state.
	 */
	final public ImageConverter imageConverter = createImageConverter();
	protected abstract PathConverter createPathConverter();
	final public PathConverter pathConverter = createPathConverter();
	protected abstract PointConverter createPointConverter();
	final public PointConverter pointConverter = createPointConverter();
	protected abstract TextConverter createTextConverter();
	final public TextConverter textConverter = createTextConverter();
	protected abstract ShapeConverter createShapeConverter();
	final public ShapeConverter shapeConverter = createShapeConverter();
	protected abstract ColorConverter createColorConverter();
	final public ColorConverter colorConverter = createColorConverter();
	protected abstract ElementConverter createElementConverter();
	final public ElementConverter elementConverter = createElementConverter();
	
}
