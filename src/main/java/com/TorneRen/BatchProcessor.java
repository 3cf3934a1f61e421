package com.TorneRen;

import com.PecosCore.Data.ParameterSet;
import com.PecosLibrary.Batch.ProgressHandler;

/**
 * A single headless batch-job implementation. It takes its arguments from a
 * parameter object instead of collecting them through dialogs.
 */
public interface BatchProcessor {

	/** Short human-readable identifier. */
	String getName();
	
	/**
	 * Runs the actual computation.
	 *
	 * @param params the batch job's full parameter set.
	 * @param progressHandler progress handler (see {@link ProgressHandler}).
	 */
	void run(ParameterSet params, ProgressHandler progressHandler) throws Exception;
}
