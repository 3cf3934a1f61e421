package com.PecosLibrary.Batch;

/** Reports a running job's progress and messages as RUNNING through a {@link StatusReporter}. */
public class ProgressHandler {

	private final StatusReporter reporter;
	private double progress;

	public ProgressHandler(StatusReporter reporter) {
		this.reporter = reporter;
	}

	public void setProgress(double progress, String message) {
		this.progress = progress;
		setMessage(message);
	}

	/** Reports the message with the last progress. */
	public void setMessage(String message) {
		reporter.report(JobState.RUNNING, progress, message);
	}
}
