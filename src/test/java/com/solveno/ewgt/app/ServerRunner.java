package com.solveno.ewgt.app;

import com.solveno.ewgt.stubserver.StubServer;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;

/**
 * Robolectric's runner that first starts the stand-in server of stubs/ on a free loopback port and
 * points the app's server-address settings at it, before any app class loads.
 */
public class ServerRunner extends RobolectricTestRunner {

	static {
		StubServer server = StubServer.start(0);
		String host = "http://127.0.0.1:" + server.getPort();
		System.setProperty("ewgt.server", host);
		System.setProperty("ewgt.download", host);
	}

	public ServerRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}
}
