/*
 * Runs in whatever page the WebView holds now, so call it after loading finishes; the page needs
 * an object exposing getImgArray and openImg under the name picBridge, such as ShowPicRelation.
 */
package com.mivano.ancientporcelain.utils;

import android.webkit.WebView;

/**
 * Injects into a loaded page the script that hands its images to the "picBridge" bridge: the list
 * of every img src (each followed by ';') to getImgArray, and a tapped image's src to openImg.
 */
public class AddJsUtil {

    public void addJs(WebView wv) {
        wv.loadUrl("javascript:(function(){var imgList = \"\";"
                + "var imgs = document.getElementsByTagName(\"img\");"
                + "for(var i=0;i<imgs.length;i++){"
                + "imgList = imgList + imgs[i].src + \";\";"
                + "imgs[i].onclick = function(){window.picBridge.openImg(this.src);}}"
                + "window.picBridge.getImgArray(imgList);})()");
    }
}
