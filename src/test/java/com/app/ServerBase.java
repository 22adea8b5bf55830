/*
 * Runs Host.server() once per test class, before any test in a subclass starts.
 */
package com.app;

import org.junit.BeforeClass;

/** Test classes extend this so the server stand-in runs and the app points at it before the app starts. */
public abstract class ServerBase {
    @BeforeClass
    public static void server() {
        Host.server();
    }
}
