/*
 * Base activity that locks portrait orientation and keeps a static list of every live instance, so
 * exit() can finish them all and clearActivitiesToFirst() can finish all but the oldest. onCreate
 * adds to the list and onDestroy removes from it, so the list only holds activities between those
 * two callbacks. Subclasses also get a blocking progress dialog, short toasts and shortcuts that
 * start another activity by class.
 */
package com.torvazo.feiyulvxing.voip.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends Activity {
    private ProgressDialog mProgress;
    /**
     * Key name and the four integer call kinds that can be stored under it.
     */
    public static final String CALL_TYPE = "call_type";
    public static final int CALL_P2P = 1;
    public static final int CALL_DIRECT = 2;
    public static final int CALL_BACK = 3;
    public static final int CALL_P2P_VIDEO = 4;
    /**
     * Shared across all subclasses in creation order; index 0 is the oldest activity still alive.
     */
    private static List<Activity> mActivities = new ArrayList<Activity>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Requested before super.onCreate so the screen is portrait from the first layout.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        mActivities.add(this);

    }
    @Override
    protected void onDestroy() {
        mActivities.remove(this);
        super.onDestroy();
    }

    private View.OnClickListener mClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

        }
    };
    public static void exit() {
        if (mActivities != null) {
            for (Activity activity : mActivities) {
                activity.finish();
            }
        }
    }
    public void clearActivitiesToFirst(){
        if (mActivities != null) {
            // Starts at 1 so the first registered activity stays open while every later one is
            // finished.
            for (int i=1; i<mActivities.size();i++) {
                mActivities.get(i).finish();
            }
        }
    }

    public void showProgress(int resId) {
        // Shown without a title, indeterminate and not cancelable; only the latest dialog is kept,
        // so a second call drops the reference to the first.
        mProgress = ProgressDialog.show(this, null, this.getString(resId), true, false);
    }

    public void dismissProgress() {
        // Skips the dismiss when the activity is finishing or nothing was ever shown.
        if (!this.isFinishing() && mProgress != null) {
            mProgress.dismiss();
        }
    }

    public void toast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void toast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    public void startActivity(Class<?> cls) {
        Intent intent = new Intent(getBaseContext(), cls);
        startActivity(intent);
    }

    public void startActivityAndFinish(Class<?> cls) {
        Intent intent = new Intent(getBaseContext(), cls);
        startActivity(intent);
        finish();
    }
}
