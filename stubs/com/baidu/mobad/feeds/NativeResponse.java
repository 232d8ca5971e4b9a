// Stand-in for the Baidu Mobads SDK's native (feed) ad item; the SDK's obfuscated getters, called by the plugin bridge.
package com.baidu.mobad.feeds;

import android.content.Context;
import android.view.View;

import java.util.List;

public interface NativeResponse {
    String a();                 // title

    String b();                 // description

    String c();                 // icon url

    String d();                 // image url

    int e();                    // main picture width

    int f();                    // main picture height

    String g();                 // brand name

    String h();                 // ad logo url

    String i();                 // baidu logo url

    boolean j();                // is a download ad

    boolean a(Context context); // is still available

    boolean k();                // auto-plays

    String l();                 // app package

    List<String> m();           // multi-picture urls

    String n();                 // video url

    int o();                    // duration

    String p();                 // material type

    String q();                 // html snippet

    void handleClick(View view); // the ad was tapped: opens what it advertises
}
