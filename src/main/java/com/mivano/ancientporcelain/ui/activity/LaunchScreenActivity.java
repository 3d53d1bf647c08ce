/*
 * Shows the launch screen and decides the first step of startup from the persisted "isFirstIn"
 * flag. On a first launch it shows a non-cancelable consent dialog whose text links to the privacy
 * policy and user agreement pages. Agreeing clears the flag and continues, while declining keeps
 * the flag set and closes the screen. Later launches skip the dialog. Continuing always runs a 500
 * ms animation whose end opens WelcomeGuideActivity and finishes this activity.
 */
package com.mivano.ancientporcelain.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import cn.peldatix.ycstatusbarlib.bar.StateAppBar;

import com.mivano.ancientporcelain.R;
import com.mivano.ancientporcelain.constant.Constant;
import com.mivano.ancientporcelain.utils.SharedPreferencesUtil;

public class LaunchScreenActivity extends Activity {

    /**
     * Copy of the stored flag read in onCreate; it is true when nothing has been saved yet.
     */
    boolean isFirstIn;

    /**
     * Root of the inflated layout, kept so animationGo can run the delay animation on it.
     */
    private View view;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE); //去除标题栏
        view = View.inflate(this, R.layout.activity_launch_screen, null);
        setContentView(view);
        StateAppBar.translucentStatusBar(this);
        // The default of true means a fresh install shows the consent dialog.
        isFirstIn = (boolean) SharedPreferencesUtil.getData("isFirstIn", true);

        if (isFirstIn) {
            startDialog();
        } else {
            animationGo();
        }
    }

    private void animationGo() {
        // Alpha goes from 1.0 to 1.0, so nothing visibly fades; the animation only acts as a 500
        // ms timer whose end triggers navigation.
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 1.0f);
        alphaAnimation.setDuration(500);
        view.startAnimation(alphaAnimation);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                //动画结束时转向引导页
                Intent intent = new Intent(LaunchScreenActivity.this, WelcomeGuideActivity.class);
                startActivity(intent);
                //转场动画
                overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                // Finishing removes the launch screen, so pressing back on the guide page does not
                // return here.
                finish();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void startDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.show();
        // Being non-cancelable, the dialog ignores back presses and outside taps; only the two
        // buttons below dismiss it.
        alertDialog.setCancelable(false);
        Window window = alertDialog.getWindow();
        if (window != null) {
            // The custom layout is installed after show() because AlertDialog builds its own
            // content when it is first shown, which would otherwise replace this one.
            window.setContentView(R.layout.dialog_initmate);
            window.setGravity(Gravity.CENTER);
            TextView tvContent = window.findViewById(R.id.tv_content);
            TextView tvCancel = window.findViewById(R.id.tv_cancel);
            TextView tvAgree = window.findViewById(R.id.tv_agree);
            // Both bracketed titles must stay in this text. The span code below finds them by the
            // first and last "《" and assumes each title, with its brackets, is six characters
            // long.
            String str = "　　感谢您对本公司的支持!本公司非常重视您的个人信息和隐私保护。为了更好地保障您的个人权益，在您使用我们的产品前，请务必审慎阅读《隐私政策》和《用户协议》内的所有条款，尤其是: 1.我们对您的个人信息的收集/保存/使用/对外提供/保护等规则条款，以及您的用户权利等条款; 2. 约定我们的限制责任、免责条款; 3.其他以颜色或加粗进行标识的重要条款。如您对以上协议有任何疑问，可通过人工客服或发邮件至support@mail.example与我们联系。如您同意以上协议内容，请点击“同意”，开始使用我们的产品和服务!";
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            ssb.append(str);

            // Example: the first "《" begins "《隐私政策》", and start + 6 ends just after its closing
            // "》". If the text had no "《", indexOf would return -1 and setSpan would throw.
            int start = str.indexOf("《");
            ssb.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    navigateToPolicyWebView();
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    // Draws the link in the theme color without an underline; taps are handled by
                    // onClick.
                    ds.setColor(getResources().getColor(R.color.color_056159));
                    ds.setUnderlineText(false);
                }
            }, start, start + 6, 0);

            // lastIndexOf finds the second title, "《用户协议》", which is also six characters, so the
            // same +6 length applies.
            int agreementStart = str.lastIndexOf("《");
            ssb.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    navigateToAgreementWebView();
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getResources().getColor(R.color.color_056159));
                    ds.setUnderlineText(false);
                }
            }, agreementStart, agreementStart + 6, 0);

            // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpans.
            tvContent.setMovementMethod(LinkMovementMethod.getInstance());
            tvContent.setText(ssb, TextView.BufferType.SPANNABLE);


            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                    // The flag stays true, so the consent dialog appears again on the next launch.
                    // finish then closes the screen without continuing.
                    SharedPreferencesUtil.putData("isFirstIn", true);
                    finish();
                }
            });
            tvAgree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                    // Persisting false before animationGo makes later launches skip the dialog.
                    SharedPreferencesUtil.putData("isFirstIn", false);
                    animationGo();
                }
            });


        }
    }

    /**
     * Opens the in-app web page for the privacy policy and passes the page title and URL under the
     * "title" and "appreciationUrl" keys. This activity and its dialog stay underneath, so the
     * user comes back to the dialog.
     */
    private void navigateToPolicyWebView() {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("title", "隐私政策");
        intent.putExtra("appreciationUrl", Constant.PRIVATE_POLICY);
        startActivity(intent);
    }

    /**
     * Same as navigateToPolicyWebView, but with the user agreement title and URL.
     */
    private void navigateToAgreementWebView() {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("title", "用户协议");
        intent.putExtra("appreciationUrl", Constant.VIP_AGREEMENT);
        startActivity(intent);
    }


}
