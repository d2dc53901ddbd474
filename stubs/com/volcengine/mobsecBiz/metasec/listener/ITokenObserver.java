// Stand-in for the Volcengine security SDK (metasec): plain behaviour for the project's code, not the real SDK.
package com.volcengine.mobsecBiz.metasec.listener;

public interface ITokenObserver {
    void onTokenLoaded(String token);
}
