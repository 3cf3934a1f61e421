/*
 * Maps the batch.processor entry to a new BatchProcessor. TorneRen calls create once, after
 * loading the parameter file, and then runs what it returns.
 */
package com.TorneRen;

import com.PecosCore.Data.ParameterSet;

/**
 * Selects the {@link BatchProcessor} named by the {@code batch.processor}
 * parameter-file entry.
 */
final class BatchProcessorFactory {

	private BatchProcessorFactory() {
	}

	static BatchProcessor create(ParameterSet root) throws Exception {
		// A missing entry selects the demo processor, and an unmatched name throws.
		String name = root.getString("batch.processor", "demo");
		switch (name) {
			case DemoBatchProcessor.IDENTIFIER:
				return new DemoBatchProcessor();
			case VnsTomographyBatchProcessor.IDENTIFIER:
				return new VnsTomographyBatchProcessor();
			case "BatchPickerTrainer":
				return new BatchPickerTrainerProcessor();
			default:
				throw new Exception("unknown batch processor '" + name + "'");
		}
	}
}
