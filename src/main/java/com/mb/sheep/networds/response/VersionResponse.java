package com.mb.sheep.networds.response;

import java.io.Serializable;

/**
 * A published version of the app: its number, notes, APK address and whether the update is forced.
 */
public class VersionResponse implements Serializable {
    private String versionNo;
    private String remark;
    private String downloadUrl;
    private int forceUpdate;

    public String getVersionNo() {
        return versionNo;
    }

    public String getRemark() {
        return remark;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public int getForceUpdate() {
        return forceUpdate;
    }
}
