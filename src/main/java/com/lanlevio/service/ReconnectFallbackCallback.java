/*
 * HTTP callback that behaves exactly like ReconnectCallback: it keeps the recipient, path and
 * type, and calls sendFileMessage only when the request succeeds.
 */
package com.lanlevio.service;

import com.lanlevio.listenerInterface.HttpCallback;

import org.json.JSONObject;

final class ReconnectFallbackCallback
  implements HttpCallback
{
  final ConnectionControllerService service;
  private final String toUid;
  private final String path;
  private final int type;
  
  ReconnectFallbackCallback(ConnectionControllerService service, String toUid, String path, int type)
  {
    this.service = service;
    this.toUid = toUid;
    this.path = path;
    this.type = type;
  }
  
  /**
   * Both failure callbacks are empty, so the pending file is dropped without any notification.
   */
  @Override
  public final void onFailure(JSONObject json, Exception e) {}
  
  @Override
  public final void onError(JSONObject json, Exception e) {}
  
  @Override
  public final void onSuccess()
  {
    ConnectionControllerService.sendFileMessage(this.service, this.toUid, this.path, this.type);
  }
}
