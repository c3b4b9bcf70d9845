package com.pelvano.student.sketch;

/**
 * Play/pause/stop controls over a recorded drawing; SketchpadView maps them onto undo and redo.
 */
public interface PlaybackController {
    /**
     * The interface fixes no rule on how dirty, paused and playing combine.
     */
    boolean isDirty();

    boolean isPaused();

    boolean isPlaying();

    void resume();

    void pause();

    void stop();

    void play();
}
