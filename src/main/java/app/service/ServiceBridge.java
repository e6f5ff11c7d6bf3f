/*
 * Two hooks shaped like the start and bind callbacks of an Android Service; start returns nothing.
 */
package app.service;

import android.content.Intent;
import android.os.IBinder;

public interface ServiceBridge {
    void onStartCommand(Intent intent, int flags, int startId);
    IBinder onBind(Intent intent);
}
