/*
 * Waits 200 ms on the thread that runs it, then rebuilds the graphs fragment's views.
 */
package com.dalverex.h2.fragment;

class GraphsDelayedRefreshTask implements Runnable {
    final GraphsFragment fragment;

    GraphsDelayedRefreshTask(GraphsFragment _graphsFragment) {
        fragment = _graphsFragment;
    }

    @Override
    public void run() {
        try {
            // If the sleep is interrupted, the exception is swallowed and the rebuild runs at
            // once.
            Thread.sleep(200L);
        } catch (Exception ignored) {
            // ignore
        }
        fragment.rebuildViews();
    }
}
