/*
 * Registers the device from a background thread: after a one-second pause it builds a DeviceInfo
 * from fields on the welcome screen, calls DeviceApi.registerDevice, and posts the returned map to
 * the welcome handler as message 10000.
 */
package com.quarilia.bgclouds.ui.activity;

import android.os.Message;

import com.quarilia.bgclouds.user.DeviceApi;
import com.quarilia.bgclouds.model.DeviceInfo;
import com.quarilia.bgclouds.util.AppUtil;

import java.util.Map;

final class RegisterThread extends Thread {

    final ActiyWelcome welcome;

    RegisterThread(ActiyWelcome welcome) {
        this.welcome = welcome;
    }

    @Override
    public final void run() {
        try {
            // An interrupt during the pause is only printed; registration still proceeds.
            Thread.sleep(1000L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        Message message = welcome.handler.obtainMessage(10000);
        // Apart from the two literals, every field comes from ActiyWelcome and must be set before
        // this thread starts.
        DeviceInfo deviceInfo = new DeviceInfo(welcome.brand,
                welcome.model, welcome.os, welcome.osVersion, "4.7",
                welcome.resolution, welcome.density, welcome.deviceId,
                welcome.buildId, welcome.versionName, "A");
        DeviceApi deviceApi = new DeviceApi();
        AppUtil.log("ActWelcome",
                ("注册手机"), 901);
        Map<String, String> map = deviceApi
                .registerDevice(deviceInfo);
        AppUtil.log("ActWelcome",
                ("注册手机结果" + map), 901);
        // The map goes to the handler exactly as registerDevice returned it.
        message.obj = map;
        message.sendToTarget();
    }
}
