/*
 * Runs a small J2ME puzzle game as one Canvas driven by its own thread. The constructor starts the
 * thread. The thread loops through handleKeys, unloadState, enterState, tick and a synchronous
 * repaint, then sleeps 100 ms. Screens are integer states: handlers write nextState, then on the
 * next pass unloadState frees the outgoing screen's images and enterState runs the incoming
 * screen's setup before copying the old state into prevState. Keys arrive on the UI thread and are
 * buffered under the object lock until handleKeys drains them. Volume, high scores, saved progress
 * and level stars persist as numbered records in the "tangram" store.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The loop thread and the UI callbacks share the fields below. The static ones (board, sound, the
 * state numbers) are also reachable from other classes through the class itself.
 */
public class GameCanvas extends Canvas implements Runnable {
    private Main midlet;
    RecordStore recordStore;
    Display display;
    AnimationResources animationResources;
    /**
     * Monospace small font used for the menu list text in drawMenuList.
     */
    public Font smallFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    /**
     * 1-based language choice, set from the cursor in onLanguageKey; drawing code indexes the
     * TangramStrings tables with language - 1, so it must be 1 to 5 before any screen that reads
     * those tables.
     */
    public byte language;
    /**
     * Five effect controllers built at load step 7, each bound to the shared animation resources
     * and the board.
     */
    public EffectController[] actors;
    public static Random random;
    public boolean running;
    /**
     * Written by hideNotify and showNotify on the UI thread and read by the loop thread; volatile
     * so the loop sees the change without locking.
     */
    public volatile boolean paused;
    /**
     * Counts frames from 0 up to 2520 and then restarts at 0; enterState resets it on each screen
     * change, and drawing code derives blink phases from it, such as frameCounter / 2 % 2.
     */
    public static int frameCounter;
    /**
     * Shared by the logo sequence, which counts it up, and the exit confirmation, which counts it
     * down from 10 to 0.
     */
    public static int timer;
    private Image background;
    /**
     * Target screen; the constructor sets it to -2 while currentState is -1, so the first loop
     * pass enters the logo state.
     */
    public static int nextState;
    public static int prevState;
    public static int currentState;
    /**
     * The value 52 marks the resume overlay: tick and drawIcons stop, paint shows only the hint
     * lines, and keyPressed sends keys to onResumeKey.
     */
    private int transition;
    public static ImageLoader imageLoader;
    public static GameScreen board;
    public TextBox textLayout;
    public static SoundPlayer sound;
    public boolean continuing;
    public Font proportionalFont;
    /**
     * loadSteps is the total step count of the startup load; loadStep is the current step, reused
     * by the in-game image loader; progress is the bar width in pixels.
     */
    public int loadSteps;
    public int loadStep;
    public int progress;
    private int keyIndex;
    private int keyCount;
    /**
     * Up to five buffered key events per pass, each stored as {kind, action}, where kind 1 is a
     * press and 2 a release; events past the fifth in one pass are dropped.
     */
    private int[][] keyEvents;
    /**
     * Toggled by onPauseKey to choose between quitting to the menu and returning to the previous
     * state.
     */
    public boolean menuOpen;
    public boolean soundOn;
    /**
     * Set to 2 when music was paused by an interruption, so onResumeKey knows to restart it; set
     * to 1 while music is expected to play.
     */
    public byte musicState;
    /**
     * Sound volume from 0 to 5, where 0 means sound off; stored as the single byte of record 1.
     */
    public byte volume;
    private Thread thread;
    public static boolean gameLoaded;
    private static long lastFrameTime;
    private int itemCount;
    /**
     * 1-based cursor shared by every menu-like screen; each enter method resets it.
     */
    public int selection;
    /**
     * Index into TangramStrings.alphabet for the letter being chosen in name entry; the cycling
     * keys keep it between 0 and 25.
     */
    private int charIndex;
    private String[] menuItems;
    private boolean slidingOut;
    /**
     * While animating is set, updateSlideIn grows popupWidth toward 100 and popupHeight toward 13;
     * slidingOut shrinks both back to 0 before the menu switches screens.
     */
    private boolean animating;
    private int popupWidth;
    private int popupHeight;
    public boolean showBottomIcon;
    public boolean showLeftIcon;
    public boolean showRightIcon;
    /**
     * Height in pixels of the band drawn by drawPanel; growPanel raises it for the sound and text
     * screens.
     */
    public int scrollOffset;
    public boolean inSubMenu;
    public boolean levelResultOnly;
    /**
     * Per-world status. 0 stops onLevelSelectKey from opening that world, 2 switches the level
     * grid to bonusStars and adds 10 to totalStars, and the value plus one picks the world icon in
     * drawLevelInfo. Only world 1 starts nonzero.
     */
    public byte[] levelStatus = {1, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    public int lastKey;
    /**
     * Per-level star flags; the value picks levelImages[6 + value], and each 1 adds one to
     * totalStars in loadLevels.
     */
    public byte[] levelStars = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    public byte[] bonusStars = {1, 1, 1, 1, 1, 1, 1, 1, 1, 1};
    /**
     * Progress figure shown with a percent sign. Example: two worlds at status 2 plus three levels
     * with a star give 2 * 10 + 3 = 23.
     */
    public int totalStars;
    int page;
    /**
     * Paging state for the scrolling text screens: the page being left, the step within the 5-step
     * slide (scrollSteps), and the direction, where 0 pages forward and 2 pages back; nextPage -1
     * means no following page.
     */
    public int nextPage = -1;
    public int scrollStep = 0;
    public int scrollSteps = 0;
    public int scrollDirection = 0;
    public long lastPaintTime;
    public Image[] backImages;
    public Image[][] buttonImages;
    public Image[] iconImages;
    public Image[] uiImages;
    public Image[] soundImages;
    public Image[] levelImages;
    public Image numberImage;
    public Image[] charImages;
    public Image extraImage;
    public Image[] menuImages;
    public Image[] scoreImages;
    public Image[] tipImages;
    public Image titleImage;
    public Image foreground;
    public Image[] dialogImages;
    private int textWidth;
    private String nameInput;
    private boolean hasSave;
    /**
     * Five high-score rows, best first. insertScore keeps scores sorted, and saveNames and
     * loadNames store them in record 2.
     */
    private String[] playerNames = {" ", " ", " ", " ", " "};
    public int[] scores = {0, 0, 0, 0, 0};
    /**
     * RGB fill colors picked by index in the drawing methods.
     */
    public static int[] palette = {10329760, 12243929, 4213338, 16030512, 8710140, 51917, 16766756, 2749166, 14099478};
    /**
     * Grows the highlighted menu box by 0, 1, then 2 pixels on successive paints and wraps, giving
     * a pulse.
     */
    public byte blinkFrame;
    private int selectedLevel;
    /**
     * Set when the app was hidden during in-game loading, so loadGameImages raises the resume
     * overlay once loading finishes.
     */
    private boolean resumePending = false;
    private boolean spareFlag;
    private String message2 = " ";
    /**
     * Blocks the lost-playback check in run from firing again until onResumeKey clears it.
     */
    private boolean soundInterrupted;
    /**
     * Static buffer rebuilt on each decodeUnicodeEscapes call, so concurrent calls would share it.
     */
    private static StringBuffer decodeBuffer;
    /**
     * Score-table slot chosen by insertScore; onNameKey writes the typed name there.
     */
    private int insertIndex;

    /**
     * Sets up state numbers, key buffer, loader, text box, random source and record store before
     * startThread, because the loop thread reads them at once. soundOn is still false, so the loop
     * does not touch the not-yet-created sound player.
     */
    public GameCanvas(Main midlet, Display display) {
        this.display = display;
        this.midlet = midlet;
        currentState = -1;
        nextState = -2;
        prevState = -1;
        keyCount = 0;
        keyEvents = new int[5][2];
        proportionalFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        gameLoaded = false;
        imageLoader = new ImageLoader();
        textLayout = new TextBox();
        random = new Random();
        recordStore = new RecordStore();
        selection = 1;
        setFullScreenMode(true);
        musicState = 0;
        startThread();
    }

    /**
     * Frees the board's buffer and drops the board only when no game is loaded; a running game
     * keeps its board.
     */
    public void releaseBoard() {
        if (!gameLoaded && board != null) {
            board.releaseBuffer();
            board = null;
        }
    }

    public void startThread() {
        running = true;
        paused = false;
        thread = new Thread(this);
        thread.start();
    }

    /**
     * Only clears the flag: the loop finishes its current pass and then ends. The thread is not
     * joined.
     */
    public void stopThread() {
        running = false;
    }

    public synchronized void yieldThread() {
        if (thread != null) {
            Thread.yield();
        }
    }

    /**
     * Stops the loop when the app goes to the background. States 1, -3, 11, 52 and -7 skip the
     * resume overlay. State 11 defers it through resumePending so image loading can finish first.
     * Playing music is paused and musicState is set to 2 so onResumeKey restarts it.
     */
    protected void hideNotify() {
        paused = true;
        if (currentState != 1 && currentState != -3 && currentState != 11 && currentState != 52 && currentState != -7) {
            transition = 52;
        }
        if (currentState == 11) {
            resumePending = true;
        }
        if (soundOn && sound != null) {
            sound.pause();
            musicState = 2;
        }
    }

    protected void showNotify() {
        paused = false;
    }

    /**
     * Each pass handles keys first so that a nextState set by a key takes effect in the same pass.
     * unloadState must run before enterState, because both compare nextState with currentState and
     * only enterState updates currentState.
     */
    public void run() {
        while (running) {
            if (!paused) {
                lastFrameTime = System.currentTimeMillis();
                handleKeys();
                unloadState();
                try {
                    enterState();
                } catch (Exception ex) {
                    System.out.println(new StringBuffer().append("Init err ...").append(nextState).toString());
                }
                tick();
                repaint();
                try {
                    serviceRepaints();
                } catch (Exception ex) {
                    System.out.println("serviceRepaints err ...");
                }
                // A player position of -1 is treated as playback lost: music is paused and the
                // resume overlay is raised once; soundInterrupted stops this from repeating until
                // the player dismisses the overlay.
                if (soundOn && !soundInterrupted && sound.getPosition() == -1L) {
                    if (soundOn && sound != null) {
                        sound.pause();
                        transition = 52;
                        musicState = 2;
                    }
                    soundInterrupted = true;
                }
                try {
                    Thread.sleep(100L);
                } catch (InterruptedException ex) {
                }
            }
        }
    }

    /**
     * Runs setup once per screen change. It resets frameCounter and the soft-key icons first, so
     * each setup only turns on the icons it needs. A state without a case here, such as -6, gets
     * no setup but still becomes current.
     */
    public void enterState() {
        if (nextState == currentState) {
            return;
        }
        frameCounter = 0;
        clearIcons();
        switch (nextState) {
            case -7:
                enterExitConfirm();
                break;
            case -5:
                startNewGame();
                break;
            case -4:
                enterMenu();
                break;
            case -3:
                initLoading();
                break;
            case -2:
                resetTimer();
                break;
            case 1:
                loadLanguage();
                break;
            case 2:
                enterSoundMenu();
                break;
            case 3:
            case 4:
                clearIcons();
                showIcon(2);
                animating = true;
                // States 3 and 4 share one scrolling 144 by 104 text board and differ only in
                // which string table they show.
                if (nextState == 4) {
                    initTextBoard(TangramStrings.introTexts[language - 1], 144, 0, 104);
                } else {
                    initTextBoard(TangramStrings.creditsTexts[language - 1], 144, 0, 104);
                }
                break;
            case 5:
                enterModeMenu();
                break;
            case 6:
                enterLevelSelect();
                break;
            case 7:
                enterScoreTable();
                break;
            case 8:
                playMusic();
                break;
            case 9:
                loadPrepare();
                break;
            case 10:
                enterNameEntry();
                break;
            case 11:
                enterGameLoading();
                break;
            case 12:
                showMoreGame();
                break;
            case 13:
                enterTimeChallengeMenu();
                break;
        }
        prevState = currentState;
        currentState = nextState;
    }

    /**
     * Advances the per-frame logic of the current screen; frameCounter keeps running even while
     * the resume overlay freezes everything else.
     */
    public void tick() {
        if (frameCounter < 2520) {
            frameCounter++;
        } else {
            frameCounter = 0;
        }
        if (transition == 52) {
            return;
        }
        switch (currentState) {
            case -7:
                countdownExit();
                break;
            case -5:
                updateBoard();
                break;
            case -4:
            case 5:
                updateMenuAnim();
                break;
            case -3:
                updateLoading();
                break;
            case -2:
                loadLogo();
                break;
            case 2:
                growPanel(80);
                break;
            case 3:
            case 4:
                growPanel(112);
                break;
            case 11:
                loadGameImages();
                break;
        }
    }

    /**
     * Redraws the whole screen for the current state inside a full-screen clip. A state with no
     * case draws nothing but the icons.
     */
    protected void paint(Graphics graphics) {
        graphics.setClip(0, 0, KeyMap.SCREEN_WIDTH, KeyMap.SCREEN_HEIGHT);
        graphics.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        if (transition == 52) {
            drawTextLines(graphics);
            return;
        }
        try {
            switch (currentState) {
                case -7:
                    drawExitConfirm(graphics);
                    break;
                case -5:
                    drawBoard(graphics);
                    break;
                case -4:
                case 5:
                case 6:
                case 8:
                case 9:
                case 13:
                    // Menu-like screens all need the title background; without it paint returns
                    // early and skips the icons too.
                    if (background == null) {
                        return;
                    }
                    graphics.drawImage(background, KeyMap.SCREEN_WIDTH - background.getWidth() >> 1, KeyMap.SCREEN_HEIGHT - background.getHeight() >> 1, Graphics.TOP | Graphics.LEFT);
                    if (currentState == 8) {
                        drawHint(graphics);
                    } else if (currentState == 9) {
                        drawSoundPrompt(graphics);
                    } else if (currentState == 6) {
                        if (inSubMenu) {
                            drawLevelGrid(graphics);
                        } else {
                            drawLevelInfo(graphics);
                        }
                    } else {
                        drawMenuList(graphics);
                    }
                    // The title image stacks one 14-pixel row per language, and the clip shows one
                    // of them. Example: language 3 places the image at y 34 - 28 = 6, so its third
                    // row falls in the clip from 34 to 48.
                    graphics.setClip(45, 34, 126, 14);
                    graphics.drawImage(titleImage, 45, 34 - (language - 1) * 14, Graphics.TOP | Graphics.LEFT);
                    break;
                case -3:
                    drawProgressBar(graphics);
                    break;
                case -2:
                    drawLogo(graphics);
                    break;
                case 1:
                    drawLanguageMenu(graphics);
                    break;
                case 2:
                    drawVolume(graphics);
                    break;
                case 3:
                case 4:
                    drawText(graphics);
                    break;
                case 7:
                    drawScoreTable(graphics);
                    break;
                case 10:
                    drawNameEntry(graphics);
                    break;
                case 11:
                    drawGameLoading(graphics);
                    break;
                case 12:
                    drawBlackFrame(graphics);
                    break;
            }
        } catch (Exception ex) {
        }
        drawIcons(graphics);
        lastPaintTime = System.currentTimeMillis();
    }

    /**
     * 1 turns on the left soft-key icon, 2 the right one, and any other value the bottom icon.
     */
    public void showIcon(int icon) {
        if (icon == 1) {
            showLeftIcon = true;
        } else if (icon == 2) {
            showRightIcon = true;
        } else {
            showBottomIcon = true;
        }
    }

    public void clearIcons() {
        showLeftIcon = false;
        showRightIcon = false;
        showBottomIcon = false;
    }

    /**
     * Draws the enabled icons in the 12-pixel strip at y 196; the bottom icon moves one pixel up
     * and down with frameCounter parity.
     */
    public void drawIcons(Graphics graphics) {
        if (transition == 52) {
            return;
        }
        graphics.setClip(0, 196, 176, 12);
        if (showLeftIcon) {
            graphics.drawImage(iconImages[1], 7, 196, Graphics.TOP | Graphics.LEFT);
        }
        if (showRightIcon) {
            graphics.drawImage(iconImages[2], 158, 196, Graphics.TOP | Graphics.LEFT);
        }
        if (showBottomIcon) {
            graphics.drawImage(iconImages[0], 6, 198 - frameCounter % 2, Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * Frees the outgoing screen's images before the next screen loads its own, so both sets are
     * not held at once. States without a case keep their images.
     */
    public void unloadState() {
        if (nextState == currentState) {
            return;
        }
        switch (currentState) {
            case -7:
                clearForeground();
                break;
            case -5:
                unloadImages();
                break;
            case -3:
            case 1:
            case 11:
                clearTitleImages();
                break;
            case 2:
                clearSoundImages();
                break;
            case 6:
                clearLevelImages();
                break;
            case 7:
                doNothing();
                break;
            case 10:
                clearNameImage();
                break;
        }
    }

    /**
     * synchronized with handleKeys so the loop cannot drain the buffer while an event is half
     * written. While the overlay is up, the key is handled at once on the UI thread instead of
     * being buffered.
     */
    public synchronized void keyPressed(int keyCode) {
        if (transition == 52) {
            onResumeKey(KeyMap.keyToIndex(keyCode));
            return;
        }
        if (keyCount < 5) {
            keyEvents[keyCount][0] = 1;
            keyEvents[keyCount++][1] = KeyMap.keyToIndex(keyCode);
        }
    }

    public synchronized void keyReleased(int keyCode) {
        if (keyCount < 5) {
            keyEvents[keyCount][0] = 2;
            keyEvents[keyCount++][1] = KeyMap.keyToIndex(keyCode);
        }
    }

    /**
     * Sends each buffered event to the current state's handler. All events of one pass reach the
     * same handler, because a nextState they set only applies after this method returns. Only
     * state -5 gets releases. States without a case, such as -3 and 11, lose their keys when
     * keyCount is cleared.
     */
    public synchronized void handleKeys() {
        keyIndex = 0;
        switch (currentState) {
            case -7:
                while (keyIndex < keyCount) {
                    if (keyEvents[keyIndex][0] == 1) {
                        onExitConfirmKey(keyEvents[keyIndex++][1]);
                    } else {
                        keyIndex++;
                    }
                }
                break;
            case -5:
                while (keyIndex < keyCount) {
                    if (keyEvents[keyIndex][0] == 1) {
                        onBoardKey(keyEvents[keyIndex++][1]);
                    } else {
                        onBoardRelease(keyEvents[keyIndex++][1]);
                    }
                }
                break;
            case -4:
                while (keyIndex < keyCount) {
                    if (keyEvents[keyIndex][0] == 1) {
                        onMenuSelect(keyEvents[keyIndex++][1]);
                    } else {
                        keyIndex++;
                    }
                }
                break;
            case -2:
                while (keyIndex < keyCount) {
                    if (keyEvents[keyIndex][0] == 1) {
                        onLogoKey(keyEvents[keyIndex++][1]);
                    } else {
                        keyIndex++;
                    }
                }
                break;
            case 1:
                while (keyIndex < keyCount) {
                    if (keyEvents[keyIndex][0] == 1) {
                        onLanguageKey(keyEvents[keyIndex++][1]);
                    } else {
                        keyIndex++;
                    }
                }
                break;
            case 2:
                while (keyIndex < keyCount) {
                    if (keyEvents[keyIndex][0] == 1) {
                        onVolumeKey(keyEvents[keyIndex++][1]);
                    } else {
                        keyIndex++;
                    }
                }
                break;
            case 3:
            case 4:
                while (keyIndex < keyCount) {
                    if (keyEvents[keyIndex][0] == 1) {
                        scrollText(keyEvents[keyIndex++][1]);
                    } else {
                        keyIndex++;
                    }
                }
                break;
            case 5:
                while (keyIndex < keyCount) {
                    if (keyEvents[keyIndex][0] == 1) {
                        onModeKey(keyEvents[keyIndex++][1]);
                    } else {
                        keyIndex++;
                    }
                }
                break;
            case 6:
                while (keyIndex < keyCount) {
                    if (keyEvents[keyIndex][0] == 1) {
                        onLevelSelectKey(keyEvents[keyIndex++][1]);
                    } else {
                        keyIndex++;
                    }
                }
                break;
            case 7:
                while (keyIndex < keyCount) {
                    if (keyEvents[keyIndex][0] == 1) {
                        onScoreTableKey(keyEvents[keyIndex++][1]);
                    } else {
                        keyIndex++;
                    }
                }
                break;
            case 8:
                while (keyIndex < keyCount) {
                    if (keyEvents[keyIndex][0] == 1) {
                        onBackKey(keyEvents[keyIndex++][1]);
                    } else {
                        keyIndex++;
                    }
                }
                break;
            case 9:
                while (keyIndex < keyCount) {
                    if (keyEvents[keyIndex][0] == 1) {
                        onSoundKey(keyEvents[keyIndex++][1]);
                    } else {
                        keyIndex++;
                    }
                }
                break;
            case 10:
                while (keyIndex < keyCount) {
                    if (keyEvents[keyIndex][0] == 1) {
                        onNameKey(keyEvents[keyIndex++][1]);
                    } else {
                        keyIndex++;
                    }
                }
                break;
            case 12:
                while (keyIndex < keyCount) {
                    if (keyEvents[keyIndex][0] == 1) {
                        onMoreGameKey(keyEvents[keyIndex++][1]);
                    } else {
                        keyIndex++;
                    }
                }
                break;
            case 13:
                while (keyIndex < keyCount) {
                    if (keyEvents[keyIndex][0] == 1) {
                        onTimeChallengeKey(keyEvents[keyIndex++][1]);
                    } else {
                        keyIndex++;
                    }
                }
                break;
        }
        keyCount = 0;
    }

    /**
     * Actions 4/14 and 6/16 move the yes/no cursor. Confirming "yes" turns sound on at volume 2
     * when it was 0 and builds a new player; confirming "no" sets volume 0. Either way record 1 is
     * rewritten before moving to state 8.
     */
    private void onSoundKey(int action) {
        switch (action) {
            case 4:
            case 14:
                selection = 1;
                break;
            case 5:
            case 10:
                if (selection == 1) {
                    if (volume == 0) {
                        volume = 2;
                    }
                    soundOn = true;
                    sound.release();
                    sound = new SoundPlayer(1, 3);
                    sound.setVolume(volume);
                } else {
                    volume = 0;
                    soundOn = false;
                    sound.rewind();
                    sound.release();
                }
                byte[] data = new byte[1];
                data[0] = volume;
                recordStore.writeRecord("tangram", 1, data);
                nextState = 8;
                break;
            case 6:
            case 16:
                selection = 2;
                break;
        }
    }

    /**
     * Any action except -100 returns to the main menu.
     */
    private void onBackKey(int action) {
        if (action != -100) {
            nextState = -4;
        }
    }

    /**
     * Each key press moves the page slide by one step, and a page change lands after scrollSteps
     * steps. Pressing against the current direction first walks the step back toward 0 and then
     * flips direction. Example with 3 pages after initTextBoard: the first forward press turns
     * direction 2 at step 0 into direction 0 at step 1 with nextPage 1; four more presses reach
     * step 5, so page becomes 1, step 0 and nextPage 2.
     */
    protected void scrollText(int action) {
        switch (action) {
            case 2:
            case 12:
                if (scrollDirection == 2) {
                    if (page > 0) {
                        scrollStep++;
                        if (scrollStep == scrollSteps) {
                            page = nextPage;
                            scrollStep = 0;
                            nextPage--;
                        }
                    }
                } else if (scrollDirection == 0) {
                    scrollStep--;
                    if (scrollStep == 0) {
                        scrollDirection = 2;
                        scrollStep = 0;
                        // Adding pageCount - 1 before the modulo picks the previous page without a
                        // negative result; for example page 0 of 3 gives (0 + 2) % 3 = 2.
                        nextPage = (page + (textLayout.getPageCount() - 1)) % textLayout.getPageCount();
                    } else if (scrollStep == -1) {
                        scrollDirection = 2;
                        scrollStep = 1;
                        nextPage = (page + (textLayout.getPageCount() - 1)) % textLayout.getPageCount();
                    }
                }
                break;
            case 3:
                nextState = prevState;
                break;
            case 8:
            case 18:
                if (scrollDirection == 0) {
                    // On the last page a forward press does nothing while the direction is already
                    // forward.
                    if (page != textLayout.getPageCount() - 1) {
                        scrollStep++;
                        if (scrollStep == scrollSteps) {
                            page = nextPage;
                            scrollStep = 0;
                            nextPage = (page + 1) % textLayout.getPageCount();
                            // Wrapping forward onto page 0 is stored as -1, meaning there is no
                            // following page.
                            if (nextPage == 0) {
                                nextPage = -1;
                            }
                        }
                    }
                } else if (scrollDirection == 2 && textLayout.getPageCount() > 1) {
                    scrollStep--;
                    if (scrollStep == 0) {
                        scrollDirection = 0;
                        scrollStep = 0;
                        nextPage = (page + 1) % textLayout.getPageCount();
                        if (nextPage == 0) {
                            nextPage = -1;
                        }
                    } else if (scrollStep == -1) {
                        scrollDirection = 0;
                        scrollStep = 1;
                        nextPage = (page + 1) % textLayout.getPageCount();
                        if (nextPage == 0) {
                            nextPage = -1;
                        }
                    }
                }
                break;
        }
    }

    /**
     * Parses four hex digits into one char. Short.parseShort accepts values only up to 7FFF and
     * throws NumberFormatException for larger ones.
     */
    private static final String parseHexChar(String text) {
        return String.valueOf((char) Short.parseShort(text.trim(), 16));
    }

    /**
     * Stops music and loads the full-screen picture that drawBlackFrame paints; only action 3
     * leaves this screen.
     */
    private void showMoreGame() {
        sound.rewind();
        clearIcons();
        showIcon(2);
        background = imageLoader.loadImage("MOREGAME");
    }

    private void onMoreGameKey(int action) {
        switch (action) {
            case 3:
                nextState = -4;
                break;
        }
    }

    private void drawBlackFrame(Graphics graphics) {
        graphics.setClip(0, 0, KeyMap.SCREEN_WIDTH, KeyMap.SCREEN_HEIGHT);
        graphics.setColor(0);
        graphics.fillRect(0, 0, KeyMap.SCREEN_WIDTH, KeyMap.SCREEN_HEIGHT);
        graphics.drawImage(background, 0, 0, Graphics.TOP | Graphics.LEFT);
    }

    private void resetTimer() {
        timer = 0;
    }

    /**
     * Loads the next logo every 16 ticks: timer 0 loads Logo1, 16 loads Logo2, 32 loads Logo3. The
     * first name the loader cannot supply ends the sequence by moving to state -3.
     */
    private void loadLogo() {
        if ((timer & 15) == 0) {
            background = imageLoader.loadImage(new StringBuffer().append("Logo").append((timer >> 4) + 1).toString());
            if (background == null) {
                nextState = -3;
            }
        }
        timer++;
    }

    private void drawLogo(Graphics graphics) {
        if (background == null) {
            return;
        }
        graphics.setColor(16777215);
        graphics.fillRect(0, 0, KeyMap.SCREEN_WIDTH, KeyMap.SCREEN_HEIGHT);
        graphics.drawImage(background, KeyMap.SCREEN_WIDTH - background.getWidth() >> 1, KeyMap.SCREEN_HEIGHT - background.getHeight() >> 1, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Any key except action -1 skips the logos and starts loading.
     */
    private void onLogoKey(int action) {
        if (action != -1) {
            nextState = -3;
        }
    }

    /**
     * With 11 steps the bar reaches its full 148 pixels at the last step; for example step 5 gives
     * 5 * 148 / 11 = 67.
     */
    private void initLoading() {
        loadSteps = 11;
        loadStep = 0;
        progress = 0;
    }

    public void advanceLoading() {
        loadStep++;
        progress = (loadStep * 148) / loadSteps;
    }

    /**
     * Increments before the switch, so the first call runs case 1. Steps 10 and 11 have no case
     * and only move the bar. The order matters: steps 2 and 7 use the board and the animation
     * resources that step 1 creates. The volume record is created with volume 3 on the first run.
     */
    public void runLoadStep() {
        advanceLoading();
        switch (loadStep) {
            case 1:
                board = new GameScreen(this);
                animationResources = new AnimationResources();
                byte[] data = recordStore.readRecord("tangram", 1);
                if (data == null) {
                    byte[] newData = new byte[1];
                    volume = 3;
                    newData[0] = volume;
                    recordStore.writeRecord("tangram", 1, newData);
                } else {
                    volume = data[0];
                }
                break;
            case 2:
                loadNames();
                loadLevels();
                hasSave = hasSavedProgress();
                break;
            case 3:
                charImages = new Image[2];
                numberImage = imageLoader.loadImage("number");
                charImages[0] = imageLoader.loadImage("charactor1");
                charImages[1] = imageLoader.loadImage("charactor2");
                break;
            case 4:
                scoreImages = new Image[4];
                for (int index = 0; index < 4; index++) {
                    scoreImages[index] = imageLoader.loadImage(new StringBuffer().append("score").append(index).toString());
                }
                break;
            case 5:
                tipImages = new Image[8];
                for (int index = 0; index < 8; index++) {
                    tipImages[index] = imageLoader.loadImage(new StringBuffer().append("tishi").append(index + 1).toString());
                }
                break;
            case 6:
                animationResources.loadResources(5, GameConstants.EFFECT_TYPES);
                break;
            case 7:
                actors = new EffectController[5];
                for (int index = 0; index < 5; index++) {
                    actors[index] = new EffectController(animationResources, board);
                }
                break;
            case 8:
                iconImages = new Image[5];
                for (int index = 0; index < 5; index++) {
                    iconImages[index] = imageLoader.loadImage(new StringBuffer().append("fuhao").append(index).toString());
                }
                break;
            case 9:
                sound = new SoundPlayer(1, 3);
                System.out.println("=====sound load over!=====");
                break;
        }
    }

    private void clearImages() {
        foreground = null;
        titleImage = null;
    }

    /**
     * The two images hold one label per language stacked vertically: 9-pixel rows of names and
     * 16-pixel rows of icons.
     */
    private void loadLanguage() {
        foreground = imageLoader.loadImage("language1");
        titleImage = imageLoader.loadImage("language2");
        showIcon(1);
    }

    /**
     * Row index sits at y 57 + index * 20 and the image is shifted up by index rows, so the clip
     * shows that row's label. The highlight bar for selection 3 sits at y 62 + 2 * 20 = 102.
     */
    private void drawLanguageMenu(Graphics graphics) {
        graphics.setColor(0);
        graphics.fillRect(0, 0, KeyMap.SCREEN_WIDTH, KeyMap.SCREEN_HEIGHT);
        graphics.setColor(12936216);
        graphics.fillRect(0, 62 + (selection - 1) * 20, 176, 6);
        for (int index = 0; index < 5; index++) {
            graphics.setClip(88, 57 + index * 20, 45, 9);
            graphics.drawImage(foreground, 88, (57 + index * 20) - index * 9, Graphics.TOP | Graphics.LEFT);
            graphics.setClip(48, 54 + index * 20, 16, 16);
            graphics.drawImage(titleImage, 48, (54 + index * 20) - index * 16, Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * Up and down wrap between 1 and 5; confirming stores the cursor as the language and goes to
     * the sound question.
     */
    private void onLanguageKey(int action) {
        switch (action) {
            case 2:
            case 12:
                selection = selection > 1 ? selection - 1 : 5;
                break;
            case 5:
            case 10:
            case 15:
                language = (byte) selection;
                nextState = 9;
                break;
            case 8:
            case 18:
                selection = selection < 5 ? selection + 1 : 1;
                break;
        }
    }

    /**
     * Starts the in-game load at step 0 with an 80-pixel panel; menu images are dropped first to
     * free memory.
     */
    private void enterGameLoading() {
        clearMenuImages();
        sound.rewind();
        scrollOffset = 80;
        page = 0;
        loadStep = 0;
    }

    // Loads the in-game images one step per frame, then starts the stage
    private void loadGameImages() {
        // Step 0 does no work and only advances the counter, so the first real load happens on the
        // second tick of state 11.
        switch (loadStep) {
            case 1:
                backImages = new Image[9];
                for (int index = 0; index < 8; index++) {
                    backImages[index] = imageLoader.loadImage(new StringBuffer().append("back").append(index + 1).toString());
                }
                break;
            case 2:
                // The rows hold different numbers of images: rows 0, 1, 3, 5 and 6 get eight, row
                // 2 gets four and row 4 gets two. The row number does not match the number in the
                // file name; for example row 0 loads the 4ban files.
                buttonImages = new Image[7][8];
                for (int index = 0; index < 8; index++) {
                    buttonImages[0][index] = imageLoader.loadImage(new StringBuffer().append("4ban").append(index + 1).toString());
                    buttonImages[1][index] = imageLoader.loadImage(new StringBuffer().append("5ban").append(index + 1).toString());
                    buttonImages[3][index] = imageLoader.loadImage(new StringBuffer().append("3ban").append(index + 1).toString());
                    buttonImages[5][index] = imageLoader.loadImage(new StringBuffer().append("1ban").append(index + 1).toString());
                    buttonImages[6][index] = imageLoader.loadImage(new StringBuffer().append("2ban").append(index + 1).toString());
                    if (index < 4) {
                        buttonImages[2][index] = imageLoader.loadImage(new StringBuffer().append("6ban").append(index + 1).toString());
                    }
                    if (index < 2) {
                        buttonImages[4][index] = imageLoader.loadImage(new StringBuffer().append("7ban").append(index + 1).toString());
                    }
                }
                break;
            case 3:
                uiImages = new Image[8];
                for (int index = 0; index < 8; index++) {
                    uiImages[index] = imageLoader.loadImage(new StringBuffer().append("ui").append(index).toString());
                }
                break;
            case 4:
                dialogImages = new Image[2];
                dialogImages[0] = imageLoader.loadImage("dialog1");
                dialogImages[1] = imageLoader.loadImage("dialog2");
                // The level starts only after all its images are loaded, since the board draws
                // with them.
                board.startLevel(selectedLevel);
                break;
            case 5:
                musicState = 1;
                // If the app was hidden during loading, the overlay is raised now and music is
                // marked as paused.
                if (resumePending) {
                    transition = 52;
                    musicState = 2;
                }
                nextState = -5;
                break;
        }
        loadStep++;
    }

    /**
     * Draws ten boxes, two per load step: box index is filled when index / 2 is below loadStep, so
     * loadStep 3 fills boxes 0 to 5. Box index sits at x 34 + index * 11.
     */
    private void drawGameLoading(Graphics graphics) {
        drawPanel(graphics, palette[3]);
        graphics.setColor(0);
        graphics.drawString(TangramStrings.loadingLabels[language - 1], 35, 84, Graphics.TOP | Graphics.LEFT);
        for (int index = 0; index < 10; index++) {
            graphics.setColor(0);
            graphics.drawRect((44 + index * 11) - 10, 103, 7, 7);
            graphics.setColor(16777215);
            if (index / 2 < loadStep) {
                graphics.setColor(palette[5]);
            }
            graphics.fillRect((44 + index * 11) - 9, 104, 6, 6);
        }
    }

    /**
     * Moves to the language menu after step 11, the first step past 10.
     */
    private void updateLoading() {
        runLoadStep();
        if (loadStep > 10) {
            nextState = 1;
        }
    }

    /**
     * Draws one column per pixel of progress. Its grey level is 64 + |32 - (index & 63)| * 4,
     * which runs from 192 at index 0 down to 64 at index 32 and back, giving a repeating shade
     * band.
     */
    private void drawProgressBar(Graphics graphics) {
        graphics.setColor(0);
        graphics.fillRect(0, 0, KeyMap.SCREEN_WIDTH, KeyMap.SCREEN_HEIGHT);
        graphics.setFont(proportionalFont);
        graphics.setColor(16777215);
        graphics.drawRect(12, 106, 152, 12);
        for (int index = 0; index < progress; index++) {
            int color = 64 + (Math.abs(32 - (index & 63)) << 2);
            graphics.setColor(color, color, color);
            graphics.fillRect(14 + index, 108, 1, 9);
        }
    }

    /**
     * Sets up the sound question: cursor on the first answer, plus the prompt box image.
     */
    private void loadPrepare() {
        selection = 1;
        showIcon(1);
        background = imageLoader.loadImage("prepare1");
        titleImage = imageLoader.loadImage("Title1");
        foreground = imageLoader.loadImage("soundprepare");
    }

    private void clearTitleImages() {
        titleImage = null;
        foreground = null;
    }

    /**
     * Starts menu music only when sound is on.
     */
    private void playMusic() {
        if (volume > 0) {
            sound.play(1, 200);
        }
    }

    /**
     * Resets the slide-in animation and the cursor and loads the menu graphics once. If the
     * decoded app property equals "TRUE", the full label list is used. Otherwise six labels are
     * built: the first five, then the entry at index 6, leaving out index 5. The file number 5 +
     * (language - 1) * 3 gives menu8 for language 2.
     */
    private void enterMenu() {
        gameLoaded = false;
        if (volume > 0) {
            sound.play(1, 200);
        }
        showIcon(1);
        popupWidth = 0;
        popupHeight = 0;
        selection = 1;
        animating = true;
        inSubMenu = false;
        if (menuImages == null) {
            menuImages = new Image[4];
            for (int index = 0; index < 4; index++) {
                menuImages[index] = imageLoader.loadImage(new StringBuffer().append("menu").append(index + 1).toString());
            }
        }
        foreground = imageLoader.loadImage(new StringBuffer().append("menu").append(5 + (language - 1) * 3).toString());
        textWidth = 98;
        continuing = false;
        titleImage = imageLoader.loadImage("Title1");
        background = imageLoader.loadImage("Title");
        if (decodeUnicodeEscapes(midlet.getAppProperty(TangramStrings.gameLinkEnabledKey)).equals("TRUE")) {
            menuItems = TangramStrings.mainMenuLabels[language - 1];
        } else {
            menuItems = new String[6];
            for (int index = 0; index < 6; index++) {
                if (index < 5) {
                    menuItems[index] = TangramStrings.mainMenuLabels[language - 1][index];
                } else {
                    menuItems[index] = TangramStrings.mainMenuLabels[language - 1][6];
                }
            }
        }
        itemCount = menuItems.length;
    }

    /**
     * Slide-out runs before slide-in so one tick can finish closing and choose the next screen.
     */
    private void updateMenuAnim() {
        updateSlideOut();
        updateSlideIn();
    }

    private void clearMenuImages() {
        background = null;
        menuImages = null;
        foreground = null;
        titleImage = null;
    }

    /**
     * The hint text switches between black and 16777215 every two frames; blinkFrame is also
     * advanced here so it keeps cycling on this screen.
     */
    private void drawHint(Graphics graphics) {
        graphics.setColor(frameCounter / 2 % 2 * 16777215);
        graphics.drawString(TangramStrings.pressAnyKeyPrompts[language - 1], 88, 173, Graphics.TOP | Graphics.HCENTER);
        if (blinkFrame != 2) {
            blinkFrame = (byte) (blinkFrame + 1);
        } else {
            blinkFrame = 0;
        }
    }

    /**
     * selection % 2 colors the active answer 16777215 and the other black; for selection 2 the
     * colors swap.
     */
    private void drawSoundPrompt(Graphics graphics) {
        graphics.drawImage(foreground, 88, 94, Graphics.TOP | Graphics.HCENTER);
        graphics.setColor(0);
        graphics.drawString(TangramStrings.soundPrompts[language - 1], 36, 99, Graphics.TOP | Graphics.LEFT);
        graphics.setColor(selection % 2 * 16777215);
        graphics.drawString(TangramStrings.yesLabels[language - 1], 53, 114, Graphics.TOP | Graphics.LEFT);
        graphics.setColor((selection + 1) % 2 * 16777215);
        graphics.drawString(TangramStrings.noLabels[language - 1], 111, 114, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Shrinks width by 10 and height by 2 per tick, clamped at 0. Starting from 100 by 13, the
     * height reaches 0 on the seventh tick, and the eighth tick switches between states -4 and 5.
     */
    private void updateSlideOut() {
        if (slidingOut) {
            if (popupWidth > 0) {
                popupWidth -= 10;
                popupWidth = popupWidth <= 0 ? 0 : popupWidth;
            }
            if (popupHeight > 0) {
                popupHeight -= 2;
                popupHeight = popupHeight >= 0 ? popupHeight : 0;
            } else {
                slidingOut = false;
                if (currentState == -4) {
                    nextState = 5;
                } else if (currentState == 5) {
                    nextState = -4;
                }
            }
        }
    }

    /**
     * From 0 by 0 the box reaches 100 by 5 after five ticks, and the sixth tick snaps it to 100 by
     * 13 and stops.
     */
    private void updateSlideIn() {
        if (animating) {
            if (popupWidth < 100) {
                popupWidth += 20;
                popupHeight += 1;
            } else {
                popupWidth = 100;
                popupHeight = 13;
                animating = false;
            }
        }
    }

    /**
     * Draws the menu list, with rows 18 pixels apart starting at y 50 and arrows beside the
     * selected row. Text is clipped to textWidth - (100 - popupWidth), so it is revealed as the
     * box grows; popupWidth 60 gives a 58-pixel clip. The selected row grows by blinkFrame on each
     * side. The left icon is turned back on at every paint.
     */
    private void drawMenuList(Graphics graphics) {
        graphics.setFont(smallFont);
        int left = 55;
        int top = 50;
        int rowHeight = 18;
        drawMenuBorder(graphics, left, top);
        graphics.drawImage(menuImages[0], 1, top - 14, Graphics.TOP | Graphics.LEFT);
        graphics.drawImage(menuImages[2], 20, (top - 1) + (selection - 1) * rowHeight, Graphics.TOP | Graphics.LEFT);
        graphics.drawImage(menuImages[3], 160, (top + 4) + (selection - 1) * rowHeight, Graphics.TOP | Graphics.LEFT);
        graphics.setClip(10, top - 14, 28, 7);
        graphics.drawImage(menuImages[1], 10, (top - 14) - (language - 1) * 7, Graphics.TOP | Graphics.LEFT);
        showLeftIcon = true;
        if (!gameLoaded) {
            for (int row = 0; row < menuItems.length; row++) {
                if (row == selection - 1 && !slidingOut && !animating) {
                    graphics.setClip((left - blinkFrame) - 1, top - blinkFrame + row * rowHeight, popupWidth + blinkFrame * 2 + 3, popupHeight + blinkFrame * 2 + 4);
                    drawBox(graphics, (-blinkFrame) + left, ((-blinkFrame) + row * rowHeight + top) + 2, popupWidth + blinkFrame * 2, popupHeight + blinkFrame * 2, palette[1], 16777215);
                    graphics.drawRect(((-blinkFrame) + left) - 1, (-blinkFrame) + row * rowHeight + top, (popupWidth + blinkFrame * 2) + 2, popupHeight + blinkFrame * 2 + 3);
                    graphics.setClip(left + 5, (row * rowHeight + top) + 4, textWidth - (100 - popupWidth), (popupHeight * 12) / 13);
                    graphics.setColor(0);
                    // In state 13 the second item is dimmed and the left icon hidden when there is
                    // no saved progress, matching onTimeChallengeKey, which ignores that item
                    // then.
                    if (selection == 2 && !hasSave && currentState == 13) {
                        graphics.setColor(11197951);
                        showLeftIcon = false;
                    }
                } else {
                    graphics.setClip(left - 1, (row * rowHeight) + top, popupWidth + 3, popupHeight + 4);
                    drawBox(graphics, left, (row * rowHeight + top) + 2, popupWidth, popupHeight, 0, palette[0]);
                    graphics.drawRect(left - 1, row * rowHeight + top, popupWidth + 2, popupHeight + 3);
                    graphics.setClip(left + 1, (row * rowHeight + top) + 4, textWidth - (100 - popupWidth), (popupHeight * 12) / 13);
                    graphics.setColor(16777215);
                }
                graphics.drawString(menuItems[row], left + 50, (top + 4) + (row * rowHeight), Graphics.TOP | Graphics.HCENTER);
            }
        }
        // The highlight stays still while the box is moving and pulses through 0, 1, 2 otherwise.
        if (slidingOut || animating) {
            blinkFrame = 0;
        } else if (blinkFrame != 2) {
            blinkFrame = (byte) (blinkFrame + 1);
        } else {
            blinkFrame = 0;
        }
    }

    /**
     * Draws a connector from the left edge down a vertical line at x 40, with a dot and a short
     * tick to each row, 18 pixels apart.
     */
    private void drawMenuBorder(Graphics graphics, int x, int top) {
        graphics.setColor(0);
        graphics.drawLine(0, top - 6, 40, top - 6);
        graphics.drawLine(40, top - 6, 40, (top + 4) + ((menuItems.length - 1) * 18));
        for (int index = 0; index < menuItems.length; index++) {
            drawDot(graphics, 39, (top + 5) + (index * 18));
            graphics.setColor(0);
            graphics.drawLine(42, (top + 6) + (index * 18), 52, (top + 6) + (index * 18));
        }
    }

    private void drawDot(Graphics graphics, int x, int y) {
        graphics.setColor(0);
        graphics.drawRect(x, y, 3, 3);
        graphics.setColor(16777215);
        graphics.drawRect(x + 1, y + 1, 1, 1);
    }

    /**
     * Keys are ignored until the box finishes moving. Item 1 slides out, which leads to the mode
     * menu. Item 6 goes to state 12 when the list has seven items and to the exit confirmation
     * otherwise. Items 3 and 4 go to different states depending on gameLoaded.
     */
    private void onMenuSelect(int action) {
        if (slidingOut || animating) {
            return;
        }
        switch (action) {
            case 2:
            case 12:
                blinkFrame = 0;
                if (selection > 1) {
                    selection -= 1;
                } else {
                    selection = itemCount;
                }
                break;
            case 5:
            case 10:
            case 15:
                switch (selection) {
                    case 1:
                        slidingOut = true;
                        break;
                    case 2:
                        if (!gameLoaded) {
                            nextState = 7;
                        }
                        break;
                    case 3:
                        if (gameLoaded) {
                            nextState = 3;
                        } else {
                            nextState = 2;
                        }
                        break;
                    case 4:
                        if (gameLoaded) {
                            nextState = -6;
                        } else {
                            nextState = 4;
                        }
                        break;
                    case 5:
                        nextState = 3;
                        break;
                    case 6:
                        if (itemCount == 7) {
                            nextState = 12;
                        } else {
                            nextState = -7;
                        }
                        break;
                    case 7:
                        nextState = -7;
                        break;
                }
                break;
            case 8:
            case 18:
                blinkFrame = 0;
                if (selection < itemCount) {
                    selection++;
                } else {
                    selection = 1;
                }
                break;
        }
    }

    private static final String decodeUnicodeEscapes(String input) {
        decodeBuffer = new StringBuffer();
        if (input != null) {
            int indexOf = input.indexOf("\\u");
            int last = -2;
            while (indexOf < input.length() && indexOf >= 0) {
                if (indexOf > 0) {
                    decodeBuffer.append(input.substring(last >= 0 ? last + 6 : 0, indexOf));
                }
                decodeBuffer.append(parseHexChar(input.substring(indexOf + 2, indexOf + 6)));
                last = indexOf;
                indexOf = input.indexOf("\\u", indexOf + 1);
            }
            if (last > 0) {
                decodeBuffer.append(input.substring(last + 6));
            } else if (last == -2) {
                decodeBuffer.append(input);
            }
        }
        return decodeBuffer.toString();
    }

    /**
     * The panel grows from height 0 through growPanel(80) in tick; the cursor is set from the
     * volume, and the volume screen changes volume directly.
     */
    public void enterSoundMenu() {
        if (volume > 0) {
            sound.rewind();
        }
        clearIcons();
        showIcon(2);
        soundImages = new Image[3];
        for (int index = 0; index < 3; index++) {
            soundImages[index] = imageLoader.loadImage(new StringBuffer().append("sound").append(index).toString());
        }
        scrollOffset = 0;
        slidingOut = false;
        animating = true;
        selection = volume;
    }

    private void clearSoundImages() {
        soundImages = null;
    }

    /**
     * Adds 16 per tick: reaching 80 from 0 takes five ticks and the sixth clears animating; 112
     * takes seven ticks.
     */
    private void growPanel(int limit) {
        if (animating) {
            if (scrollOffset < limit) {
                scrollOffset += 16;
            } else {
                animating = false;
            }
        }
    }

    /**
     * Draws a band of height scrollOffset centered on y 104 with double edges, and leaves the clip
     * on the band's inner area for the text drawn after it. Example: scrollOffset 80 gives a band
     * from 64 to 144 and an inner clip from 69 to 139.
     */
    public void drawPanel(Graphics graphics, int color) {
        graphics.setClip(0, 104 - (scrollOffset / 2), 176, scrollOffset);
        graphics.setColor(palette[2]);
        graphics.fillRect(0, 104 - (scrollOffset / 2), 176, 2);
        graphics.fillRect(0, (104 + (scrollOffset / 2)) - 2, 176, 2);
        graphics.setColor(0);
        graphics.drawLine(0, 104 - (scrollOffset / 2) + 2, 176, 104 - (scrollOffset / 2) + 2);
        graphics.drawLine(0, (104 + (scrollOffset / 2)) - 3, 176, (104 + (scrollOffset / 2)) - 3);
        graphics.setColor(color);
        graphics.fillRect(0, 104 - (scrollOffset / 2) + 3, 176, scrollOffset - 6);
        graphics.setClip(0, 104 - (scrollOffset / 2) + 5, 176, scrollOffset - 10);
    }

    /**
     * Draws five bars that step 15 pixels right and 10 pixels taller each; bars with index below
     * volume are filled, so volume 3 fills the first three.
     */
    public void drawVolume(Graphics graphics) {
        if (gameLoaded) {
            board.drawScene(graphics);
        } else {
            graphics.drawImage(background, 0, 0, Graphics.TOP | Graphics.LEFT);
        }
        drawPanel(graphics, palette[3]);
        for (int index = 0; index < 5; index++) {
            graphics.setColor(0);
            graphics.drawLine(55 + (index * 15), 104 + (scrollOffset / 2) - 25 - (index * 10), 55 + ((index + 1) * 15), 104 + (scrollOffset / 2) - 25 - (index * 10));
            if (index < 4) {
                graphics.drawLine(70 + (index * 15), (104 + (scrollOffset / 2) - 35) - (index * 10), 70 + (index * 15), 104 + (scrollOffset / 2) - 25 - (index * 10));
            }
            graphics.drawRect(57 + (index * 15), (104 + (scrollOffset / 2) - 23) - (index * 10), 10, 8 + (index * 10));
            graphics.setColor(palette[4]);
            if (index < volume) {
                graphics.fillRect(58 + (index * 15), (104 + (scrollOffset / 2) - 22) - (index * 10), 9, 7 + (index * 10));
            }
        }
        graphics.setColor(0);
        graphics.drawString(TangramStrings.volumeLabels[language - 1], 50, 104 - (scrollOffset / 2) + 10, Graphics.TOP | Graphics.LEFT);
        graphics.drawImage(soundImages[1], 40, 104 + (scrollOffset / 2) - 25, Graphics.TOP | Graphics.LEFT);
        graphics.drawImage(soundImages[2], 135, (104 - (scrollOffset / 2)) + 15, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Keys are ignored while the panel grows. Action 3 saves the volume to record 1, rebuilds or
     * releases the player to match it, and returns to the previous state. Actions 4/14 and 6/16
     * change the volume within 0 to 5.
     */
    protected void onVolumeKey(int action) {
        if (animating) {
            return;
        }
        switch (action) {
            case 3:
                byte[] data = new byte[1];
                data[0] = volume;
                recordStore.writeRecord("tangram", 1, data);
                if (volume > 0) {
                    sound.release();
                    sound = new SoundPlayer(1, 3);
                    sound.setVolume(volume);
                    sound.rewind();
                    soundOn = true;
                } else {
                    sound.rewind();
                    sound.release();
                    soundOn = false;
                }
                nextState = prevState;
                break;
            case 4:
            case 14:
                if (volume > 0) {
                    volume--;
                }
                break;
            case 6:
            case 16:
                if (volume < 5) {
                    volume++;
                }
                break;
        }
    }

    /**
     * Starts at page 0 in the backward direction with step 0, so the first forward press in
     * scrollText flips the direction and makes page 1 the target.
     */
    public void initTextBoard(String text, int width, int scrollOffset, int height) {
        this.scrollOffset = scrollOffset;
        page = 0;
        nextPage = 6;
        scrollStep = 0;
        scrollSteps = 5;
        scrollDirection = 2;
        textLayout.setSize(width, height);
        textLayout.setText(text);
        textLayout.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL));
    }

    public void drawText(Graphics graphics) {
        int textX = 16;
        int textY = 55;
        if (gameLoaded) {
            board.drawScene(graphics);
        } else {
            graphics.drawImage(background, KeyMap.SCREEN_WIDTH - background.getWidth() >> 1, KeyMap.SCREEN_HEIGHT - background.getHeight() >> 1, Graphics.TOP | Graphics.LEFT);
        }
        drawPanel(graphics, palette[3]);
        graphics.setColor(0);
        textLayout.paint(graphics, textX, textY, 3750201, -1, page, nextPage, scrollStep, scrollSteps, scrollDirection, false, false);
        drawArrows(graphics);
    }

    /**
     * Each arrow is a fan of lines whose width pulses with frameCounter & 7: at 4 the offsets run
     * 0 to 8 for nine lines, and at 0 or 8 only offset 4 remains. The lower arrow shows unless on
     * the last page at rest, the upper one unless on page 0 at rest.
     */
    public void drawArrows(Graphics graphics) {
        graphics.setColor(255, 200, 200);
        if (page != textLayout.getPageCount() - 1 || scrollStep != 0) {
            for (int offset = Math.abs(4 - (frameCounter & 7)); offset < 9 - Math.abs(4 - (frameCounter & 7)); offset++) {
                graphics.drawLine(165, 144, 161 + offset, 138);
            }
        }
        if (page != 0 || scrollStep != 0) {
            for (int offset = Math.abs(4 - (frameCounter & 7)); offset < 9 - Math.abs(4 - (frameCounter & 7)); offset++) {
                graphics.drawLine(165, 58, 161 + offset, 64);
            }
        }
    }

    private void enterScoreTable() {
        clearIcons();
        showIcon(2);
        scrollOffset = 80;
        background = imageLoader.loadImage("Title");
    }

    private void doNothing() {
    }

    /**
     * Draws the title band, then five rows 8 pixels apart: rank digit, label strip, score and
     * name. The first three rows also show a badge that shifts 7 pixels every two frames to
     * flicker between two frames of its image.
     */
    private void drawScoreTable(Graphics graphics) {
        graphics.drawImage(background, 0, 0, Graphics.TOP | Graphics.LEFT);
        int top = 75;
        drawPanel(graphics, palette[6]);
        graphics.setColor(0);
        graphics.drawRect(48, top, 80, 14);
        graphics.setColor(palette[7 + frameCounter / 2 % 2]);
        graphics.fillRect(49, top + 1, 79, 13);
        graphics.setColor(frameCounter / 2 % 2 * 16777215);
        graphics.drawString(TangramStrings.mainMenuLabels[language - 1][1], 88, top + 2, Graphics.TOP | Graphics.HCENTER);
        top += 5;
        graphics.drawImage(scoreImages[3], 32, top + 11, Graphics.TOP | Graphics.LEFT);
        for (int index = 0; index < 5; index++) {
            if (index < 3) {
                graphics.setClip(23, (top + 14) + (index * 8), 7, 7);
                graphics.drawImage(scoreImages[1], 23 - ((frameCounter / 2) % 2) * 7, (top + 14) - (index * 7) + (index * 8), Graphics.TOP | Graphics.LEFT);
            }
            board.drawDigits(graphics, numberImage, 43, (top + 15) + (index * 8), index + 1, 5, 5, 0);
            graphics.setClip(44, (top + 15) + (index * 8), 11, 5);
            graphics.drawImage(scoreImages[2], 44, (top + 15) - (index * 5) + (index * 8), Graphics.TOP | Graphics.LEFT);
            board.drawDigits(graphics, numberImage, 97, (top + 15) + (index * 8), scores[index], 5, 5, 0);
            drawLetters(graphics, playerNames[index], 112, (top + 15) + (index * 8), 0);
        }
    }

    private void onScoreTableKey(int action) {
        switch (action) {
            case 3:
                nextState = -4;
                break;
        }
    }

    /**
     * Stage music plays unless it was paused by an interruption. When a game is already loaded the
     * method returns here, so coming back from a side screen continues the game instead of
     * restarting it. Mode 5 begins at board state 53 with its message marked as shown.
     */
    private void startNewGame() {
        if (volume > 0 && musicState != 2) {
            sound.play(2, 200);
        }
        if (gameLoaded) {
            return;
        }
        board.state = 0;
        board.nextState = 41;
        if (board.mode == 5) {
            board.messageShown = true;
            board.nextState = 53;
        }
        board.enterStage();
        gameLoaded = true;
    }

    private void updateBoard() {
        board.update();
        board.tick();
    }

    private void drawBoard(Graphics graphics) {
        board.render(graphics);
    }

    /**
     * Runs when leaving state -5, but keeps everything while a game is loaded, so side screens
     * such as volume can return to the game.
     */
    private void unloadImages() {
        if (gameLoaded) {
            return;
        }
        if (board != null) {
            board.releaseBuffer();
        }
        backImages = null;
        buttonImages = null;
        uiImages = null;
        dialogImages = null;
        System.gc();
    }

    private void onBoardKey(int action) {
        board.handleKey(action);
    }

    private void onBoardRelease(int action) {
        board.handleKeyUp(action);
    }

    /**
     * Actions 4 and 6 toggle menuOpen. Action 10 either quits to the main menu, freeing images and
     * rewinding sound, or returns to the previous state.
     */
    public void onPauseKey(int action) {
        switch (action) {
            case 4:
            case 6:
                if (menuOpen) {
                    menuOpen = false;
                } else {
                    menuOpen = true;
                }
                break;
            case 10:
                if (menuOpen) {
                    unloadImages();
                    sound.setPosition(0L);
                    gameLoaded = false;
                    nextState = -4;
                } else {
                    nextState = prevState;
                }
                break;
        }
    }

    /**
     * timer starts at 0, so countdownExit stays idle until "yes" sets it.
     */
    private void enterExitConfirm() {
        selection = 1;
        foreground = imageLoader.loadImage("dialog1");
        timer = 0;
    }

    /**
     * After "yes" sets timer to 10, ten ticks pass before the board is released and the MIDlet is
     * destroyed, which lets the paused sound settle first.
     */
    private void countdownExit() {
        if (timer > 0) {
            timer--;
            if (timer == 0) {
                releaseBoard();
                midlet.destroyApp(true);
            }
        }
    }

    /**
     * For selection 1, (selection - 1) % 2 is 0, so "no" is black and "yes" is 16777215; selection
     * 2 swaps them.
     */
    private void drawExitConfirm(Graphics graphics) {
        int left = 98;
        int top = 100;
        graphics.drawImage(foreground, left, top, Graphics.VCENTER | Graphics.HCENTER);
        graphics.setColor(16777215);
        graphics.drawString(TangramStrings.confirmPrompts[language - 1], 88, top - 10, Graphics.TOP | Graphics.HCENTER);
        graphics.setColor(selection % 2 * 16777215);
        graphics.drawString(TangramStrings.yesLabels[language - 1], left - 45, top + 5, Graphics.TOP | Graphics.LEFT);
        graphics.setColor(((selection - 1) % 2) * 16777215);
        graphics.drawString(TangramStrings.noLabels[language - 1], left + 25, top + 5, Graphics.TOP | Graphics.LEFT);
    }

    private void clearForeground() {
        foreground = null;
    }

    /**
     * Actions 4/14 and 6/16 move between yes and no. "Yes" pauses sound and starts the exit
     * countdown; "no" goes back to the main menu.
     */
    private void onExitConfirmKey(int action) {
        switch (action) {
            case 4:
            case 14:
                selection = 1;
                break;
            case 5:
            case 10:
            case 15:
                if (selection == 1) {
                    sound.pause();
                    timer = 10;
                } else {
                    nextState = -4;
                }
                break;
            case 6:
            case 16:
                selection = 2;
                break;
        }
    }

    /**
     * Same slide-in setup as the main menu, but with the mode labels. itemCount is taken from the
     * first language's table, and the foreground file is 6 + (language - 1) * 3.
     */
    private void enterModeMenu() {
        gameLoaded = false;
        showIcon(1);
        showIcon(2);
        popupWidth = 0;
        popupHeight = 0;
        selection = 1;
        animating = true;
        menuItems = TangramStrings.modeNames[language - 1];
        if (menuImages == null) {
            menuImages = new Image[4];
            for (int index = 0; index < 4; index++) {
                menuImages[index] = imageLoader.loadImage(new StringBuffer().append("menu").append(index + 1).toString());
            }
        }
        foreground = imageLoader.loadImage(new StringBuffer().append("menu").append(6 + (language - 1) * 3).toString());
        textWidth = 98;
        itemCount = TangramStrings.modeNames[0].length;
        if (volume > 0) {
            sound.play(1, 200);
        }
    }

    /**
     * Action 3 starts the slide-out, which brings back the main menu. Item 1 plays mode 5 from
     * world 1 level 1. Item 2 sets mode 3 and opens world selection. Item 3 opens the challenge
     * menu. Item 4 picks a random world and level, each from 1 to 10. Item 5 sets mode 4.
     */
    private void onModeKey(int action) {
        switch (action) {
            case 2:
            case 12:
                if (selection > 1) {
                    selection -= 1;
                } else {
                    selection = itemCount;
                }
                break;
            case 3:
                slidingOut = true;
                break;
            case 5:
            case 10:
            case 15:
                switch (selection) {
                    case 1:
                        board.mode = 5;
                        board.setWorld(1);
                        selectedLevel = 1;
                        nextState = 11;
                        break;
                    case 2:
                        board.mode = 3;
                        nextState = 6;
                        break;
                    case 3:
                        nextState = 13;
                        break;
                    case 4:
                        board.mode = 1;
                        board.setWorld(Math.abs(random.nextInt()) % 10 + 1);
                        selectedLevel = Math.abs(random.nextInt()) % 10 + 1;
                        nextState = 11;
                        break;
                    case 5:
                        board.mode = 4;
                        nextState = 11;
                        break;
                }
                break;
            case 8:
            case 18:
                if (selection < itemCount) {
                    selection++;
                } else {
                    selection = 1;
                }
                break;
        }
    }

    /**
     * The box is already full size and nothing animates, because tick has no case for state 13.
     */
    private void enterTimeChallengeMenu() {
        System.out.println("init c");
        showIcon(1);
        showIcon(2);
        popupWidth = 100;
        popupHeight = 13;
        selection = 1;
        menuItems = TangramStrings.startMenuLabels[language - 1];
        itemCount = menuItems.length;
    }

    /**
     * Item 1 starts mode 2 at world 1 on a random level from 1 to 20. Item 2 works only when
     * hasSavedProgress finds a record, which also loads the saved world and points into the board,
     * and sets continuing.
     */
    private void onTimeChallengeKey(int action) {
        switch (action) {
            case 2:
            case 12:
                if (selection > 1) {
                    selection -= 1;
                } else {
                    selection = itemCount;
                }
                break;
            case 3:
                nextState = 5;
                break;
            case 5:
            case 10:
            case 15:
                switch (selection) {
                    case 1:
                        board.mode = 2;
                        board.setWorld(1);
                        selectedLevel = Math.abs(random.nextInt()) % 20 + 1;
                        nextState = 11;
                        break;
                    case 2:
                        if (!gameLoaded && hasSavedProgress()) {
                            board.mode = 2;
                            selectedLevel = Math.abs(random.nextInt()) % 20 + 1;
                            continuing = true;
                            nextState = 11;
                        }
                        break;
                }
                break;
            case 8:
            case 18:
                if (selection < itemCount) {
                    selection++;
                } else {
                    selection = 1;
                }
                break;
        }
    }

    private void enterNameEntry() {
        showIcon(1);
        nameInput = "";
        selection = 1;
        charIndex = 0;
        gameLoaded = false;
        foreground = imageLoader.loadImage("nameBG");
    }

    private void clearNameImage() {
        foreground = null;
    }

    /**
     * The cursor cell sits at x left + 44 + selection * 6. The letter strip is shifted by
     * charIndex * 5, so the clip shows the letter being chosen.
     */
    private void drawNameEntry(Graphics graphics) {
        int left = 28;
        int top = 73;
        graphics.drawImage(foreground, left, top - 10, Graphics.TOP | Graphics.LEFT);
        graphics.setColor(0);
        graphics.drawString(TangramStrings.congratulateLabels[language - 1], left + 22, top - 2, Graphics.TOP | Graphics.LEFT);
        graphics.drawString(TangramStrings.enterNameLabels[language - 1], left + 15, top + 15, Graphics.TOP | Graphics.LEFT);
        graphics.setColor(0);
        graphics.fillRect(left + 44 + selection * 6, top + 33, 7, 8);
        drawLetters(graphics, nameInput, left + 50, top + 34, 1);
        graphics.setClip(left + 45 + selection * 6, top + 34, 5, 5);
        graphics.drawImage(charImages[1], (left + 45 + selection * 6) - (charIndex * 5), top + 34, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Action 4 deletes the last letter, for example "ab" at selection 3 becomes "a" at selection
     * 2. Action 6 commits the letter and moves on, up to four committed letters. Action 5/10
     * appends the letter, writes the name into the slot insertScore chose, saves, and opens the
     * score table. Actions 12 to 19 cycle letters within a group.
     */
    private void onNameKey(int action) {
        switch (action) {
            case 4:
                if (selection > 1) {
                    selection -= 1;
                    nameInput = nameInput.substring(0, selection - 1);
                }
                charIndex = 0;
                break;
            case 5:
            case 10:
                nameInput = new StringBuffer().append(nameInput).append(TangramStrings.alphabet[charIndex]).toString();
                playerNames[insertIndex] = nameInput;
                saveNames();
                nextState = 7;
                break;
            case 6:
                if (selection < 5) {
                    nameInput = new StringBuffer().append(nameInput).append(TangramStrings.alphabet[charIndex]).toString();
                    selection = nameInput.length() + 1;
                    charIndex = 0;
                }
                break;
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
                // Group base is (action - 12) * 3. The shared charIndex is incremented before the
                // modulo, so from charIndex 0 pressing action 13 gives 3 + 1 % 3 = 4, then 5, then
                // 3.
                charIndex = ((action - 12) * 3) + (++charIndex % 3);
                break;
            case 17:
                // Action 17 cycles four indices, 15 to 18, and values below 15 are raised to 15.
                charIndex = ((action - 12) * 3) + (++charIndex - ((action - 12) * 3)) % 4;
                if (charIndex < (action - 12) * 3) {
                    charIndex = (action - 12) * 3;
                }
                break;
            case 18:
                // Action 18 cycles 19 to 21 and action 19 below cycles 22 to 25, since both groups
                // start one past their base.
                charIndex = ((action - 12) * 3) + 1 + (++charIndex - (((action - 12) * 3) + 1)) % 3;
                if (charIndex < ((action - 12) * 3) + 1) {
                    charIndex = ((action - 12) * 3) + 1;
                }
                break;
            case 19:
                charIndex = ((action - 12) * 3) + 1 + (++charIndex - (((action - 12) * 3) + 1)) % 4;
                if (charIndex < ((action - 12) * 3) + 1) {
                    charIndex = ((action - 12) * 3) + 1;
                }
                break;
        }
    }

    /**
     * Fills the screen and centers each soft-key hint line, 15 pixels apart from y 104.
     */
    private void drawTextLines(Graphics graphics) {
        graphics.setColor(0);
        graphics.fillRect(0, 0, KeyMap.SCREEN_WIDTH, KeyMap.SCREEN_HEIGHT);
        graphics.setColor(16777215);
        for (int index = 0; index < TangramStrings.softkeyHints[language - 1].length; index++) {
            graphics.drawString(TangramStrings.softkeyHints[language - 1][index], 88, (104 + (index * 15)), Graphics.TOP | Graphics.HCENTER);
        }
    }

    /**
     * Only action 10 closes the overlay. When the interruption came during loading, the remembered
     * track is set to (2, -1) so stage music resumes. Music restarts only if sound is on, it was
     * paused by the interruption, and a track was remembered.
     */
    private void onResumeKey(int action) {
        if (action == 10) {
            if (resumePending) {
                resumePending = false;
                if (volume > 0) {
                    sound.lastPlayed[0] = 2;
                    sound.lastPlayed[1] = -1;
                }
            }
            transition = 0;
            soundInterrupted = false;
            if (volume > 0 && musicState == 2) {
                if (sound.lastPlayed[0] != -1 && sound.lastPlayed[1] != 1) {
                    sound.play(sound.lastPlayed[0], sound.lastPlayed[1]);
                }
                musicState = 1;
            }
        }
    }

    /**
     * Loads the ten level-screen images; the title images are loaded only when no background is
     * left from the menu screens.
     */
    private void enterLevelSelect() {
        selection = 1;
        gameLoaded = false;
        scrollOffset = 100;
        showIcon(1);
        showIcon(2);
        levelImages = new Image[10];
        for (int index = 0; index < 10; index++) {
            levelImages[index] = imageLoader.loadImage(new StringBuffer().append("level").append(index).toString());
        }
        if (background == null) {
            background = imageLoader.loadImage("Title");
            titleImage = imageLoader.loadImage("Title1");
        }
        if (volume > 0) {
            sound.play(1, 200);
        }
    }

    private void clearLevelImages() {
        levelImages = null;
    }

    /**
     * Draws the ten world icons staggered between y 91 and y 123 by index parity, each picked by
     * its status, with the pointer at x 17 + (selection - 1) * 15.
     */
    private void drawLevelInfo(Graphics graphics) {
        drawPanel(graphics, palette[3]);
        int top = 66;
        graphics.drawImage(levelImages[0], 68, top - 3, Graphics.TOP | Graphics.LEFT);
        graphics.setColor(0);
        graphics.drawString(TangramStrings.levelLabels[language - 1], 78, top - 5, Graphics.TOP | Graphics.LEFT);
        graphics.drawString(String.valueOf(selection), 113, top - 4, Graphics.TOP | Graphics.LEFT);
        graphics.drawImage(levelImages[5], 7, 108, Graphics.TOP | Graphics.LEFT);
        graphics.drawImage(levelImages[4], 17 + (selection - 1) * 15, 110, Graphics.TOP | Graphics.LEFT);
        for (int index = 0; index < 10; index++) {
            graphics.drawImage(levelImages[levelStatus[index] + 1], 13 + (index * 15), index % 2 == 0 ? 91 : 123, Graphics.TOP | Graphics.LEFT);
        }
        graphics.setColor(16777215);
        graphics.drawString(TangramStrings.progressLabels[language - 1], 60, top + 10, Graphics.TOP | Graphics.LEFT);
        graphics.drawString(new StringBuffer().append(String.valueOf(totalStars)).append("%").toString(), 123, top + 11, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Draws a 5 by 2 grid of 24 by 21 cells; cell index sits at column index % 5 and row index /
     * 5. The first nine cells draw a leading 0 before their number so labels read 01 to 10. The
     * selected cell's frame flickers by shifting its image 23 pixels every two frames.
     */
    private void drawLevelGrid(Graphics graphics) {
        drawPanel(graphics, palette[3]);
        graphics.drawImage(levelImages[0], 64, 72, Graphics.TOP | Graphics.LEFT);
        graphics.setColor(0);
        graphics.drawString(TangramStrings.levelLabels[language - 1], 76, 70, Graphics.TOP | Graphics.LEFT);
        graphics.drawString(String.valueOf(board.world), 111, 71, Graphics.TOP | Graphics.LEFT);
        graphics.setClip(25 + ((selection - 1) % 5) * 24, 90 + ((selection - 1) / 5) * 21, 23, 17);
        graphics.drawImage(levelImages[9], (25 + ((selection - 1) % 5) * 24) - ((frameCounter / 2) % 2) * 23, 90 + ((selection - 1) / 5) * 21, Graphics.TOP | Graphics.LEFT);
        byte[] starData;
        // A world at status 2 shows bonusStars instead of levelStars.
        if (levelStatus[board.world - 1] == 2) {
            starData = bonusStars;
        } else {
            starData = levelStars;
        }
        for (int index = 0; index < 10; index++) {
            graphics.setClip(25 + (index % 5) * 24, 90 + (index / 5) * 21, 23, 17);
            graphics.drawImage(levelImages[6 + starData[index]], 29 + (index % 5) * 24, 94 + (index / 5) * 21, Graphics.TOP | Graphics.LEFT);
            if (starData[index] == 1) {
                graphics.drawImage(levelImages[8], 36 + (index % 5) * 24, 101 + (index / 5) * 21, Graphics.TOP | Graphics.LEFT);
            }
            if (index < 9) {
                board.drawDigits(graphics, numberImage, 37 + (index % 5) * 24, 96 + (index / 5) * 21, 0, 5, 5, 0);
            }
            board.drawDigits(graphics, numberImage, 42 + (index % 5) * 24, 96 + (index / 5) * 21, index + 1, 5, 5, 0);
        }
    }

    /**
     * Actions 4/14 and 6/16 move through 1 to 10 with wrap. In the level grid, 2/12 and 8/18 jump
     * five cells between the two rows. Confirming opens a world only when its status is nonzero,
     * and inside the grid it loads the chosen level. Action 3 leaves the grid first, then the
     * screen.
     */
    private void onLevelSelectKey(int action) {
        switch (action) {
            case 2:
            case 12:
                if (inSubMenu && selection > 5) {
                    selection -= 5;
                }
                break;
            case 3:
                if (inSubMenu) {
                    inSubMenu = false;
                    selection = 1;
                } else {
                    nextState = 5;
                }
                break;
            case 4:
            case 14:
                if (selection > 1) {
                    selection -= 1;
                } else {
                    selection = 10;
                }
                break;
            case 5:
            case 10:
            case 15:
                if (inSubMenu) {
                    selectedLevel = selection;
                    nextState = 11;
                } else if (levelStatus[selection - 1] != 0) {
                    board.setWorld(selection);
                    inSubMenu = true;
                    selection = 1;
                }
                break;
            case 6:
            case 16:
                if (selection < 10) {
                    selection += 1;
                } else {
                    selection = 1;
                }
                break;
            case 8:
            case 18:
                if (inSubMenu && selection <= 5) {
                    selection += 5;
                }
                break;
        }
    }

    /**
     * Each char picks a 5-pixel glyph from a strip that starts at 'a', with 6 pixels between
     * letters; 'c' shifts the strip 10 pixels left. A space gives (32 - 97) * 5 = -325, which
     * moves the strip right of the clip, so the cell stays blank.
     */
    public void drawLetters(Graphics graphics, String text, int x, int y, int imageIndex) {
        for (int index = 0; index < text.length(); index++) {
            graphics.setClip(x + (index * 6), y, 5, 5);
            graphics.drawImage(charImages[imageIndex], (x - ((text.charAt(index) - 97) * 5)) + (index * 6), y, Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * The outline starts one pixel above the fill and is one pixel taller, so the border frames it
     * on all sides.
     */
    public void drawBox(Graphics graphics, int x, int y, int width, int height, int fillColor, int borderColor) {
        graphics.setColor(fillColor);
        graphics.fillRect(x, y, width, height);
        graphics.setColor(borderColor);
        graphics.drawRect(x, y - 1, width, height + 1);
    }

    /**
     * Builds a 10 by 10 ARGB image with alpha from one repeated pixel value and draws it at 50,
     * 50.
     */
    private void drawTransparentBox(Graphics graphics) {
        graphics.setClip(50, 50, 100, 100);
        int[] pixels = new int[100];
        for (int index = 0; index < 100; index++) {
            pixels[index] = -1436142797;
        }
        graphics.drawImage(Image.createRGBImage(pixels, 10, 10, true), 50, 50, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Record 3 holds two ints, the given score and then board.points. hasSavedProgress reads the
     * first back into board.world, so a score argument of 0 reads back as no save.
     */
    public void saveScore(int score) {
        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        DataOutputStream dataOut = new DataOutputStream(byteOut);
        try {
            dataOut.writeInt(score);
            dataOut.writeInt(board.points);
            hasSave = true;
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        recordStore.writeRecord("tangram", 3, byteOut.toByteArray());
    }

    /**
     * Besides answering, this loads world and points from record 3 into the board, so the board
     * must already exist. A short record that throws IOException still returns true.
     */
    public boolean hasSavedProgress() {
        byte[] data = recordStore.readRecord("tangram", 3);
        if (data != null) {
            DataInputStream dataIn = new DataInputStream(new ByteArrayInputStream(data));
            try {
                board.world = dataIn.readInt();
                board.points = dataIn.readInt();
                if (board.world == 0) {
                    return false;
                }
                return true;
            } catch (IOException ex) {
                ex.printStackTrace();
                return true;
            }
        }
        return false;
    }

    /**
     * Writes the five name and score pairs in table order to record 2; loadNames reads them back
     * in the same order.
     */
    public void saveNames() {
        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        DataOutputStream dataOut = new DataOutputStream(byteOut);
        try {
            for (int index = 0; index < 5; index++) {
                dataOut.writeUTF(playerNames[index]);
                dataOut.writeInt(scores[index]);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        recordStore.writeRecord("tangram", 2, byteOut.toByteArray());
    }

    /**
     * If the record ends early, the entries read so far are kept and the rest keep their current
     * values.
     */
    public void loadNames() {
        byte[] data = recordStore.readRecord("tangram", 2);
        if (data != null) {
            DataInputStream dataIn = new DataInputStream(new ByteArrayInputStream(data));
            try {
                for (int index = 0; index < 5; index++) {
                    playerNames[index] = dataIn.readUTF();
                    scores[index] = dataIn.readInt();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Record 4 holds totalStars, then a status byte and a star byte for each of the ten entries.
     */
    public void saveLevels() {
        System.out.println("===========save level data=============");
        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        DataOutputStream dataOut = new DataOutputStream(byteOut);
        try {
            dataOut.writeInt(totalStars);
            for (int index = 0; index < 10; index++) {
                dataOut.writeByte(levelStatus[index]);
                dataOut.writeByte(levelStars[index]);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        recordStore.writeRecord("tangram", 4, byteOut.toByteArray());
    }

    /**
     * Skips the stored total and rebuilds totalStars from the bytes, adding to its current value,
     * which is 0 at load step 2.
     */
    public void loadLevels() {
        System.out.println("===========load level data=============");
        byte[] data = recordStore.readRecord("tangram", 4);
        if (data != null) {
            DataInputStream dataIn = new DataInputStream(new ByteArrayInputStream(data));
            try {
                dataIn.readInt();
                for (int level = 0; level < 10; level++) {
                    levelStatus[level] = dataIn.readByte();
                    if (levelStatus[level] == 2) {
                        totalStars += 10;
                    }
                    levelStars[level] = dataIn.readByte();
                    if (levelStars[level] == 1) {
                        totalStars++;
                    }
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Finds the first slot whose score is strictly lower than board.points, so ties stay above the
     * new score. Example: scores 50, 40, 30, 20, 10 and 35 points give rank 3; entries 2 and 3
     * move down, the last is dropped, and 35 goes into slot 2, which becomes insertIndex. Returns
     * false when nothing is beaten.
     */
    public boolean insertScore() {
        int rank = 0;
        try {
            for (int index = 0; index < 5; index++) {
                if (board.points > scores[index]) {
                    rank = index + 1;
                    break;
                }
            }
        } catch (Exception ex) {
        }
        if (rank != 0) {
            try {
                // shift lower entries down to free the slot at rank - 1
                for (int index = 4; index >= rank; index--) {
                    playerNames[index] = playerNames[index - 1];
                    scores[index] = scores[index - 1];
                }
                scores[rank - 1] = board.points;
                // The name in this slot still holds the entry it was copied from until onNameKey
                // writes the new player's name here.
                insertIndex = rank - 1;
            } catch (Exception ex) {
            }
            return true;
        }
        return false;
    }
}
