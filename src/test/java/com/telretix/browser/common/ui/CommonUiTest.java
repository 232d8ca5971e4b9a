/*
 * Checks the shared dialog and check box views on a plain Robolectric activity. For CommonDialog
 * it covers button text, listeners and visibility. For CommonCheckBox1 it covers toggling and
 * change reports, both on its own and inside DialogContentView.
 */
package com.telretix.browser.common.ui;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixnovel.browser.R;
import com.telretix.browser.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(AppTestRunner.class)
public class CommonUiTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /** Each button runs its own listener; only the buttons set or left visible show. */
    @Test
    public void dialogButtonsCallTheirListeners() {
        final List<String> clicks = new ArrayList<>();
        CommonDialog dialog = new CommonDialog(activity, "title", "message");
        Button left = (Button) dialog.findViewById(R.id.common_btn_left);
        Button middle = (Button) dialog.findViewById(R.id.common_btn_middle);
        Button right = (Button) dialog.findViewById(R.id.common_btn_right);
        // The neutral button stays hidden until a neutral label is set.
        assertEquals(View.GONE, right.getVisibility());

        dialog.setPositiveButton("ok", v -> clicks.add("ok"));
        dialog.setNegativeButton("no", v -> clicks.add("no"));
        // The text is read after the positive label is set, so the later check shows that
        // setOkListener swaps only the middle listener and keeps its text.
        CharSequence okText = middle.getText();
        dialog.setOkListener(v -> clicks.add("ok2"));
        dialog.setNeutralButton("later", v -> clicks.add("later"));
        dialog.show();
        left.performClick();
        middle.performClick();
        right.performClick();
        // The middle click records ok2, not ok, because setOkListener replaced the positive
        // listener.
        assertEquals("[no, ok2, later]", clicks.toString());
        assertEquals(okText, middle.getText());
        assertEquals("no", left.getText().toString());
        assertEquals(View.VISIBLE, right.getVisibility());

        dialog.setButtonVisible(R.id.common_btn_middle, false);
        assertEquals(View.GONE, middle.getVisibility());
        // An empty message hides the content text view.
        dialog.setMessage("");
        assertEquals(View.GONE, dialog.findViewById(R.id.common_txt_content).getVisibility());
        assertEquals("title", ((TextView) dialog.findViewById(R.id.common_txt_title)).getText().toString());
    }

    /** A tap toggles the box and reports it; the label of DialogContentView toggles it too. */
    @Test
    public void checkBoxToggles() {
        final List<Boolean> changes = new ArrayList<>();
        CommonCheckBox1 box = new CommonCheckBox1(activity);
        box.setOnCheckedChangedListener((view, isChecked) -> changes.add(isChecked));
        box.performClick();
        assertTrue(box.isChecked());
        // The box is already checked, so no change is reported; the list holds only the two taps.
        box.setChecked(true);
        box.performClick();
        assertFalse(box.isChecked());
        assertEquals("[true, false]", changes.toString());

        DialogContentView content = new DialogContentView(activity);
        CommonCheckBox1 inner = (CommonCheckBox1) content.findViewById(R.id.check_box);
        // A tap on the label toggles both the view and its inner box; a tap on the box then turns
        // both off again.
        content.findViewById(R.id.tv_content).performClick();
        assertTrue(content.isChecked() && inner.isChecked());
        inner.performClick();
        assertFalse(content.isChecked() || inner.isChecked());
    }
}
