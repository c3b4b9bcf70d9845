/*
 * Empty abstract base class with no fields or methods of its own.
 */
package com.pelvano.libs.draw.base;

public abstract class Base {

}
