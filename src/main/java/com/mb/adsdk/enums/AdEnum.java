package com.mb.adsdk.enums;

/**
 * Ad unions and their codes in the server's answers.
 */
public enum AdEnum {
    Pangolin(1),
    Translate(2),
    KuaiS(3),
    GroMore(4),
    TopOn(5),
    TranslateG(6);

    private final int code;

    AdEnum(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
