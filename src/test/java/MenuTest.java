/*
 * Drives the real MIDlet with key codes through Phone. Checks GameCanvas.currentState, the menu
 * selection, canvas fields, saved records and the text the canvas paints. States reached here: 1
 * language list, 9 sound prompt, -4 main menu, 2 options, 4 help, 3 about, 7 score board, 12 game
 * link screen and -7 exit prompt.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import org.junit.Test;

// Start, menus, settings, help, scores and exit, played on the real MIDlet.
public class MenuTest {

    @Test
    public void startLoadsRecordsImagesEffectsAndSoundsThenShowsTheLanguageList() {
        // After start, record 1 holds volume 3, and the icons, actors and sound object are loaded
        // before the language list shows.
        Phone.start(null);
        assertEquals(1, GameCanvas.currentState);
        assertArrayEquals(new byte[] { 3 }, Phone.record(1));
        assertNotNull(Phone.canvas.iconImages[4]);
        assertNotNull(Phone.canvas.actors[4]);
        assertNotNull(GameCanvas.sound);
    }

    @Test
    public void languageChosenIsUsedAfter() {
        Phone.start(null);
        // Two DOWNs then SELECT pick the third language, stored as language 3. The sound prompt
        // (state 9) is then drawn in that language.
        Phone.keys(Phone.DOWN, Phone.DOWN, Phone.SELECT);
        Phone.waitForState(9);
        assertEquals(3, Phone.canvas.language);
        assertTrue(Phone.screenText().contains("Willst du Ton?"));
    }

    @Test
    public void soundPromptKeepsTheVolumeInRecord1() {
        // Declining sound stores volume 0 in record 1; accepting it stores 3 and turns soundOn on.
        Phone.toMainMenu(null, false);
        assertArrayEquals(new byte[] { 0 }, Phone.record(1));
        assertFalse(Phone.canvas.soundOn);
        Phone.toMainMenu(null, true);
        assertArrayEquals(new byte[] { 3 }, Phone.record(1));
        assertTrue(Phone.canvas.soundOn);
        // players that missing (AMR) tunes left out do not stop the release
        new SoundPlayer(0, 3).release();
    }

    @Test
    public void mainMenuHasSevenItemsWithGameLinkAndSixWithout() {
        // With a jad the menu gains a seventh item. UP from the first item wraps to the last, so
        // the selection equals the item count.
        Phone.toMainMenu("tangram.jad", false);
        assertTrue(Phone.screenText().contains("Get More Games"));
        Phone.keys(Phone.UP);
        assertEquals(7, Phone.canvas.selection);
        Phone.toMainMenu(null, false);
        String text = Phone.screenText();
        assertFalse(text.contains("Get More Games"));
        assertTrue(text.contains("Exit"));
        Phone.keys(Phone.UP);
        assertEquals(6, Phone.canvas.selection);
        // DOWN from the last item wraps back to 1, so the selection is 1-based.
        Phone.keys(Phone.DOWN);
        assertEquals(1, Phone.canvas.selection);
    }

    @Test
    public void helpAndAboutScrollPagesAndGoBack() {
        Phone.toMainMenu(null, false);
        // Three DOWNs from item 1 select item 4, which opens help (state 4).
        Phone.repeat(Phone.DOWN, 3);
        Phone.keys(Phone.SELECT);
        Phone.waitForState(4);
        Phone.waitFrames(8);
        assertTrue(Phone.canvas.textLayout.getPageCount() > 1);
        // Five DOWNs leave the page at 1 and five UPs bring it back to 0, so the page index stays
        // in range instead of wrapping.
        Phone.repeat(Phone.DOWN, 5);
        assertEquals(1, Phone.canvas.page);
        Phone.repeat(Phone.UP, 5);
        assertEquals(0, Phone.canvas.page);
        // RIGHT_SOFT leaves the text screen for the main menu (-4).
        Phone.keys(Phone.RIGHT_SOFT);
        Phone.waitForState(-4);
        Phone.waitFrames(6);
        // From the menu, four more DOWNs and SELECT must reach the about screen, state 3.
        Phone.repeat(Phone.DOWN, 4);
        Phone.keys(Phone.SELECT);
        Phone.waitForState(3);
        Phone.keys(Phone.RIGHT_SOFT);
        Phone.waitForState(-4);
    }

    @Test
    public void optionSetsTheVolumeAndSavesIt() {
        Phone.toMainMenu(null, false);
        // Item 3 opens options, state 2.
        Phone.keys(Phone.DOWN, Phone.DOWN);
        Phone.keys(Phone.SELECT);
        Phone.waitForState(2);
        Phone.waitFrames(8);
        // Starting from volume 0 (sound was declined), seven RIGHTs stop at 5, so the volume is
        // capped there.
        Phone.repeat(Phone.RIGHT, 7);
        assertEquals(5, Phone.canvas.volume);
        // One LEFT gives 4. Leaving options saves it to record 1, and since 4 is above 0, sound is
        // on.
        Phone.keys(Phone.LEFT, Phone.RIGHT_SOFT);
        Phone.waitForState(-4);
        assertArrayEquals(new byte[] { 4 }, Phone.record(1));
        assertTrue(Phone.canvas.soundOn);
    }

    @Test
    public void scoreBoardShowsTheTopFiveOfRecord2() throws Exception {
        Phone.toMainMenu(null, false);
        // Record 2 holds five pairs of a writeUTF name and a writeInt score, highest first.
        // loadNames must be called to pick up a record written outside the game.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream data = new DataOutputStream(bytes);
        for (int index = 0; index < 5; index++) {
            data.writeUTF("abc");
            data.writeInt(500 - index * 100);
        }
        new RecordStore().writeRecord("tangram", 2, bytes.toByteArray());
        Phone.canvas.loadNames();
        // Item 2 opens the score board, state 7.
        Phone.keys(Phone.DOWN, Phone.SELECT);
        Phone.waitForState(7);
        assertArrayEquals(new int[] { 500, 400, 300, 200, 100 }, Phone.canvas.scores);
        assertTrue(Phone.screenText().contains("Score Board"));
        Phone.keys(Phone.RIGHT_SOFT);
        Phone.waitForState(-4);
    }

    @Test
    public void getMoreGamesShowsItsScreenAndGoesBack() {
        Phone.toMainMenu("tangram.jad", false);
        // In the seven-item menu, two UPs from item 1 wrap to item 6, the game link screen (state
        // 12).
        Phone.keys(Phone.UP, Phone.UP);
        Phone.keys(Phone.SELECT);
        Phone.waitForState(12);
        Phone.keys(Phone.RIGHT_SOFT);
        Phone.waitForState(-4);
    }

    @Test
    public void exitNoReturnsToTheMenuYesEndsTheMIDlet() {
        Phone.toMainMenu(null, false);
        // UP wraps to the last item, Exit, which opens the exit prompt (-7).
        Phone.keys(Phone.UP, Phone.SELECT);
        Phone.waitForState(-7);
        // RIGHT then SELECT declines and returns to the main menu.
        Phone.keys(Phone.RIGHT, Phone.SELECT);
        Phone.waitForState(-4);
        Phone.waitFrames(6);
        Phone.keys(Phone.UP, Phone.SELECT);
        Phone.waitForState(-7);
        // SELECT without moving accepts. Afterwards the emulator no longer reports this MIDlet as
        // current.
        Phone.keys(Phone.SELECT);
        Phone.waitFrames(14);
        assertNotSame(Phone.midlet, org.microemu.MIDletBridge.getCurrentMIDlet());
    }
}
