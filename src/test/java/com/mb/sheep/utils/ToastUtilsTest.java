/*
 * Checks that ToastUtils shows a centred short toast with a custom view, filling its title and
 * subtitle views or keeping the layout's own text.
 */
package com.mb.sheep.utils;

import static org.junit.Assert.assertEquals;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.mb.sheep.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ToastUtilsTest {

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void showsBothTextsOrKeepsTheLayoutsOwn() {
        ToastUtils.show("奖励", "金币 +10");
        // ShadowToast gives the last toast shown, so the call's view, gravity and duration can be
        // read back.
        Toast toast = ShadowToast.getLatestToast();
        assertEquals("奖励", text(toast.getView(), R.id.tv_title));
        assertEquals("金币 +10", text(toast.getView(), R.id.tv_subtitle));
        assertEquals(Gravity.CENTER, toast.getGravity());
        assertEquals(Toast.LENGTH_SHORT, toast.getDuration());

        // An empty title keeps the layout's own title text, and a null subtitle leaves that view
        // empty.
        ToastUtils.show("", null);
        View view = ShadowToast.getLatestToast().getView();
        assertEquals("提示", text(view, R.id.tv_title));
        assertEquals("", text(view, R.id.tv_subtitle));
    }
}
