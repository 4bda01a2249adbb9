package com.ixroza.simon_free;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.After;
import org.junit.Before;

import stubs.StandInServer;

// Starts the stand-in of stubs/ on a free port with its own properties file, and points the JVM's
// proxy settings at it so that the code's URLs reach it
public abstract class StandInTest {

	private Path props;
	private HttpServer server;

	@Before
	public void startStandIn() throws IOException {
		props = Files.createTempFile("adsprop", ".properties");
		server = StandInServer.start(0, props);
		pointProxyAt(server.getAddress().getPort());
	}

	@After
	public void stopStandIn() throws IOException {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		server.stop(0);
		Files.delete(props);
	}

	void serveAdsProps(String properties) throws IOException {
		Files.writeString(props, properties);
	}

	static void pointProxyAt(int port) {
		System.setProperty("http.proxyHost", "localhost");
		System.setProperty("http.proxyPort", Integer.toString(port));
	}

	// A local port that nothing answers
	static int closedPort() throws IOException {
		try (ServerSocket socket = new ServerSocket(0, 0, InetAddress.getLoopbackAddress())) {
			return socket.getLocalPort();
		}
	}
}
