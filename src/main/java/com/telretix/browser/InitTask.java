/*
 * Runs JuziApp's directory setup, preset logo copying and manager initialization, in that order,
 * when ThreadManager runs it.
 */
package com.telretix.browser;

class InitTask implements Runnable {
        final JuziApp app;

        InitTask(JuziApp app) {
            this.app = app;
        }

        @Override
        public void run() {
            app.initDirectories();
            app.copyPresetSites();
            app.initManagers();
        }
    }
