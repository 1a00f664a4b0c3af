package com.ximalaya.ting.android;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Sandbox;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.Map;

import server.ApiServer;

/**
 * Robolectric with the API server replacement (package server) on 127.0.0.1, left outside the Android
 * sandbox so that it keeps the real clock: a fresh one, with its data set as shipped, for each test.
 * The app's host setting (system property app.server) points at it before the app starts, on a device
 * whose storage is mounted. Each test runs in a sandbox of its own, as a launch in a new process: the
 * app's static state starts fresh, and the sandbox of the test before is shut down.
 */
public class AppTestRunner extends RobolectricTestRunner {

	/** The server of the test that runs. */
	private static ApiServer server;

	public AppTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	/** The device, before the app starts on it: see AppHost.prepareDevice. */
	@Override
	protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
		synchronized (AppTestRunner.class) {
			if (server != null) {
				server.stop();
			}
			server = ApiServer.start(0);
			System.setProperty("app.server", server.baseUrl());
		}
		sandbox.bootstrappedClass(AppHost.class).getMethod("prepareDevice").invoke(null);
		super.beforeTest(sandbox, method, bootstrappedMethod);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquirePackage("server.")
				.doNotAcquireClass("process." + method.getDeclaringClass().getName() + "." + method.getName())
				.build();
	}

	@Override
	protected AndroidSandbox getSandbox(FrameworkMethod method) {
		AndroidSandbox sandbox = super.getSandbox(method);
		try {
			Field managerField = RobolectricTestRunner.class.getDeclaredField("sandboxManager");
			managerField.setAccessible(true);
			Object manager = managerField.get(this);
			Field cacheField = manager.getClass().getDeclaredField("sandboxesByKey");
			cacheField.setAccessible(true);
			synchronized (manager) {
				Iterator<? extends Map.Entry<?, AndroidSandbox>> entries =
						((Map<?, AndroidSandbox>) cacheField.get(manager)).entrySet().iterator();
				while (entries.hasNext()) {
					AndroidSandbox old = entries.next().getValue();
					if (old != sandbox) {
						entries.remove();
						old.shutdown();
					}
				}
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		return sandbox;
	}
}
