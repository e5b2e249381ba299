// Stand-in for UMeng push's IUmengRegisterCallback: told the locally made registration id.
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onRegistered(String registrationId);
}
