// Stand-in for the Glide image library: plain behaviour for the project's code, not the real library.
package com.bumptech.glide;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

public class RequestBuilder {

    private final String url;

    RequestBuilder(String url) {
        this.url = url;
    }

    // Fetches nothing: the view gets a plain solid placeholder.
    public void into(ImageView view) {
        if (view != null) {
            view.setImageDrawable(new ColorDrawable(Color.LTGRAY));
        }
    }
}
