/*
 * Queries the call log through CallLogManager on a background thread and hands the resulting list
 * to the given adapter on the main thread.
 */
package com.torvazo.feiyulvxing.task;

import android.os.AsyncTask;

import com.torvazo.feiyulvxing.adapters.SwipeCallLogAdapter;
import com.torvazo.feiyulvxing.voip.CallLogManager;
import com.torvazo.feiyulvxing.voip.database.DBCallLog;

import java.util.LinkedList;

public class LoadCallLogTask extends AsyncTask<Void, Void, LinkedList<DBCallLog>>  {
    SwipeCallLogAdapter swipeCallLogAdapter;
    /**
     * Starts true and is false from onPreExecute until onPostExecute delivers the list. A
     * cancelled task skips onPostExecute, so the flag stays false.
     */
    private boolean mDone = true;

    public LoadCallLogTask(SwipeCallLogAdapter swipeCallLogAdapter) {
        this.swipeCallLogAdapter = swipeCallLogAdapter;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        mDone = false;
    }

    @Override
    protected LinkedList<DBCallLog> doInBackground(Void... params) {
        return CallLogManager.getInstance().queryCallLog();
    }

    @Override
    protected void onPostExecute(LinkedList<DBCallLog> updatedData) {
        swipeCallLogAdapter.setList(updatedData);
        mDone = true;
    }

    public boolean isDone() {
        return mDone;
    }
}
