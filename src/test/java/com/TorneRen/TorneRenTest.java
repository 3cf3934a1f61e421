/*
 * Runs com.TorneRen.TorneRen as a separate JVM on parameter files and checks its exit code, its
 * combined output and the status datagrams it sends to a loopback socket. Each test binds a new
 * socket and writes its port into the parameter file, so reports queue in the socket's buffer
 * while the child runs and are drained after it exits. Exit codes 0, 1 and 2 are checked for
 * success, a failed job, and a usage or parameter-file error.
 */
package com.TorneRen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Runs the program as a user does, with a UDP socket on 127.0.0.1 as its status port. */
class TorneRenTest {

	/**
	 * Results of one run: the exit code, stdout and stderr together, and the datagram texts in
	 * arrival order.
	 */
	record Run(int exitCode, String output, List<String> datagrams) {
	}

	@TempDir
	Path dir;
	DatagramSocket socket;

	@BeforeEach
	void listen() throws Exception {
		// Port 0 lets the system pick a free port. The 300 ms timeout is what ends the drain loop
		// in run.
		socket = new DatagramSocket(0, InetAddress.getLoopbackAddress());
		socket.setSoTimeout(300);
	}

	@AfterEach
	void close() {
		socket.close();
	}

	/** A parameter file of the example's lines, its status reports aimed at the test's socket. */
	private String example(String name) throws Exception {
		Path file = dir.resolve(name);
		// Reads the example from the examples folder under the working directory and appends the
		// status port at the end, so the port line falls in the file's last parameter set.
		// ParameterSet.load puts keys in order, so a later line with the same key in that set
		// replaces an earlier one.
		Files.writeString(file, Files.readString(Paths.get("examples", name)) + "\nbatch.statusPort = " + socket.getLocalPort() + "\n");
		return file.toString();
	}

	/** A parameter file of job j with only the batch settings, its status reports aimed at the test's socket. */
	private String job(String processor) throws Exception {
		// Holds only the batch keys, so any processor-specific required parameter is missing.
		Path file = dir.resolve("job.txt");
		Files.writeString(file, "batch.processor = " + processor + "\nbatch.jobId = j\nbatch.broadcastAddress = 127.0.0.1\nbatch.statusPort = "
				+ socket.getLocalPort() + "\n");
		return file.toString();
	}

	private Run run(String... args) throws Exception {
		// Starts the same java binary that runs the tests, so the main classes must already be
		// compiled into target/classes.
		List<String> command = new ArrayList<>(List.of(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
				"-cp", "target/classes", "com.TorneRen.TorneRen"));
		command.addAll(List.of(args));
		// Merging stderr into stdout lets tests find error messages, such as the bad port, in
		// output.
		Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
		// Reading to end of stream before waitFor keeps the child from blocking on a full output
		// pipe.
		String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		int exitCode = process.waitFor();
		List<String> datagrams = new ArrayList<>();
		byte[] buffer = new byte[4096];
		// The timeout exception is the normal end: no datagram for 300 ms means all reports are
		// in.
		try {
			while (true) {
				DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
				socket.receive(packet);
				// The buffer is reused, so only the packet's length is decoded.
				datagrams.add(new String(buffer, 0, packet.getLength(), StandardCharsets.UTF_8));
			}
		} catch (SocketTimeoutException e) {
			return new Run(exitCode, output, datagrams);
		}
	}

	@Test
	void demoJobReportsEachStepAndExitsZero() throws Exception {
		Run run = run(example("demo.txt"));
		assertEquals(List.of("demo-1\tSTARTING\t0.0\tTorneRen starting", "demo-1\tRUNNING\t0.0\trunning demo",
				"demo-1\tRUNNING\t0.0\tDemonstrate batch", "demo-1\tRUNNING\t0.25\tstep 1 of 4",
				"demo-1\tRUNNING\t0.5\tstep 2 of 4", "demo-1\tRUNNING\t0.75\tstep 3 of 4",
				"demo-1\tRUNNING\t1.0\tstep 4 of 4", "demo-1\tDONE\t1.0\tcompleted"), run.datagrams());
		assertEquals(0, run.exitCode());
	}

	@Test
	void vnsJobReportsEachIterationAndSavesTheModel() throws Exception {
		Files.deleteIfExists(Paths.get("target/vns-model.txt"));
		Run run = run(example("vns.txt"));
		// The first datagram is skipped by subList. With three iterations, progress is (i + 1.0) /
		// 3, printed by String.valueOf as 0.3333333333333333, 0.6666666666666666 and 1.0.
		String description = "Batch VNS: stubs/sample/profile.txt --> target/vns-model.txt: iteration ";
		assertEquals(List.of("vns-1\tRUNNING\t0.0\trunning VNS-Tomography",
				"vns-1\tRUNNING\t0.3333333333333333\t" + description + "1 of 3",
				"vns-1\tRUNNING\t0.6666666666666666\t" + description + "2 of 3",
				"vns-1\tRUNNING\t1.0\t" + description + "3 of 3", "vns-1\tDONE\t1.0\tcompleted"),
				run.datagrams().subList(1, run.datagrams().size()));
		assertTrue(run.output().contains("shotTable() 3\n") && run.output().contains("receiverTable() 5\n"), run.output());
		// The saved model file must have the same lines as the profile it was read from.
		assertEquals(Files.readAllLines(Paths.get("stubs/sample/profile.txt")), Files.readAllLines(Paths.get("target/vns-model.txt")));
	}

	@Test
	void pickerJobTrainsBothSets() throws Exception {
		Run run = run(example("picker.txt"));
		assertTrue(run.output().contains("project line1, version v1, pick FBP_User, window 0..500\n")
				&& run.output().contains("project line2, version v2, pick FBP_Auto, window 10..800\n")
				&& run.output().contains("2 training sets, fold 30, folder stubs/sample\n"), run.output());
		// Only the final report is checked here.
		assertEquals("picker-1\tDONE\t1.0\tcompleted", run.datagrams().get(run.datagrams().size() - 1));
	}

	@Test
	void unknownProcessorReportsStartingThenErrorAndExitsOne() throws Exception {
		Run run = run(job("Demo"));
		assertEquals(List.of("j\tSTARTING\t0.0\tTorneRen starting", "j\tERROR\t0.0\tException: unknown batch processor 'Demo'"),
				run.datagrams());
		assertEquals(1, run.exitCode());
	}

	@Test
	void vnsAndPickerJobFailuresReportErrorAndExitOne() throws Exception {
		for (String processor : List.of("VNS-Tomography", "BatchPickerTrainer")) {
			Run run = run(job(processor));
			// Whatever the job misses, the last report must be ERROR with progress 0.0 and a
			// message beginning with "IllegalArgumentException: missing", the form requireString
			// gives for a missing or empty key.
			assertTrue(run.datagrams().get(run.datagrams().size() - 1).startsWith("j\tERROR\t0.0\tIllegalArgumentException: missing"), run.datagrams().toString());
			assertEquals(1, run.exitCode());
		}
	}

	@Test
	void usageAndParameterFileErrorsExitTwo() throws Exception {
		// No arguments, a file that does not exist and a port value that is not an integer each
		// exit with 2. For the bad port, the output must name the key and no datagram may arrive.
		assertEquals(2, run().exitCode());
		assertEquals(2, run(dir.resolve("missing.txt").toString()).exitCode());
		Path file = dir.resolve("port.txt");
		Files.writeString(file, "batch.broadcastAddress = 127.0.0.1\nbatch.statusPort = port\n");
		Run run = run(file.toString());
		assertEquals(2, run.exitCode());
		assertTrue(run.output().contains("batch.statusPort"), run.output());
		assertTrue(run.datagrams().isEmpty());
	}
}
