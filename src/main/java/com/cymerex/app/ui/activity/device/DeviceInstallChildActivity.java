/*
 * Collects up to four installation photos for a device whose details were gathered on the previous
 * screen, uploads each one, and then submits the whole installation. The details arrive once,
 * through the launch intent extras read in initView. Tapping a photo slot opens a single-image
 * gallery picker; its request code (PIC_1 to PIC_4) is carried through onActivityResult into the
 * presenter upload and back into showLoadImg, which stores the returned URL in the matching photo
 * field. Confirm sends the stored details and photo URLs to the presenter. Its deviceInstall
 * callback records the returned ids and opens a non-cancelable dialog that either moves on to
 * device testing or ends the flow.
 */
package com.cymerex.app.ui.activity.device;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.mapapi.model.LatLng;
import com.bumptech.glide.Glide;
import com.cymerex.app.R;
import com.cymerex.app.event.CloseBluetoothConnectEvent;
import com.cymerex.app.mvp.contract.device.DeviceInstallContract;
import com.cymerex.app.mvp.model.AreaInfo;
import com.cymerex.app.mvp.model.DeviceTypeInfo;
import com.cymerex.app.mvp.model.TagInfo;
import com.cymerex.app.mvp.presenter.device.DeviceInstallPresenter;
import com.cymerex.app.ui.activity.BaseActivity;
import com.cymerex.app.utils.GlideEngine;
import com.cymerex.app.utils.MyFileProvider;
import com.cymerex.app.utils.PictureUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 设备安装 拍照
 */
public class DeviceInstallChildActivity extends BaseActivity implements DeviceInstallContract.View {
    @BindView(R.id.tool_title)
    TextView toolTitle;
    @BindView(R.id.iv_pic_1)
    ImageView ivPic1;
    @BindView(R.id.layout_pic_1)
    FrameLayout layoutPic1;
    @BindView(R.id.iv_pic_2)
    ImageView ivPic2;
    @BindView(R.id.layout_pic_2)
    FrameLayout layoutPic2;
    @BindView(R.id.iv_pic_3)
    ImageView ivPic3;
    @BindView(R.id.layout_pic_3)
    FrameLayout layoutPic3;
    @BindView(R.id.iv_pic_4)
    ImageView ivPic4;
    @BindView(R.id.layout_pic_4)
    FrameLayout layoutPic4;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;

    /**
     * Install details copied from the launch extras in initView. They are passed on unchanged to
     * the presenter on confirm and to the test screen afterwards.
     */
    private boolean isBluetoothTest;
    private int terminalType;
    /**
     * Defaults to empty, but initView overwrites it with the extra, and Bundle.getString returns
     * null when the key is absent. The same applies to description.
     */
    private String terminalTypeName = "";
    private String ssid;
    private String terminalName;
    private int volume;
    private String address;
    private LatLng latLng;
    private String tagIds;
    private AreaInfo.TerminalGroupListBean.RecordsBean areaInfo;
    private String description = "";

    /**
     * Created with the activity itself as its view, so its results come back through showLoadImg,
     * deviceInstall and the progress methods below.
     */
    private DeviceInstallPresenter presenter = new DeviceInstallPresenter(this);

    /**
     * Request codes for the four photo slots. The same value doubles as the picture key handed to
     * the upload and returned in showLoadImg, which is how a finished upload finds its field.
     */
    private static final int PIC_1 = 1001;
    private static final int PIC_2 = 1002;
    private static final int PIC_3 = 1003;
    private static final int PIC_4 = 1004;
    @BindView(R.id.iv_pic_bg_1)
    ImageView ivPicBg1;
    @BindView(R.id.tv_pic_bg_1)
    TextView tvPicBg1;
    @BindView(R.id.iv_pic_bg_2)
    ImageView ivPicBg2;
    @BindView(R.id.tv_pic_bg_2)
    TextView tvPicBg2;
    @BindView(R.id.iv_pic_bg_3)
    ImageView ivPicBg3;
    @BindView(R.id.tv_pic_bg_3)
    TextView tvPicBg3;
    @BindView(R.id.iv_pic_bg_4)
    ImageView ivPicBg4;
    @BindView(R.id.tv_pic_bg_4)
    TextView tvPicBg4;

    private String picName = "";
    /**
     * URLs returned by uploads for slots 1 to 4. Each stays empty until its upload reports back,
     * and confirm sends whatever is present at that moment, empty ones included.
     */
    private String terminalFrontPhotos = "";
    private String terminalBackPhotos = "";
    private String terminalDistantPhotos = "";
    private String terminalAuxiliaryPhotos = "";
    /**
     * Filled from the extras, then replaced by the id returned from the install call before the
     * test screen is opened.
     */
    private String terminalId;
    private String deviceId;
    private int offineStatus;
    private boolean isActivated = false;

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Reads every install detail from the extras. With no extras at all, each field keeps its
        // declared default.
        toolTitle.setText(R.string.str_device_install);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            isBluetoothTest = bundle.getBoolean("isBluetoothTest");
            terminalType = bundle.getInt("terminalType");
            terminalTypeName = bundle.getString("terminalTypeName");
            ssid = bundle.getString("ssid");
            terminalName = bundle.getString("terminalName");
            volume = bundle.getInt("volume");
            address = bundle.getString("address");
            // latlng is read as a Parcelable and areaInfo as a Serializable, so the sender must
            // put them under these exact keys with matching types.
            latLng = bundle.getParcelable("latlng");
            terminalId = getIntent().getExtras().getString("terminalId");
            areaInfo = (AreaInfo.TerminalGroupListBean.RecordsBean) getIntent().getExtras().getSerializable("areaInfo");
            description = bundle.getString("description");
            tagIds = bundle.getString("tagIds");
        }
    }

    /**
     * 显示安装确认弹窗
     */
    private void showConfirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.str_install_complete));
        builder.setMessage(getString(R.string.str_is_test));
        // Confirm passes the install details plus the new deviceId to the test screen, with an
        // empty deviceStatus. It then closes both install screens so back navigation does not
        // return into the finished install.
        builder.setPositiveButton(getString(R.string.str_confirm), (dialog1, which) -> {
            dialog1.dismiss();
            Bundle bundle = new Bundle();
            bundle.putBoolean("isBluetoothTest", isBluetoothTest);
            bundle.putString("deviceId", deviceId);
            bundle.putInt("terminalType", terminalType);
            bundle.putString("terminalTypeName", terminalTypeName);
            bundle.putString("ssid", ssid);
            bundle.putString("terminalName", terminalName);
            bundle.putInt("volume", volume);
            bundle.putString("address", address);
            bundle.putString("terminalId", terminalId);
            bundle.putString("deviceStatus", "");
            openActivity(DeviceTestActivity.class, bundle);
            // The previous install screen is reached through a static reference and may already be
            // gone, hence the null check.
            if (DeviceInstallActivity.activity != null)
                DeviceInstallActivity.activity.finish();
            finish();
        });
        // Cancel ends the flow without testing. Both install screens close, and a
        // CloseBluetoothConnectEvent is posted on the default EventBus for any subscriber
        // registered for it.
        builder.setNegativeButton(R.string.str_cancel, (dialog12, which) -> {
            dialog12.dismiss();
            if (DeviceInstallActivity.activity != null)
                DeviceInstallActivity.activity.finish();
            finish();
            EventBus.getDefault().post(new CloseBluetoothConnectEvent());
        });
        builder.create();
        // Not cancelable, so a back press or an outside tap cannot dismiss it. The user has to
        // pick one of the two buttons, and each of them finishes this screen.
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * 图像拍照捕获
     */
    private void imageCapture(int requestCode) {
        picName = System.currentTimeMillis() + ".jpg";
        File file = new File(PictureUtil.getPictureDirectory(), picName);
        if (!file.getParentFile().exists())
            file.getParentFile().mkdirs();
        Intent intent;
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // 设置允许目标应用临时对当前Uri有读权限
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            uri = MyFileProvider.getUriForFile(DeviceInstallChildActivity.this, "com.ys.app.fileprovider", file);
        } else {
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            uri = Uri.fromFile(file);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, requestCode);
    }

    private void getTakePhotosPermission(int requestCode) {
        // Opens the gallery picker for a single image. The requestCode is the slot's PIC_ value
        // and comes back unchanged to onActivityResult.
        imageSelector(1, requestCode);
    }

    // 选择图片
    private void imageSelector(int maxSelectNum, int requestCode) {
        // Multiple-selection mode is capped by maxSelectNum, so with 1 only one image can be
        // picked and the others are masked. Because an empty selection cannot be returned, a
        // successful result holds at least one image. Compressed images carry a compress path,
        // which upLoadImg prefers.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .theme(R.style.picture_default_style)
                .isMaxSelectEnabledMask(true)
                .maxSelectNum(maxSelectNum)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .isReturnEmpty(false)// 未选择数据时点击按钮是否可以返回
                .closeAndroidQChangeWH(true)//Android Q版本下是否需要改变原图的宽高
                .isOriginalImageControl(false)// 是否显示原图控制按钮
                .selectionMode(PictureConfig.MULTIPLE)// 多选
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .isCompress(true)// 是否压缩
                .synOrAsy(true)
                .cutOutQuality(60)// 裁剪输出质量
                .minimumCompressSize(100)// 小于多少kb的图片不压缩
                .forResult(requestCode);

    }

    @OnClick({R.id.tool_left, R.id.layout_pic_1, R.id.layout_pic_2, R.id.layout_pic_3, R.id.layout_pic_4,
            R.id.tv_confirm})
    public void onViewClicked(View view) {
        // Every click on this screen lands here, and the view id picks the action.
        switch (view.getId()) {
            case R.id.tool_left:
                finish();
                break;
            case R.id.layout_pic_1:
                getTakePhotosPermission(PIC_1);
                break;
            case R.id.layout_pic_2:
                getTakePhotosPermission(PIC_2);
                break;
            case R.id.layout_pic_3:
                getTakePhotosPermission(PIC_3);
                break;
            case R.id.layout_pic_4:
                getTakePhotosPermission(PIC_4);
                break;
            case R.id.tv_confirm:
                // Relies on areaInfo having been passed in the extras, since its code is read
                // directly. Photo fields not yet filled by an upload go out as empty strings.
                presenter.deviceInstall(terminalType, ssid, terminalName, volume,
                        areaInfo.getCode(), address, terminalFrontPhotos,
                        terminalBackPhotos, terminalDistantPhotos,
                        terminalAuxiliaryPhotos, latLng, tagIds, description);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns a non-OK result and leaves the slot untouched, with its
        // placeholder still visible.
        if (resultCode != RESULT_OK)
            return;
        // 图片选择结果回调
        switch (requestCode) {
            // A slot's placeholder icon and text are hidden as soon as the picked image is shown,
            // before its upload has finished.
            case PIC_1:
                upLoadImg(ivPic1, PIC_1, data);
                ivPicBg1.setVisibility(View.GONE);
                tvPicBg1.setVisibility(View.GONE);
                break;
            case PIC_2:
                upLoadImg(ivPic2, PIC_2, data);
                ivPicBg2.setVisibility(View.GONE);
                tvPicBg2.setVisibility(View.GONE);
                break;
            case PIC_3:
                upLoadImg(ivPic3, PIC_3, data);
                ivPicBg3.setVisibility(View.GONE);
                tvPicBg3.setVisibility(View.GONE);
                break;
            case PIC_4:
                upLoadImg(ivPic4, PIC_4, data);
                ivPicBg4.setVisibility(View.GONE);
                tvPicBg4.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 图片上传
     */
    private void upLoadImg(ImageView imageView, int imgKey, Intent data) {
        // Each picked item (just one, given the picker limit) uses the compressed file when
        // compression happened, otherwise the original path. The same file is both shown in the
        // slot and uploaded under imgKey. Example: a compressed pick for slot 2 loads
        // getCompressPath into ivPic2 and uploads that file with key 1002.
        List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
        for (LocalMedia media : selectList) {
            if (media.isCompressed()) {
                Glide.with(this).load(media.getCompressPath()).into(imageView);
                presenter.upLoadImg(this, new File(media.getCompressPath()), imgKey);
            } else {
                Glide.with(this).load(media.getPath()).into(imageView);
                presenter.upLoadImg(this, new File(media.getPath()), imgKey);
            }
        }
    }

    @Override
    public void showLoadImg(String fileUrl, int pictureKey) {
        // Maps the echoed key back to its photo field; for example, key 1003 stores the URL in
        // terminalDistantPhotos. Any other key is ignored. A later upload for the same slot
        // replaces the earlier URL.
        switch (pictureKey) {
            case PIC_1:
                terminalFrontPhotos = fileUrl;
                break;
            case PIC_2:
                terminalBackPhotos = fileUrl;
                break;
            case PIC_3:
                terminalDistantPhotos = fileUrl;
                break;
            case PIC_4:
                terminalAuxiliaryPhotos = fileUrl;
                break;
        }
    }

    @Override
    public void deviceInstall(String deviceId, String terminalId, int offineStatus) {
        // Keeps the ids from the install result so the dialog's confirm button can hand deviceId
        // and terminalId to the test screen.
        this.deviceId = deviceId;
        this.terminalId = terminalId;
        this.offineStatus = offineStatus;

        showConfirmDialog();
    }

    /**
     * Left empty: this screen does not react to the permission check, device type list or tag list
     * results.
     */
    @Override
    public void deviceInstallPermission(boolean isAdd, String status, String errorInfo) {

    }

    @Override
    public void showDeviceTypeList(List<DeviceTypeInfo> list) {

    }

    @Override
    public void showTagList(List<TagInfo> list) {

    }

    @Override
    public int getLayoutResource() {
        // Layout for this screen; every id bound by the view binding must exist in it, or binding
        // throws.
        return R.layout.activity_device_install_child;
    }

    @Override
    public void showProgress() {
        // Progress requests from the presenter are mapped onto BaseActivity's dialog helpers.
        showProgressDialog();
    }

    @Override
    public void disProgress() {
        dismissProgressDialog();
    }
}
