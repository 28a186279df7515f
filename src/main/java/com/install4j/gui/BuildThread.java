package com.install4j.gui;

import com.launchkit.build.BuildException2;
import com.install4j.gui.views.BuildStep;
import com.install4j.media.MediaBuilder;

import java.awt.EventQueue;

/**
 * Runs a build of the frame's project off the event dispatch thread. The build step receives the
 * progress and the output; the frame is told on the event dispatch thread when the build is over.
 */
public class BuildThread extends Thread {
    private ProjectFrame frame;
    private BuildStep buildStep;
    private boolean test;
    private MediaBuilder builder;
    private volatile boolean finished;

    public BuildThread(ProjectFrame frame, BuildStep buildStep, boolean test) {
        super("build");
        this.frame = frame;
        this.buildStep = buildStep;
        this.test = test;
        this.builder = new MediaBuilder(frame.getProject(), buildStep, buildStep.createBuildOptions(test), buildStep.getSelectedMediaSets());
    }

    public boolean isFinished() {
        return finished;
    }

    public boolean isCancelled() {
        return builder.isCancelled();
    }

    /**
     * Cancels the builder, which checks for cancellation between its steps and stops with an
     * InterruptedException.
     */
    public void cancel() {
        builder.cancel();
    }

    public void run() {
        String message;
        try {
            builder.build();
            message = test ? "Test build finished." : "Build finished.";
        } catch (BuildException2 e) {
            buildStep.putBoolean("Build failed. Reason: " + e.getMessage(), false);
            message = "Build failed.";
        } catch (InterruptedException e) {
            buildStep.putBoolean("Build cancelled.", false);
            message = "Build cancelled.";
        } catch (RuntimeException e) {
            e.printStackTrace();
            buildStep.putBoolean("Build failed. Internal error: " + e, false);
            message = "Build failed.";
        }
        synchronized (this) {
            finished = true;
        }
        final String statusMessage = message;
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                frame.finishBuild(test);
                frame.getStatusBar().setMessage(statusMessage);
            }
        });
    }
}
