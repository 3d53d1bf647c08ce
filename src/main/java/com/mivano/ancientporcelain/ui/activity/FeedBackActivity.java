/*
 * Collects feedback text, an optional contact and up to three picked images, then sends them as
 * one multipart request through the presenter. Pictures flow from the gallery picker into
 * onActivityResult, which swaps selectList and hands it to the grid adapter; addUserFeedback later
 * reads that same list, so the grid and the upload see the same images. The stored user supplies
 * the token, loaded once in initData. The presenter is unsubscribed in onDestroy, and its reply
 * reaches setData, which shows the server's message and closes the screen.
 */
package com.mivano.ancientporcelain.ui.activity;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.mivano.ancientporcelain.R;
import com.mivano.ancientporcelain.base.baseResponse.BaseResponseBean;
import com.mivano.ancientporcelain.base.mvp.BaseActivity;
import com.mivano.ancientporcelain.contract.FeedBackContract;
import com.mivano.ancientporcelain.model.UserBean;
import com.mivano.ancientporcelain.presenter.FeedBackPresenter;
import com.mivano.ancientporcelain.ui.adapter.GridImageAdapter;
import com.mivano.ancientporcelain.ui.login.LoginActivity;
import com.mivano.ancientporcelain.utils.AppBaseInfoUtil;
import com.mivano.ancientporcelain.utils.SharedPreferencesUtil;
import com.mivano.ancientporcelain.utils.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Description: 意见反馈
 */
public class FeedBackActivity extends BaseActivity implements FeedBackContract.View {

    private ImageView mainTitle, ivClean;
    private EditText etFeedBackContent, etContactTel;
    private RecyclerView recycler;
    private TextView btnSubmit;
    private GridImageAdapter gridImageAdapter;
    /**
     * Shared by reference with the adapter; onActivityResult replaces it, so both the grid and the
     * upload must be pointed at the new list each time.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    private UserBean user;
    /**
     * Created as a field with this activity as its view, so it exists before any click can reach
     * addUserFeedback.
     */
    private FeedBackContract.Presenter presenter = new FeedBackPresenter(this);

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.btn_submit) {
                // Content is trimmed before the check, so text of only spaces counts as empty and
                // nothing is sent.
                if (StringUtil.isNotEmpty(etFeedBackContent.getText().toString().trim())) {
                    addUserFeedback();
                } else {
                    ToastUtils.showShort("请输入反馈内容");
                }
            } else if (id == R.id.main_title) {
                finish();
            } else if (id == R.id.iv_clean) {
                etContactTel.setText("");
            }
        }
    };

    @Override
    public int getContentView() {
        return R.layout.activity_feedback;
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
        TextView title = findViewById(R.id.title);
        etFeedBackContent = findViewById(R.id.et_feedback_content);
        etContactTel = findViewById(R.id.et_contact_tel);
        recycler = findViewById(R.id.recycler);
        btnSubmit = findViewById(R.id.btn_submit);
        ivClean = findViewById(R.id.iv_clean);
        title.setText(R.string.feed_back);
    }

    @Override
    public void initData() {
        recycler.setLayoutManager(new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false));
        gridImageAdapter = new GridImageAdapter(this);
        gridImageAdapter.setOnPicClickListener(new GridImageAdapter.onAddPicClickListener() {
            @Override
            public void onAddPicClick() {
                // Up to three images; with the four-column grid here, three images plus the add
                // tile fill exactly one row. Results come back to onActivityResult under
                // CHOOSE_REQUEST.
                PictureSelector.create(FeedBackActivity.this)
                        .openGallery(PictureMimeType.ofImage())
                        .maxSelectNum(3)
                        .minSelectNum(1)
                        .imageSpanCount(4)
                        .compress(true)
                        .forResult(PictureConfig.CHOOSE_REQUEST);
            }
        });
        gridImageAdapter.setList(selectList);
        recycler.setAdapter(gridImageAdapter);
        // Falls back to an empty UserBean when nothing is stored, whose token is then null.
        user = (UserBean) SharedPreferencesUtil.getData("user", new UserBean());
    }

    @Override
    public void initListener() {
        btnSubmit.setOnClickListener(clickListener);
        mainTitle.setOnClickListener(clickListener);
        ivClean.setOnClickListener(clickListener);
    }

    private void addUserFeedback() {
        List<MultipartBody.Part> parts = new ArrayList<>();
        // Each image goes as its own "imgs" part using the compressed file the picker was asked to
        // make; with no images the parts list is empty and only the text fields are sent.
        for (LocalMedia media : selectList) {
            File file = new File(media.getCompressPath());
            parts.add(MultipartBody.Part.createFormData("imgs", file.getName(),
                    RequestBody.create(MediaType.parse("multipart/form-data; charset=utf-8"), file)));
        }
        MediaType text = MediaType.parse("text/plain");
        // All text fields go as plain-text parts keyed by name; newSource is the device brand,
        // Android release and version code joined together.
        Map<String, RequestBody> map = new HashMap<>();
        map.put("userToken", RequestBody.create(text, user.getUserToken()));
        map.put("content", RequestBody.create(text, etFeedBackContent.getText().toString().trim()));
        map.put("newSource", RequestBody.create(text, AppBaseInfoUtil.newSource(this)));
        map.put("contact", RequestBody.create(text, etContactTel.getText().toString().trim()));
        presenter.addUserFeedback(map, parts);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves the previous selection untouched; a successful one replaces it
        // as a whole rather than appending, so picking again starts over.
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            selectList = PictureSelector.obtainMultipleResult(data);
            gridImageAdapter.setList(selectList);
            gridImageAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setData(BaseResponseBean data) {
        ToastUtils.showShort(data.getMsg());
        finish();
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
