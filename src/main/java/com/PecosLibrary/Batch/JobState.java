package com.PecosLibrary.Batch;

/** The states a batch job reports through the {@link StatusReporter}. */
public enum JobState {
	STARTING, RUNNING, DONE, ERROR
}
