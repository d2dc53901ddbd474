// Stand-in for the Volcengine security SDK (metasec): plain behaviour for the project's code, not the real SDK.
package com.volcengine.mobsecBiz.metasec.ml;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.volcengine.mobsecBiz.metasec.listener.ITokenObserver;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MSManagerUtils {

    private static final Map<String, MSManager> MANAGERS = new ConcurrentHashMap<>();

    // Starts the manager for config's app id; initToken then issues its token to the observers.
    public static void init(Context context, MSConfig config) {
        if (config == null || config.appId == null) {
            return;
        }
        MANAGERS.put(config.appId, new MSManager(config.appId, config.observers));
    }

    // Issues a new token for appId and hands it to the observers on the main looper.
    public static void initToken(String appId) {
        final MSManager manager = appId == null ? null : MANAGERS.get(appId);
        if (manager == null) {
            return;
        }
        final String token = manager.refreshToken();
        new Handler(Looper.getMainLooper()).post(() -> {
            for (ITokenObserver observer : manager.observers()) {
                observer.onTokenLoaded(token);
            }
        });
    }

    public static MSManager get(String appId) {
        return appId == null ? null : MANAGERS.get(appId);
    }
}
