package com.garriza.rebook;

import android.content.ComponentName;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.FileReader;

/** Scratch (lib helper, to be deleted): AppRunner with a start intent carrying long/int extras (-Dapp.extras=k=L1,k2=I1). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LibScratchRunner extends AppRunner {
    @Test
    @Override
    public void run() throws Exception {
        TestHost.prepare();
        app = RuntimeEnvironment.getApplication();
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(com.nostra13.universalimageloader.core.ImageLoaderConfiguration.createDefault(app));
        Intent main = new Intent();
        main.setComponent(new ComponentName(app, System.getProperty("app.activity")));
        for (String kv : System.getProperty("app.extras", "").split(",")) {
            if (kv.isEmpty()) continue;
            String[] p = kv.split("=");
            if (p[1].startsWith("L")) main.putExtra(p[0], Long.parseLong(p[1].substring(1)));
            else main.putExtra(p[0], Integer.parseInt(p[1].substring(1)));
        }
        launch(main, null, -1);
        settle(300);
        print("start");
        BufferedReader in = new BufferedReader(new FileReader(System.getProperty("app.steps")));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("\n>>> " + line);
            try {
                step(line);
            } catch (Throwable t) {
                System.out.println("!! step failed: " + t);
                for (StackTraceElement e : t.getStackTrace()) {
                    if (e.getClassName().startsWith("com.")) System.out.println("!!   at " + e);
                }
            }
            if (stack.isEmpty()) break;
        }
    }
}
