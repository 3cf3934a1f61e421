package com.TorneRen;

import com.PecosCore.Data.ParameterSet;
import com.PecosLibrary.Batch.JobState;
import com.PecosLibrary.Batch.ProgressHandler;
import com.PecosLibrary.Batch.StatusReporter;

/**
 * Headless entry point for Pecos batch jobs.
 *
 * <p>Does not initialize AWT/Swing, so it runs on a machine without a display.
 *
 * <p>Invocation:
 * <pre>  java -cp &lt;classpath&gt; com.TorneRen.TorneRen &lt;parameterFile&gt;</pre>
 *
 * <p>The parameter file is a standard Pecos parameter file holding the batch
 * job's arguments, plus {@code batch.jobId}, {@code batch.broadcastAddress}
 * and {@code batch.statusPort} for the status reports and
 * {@code batch.processor} to select the job.
 */
public final class TorneRen
{
    private TorneRen()
    {
    }

    public static void main(String[] args)
    {
        // Exit code 2 marks a usage or parameter-file error, 1 marks a socket or job failure, and
        // 0 marks success.
        if (args.length < 1)
        {
            System.err.println("usage: TorneRen <parameterFile>");
            System.exit(2);
            return;
        }

        ParameterSet root = new ParameterSet();
        try
        {
            root.load(args[0]);
            root.select(0);
        }
        catch (Exception e)
        {
            System.err.println("TorneRen: cannot read parameter file '" + args[0] + "': " + e.getMessage());
            System.exit(2);
            return;
        }

        final String jobId;
        final String broadcastAddress;
        final int statusPort;
        try
        {
            jobId = root.getString("batch.jobId", "unknown");
            broadcastAddress = root.getString("batch.broadcastAddress", "255.255.255.255");
            statusPort = root.getInt("batch.statusPort", 56123);
        }
        catch (Exception e)
        {
            System.err.println("TorneRen: invalid parameters: " + e.getMessage());
            System.exit(2);
            // The return after System.exit lets the compiler treat jobId, broadcastAddress and
            // statusPort as definitely assigned below.
            return;
        }

        StatusReporter reporter;
        try
        {
            reporter = new StatusReporter(jobId, broadcastAddress, statusPort);
        }
        catch (Exception e)
        {
            // The failure cannot be reported over the status socket, so only
            // stderr and the exit code carry it.
            System.err.println("TorneRen: cannot open status socket: " + e.getMessage());
            System.exit(1);
            return;
        }

        int exitCode = 0;
        try
        {
            // STARTING is sent before the factory runs, so an unknown batch.processor still shows
            // on the socket as STARTING followed by ERROR.
            reporter.report(JobState.STARTING, 0.0, "TorneRen starting");
            BatchProcessor processor = BatchProcessorFactory.create(root);
            reporter.report(JobState.RUNNING, 0.0, "running " + processor.getName());
            processor.run(root, new ProgressHandler(reporter));
            reporter.report(JobState.DONE, 1.0, "completed");
        }
        catch (Exception e)
        {
            exitCode = 1;
            // For example, an IOException with message "disk full" is reported as "IOException:
            // disk full".
            reporter.report(JobState.ERROR, 0.0, describe(e));
            System.err.println("TorneRen: job failed");
            e.printStackTrace();
        }
        finally
        {
            // The reporter is closed on success and on failure, before System.exit ends the JVM.
            reporter.close();
        }

        System.exit(exitCode);
    }

    /** Builds a short description of the exception: its simple class name,
     * followed by its message if it has one. */
    private static String describe(Throwable e)
    {
        String message = e.getMessage();
        return e.getClass().getSimpleName() + (message != null ? ": " + message : "");
    }
}
