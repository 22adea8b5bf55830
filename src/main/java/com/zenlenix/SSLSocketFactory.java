/*
 * Returns the JVM's default SSL socket factory, cast from the SocketFactory type that getDefault
 * declares.
 */
package com.zenlenix;

/**
 * TLS socket factory for the OkHttp clients: the platform's default, which checks server
 * certificates against the system trust store.
 */
public class SSLSocketFactory {
	public static javax.net.ssl.SSLSocketFactory getSSLSocketFactory() {
		return (javax.net.ssl.SSLSocketFactory) javax.net.ssl.SSLSocketFactory.getDefault();
	}
}
