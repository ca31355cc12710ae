/*
 * Plays each game mode up to a checkpoint through the Phone helpers. Asserts on board state,
 * private board fields read through Phone.field, saved records and painted text. Board states used
 * here: 41 play, 45 pause menu, 47 a prompt answered with SELECT, and 53 the start of the
 * tutorial. Some tests set board fields directly, such as startLevel(1) so that the fixed SCENE_1
 * moves in Phone fit, or world and points, to reach a case without playing through to it.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import org.junit.Test;

// The game modes, the pause menu, name entry and suspend, played on the real MIDlet.
public class PlayTest {

    /**
     * The tutorial's step counter, a private field of the board.
     */
    private static int stage() {
        return ((Integer) Phone.field(GameCanvas.board, "stage")).intValue();
    }

    @Test
    public void tutorialGuidesTwelveStepsAndReturnsToTheMenuWhenSolved() {
        Phone.toMainMenu(null, false);
        Phone.startMode(1);
        Phone.waitForBoard(53);
        // Two KEY_4 presses move the selection from piece 0 back through 6 to 5, so it wraps
        // around the seven pieces.
        Phone.keys(Phone.KEY_4, Phone.KEY_4);
        assertEquals(5, ((Integer) Phone.field(GameCanvas.board, "selected")).intValue());
        // STAR sends the held piece back to the tray (as the put-back test shows). The piece is
        // then taken again, moved down and turned, which must bring the stage to 7.
        Phone.keys(Phone.SELECT, Phone.STAR);
        Phone.keys(Phone.SELECT);
        Phone.keys(Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.DOWN);
        Phone.keys(Phone.KEY_3, Phone.KEY_3, Phone.KEY_3, Phone.KEY_3);
        assertEquals(7, stage());
        // Moves piece 5 to its SCENE_1 spot, turn 2 at column 11 and row 18, and places it.
        Phone.moveHeld(Phone.piece(5), 2, 11, 18);
        Phone.keys(Phone.SELECT);
        // POUND clears the pieces (as the mismatch test shows), so the piece is laid once more.
        Phone.keys(Phone.POUND);
        Phone.lay(5, 2, 11, 18);
        Phone.waitFrames(3);
        assertEquals(10, stage());
        Phone.sleep(6500);
        Phone.keys(Phone.POUND);
        assertEquals(12, stage());
        // Solving the whole figure ends the tutorial at stage 13 and returns to the main menu.
        Phone.solveScene1();
        Phone.waitFrames(2);
        assertEquals(13, stage());
        Phone.waitForState(-4);
    }

    @Test
    public void arcadeSolvedLevelEarnsAStarKeptInRecord4() throws Exception {
        Phone.toMainMenu(null, false);
        // The first solve stars level 1, and record 4 then holds a total of 1 followed by the
        // bytes 1 and 1.
        Phone.solveArcadeLevel1();
        assertEquals(1, Phone.canvas.levelStars[0]);
        DataInputStream record = new DataInputStream(new ByteArrayInputStream(Phone.record(4)));
        assertEquals(1, record.readInt());
        assertEquals(1, record.readByte());
        assertEquals(1, record.readByte());
        // After RIGHT_SOFT, the screen must show the progress as 1%.
        Phone.keys(Phone.RIGHT_SOFT);
        assertTrue(Phone.screenText().contains("1%"));
    }

    @Test
    public void timeChallengeScoresTimeLeftAndContinuesFromRecord3() {
        Phone.toMainMenu(null, false);
        Phone.startMode(3);
        Phone.waitForState(13);
        // DOWN and SELECT pick continue. With no saved game, the mode screen (13) stays.
        Phone.keys(Phone.DOWN, Phone.SELECT);
        assertEquals(13, GameCanvas.currentState);
        // UP and SELECT start a new game instead.
        Phone.keys(Phone.UP, Phone.SELECT);
        Phone.waitForBoard(41);
        Phone.keys(Phone.SELECT);
        // Forces scene 1 so that the fixed moves of Phone.solveScene1 solve it, whatever level the
        // mode chose.
        GameCanvas.board.startLevel(1);
        Phone.solveScene1();
        Phone.waitForBoard(47);
        int points = GameCanvas.board.points;
        // The solve earns five points for each unit left on the timer, read when the board reaches
        // 47.
        assertEquals(((Integer) Phone.field(GameCanvas.board, "timer")).intValue() * 5, points);
        Phone.keys(Phone.SELECT);
        Phone.waitFrames(30);
        // After the prompt the game moves on to world 2.
        Phone.waitForBoard(41);
        assertEquals(2, GameCanvas.board.world);
        // Pause, then DOWN, SELECT and a confirming SELECT leave for the main menu.
        Phone.keys(Phone.LEFT_SOFT);
        Phone.keys(Phone.DOWN, Phone.SELECT);
        Phone.keys(Phone.SELECT);
        Phone.waitForState(-4);
        // Points are zeroed in memory so that the values checked below must come back from the
        // saved record.
        GameCanvas.board.points = 0;
        Phone.waitFrames(6);
        Phone.startMode(3);
        Phone.waitForState(13);
        // Continuing now loads world 2 and the points earned before.
        Phone.keys(Phone.DOWN, Phone.SELECT);
        Phone.waitForBoard(41);
        assertEquals(2, GameCanvas.board.world);
        assertEquals(points, GameCanvas.board.points);
    }

    @Test
    public void randomPlaysALevelAndCountsTimeUp() {
        Phone.toMainMenu(null, false);
        // Item 4 runs as board mode 1 with a non-empty target.
        Phone.startMode(4);
        Phone.waitForBoard(41);
        Phone.keys(Phone.SELECT);
        assertEquals(1, GameCanvas.board.mode);
        assertTrue(GameScreen.targetCount > 0);
        // After 2.3 seconds the timer must read at least 2, so in this mode it counts up.
        Phone.sleep(2300);
        assertTrue(((Integer) Phone.field(GameCanvas.board, "timer")).intValue() >= 2);
    }

    @Test
    public void creationPlacesPiecesFreelyWithComplementaryHalvesInOneCell() {
        Phone.toMainMenu(null, false);
        Phone.startMode(5);
        Phone.waitForBoard(41);
        Phone.keys(Phone.SELECT);
        // The large triangle at turn 1 and cell 9, 8 is placed (state 2).
        assertEquals(2, Phone.lay(0, 1, 9, 8).state);
        // The small triangle at turn 5 and cell 9, 5 is refused and stays held (state 1).
        Piece piece = Phone.lay(6, 5, 9, 5);
        assertEquals(1, piece.state);
        // One cell to the right, the same piece is accepted.
        Phone.moveHeld(piece, 5, 10, 5);
        Phone.keys(Phone.SELECT);
        assertEquals(2, piece.state);
        // Cell [8][13] must read 5, a full cell, where complementary halves meet.
        assertEquals(5, ((byte[][]) Phone.field(GameCanvas.board, "placedGrid"))[8][13]);
    }

    @Test
    public void playPutBackClearAllAndTheMismatchBanner() {
        Phone.toMainMenu(null, false);
        // Uses arcade level 4 with a layout that is accepted piece by piece but does not match its
        // figure.
        Phone.playArcade(4);
        Phone.hold(2, 1, 9, 8);
        // STAR sends the held piece back to the tray, state 0.
        Phone.keys(Phone.STAR);
        assertEquals(0, Phone.piece(2).state);
        // Each row gives the piece index, turn, column and row, and every piece must be accepted.
        int[][] plan = { { 0, 3, 18, 5 }, { 6, 3, 14, 6 }, { 3, 2, 9, 8 }, { 5, 3, 12, 7 }, { 1, 2, 14, 6 }, { 2, 1, 20, 9 }, { 4, 4, 6, 7 } };
        for (int index = 0; index < 7; index++) {
            assertEquals(2, Phone.lay(plan[index][0], plan[index][1], plan[index][2], plan[index][3]).state);
        }
        // With all seven pieces down and no match, actor 1 starts and the first failure message is
        // drawn.
        assertTrue(Phone.canvas.actors[1].state != 0);
        assertTrue(Phone.screenText().contains(TangramStrings.puzzleFailMessages[0]));
        // POUND clears the board and returns every piece to the tray.
        Phone.keys(Phone.POUND);
        for (int index = 0; index < 7; index++) {
            assertEquals(0, Phone.piece(index).state);
        }
    }

    @Test
    public void pauseMenuResumesAndOpensOptionHelpAndMainMenu() {
        Phone.toMainMenu(null, false);
        Phone.playArcade(1);
        // LEFT_SOFT opens the pause menu (45), and SELECT on its first item resumes play (41).
        Phone.keys(Phone.LEFT_SOFT);
        Phone.waitForBoard(45);
        Phone.keys(Phone.SELECT);
        Phone.waitForBoard(41);
        Phone.keys(Phone.LEFT_SOFT);
        // The third item opens options, and RIGHT_SOFT from there returns to the pause menu, not
        // the main menu.
        Phone.keys(Phone.DOWN, Phone.DOWN);
        Phone.keys(Phone.SELECT);
        Phone.waitForState(2);
        Phone.waitFrames(8);
        Phone.keys(Phone.RIGHT_SOFT);
        Phone.waitForBoard(45);
        // Help also returns to the pause menu.
        Phone.repeat(Phone.DOWN, 3);
        Phone.keys(Phone.SELECT);
        Phone.waitForState(4);
        Phone.keys(Phone.RIGHT_SOFT);
        Phone.waitForBoard(45);
        // DOWN and SELECT open a prompt (47). RIGHT and SELECT decline it and return to the pause
        // menu.
        Phone.keys(Phone.DOWN, Phone.SELECT);
        Phone.waitForBoard(47);
        Phone.keys(Phone.RIGHT, Phone.SELECT);
        Phone.waitForBoard(45);
        // DOWN, SELECT and a confirming SELECT then go to the main menu.
        Phone.keys(Phone.DOWN, Phone.SELECT);
        Phone.keys(Phone.SELECT);
        Phone.waitForState(-4);
    }

    @Test
    public void nameEntryOfATopFiveScoreSavesRecord2() throws Exception {
        Phone.toMainMenu(null, false);
        Phone.newTimeChallenge();
        // With world set to 10, solving scene 1 leads to name entry (state 10) instead of the next
        // world.
        GameCanvas.board.startLevel(1);
        GameCanvas.board.world = 10;
        Phone.solveScene1();
        Phone.waitForState(10);
        // These presses must leave the name 'eh'.
        Phone.keys(Phone.KEY_2, Phone.RIGHT);
        Phone.keys(Phone.LEFT, Phone.KEY_3);
        Phone.keys(Phone.RIGHT, Phone.KEY_4);
        // SELECT saves the name and opens the score board (7). Record 2 then starts with that name
        // and the board's points.
        Phone.keys(Phone.SELECT);
        Phone.waitForState(7);
        DataInputStream record = new DataInputStream(new ByteArrayInputStream(Phone.record(2)));
        assertEquals("eh", record.readUTF());
        assertEquals(GameCanvas.board.points, record.readInt());
    }

    @Test
    public void suspendShowsPressLeftSoftkeyUntilItIsPressed() {
        Phone.toMainMenu(null, false);
        Phone.playArcade(1);
        // hideNotify and showNotify mimic the phone suspending and then resuming the MIDlet.
        Phone.canvas.hideNotify();
        Phone.sleep(2000);
        Phone.canvas.showNotify();
        // SELECT does not remove the message; only LEFT_SOFT does, and the next LEFT_SOFT then
        // opens the pause menu.
        Phone.keys(Phone.SELECT);
        assertTrue(Phone.screenText().contains("Press Left Softkey"));
        Phone.keys(Phone.LEFT_SOFT);
        assertFalse(Phone.screenText().contains("Press Left Softkey"));
        Phone.keys(Phone.LEFT_SOFT);
        Phone.waitForBoard(45);
    }
}
