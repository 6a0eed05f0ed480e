/*
 * Hosts one of several screens chosen by an integer intent extra, and runs the camera, gallery and
 * crop steps for the portrait on the me screen. handleIntent reads the "showFragment" extra and
 * asks the Display to show the matching screen. onCreate injects the shared preferences and event
 * bus before the base class runs. The activity is attached to the main controller only between
 * onResume and onPause. Photo results flow from requestPhoto into onActivityResult: a taken or
 * picked image goes to the system crop action, and the cropped file is posted on the bus as an
 * UploadImageEvent with the stored access token and the me screen's hash code.
 */
package com.torvazo.feiyulvxing.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;

import com.torvazo.feiyulvxing.App;
import com.torvazo.feiyulvxing.R;
import com.torvazo.feiyulvxing.controllers.MainController;
import com.torvazo.feiyulvxing.controllers.VoipController;
import com.torvazo.feiyulvxing.display.Display;
import com.torvazo.feiyulvxing.event.UploadImageEvent;
import com.torvazo.feiyulvxing.fragment.ContactDetailFragment;
import com.torvazo.feiyulvxing.fragment.MeFragment;
import com.torvazo.feiyulvxing.fragment.VoipCallLogDetailFragment;
import com.torvazo.feiyulvxing.fragment.VoipRechargeFragment;
import com.torvazo.feiyulvxing.utils.TSLog;
import com.torvazo.feiyulvxing.voip.database.DBCallLog;
import com.zy.lib.event.RxBus;
import com.zy.lib.utils.Utils;

import java.io.File;

import javax.inject.Inject;

public class GeneralActivity extends BaseActivity implements MainController.MainControllerUi {

    /**
     * Request code that requestPhoto uses for both the camera and the gallery pick, so
     * onActivityResult sends either result to the crop step.
     */
    private final static int PHOTO_REQUEST_TAKEPHOTO = 1;// 拍照

    /**
     * Handled in onActivityResult by uploading sdcardTempFile as it is, with no crop.
     */
    private final static int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择

    /**
     * Request code of the crop step; its result uploads sdcardCropFile.
     */
    private final static int PHOTO_REQUEST_CUT = 3;// 结果

    /**
     * Stored by setCallbacks when the main controller attaches this activity.
     */
    private MainController.MainControllerUiCallback mainControllerUiCallback;

    /**
     * Fixed file on external storage where the camera writes its picture, so each capture reuses
     * the same path.
     */
    File sdcardTempFile = new File(Environment.getExternalStorageDirectory().getPath(), "tmp_pic.jpg");

    /**
     * Fixed output file of the crop step, read back in the PHOTO_REQUEST_CUT case.
     */
    File sdcardCropFile = new File(Environment.getExternalStorageDirectory().getPath(), "tmp_pic_crop.jpg");

    /**
     * file: URIs built once from the two paths, given as EXTRA_OUTPUT or as the crop input.
     */
    Uri tempFileUri = Uri.fromFile(sdcardTempFile);

    Uri cropFileUri = Uri.fromFile(sdcardCropFile);

    /**
     * Set by the injection in onCreate and used to post the upload events.
     */
    @Inject
    RxBus rxBus;
    /**
     * Read for the value stored under "access_token", which goes into each upload event.
     */
    @Inject
    SharedPreferences sharedPreferences;

    /**
     * A missing "showFragment" extra reads as ME_FRAGMENT and shows the me screen. Values with no
     * case fall to default and show nothing.
     */
    @Override
    protected void handleIntent(Intent intent, Display display) {
        // The base class handles the intent first, then the switch picks the screen.
        super.handleIntent(intent, display);
        TSLog.i("tslog", " general handle intent ");
        int fragment = intent.getIntExtra("showFragment", MainController.ME_FRAGMENT);

        switch (fragment) {
            case MainController.ME_FRAGMENT:
                display.showMeFragment();
                break;
            case MainController.SETTING_FRAGMENT:
                display.showSettingFragment();
                break;
            case MainController.FEEDBACK_FRAGMENT:
                display.showFeedBackFragment();
                break;
            case VoipController.TARIFFS_FRAGMENT:
                display.showVoipTariffsFragment();
                break;
            case VoipController.CALL_LOG_DETAIL_FRAGMENT:
                // The call-log entry comes as a Parcelable under the detail fragment's key; a
                // missing extra passes null.
                display.showCallLogDetail((DBCallLog) intent.getParcelableExtra(VoipCallLogDetailFragment.CALLLOG_DETAIL_PARCELABLE));
                break;
            case VoipController.CONTACT_DETAIL_FRAGMENT:
                TSLog.d("tslog", "contact id " + intent.getStringExtra(ContactDetailFragment.CONTACT_ID));
                // The contact id is a string extra, null when absent.
                display.showContactDetailFragment(intent.getStringExtra(ContactDetailFragment.CONTACT_ID));
                break;
            case MainController.TRANSLATION_MANUAL_FRAGMENT:
                display.showTranslationManualFragment();
                break;
            case MainController.EXCHANGE_RATE_FRAGMENT:
                display.showExchangeRateFragment();
                break;
            case MainController.WEB_FRAGMENT:
                // The page address is taken from the "target_url" extra.
                display.showWeb(intent.getStringExtra("target_url"));
                break;
            case MainController.RECHARGE_FRAGMENT:
                display.showRechargeFragment();
                break;
            case MainController.COUNTRY_LIST_FRAGMENT:
                display.showCountryListFragment();
                break;
            case MainController.GUIDE_FRAGMENT:
                display.showGuideFragment();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both steps run before super.onCreate, so rxBus and sharedPreferences are already set
        // during the base class setup.
        setShowNavigationBar();
        App.getInstance().getGraph().inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Attaching here and detaching in onPause ties the controller link to the time the
        // activity is in the foreground.
        getMainController().attachUi(this);
        TSLog.i("tslog", "general onResume");
    }

    @Override
    protected void onPause() {
        // Detaches before the base pause runs, the reverse of the order in onResume.
        getMainController().detachUi(this);
        super.onPause();
    }

    @Override
    public int getLayout() {
        return R.layout.activity_main;
    }

    @Override
    public boolean needToolsBar() {
        return false;
    }

    @Override
    public void setCallbacks(MainController.MainControllerUiCallback callbacks) {
        mainControllerUiCallback = callbacks;
    }

    @Override
    public boolean isModal() {
        return false;
    }

    /**
     * Type 0 opens the camera and type 1 a gallery pick; any other type starts nothing.
     */
    public void requestPhoto(int type) {
        TSLog.i("tslog", "request photo " + type);
        Intent intent;
        Utils.dip2px(this, getResources().getDimension(R.dimen.personal_center_portrait_height_width));
        switch (type) {
            case 0:
                intent = new Intent("android.media.action.IMAGE_CAPTURE");
                // With return-data off and EXTRA_OUTPUT set, the camera writes the full picture to
                // sdcardTempFile instead of returning it in the result intent.
                intent.putExtra("return-data", false);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, tempFileUri);
                intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
                intent.putExtra("noFaceDetection", true); // no face detection
                startActivityForResult(intent, PHOTO_REQUEST_TAKEPHOTO);
                break;
            case 1:
                intent = new Intent(Intent.ACTION_PICK);
                // Picks from the internal image store; the chosen item comes back as the result
                // intent's data URI.
                intent.setDataAndType(MediaStore.Images.Media.INTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, PHOTO_REQUEST_TAKEPHOTO);
                break;
        }
    }

    /**
     * A hash code of -1 means the fragment is not found. The result goes to the recharge screen
     * and then, when the me screen exists, through the photo switch.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        TSLog.i("tslog", "request code " + requestCode + " result code " + resultCode + " null " + (null == data));
        TSLog.i("tslog", " hashcode " + findFragmentHashCode(MeFragment.class));
        // individually process the voip activity result
        if (-1 != findFragmentHashCode(VoipRechargeFragment.class)) {
            // Passes every result to the recharge screen whatever its request code; the me-screen
            // handling below still runs afterwards.
            findTopFragmentCallback(findFragmentHashCode(VoipRechargeFragment.class)).onActivityResult(requestCode, resultCode, data);
        }
        // individually process the me frgament camera activity result
        if (-1 != findFragmentHashCode(MeFragment.class)) {
            switch (requestCode) {
                case PHOTO_REQUEST_TAKEPHOTO:
                    TSLog.d("tslog", "PHOTO_REQUEST_TAKEPHOTO");
                    // Stops when the camera or gallery was cancelled, or when there is neither a
                    // camera file nor a returned intent.
                    if (RESULT_OK != resultCode || (!sdcardTempFile.exists() && null == data)) {
                        break;
                    }

                    // Removing the old crop makes the exists check in the PHOTO_REQUEST_CUT case
                    // reflect only this crop.
                    if (sdcardCropFile.exists())
                        sdcardCropFile.delete();

                    // The crop is a square of this pixel size; for example a value of 120 gives
                    // outputX and outputY of 120, so a 120 by 120 image.
                    int size = getResources().getDimensionPixelSize(R.dimen.personal_center_portrait_height_width);

                    Intent intent = new Intent("com.android.camera.action.CROP");
                    // A gallery pick returns a content URI in data; a camera result has none, so
                    // the crop falls back to the file the camera wrote.
                    if (null != data && null != data.getData())
                        intent.setDataAndType(data.getData(), "image/*");
                    else
                        intent.setDataAndType(tempFileUri, "image/*");
                    intent.putExtra("crop", "true");
                    intent.putExtra("aspectX", 1);
                    intent.putExtra("aspectY", 1);
                    intent.putExtra("outputX", size);
                    intent.putExtra("outputY", size);
                    // The cropped image is written to cropFileUri rather than returned as bitmap
                    // data.
                    intent.putExtra("return-data", false);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, cropFileUri);
                    intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
                    intent.putExtra("noFaceDetection", true); // no face detection
                    startActivityForResult(intent, PHOTO_REQUEST_CUT);
                    break;
                case PHOTO_REQUEST_GALLERY:
                    TSLog.d("tslog", "PHOTO_REQUEST_GALLERY " + !sdcardTempFile.exists());
                    if (sdcardTempFile.exists()) {
                        // The event carries the token, the uploaded file and the me screen's hash
                        // code.
                        final UploadImageEvent uploadImageEvent = new UploadImageEvent(sharedPreferences.getString("access_token", ""), sdcardTempFile, findFragmentHashCode(MeFragment.class));
                        // A Handler made here uses this thread's looper, so the send runs after
                        // onActivityResult returns instead of inline.
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                rxBus.send(uploadImageEvent);
                            }
                        });
                    }
                    break;
                case PHOTO_REQUEST_CUT:
                    TSLog.d("tslog", "PHOTO_REQUEST_CUT");
                    if (sdcardCropFile.exists()) {
                        // Same deferred send as the gallery case, with the cropped file.
                        final UploadImageEvent uploadCropImageEvent = new UploadImageEvent(sharedPreferences.getString("access_token", ""), sdcardCropFile, findFragmentHashCode(MeFragment.class));
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                rxBus.send(uploadCropImageEvent);
                            }
                        });
                    }
                    break;
                default:
                    // Unknown request codes reach the base class only here, that is, when the me
                    // screen is present.
                    super.onActivityResult(requestCode, resultCode, data);
                    break;
            }
        }

    }

    @Override
    public void onBackPressed(){
        // When the me screen is found and has a callback, it handles back in place of the
        // activity.
        if (-1 != findFragmentHashCode(MeFragment.class) && null != findTopFragmentCallback(findFragmentHashCode(MeFragment.class))) {
            ((MeFragment) findTopFragmentCallback(findFragmentHashCode(MeFragment.class))).onBackPress();
        } else {
            callOnBackPressed();
        }
    }

    /**
     * Runs the base back handling directly, skipping the me-screen check in onBackPressed.
     */
    public void callOnBackPressed() {
        super.onBackPressed();
    }
}
