/*
 * Runs AtyAppsDetails.loadDetails on its own thread instead of the thread that starts it.
 */
package com.quarilia.bgclouds.ui.activity.apps;

/**
 * 加载线程
 */
final class DetailsLoadThread extends Thread {
    final AtyAppsDetails activity;

    DetailsLoadThread(AtyAppsDetails activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.loadDetails();
    }
}
