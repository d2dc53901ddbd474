// Stand-in for the TopOn (AnyThink) ad SDK: plain behaviour for the project's code, not the real SDK.
package com.anythink.core.api;

public class ATShowConfig {
    private final String customExt;

    private ATShowConfig(Builder builder) {
        this.customExt = builder.customExt;
    }

    public static class Builder {
        private String customExt;

        public Builder showCustomExt(String customExt) {
            this.customExt = customExt;
            return this;
        }

        public ATShowConfig build() {
            return new ATShowConfig(this);
        }
    }
}
