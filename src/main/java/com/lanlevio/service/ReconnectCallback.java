package com.lanlevio.service;

import com.lanlevio.listenerInterface.HttpCallback;

import org.json.JSONObject;

final class ReconnectCallback
  implements HttpCallback
{
  final ConnectionControllerService service;
  private final String toUid;
  private final String path;
  private final int type;
  
  ReconnectCallback(ConnectionControllerService paramConnectionControllerService, String paramString1, String paramString2, int paramInt)
  {
    this.service = paramConnectionControllerService;
    this.toUid = paramString1;
    this.path = paramString2;
    this.type = paramInt;
  }
  
  @Override
  public final void onFailure(JSONObject paramJSONObject, Exception paramException) {}
  
  @Override
  public final void onError(JSONObject paramJSONObject, Exception paramException) {}
  
  @Override
  public final void onSuccess()
  {
    ConnectionControllerService.sendFileMessage(this.service, this.toUid, this.path, this.type);
  }
}
