/*
 * Declares five static native methods, three taking a string; their bodies are bound from native
 * code.
 */
package com.calderix.gdx;

public class NSound {

    public native static void loadSound(String m);

    public native static void playSound(String m);

    public native static void pauseAllSound();

    public native static void stopSound(String m);

    public native static void stopAllSound();

}
