package com.quarilia.bgclouds.ui.activity;

import android.os.Message;

final class CountdownRunnable implements Runnable {
    final AtyRegister register;

    CountdownRunnable(AtyRegister register) {
        this.register = register;
    }

    // Counts down once per second, reporting the remaining seconds in arg1
    @Override
    public final void run() {
        // Starting at 50, the first message reports 49 and the last reports 0.
        int second = 50;
        while (register.countdownActive) {
            Message message = register.handler.obtainMessage(11111);
            try {
                Thread.sleep(1000L);
                // An interrupted sleep skips the decrement, so that tick repeats the previous
                // value.
                second--;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Clearing countdownActive elsewhere ends the loop after the current tick.
            if (second == 0)
                register.countdownActive = false;
            message.arg1 = second;
            message.sendToTarget();
        }
    }
}
