/*
 * Edits one profile field of the logged-in user and saves it through the presenter. The intent's
 * "type" extra chooses the field, and its "content" extra fills the edit box. Pressing save shows
 * a progress dialog and sends the user's token and the new value as JSON to updateUser. setData
 * closes the dialog, copies the returned profile into the stored user, raises the refresh flag and
 * closes the screen.
 */
package com.mivano.ancientporcelain.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mivano.ancientporcelain.R;
import com.mivano.ancientporcelain.base.mvp.BaseActivity;
import com.mivano.ancientporcelain.constant.Constant;
import com.mivano.ancientporcelain.contract.IMeContract;
import com.mivano.ancientporcelain.model.UserBean;
import com.mivano.ancientporcelain.presenter.MePresenter;
import com.mivano.ancientporcelain.ui.login.LoginActivity;
import com.mivano.ancientporcelain.utils.SharedPreferencesUtil;
import com.mivano.ancientporcelain.widget.ProgressDialog;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class EditMeInfoActivity extends BaseActivity implements IMeContract.View {

    private ImageView mainTitle;
    private TextView title;
    private TextView tvRightTxt;
    private EditText etContent;
    private ImageView ivClear;
    /**
     * Built with this activity as its view. It is unsubscribed in onDestroy, and updateUser
     * replies arrive through setData.
     */
    private IMeContract.Presenter presenter = new MePresenter(this);
    private ProgressDialog progressDialog;
    /**
     * Holds the "type" extra, one of nickname, address, unit or position, which alterUserInfo maps
     * to a request key.
     */
    private String editType;
    private String content;
    private UserBean user;
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.main_title) {
                finish();
            } else if (id == R.id.tv_right_txt) {
                alterUserInfo();
            } else if (id == R.id.iv_clear) {
                etContent.setText("");
            }
        }
    };

    @Override
    public int getContentView() {
        return R.layout.activity_edit_user_info;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.unSubscribe();
        }
    }

    @Override
    public void initView() {
        mainTitle = findViewById(R.id.main_title);
        title = findViewById(R.id.title);
        tvRightTxt = findViewById(R.id.tv_right_txt);
        etContent = findViewById(R.id.et_content);
        ivClear = findViewById(R.id.iv_clear);
        title.setText(getString(R.string.activity_alter_user_info));
        tvRightTxt.setVisibility(View.VISIBLE);
        // The title bar's right-hand text turns into the "save" button, and clicking it runs
        // alterUserInfo.
        tvRightTxt.setText("保存");
        progressDialog = new ProgressDialog(this);
    }

    @Override
    public void initData() {
        content = getIntent().getStringExtra("content");
        editType = getIntent().getStringExtra("type");
        etContent.setText("" + content);
        // The stored user provides the token for the request and is also the object updated and
        // saved again in setData.
        user = (UserBean) SharedPreferencesUtil.getData("user", new UserBean());
    }

    @Override
    public void initListener() {
        mainTitle.setOnClickListener(clickListener);
        tvRightTxt.setOnClickListener(clickListener);
        ivClear.setOnClickListener(clickListener);

    }

    private void alterUserInfo() {
        // The dialog stays up until setData dismisses it.
        progressDialog.show();
        Map<String, Object> map = new HashMap<>();
        map.put("userToken", user.getUserToken());
        // Each type maps to a server key: nickname to userName, address to address, unit to work,
        // position to position. Any other type sends the token with no field.
        if (editType.equals("nickname")) {
            map.put("userName", etContent.getText().toString().trim());
        } else if (editType.equals("address")) {
            map.put("address", etContent.getText().toString().trim());
        } else if (editType.equals("unit")) {
            map.put("work", etContent.getText().toString().trim());
        } else if (editType.equals("position")) {
            map.put("position", etContent.getText().toString().trim());
        }
        Gson gson = new Gson();
        // Gson turns the map into a flat JSON object, so saving a nickname produces an object with
        // the keys userToken and userName.
        String map2Json = gson.toJson(map);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), map2Json);
        presenter.updateUser(requestBody);
    }

    @Override
    public void setData(UserBean userBean) {
        progressDialog.dismiss();
        // Copies the seven profile fields one by one into the stored user, leaving token and phone
        // number untouched, then writes it back under the same "user" key.
        if (userBean != null) {
            // Sets the shared static flag that asks for the personal info to be loaded again.
            Constant.IS_REFRESH_PERSONAL_INFO = true;
            user.setAddress(userBean.getAddress());
            user.setUserName(userBean.getUserName());
            user.setSex(userBean.getSex());
            user.setMarriage(userBean.getMarriage());
            user.setWork(userBean.getWork());
            user.setPosition(userBean.getPosition());
            user.setAvatar(userBean.getAvatar());
            SharedPreferencesUtil.putData("user", user);
            finish();
        }
    }

    /**
     * Update, avatar and logout replies from the shared contract have no use here and are left
     * empty.
     */
    @Override
    public void updateData(UserBean userBean) {

    }

    @Override
    public void updateAvatar(UserBean userBean) {

    }

    @Override
    public void loginoutInfo(String results) {

    }

    @Override
    public void showLoading(String title) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void showErrorTip(String msg) {

    }

    @Override
    public void navigateToLogin() {
        startActivity(LoginActivity.class);
    }
}
