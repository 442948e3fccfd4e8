/*
 * Collects a member's real name, ID number and photos of both sides of an ID card, then submits
 * them for verification. Tapping a photo slot records which side is being filled and opens a
 * bottom dialog to pick from the gallery or take a picture. onActivityResult decodes the chosen
 * image at reduced size, and uploadAvatar sends it through ImageUploadUtils, whose reply arrives
 * in MyHandler. The handler stores the returned server address in frontUrl or backUrl and shows it
 * in the matching slot. commitAuth submits only once both addresses and valid text fields are
 * present.
 */
package com.tortevex.bagushangcheng.mine.IdAuth;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.tortevex.bagushangcheng.R;
import com.tortevex.bagushangcheng.general.base.BaseActivity;
import com.tortevex.bagushangcheng.general.base.BaseApi;
import com.tortevex.bagushangcheng.general.dialog.BottomDialog;
import com.tortevex.bagushangcheng.general.marco.ApiConfig;
import com.tortevex.bagushangcheng.general.marco.SystemConstant;
import com.tortevex.bagushangcheng.general.utils.AsyncImageLoader;
import com.tortevex.bagushangcheng.general.utils.ImageUploadUtils;
import com.tortevex.bagushangcheng.general.utils.StringUtils;
import com.tortevex.bagushangcheng.general.utils.ToastUtil;
import com.tortevex.bagushangcheng.general.widget.TitleLayout;
import com.tortevex.bagushangcheng.mine.AccountConfig;
import com.tortevex.bagushangcheng.mine.apiwrap.CollectiAddMoreApi;
import com.tortevex.bagushangcheng.mine.model.PictureEntity;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.ref.WeakReference;

/**
 * 上传身份认证信息的界面
 */
public class IDAuthActivity extends BaseActivity implements View.OnClickListener {
    private TitleLayout mTitleLayout;
    private Button mConfirm;
    private EditText et_real_name, et_ID;
    private CollectiAddMoreApi myCollectApi;
    /**
     * Server addresses of the uploaded front and back photos; null until the matching upload
     * succeeds. commitAuth refuses to submit while either is empty.
     */
    private String frontUrl, backUrl;
    /**
     * Static and reassigned on each slot tap, so the camera writes to frontImage.jpg or
     * backImage.jpg under external storage; the value is shared by every instance of this screen.
     */
    private static String AUTH_FILE_NAME = "authImage.jpg";
    private ImageView iv_auth_add_front, iv_auth_add_back;
    /**
     * 0 means the front slot was tapped last and 1 the back. It is read when an upload reply
     * arrives, not when the upload starts.
     */
    private int frontOrback;//区分是反面正面的标志

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_id_auth);
        initView();
        initData();
    }

    private void initView() {
        mTitleLayout = (TitleLayout) findViewById(R.id.title);
        mTitleLayout.setTitle(getResources().getString(R.string.ID_auth));
        mTitleLayout.getRightView().setVisibility(View.GONE);
        mConfirm = (Button) findViewById(R.id.btn_auth_confirm);
        et_real_name = (EditText) findViewById(R.id.et_real_name);
        et_ID = (EditText) findViewById(R.id.et_ID);
        iv_auth_add_front = (ImageView) findViewById(R.id.iv_auth_add_front);
        iv_auth_add_back = (ImageView) findViewById(R.id.iv_auth_add_back);
        mConfirm.setOnClickListener(this);
        iv_auth_add_front.setOnClickListener(this);
        iv_auth_add_back.setOnClickListener(this);
    }

    private void initData() {
        // Created here rather than at declaration, so commitAuth relies on onCreate having run.
        myCollectApi = new CollectiAddMoreApi();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_auth_add_front:
                // The file name and side flag are set before the dialog opens because both the
                // camera branch and the upload reply read them later.
                AUTH_FILE_NAME = "frontImage.jpg";
                frontOrback = 0;
                showUpdateAvaterDialog();
                break;
            case R.id.iv_auth_add_back:
                AUTH_FILE_NAME = "backImage.jpg";
                frontOrback = 1;
                showUpdateAvaterDialog();
                break;
            case R.id.btn_auth_confirm:
                commitAuth();
                break;
        }
    }

    //提交认证信息
    private void commitAuth() {
        String real_name = et_real_name.getText().toString().trim();
        String ID = et_ID.getText().toString().trim();
        // Checks run in order and stop at the first failure with one toast: name present, name
        // Chinese, ID present, ID 15 or 18 characters, front photo uploaded, back photo uploaded.
        // Only the ID's length is checked, so any 18-character string passes.
        if (StringUtils.isEmpty(real_name)) {
            ToastUtil.toastShow(IDAuthActivity.this, "请输入真实姓名");
        } else if (!StringUtils.isChinese(real_name)) {
            ToastUtil.toastShow(IDAuthActivity.this, "真实姓名要为中文");
        } else if (StringUtils.isEmpty(ID)) {
            ToastUtil.toastShow(IDAuthActivity.this, "请输入身份证号");
        } else if (ID.length() != 15 && ID.length() != 18) {
            ToastUtil.toastShow(IDAuthActivity.this, "请输入正确的身份证号");
        } else if (StringUtils.isEmpty(frontUrl)) {
            ToastUtil.toastShow(IDAuthActivity.this, "请上传身份证正面照");
        } else if (StringUtils.isEmpty(backUrl)) {
            ToastUtil.toastShow(IDAuthActivity.this, "请上传身份证反面照");
        } else {
            // On success the server message is shown, RESULT_COMMON is returned to the caller and
            // the screen closes. On failure only the message is shown and the form stays filled.
            // Network errors are ignored.
            myCollectApi.requestIdentity(this, real_name, ID, frontUrl, backUrl, new BaseApi.RequestCallBack() {
                @Override
                public void onNetworkError() {
                }

                @Override
                public void onSuccess(int code, String msg, Object object) {
                    ToastUtil.toastShow(IDAuthActivity.this, msg);
                    IDAuthActivity.this.setResult(SystemConstant.RESULT_COMMON);
                    IDAuthActivity.this.finish();
                }

                @Override
                public void onFailure(int code, String msg, Object object) {
                    ToastUtil.toastShow(IDAuthActivity.this, msg);
                }
            });
        }
    }

    //选择认证图片来源
    private void showUpdateAvaterDialog() {
        final BottomDialog updateAvaterDialog = new BottomDialog(IDAuthActivity.this);
        updateAvaterDialog.showDialog();
        updateAvaterDialog.setCallBack(new BottomDialog.DialogCallBack() {
            @Override
            public void handle(int type) {
                // Any type other than FORM_PHOTO is treated as the camera choice.
                if (type == BottomDialog.FORM_PHOTO) {
                    //调用相册
                    Intent fromPic = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(fromPic, SystemConstant.FROM_PHOTO);
                } else {
                    //调用相机拍照
                    Intent takePic = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The camera writes the picture to this file instead of returning it in the
                    // intent, which is why the TAKE_PHOTO branch reopens the same path.
                    takePic.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), AUTH_FILE_NAME)));
                    startActivityForResult(takePic, SystemConstant.TAKE_PHOTO);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == SystemConstant.FROM_PHOTO && data != null) {
                // getRealFilePath tries to turn the gallery URI into a file path and returns null
                // when it cannot.
                String picturePath = getRealFilePath(this, data.getData());
                BitmapFactory.Options opts = new BitmapFactory.Options();
                // inSampleSize 8 keeps one pixel in eight along each side, so a 4000x3000 photo
                // decodes to 500x375, one sixty-fourth of the pixels.
                opts.inSampleSize = 8;
                Bitmap bitmap;
                try {
                    // A content row without a file path (a document or cloud photo) is read through the resolver.
                    bitmap = picturePath != null ? BitmapFactory.decodeFile(picturePath.replace("sdcard://", ""), opts)
                            : BitmapFactory.decodeStream(getContentResolver().openInputStream(data.getData()), null, opts);
                } catch (FileNotFoundException e) {
                    // Reached when the resolver cannot open the content; the method returns
                    // without uploading anything.
                    ToastUtil.toastShow(this, "图片上传失败");
                    return;
                }
                uploadAvatar(bitmap);
            }

            // CLIP_PHOTO results come from the crop intent built in startPicClip; because it asks
            // for return-data, the cropped bitmap arrives in the extras under "data".
            if (requestCode == SystemConstant.CLIP_PHOTO) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    Bitmap avatarBitmap = bundle.getParcelable("data");
                    uploadAvatar(avatarBitmap);
                }
            }

            if (requestCode == SystemConstant.TAKE_PHOTO && resultCode == RESULT_OK) {
                // Rebuilds the path the camera was told to write to from the current
                // AUTH_FILE_NAME, so that name must not change between the tap and this result.
                File temp = new File(Environment.getExternalStorageDirectory() + "/" + AUTH_FILE_NAME);
                // For a file URI, getRealFilePath simply returns the URI's path.
                String picturePath = getRealFilePath(this, Uri.fromFile(temp)).replace("sdcard://", "");
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inSampleSize = 8;
                Bitmap bitmap = BitmapFactory.decodeFile(picturePath, opts);
                uploadAvatar(bitmap);
            }
        }
    }

    //认证图片上传
    @SuppressLint("HandlerLeak")
    private void uploadAvatar(Bitmap avatarBitmap) {
        // The name joins the current time in milliseconds with the account phone number and a .png
        // suffix.
        String fileName = System.currentTimeMillis() + AccountConfig.getAccountPhone() + ".png";
        // When ApiConfig returns an empty URL no upload starts, and no message ever reaches the
        // handler.
        String url = ApiConfig.generateModifyAvatarUrl("member");
        if (!TextUtils.isEmpty(url)) {
            // The handler is created during onActivityResult on the main thread, so handleMessage
            // runs there and can update views directly.
            ImageUploadUtils.uploadImg(this, url, fileName, avatarBitmap, new MyHandler(this));
        }
    }

    private class MyHandler extends Handler {
        /**
         * Only the failure branch checks this reference before showing its toast.
         */
        public WeakReference<IDAuthActivity> wrActivity;

        @SuppressLint("HandlerLeak")
        public MyHandler(IDAuthActivity activity) {
            wrActivity = new WeakReference<IDAuthActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // what == 1 is the success message carrying a PictureEntity in obj; any other value is
            // treated as a failed upload.
            if (msg.what == 1) {
                PictureEntity entity = (PictureEntity) msg.obj;
                // A reply without content or address leaves both URLs and both images unchanged
                // and shows nothing.
                if (entity.getContent() != null && entity.getContent().getAddress() != null) {
                    if (frontOrback == 0) {
                        frontUrl = entity.getContent().getAddress();
                        AsyncImageLoader.setAsynAvatarImages(iv_auth_add_front, ApiConfig.getImageUrl(frontUrl));
                    } else {
                        backUrl = entity.getContent().getAddress();
                        AsyncImageLoader.setAsynAvatarImages(iv_auth_add_back, ApiConfig.getImageUrl(backUrl));
                    }
                }
            } else {
                if (wrActivity.get() != null)
                    ToastUtil.toastShow(IDAuthActivity.this, "图片上传失败");
            }

        }

    }

    /**
     * 剪切照片
     */
    private void startPicClip(Uri data) {
        // Uses the platform camera's crop action. With return-data set to true, the cropped bitmap
        // comes back in the result extras.
        Intent intent = new Intent();
        intent.setAction("com.android.camera.action.CROP");
        intent.setDataAndType(data, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("return-data", true);
        startActivityForResult(intent, SystemConstant.CLIP_PHOTO);
    }

    /**
     * Converts a URI to a file path. A null or file scheme returns the URI's path, and a content
     * scheme reads the DATA column of the first row. Any other scheme, a null URI, an empty cursor
     * or a missing column yields null.
     */
    public static String getRealFilePath(Context context, Uri uri) {
        String data = null;
        if (uri != null) {
            String scheme = uri.getScheme();
            if (scheme == null)
                data = uri.getPath();
            else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
                data = uri.getPath();
            } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
                Cursor cursor = context.getContentResolver().query(uri,
                        new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        int index = cursor
                                .getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                        if (index > -1) {
                            data = cursor.getString(index);
                        }
                    }
                    // Closed whenever a cursor was obtained, including when it has no rows.
                    cursor.close();
                }
            }
        }
        return data;
    }

}
