// Stands in for the WeChat SDK's (libammsdk.jar, com.tencent.mm.sdk) WXMediaMessage: the message a share sends.
package com.tencent.mm.sdk.modelmsg;

public final class WXMediaMessage {
    public String title;
    public String description;
    public IMediaObject mediaObject;

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    public interface IMediaObject {
    }
}
