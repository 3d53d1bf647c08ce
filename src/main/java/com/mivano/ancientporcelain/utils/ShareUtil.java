/*
 * Shares web pages and text to WeChat through the open SDK's IWXAPI. An object needs a context and
 * an IWXAPI before it can share, from either the context constructor or initWxAPI; only initWxAPI
 * also registers the app id. shareH5 loads a remote thumbnail with Glide and shareH5ToWx decodes a
 * resource, and both end in wxShareWebpage, which builds a SendMessageToWX request and sends it.
 * The isShareFriend flag picks a single chat when true and the timeline when false.
 */
package com.mivano.ancientporcelain.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.mivano.ancientporcelain.constant.Constant;
import com.tencent.mm.opensdk.modelmsg.GetMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class ShareUtil {
    /**
     * Edge in pixels of the square thumbnail. It is used both as Glide's target size and as the
     * final scale.
     */
    private static final int THUMB_SIZE = 100;
    private ShareUtil instance;

    private Context mContext;
    private IWXAPI wxApi;
    /**
     * Creates a ShareUtil for context the first time it is called on this object, then returns
     * that same one; later contexts are ignored.
     */
    public  ShareUtil getInstance(Context context){
        if(instance==null){
            instance = new ShareUtil(context);
        }
        return instance;
    }

    public ShareUtil(){

    }

    public ShareUtil(Context context){
        mContext = context;
        // Creates the API without registering the app, unlike initWxAPI.
        wxApi = WXAPIFactory.createWXAPI(mContext, Constant.APP_ID, false);
    }

    /**
     * Replaces this object's context and API, registers Constant.APP_ID, and returns this for
     * chaining.
     */
    public ShareUtil initWxAPI(Context context) {
        mContext = context;
        wxApi = WXAPIFactory.createWXAPI(mContext, Constant.APP_ID, false);
        wxApi.registerApp(Constant.APP_ID);
        return this;
    }

    /** Shares a web page to WeChat with the picture at iconUrl as its thumbnail. */
    public void shareH5(final String url, final String title, final String desc, String iconUrl,
                        final boolean isShareFriend, final String transactionId) {
        // Without the WeChat app nothing is loaded or sent, and a short toast tells the user
        // instead.
        if (!wxApi.isWXAppInstalled()) {
            ToastUtils.showShort("您还没有安装微信");
            return;
        }
        // The image loads asynchronously at THUMB_SIZE square and the share is sent from the Glide
        // callback, so shareH5 returns before anything reaches WeChat. A failed load still shares,
        // only without a thumbnail.
        Glide.with(mContext).asBitmap().load(iconUrl).into(new SimpleTarget<Bitmap>(THUMB_SIZE, THUMB_SIZE) {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                wxShareWebpage(url, title, desc, resource, isShareFriend, transactionId);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                wxShareWebpage(url, title, desc, null, isShareFriend, transactionId);
            }
        });
    }

    /** Shares a web page to WeChat with a picture of the app as its thumbnail. */
    public void shareH5ToWx(String url, String title, String desc, int iconRes, boolean isShareFriend, String transactionId) {
        if (!wxApi.isWXAppInstalled()) {
            ToastUtils.showShort("您还没有安装微信");
            return;
        }
        // decodeResource returns null for a resource it cannot decode, and wxShareWebpage then
        // sends no thumbnail.
        wxShareWebpage(url, title, desc, BitmapFactory.decodeResource(mContext.getResources(), iconRes), isShareFriend, transactionId);
    }

    private void wxShareWebpage(String url, String title, String desc, Bitmap thumb, boolean isShareFriend, String transactionId) {
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = url;

        WXMediaMessage mediaMessage = new WXMediaMessage(webpageObject);
        mediaMessage.title = title;
        mediaMessage.description = desc;
        // The bitmap is rescaled to 100 by 100 whatever its shape. For example, a 300 by 200 icon
        // is squeezed to a square before setThumbImage stores it.
        if (thumb != null) {
            mediaMessage.setThumbImage(Bitmap.createScaledBitmap(thumb, THUMB_SIZE, THUMB_SIZE, true));
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The caller's transaction id goes with the request, so WeChat's answer can be matched to
        // it.
        req.transaction = transactionId;
        req.message = mediaMessage;
        req.scene = isShareFriend ? SendMessageToWX.Req.WXSceneSession:SendMessageToWX.Req.WXSceneTimeline;
        wxApi.sendReq(req);
    }

    /**
     * Builds the same kind of request as wxShareWebpage but with a text object, reusing the text
     * as the description. The scene flag has the same meaning.
     */
    private void wxShareText(String text, String transactionId, boolean isShareFriend){
        WXTextObject textObject = new WXTextObject();
        textObject.text = text;

        WXMediaMessage mediaMessage = new WXMediaMessage();
        mediaMessage.mediaObject = textObject;
        mediaMessage.description = text;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = transactionId;
        req.message = mediaMessage;
        req.scene = isShareFriend ? SendMessageToWX.Req.WXSceneSession:SendMessageToWX.Req.WXSceneTimeline;
        wxApi.sendReq(req);
    }

    /**
     * Reads the transaction of a GetMessageFromWX request held in a bundle. Any exception while
     * building the request gives an empty string instead.
     */
    private String getTransaction(final Bundle bundle) {
        try {
            final GetMessageFromWX.Req req = new GetMessageFromWX.Req(bundle);
            return req.transaction;
        } catch (Exception e) {
            return "";
        }
    }

}
