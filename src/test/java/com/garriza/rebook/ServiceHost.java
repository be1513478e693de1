package com.garriza.rebook;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.IntentService;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Runs the app's own services as the device would; Robolectric alone only records startService and
 * hands bindService a null binder. Each service of the manifest is kept created and listed as running,
 * and its binder is what bindService gets (only one service of the app has a binder, and Robolectric
 * keeps one binder for all binds). A startService intent reaches onStartCommand on the main looper; a
 * service that was stopped (stopService or stopSelf) is destroyed and replaced by a fresh one at the
 * next start or bind. An IntentService stays alive: its worker thread handles the queued
 * intents one after another.
 */
public final class ServiceHost {

    private static final Map<String, ServiceController<? extends Service>> running = new HashMap<>();
    private static final ConcurrentLinkedQueue<Intent> started = new ConcurrentLinkedQueue<>();
    private static final ConcurrentLinkedQueue<Intent> stopped = new ConcurrentLinkedQueue<>();
    private static Application app;
    private static int startId;
    private static boolean busy;

    private ServiceHost() {
    }

    public static void install() throws Exception {
        app = RuntimeEnvironment.getApplication();
        running.clear();
        started.clear();
        stopped.clear();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES);
        List<ActivityManager.RunningServiceInfo> listed = new ArrayList<>();
        if (info.services != null) {
            for (ServiceInfo s : info.services) {
                create(s.name);
                ActivityManager.RunningServiceInfo r = new ActivityManager.RunningServiceInfo();
                r.service = new ComponentName(app, s.name);
                listed.add(r);
            }
        }
        // Ion drops the requests of a service the system doesn't list as running
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(listed);
    }

    private static void create(String name) {
        try {
            Class<? extends Service> cls = Class.forName(name).asSubclass(Service.class);
            ComponentName component = new ComponentName(app, name);
            // created and destroyed without letting the main looper run, so no pending start or
            // connection is handled in between
            Service service = Shadow.newInstanceOf(cls);
            ServiceController<? extends Service> c = ServiceController.of(service, new Intent().setComponent(component));
            service.onCreate();
            running.put(name, c);
            IBinder binder = c.get().onBind(new Intent().setComponent(component));
            if (binder != null) shadowOf(app).setComponentNameAndServiceForBindService(component, binder);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Delivers started intents and replaces stopped services. Starting a service lets Robolectric run
     * the main looper; a pump asked for meanwhile comes a moment later.
     */
    public static synchronized void pump() {
        if (app == null) return;
        if (busy) {
            new Handler(Looper.getMainLooper()).postDelayed(ServiceHost::pump, 1);
            return;
        }
        busy = true;
        try {
            replaceStopped();
            for (Intent i; (i = started.poll()) != null; ) {
                ServiceController<? extends Service> c = running.get(i.getComponent().getClassName());
                if (c != null) c.withIntent(i).startCommand(0, ++startId);
            }
        } finally {
            busy = false;
        }
    }

    private static void replaceStopped() {
        for (Intent i; (i = stopped.poll()) != null; ) {
            restart(i.getComponent().getClassName());
        }
        for (String name : running.keySet().toArray(new String[0])) {
            if (shadowOf(running.get(name).get()).isStoppedBySelf()) restart(name);
        }
    }

    private static void restart(String name) {
        ServiceController<? extends Service> c = running.get(name);
        if (c == null || c.get() instanceof IntentService) return;
        c.get().onDestroy();
        create(name);
    }

    /**
     * Context.startService and stopService as Robolectric has them, and the intent handed to the
     * ServiceHost on the main looper (registered in src/test/resources/robolectric.properties).
     */
    @Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
    public static class ContextWithServices extends ShadowContextImpl {

        @Implementation
        @Override
        protected ComponentName startService(Intent service) {
            ComponentName c = super.startService(service);
            if (service.getComponent() != null) {
                started.add(service);
                new Handler(Looper.getMainLooper()).post(ServiceHost::pump);
            }
            return c;
        }

        /** A stopped service is gone before anyone binds to it again. */
        @Implementation
        @Override
        protected boolean bindService(Intent service, ServiceConnection conn, int flags) {
            synchronized (ServiceHost.class) {
                if (!busy) {
                    busy = true;
                    try {
                        replaceStopped();
                    } finally {
                        busy = false;
                    }
                }
            }
            return super.bindService(service, conn, flags);
        }

        @Implementation
        @Override
        protected boolean stopService(Intent service) {
            boolean result = super.stopService(service);
            if (service.getComponent() != null) {
                stopped.add(service);
                new Handler(Looper.getMainLooper()).post(ServiceHost::pump);
            }
            return result;
        }
    }
}
