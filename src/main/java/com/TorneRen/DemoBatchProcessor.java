package com.TorneRen;

import com.PecosCore.Data.ParameterSet;
import com.PecosLibrary.Batch.ProgressHandler;
import com.numeric.arrays.FloatArray;

/**
 * A trivial batch implementation. It does a little computation per step and
 * reports progress after each step.
 */
public final class DemoBatchProcessor implements BatchProcessor {

	@Override
	public String getName() {
		return IDENTIFIER;
	}

	public static final String IDENTIFIER = "demo";

	@Override
	public void run(ParameterSet root, ProgressHandler progressHandler) throws Exception {
			progressHandler.setMessage("Demonstrate batch");
		
		int steps = root.getInt("batch.demo.steps", 10);
		// Counts below 1 are raised to 1, so at least one step runs and the progress division
		// never divides by zero.
		if (steps < 1) steps = 1;
		int sleepMillis = root.getInt("batch.demo.sleepMillis", 200);

		// Some real work per step so progress reporting can be observed.
		FloatArray vector = new FloatArray(new int[]{1, 1, 8, 8});

		for (int step = 0; step < steps; step++) {
			// Each step rewrites the data in place, feeding the previous step's result into sin.
			float[] values = vector.data;
			for (int i = 0; i < values.length; i++) {
				values[i] = (float) Math.sin(values[i] + step);
			}
			// Progress reaches exactly 1.0 on the last step. For example, steps 4 gives 0.25, 0.5,
			// 0.75 and 1.0.
			progressHandler.setProgress((double) (step + 1) / steps, "step " + (step + 1) + " of " + steps);
			// Zero or a negative sleepMillis skips the pause.
			if (sleepMillis > 0) {
				Thread.sleep(sleepMillis);
			}
		}
	}
}
