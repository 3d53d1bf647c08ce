/*
 * Exposes methods to JavaScript running in a WebView. Only methods marked @JavascriptInterface on
 * an object registered with the WebView can be called from scripts. The title methods and scan
 * show their text as a short toast.
 */
package com.mivano.ancientporcelain.test;

import android.webkit.JavascriptInterface;

import com.blankj.utilcode.util.ToastUtils;

public class TestInterface {


    /**
     * Both inner instances are created and then dropped, since no reference to them is kept.
     */
    public TestInterface() {
        new Page();
        new Divce();
    }

    @JavascriptInterface
    public void setPageTitle(String title) {
        ToastUtils.showShort(title);
    }



    /**
     * As a non-static inner class, Page can only be created from an existing TestInterface
     * instance.
     */
    public class Page {

        @JavascriptInterface
        public  void setPageTitle1(String title){
            ToastUtils.showShort(title);
        }

        @JavascriptInterface
        public  void setPageBack(String ifShow){

        }

        @JavascriptInterface
        public  void closePage(){

        }


        @JavascriptInterface
        public void reloadPage(String url){

        }

    }

    public class Divce {

        @JavascriptInterface
        public  void scan(){
            ToastUtils.showShort("我是scan方法");
        }


    }

}
