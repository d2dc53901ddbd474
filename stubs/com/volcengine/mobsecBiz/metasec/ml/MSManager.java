// Stand-in for the Volcengine security SDK (metasec): plain behaviour for the project's code, not the real SDK.
package com.volcengine.mobsecBiz.metasec.ml;

import com.volcengine.mobsecBiz.metasec.listener.ITokenObserver;

import java.util.List;

public class MSManager {

    private final String appId;
    private final List<ITokenObserver> observers;
    private int counter;
    private String token;

    MSManager(String appId, List<ITokenObserver> observers) {
        this.appId = appId;
        this.observers = observers;
    }

    public synchronized String getToken() {
        if (token == null) {
            token = nextToken();
        }
        return token;
    }

    synchronized String refreshToken() {
        token = nextToken();
        return token;
    }

    List<ITokenObserver> observers() {
        return observers;
    }

    /**
     * Tokens here are predictable strings built from the app id and a counter, not tokens issued
     * by the real SDK.
     */
    private String nextToken() {
        counter++;
        return "tok-" + appId + "-" + counter;
    }
}
