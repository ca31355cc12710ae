/*
 * Tests the record store, text paging, effects, score ranking, arcade progress and time-up
 * handling directly, not through the menus. Each test first calls Phone.start or Phone.toMainMenu,
 * which stops the previous canvas thread and launches a new headless MIDlet backed by an in-memory
 * record store. Static fields such as GameCanvas.board and Phone.canvas therefore refer to that
 * run. Private fields are read and written through Phone.field and Phone.setField, so renaming
 * them breaks these tests only at run time.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.Font;

import org.junit.Test;

// The rules that play rests on: records, text pages, effects, the score board, arcade progress, time up.
public class GameRulesTest {

    @Test
    public void recordStoreReadsRecordsBackAfterWritesInAnyOrderAndNullBefore() {
        Phone.start(null);
        RecordStore store = new RecordStore();
        // Nothing is written yet, so id 3 is not below getNextRecordID and readRecord returns
        // null.
        assertNull(store.readRecord("rules", 3));
        // Writing id 3 first adds empty records until getNextRecordID passes 3, so ids 1 and 2 now
        // exist but hold no data.
        store.writeRecord("rules", 3, new byte[] { 3 });
        // Id 1 exists but has zero bytes, and readRecord maps empty data to null as well as
        // missing data.
        assertNull(store.readRecord("rules", 1));
        store.writeRecord("rules", 1, new byte[] { 1, 1 });
        // Rewriting id 3 must replace its bytes, not add a further record.
        store.writeRecord("rules", 3, new byte[] { 4 });
        assertArrayEquals(new byte[] { 1, 1 }, store.readRecord("rules", 1));
        // Id 2 was only padding and is still empty.
        assertNull(store.readRecord("rules", 2));
        assertArrayEquals(new byte[] { 4 }, store.readRecord("rules", 3));
    }

    @Test
    public void textBoxBreaksLinesAtWordsAndAtSlashNIntoPages() {
        Phone.start(null);
        Font font = Font.getFont(64, 0, 8);
        TextBox box = new TextBox();
        box.setSize(144, 104);
        box.setFont(font);
        // The text holds a literal slash followed by n, not a newline character, and the box must
        // treat it as a line break.
        box.setText("one/ntwo");
        Phone.Recorder recorder = new Phone.Recorder();
        box.paint(recorder, 0, 0, 0, -1, 0, -1, 0, 5, 2, false, false);
        // Recorder writes one line for each drawString call, so this output means 'one' and 'two'
        // were drawn as separate strings.
        assertEquals("one\ntwo\n", recorder.text.toString());
        box.setSize(40, 40);
        // In a 40 by 40 box this sentence cannot fit on one page, which forces paging.
        box.setText("Lay the seven pieces so that they fill the figure shown on the board");
        assertTrue(box.getPageCount() > 1);
        StringBuffer all = new StringBuffer();
        for (int page = 0; page < box.getPageCount(); page++) {
            recorder = new Phone.Recorder();
            box.paint(recorder, 0, 0, 0, -1, page, -1, 0, 5, 0, false, false);
            String[] lines = recorder.text.toString().split("\n");
            // On each page the line count may not exceed 38 divided by the font height plus 2, and
            // each trimmed line may be at most 36 pixels wide; these bounds are the test's own
            // layout rule.
            assertTrue(lines.length <= (40 - 2) / (font.getHeight() + 2));
            for (int line = 0; line < lines.length; line++) {
                assertTrue(font.stringWidth(lines[line].trim()) <= 36);
                all.append(lines[line].trim()).append(' ');
            }
        }
        // Joining the lines of every page with single spaces must give back the sentence, so
        // breaks fall only between words and no word is lost or split.
        assertEquals("Lay the seven pieces so that they fill the figure shown on the board ", all.toString());
        // Empty text still counts as one page.
        box.setText("");
        assertEquals(1, box.getPageCount());
    }

    @Test
    public void effectsLoadAndAnActionPlaysToItsEnd() {
        Phone.start(null);
        AnimationResources resources = new AnimationResources();
        resources.loadResources(5, GameConstants.EFFECT_TYPES);
        EffectController effect = new EffectController(resources, GameCanvas.board);
        for (short type = 1; type <= 5; type++) {
            // Each of the five types is played in turn and must report state 4 at once.
            effect.playAnimation(type, 1, 88, 100);
            assertEquals(4, effect.state);
            Phone.Recorder recorder = new Phone.Recorder();
            int frames = 0;
            // Paint then update, as a frame would. The cap of 100 frames makes a stuck effect fail
            // the assertion instead of hanging the test.
            while (effect.state != 0 && frames < 100) {
                effect.paint(recorder, 0, 0);
                effect.update();
                frames++;
            }
            assertEquals(0, effect.state);
            // More than one frame, with at least one image drawn per frame, shows the effect ran
            // through several frames before returning to state 0.
            assertTrue(frames > 1 && recorder.images >= frames);
        }
        // loading again keeps the types it still needs, and a missing file leaves only its type out
        Object loaded = ((Object[]) Phone.field(resources, "types"))[0];
        // The slots of the private types array follow the order of the requested types.
        resources.loadResources(2, new short[] { 1, 9 });
        // assertSame, not equals: the very same loaded object must survive the reload.
        assertSame(loaded, ((Object[]) Phone.field(resources, "types"))[0]);
        assertNull(((Object[]) Phone.field(resources, "types"))[1]);
    }

    @Test
    public void insertScoreRanksAndShiftsTheTopFive() {
        Phone.start(null);
        // Worked example: 350 against 500, 400, 300, 200, 100 belongs at index 2, so 300 and 200
        // move down one place and 100 drops off.
        Phone.canvas.scores = new int[] { 500, 400, 300, 200, 100 };
        Phone.setField(Phone.canvas, "playerNames", new String[] { "a", "b", "c", "d", "e" });
        GameCanvas.board.points = 350;
        assertTrue(Phone.canvas.insertScore());
        assertArrayEquals(new int[] { 500, 400, 350, 300, 200 }, Phone.canvas.scores);
        // Names shift with their scores. Slot 2 still shows 'c' because no name has been entered
        // for the new score yet.
        assertArrayEquals(new String[] { "a", "b", "c", "c", "d" }, (String[]) Phone.field(Phone.canvas, "playerNames"));
        assertEquals(2, ((Integer) Phone.field(Phone.canvas, "insertIndex")).intValue());
        // 600 beats every score, so it goes to index 0 and pushes out 200.
        GameCanvas.board.points = 600;
        assertTrue(Phone.canvas.insertScore());
        assertArrayEquals(new int[] { 600, 500, 400, 350, 300 }, Phone.canvas.scores);
        // 300 only ties the lowest score, so insertScore returns false and leaves the board
        // unchanged; a tie with the lowest score does not rank.
        GameCanvas.board.points = 300;
        assertFalse(Phone.canvas.insertScore());
        assertArrayEquals(new int[] { 600, 500, 400, 350, 300 }, Phone.canvas.scores);
    }

    @Test
    public void arcadeTenthStarFinishesTheWorldUnlocksTheNextAndLoadLevelsRebuildsIt() throws Exception {
        Phone.toMainMenu(null, false);
        // World 1 has nine of its ten levels starred and level 1 unstarred, so solving level 1
        // gives the tenth star.
        Phone.canvas.levelStars = new byte[] { 0, 1, 1, 1, 1, 1, 1, 1, 1, 1 };
        Phone.canvas.totalStars = 9;
        Phone.solveArcadeLevel1();
        // Status 2 marks world 1 as finished and 1 marks world 2 as open, and the stars for each
        // level are cleared for the next world.
        assertEquals(2, Phone.canvas.levelStatus[0]);
        assertEquals(1, Phone.canvas.levelStatus[1]);
        assertArrayEquals(new byte[10], Phone.canvas.levelStars);
        // Record 4 must begin with the star total 10, followed by the bytes 2, 0 and 1.
        DataInputStream record = new DataInputStream(new ByteArrayInputStream(Phone.record(4)));
        assertEquals(10, record.readInt());
        assertEquals(2, record.readByte());
        assertEquals(0, record.readByte());
        assertEquals(1, record.readByte());
        // The fields are wiped so that loadLevels has to rebuild the status and the total from the
        // saved record rather than keep what is in memory.
        Phone.canvas.levelStatus = new byte[] { 1, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
        Phone.canvas.totalStars = 0;
        Phone.canvas.loadLevels();
        assertEquals(2, Phone.canvas.levelStatus[0]);
        assertEquals(1, Phone.canvas.levelStatus[1]);
        assertEquals(10, Phone.canvas.totalStars);
    }

    @Test
    public void timeChallengeTimeUpRetriesTheWorldWithAFullClock() {
        Phone.toMainMenu(null, false);
        Phone.newTimeChallenge();
        // With the timer set to 1, the clock runs out almost at once. The board then reaches state
        // 47, which is answered with SELECT.
        Phone.setField(GameCanvas.board, "timer", Integer.valueOf(1));
        Phone.waitForBoard(47);
        Phone.keys(Phone.SELECT);
        // The board must pass through 48 before it returns to play state 41.
        Phone.waitForBoard(48);
        Phone.waitForBoard(41);
        // The retry keeps world 1 and refills the timer to the first entry of TIME_LIMITS.
        assertEquals(1, GameCanvas.board.world);
        assertEquals(GameConstants.TIME_LIMITS[0], ((Integer) Phone.field(GameCanvas.board, "timer")).intValue());
    }
}
