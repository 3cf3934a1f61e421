package com.PecosLibrary.Batch;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * Sends a batch job's state as UDP datagrams to a (broadcast) address. Each
 * datagram is UTF-8 text: jobId, state, progress and message, separated by tabs.
 */
public class StatusReporter {

	private final String jobId;
	private final InetSocketAddress target;
	private final DatagramSocket socket;

	/** Fails when the address does not resolve or the port is out of range. */
	public StatusReporter(String jobId, String broadcastAddress, int port) throws IOException {
		this.jobId = jobId;
		target = new InetSocketAddress(InetAddress.getByName(broadcastAddress), port);
		socket = new DatagramSocket();
		socket.setBroadcast(true);
	}

	/** Sends one report; a failed send is printed to stderr, not thrown. */
	public void report(JobState state, double progress, String message) {
		byte[] data = String.join("\t", jobId, state.name(), String.valueOf(progress), message).getBytes(StandardCharsets.UTF_8);
		try {
			socket.send(new DatagramPacket(data, data.length, target));
		} catch (IOException e) {
			System.err.println("StatusReporter: cannot send " + state + " report: " + e.getMessage());
		}
	}

	public void close() {
		socket.close();
	}
}
