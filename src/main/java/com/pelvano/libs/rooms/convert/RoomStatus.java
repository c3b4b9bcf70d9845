/*
 * Empty class carrying no fields or behavior of its own.
 */
package com.pelvano.libs.rooms.convert;

public class RoomStatus {

}
