package com.talbetor.wescene.start;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

import replacement.ReplacementServer;

/**
 * Starts the app as a user starts it, with Robolectric as its host: the replacement server from stubs/ comes up on
 * a free loopback port, the setting wescene.server points the app at it, and {@link StartWalk} launches the
 * launcher activity from the manifest and walks splash, guide and main screen, printing each screen's visible
 * texts and writing a PNG of it under target/screens/.
 */
public class AppStart {

    public static void main(String[] args) throws Exception {
        ReplacementServer server = ReplacementServer.start();
        System.setProperty("wescene.server", server.baseUrl());
        System.out.println("replacement server at " + server.baseUrl());
        StartWalk.server = server;
        Result result = new JUnitCore().run(StartWalk.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        server.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
