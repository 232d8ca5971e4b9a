/*
 * A Runnable whose run does nothing; it only holds the PluginManager it was given.
 */
package com.telretix.browser.plugins;

class NoopTask implements Runnable {
    NoopTask(PluginManager manager) {this.manager = manager;}
    @Override
    public void run() {}

    final PluginManager manager;
}
