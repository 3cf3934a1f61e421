// Stand-in for the engine's disk-based VNS tomography: it takes the settings the batch job
// assigns and, in place of the inversion, reports each of its numIterations iterations.
package com.PecosLibrary.Action.Tomography.VNS;

import com.PecosLibrary.Action.ActionMonitor;
import com.PecosLibrary.Batch.ProgressHandler;
import com.PecosLibrary.engine.Project;
import com.PecosLibrary.engine.VelocityModel;

import java.lang.ref.WeakReference;

public class Action_TomoVNS_NewThreadModel_Disk {

	public WeakReference<ProgressHandler> progressListener;
	public Project project;
	public VelocityModel velocityModel;
	public boolean interactive, applyBlend, raypathDepthWeight, raypathDepthWeightSq, allowInversions,
			useNewInterpolation, limitVelocity, forceShallow, decimatePick, prediction, hybridCompute, applyAzimuth;
	public double forceDepth, forceVelocity, pickShift, hybridVelocity, hybridTimeShift, azimuthCenter, azimuthRadius,
			smoothDecay, cellSize, minOffset, maxOffset, minVelocity, maxVelocity;
	public int subSample, decimation, numIterations, smoothRadiusZ, smoothRadiusH, numThreads;
	public String predictedPickVersion, pickVersion;
	private String description;

	public void setDescription(String description) {
		this.description = description;
	}

	public void work(ActionMonitor monitor) {
		for (int i = 0; i < numIterations; i++) {
			ProgressHandler handler = progressListener.get();
			if (handler != null) {
				handler.setProgress((i + 1.0) / numIterations, description + ": iteration " + (i + 1) + " of " + numIterations);
			}
		}
	}
}
