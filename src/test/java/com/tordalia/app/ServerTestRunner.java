package com.tordalia.app;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Sandbox;

import java.lang.reflect.Method;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.util.TimeZone;

import server.StubServer;

/**
 * Runs each test against a fresh replacement server on a free port of 127.0.0.1, and points the
 * app's server setting at it before the application starts. The server's classes are shared with
 * the test, so a test can read what the server stored.
 */
public class ServerTestRunner extends RobolectricTestRunner {

	public static StubServer server;

	/** A time zone where it is about noon now. */
	private static final TimeZone NOON = TimeZone.getTimeZone(ZoneOffset.ofHours(12 - OffsetDateTime.now(ZoneOffset.UTC).getHour()));

	public ServerTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
		// The seeded trips lie in the hours before the server's start, today and on the days before: the tests (not the app's
		// start) run at about noon, so that each trip falls on the same day whatever the hour they run at.
		if (testClass != AppStart.class) {
			TimeZone.setDefault(NOON);
		}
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
