/*
 * Sends statistics reports: the install report when startFlag is set and the update report when
 * stopFlag is set. JuziApp passes firstRun and versionChanged, and versionChanged stays false on a
 * first run, so each launch sends at most one.
 */
package com.telretix.browser;

import com.telretix.browser.statistics.StatisticsReporter;

class FlagTask implements Runnable {
        final boolean startFlag;
        final boolean stopFlag;
        final JuziApp app;

        FlagTask(JuziApp app, boolean startFlag, boolean stopFlag) {
            this.app = app;
            this.startFlag = startFlag;
            this.stopFlag = stopFlag;
        }

        @Override
        public void run() {
            if (startFlag) {
                StatisticsReporter.sendInstallStat();
            }

            if (stopFlag) {
                StatisticsReporter.sendUpdateStat();
            }
        }
    }
