import java.lang.reflect.Field;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

// Test helper: starts the Tangram MIDlet in MicroEmulator without a window, in the test's own
// class loader, plays it with the emulator's key codes on the game's canvas and reads what it shows.
public class Phone {
    /**
     * These are the emulator's key codes: negative for soft and navigation keys, and the character
     * code for digits, '*' and '#'.
     */
    public static final int LEFT_SOFT = -6, RIGHT_SOFT = -7, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, SELECT = -5;
    public static final int KEY_2 = 50, KEY_3 = 51, KEY_4 = 52, STAR = 42, POUND = 35;
    // Tutorial figure (scene 1): each piece's turn and top-left cell.
    public static final int[][] SCENE_1 = { { 6, 6, 13 }, { 4, 6, 9 }, { 3, 18, 8 }, { 2, 15, 11 }, { 4, 15, 8 }, { 2, 11, 18 }, { 6, 10, 9 } };
    public static MIDlet midlet;
    public static GameCanvas canvas;

    // Starts the MIDlet and waits for the language list; jad names the suite's properties, or null.
    public static void start(String jad) {
        // GameCanvas state and frame counters are static, so the old canvas's thread is stopped
        // first and given time to end.
        GameCanvas old = canvas;
        if (old != null) {
            old.stopThread();
            sleep(300);
        }
        if (jad == null) {
            // The system class loader makes the game's statics the same ones the tests read. The
            // memory RMS keeps records off disk.
            Headless.main(new String[] { "--usesystemclassloader", "--rms", "memory", "Main" });
        } else {
            Headless.main(new String[] { "--usesystemclassloader", "--rms", "memory", "--propertiesjad", jad, "Main" });
        }
        long end = System.currentTimeMillis() + 20000;
        do {
            sleep(20);
            midlet = MIDletBridge.getCurrentMIDlet();
            Object current = midlet == null ? null : Display.getDisplay(midlet).getCurrent();
            canvas = current instanceof GameCanvas ? (GameCanvas) current : null;
        } while ((canvas == null || canvas == old) && System.currentTimeMillis() < end);
        waitForState(1);
    }

    // Starts the MIDlet, picks English, answers the sound prompt and opens the main menu.
    public static void toMainMenu(String jad, boolean soundOn) {
        start(jad);
        keys(SELECT);
        waitForState(9);
        // At the sound prompt, LEFT answers yes and RIGHT answers no.
        keys(soundOn ? LEFT : RIGHT, SELECT);
        waitForState(8);
        keys(SELECT);
        waitForState(-4);
        waitFrames(6);
    }

    // From the main menu: Start Game, then the mode menu's item.
    public static void startMode(int item) {
        keys(SELECT);
        waitForState(5);
        waitFrames(6);
        // Item 1 needs no DOWN press.
        repeat(DOWN, item - 1);
        keys(SELECT);
    }

    // From the main menu: arcade world 1, level; returns once its intro text is closed.
    public static void playArcade(int level) {
        startMode(2);
        waitForState(6);
        keys(SELECT);
        repeat(RIGHT, level - 1);
        keys(SELECT);
        waitForBoard(41);
        keys(SELECT);
    }

    // Presses and releases keys, two to a frame, and returns once the game has handled them.
    public static void keys(int... codes) {
        // Keys go two per frame. After each pair, the loop waits up to 2 s for keyCount to drop to
        // 0, so no press is sent before the earlier ones are handled.
        for (int index = 0; index < codes.length; index += 2) {
            waitFrames(1);
            for (int pair = index; pair < codes.length && pair < index + 2; pair++) {
                canvas.keyPressed(codes[pair]);
                canvas.keyReleased(codes[pair]);
            }
            long end = System.currentTimeMillis() + 2000;
            while (((Integer) field(canvas, "keyCount")).intValue() != 0 && System.currentTimeMillis() < end) {
                sleep(2);
            }
        }
        // One more frame lets the state change from the last keys show.
        waitFrames(1);
    }

    public static void repeat(int code, int times) {
        // A negative count sends no keys.
        int[] codes = new int[Math.max(0, times)];
        java.util.Arrays.fill(codes, code);
        keys(codes);
    }

    // Chooses piece index, picks it up, turns it and moves it to the cell; select then places it.
    public static Piece hold(int index, int rotation, int col, int row) {
        // RIGHT steps the selection round seven pieces, and +7 keeps the count non-negative. From
        // piece 5 to piece 2 that is (2 - 5 + 7) % 7 = 4 presses.
        repeat(Phone.RIGHT, (index - (Integer) field(GameCanvas.board, "selected") + 7) % 7);
        keys(SELECT);
        return moveHeld(piece(index), rotation, col, row);
    }

    // Turns the held piece and moves its box's top-left cell to the cell.
    public static Piece moveHeld(Piece piece, int rotation, int col, int row) {
        // KEY_3 turns one step. Kind 3 has 4 steps, kind 5 has 2, and the others have 8. Going
        // from turn 6 to turn 1 of 8 takes (1 - 6 + 8) % 8 = 3 presses.
        int turns = piece.kind == 3 ? 4 : piece.kind == 5 ? 2 : 8;
        repeat(KEY_3, (rotation - piece.rotation + turns) % turns);
        // The move is one cell per press, columns first and then rows.
        repeat(col > piece.col ? RIGHT : LEFT, Math.abs(col - piece.col));
        repeat(row > piece.row ? DOWN : UP, Math.abs(row - piece.row));
        return piece;
    }

    public static Piece lay(int index, int rotation, int col, int row) {
        Piece piece = hold(index, rotation, col, row);
        keys(SELECT);
        return piece;
    }

    // Lays the seven pieces of the tutorial figure.
    public static void solveScene1() {
        for (int index = 0; index < 7; index++) {
            lay(index, SCENE_1[index][0], SCENE_1[index][1], SCENE_1[index][2]);
        }
    }

    // From the main menu: a new Time Challenge game, its intro text closed.
    public static void newTimeChallenge() {
        startMode(3);
        waitForState(13);
        keys(SELECT);
        waitForBoard(41);
        keys(SELECT);
    }

    // Solves arcade world 1 level 1, answers OK and returns once the level choice shows again.
    public static void solveArcadeLevel1() {
        playArcade(1);
        solveScene1();
        waitForBoard(47);
        keys(SELECT);
        waitForState(6);
    }

    public static Piece piece(int index) {
        return ((Piece[]) field(GameCanvas.board, "pieces"))[index];
    }

    // Everything the canvas writes when it paints now.
    public static String screenText() {
        Recorder recorder = new Recorder();
        // Painting into a Recorder captures the screen's text without a display.
        canvas.paint(recorder);
        return recorder.text.toString();
    }

    // A Graphics that keeps the strings drawn on it, one a line, and counts the images.
    public static class Recorder extends Graphics {
        public final StringBuffer text = new StringBuffer();
        public int images;

        public void drawString(String str, int x, int y, int anchor) {
            text.append(str).append('\n');
        }

        public void drawImage(javax.microedition.lcdui.Image image, int x, int y, int anchor) {
            images++;
        }

        public void setClip(int x, int y, int width, int height) {
        }

        public void setFont(javax.microedition.lcdui.Font font) {
        }

        public void setColor(int rgb) {
        }

        public void setColor(int red, int green, int blue) {
        }

        public void drawLine(int x1, int y1, int x2, int y2) {
        }

        public void drawRect(int x, int y, int width, int height) {
        }

        public void fillRect(int x, int y, int width, int height) {
        }

        public void fillTriangle(int x1, int y1, int x2, int y2, int x3, int y3) {
        }
    }

    public static Object field(Object owner, String name) {
        try {
            // getDeclaredField sees only the named class's own fields, so a GameCanvas is searched
            // on GameCanvas itself rather than on its runtime class.
            Field field = (owner instanceof GameCanvas ? GameCanvas.class : owner.getClass()).getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (Exception ex) {
            // Any reflection failure fails the test.
            throw new AssertionError(ex);
        }
    }

    public static void setField(Object owner, String name, Object value) {
        try {
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            field.set(owner, value);
        } catch (Exception ex) {
            throw new AssertionError(ex);
        }
    }

    public static byte[] record(int id) {
        return new RecordStore().readRecord("tangram", id);
    }

    public static void waitFrames(int frames) {
        for (int index = 0; index < frames; index++) {
            int frame = GameCanvas.frameCounter;
            long end = System.currentTimeMillis() + 1000;
            // Each frame waits at most 1 s and does not fail when the time runs out.
            while (GameCanvas.frameCounter == frame && System.currentTimeMillis() < end) {
                sleep(2);
            }
        }
    }

    public static void waitForState(int state) {
        // After 20 s the test fails and reports the state it saw.
        long end = System.currentTimeMillis() + 20000;
        while (GameCanvas.currentState != state) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("state " + GameCanvas.currentState + ", waited for " + state);
            }
            sleep(2);
        }
    }

    public static void waitForBoard(int state) {
        long end = System.currentTimeMillis() + 20000;
        while (GameCanvas.board.state != state) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("board state " + GameCanvas.board.state + ", waited for " + state);
            }
            sleep(2);
        }
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException ex) {
            throw new AssertionError(ex);
        }
    }
}
