/*
 * Shows a short toast in the screen centre, with a custom title and subtitle layout, through the
 * application context, so callers need no Activity.
 */
package com.mb.sheep.utils;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.mb.sheep.R;
import com.mb.sheep.SheetApplication;

public class ToastUtils {

    public static void show(String title, String msg) {
        View inflate = LayoutInflater.from(SheetApplication.pMyApplication).inflate(R.layout.toast_custom, null);
        TextView tvTitle = inflate.findViewById(R.id.tv_title);
        TextView tvSubTitle = inflate.findViewById(R.id.tv_subtitle);
        // A null or empty title or msg leaves that TextView with whatever text the layout gives
        // it.
        if (!TextUtils.isEmpty(title))
            tvTitle.setText(title);
        if (!TextUtils.isEmpty(msg))
            tvSubTitle.setText(msg);
        Toast toast = new Toast(SheetApplication.pMyApplication);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(inflate);
        toast.show();
    }
}
