/*
 * Each touch is written into a TouchEvent, reused from a pool when one is free, and queued as
 * pending. Each poll returns the previous poll's events to the pool and hands back the pending
 * ones. onTouch and getTouchEvents lock on this object, and add runs only from onTouch, so the
 * lists change only under that lock.
 */
package com.game.engine.framework.input;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.MotionEvent;
import android.view.View;
import com.game.engine.framework.Input;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Buffers the touches on a view (UI thread) until the game polls them (GL thread), and follows the
 * accelerometer if the device has one.
 */
public final class AndroidInput implements Input, View.OnTouchListener, SensorEventListener {
    private final List<TouchEvent> pending = new ArrayList<>();
    /**
     * Reused as the return value of every poll, so callers must finish with its events before
     * polling again: the next poll returns them to the pool and rewrites them.
     */
    private final List<TouchEvent> delivered = new ArrayList<>();
    private final List<TouchEvent> pool = new ArrayList<>();
    private volatile float accelX;

    public AndroidInput(Context context, View view) {
        view.setOnTouchListener(this);
        // With no sensor service or no accelerometer, no listener is registered and getAccelX
        // keeps returning 0.
        SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = sensors == null ? null : sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (accelerometer != null) {
            sensors.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    @Override
    public synchronized boolean onTouch(View view, MotionEvent event) {
        // The masked action ignores the pointer index, so a second finger going down still matches
        // ACTION_POINTER_DOWN; getActionIndex then names that finger.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                add(TouchEvent.TOUCH_DOWN, event, event.getActionIndex());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_CANCEL:
                add(TouchEvent.TOUCH_UP, event, event.getActionIndex());
                break;
            case MotionEvent.ACTION_MOVE:
                // A move reports every pointer still down, so two fingers give two TOUCH_DRAGGED
                // events.
                for (int i = 0; i < event.getPointerCount(); i++) {
                    add(TouchEvent.TOUCH_DRAGGED, event, i);
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public synchronized List<TouchEvent> getTouchEvents() {
        // Recycles the previous poll's events before the list is cleared for reuse.
        pool.addAll(delivered);
        delivered.clear();
        delivered.addAll(pending);
        pending.clear();
        return delivered;
    }

    @Override
    public List<?> getKeyEvents() {
        return Collections.emptyList();
    }

    @Override
    public float getAccelX() {
        return accelX;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        accelX = event.values[0];
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    private void add(int type, MotionEvent event, int pointerIndex) {
        TouchEvent touch = pool.isEmpty() ? new TouchEvent() : pool.remove(pool.size() - 1);
        touch.type = type;
        touch.x = (int) event.getX(pointerIndex);
        touch.y = (int) event.getY(pointerIndex);
        pending.add(touch);
    }
}
