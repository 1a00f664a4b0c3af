package com.ximalaya.ting.android;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Sandbox;

import java.lang.reflect.Method;

import server.ApiServer;

/**
 * Robolectric with the API server replacement (package server) started once a run on 127.0.0.1 and
 * left outside the Android sandbox, so that it keeps the real clock and serves every test. The app's
 * host setting (system property app.server) points at it before the app starts, on a device whose
 * storage is mounted.
 */
public class AppTestRunner extends RobolectricTestRunner {

	public AppTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
		synchronized (AppTestRunner.class) {
			if (System.getProperty("app.server") == null) {
				try {
					System.setProperty("app.server", ApiServer.start(0).baseUrl());
				} catch (java.io.IOException e) {
					throw new InitializationError(e);
				}
			}
		}
	}

	/** The device, before the app starts on it: see AppHost.prepareDevice. */
	@Override
	protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
		sandbox.bootstrappedClass(AppHost.class).getMethod("prepareDevice").invoke(null);
		super.beforeTest(sandbox, method, bootstrappedMethod);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquirePackage("server.")
				.build();
	}
}
