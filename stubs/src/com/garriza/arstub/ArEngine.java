/*
 * STAND-IN for the AR engine and the device camera, which can't be had here.
 *
 * It does no image tracking and opens no camera. It reads the target names of a dataset from the
 * dataset's .xml (the <ImageTarget name="..."/> entries; the .dat is ignored), reports "ready"
 * after init, and reports a target when it is told that the camera sees it: the app runner's
 * `scan <name>` step calls ArEngine.see(name). Only names in the loaded dataset are recognised,
 * and only while the camera is started; anything else is ignored. Callbacks arrive on the main
 * thread.
 */
package com.garriza.arstub;

import android.os.Handler;
import android.os.Looper;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.File;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

public class ArEngine {

    /**
     * What the engine reports to its activity, always on the main thread.
     */
    public interface Callback {
        void onArReady();

        void onTargetFound(String name);
    }

    /** The engine whose camera is started; at most one at a time. */
    private static ArEngine cameraOwner;

    private final Callback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Set<String> targets = new LinkedHashSet<>();

    public ArEngine(Callback callback) {
        this.callback = callback;
    }

    /**
     * Reports ready on the main thread, as the real engine does once its asynchronous init ends.
     */
    public void init() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onArReady();
            }
        });
    }

    /**
     * Replaces the loaded dataset with the target names of the given dataset .xml. Returns false,
     * leaving no dataset loaded, when the file is missing or can't be read.
     */
    public boolean loadDataset(String xmlPath) {
        targets.clear();
        if (xmlPath == null || !new File(xmlPath).isFile()) {
            return false;
        }
        try {
            NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new File(xmlPath)).getElementsByTagName("ImageTarget");
            for (int i = 0; i < nodes.getLength(); i++) {
                String name = ((Element) nodes.item(i)).getAttribute("name");
                if (!name.isEmpty()) {
                    targets.add(name);
                }
            }
            return true;
        } catch (Exception e) {
            targets.clear();
            return false;
        }
    }

    public void startCamera() {
        cameraOwner = this;
    }

    public void stopCamera() {
        if (cameraOwner == this) {
            cameraOwner = null;
        }
    }

    public void deinit() {
        stopCamera();
        targets.clear();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * The camera sees the target with this name. The started engine reports it on the main thread
     * when the name is in its loaded dataset; otherwise nothing happens.
     */
    public static void see(final String name) {
        final ArEngine engine = cameraOwner;
        if (engine == null || name == null || !engine.targets.contains(name)) {
            return;
        }
        engine.handler.post(new Runnable() {
            @Override
            public void run() {
                if (cameraOwner == engine) {
                    engine.callback.onTargetFound(name);
                }
            }
        });
    }
}
