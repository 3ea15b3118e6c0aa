/*
 * Installs two launcher apps and calls agree() before starting MainActivity, then checks that the
 * labels AppTestSupport reads from the screen include both app names.
 */
package com.blogspot.dranelor.quickstart;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void mainScreenListsTheInstalledLauncherApps() {
        AppTestSupport.installApp("com.example.alpha", "Alpha", false, 1000L);
        AppTestSupport.installApp("com.example.beta", "Beta", false, 2000L);
        AppTestSupport.agree();
        MainActivity activity = AppTestSupport.start().get();
        List<String> labels = AppTestSupport.labels(activity);
        // The whole label list is the failure message, so a miss shows every row that was found.
        assertTrue(labels.toString(), labels.contains("Alpha"));
        assertTrue(labels.toString(), labels.contains("Beta"));
    }
}
