package com.elvavo.database;

import com.elvavo.ElvavoLogger;
import com.elvavo.utils.AppUtils;

import java.util.Iterator;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;

/**
 * Relay every required broadcast into the worker thread.
 * Every call of {@link #enqueue(com.elvavo.database.DbRecord)}
 * will switch a current thread to worker thread and notify the listener.
 * <p>
 * Broadcast one by one in a queue
 */
/*package local*/class ObjectBroadcaster {

    // Instance shared among threads
    private static volatile ObjectBroadcaster instance = null;
    private final LinkedBlockingQueue<DbRecord> queue = new LinkedBlockingQueue<>();
    private Future<?> pendingTask = null;
    /**
     * Drains the queue one record at a time and stops after 10 idle minutes or on interrupt.
     * Records queued later start a new run through enqueue.
     */
    private final Runnable processTask = new Runnable() {
        @Override
        public void run() {
            DbRecord record = null;

            while (true) {
                try {
                    record = queue.poll(10, TimeUnit.MINUTES);
                } catch (InterruptedException e) {
                    ElvavoLogger.logException("ManagedObjectBroadcaster", e);
                    record = null;
                }

                //Exit if no record can take out for 10 minutes or on interruption
                if (record == null)
                    break;

                notifyListeners(record);
            }

            ElvavoLogger.info("processIncomingMessageTask stopped");
            // Cleared so the next enqueue starts a new task. A record enqueued while this run was
            // stopping starts one here, since enqueue still saw this run as live.
            synchronized (ObjectBroadcaster.this) {
                pendingTask = queue.isEmpty() ? null : AppUtils.runInBackground(processTask);
            }
        }
    };

    private ObjectBroadcaster() {

    }

    public static synchronized ObjectBroadcaster getInstance() {
        if (instance == null) {
            instance = new ObjectBroadcaster();
        }
        return instance;
    }

    /**
     * Listeners run on the worker thread, one record at a time, in the listener set's iteration
     * order.
     */
    private static void notifyListeners(@Nonnull final DbRecord record) {
        Iterator<RecordManager.RecordListener> iterator = record.getTable().mListeners.iterator();
        while (iterator.hasNext()) {
            iterator.next().onChanged(record);
        }
    }

    public synchronized void enqueue(DbRecord record) {
        queue.add(record);
        // A new task starts only when none exists or the previous one has finished. Otherwise the
        // running loop picks the record up.
        if (pendingTask == null || pendingTask.isDone()) {
            pendingTask = AppUtils.runInBackground(processTask);
        }
    }
}
