/*
 * Holds the reply to the pay QR code request: the amount and client parameters carrying a code_url
 * string.
 */
package com.dortevel.menu.model.cloud.wechat;

import com.dortevel.menu.model.cloud.Response;

@Deprecated
public class GetWechatPayUrlResponse extends Response
{
  public ClientParams client_params; //客户端参数
  public float amount;

  public static class ClientParams
  {
    public String code_url;
  }
}
