/*
 * Supplies Apache HttpClient with TLS sockets made by its own SSLContext rather than the parent's.
 * Trust is decided by a TrustManagerFactory built from the given key store, and both createSocket
 * overloads delegate to that context's socket factory.
 */
package com.ximalaya.ting.android.util;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class SSLSocketFactoryEx extends SSLSocketFactory {
	/**
	 * This field initializer runs after super(truststore) and before the constructor body, so the
	 * context exists when it is initialised below.
	 */
	SSLContext sslContext = SSLContext.getInstance("TLS");

	public SSLSocketFactoryEx(KeyStore truststore)
			throws NoSuchAlgorithmException, KeyManagementException,
			KeyStoreException, UnrecoverableKeyException {
		super(truststore);

		TrustManagerFactory tmf = TrustManagerFactory
				.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		// A null or empty store is passed on as null, which makes the factory fall back to the
		// platform's default trusted certificates.
		tmf.init(truststore != null && truststore.size() > 0 ? truststore
				: null);

		// No key managers are given, so no client certificate is offered; a null random source
		// selects the default one.
		sslContext.init(null, tmf.getTrustManagers(), null);
	}

	@Override
	public Socket createSocket() throws IOException {
		return sslContext.getSocketFactory().createSocket();
	}

	@Override
	public Socket createSocket(Socket socket, String host, int port,
			boolean autoClose) throws IOException, UnknownHostException {
		// Layers TLS over an already connected socket, for example one opened through a proxy.
		return sslContext.getSocketFactory().createSocket(socket, host, port,
				autoClose);
	}

}
