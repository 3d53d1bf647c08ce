package com.mivano.ancientporcelain.utils;

import android.content.Context;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelmsg.GetMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class ShareUtils {
    private ShareUtils instance;

    private Context mContext;
    private IWXAPI wxApi;
    public  ShareUtils getInstance(Context context){
        if(instance==null){
            instance = new ShareUtils(context);
        }
        return instance;
    }

    public ShareUtils(){

    }

    public ShareUtils(Context context){
        mContext = context;
        wxApi = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID", false);
    }

    private void wxShareText(String text, String transactionId, boolean isShareFriend){
        WXTextObject textObject = new WXTextObject();
        textObject.text = text;

        WXMediaMessage mediaMessage = new WXMediaMessage();
        mediaMessage.mediaObject = textObject;
        mediaMessage.description = text;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = getTransaction(new Bundle());
        req.message = mediaMessage;
        req.scene = isShareFriend ? SendMessageToWX.Req.WXSceneSession:SendMessageToWX.Req.WXSceneTimeline;
        wxApi.sendReq(req);
    }

    private String getTransaction(final Bundle bundle) {
        try {
            final GetMessageFromWX.Req req = new GetMessageFromWX.Req(bundle);
            return req.transaction;
        } catch (Exception e) {
            return "";
        }
    }

}
