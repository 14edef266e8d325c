// Stand-in for AMap location SDK APSService: the SDK's background location service; holds no state here.
package com.amap.api.location;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class APSService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
