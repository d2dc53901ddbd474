// Stand-in for the Volcengine security SDK (metasec): plain behaviour for the project's code, not the real SDK.
package com.volcengine.mobsecBiz.metasec.ml;

import com.volcengine.mobsecBiz.metasec.listener.ITokenObserver;

import java.util.ArrayList;
import java.util.List;

public class MSConfig {

    final String appId;
    final String license;
    final int clientType;
    final String channel;
    final List<ITokenObserver> observers;

    private MSConfig(Builder builder) {
        appId = builder.appId;
        license = builder.license;
        clientType = builder.clientType;
        channel = builder.channel;
        observers = new ArrayList<>(builder.observers);
    }

    public static class Builder {
        private final String appId;
        private final String license;
        private final int clientType;
        private String channel;
        private final List<ITokenObserver> observers = new ArrayList<>();

        public Builder(String appId, String license, int clientType) {
            this.appId = appId;
            this.license = license;
            this.clientType = clientType;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder addDataObserver(ITokenObserver observer) {
            if (observer != null) {
                observers.add(observer);
            }
            return this;
        }

        public MSConfig build() {
            return new MSConfig(this);
        }
    }
}
