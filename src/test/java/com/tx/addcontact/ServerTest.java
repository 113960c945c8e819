/*
 * Starts a StubServer on the app's base_url port before each test of a subclass and stops it
 * after, through the protected field.
 */
package com.tx.addcontact;

import org.junit.After;
import org.junit.Before;

import stubserver.StubServer;

/** Tests of jobs that talk to the server: the stand-in runs around each test. */
public abstract class ServerTest {

    protected StubServer server;

    @Before
    public void startServer() {
        server = Ui.server();
    }

    @After
    public void stopServer() {
        server.stop();
    }
}
