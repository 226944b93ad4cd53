package com.gt.baselib.utils.task_queue;

import android.content.Context;

/**
 * The app's queue step ({@link com.gt.magicbox.utils.task_queue.SeqAsyncTask}) for the chat
 * library, whose actions run off the main thread.
 */
public class SeqAsyncTask extends com.gt.magicbox.utils.task_queue.SeqAsyncTask {
    public SeqAsyncTask(Context context, OnActionListener listener) {
        super(context, false, listener);
    }
}
