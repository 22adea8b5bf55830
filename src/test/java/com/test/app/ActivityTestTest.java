/*
 * Builds ActivityTest with Robolectric and reuses VideoUrlPlayActivityTest.play to read the URL
 * its player plays.
 */
package com.test.app;

import static org.junit.Assert.assertEquals;

import com.app.Host;
import com.app.ServerBase;
import com.app.video.VideoUrlPlayActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Nothing opens the test screen ActivityTest; started, a tap on its player plays its clip. */
@RunWith(RobolectricTestRunner.class)
public class ActivityTestTest extends ServerBase {
    @Test
    public void playsItsClip() {
        // The expected URL keeps the double slash after upload, so the screen's path must match
        // exactly.
        assertEquals(Host.server().base() + "/upload//resource/wymp/speech/330003.swa",
                VideoUrlPlayActivityTest.play(Robolectric.buildActivity(ActivityTest.class).setup().get()));
    }
}
