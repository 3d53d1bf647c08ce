/*
 * Shows a web page whose address comes from the "linkUrl" argument, with a LoadingTip for the
 * loading, empty and finished states. initData either starts the WebView or shows the empty state.
 * initWebView turns on JavaScript and DOM storage and exposes a ShowPicRelation under the name
 * "chaychan". Its client keeps that bridge only while navigation stays on linkUrl's origin. After
 * a same-origin page finishes, it injects a script that resizes the images and reports them and
 * their taps to the bridge.
 */
package com.mivano.ancientporcelain.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mivano.ancientporcelain.R;
import com.mivano.ancientporcelain.base.mvp.BaseLazyFragment;
import com.mivano.ancientporcelain.model.ExplainBean;
import com.mivano.ancientporcelain.relation.ShowPicRelation;
import com.mivano.ancientporcelain.utils.StringUtil;
import com.mivano.ancientporcelain.widget.LoadingTip;

public class ExplanDetailFragment extends BaseLazyFragment {
    ExplainBean explain;
    private WebView wvExplan;
    private String linkUrl;  //h5链接地址
    private LoadingTip loadedTip;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // getArguments() must be non-null here; a missing "linkUrl" key leaves linkUrl null, which
        // initData treats as the empty case.
        linkUrl = getArguments().getString("linkUrl");
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_explan;
    }

    @Override
    public void initView(View view) {
        wvExplan = view.findViewById(R.id.wv_explan);
        loadedTip = view.findViewById(R.id.loadedTip);

    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {
        // Without a link the WebView is hidden, the empty tip is shown, and no page is loaded.
        if (StringUtil.isNotEmpty(linkUrl)) {
            wvExplan.setVisibility(View.VISIBLE);
            loadedTip.setLoadingTip(LoadingTip.LoadStatus.loading);
            initWebView();
        } else {
            wvExplan.setVisibility(View.GONE);
            loadedTip.setLoadingTip(LoadingTip.LoadStatus.empty);
        }
    }

    /**
     * Silences the lint warning about addJavascriptInterface.
     */
    @SuppressLint("JavascriptInterface")
    private void initWebView() {

        WebSettings settings = wvExplan.getSettings();
        //设置能够解析Javascript
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setJavaScriptEnabled(true);
        //不支持缩放
        settings.setSupportZoom(false);
        //不显示缩放工具
        settings.setBuiltInZoomControls(false);
        //不扩大视角
        settings.setUseWideViewPort(false);
        //自适应屏幕
        settings.setLoadWithOverviewMode(true);
        //设置缓存
        settings.setAppCacheEnabled(true);
        //开启本地DOM存储
        settings.setDomStorageEnabled(true);
        // 使用addJavascriptInterface()方法将Java对象映射到JS对象，并设置别名为chaychan,这样webview从Android端导入到js变量中的对象名就是chaychan。
        final ShowPicRelation picRelation = new ShowPicRelation(getContext());
        // The bridge is added before the first load, under the name the injected script calls as
        // window.chaychan.
        wvExplan.addJavascriptInterface(picRelation, "chaychan");
        //加载一个网页
        wvExplan.loadUrl(linkUrl);
        //该方法设置WebViewClient或其子类的实例来处理可能影响content的各种通知和请求的事件。
        wvExplan.setWebViewClient(new WebViewClient() {
            /*
             * 仅在与linkUrl同源的页面中保留js对象chaychan
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load the URL itself. The bridge is removed when
                // a link leaves linkUrl's origin and is added again on return.
                if (isSameOrigin(url)) {
                    view.addJavascriptInterface(picRelation, "chaychan");
                } else {
                    view.removeJavascriptInterface("chaychan");
                }
                return false;
            }

            /*
             * 页面加载完成回调，注入图片处理的js
             */
            @Override
            public void onPageFinished(WebView view, String url) {
                // The finish tip is set for every completed page, whatever its origin.
                loadedTip.setLoadingTip(LoadingTip.LoadStatus.finish);
                if (isSameOrigin(url)) {
                    addJs(view);
                }
            }
        });
    }

    /**
     * Same origin means equal scheme and host, ignoring case, and an equal port. Uri.getPort is -1
     * when no port is written, so the same https host written once without a port and once with
     * 443 gives -1 against 443 and counts as different.
     */
    private boolean isSameOrigin(String url) {
        if (url == null || linkUrl == null) {
            return false;
        }
        Uri base = Uri.parse(linkUrl);
        Uri target = Uri.parse(url);
        return base.getScheme() != null && base.getScheme().equalsIgnoreCase(target.getScheme())
                && base.getHost() != null && base.getHost().equalsIgnoreCase(target.getHost())
                && base.getPort() == target.getPort();
    }

    /**
     * For each img, the script sets width 100% and height auto and appends its src plus ";" to a
     * list. It makes a tap call openImg(src), then sends the list to getImgArray; two images a and
     * b give "a;b;".
     */
    private void addJs(WebView wv) {
        // 向wv中添加js方法，该方法供js调用
        wv.loadUrl("javascript:(function  pic(){var imgList = \"\";"
                + "var imgs = document.getElementsByTagName(\"img\");"
                + "for(var i=0;i<imgs.length;i++){" +
                "imgs[i].style.width = '100%';" +
                "imgs[i].style.height = 'auto';" +
                "var img = imgs[i];"
                + "imgList = imgList + img.src +\";\";"
                + "img.onclick = function(){"
                + "window.chaychan.openImg(this.src);"
                + "}" + "}" + "window.chaychan.getImgArray(imgList);" + "})()");
    }


    /**
     * Left empty because initData already loads the page.
     */
    @Override
    public void onLazyLoad() {

    }

}
