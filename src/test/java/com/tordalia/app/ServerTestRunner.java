package com.tordalia.app;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Sandbox;

import java.lang.reflect.Method;

import server.StubServer;

/**
 * Runs each test against a fresh replacement server on a free port of 127.0.0.1, and points the
 * app's server setting at it before the application starts. The server's classes are shared with
 * the test, so a test can read what the server stored.
 */
public class ServerTestRunner extends RobolectricTestRunner {

	public static StubServer server;

	public ServerTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method)).doNotAcquirePackage("server")
				.doNotAcquireClass(ServerTestRunner.class).build();
	}

	@Override
	protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
		server = StubServer.start(0);
		System.setProperty("vdrive.server", "http://127.0.0.1:" + server.port());
		super.beforeTest(sandbox, method, bootstrappedMethod);
	}

	@Override
	protected void finallyAfterTest(FrameworkMethod method) {
		super.finallyAfterTest(method);
		server.stop();
	}
}
