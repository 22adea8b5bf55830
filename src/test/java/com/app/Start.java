/*
 * Drives the app through steps given as system properties and asserts nothing. The version
 * property (default A) picks the app, and steps is a whitespace-separated list passed one by one
 * to Host.step. After the start and after each step it saves a screenshot and prints the step, the
 * description of the current screen and the file name.
 */
package com.app;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's Start command: ./start A|B [step ...]. Not a test (Surefire's default names skip it).
 * Prints the shown texts and the top activity / page after each step and saves target/start/N.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w820dp-h480dp-land")
public class Start extends ServerBase {
    @Test
    public void start() throws Exception {
        Host host = new Host(System.getProperty("version", "A")).settle(3000);
        String steps = System.getProperty("steps", "").trim();
        // A blank property must give no steps, because splitting an empty string on whitespace
        // would yield one empty step.
        String[] all = steps.isEmpty() ? new String[0] : steps.split("\\s+");
        // The loop runs once more than there are steps. With steps "a b", i = 0 records the start
        // as 0.png, and i = 1 and i = 2 record the states after a and b.
        for (int i = 0; i <= all.length; i++) {
            if (i > 0) host.step(all[i - 1]);
            File png = new File("target/start/" + i + ".png");
            host.shot(png);
            System.out.println("== " + (i == 0 ? "start" : all[i - 1]) + " -> " + host.describe() + " [" + png + "]");
        }
    }
}
