// Stand-in for the Baidu (mobads) ad SDK: plain behaviour for the project's code, not the real SDK.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class BDAdConfig {

    public interface BDAdInitListener {
        void success();

        void fail();
    }

    private final Context context;
    private final String appsid;
    private final BDAdInitListener initListener;

    private BDAdConfig(Context context, Builder builder) {
        this.context = context;
        this.appsid = builder.appsid;
        this.initListener = builder.initListener;
    }

    public void init() {
        if (initListener != null) {
            // Always posts success on the main looper and never calls fail; appsid and the other
            // builder settings go unused, whereas the real SDK initializes with them.
            new Handler(Looper.getMainLooper()).post(initListener::success);
        }
    }

    public static class Builder {
        private String appsid;
        private BDDialogParams dialogParams;
        private boolean debug;
        private BDAdInitListener initListener;

        public Builder setAppsid(String appsid) {
            this.appsid = appsid;
            return this;
        }

        public Builder setDialogParams(BDDialogParams dialogParams) {
            this.dialogParams = dialogParams;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setBDAdInitListener(BDAdInitListener initListener) {
            this.initListener = initListener;
            return this;
        }

        public BDAdConfig build(Context context) {
            return new BDAdConfig(context, this);
        }
    }
}
