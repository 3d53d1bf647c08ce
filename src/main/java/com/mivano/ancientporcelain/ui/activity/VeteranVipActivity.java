/*
 * Collects a veteran-membership application (name, unit code, ID number, discharge date,
 * certificate type and three photos) and sends it as a multipart request through the presenter.
 * The picType field records which photo slot was tapped before the gallery opens, and
 * onActivityResult reads it to decide which of file1, file2 or file3 and which preview to fill.
 * addSoldierApply checks the text fields, then requires all three files, builds the file parts and
 * a map of text/plain fields, and hands both to presenter.addSoldier. The presenter reports back
 * through setData, which closes the screen on the success code; it is subscribed in initData and
 * unsubscribed in onDestroy.
 */
package com.mivano.ancientporcelain.ui.activity;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.codbking.widget.DatePickDialog;
import com.codbking.widget.OnSureLisener;
import com.codbking.widget.bean.DateType;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.mivano.ancientporcelain.R;
import com.mivano.ancientporcelain.base.baseResponse.BaseResponseBean;
import com.mivano.ancientporcelain.base.mvp.BaseActivity;
import com.mivano.ancientporcelain.constant.Constant;
import com.mivano.ancientporcelain.contract.IVeteranVipContract;
import com.mivano.ancientporcelain.model.UserBean;
import com.mivano.ancientporcelain.presenter.VeteranVipPresenter;
import com.mivano.ancientporcelain.ui.login.LoginActivity;
import com.mivano.ancientporcelain.utils.AppBaseInfoUtil;
import com.mivano.ancientporcelain.utils.ImageLoaderUtil;
import com.mivano.ancientporcelain.utils.SharedPreferencesUtil;
import com.mivano.ancientporcelain.utils.StringUtil;
import com.mivano.ancientporcelain.widget.CustomDialog;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class VeteranVipActivity extends BaseActivity implements IVeteranVipContract.View, View.OnClickListener {

    private ImageView mainTitle;
    private TextView title;
    private TextView btnApply;
    private ImageView ivCertificates;
    private ImageView ivPositive;
    private ImageView ivOpposite;
    private EditText mEtRealName;
    private TextView mEtJoinTime;
    private EditText mPartCode;
    private TextView mEtDischargedTime;
    private EditText mEtIdNum;
    private TextView mUploadCertificates;
    private IVeteranVipContract.Presenter presenter;
    private UserBean user;
    private FrameLayout flUploadCertificates;
    private FrameLayout flUploadPositive;
    private FrameLayout flUploadOpposite;
    private TextView tvRightTxt;


    /**
     * Photo slot selector: 1 is the certificate, 2 the ID front, 3 the ID back; onClick sets it
     * just before pickPic, and onActivityResult reads the value from the last tap.
     */
    private int picType;
    /**
     * Pattern for the picked date, so a choice of 5 March 2010 is shown and sent as "2010-03-05".
     */
    private String formatStr = "yyyy-MM-dd";
    /**
     * One-based position of the chosen label as a string, null until the type dialog is used; sent
     * as the dataType field.
     */
    private String certificatesType;
    /**
     * Compressed image files for the three slots, null until a photo is picked; addSoldierApply
     * will not send while any of them is null.
     */
    private File file1;
    private File file2;
    private File file3;

    @Override
    public int getContentView() {
        return R.layout.activity_veteran_vip;
    }

    @Override
    public void initView() {

        mainTitle = findViewById(R.id.main_title);
        title = findViewById(R.id.title);
        mEtRealName = findViewById(R.id.et_real_name);
        mEtJoinTime = findViewById(R.id.et_join_time);
        mPartCode = findViewById(R.id.et_part_code);
        mEtDischargedTime = findViewById(R.id.et_discharged_time);
        mEtIdNum = findViewById(R.id.et_id_num);
        mUploadCertificates = findViewById(R.id.upload_certificates);
        btnApply = findViewById(R.id.btn_apply);

        ivCertificates = findViewById(R.id.iv_certificates);
        ivPositive = findViewById(R.id.iv_positive);
        ivOpposite = findViewById(R.id.iv_opposite);
        flUploadCertificates = findViewById(R.id.fl_upload_certificates);
        flUploadPositive = findViewById(R.id.fl_upload_positive);
        flUploadOpposite = findViewById(R.id.fl_upload_opposite);
        tvRightTxt = findViewById(R.id.tv_right_txt);
        // The header's right-hand text is made visible here; tapping it opens the usage statement
        // page in onClick.
        tvRightTxt.setVisibility(View.VISIBLE);
        tvRightTxt.setText("使用说明");
        title.setText("老兵会员申请");
    }

    @Override
    public void initData() {
        // The presenter exists only after this runs, and both addSoldierApply and onDestroy call
        // it.
        presenter = new VeteranVipPresenter(this);
        presenter.subscribe();
        // Saved user, with an empty UserBean as the fallback; its token is sent with the
        // application.
        user = (UserBean) SharedPreferencesUtil.getData("user", new UserBean());
    }

    @Override
    public void initListener() {
        mEtJoinTime.setOnClickListener(this);
        mEtDischargedTime.setOnClickListener(this);

        flUploadCertificates.setOnClickListener(this);
        flUploadPositive.setOnClickListener(this);
        flUploadOpposite.setOnClickListener(this);
        mainTitle.setOnClickListener(this);
        mUploadCertificates.setOnClickListener(this);
        btnApply.setOnClickListener(this);
        tvRightTxt.setOnClickListener(this);
    }

    private void datePickDialog() {
        DatePickDialog dialog = new DatePickDialog(this);
        //设置上下年分限制
        dialog.setYearLimt(70);
        dialog.setTitle("选择时间");
        //设置类型
        dialog.setType(DateType.TYPE_YMD);
        // No change listener; the field is written only when the user confirms through
        // onSureLisener.
        dialog.setOnChangeLisener(null);
        //设置选择回调
        dialog.setOnSureLisener(onSureLisener);

        //显示
        dialog.show();
    }

    /**
     * Shared confirm callback for the date picker: formats the chosen date with formatStr into the
     * discharge-date field, and a null date leaves the field unchanged.
     */
    OnSureLisener onSureLisener = new OnSureLisener() {
        @Override
        public void onSure(Date date) {
            if (date != null) {
                // A new formatter on each confirm, using the device's default locale.
                DateFormat formatter = new SimpleDateFormat(formatStr);
                mEtDischargedTime.setText(formatter.format(date));
            }
        }
    };

    /**
     * Exactly one image, with the camera allowed and compression on, so onActivityResult can read
     * the first entry's compressed path; CHOOSE_REQUEST is the code matched there.
     */
    private void pickPic() {
        // 进入相册
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(1)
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick returns another result code, so the earlier file and preview stay in
        // place.
        if (resultCode == RESULT_OK) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);

            // 图片选择结果回调
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    if (picType == 1) {
                        // Only index 0 is read because the picker allows a single selection; the
                        // compressed path is used because compress(true) was set.
                        file1 = new File(selectList.get(0).getCompressPath());
                        ImageLoaderUtil.getInstance().loadImage(this, selectList.get(0).getCompressPath(), ivCertificates);
                    } else if (picType == 2) {
                        file2 = new File(selectList.get(0).getCompressPath());
                        ImageLoaderUtil.getInstance().loadImage(this, selectList.get(0).getCompressPath(), ivPositive);
                    } else if (picType == 3) {
                        file3 = new File(selectList.get(0).getCompressPath());
                        ImageLoaderUtil.getInstance().loadImage(this, selectList.get(0).getCompressPath(), ivOpposite);
                    }
                    break;
                default:
                    break;
            }


        }

    }

    private void selectcertificatesType() {
        // Array order sets the code that is sent: position i becomes i + 1, so the third label
        // sends "3".
        final String[] arrs = {"中国人民解放军军人证", "武装警察部队军人证", "退役证", "伤残证", "抚恤证", "退役军人优抚证"};
        View view = View.inflate(this, R.layout.dialog_certificate_type, null);
        ListView lsType = view.findViewById(R.id.ls_type);
        lsType.setAdapter(new ArrayAdapter<String>(this,
                android.R.layout.simple_expandable_list_item_1, arrs));

        // Final so the item listener can dismiss the dialog after a choice.
        final CustomDialog mDialog = new CustomDialog(this, view, R.style.dialog);
        lsType.setOnItemClickListener(new AdapterView.OnItemClickListener() {



            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // The label goes into the visible field, which addSoldierApply checks for
                // non-empty text, while the numeric code goes into certificatesType.
                mUploadCertificates.setText(arrs[i]);
                certificatesType = String.valueOf(i + 1);
                mDialog.dismiss();
            }
        });
        mDialog.show();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.et_discharged_time:
                datePickDialog();
                break;
            case R.id.fl_upload_certificates:
                // picType must be set before pickPic, since the result callback has no other way
                // to know the target slot.
                picType = 1;
                pickPic();
                break;
            case R.id.fl_upload_positive:
                picType = 2;
                pickPic();
                break;
            case R.id.fl_upload_opposite:
                picType = 3;
                pickPic();
                break;
            case R.id.main_title:
                finish();
                break;
            case R.id.upload_certificates:
                selectcertificatesType();

                break;
            case R.id.btn_apply:
                addSoldierApply();
                break;
            case R.id.tv_right_txt:
                // WebViewActivity reads the page title and the statement URL from these two
                // extras.
                Intent intent =new Intent(this,WebViewActivity.class);
                intent.putExtra("title","老兵会员说明");
                intent.putExtra("appreciationUrl", Constant.OLD_SOLIDIER_STATEMENT);
                startActivity(intent);
                break;
            default:
                break;

        }
    }

    private void addSoldierApply() {

        // The trimmed name, unit code, ID number, discharge date and certificate label must all be
        // non-empty; the three photos are checked one by one inside.
        if (StringUtil.isNotEmpty(mEtRealName.getText().toString().trim())
                && StringUtil.isNotEmpty(mPartCode.getText().toString().trim())
                && StringUtil.isNotEmpty(mEtIdNum.getText().toString().trim())
                && StringUtil.isNotEmpty(mEtDischargedTime.getText().toString().trim())
                && StringUtil.isNotEmpty(mUploadCertificates.getText().toString().trim())
        ) {

            // The builder is used only to produce the file parts, and each missing file aborts
            // with a toast before anything is sent, checked in order certificate, ID front, ID
            // back.
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            if (file1 == null) {
                ToastUtils.showShort("请上传有效证件");
                return;
            }
            RequestBody requestFile1 =
                    RequestBody.create(MediaType.parse("multipart/form-data; charset=utf-8"), file1);
            builder.addFormDataPart("dataImage", file1.getName(), requestFile1);
            if (file2 == null) {
                ToastUtils.showShort("请上传身份证照片");
                return;
            }
            RequestBody requestFile2 =
                    RequestBody.create(MediaType.parse("multipart/form-data; charset=utf-8"), file2);
            builder.addFormDataPart("idcardFrontImage", file2.getName(), requestFile2);
            if (file3 == null) {
                ToastUtils.showShort("请上传身份证照片");
                return;
            }
            RequestBody requestFile3 =
                    RequestBody.create(MediaType.parse("multipart/form-data; charset=utf-8"), file3);
            builder.addFormDataPart("idcardBackImage", file3.getName(), requestFile3);

            // The parts are pulled out of the built body so the presenter gets them apart from the
            // text fields.
            List<MultipartBody.Part> parts = builder.build().parts();

            Map<String, RequestBody> map = new HashMap();
            String newSource = AppBaseInfoUtil.newSource(this);
            // Text fields are sent as text/plain bodies keyed by the server field names;
            // retireTime is not trimmed since it comes from the date formatter.
            map.put("userToken", RequestBody.create(MediaType.parse("text/plain"), user.getUserToken()));
            map.put("realName", RequestBody.create(MediaType.parse("text/plain"), mEtRealName.getText().toString().trim()));
            map.put("retireTime", RequestBody.create(MediaType.parse("text/plain"), mEtDischargedTime.getText().toString()));
            map.put("idcard", RequestBody.create(MediaType.parse("text/plain"), mEtIdNum.getText().toString().trim()));
            map.put("newSource", RequestBody.create(MediaType.parse("text/plain"),newSource));
            map.put("troopsCode", RequestBody.create(MediaType.parse("text/plain"), mPartCode.getText().toString().trim()));
            // Holds the code set by the type dialog, which the label check above requires to have
            // been used.
            map.put("dataType", RequestBody.create(MediaType.parse("text/plain"), certificatesType));

            // The server reply comes back through setData.
            presenter.addSoldier(map, parts);
        } else {
            ToastUtils.showShort("请完善信息，再确认申请");
        }


    }


    /**
     * Empty, so no progress indicator is shown while the request runs.
     */
    @Override
    public void showLoading(String title) {

    }

    @Override
    public void stopLoading() {

    }

    /**
     * Empty, so failures produce no message on this screen.
     */
    @Override
    public void showErrorTip(String msg) {

    }

    @Override
    public void navigateToLogin() {
        // Called by the presenter to send the user to the login screen.
        startActivity(LoginActivity.class);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the presenter's work after the activity is torn down.
        presenter.unSubscribe();
    }

    @Override
    public void setData(BaseResponseBean baseResponseBean) {
        // Only the success code shows the server's message and closes the form; any other code
        // leaves the form as it is.
        if (Constant.REQUEST_SUCCESS.equals(baseResponseBean.getCode())) {
            ToastUtils.showShort(baseResponseBean.getMsg());
            finish();
        }

    }
}
