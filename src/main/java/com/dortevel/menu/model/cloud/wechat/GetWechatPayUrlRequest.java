/*
 * Builds and sends the WeChat pay QR code request: toParts adds the id to the parts ShopRequest
 * already builds, and execute posts the request to a fixed URL with a PostTask that expects a
 * GetWechatPayUrlResponse.
 */
package com.dortevel.menu.model.cloud.wechat;

import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

import java.util.List;

import org.apache.commons.httpclient.methods.multipart.Part;

/**
 * 创建微信支付二维码
 */
@Deprecated
public class GetWechatPayUrlRequest extends ShopRequest
{
  public long id;

  @Override
  public List<Part> toParts()
  {
    List<Part> parts = super.toParts();
    parts.add(toStringPart("id", id));
    return parts;
  }

  public GetWechatPayUrlRequest(long id)
  {
    this.id = id;
  }

  public void execute(PostTask.OnPostListener listener)
  {
    String url = ZimeURL.MenuV3.ScanPay.Wechat.GET_WECHAT_PAY_QRCODE;
    PostTask task = new PostTask(url, this, GetWechatPayUrlResponse.class, listener);
    task.execute();
  }
}
