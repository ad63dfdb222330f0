/*
 * Apache SSLSocketFactory whose createSocket overrides draw sockets from its own TLS SSLContext.
 * That context is set up with no key managers and a SystemTrustManager, so certificates are
 * checked against the platform's default trust store. The layered createSocket also checks the
 * host name with the inherited verifier before handing the socket back.
 */
package com.quararex.location.http;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

public final class TlsSocketFactory extends SSLSocketFactory {

	public TlsSocketFactory(KeyStore keystore) throws NoSuchAlgorithmException, KeyManagementException,
			KeyStoreException, UnrecoverableKeyException {
		super(keystore);
		sslContext = SSLContext.getInstance("TLS");
		sslContext.init(null, new TrustManager[] { new SystemTrustManager(this) }, null);
	}

	@Override
	public final Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
		SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
		// A host name mismatch makes verify throw, so the socket is not returned to the caller.
		getHostnameVerifier().verify(host, sslSocket);
		return sslSocket;
	}

	@Override
	public final Socket createSocket() throws IOException {
		return sslContext.getSocketFactory().createSocket();
	}

	SSLContext sslContext;
}
