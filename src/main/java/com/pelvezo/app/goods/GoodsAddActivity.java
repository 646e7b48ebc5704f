/*
 * Collects a dish's name, price, cost, sort order, category, unit, tastes, tags and picture, and
 * hands them to the presenter on save, together with the goods id from the intent when there is
 * one. initData asks the presenter for the attribute list, and getGoodsAttrOK splits it into four
 * option lists; until then mTypeKind is null and every tap is dropped. In edit mode the record is
 * fetched from getGoodsAttrOK, because getGoodsInfoOK maps its ids onto indexes of those lists.
 * Each option kind keeps its choice as an index or a boolean array, aligned by position with its
 * option and name lists, and the save handler turns these back into ids. A picture comes from the
 * camera or the gallery through onActivityResult, and its file path is kept until save.
 */
package com.pelvezo.app.goods;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.pelvezo.R;
import com.pelvezo.app.base.PelveZoBaseActivity;
import com.pelvezo.model.pages.GoodsInfo;
import com.pelvezo.utils.FileUtility;
import com.pelvezo.utils.ImageLoaderUtil;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Screen for adding a new dish or editing an existing one.
 */
public class GoodsAddActivity extends PelveZoBaseActivity
        implements View.OnClickListener,
            SwipeRefreshLayout.OnRefreshListener, IGoods.AddView {
    private final String LOG_TAG = GoodsAddActivity.class.getSimpleName();
    private ImageView mCamera;

    /**
     * Bottom popup that offers the two picture sources; the position of the tapped item goes to
     * selectPhotoSource.
     */
    private BottomDialog dialog;

    /**
     * Assigned only in setPresenter; every request and the save go through it.
     */
    IGoods.AddPresenter mAddPresenter;

    private TextView mGoodsName;
    private TextView mGoodsPrice;
    private TextView mGoodsCost;
    private TextView mGoodsSort;

    /**
     * Each name list is filled together with its option list in getGoodsAttrOK, so index i in both
     * refers to the same option; the matching selection index or boolean array uses the same
     * positions.
     */
    private List<String> mTypeKindName;
    private List<GoodsInfo.GoodsCateMod> mTypeKind;
    private LinearLayout mSelType;
    private TextView mSelTypeText;

    private List<String> mTypeTagName;
    private List<GoodsInfo.GoodsCateMod> mTypeTag;
    private LinearLayout mSelTag;
    private TextView mSelTagText;

    private List<String> mTypeUnitName;
    private List<GoodsInfo.GoodsCateMod> mTypeUnit;
    private LinearLayout mSelUnit;
    private TextView mSelUnitText;

    private List<String> mTypeTasteName;
    private List<GoodsInfo.GoodsCateMod> mTypeTaste;
    private LinearLayout mSelTaste;
    private TextView mSelTasteText;

    /**
     * Null or empty means add mode for the toolbar title; the value is passed unchanged to
     * commitAddEditGoods and, when not empty, used to fetch the record.
     */
    private String mGoodsId;

    /**
     * Path of the picture to upload on save. It is set from the camera result when a photo was
     * taken, or from the gallery result. Null means no new picture, and no file is sent.
     */
    String mCurrentPhotoPath;

    /**
     * The file createImageFile made for the camera. It becomes mCurrentPhotoPath only once a
     * photo is taken.
     */
    String mCameraPhotoPath;

    /**
     * The record last delivered to getGoodsInfoOK, from which the form is filled.
     */
    private GoodsInfo.GoodsInfoCreateMod mGoodsInfoCreateMod;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_add);
    }

    @Override
    public void initViews() {
        // The new presenter is not stored here; mAddPresenter gets its value only through
        // setPresenter, and initData needs it set before it calls getGoodsAttr.
        new GoodsAddPresenterImpl(GoodsReposSingleton.getInstance(), this);

        // getString gives null when the id extra is absent, and TextUtils.isEmpty treats null like
        // an empty id.
        Bundle bd = getIntent().getExtras();
        mGoodsId = bd.getString(FragmentGoodsList.EXTRA_GOODS_ID);
        if (TextUtils.isEmpty(mGoodsId)) {
            initToolBar(true, "新增菜品", "保存", null, this);
        }
        else {
            initToolBar(true, "编辑菜品", "保存", null, this);
        }

        mCamera = (ImageView) findViewById(R.id.goods_add_camera);
        mCamera.setOnClickListener(this);

        // The popup is tied to the screen's container view; its item listener turns a choice into
        // a camera or gallery request.
        dialog = new BottomDialog(this, R.id.goods_add_container);
        dialog.setItemListener(new BottomDialog.ItemClickListener() {

            @Override
            public void onClick(int position) {
                selectPhotoSource(position);
            }
        });

        mGoodsName = (TextView) findViewById(R.id.goods_add_name);
        mGoodsPrice = (TextView) findViewById(R.id.goods_add_price);
        mGoodsCost = (TextView) findViewById(R.id.goods_add_cost);
        mGoodsSort = (TextView) findViewById(R.id.goods_add_order);
        mSelType = (LinearLayout) findViewById(R.id.goods_add_type_container);
        mSelType.setOnClickListener(this);
        mSelTypeText = (TextView) findViewById(R.id.goods_add_type);

        mSelTag = (LinearLayout) findViewById(R.id.goods_add_tag_container);
        mSelTag.setOnClickListener(this);
        mSelTagText = (TextView) findViewById(R.id.goods_add_tag);

        mSelUnit = (LinearLayout) findViewById(R.id.goods_add_unit_container);
        mSelUnit.setOnClickListener(this);
        mSelUnitText = (TextView) findViewById(R.id.goods_add_unit);

        mSelTaste = (LinearLayout) findViewById(R.id.goods_add_taste_container);
        mSelTaste.setOnClickListener(this);
        mSelTasteText = (TextView) findViewById(R.id.goods_add_taste);
    }

    @Override
    public void initData() {
        // Only the attributes are requested here; the edit-mode record is requested later from
        // getGoodsAttrOK, once the option lists exist.
        mAddPresenter.getGoodsAttr(this);

        if (TextUtils.isEmpty(mGoodsId)) {

        }
    }

    @Override
    public void onClick(View v) {
        // mTypeKind is set only in getGoodsAttrOK, so before the attributes arrive the camera, the
        // pickers and the save button all do nothing.
        if (mTypeKind == null) return;
        switch (v.getId()) {
            case R.id.goods_add_camera:
                // The order of these entries fixes the positions selectPhotoSource handles: 0
                // starts the camera, 1 opens the gallery.
                List<String> lst = new ArrayList<>();
                lst.add("拍摄");
                lst.add("从手机相册选择");

                dialog.showPopupWindow(lst);
                break;
            case R.id.goods_add_type_container:
                // The single dialog receives the stored index by value, so its taps change nothing
                // here until OK.
                showSingleAlertDialog("选择分类", DIALOG_ALERT_TYPE_TYPE, mDefaultTypeSel, mDefaultTypeSelName);
                break;
            case R.id.goods_add_tag_container:
                // The dialog works on a clone, or on a fresh all-false array as long as the names
                // when nothing was chosen yet, so ticks reach mDefaultTagSel only on OK and Cancel
                // keeps the old selection.
                showMultiAlertDialog("选择标签", DIALOG_ALERT_TYPE_TAG, mDefaultTagSel == null ? new boolean[mDefaultTagSelName.length] : mDefaultTagSel.clone(), mDefaultTagSelName);
                break;
            case R.id.goods_add_unit_container:
                showSingleAlertDialog("选择单位", DIALOG_ALERT_TYPE_UNIT, mDefaultUnitSel, mDefaultUnitSelName);
                break;
            case R.id.goods_add_taste_container:
                showMultiAlertDialog("选择口味", DIALOG_ALERT_TYPE_TASTE, mDefaultTasteSel == null ? new boolean[mDefaultTasteSelName.length] : mDefaultTasteSel.clone(), mDefaultTasteSelName);
                break;
            case R.id.toolbar_button:
                // Position i of mDefaultTagSel stands for mTypeTag.get(i); for example {true,
                // false, true} over ids "7", "8", "9" gives "7,9". No tick, or a dialog never
                // confirmed, sends "".
                String tag_ids = "";
                List<String> tag_ids_lst = new ArrayList<>();
                if (mDefaultTagSel != null) {
                    int counter = 0;
                    for (boolean sel : mDefaultTagSel) {
                        if (sel)
                            tag_ids_lst.add(mTypeTag.get(counter).cate_id);
                        counter++;
                    }
                    if (!tag_ids_lst.isEmpty())
                        tag_ids = TextUtils.join(",", tag_ids_lst);
                }

                String cate_id = "";
                // A category never chosen stays SINGLE_DIALOG_NONE and is sent as an empty id.
                if (mDefaultTypeSel != SINGLE_DIALOG_NONE)
                    cate_id = mTypeKind.get(mDefaultTypeSel).cate_id;

                String taster_ids = "";
                // Tastes are turned into ids the same way as tags, through positions in
                // mTypeTaste.
                List<String> taster_ids_lst = new ArrayList<>();
                if (mDefaultTasteSel != null) {
                    int counter = 0;
                    for (boolean sel : mDefaultTasteSel) {
                        if (sel)
                            taster_ids_lst.add(mTypeTaste.get(counter).cate_id);
                        counter++;
                    }
                    if (!taster_ids_lst.isEmpty())
                        taster_ids = TextUtils.join(",", taster_ids_lst);
                }

                String cate_unit_id = "";
                if (mDefaultUnitSel != SINGLE_DIALOG_NONE)
                    cate_unit_id = mTypeUnit.get(mDefaultUnitSel).cate_id;


                // Without a new camera or gallery picture no file is sent; a picture shown from
                // the server in edit mode is not turned into a file.
                File imgFile = null;
                if (mCurrentPhotoPath != null) {
                    imgFile = new File(mCurrentPhotoPath);
                }

                // The text fields go out exactly as typed; this class does no checks on them.
                mAddPresenter.commitAddEditGoods(this, mGoodsId,
                                            mGoodsSort.getText().toString(), tag_ids, cate_id,
                                            taster_ids, cate_unit_id, mGoodsName.getText().toString(),
                                            mGoodsPrice.getText().toString(), mGoodsCost.getText().toString(),
                                            imgFile);


                break;
        }
    }

    /**
     * The dialog type tells multiSelDialogOK which selection to store and which row text to
     * refresh.
     */
    private static final int DIALOG_ALERT_TYPE_TAG = 0;
    private static final int DIALOG_ALERT_TYPE_TASTE = 1;
    private static final int DIALOG_ALERT_TYPE_TYPE = 2;
    private static final int DIALOG_ALERT_TYPE_UNIT = 3;
    /**
     * Marks a single choice that has not been made yet.
     */
    private static final int SINGLE_DIALOG_NONE = -1;
    /**
     * getGoodsAttrOK replaces all four name arrays with the real option names; the selections stay
     * null or SINGLE_DIALOG_NONE until a dialog OK or getGoodsInfoOK sets them.
     */
    String[] mDefaultTagSelName = {"###", "***", "%%%"};
    boolean[] mDefaultTagSel = null;
    String[] mDefaultTasteSelName = {"###", "***", "%%%"};
    boolean[] mDefaultTasteSel = null;
    String[] mDefaultTypeSelName = {"###", "***", "%%%"};
    int mDefaultTypeSel = SINGLE_DIALOG_NONE;
    String[] mDefaultUnitSelName = {"###", "***", "%%%"};
    int mDefaultUnitSel = SINGLE_DIALOG_NONE;

    /**
     * Stores the result of an OK press: tag and taste take dialogSel as the new selection array,
     * category and unit take singleSel, and the matching row text is refreshed; the other argument
     * is ignored.
     */
    private void multiSelDialogOK(int type, final boolean[] dialogSel, int singleSel) {
        switch (type) {
            case DIALOG_ALERT_TYPE_TAG:
                mDefaultTagSel = dialogSel;
                setViewText(mSelTagText, mDefaultTagSel, mDefaultTagSelName);
                break;
            case DIALOG_ALERT_TYPE_TASTE:
                mDefaultTasteSel = dialogSel;
                setViewText(mSelTasteText, mDefaultTasteSel, mDefaultTasteSelName);
                break;
            case DIALOG_ALERT_TYPE_TYPE:
                mDefaultTypeSel = singleSel;
                setSingleViewText(mSelTypeText, mDefaultTypeSel, mDefaultTypeSelName);
                break;
            case DIALOG_ALERT_TYPE_UNIT:
                mDefaultUnitSel = singleSel;
                setSingleViewText(mSelUnitText, mDefaultUnitSel, mDefaultUnitSelName);
                break;
        }
    }

    /**
     * itemIndex must be a valid position in names; callers pass a dialog choice or an index found
     * by getGoodsInfoOK.
     */
    private void setSingleViewText(TextView tv, int itemIndex, String[] names) {
        tv.setText(names[itemIndex]);
    }

    /**
     * Shows the names at ticked positions joined by ", "; for example {false, true, true} over
     * {"A", "B", "C"} shows "B, C", and nothing ticked shows the sel_por_favor prompt. selTextData
     * must be at least as long as selData.
     */
    private void setViewText(TextView tv, boolean[] selData, String[] selTextData) {

        List<String> selDataLst = new ArrayList<>();
        for (int i = 0; i < selData.length; i++) {
            if (selData[i])
                selDataLst.add(selTextData[i]);
        }
        if (selDataLst.isEmpty()) {
            tv.setText(R.string.sel_por_favor);
        }
        else {
            tv.setText(TextUtils.join(", ",selDataLst));
        }
    }

    /**
     * Kept in a field so the button listeners can dismiss it; each call replaces it with a new
     * dialog.
     */
    private AlertDialog mAlertDialogMulti;

    public void showMultiAlertDialog(String title, final int type, final boolean[] selData, final String[] selTextData) {
        AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
        alt_bld.setTitle(title);

        // selData supplies the initial ticks, and each tap writes into that same array, which OK
        // then hands to multiSelDialogOK.
        alt_bld.setMultiChoiceItems(selTextData, selData, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                selData[which] = isChecked;
            }
        });
        alt_bld.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                multiSelDialogOK(type, selData, SINGLE_DIALOG_NONE);
                mAlertDialogMulti.dismiss();
            }
        });
        alt_bld.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mAlertDialogMulti.dismiss();
            }
        });
        mAlertDialogMulti = alt_bld.create();
        mAlertDialogMulti.show();
    }

    private AlertDialog mAlertDialogSingle;

    public void showSingleAlertDialog(String title, final int type, int selectedDefault, final String[] singleSelTextData) {
        AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
        alt_bld.setTitle(title);

        // With no earlier choice the first item is preselected, so OK without any tap stores index
        // 0.
        if (selectedDefault == SINGLE_DIALOG_NONE)
            selectedDefault = 0;
        // A one-element array serves as a changeable holder, since the anonymous listener can only
        // capture final locals.
        final int[] selData = new int[1];
        selData[0] = selectedDefault;

        alt_bld.setSingleChoiceItems(singleSelTextData, selectedDefault, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                selData[0] = i;
            }
        });
        alt_bld.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // No boolean array is needed here, as multiSelDialogOK reads only singleSel for
                // the category and unit types.
                multiSelDialogOK(type, null, selData[0]);
                mAlertDialogSingle.dismiss();
            }
        });
        alt_bld.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mAlertDialogSingle.dismiss();
            }
        });
        mAlertDialogSingle = alt_bld.create();
        mAlertDialogSingle.show();
    }

    @Override
    public void onRefresh() {
        // 当需要显示刷新进度的时候，显示刷新进度条
        showLoadingProgress("载入中...", false);
    }

    /**
     *
     *
     * 生命周期开始
     *
     *
     */
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     *
     *
     * 生命周期结束
     *
     *
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        // The file is created before the camera runs so its URI can be passed as EXTRA_OUTPUT. Its
        // absolute path is stored in mCameraPhotoPath as a side effect.
        File storageDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES);
        // createTempFile puts random characters between prefix and suffix, so two photos within
        // the same second still get different files; it throws IOException when the directory
        // can't be written, which selectPhotoSource catches.
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        // Remember the path of the new file
        mCameraPhotoPath = image.getAbsolutePath();
        return image;
    }

    /**
     * Request codes that onActivityResult uses to tell a camera result from a gallery result.
     */
    static final int REQUEST_TAKE_PHOTO = 0;
    static final int SELECT_FROM_GALLERY = 1;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_TAKE_PHOTO:
                if (resultCode == RESULT_OK) {
                    // A cancelled camera leaves the earlier picture, if any, to be sent.
                    mCurrentPhotoPath = mCameraPhotoPath;
                    // Errors while scanning or previewing are caught, so the path is kept for
                    // upload even when the preview fails.
                    try {
                        // Add the picture to the gallery, then show it
                        galleryAddPic();
                        setPic();
                    } catch (Exception e) {
                        e.getMessage();
                    }
                }
                break;
            case SELECT_FROM_GALLERY:
                if (resultCode == RESULT_OK) {
                    // data is read only on RESULT_OK, since a cancelled pick may deliver no
                    // intent.
                    Uri selectedImage = data.getData();
                    // Replaces any earlier camera path, so a later save uses the gallery pick. The
                    // content Uri is no file path: its picture is copied into a file of our own.
                    mCurrentPhotoPath = copyToFile(selectedImage);
                    // The preview loads straight from the Uri, not from the copied file.
                    mCamera.setImageURI(selectedImage);
                }
                break;
        }
    }

    /**
     * Copies what the Uri names into a new file in the cache. Returns its path, or null when the
     * Uri can't be read.
     */
    private String copyToFile(Uri uri) {
        try {
            // The copy goes to a new file in the app's cache directory; the copyStream result
            // decides between its path and null.
            File file = File.createTempFile("PICK_", ".jpg", getCacheDir());
            // openInputStream throws FileNotFoundException, a subclass of IOException, when the
            // Uri can't be opened, which ends in null.
            return FileUtility.copyStream(getContentResolver().openInputStream(uri), file) ? file.getAbsolutePath() : null;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Sends a media scanner broadcast for the file at mCurrentPhotoPath, so the photo in the
     * public pictures directory gets indexed and shows up in gallery apps.
     */
    private void galleryAddPic() {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(mCurrentPhotoPath);
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        this.sendBroadcast(mediaScanIntent);
    }

    /**
     * Maps the EXIF orientation tag to clockwise degrees: rotate 90, 180 and 270 give those
     * values, and every other value, a missing tag included, gives 0. Any error while reading also
     * gives 0, after a stack trace.
     */
    private int getCameraPhotoOrientation(String imagePath){
        int rotate = 0;
        try {
            getContentResolver().notifyChange(Uri.fromFile( new File(imagePath)), null);
            File imageFile = new File(imagePath);

            ExifInterface exif = new ExifInterface(imageFile.getAbsolutePath());
            int orientation = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rotate;
    }

    /**
     * Shows the photo at mCurrentPhotoPath in the camera view, scaled down to roughly the view's
     * size and turned upright by its EXIF angle.
     */
    private void setPic() {
        // Get the dimensions of the View
        int degree = getCameraPhotoOrientation(mCurrentPhotoPath);
        int targetW = mCamera.getWidth();
        int targetH = mCamera.getHeight();

        // Get the dimensions of the bitmap
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixels, so a large
        // photo costs no memory here.
        bmOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(mCurrentPhotoPath, bmOptions);
        int photoW = bmOptions.outWidth;
        int photoH = bmOptions.outHeight;

        // Determine how much to scale down the image
        int scaleFactor = Math.min(photoW/targetW, photoH/targetH);

        // Decode the image file into a Bitmap sized to fill the view
        bmOptions.inJustDecodeBounds = false;
        bmOptions.inSampleSize = scaleFactor;
        bmOptions.inPurgeable = true;

        Bitmap bitmap = BitmapFactory.decodeFile(mCurrentPhotoPath, bmOptions);
        // Turning happens after decoding, so the view gets the upright picture.
        bitmap = rotateBitmapByDegree(bitmap, degree);
        mCamera.setImageBitmap(bitmap);
    }

    /**
     * Returns a copy of bm turned by degree, using bilinear filtering; when bm is null, or
     * createBitmap returns null, bm itself is returned.
     */
    private static Bitmap rotateBitmapByDegree(Bitmap bm, int degree) {
        Bitmap returnBm = null;

        // 根据旋转角度，生成旋转矩阵
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // 将原始图片按照旋转矩阵进行旋转，并得到新的图片
        if (bm != null)
            returnBm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
        if (returnBm == null) {
            returnBm = bm;
        }
        return returnBm;
    }

    /**
     * position is the index of the item tapped in the BottomDialog list built in onClick.
     */
    private void selectPhotoSource(int position) {
        switch(position) {
            case 0:
                //intent调用android系统相机
                Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // resolveActivity gives null when no app can take pictures, and then nothing is
                // started.
                if (imageCaptureIntent.resolveActivity(getPackageManager()) != null) {
                    // Create the File where the photo should go
                    File photoFile = null;
                    try {
                        // On failure photoFile stays null, so the camera is not started and no
                        // path changes.
                        photoFile = createImageFile();
                    } catch (IOException ex) {
                        // Error occurred while creating the File
                    }
                    // Continue only if the File was successfully created
                    if (photoFile != null) {
                        // With EXTRA_OUTPUT the camera writes its full-size picture into that
                        // file, which is why onActivityResult uses mCameraPhotoPath rather than
                        // the result intent.
                        imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                                Uri.fromFile(photoFile));
                        startActivityForResult(imageCaptureIntent, REQUEST_TAKE_PHOTO);
                    }
                }

                break;
            case 1:
                // ACTION_PICK over the external images collection; the chosen content Uri comes
                // back through data.getData() in onActivityResult.
                Intent pickPhoto = new Intent(Intent.ACTION_PICK,
                        android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(pickPhoto , SELECT_FROM_GALLERY);

                break;
        }
    }

    @Override
    public void setPresenter(IGoods.AddPresenter presenter) {
        mAddPresenter = presenter;
    }

    @Override
    public void getGoodsAttrOK(GoodsInfo.MenuAttrMod attrMod) {
        // Every list is created anew, so delivering the attributes again does not add duplicates.
        mTypeKind = new ArrayList<>();
        mTypeKindName = new ArrayList<>();
        mTypeTaste = new ArrayList<>();
        mTypeTasteName = new ArrayList<>();
        mTypeUnit = new ArrayList<>();
        mTypeUnitName = new ArrayList<>();
        mTypeTag = new ArrayList<>();
        mTypeTagName = new ArrayList<>();

        // Each attribute goes to one list by its cate_type code; attributes with any other code
        // are left out.
        for (GoodsInfo.GoodsCateMod mod : attrMod.MenuAttr) {
            if ("0".equals(mod.cate_type)) {
                mTypeKind.add(mod);
                mTypeKindName.add(mod.cate_name);
            }
            else if ("2".equals((mod.cate_type))) {
                mTypeTaste.add(mod);
                mTypeTasteName.add(mod.cate_name);
            }
            else if ("3".equals(mod.cate_type)) {
                mTypeUnit.add(mod);
                mTypeUnitName.add(mod.cate_name);
            }
            else if ("5".equals(mod.cate_type)) {
                mTypeTag.add(mod);
                mTypeTagName.add(mod.cate_name);
            }
        }

        // The name arrays keep the order of their lists, so a dialog position i maps back to the
        // i-th option when saving.
        mDefaultTypeSelName = mTypeKindName.toArray(new String[mTypeKindName.size()]);
        mDefaultTasteSelName = mTypeTasteName.toArray(new String[mTypeTasteName.size()]);
        mDefaultUnitSelName = mTypeUnitName.toArray(new String[mTypeUnitName.size()]);
        mDefaultTagSelName = mTypeTagName.toArray(new String[mTypeTagName.size()]);

        // The record is requested only now, because getGoodsInfoOK looks up its ids in the lists
        // built above.
        if (!TextUtils.isEmpty(mGoodsId)) {
            mAddPresenter.getGoodsInfo(this, mGoodsId);
        }
    }

    @Override
    public void getGoodsInfoOK(GoodsInfo.GoodsInfoCreateMod mod) {
        mGoodsInfoCreateMod = mod;

        mGoodsName.setText(mGoodsInfoCreateMod.goodsinfo.goods_name);
        mGoodsPrice.setText(mGoodsInfoCreateMod.goodsinfo.goods_amount);
        mGoodsCost.setText(mGoodsInfoCreateMod.goodsinfo.goods_default);
        mGoodsSort.setText(mGoodsInfoCreateMod.goodsinfo.sort);

        // Linear search for the record's category id; when nothing matches, the earlier index and
        // the row text stay as they were.
        int counter = 0;
        for (GoodsInfo.GoodsCateMod cate : mTypeKind) {
            if (cate.cate_id.equals(mGoodsInfoCreateMod.goodsinfo.cate_id)) {
                mDefaultTypeSel = counter;
                setSingleViewText(mSelTypeText, mDefaultTypeSel, mDefaultTypeSelName);
                break;
            }
            counter++;
        }

        counter = 0;
        // The unit index is found the same way from cate_unit_id.
        for (GoodsInfo.GoodsCateMod unit : mTypeUnit) {
            if (unit.cate_id.equals(mGoodsInfoCreateMod.goodsinfo.cate_unit_id)) {
                mDefaultUnitSel = counter;
                setSingleViewText(mSelUnitText, mDefaultUnitSel, mDefaultUnitSelName);
                break;
            }
            counter++;
        }

        // One flag per taste, in mTypeTaste order, true when taster_ids contains its cate_id; the
        // resulting array is as long as mDefaultTasteSelName, as setViewText and the taste dialog
        // need.
        List<Boolean> lst = new ArrayList<>();
        for (GoodsInfo.GoodsCateMod taste : mTypeTaste) {
            if (mGoodsInfoCreateMod.goodsinfo.taster_ids.contains(taste.cate_id))
                lst.add(true);
            else
                lst.add(false);
        }
        mDefaultTasteSel = new boolean[lst.size()];
        counter = 0;
        for (Boolean b : lst) {
            if (b)
                mDefaultTasteSel[counter++] = true;
            else
                mDefaultTasteSel[counter++] = false;
        }
        setViewText(mSelTasteText, mDefaultTasteSel, mDefaultTasteSelName);


        // The list is reused for tags after clearing, giving an array as long as mTypeTag.
        lst.clear();
        for (GoodsInfo.GoodsCateMod tag : mTypeTag) {
            if (mGoodsInfoCreateMod.goodsinfo.tag_ids.contains(tag.cate_id))
                lst.add(true);
            else
                lst.add(false);
        }
        mDefaultTagSel = new boolean[lst.size()];
        counter = 0;
        for (Boolean b : lst) {
            if (b)
                mDefaultTagSel[counter++] = true;
            else
                mDefaultTagSel[counter++] = false;
        }
        setViewText(mSelTagText, mDefaultTagSel, mDefaultTagSelName);

        // An empty picture field leaves the camera view as it is; mCurrentPhotoPath is not
        // touched, so the server picture is not sent again unless a new one is picked.
        if (!TextUtils.isEmpty(mod.goodsinfo.goods_pictrue)) {
            final ImageView dishLogo = mCamera;
            ImageLoader.getInstance().displayImage(mod.goodsinfo.goods_pictrue, dishLogo, ImageLoaderUtil.getOptions(), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    Log.v(LOG_TAG, "onLoadingStarted");
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    Log.v(LOG_TAG, "onLoadingFailed");
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    Log.v(LOG_TAG, "onLoadingComplete");
                    // The loaded picture is set on the view when loading completes; start, failure
                    // and cancel are only logged.
                    dishLogo.setImageBitmap(loadedImage);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    Log.v(LOG_TAG, "onLoadingCancelled");
                }
            });
        }
    }

    @Override
    public void getGoodsInfoFailed(String error) {
        showLongToast("数据加载失败");
        finish();
    }

    @Override
    public void commitAddEditGoodsOK(String result) {
        finish();
    }

    @Override
    public void commitAddEditGoodsFailed(String error) {
        showLongToast(error);
    }

    @Override
    public void getGoodsAttrFailed(String error) {
        // Without the attributes every tap is ignored, so the screen closes as on a failed record.
        showLongToast(error);
        finish();
    }
}
