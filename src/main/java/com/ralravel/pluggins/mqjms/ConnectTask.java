package com.ralravel.pluggins.mqjms;

import java.util.concurrent.ExecutionException;

import javax.swing.SwingWorker;

/**
 * Work done off the event thread: construct() runs in the background, then finished() on the
 * event thread.
 */
public abstract class ConnectTask {

    private final SwingWorker<Object, Void> worker = new SwingWorker<Object, Void>() {
        protected Object doInBackground() {
            return construct();
        }

        protected void done() {
            finished();
        }
    };

    /**
     * Computes the task's value in the background.
     */
    public abstract Object construct();

    /**
     * Runs on the event thread once construct has ended.
     */
    public void finished() {
    }

    public void execute() {
        worker.execute();
    }

    /**
     * Waits for construct to end and gives what it returned; null when it failed.
     */
    public Object getResult() {
        try {
            return worker.get();
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
            return null;
        }
    }
}
