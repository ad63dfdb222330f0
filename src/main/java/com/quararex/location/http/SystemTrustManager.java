/*
 * X509 trust manager that passes both client and server certificate checks to the platform's
 * default X509TrustManager, which it looks up once at construction. When no such manager is found,
 * both checks throw CertificateException and no issuers are accepted, so the handshake fails
 * rather than skipping the check.
 */
package com.quararex.location.http;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

final class SystemTrustManager implements X509TrustManager {

	SystemTrustManager(TlsSocketFactory socketFactory) {
		super();
		factory = socketFactory;
		platformManager = findPlatformManager();
	}

	// certificate checks are left to the platform's default trust manager
	private static X509TrustManager findPlatformManager() {
		try {
			// init with a null KeyStore loads the platform's default trusted certificates. The
			// first X509TrustManager returned is used, and a GeneralSecurityException yields null.
			TrustManagerFactory managerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			managerFactory.init((KeyStore) null);
			for (TrustManager manager : managerFactory.getTrustManagers()) {
				if (manager instanceof X509TrustManager) {
					return (X509TrustManager) manager;
				}
			}
		} catch (GeneralSecurityException e) {
		}
		return null;
	}

	private X509TrustManager requireManager() throws CertificateException {
		if (platformManager == null) {
			throw new CertificateException("No system trust manager available");
		}
		return platformManager;
	}

	public final void checkClientTrusted(X509Certificate certificates[], String authType) throws CertificateException {
		requireManager().checkClientTrusted(certificates, authType);
	}

	public final void checkServerTrusted(X509Certificate certificates[], String authType) throws CertificateException {
		requireManager().checkServerTrusted(certificates, authType);
	}

	public final X509Certificate[] getAcceptedIssuers() {
		// Returns an empty array rather than null when no platform manager exists.
		return platformManager != null ? platformManager.getAcceptedIssuers() : new X509Certificate[0];
	}

	final TlsSocketFactory factory;
	private final X509TrustManager platformManager;
}
