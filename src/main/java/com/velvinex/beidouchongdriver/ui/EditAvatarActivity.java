/*
 * Lets the user pick one image, preview it and upload it as the avatar, then shows the avatar the
 * server reports. Tapping the avatar asks for camera and storage permissions and opens a
 * single-image picker with cropping. Its result arrives in onActivityResult, which stores the
 * image and shows a compressed preview. Submit uploads the stored image. Both the first screen
 * load and each successful upload run the same refresh: fetch the user from the server, store it
 * in the application and the local database, and load its avatar URL into the view.
 */
package com.velvinex.beidouchongdriver.ui;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.Button;
import android.widget.ImageView;

import com.google.gson.reflect.TypeToken;
import com.kongzue.dialog.v3.WaitDialog;
import com.lwkandroid.imagepicker.ImagePicker;
import com.lwkandroid.imagepicker.data.ImageBean;
import com.lwkandroid.imagepicker.data.ImagePickType;
import com.lwkandroid.imagepicker.utils.GlideImagePickerDisplayer;
import com.nanchen.compresshelper.CompressHelper;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.velvinex.beidouchongdriver.BeidouchongdriverApplication;
import com.velvinex.beidouchongdriver.R;
import com.velvinex.beidouchongdriver.controller.NetworkController;
import com.velvinex.beidouchongdriver.model.BaseResponse;
import com.velvinex.beidouchongdriver.model.User;
import com.velvinex.beidouchongdriver.utils.JsonUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.List;
import java.util.Objects;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import net.tsz.afinal.FinalDb;

import okhttp3.Call;

public class EditAvatarActivity extends BaseNewActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Matched in onActivityResult to recognise the picker's result.
     */
    static int REQUEST_CODE_CHOOSE = 801;
    SwipeRefreshLayout mSwipeRefreshLayout;
    private ImageView avatar;
    /**
     * The image chosen in the picker. It is null until the picker returns one, and submit refuses
     * to upload while it is null. It is kept after an upload, so pressing submit again sends the
     * same file.
     */
    private ImageBean mImageItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_editavatar);

        initTopBar("修改头像");

        avatar = this.findViewById(R.id.avatar);

        Button submit = this.findViewById(R.id.submit);
        submit.setOnClickListener(view -> {
            if (mImageItem != null) {
                WaitDialog.show(this, getString(R.string.posting));
                // Uploads the picker's own image path, not the compressed thumbnail that
                // RefreshImage shows as the preview.
                NetworkController.EditAvatar(this, mImageItem.getImagePath(), new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        WaitDialog.dismiss();
                        showToast(getString(R.string.network_error));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        WaitDialog.dismiss();
                        BaseResponse<String> mResponse = JsonUtils.fromJson(response, new TypeToken<BaseResponse<String>>() {
                        }.getType());
                        if (mResponse.isResult()) {
                            showToast(mResponse.getMessage());
                            // After a successful upload the spinner is shown and the user is
                            // fetched again, so the avatar URL returned by the server replaces the
                            // local preview.
                            mSwipeRefreshLayout.post(() -> mSwipeRefreshLayout.setRefreshing(true));
                            onRefresh();
                        } else {
                            showToast(mResponse.getMessage());
                        }
                    }
                });
            } else {
                showToast("头像尚未修改，无法提交更新");
            }
        });

        avatar.setOnClickListener(view -> {
            RxPermissions rxPermissions = new RxPermissions(EditAvatarActivity.this);
            // RxPermissions emits a single true only when all three permissions are granted, and
            // false if any is refused.
            rxPermissions.request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                    .subscribe(new Observer<Boolean>() {

                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Boolean aBoolean) {
                            if (aBoolean) {
                                new ImagePicker()
                                        .pickType(ImagePickType.SINGLE)
                                        .maxNum(1)
                                        .needCamera(true)
                                        .doCrop(0, 0, BeidouchongdriverApplication.screenWidth, BeidouchongdriverApplication.screenWidth)
                                        .cachePath(Objects.requireNonNull(getExternalCacheDir()).getAbsolutePath())
                                        .displayer(new GlideImagePickerDisplayer()) //自定义图片加载器
                                        .start(EditAvatarActivity.this, REQUEST_CODE_CHOOSE);
                            } else {
                                showToast("缺少权限");
                            }
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        });
        // Assigned after the click handlers above are set up. Those handlers use it only inside
        // network callbacks, which run after onCreate returns.
        mSwipeRefreshLayout = findViewById(R.id.mSwipeRefreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        mSwipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        // setRefreshing is posted so the spinner shows once the layout is ready. onRefresh is
        // called directly because setting the refreshing state in code does not notify the
        // listener.
        mSwipeRefreshLayout.post(() -> mSwipeRefreshLayout.setRefreshing(true));
        onRefresh();//一进入页面，自动加载数据
    }

    @Override
    public void onRefresh() {
        getData();
    }

    private void getData() {
        NetworkController.GetUserinfo(EditAvatarActivity.this, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On a network error only the spinner stops, and the avatar keeps whatever it
                // showed before.
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onResponse(String response, int id) {
                mSwipeRefreshLayout.setRefreshing(false);
                BaseResponse<User> mResponse = JsonUtils.fromJson(response, new TypeToken<BaseResponse<User>>() {
                }.getType());
                if (mResponse.isResult()) {
                    User userinfo = mResponse.getData();
                    // The fetched user replaces the application's copy first; then the local row
                    // whose userid matches the application's current user id is overwritten with
                    // it.
                    BeidouchongdriverApplication.setUserInfo(userinfo);

                    //更新数据
                    FinalDb db = FinalDb.create(EditAvatarActivity.this, "beidouchongdriver", false);
                    db.update(userinfo, "userid = " + BeidouchongdriverApplication.getInstance().getUserid());

                    // Loads the URL from the user just stored and falls back to the bundled avatar
                    // drawable if the image cannot be loaded.
                    GlideApp.with(EditAvatarActivity.this)
                            .load(BeidouchongdriverApplication.getUserInfo().getAvatar())
                            .error(R.drawable.avatar)
                            .fitCenter()
                            .into(avatar);
                }
            }
        });
    }

    /**
     * Compresses the chosen image to a JPEG of at most 1000 by 1000 at quality 90 in the public
     * Pictures folder, then shows it. For example, an image named abc.jpg becomes
     * Pictures/thumb_abc.jpg. The compression runs on the calling thread before the image loads,
     * and the compressed file is used only for the preview.
     */
    private void RefreshImage() {
        if (mImageItem != null) {
            File imagefile = new File(mImageItem.getImagePath());
            String imagename = imagefile.getName();

            File newFile = new CompressHelper.Builder(this)
                    .setMaxWidth(1000)
                    .setMaxHeight(1000)
                    .setQuality(90)
                    .setFileName(String.format("thumb_%s", imagename)) // 设置你需要修改的文件名
                    .setCompressFormat(Bitmap.CompressFormat.JPEG) // 设置默认压缩为jpg格式
                    .setDestinationDirectoryPath(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath())
                    .build().compressToFile(imagefile);

            GlideApp.with(this)
                    .load(newFile.getPath())
                    .fitCenter()
                    .into(avatar);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_CHOOSE) {
            // The loop leaves mImageItem on the last element. Because the picker allows one
            // image, that is the only one.
            List<ImageBean> mImages = data.getParcelableArrayListExtra("ImageBeans");
            // A missing list leaves any earlier choice and its preview as they were.
            if (mImages != null) {
                for (ImageBean image : mImages) {
                    mImageItem = image;

                }
                RefreshImage();
            }
        }
    }

}
