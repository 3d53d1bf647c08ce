/*
 * Collects a feedback message, a required contact field and up to three gallery images, then sends
 * them to the server as one multipart request. onCreate subscribes the presenter and asks for
 * storage permission, and the screen closes if permission is refused. The picker's result replaces
 * selectList, which the grid adapter shows, the item click handler previews and addUserFeedback
 * uploads. The submit button checks the contact field and then calls addUserFeedback, which hands
 * text and image parts to the presenter. A reply with the success code comes back through setData,
 * which shows its message and closes the screen.
 */
package com.mivano.ancientporcelain.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.ToastUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.permissions.RxPermissions;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.mivano.ancientporcelain.R;
import com.mivano.ancientporcelain.base.baseResponse.BaseResponseBean;
import com.mivano.ancientporcelain.base.mvp.BaseActivity;
import com.mivano.ancientporcelain.constant.Constant;
import com.mivano.ancientporcelain.contract.FeedBackContract;
import com.mivano.ancientporcelain.model.UserBean;
import com.mivano.ancientporcelain.presenter.FeedBackPresenter;
import com.mivano.ancientporcelain.ui.adapter.GridImageAdapter;
import com.mivano.ancientporcelain.ui.login.LoginActivity;
import com.mivano.ancientporcelain.utils.AppBaseInfoUtil;
import com.mivano.ancientporcelain.utils.SharedPreferencesUtil;
import com.mivano.ancientporcelain.utils.StringUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Acts as the view side of FeedBackContract: it builds requests and the presenter calls back into
 * setData and navigateToLogin.
 */
public class ContactUsActivity extends BaseActivity implements FeedBackContract.View {

    private static final String TAG = FeedBackActivity.class.getSimpleName();
    private ImageView mainTitle;
    private TextView title;
    private EditText etFeedBackContent;
    private GridImageAdapter gridImageAdapter;
    private RecyclerView recycler;
    /**
     * Holds the media picked in the most recent gallery session. The same list object is handed to
     * the grid adapter, so anything that reassigns this field must also pass the new list to the
     * adapter.
     */
    List<LocalMedia> selectList;
    private ImageView ivClean;
    private TextView tvSelectPic;
    private EditText etContactTel;
    private TextView btnSubmit;
    private UserBean user;
    /**
     * Built at field initialisation with this activity as its view. The onCreate/onDestroy pair
     * brackets its use with subscribe and unSubscribe.
     */
    private FeedBackContract.Presenter presenter = new FeedBackPresenter(this);
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            // Opens the image-only gallery for one to three images, with a camera entry and
            // compression on. Compression is what gives each chosen item the compressed path that
            // addUserFeedback reads.
            PictureSelector.create(ContactUsActivity.this)
                    .openGallery(PictureMimeType.ofImage())
                    .maxSelectNum(3)
                    .minSelectNum(1)
                    .imageSpanCount(4)
                    .isCamera(true)
                    .compress(true)
                    .previewImage(true)
                    .isZoomAnim(true)
                    .synOrAsy(true)
                    .glideOverride(160, 160)
                    .minimumCompressSize(100)
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        }
    };

    private GridImageAdapter.OnItemClickListener onItemClickListener = new GridImageAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(int position, View v) {
            // position indexes selectList directly, so the adapter's item positions must line up
            // with this list's order.
            if (selectList.size() > 0) {
                LocalMedia media = selectList.get(position);
                String pictureType = media.getPictureType();
                // Maps the stored picture type to the image, video or audio constant. Any other
                // value matches no case, and the click does nothing.
                int mediaType = PictureMimeType.pictureToVideo(pictureType);
                switch (mediaType) {
                    case PictureConfig.TYPE_IMAGE:
                        // 预览图片
                        PictureSelector.create(ContactUsActivity.this).themeStyle(R.style.picture_default_style).openExternalPreview(position, selectList);
                        break;
                    case PictureConfig.TYPE_VIDEO:
                        // 预览视频
                        PictureSelector.create(ContactUsActivity.this).externalPictureVideo(media.getPath());
                        break;
                    case PictureConfig.TYPE_AUDIO:
                        // 预览音频
                        PictureSelector.create(ContactUsActivity.this).externalPictureAudio(media.getPath());
                        break;
                }
            }
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.btn_submit) {
                // Only the contact field is required; the feedback text may be empty. For example,
                // typing "  " into the contact field trims to empty and shows the "please enter
                // contact information" toast instead of submitting.
                if (StringUtil.isNotEmpty(etContactTel.getText().toString().trim())) {
                    addUserFeedback();
                } else {
                    ToastUtils.showShort("请输入联系信息");
                }
            } else if (id == R.id.tv_select_pic) {

            } else if (id == R.id.main_title) {
                finish();
            } else if (id == R.id.iv_clean) {
                // Clears the contact field only; the feedback text is left as typed.
                etContactTel.setText("");
            }
        }
    };
    private TextWatcher contentWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            boolean hasContent = StringUtil.isNotEmpty(etFeedBackContent.getText().toString());
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subscribes the presenter before the permission prompt, so the view is already wired up
        // if a request follows.
        presenter.subscribe();
        // Asks for storage access, which the picker and the compressed files need.
        applyPermissions();
    }

    @Override
    protected void onDestroy() {
        // Unsubscribes the presenter so it stops calling back into an activity that is gone.
        super.onDestroy();
        if (presenter != null) {
            presenter.unSubscribe();
        }
    }

    @Override
    public int getContentView() {
        return R.layout.activity_feedback;
    }

    @Override
    public void initView() {
        mainTitle = findViewById(R.id.main_title);
        title = findViewById(R.id.title);
        etFeedBackContent = findViewById(R.id.et_feedback_content);
        etContactTel = findViewById(R.id.et_contact_tel);
        recycler = findViewById(R.id.recycler);
        tvSelectPic = findViewById(R.id.tv_select_pic);
        btnSubmit = findViewById(R.id.btn_submit);
        ivClean = findViewById(R.id.iv_clean);
        title.setText(getString(R.string.contact_us));
    }

    @Override
    public void initData() {
        // Must exist before initRecycleView runs, since the adapter is given this exact list.
        selectList = new ArrayList<>();
        initRecycleView();
        // Reads the stored user and falls back to an empty UserBean; its token is sent as
        // userToken when feedback is submitted.
        user = (UserBean) SharedPreferencesUtil.getData("user", new UserBean());
    }

    private void initRecycleView() {
        // Shows the selected images four to a row.
        GridLayoutManager manager = new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        recycler.setLayoutManager(manager);
        gridImageAdapter = new GridImageAdapter(this);
        // The add-picture callback opens the gallery, and the item callback previews an item
        // already chosen.
        gridImageAdapter.setOnPicClickListener(onAddPicClickListener);
        gridImageAdapter.setList(selectList);
        gridImageAdapter.setOnItemClickListener(onItemClickListener);
        recycler.setAdapter(gridImageAdapter);
    }

    @Override
    public void initListener() {
        tvSelectPic.setOnClickListener(clickListener);
        btnSubmit.setOnClickListener(clickListener);
        mainTitle.setOnClickListener(clickListener);
        etFeedBackContent.addTextChangedListener(contentWatcher);
        ivClean.setOnClickListener(clickListener);
    }


    private void addUserFeedback() {
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        if (selectList.size() > 0) {
            for (int i = 0; i < selectList.size(); i++) {
                // Reads the compressed file path, not the original, so each upload is the
                // compressed copy made by the picker.
                File file = new File(selectList.get(i).getCompressPath());
                RequestBody imgBody = RequestBody.create(MediaType.parse("multipart/form-data; charset=utf-8"), file);
                // Every image goes under the same form field name "imgs", so three picks produce
                // three parts that share that name.
                builder.addFormDataPart("imgs", file.getName(), imgBody);
            }
        }
        // Building an OkHttp MultipartBody with no parts throws, so when no image is picked an
        // empty part list is passed instead of building.
        List<MultipartBody.Part> parts = selectList.size() > 0 ? builder.build().parts() : new ArrayList<MultipartBody.Part>();

        // The plain text fields travel as named RequestBody entries next to the image parts: the
        // token, the trimmed content, the app source value and the trimmed contact.
        Map<String, RequestBody> map = new HashMap<>();
        String newSource = AppBaseInfoUtil.newSource(this);
        map.put("userToken", RequestBody.create(MediaType.parse("text/plain"), user.getUserToken()));
        map.put("content", RequestBody.create(MediaType.parse("text/plain"), etFeedBackContent.getText().toString().trim()));
        map.put("newSource", RequestBody.create(MediaType.parse("text/plain"), newSource));
        map.put("contact", RequestBody.create(MediaType.parse("text/plain"), etContactTel.getText().toString().trim()));
        presenter.addUserContact(map, parts);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves the earlier selection in place.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data);
                    gridImageAdapter.setList(selectList);
                    gridImageAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    @Override
    public void setData(BaseResponseBean baseResponseBean) {
        // A null reply or any code other than the success constant leaves the screen open and
        // shows nothing.
        if (baseResponseBean != null && baseResponseBean.getCode().equals(Constant.REQUEST_SUCCESS)) {
            ToastUtils.showShort(baseResponseBean.getMsg());
            finish();
        }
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
        // Called by the presenter when the session needs a fresh login.
        startActivity(LoginActivity.class);
    }


    /**
     * 动态申请存储权限，未授权则关闭页面
     */
    private void applyPermissions() {
        RxPermissions permissions = new RxPermissions(this);
        // Subscribes to RxPermissions, which emits one Boolean for the single requested
        // permission.
        permissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean granted) {
                        if (granted) {
                            // 已获取权限，删除缓存文件
                            PictureFileUtils.deleteCacheDirFile(ContactUsActivity.this);
                        } else {
                            // A refusal shows the permission message and closes the screen, since
                            // images cannot be picked without storage access.
                            Toast.makeText(ContactUsActivity.this, getString(R.string.picture_jurisdiction), Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
