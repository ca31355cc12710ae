import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

// Test helper: starts the Tangram MIDlet in MicroEmulator without a window, in the test's own
// class loader, and plays it with the emulator's key codes on the game's canvas.
public class Phone {
    public static final int LEFT_SOFT = -6, RIGHT_SOFT = -7, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, SELECT = -5;
    public static final int STAR = 42, POUND = 35;
    public static MIDlet midlet;
    public static GameCanvas canvas;

    // Starts the MIDlet and waits for the language list; jad names the suite's properties, or null.
    public static void start(String jad) {
        if (canvas != null) {
            canvas.stopThread();
        }
        if (jad == null) {
            Headless.main(new String[] { "--usesystemclassloader", "--rms", "memory", "Main" });
        } else {
            Headless.main(new String[] { "--usesystemclassloader", "--rms", "memory", "--propertiesjad", jad, "Main" });
        }
        waitForState(1);
        midlet = MIDletBridge.getCurrentMIDlet();
        canvas = (GameCanvas) Display.getDisplay(midlet).getCurrent();
    }

    // Starts the MIDlet, picks English, answers the sound prompt and opens the main menu.
    public static void toMainMenu(boolean soundOn) {
        start(null);
        press(SELECT);
        waitForState(9);
        press(soundOn ? LEFT : RIGHT);
        press(SELECT);
        waitForState(8);
        press(SELECT);
        waitForState(-4);
        waitFrames(8);
    }

    // Presses and releases a key between two frames, then lets two frames pass.
    public static void press(int key) {
        waitFrames(1);
        canvas.keyPressed(key);
        canvas.keyReleased(key);
        waitFrames(2);
    }

    public static void press(int key, int times) {
        for (int index = 0; index < times; index++) {
            press(key);
        }
    }

    public static void waitFrames(int frames) {
        for (int index = 0; index < frames; index++) {
            int frame = GameCanvas.frameCounter;
            long end = System.currentTimeMillis() + 1000;
            while (GameCanvas.frameCounter == frame && System.currentTimeMillis() < end) {
                Thread.yield();
            }
        }
    }

    public static void waitForState(int state) {
        long end = System.currentTimeMillis() + 20000;
        while (GameCanvas.currentState != state) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("state " + GameCanvas.currentState + ", waited for " + state);
            }
            Thread.yield();
        }
    }
}
