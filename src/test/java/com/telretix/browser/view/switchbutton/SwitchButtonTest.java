package com.telretix.browser.view.switchbutton;

import android.app.Activity;
import android.os.Looper;

import com.telretix.browser.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class SwitchButtonTest {

    /**
     * b() and switchTo() (a settings row tap) change the state at once, as ModuleManagerActivity and
     * ClearDataActivity read isChecked right after the call to pick their on/off event; the listener
     * hears each change once, the slide after it adds none.
     */
    @Test
    public void rowTapSwitchesAtOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SwitchButton button = new SwitchButton(activity);
        final List<Boolean> changes = new ArrayList<>();
        button.setOnCheckedChangeListener((view, isChecked) -> changes.add(isChecked));

        button.b(!button.isChecked());
        assertTrue(button.isChecked());
        button.switchTo(false);
        button.b(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(button.isChecked());
        assertEquals("[true, false, true]", changes.toString());
    }
}
