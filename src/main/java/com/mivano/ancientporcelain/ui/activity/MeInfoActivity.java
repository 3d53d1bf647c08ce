/*
 * Displays the signed-in user's profile and lets each field be changed. The stored user supplies a
 * token. Presenter requests made with it come back through setData, which fills the text rows and
 * the avatar, and onResume repeats the request so edits made in EditMeInfoActivity appear on
 * return. Text rows open EditMeInfoActivity with a type key and the current value, the avatar row
 * picks, crops and uploads an image as multipart, and gender and marriage are chosen in cached
 * dialogs and sent as JSON. The isGender flag, set by whichever dialog opened last, tells the
 * shared alterUserInfo which field to write.
 */
package com.mivano.ancientporcelain.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.mivano.ancientporcelain.R;
import com.mivano.ancientporcelain.base.mvp.BaseActivity;
import com.mivano.ancientporcelain.constant.Constant;
import com.mivano.ancientporcelain.contract.IMeContract;
import com.mivano.ancientporcelain.model.UserBean;
import com.mivano.ancientporcelain.presenter.MePresenter;
import com.mivano.ancientporcelain.ui.login.LoginActivity;
import com.mivano.ancientporcelain.utils.ImageLoaderUtil;
import com.mivano.ancientporcelain.utils.SharedPreferencesUtil;
import com.mivano.ancientporcelain.widget.CustomDialog;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class MeInfoActivity extends BaseActivity implements IMeContract.View {

    private ImageView mainTitle, ivAvatar;
    private TextView title, tvNickName, tvEmployer, tvPosition, tvAddress, tvMarriage, tvGender;
    private RelativeLayout rlAvatar, rlNickName, rlUnit, rlPosition, rlAddress, rlGender, rlMarriage;

    private TextView mTvMale, mTvFemale, mCacel;
    private View mGenderDialogView;
    private View mMarriageDialogView;
    private CustomDialog mDialog, mGenderDialog, mMarriageDialog;

    /**
     * Set to true by selectedGender and to false by selectedMarrid just before their dialog shows;
     * alterUserInfo reads it to choose the "sex" or "marriage" key for the tapped value.
     */
    private boolean isGender = true;
    /**
     * Images returned by the picker. updateAvatarRequest uploads the first one, and updateAvatar
     * later displays that same file.
     */
    private List<LocalMedia> selectList;
    /**
     * The dialog views are inflated once and cached with their dialogs. mDialog holds the one shown
     * most recently.
     */
    public static boolean IS_REFRESH = false;

    /**
     * Loaded in initData. Its token goes into every request, so onResume, updateAvatarRequest and
     * alterUserInfo all dereference it.
     */
    private UserBean user;

    /**
     * Built with this activity as its view; subscribe in onCreate and unSubscribe in onDestroy
     * bracket its lifetime.
     */
    private IMeContract.Presenter presenter = new MePresenter(this);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter.subscribe();
    }

    @Override
    public int getContentView() {
        return R.layout.activity_me_info;
    }

    @Override
    public void initView() {
        mainTitle = findViewById(R.id.main_title);
        title = findViewById(R.id.title);
        ivAvatar = findViewById(R.id.iv_avatar);
        rlAvatar = findViewById(R.id.rl_avatar);
        rlNickName = findViewById(R.id.rl_nickname);
        tvNickName = findViewById(R.id.tv_nickname);
        tvAddress = findViewById(R.id.tv_address);
        rlAddress = findViewById(R.id.rl_address);
        rlUnit = findViewById(R.id.rl_unit);
        rlPosition = findViewById(R.id.rl_position);
        tvEmployer = findViewById(R.id.tv_employer);
        tvPosition = findViewById(R.id.tv_position);
        rlGender = findViewById(R.id.rl_gender);
        rlMarriage = findViewById(R.id.rl_marriage);
        tvGender = findViewById(R.id.tv_gender);
        tvMarriage = findViewById(R.id.tv_marriage);

        title.setText(R.string.me_info);

    }

    @Override
    public void initData() {
        // Falls back to an empty UserBean when nothing is stored under "user".
        user = (UserBean) SharedPreferencesUtil.getData("user", new UserBean());
        if (user != null) {
            // The reply arrives through setData.
            presenter.getUserDetail(user.getUserToken());
        }

    }

    @Override
    public void initListener() {
        mainTitle.setOnClickListener(clickListener);
        rlAddress.setOnClickListener(clickListener);
        rlPosition.setOnClickListener(clickListener);
        rlUnit.setOnClickListener(clickListener);
        rlAvatar.setOnClickListener(clickListener);
        rlNickName.setOnClickListener(clickListener);
        rlMarriage.setOnClickListener(clickListener);
        rlGender.setOnClickListener(clickListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.unSubscribe();
        }
    }

    /**
     * One listener dispatches on the view id. The four text rows open EditMeInfoActivity with a
     * "type" key naming the field and the row's current text, trimmed, as "content"; for example,
     * a nickname shown as " abc " is passed as "abc".
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            // Created on every click but filled only for the four text rows.
            Intent intent = new Intent();
            if (viewId == R.id.main_title) {
                finish();
            }else if (viewId == R.id.rl_avatar) {
                selectorAvatar();
            }else if (viewId == R.id.rl_nickname) {
                intent.putExtra("type", "nickname");
                intent.putExtra("content",tvNickName.getText().toString().trim());
                intent.setClass(MeInfoActivity.this, EditMeInfoActivity.class);
                MeInfoActivity.this.startActivity(intent);
            }else if (viewId == R.id.rl_address) {
                intent.putExtra("type", "address");
                intent.putExtra("content",tvAddress.getText().toString().trim());
                intent.setClass(MeInfoActivity.this, EditMeInfoActivity.class);
                MeInfoActivity.this.startActivity(intent);
            }else if (viewId == R.id.rl_unit) {
                intent.putExtra("type", "unit");
                intent.putExtra("content",tvEmployer.getText().toString().trim());
                intent.setClass(MeInfoActivity.this, EditMeInfoActivity.class);
                MeInfoActivity.this.startActivity(intent);
            }else if (viewId == R.id.rl_position) {
                intent.putExtra("type", "position");
                intent.putExtra("content",tvPosition.getText().toString().trim());
                intent.setClass(MeInfoActivity.this, EditMeInfoActivity.class);
                MeInfoActivity.this.startActivity(intent);
            }else if (viewId == R.id.rl_gender) {
                selectedGender();
            }else if (viewId == R.id.rl_marriage) {
                selectedMarrid();
            }
        }
    };

    private void selectorAvatar() {

        // Selects a single image from the gallery or camera, cropped to a 1:1 square and
        // compressed. The result arrives in onActivityResult under PictureConfig.CHOOSE_REQUEST.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .selectionMode(PictureConfig.SINGLE)
                .imageSpanCount(4)
                .enableCrop(true)
                .withAspectRatio(1, 1)
                .isCamera(true)
                .compress(true)
                .previewImage(true)
                .isZoomAnim(true)
                .synOrAsy(true)
                .glideOverride(160, 160)
                .minimumCompressSize(100)
                .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes are ignored, leaving the avatar unchanged.
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            selectList = PictureSelector.obtainMultipleResult(data);
            updateAvatarRequest();
        }
    }

    /**
     * Builds the multipart avatar upload. The image goes in a part named "avatar" under its own
     * file name, and the token goes in a text/plain part keyed "userToken". The response comes
     * back through updateAvatar.
     */
    private void updateAvatarRequest() {
        MultipartBody.Part body;
        if (selectList.size() > 0) {
            // Reads the compressed copy's path, which matches the compress(true) option set in
            // selectorAvatar.
            File file = new File(selectList.get(0).getCompressPath());
            RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            body = MultipartBody.Part.createFormData("avatar", file.getName(), requestFile);
        } else {
            // With an empty selection, an empty form part is sent in place of the file.
            body = MultipartBody.Part.createFormData("", "");
        }
        Map<String, RequestBody> params = new HashMap<>();
        RequestBody userToken = RequestBody.create(MediaType.parse("text/plain"), user.getUserToken());
        params.put("userToken", userToken);
        presenter.updateAvatar(params, body);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The refresh flag is true only around the getUserDetail call and is reset as soon as it
        // returns; setData and updateAvatar set it to true again.
        Constant.IS_REFRESH_PERSONAL_INFO = true;
        // Requesting again on every resume picks up values changed in EditMeInfoActivity.
        presenter.getUserDetail(user.getUserToken());
        Constant.IS_REFRESH_PERSONAL_INFO = false;
    }

    /**
     * Fills the rows from a fetched user; a null user leaves the views as they were.
     */
    @Override
    public void setData(UserBean userBean) {
        Constant.IS_REFRESH_PERSONAL_INFO = true;
        if (userBean != null) {
            tvEmployer.setText(userBean.getWork());
            tvPosition.setText(userBean.getPosition());
            tvNickName.setText(userBean.getUserName());
            tvAddress.setText(userBean.getAddress());
            ImageLoaderUtil.getInstance().loadCircleImage(this, userBean.getAvatar(), ivAvatar);
            // Uses the same codes that alterUserInfo sends. 1 and 2 pick the first two labels, and
            // any other value, such as 3 from the marriage dialog's secrecy option, shows 保密.
            if (userBean.getSex()==1){
                tvGender.setText("男");
            }else if (userBean.getSex()==2){
                tvGender.setText("女");
            }else {
                tvGender.setText("保密");
            }

            if (userBean.getMarriage()==1){
                tvMarriage.setText("已婚");
            }else if (userBean.getMarriage()==2){
                tvMarriage.setText("未婚");
            }else {
                tvMarriage.setText("保密");
            }
        }
    }

    /**
     * Inflates the gender dialog on first use only and reuses it afterwards. Its click handlers
     * dismiss through mDialog, which is assigned right before each show, so they always close the
     * dialog currently shown. Only male (1), female (2) and cancel are wired here.
     */
    private void selectedGender() {
        //dialog
        isGender = true;
        if (mGenderDialogView == null) {
            mGenderDialogView = View.inflate(this, R.layout.dialog_gender, null);
            mTvMale = mGenderDialogView.findViewById(R.id.tvMale);
            mTvFemale = mGenderDialogView.findViewById(R.id.tvFemale);
            mCacel = mGenderDialogView.findViewById(R.id.cacel);
            mGenderDialog = new CustomDialog(this, mGenderDialogView, R.style.dialog);

            mTvMale.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                    alterUserInfo(1);
                }
            });
            mTvFemale.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                    alterUserInfo(2);
                }
            });
            mCacel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                }
            });
        }
        (mDialog = mGenderDialog).show();
    }

    /**
     * Reuses the dialog_gender layout for marriage. The first two items are relabeled 已婚 (code 1)
     * and 未婚 (code 2), and tvSecrecy is made visible as a third option, 保密 (code 3).
     */
    private void selectedMarrid() {
        //dialog
        isGender = false;
        if (mMarriageDialogView == null) {
            mMarriageDialogView = View.inflate(this, R.layout.dialog_gender, null);
            TextView mTvMarriaged = mMarriageDialogView.findViewById(R.id.tvMale);
            TextView mTvUnMarriage = mMarriageDialogView.findViewById(R.id.tvFemale);
            TextView mTvSecrecy = mMarriageDialogView.findViewById(R.id.tvSecrecy);
            // This local shadows the mCacel field, which keeps pointing at the gender dialog's
            // cancel item.
            TextView mCacel = mMarriageDialogView.findViewById(R.id.cacel);

            mTvMarriaged.setText("已婚");
            mTvSecrecy.setVisibility(View.VISIBLE);
            mTvSecrecy.setText("保密");
            mTvUnMarriage.setText("未婚");

            mMarriageDialog = new CustomDialog(this, mMarriageDialogView, R.style.dialog);

            mTvMarriaged.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                    alterUserInfo(1);
                }
            });
            mTvUnMarriage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                    alterUserInfo(2);
                }
            });
            mTvSecrecy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                    alterUserInfo(3);
                }
            });
            mCacel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                }
            });
        }
        (mDialog = mMarriageDialog).show();
    }

    /**
     * Sends one field change as JSON. Example: after selectedMarrid and a tap on 未婚, isGender is
     * false and value is 2, giving a body with "userToken" and "marriage": 2. The map is a
     * HashMap, so the key order in the JSON is not fixed.
     */
    private void alterUserInfo(int value) {

        Map<String, Object> param = new HashMap<>();
        param.put("userToken", user.getUserToken());
        if (isGender) {
            param.put("sex",value);
        } else {
            param.put("marriage",value);
        }
        Gson gson = new Gson();
        String json = gson.toJson(param);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        // The reply comes back through updateData.
        presenter.updateUser(body);
    }

    @Override
    public void updateData(UserBean userBean) {

    }

    @Override
    public void updateAvatar(UserBean userBean) {
        Constant.IS_REFRESH_PERSONAL_INFO = true;
        if (userBean!=null){
            // Shows the locally picked compressed image instead of an address from the response,
            // and only when the response user is non-null.
            ImageLoaderUtil.getInstance().loadCircleImage(this,selectList.get(0).getCompressPath(),ivAvatar);
        }
    }

    @Override
    public void loginoutInfo(String code) {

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
        // Uses the base class's startActivity(Class) overload.
        startActivity(LoginActivity.class);
    }
}
