/*
 * Fills the history table past what one read keeps and checks how a full read trims it, using
 * numbered URLs to tell which visits remain.
 */
package com.telretix.browser.history;

import com.telretix.browser.AppTestRunner;
import com.telretix.browser.JuziApp;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(AppTestRunner.class)
public class HistoryDatabaseTest {

    /** A load that reads the 200 kept rows trims the table: the 101 oldest visits go. */
    @Test
    public void fullLoadTrimsOldestVisits() {
        DataScreens.started();
        HistoryDatabase database = HistoryDatabase.getInstance();
        database.init(JuziApp.getAppContext());
        database.clearMain();
        for (int i = 1; i <= 250; i++) {
            database.insert("http://example.com/" + i, "Page " + i, 1);
        }

        // Worked numbers: 250 are inserted and the read returns 200; removing the 101 oldest then
        // leaves 149, the visits numbered 102 to 250. The second query asks for 300, more than
        // exist, so it returns all that remain.
        assertEquals(200, database.queryPage(200, false).size());
        List<HistoryEntry> left = database.queryPage(300, true);
        assertEquals(149, left.size());
        for (HistoryEntry entry : left) {
            int n = Integer.parseInt(entry.url.substring("http://example.com/".length()));
            assertEquals(true, n > 101);
        }
    }
}
