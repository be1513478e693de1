package com.garriza.ui;

import com.garriza.rebook.AppRunner;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Scratch (cat): starts an activity with the image loader ready; deleted after use. */
public class CatScratch extends AppRunner {
    @Test
    @Override
    public void run() throws Exception {
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
        super.run();
    }
}
