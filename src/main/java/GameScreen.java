/*
 * Runs the tangram puzzle screen as a state machine keyed by integer ids. update applies a
 * requested nextState once, tick advances timers and animations for the current state, render
 * draws it, and handleKey and handleKeyUp route input. The target silhouette lives in grid, and
 * placedGrid starts as a copy to which each placed piece's cell values are added. A cell counts
 * toward placedCount once its sum reaches 6, and that count is compared with targetCount when the
 * seventh piece goes down. Pieces move between state 0 (tray), 1 (being moved) and 2 (placed),
 * while menus, dialogs, slider animations and the tutorial are extra states that lead back to play
 * through pendingState.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Controls the in-game tangram puzzle, including scene drawing and timers.
public final class GameScreen {
    GameCanvas host;   // Parent game canvas.
    Level levelLoader; // Object that loads level grids.
    public int bonus;
    protected int prevState; // Last game state id.
    protected int nextState; // Target state id to enter next.
    protected int state; // Current game state id.
    private int pendingState; // State to return to after dialogs.
    public boolean messageShown; // Whether an instruction message is visible.
    private int stage; // Current tutorial step.
    private int counter; // Simple step counter for sequences.
    private String label; // Current text label.
    private Image buffer; // Offscreen image buffer.
    private Graphics bufferGraphics; // Graphics context for the buffer.
    private byte[][] grid; // Current level grid.
    private byte[][] placedGrid; // Grid including placed pieces.
    public static int targetCount; // Number of filled cells needed for a solution.
    private int placedCount; // Filled cells currently placed.
    private boolean mismatch; // True when pieces do not match the target.
    private long mismatchSince; // Timestamp when mismatch started.
    private boolean solved; // True when the level is complete.
    private int selected; // Index of the selected piece.
    private String[] menuLabels; // Menu labels for the pause menu.
    private int menuCount; // Number of pause menu entries.
    /**
     * Static, so every GameScreen instance shares it; while set, tick skips updateTimers in state
     * 41.
     */
    private static boolean paused = false; // Gameplay pause flag.
    private int level; // Current level number in a world.
    public int world; // Current world index.
    public int mode; // Current game mode id.
    /**
     * startLevel uses this to turn world and level into one loader index, e.g. world 3, level 5
     * gives (3 - 1) * 20 + 5 = 45.
     */
    private static int levelsPerWorld = 20; // Number of levels per world.
    private Piece[] pieces; // All draggable pieces.
    private final int pieceCount; // Total pieces available.
    private int cursorMode; // 0 while choosing a piece, 1 while moving it.
    private boolean pieceHeld; // True when the moved piece is ready to be placed.
    private int moveCount; // Number of placed pieces in current attempt.
    public int points; // Current score points.
    private int timer; // Seconds for timed modes.
    public long messageTime; // Timestamp for hint message display.
    private long tickTime; // Timestamp for one-second game ticks.
    private boolean timeUp; // True when the mode timer expired.
    private int blink; // Menu blink offset.
    /**
     * The board is COLS by ROWS cells of 5 pixels with its top-left at pixel (25, 35), so it spans
     * 125 by 110 pixels.
     */
    public static final int COLS = 25;
    public static final int ROWS = 22;
    /**
     * Cell where a piece is put when it is taken from the tray or recreated.
     */
    public static final int START_COL = 9;
    public static final int START_ROW = 8;
    /**
     * drawScene clips to each box, which is 33 pixels tall and pieceWidth wide, before drawing the
     * tray image for that slot.
     */
    private int[][] pieceScreenPos; // Screen positions of piece boxes.
    private int[] pieceWidth; // Widths of piece boxes.
    /**
     * Left edge of the 7 by 10 pixel selection marker drawn at y 156 under each tray slot.
     */
    private int[] buttonX; // X positions for piece selectors.
    /**
     * Cell coordinates; drawScene multiplies them by 5 and adds the board origin to place the
     * blinking tutorial tip image.
     */
    private byte[][] pieceOffsets; // Cell offsets for hint images.
    /**
     * Indexed by frame % 8, these eight offsets move the selected tray piece around a small
     * diamond, one step per tick.
     */
    private byte[][] kickDirs; // Pixel offsets for selection animation.
    /**
     * Slot index to Piece kind; each kind from 1 to 7 appears once, and key 20, key 21 and the
     * constructor all recreate pieces from this table.
     */
    private int[] pieceTypes; // Shape kinds of the seven pieces.
    public static final int KIND_NONE = 0;
    public static final int KIND_FIRST = 1;
    public static final int KIND_SECOND = 2;
    private int frame; // Animation frame counter.
    private int pendingAction; // Pending action to run.
    public final int MODE_A;
    public final int MODE_B;
    public final int MODE_C;
    public static final int PANEL_W = 152;
    public static final int PANEL_X = 132;
    public static int dialogX = 88;
    public static int dialogY = 88;
    private int pendingIndex;
    /**
     * Also sets the board clip height to sliderY - 35, so the board below the bar is hidden while
     * the slider moves.
     */
    private int sliderY; // Bottom slider UI position.
    public int[][] stageRecords;
    public int[] palette; // Colors for UI elements.
    private int dropCount; // Value shown beside the icon in mode 2.
    /**
     * Indexed by mode - 1, so modes run from 1 to 5; while the entry is true, gameplay keys only
     * scroll or dismiss the text and updateTimers does nothing.
     */
    public boolean[] modeFlags; // Per-mode flags for showing the intro text.

    // Builds the game screen and initial piece data.
    public GameScreen(GameCanvas host) {
        pieceCount = 7;
        pieceHeld = false;
        pieceScreenPos = (new int[][] {
            { 4, 169 }, { 40, 169 }, { 59, 174 }, { 77, 173 }, { 96, 174 },
            { 104, 174 }, { 139, 169 }
        });
        pieceWidth = new int[] { 33, 25, 16, 17, 16, 33, 33 };
        buttonX = new int[] { 27, 46, 64, 82, 100, 120, 141 };
        pieceOffsets = (new byte[][] {
            { 6, 13 }, { 6, 9 }, { 18, 8 }, { 15, 11 }, { 15, 8 }, { 11, 18 },
            { 10, 9 }
        });
        kickDirs = (new byte[][] {
            { -2, 0 }, { -1, -1 }, { 0, -2 }, { 1, -1 },
            { 2, 0 }, { 1, 1 }, { 0, 2 }, { -1, 1 }
        });
        pieceTypes = new int[] { 1, 4, 7, 5, 6, 3, 2 };
        MODE_A = 0;
        MODE_B = 1;
        MODE_C = 2;
        palette = new int[] {
            16594432, 16599836, 16604209, 16609096, 16612956, 16617587
        };
        modeFlags = new boolean[] {
            true, true, true, true, false
        };
        this.host = host;
        // state starts at -1 so the first update sees nextState 41 as a change and runs
        // enterStage.
        prevState = -1;
        state = -1;
        nextState = 41;
        // Full-screen offscreen image sized from KeyMap's screen constants.
        buffer = Image.createImage(KeyMap.SCREEN_WIDTH, KeyMap.SCREEN_HEIGHT);
        bufferGraphics = buffer.getGraphics();
        pieces = new Piece[7];
        for (int index = 0; index < 7; index++) {
            // Every slot starts at the same start cell, with its kind taken from pieceTypes.
            pieces[index] = new Piece(pieceTypes[index], START_COL, START_ROW);
        }
        // The loader gets this screen; startLevel asks it for grids later.
        levelLoader = new Level(this);
    }

    // Frees the offscreen buffer.
    public void releaseBuffer() {
        buffer = null;
    }

    // Applies the next state.
    public void update() {
        // Stops the enter step for a state from running again on every call while nothing new has
        // been requested.
        if (nextState == state) {
            return;
        }
        // Ids without a case here still become the current state below, just with no setup.
        switch (nextState) {
            case 40:
                enterBlankState();
                break;
            case 41:
                enterStage();
                break;
            case 45:
                openMenu();
                break;
            case 47:
                resetMenuCursor();
                break;
            case 48:
                restartStage();
                break;
            case 49:
                startSlideIn();
                break;
            case 52:
                startSlideOut();
                break;
            case 53:
                startTutorial();
                break;
        }
        // prevState must be taken before state is overwritten; the dialog code checks prevState ==
        // 45 to tell a menu confirmation from the end-of-level dialog.
        prevState = state;
        state = nextState;
    }

    // Advances animations and timers.
    public void tick() {
        frame++;
        // Wraps frame from 65535 back to 0; animations use frame % 8, frame % 2 and frame < 12
        // after resetting it to 0.
        if (frame > 65534) {
            frame = 0;
        }
        switch (state) {
            case 40:
                leaveBlankState();
                break;
            case 41:
                // The pause flag only holds back the gameplay state; menu, dialog and animation
                // states keep ticking.
                if (paused) {
                    return;
                }
                updateTimers();
                break;
            case 45:
                toggleBlink();
                break;
            case 47:
                idleStep();
                break;
            case 48:
                animateSliderDown();
                break;
            case 49:
                animateSliderUp();
                break;
            case 52:
                animateDrop();
                break;
            case 53:
                updateTutorial();
                break;
        }
    }

    // Renders the current game state.
    public void render(Graphics graphics) {
        // State 40 shows only black; every other listed state draws the board first and then its
        // own layer on top.
        switch (state) {
            case 40:
                fillBlack(graphics);
                break;
            case 41:
            case 45:
            case 47:
            case 48:
            case 49:
            case 52:
            case 53:
                drawScene(graphics);
                // The time-up banner is drawn over the scene but under the menu or dialog layer.
                if (timeUp) {
                    drawTimeUpBanner(graphics);
                }
                if (state == 45) {
                    drawMenu(graphics);
                } else if (state == 47) {
                    drawDialogButtons(graphics);
                } else if (state == 53) {
                    drawHint(graphics);
                }
                break;
        }
    }

    // Routes key presses to the active state.
    public void handleKey(int key) {
        // Animation states 48, 49 and 52 have no case, so key presses are ignored while the slider
        // moves.
        switch (state) {
            case 41:
                handleAction(key);
                break;
            case 45:
                handleMenuKey(key);
                break;
            case 47:
                handleDialogKey(key);
                break;
            case 53:
                handleTutorialKey(key);
                break;
        }
    }

    // Routes key releases to pieces during gameplay.
    public void handleKeyUp(int key) {
        // Any key release goes to the selected piece as move(0), whatever the key was.
        switch (state) {
            case 41:
            case 53:
                sendKeyToPiece(key);
                break;
        }
    }

    // Enters gameplay and prepares the stage.
    public void enterStage() {
        // Called from update, which overwrites state and prevState right after this returns,
        // leaving prevState at 0 and state at 41.
        host.showIcon(3);
        prevState = 0;
        state = 0;
        frame = 0;
        // 146 is the resting bar position; the board clip is then 111 pixels high, enough to show
        // all 110 pixel rows.
        sliderY = 146;
        stage = 0;
        // closeMenu and the post-dialog return use this to know gameplay, not the tutorial, is
        // active.
        pendingState = 41;
        resetStageState();
        // A continued game keeps the previous score; otherwise points start from zero.
        if (!host.continuing) {
            points = 0;
        }
        // Shows the mode description once; handleAction clears the flag when the player dismisses
        // it.
        if (modeFlags[mode - 1]) {
            host.initTextBoard(TangramStrings.modeDescriptions[host.language - 1][mode - 1], 144, 100, 90);
        }
    }

    // Resets in-level state before a new puzzle starts.
    private void resetStageState() {
        selected = 0;
        cursorMode = 0;
        moveCount = 0;
        solved = false;
        paused = false;
        pendingAction = 0;
        // Mode 2 counts down from a per-world limit and shows a drop count; all other modes count
        // up from zero.
        if (mode == 2) {
            timer = GameConstants.TIME_LIMITS[world - 1];
            dropCount = host.scores[0];
        } else {
            timer = 0;
        }
        // Resetting the tick base makes the first timer step happen one second after the stage
        // starts, not at once.
        tickTime = System.currentTimeMillis();
    }

    // Loads a level grid and background based on the selected mode.
    public void startLevel(int levelIndex) {
        // The background name is "back" plus a number from the random value's absolute value mod
        // 10 plus 9, e.g. a value of 37 gives "back16"; it is stored in slot 8, which drawScene
        // paints first.
        host.backImages[8] = GameCanvas.imageLoader.loadImage(new StringBuffer().append("back").append(Math.abs(host.random.nextInt()) % 10 + 9).toString());
        for (int index = 0; index < 7; index++) {
            // All pieces go back to the tray before a new target is shown.
            pieces[index].setState(0);
        }
        // A fresh zeroed grid, so nothing from the previous attempt carries over.
        placedGrid = new byte[ROWS][COLS];
        // Mode 4 has an empty target and keeps level and placedCount as they were; only overlap
        // between pieces matters there.
        if (mode == 4) {
            grid = new byte[ROWS][COLS];
            return;
        }
        this.level = levelIndex;
        // The loader takes one global index across all worlds, built from world and level.
        grid = levelLoader.loadGrid((world - 1) * levelsPerWorld + this.level);
        placedCount = 0;
        // placedGrid starts equal to the target so that placing a piece adds onto target values
        // and the checks can tell covered cells from open ones.
        for (int index = 0; index < ROWS; index++) {
            System.arraycopy(grid[index], 0, placedGrid[index], 0, COLS);
        }
    }

    // Plays an effect animation at the selected piece.
    private void playEffect(int index) {
        // Converts the selected piece's cell position (including its offsets) to pixels: col 9
        // with colOffset 2 gives 11 * 5 + 25 = 80. The index chooses both the actor and the
        // effect: 0 on removal, 1 on placement, 2 on rotation.
        host.actors[index].playAnimation(GameConstants.EFFECT_TYPES[index], 1, (pieces[selected].colOffset + pieces[selected].col) * 5 + 25, (pieces[selected].rowOffset + pieces[selected].row) * 5 + 35);
    }

    // Advances to the next level depending on the mode.
    private void nextLevel() {
        // Mode 1 draws one of 200 global levels and splits it, e.g. 57 gives world (56 / 20) + 1 =
        // 3 and level 56 % 20 + 1 = 17.
        if (mode == 1) {
            level = Math.abs(host.random.nextInt()) % 200 + 1;
            world = (level - 1) / 20 + 1;
            level = (level - 1) % 20 + 1;
        } else if (mode == 2) {
            // Mode 2 moves to the next world only after a solved level and never past world 10,
            // then picks a random level in it.
            if (solved && world < 10) {
                world++;
            }
            level = Math.abs(host.random.nextInt()) % 20 + 1;
        } else if (mode == 3) {
            // Mode 3 goes through levels in order and wraps from 20 back to 1; other modes keep
            // the same level number.
            level = level % 20 + 1;
        }
        // The reset runs after world changes so a mode 2 timer takes the new world's limit.
        resetStageState();
        startLevel(level);
    }

    // Picks a random level within the current world.
    private void startRandomLevel() {
        // Keeps the current world and draws a level from 1 to 20 in it.
        resetStageState();
        startLevel(Math.abs(host.random.nextInt()) % 20 + 1);
    }

    // Handles early solution checks and time updates each tick.
    private void updateTimers() {
        // While the intro text is up, no time passes and no placement is processed.
        if (modeFlags[mode - 1]) {
            return;
        }
        // After time runs out, the failure banner stays for three seconds, then the dialog opens
        // with a restart (state 48) queued behind it.
        if (timeUp) {
            if (System.currentTimeMillis() - tickTime > 3000L) {
                timeUp = false;
                pendingState = 48;
                nextState = 47;
            }
            return;
        }
        // The mismatch banner clears itself six seconds after the seventh piece went down without
        // a solution.
        if (mismatch && System.currentTimeMillis() - mismatchSince > 6000L) {
            mismatch = false;
        }
        // One step per elapsed second; counting up stops at 5999, which drawTimer shows as 99:59.
        if (System.currentTimeMillis() - tickTime > 1000L) {
            if (mode != 2) {
                if (timer < 5999) {
                    timer++;
                }
            } else if (timer > 0) {
                timer--;
            } else {
                // Reaching zero in mode 2 stops the music, flags time-up and loads the failure
                // text for the banner; tickTime is reset just below, so the three-second wait
                // starts here.
                host.sound.pause();
                timeUp = true;
                host.initTextBoard(TangramStrings.failedMessages[host.language - 1], 70, 50, 40);
            }
            tickTime = System.currentTimeMillis();
        }
        // The key handler only validates a drop and sets pieceHeld; the grid update and the
        // solution check happen here on the next tick.
        if (pieceHeld) {
            placePiece();
            pieces[selected].setState(2);
            cursorMode = 0;
            moveCount++;
            pieceHeld = false;
            playEffect(1);
            // Mode 4 is free building, so the solution check never runs.
            if (mode == 4) {
                return;
            }
            // A solution is judged only once all seven pieces are placed, by comparing completed
            // cells with targetCount.
            if (moveCount == 7) {
                if (placedCount == targetCount) {
                    solved = true;
                    if (mode == 2) {
                        // Mode 2 converts the remaining time into points, e.g. 40 seconds left in
                        // world 3 adds 40 * 5 * 3 = 600.
                        points += timer * (5 * world);
                        // Finishing world 10 ends the run: the canvas goes to state 10 when
                        // insertScore returns true, otherwise to state 7.
                        if (world == 10) {
                            if (host.insertScore()) {
                                GameCanvas.nextState = 10;
                            } else {
                                GameCanvas.nextState = 7;
                            }
                        } else {
                            // Opens the dialog with a slide to the next level (state 52) queued
                            // behind it.
                            pendingState = 52;
                            nextState = 47;
                        }
                    } else if (mode == 5) {
                        // Mode 5 moves the tutorial forward instead of opening a dialog; the
                        // timestamp feeds the stage 13 delay in updateTutorial.
                        messageShown = true;
                        messageTime = System.currentTimeMillis();
                        stage++;
                    } else {
                        pendingState = 52;
                        nextState = 47;
                    }
                    mismatch = false;
                    if (host.volume > 0) {
                        host.sound.play(0, 1);
                    }
                } else {
                    // All seven pieces are down but not every target cell is complete, so the
                    // scrolling banner starts.
                    mismatch = true;
                    mismatchSince = System.currentTimeMillis();
                }
            }
        }
    }

    // Keeps the selected piece inside the board after a rotation.
    private void clampPiecePosition() {
        // The offsets are added around updateShape and then removed using the offsets read
        // afterwards, which can differ for the new rotation.
        pieces[selected].col += pieces[selected].colOffset;
        pieces[selected].row += pieces[selected].rowOffset;
        pieces[selected].updateShape();
        pieces[selected].col -= pieces[selected].colOffset;
        pieces[selected].row -= pieces[selected].rowOffset;
        // A rotation can change width and height, so the piece is pushed back inside, e.g. col 20
        // with width 6 overshoots 25 by 1 and becomes col 19.
        if (pieces[selected].col + pieces[selected].width > COLS) {
            pieces[selected].col -= pieces[selected].col + pieces[selected].width - COLS;
        } else if (pieces[selected].col < 0) {
            pieces[selected].col = 0;
        }
        if (pieces[selected].row + pieces[selected].height > ROWS) {
            pieces[selected].row -= pieces[selected].row + pieces[selected].height - ROWS;
        } else if (pieces[selected].row < 0) {
            pieces[selected].row = 0;
        }
    }

    // Draws the tangram scene, pieces, and timers.
    public void drawScene(Graphics graphics) {
        // Slot 8 holds the random background chosen by startLevel.
        graphics.drawImage(host.backImages[8], 0, 0, Graphics.TOP | Graphics.LEFT);
        // The board clip follows sliderY, so the target silhouette is hidden below the moving bar.
        graphics.setClip(25, 35, 125, sliderY - 35);
        drawGrid(graphics);
        graphics.setClip(0, 0, KeyMap.SCREEN_WIDTH, KeyMap.SCREEN_HEIGHT);
        graphics.drawImage(host.backImages[7], 9, 23, Graphics.TOP | Graphics.LEFT);
        if (mismatch) {
            drawMessageBanner(graphics);
        }
        // In the tutorial, while a piece is being moved, the tip image for that slot blinks, shown
        // on two frames and hidden on the next two.
        if (state == 53 && cursorMode == 1 && frame / 2 % 2 == 0) {
            graphics.drawImage(host.tipImages[selected], 25 + pieceOffsets[selected][0] * 5, 35 + pieceOffsets[selected][1] * 5, Graphics.TOP | Graphics.LEFT);
        }
        drawStatusBar(graphics);
        for (int index = 0; index < 7; index++) {
            graphics.setClip(pieceScreenPos[index][0], pieceScreenPos[index][1], pieceWidth[index], 33);
            // A tray piece draws at its box; the selected one while choosing is shifted by
            // kickDirs so it wobbles.
            if (pieces[index].state == 0) {
                if (cursorMode == 0 && index == selected) {
                    graphics.setClip(pieceScreenPos[index][0] + kickDirs[frame % 8][0], pieceScreenPos[index][1] + kickDirs[frame % 8][1], pieceWidth[index], 33);
                    graphics.drawImage(host.backImages[index], pieceScreenPos[index][0] + kickDirs[frame % 8][0], pieceScreenPos[index][1] + kickDirs[frame % 8][1], Graphics.TOP | Graphics.LEFT);
                } else {
                    graphics.drawImage(host.backImages[index], pieceScreenPos[index][0], pieceScreenPos[index][1], Graphics.TOP | Graphics.LEFT);
                }
            } else {
                // A piece that has left the tray is drawn one box width to the left under the same
                // clip, so the right half of its image shows in the box instead.
                graphics.drawImage(host.backImages[index], pieceScreenPos[index][0] - pieceWidth[index], pieceScreenPos[index][1], Graphics.TOP | Graphics.LEFT);
            }
        }
        // Pieces on the board are clipped to the same board area as the silhouette.
        graphics.setClip(25, 35, 125, sliderY - 35);
        int held = -1;
        // Placed pieces are drawn in slot order, and the piece being moved is remembered and drawn
        // afterwards so it stays on top; if several were in state 1, the last one wins.
        for (int index = 0; index < 7; index++) {
            if (pieces[index].state == 2) {
                graphics.drawImage(host.buttonImages[pieces[index].kind - 1][pieces[index].rotation - 1], 25 + pieces[index].col * 5, 35 + pieces[index].row * 5, Graphics.TOP | Graphics.LEFT);
            } else if (pieces[index].state == 1) {
                held = index;
            }
        }
        if (held != -1) {
            pieces[held].updateHeld();
            // The held piece is drawn one pixel right and one pixel up from its cell position.
            graphics.drawImage(host.buttonImages[pieces[held].kind - 1][pieces[held].rotation - 1], 25 + pieces[held].col * 5 + 1, 35 + pieces[held].row * 5 - 1, Graphics.TOP | Graphics.LEFT);
        }
        // Effects, the selection marker and the intro panel come last so they cover the board.
        drawOverlays(graphics);
        drawSelectionMarker(graphics);
        drawBoardOverlay(graphics);
    }

    private void drawOverlays(Graphics graphics) {
        // Only the first five actors are drawn, and only those whose state is non-zero.
        for (int index = 0; index < 5; index++) {
            if (host.actors[index].state != 0) {
                try {
                    host.actors[index].update();
                    host.actors[index].paint(graphics, 0, 0);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    private void drawMessageBanner(Graphics graphics) {
        graphics.setColor(3951969);
        graphics.fillRect(0, 30, 176, 15);
        graphics.setColor(16777215);
        // The text enters from x 176 and moves 10 pixels left every 160 ms, e.g. after 1600 ms it
        // starts at x 76.
        graphics.drawString(TangramStrings.puzzleFailMessages[host.language - 1], 176 - (int)(System.currentTimeMillis() - mismatchSince) / 160 * 10, 32, Graphics.TOP | Graphics.LEFT);
    }

    private void drawGrid(Graphics graphics) {
        graphics.setColor(0);
        for (int row = 0; row < ROWS; row++) {
            for (int col = 0; col < COLS; col++) {
                // Each cell is 5 by 5 pixels: code 1 fills the square, codes 2 to 5 fill a
                // half-cell triangle, and 0 draws nothing. Triangle edges use -1 to stay inside
                // the cell.
                switch (grid[row][col]) {
                    case 1:
                        graphics.fillRect(25 + col * 5, 35 + row * 5, 5, 5);
                        break;
                    case 2:
                        graphics.fillTriangle(25 + col * 5, 35 + row * 5, 25 + (col + 1) * 5 - 1, 35 + row * 5, 25 + col * 5, 35 + (row + 1) * 5 - 1);
                        break;
                    case 3:
                        graphics.fillTriangle(25 + col * 5, 35 + row * 5, 25 + (col + 1) * 5 - 1, 35 + row * 5, 25 + (col + 1) * 5 - 1, 35 + (row + 1) * 5 - 1);
                        break;
                    case 4:
                        graphics.fillTriangle(25 + col * 5, 35 + row * 5, 25 + col * 5, 35 + (row + 1) * 5 - 1, 25 + (col + 1) * 5 - 1, 35 + (row + 1) * 5 - 1);
                        break;
                    case 5:
                        graphics.fillTriangle(25 + (col + 1) * 5 - 1, 35 + row * 5, 25 + (col + 1) * 5 - 1, 35 + (row + 1) * 5 - 1, 25 + col * 5, 35 + (row + 1) * 5 - 1);
                        break;
                }
            }
        }
    }

    // Handles piece selection and editing input.
    private void handleAction(int key) {
        // Input is taken while the level is neither timed out nor solved; mode 4 always takes it.
        if (!timeUp && !solved || mode == 4) {
            // While the intro text is shown, only scrolling (8, 18, 2, 12) and dismissing (5, 10)
            // keys work.
            if (modeFlags[mode - 1]) {
                if (key == 8 || key == 18) {
                    host.scrollText(key);
                } else if (key == 2 || key == 12) {
                    host.scrollText(key);
                } else if (key == 5 || key == 10) {
                    modeFlags[mode - 1] = false;
                }
                return;
            }
            switch (key) {
                case 2:
                case 12:
                    // Move keys act only while a piece is being moved; while choosing, only keys
                    // 4/14 and 6/16 change the selection.
                    if (cursorMode == 1) {
                        pieces[selected].move(2);
                    }
                    break;
                case 4:
                case 14:
                    if (cursorMode == 0) {
                        selected--;
                        // Wraps selection around the seven slots, e.g. 0 - 1 = -1 becomes (-1 + 7)
                        // % 7 = 6.
                        selected = (selected + 7) % 7;
                    } else {
                        pieces[selected].move(4);
                    }
                    break;
                case 5:
                case 15:
                    // First press picks up the selected piece: a tray piece is moved to the start
                    // cell, a placed piece is taken out of placedGrid and the move count goes
                    // down.
                    if (cursorMode == 0) {
                        if (pieces[selected].state == 0) {
                            pieces[selected].setPosition(START_COL, START_ROW);
                        } else if (pieces[selected].state == 2) {
                            removePiece(selected);
                            moveCount--;
                            playEffect(0);
                        }
                        pieces[selected].setState(1);
                        cursorMode = 1;
                    } else if (mode != 4) {
                        pieceHeld = canPlacePiece();
                    } else {
                        pieceHeld = canPlaceHeld();
                    }
                    break;
                case 6:
                case 16:
                    if (cursorMode == 0) {
                        selected++;
                        selected = (selected + 7) % 7;
                    } else {
                        pieces[selected].move(6);
                    }
                    break;
                case 8:
                case 18:
                    if (cursorMode == 1) {
                        pieces[selected].move(8);
                    }
                    break;
                case 10:
                    // frame resets so the menu animation starts at zero.
                    frame = 0;
                    nextState = 45;
                    break;
                case 11:
                    // Rotation runs backward and wraps to the kind's highest value: kinds 1, 2, 4,
                    // 6 and 7 have 8 rotations, kind 3 has 4 and kind 5 has 2, e.g. kind 3 at
                    // rotation 1 goes to 4.
                    if (pieces[selected].state == 1) {
                        pieces[selected].rotation--;
                        switch (pieces[selected].kind) {
                            case 1:
                            case 2:
                                if (pieces[selected].rotation < 1) {
                                    pieces[selected].rotation = 8;
                                }
                                break;
                            case 3:
                                if (pieces[selected].rotation < 1) {
                                    pieces[selected].rotation = 4;
                                }
                                break;
                            case 4:
                                if (pieces[selected].rotation < 1) {
                                    pieces[selected].rotation = 8;
                                }
                                break;
                            case 5:
                                if (pieces[selected].rotation < 1) {
                                    pieces[selected].rotation = 2;
                                }
                                break;
                            case 6:
                            case 7:
                                if (pieces[selected].rotation < 1) {
                                    pieces[selected].rotation = 8;
                                }
                                break;
                        }
                        // Rotation is allowed only while the piece is held, then the piece is kept
                        // inside the board.
                        clampPiecePosition();
                        playEffect(2);
                    }
                    break;
                case 13:
                    if (pieces[selected].state == 1) {
                        switch (pieces[selected].kind) {
                            case 1:
                            case 2:
                                // Forward rotation wraps with modulo, e.g. kind 3 at rotation 4
                                // becomes 4 % 4 + 1 = 1.
                                pieces[selected].rotation = pieces[selected].rotation % 8 + 1;
                                break;
                            case 3:
                                pieces[selected].rotation = pieces[selected].rotation % 4 + 1;
                                break;
                            case 4:
                                pieces[selected].rotation = pieces[selected].rotation % 8 + 1;
                                break;
                            case 5:
                                pieces[selected].rotation = pieces[selected].rotation % 2 + 1;
                                break;
                            case 6:
                            case 7:
                                pieces[selected].rotation = pieces[selected].rotation % 8 + 1;
                                break;
                        }
                        clampPiecePosition();
                        playEffect(2);
                    }
                    break;
                case 20:
                    if (pieces[selected].state == 1) {
                        // A held piece is not in placedGrid, so it can simply be replaced by a new
                        // piece at the start cell.
                        pieces[selected] = new Piece(pieceTypes[selected], START_COL, START_ROW);
                        cursorMode = 0;
                    }
                    break;
                case 21:
                    // Every placed piece is subtracted from placedGrid before all seven are
                    // recreated, which keeps placedCount matched to the grid.
                    for (int index = 0; index < 7; index++) {
                        cursorMode = 0;
                        if (pieces[index].state == 2) {
                            removePiece(index);
                            playEffect(0);
                        }
                        pieces[index] = new Piece(pieceTypes[index], START_COL, START_ROW);
                    }
                    moveCount = 0;
                    break;
            }
        }
    }

    // Passes a key release to the selected piece.
    private void sendKeyToPiece(int key) {
        // The key value is ignored; the release is always passed on as move(0).
        pieces[selected].move(0);
    }

    // Pauses gameplay.
    private void pause() {
        paused = true;
    }

    // Starts the tutorial state and first tutorial dialog.
    private void startTutorial() {
        // The tutorial begins at step 1 with its counter at zero, showing the first text.
        stage = 1;
        counter = 0;
        host.initTextBoard(TangramStrings.tutorialSteps[host.language - 1][0], 144, 60, 90);
        // pendingState 53 makes closeMenu return to the tutorial instead of plain play.
        pendingState = 53;
    }

    // Advances tutorial steps based on elapsed time or input.
    private void updateTutorial() {
        // The tutorial runs the normal timer and placement logic without checking the pause flag.
        updateTimers();
        if (stage == 9) {
            // Step 9 ends as soon as the first piece is placed.
            if (moveCount == 1) {
                stage++;
                host.initTextBoard(TangramStrings.tutorialSteps[host.language - 1][stage - 1], 144, 60, 90);
                messageShown = true;
                messageTime = System.currentTimeMillis();
            }
        } else if (stage == 10) {
            // Step 10 moves on six seconds after its text appeared.
            if (System.currentTimeMillis() - messageTime > 6000L) {
                stage++;
                host.initTextBoard(TangramStrings.tutorialSteps[host.language - 1][stage - 1], 144, 60, 90);
            }
        } else if (stage == 13) {
            // Step 13 is reached from updateTimers when the mode 5 puzzle is solved, and after
            // four more seconds the slider-in starts.
            if (System.currentTimeMillis() - messageTime > 4000L) {
                nextState = 49;
            }
        }
    }

    // Draws the tutorial hint UI.
    private void drawHint(Graphics graphics) {
        // While choosing, the marker swaps between two images every two frames to draw attention
        // to the current slot.
        if (cursorMode == 0) {
            graphics.setClip(buttonX[selected], 156, 7, 10);
            graphics.drawImage(frame / 2 % 2 == 0 ? host.uiImages[1] : host.tipImages[7], buttonX[selected], 156, Graphics.TOP | Graphics.LEFT);
        }
        graphics.setClip(0, 0, KeyMap.SCREEN_WIDTH, KeyMap.SCREEN_HEIGHT);
        if (messageShown) {
            // The instruction box is drawn only while messageShown is set.
            host.drawBox(graphics, 16, 1, 145, 75, 6721680, 0);
            host.textLayout.paint(graphics, 18, 1, 16185078, -1, 0, 6, 0, 5, 2, false, true);
        }
    }

    // Handles tutorial-specific key input and step progression.
    private void handleTutorialKey(int key) {
        // Key 10 opens the pause menu at any tutorial step.
        if (key == 10) {
            frame = 0;
            nextState = 45;
            return;
        }
        // Each step passes only its expected keys to handleAction; finishing a step loads
        // tutorialSteps[stage - 1] for the next one.
        switch (stage) {
            case 1:
                // Step 1 needs two selection moves.
                if (key == 4 || key == 14 || key == 6 || key == 16) {
                    handleAction(key);
                    counter++;
                    if (counter == 2) {
                        counter = 0;
                        stage++;
                        host.initTextBoard(TangramStrings.tutorialSteps[host.language - 1][stage - 1], 144, 60, 90);
                        messageShown = true;
                    }
                }
                break;
            case 2:
                if (key == 4 || key == 14 || key == 6 || key == 16) {
                    handleAction(key);
                }
                // Step 2 lets the player move the selection and ends when a piece is picked up.
                if (key == 15 || key == 5) {
                    handleAction(key);
                    stage++;
                    host.initTextBoard(TangramStrings.tutorialSteps[host.language - 1][stage - 1], 144, 60, 90);
                    messageShown = true;
                }
                break;
            case 3:
                // Step 3 ends when the held piece is returned with key 20.
                if (key == 20) {
                    handleAction(key);
                    stage++;
                    host.initTextBoard(TangramStrings.tutorialSteps[host.language - 1][stage - 1], 144, 60, 90);
                    messageShown = true;
                }
                break;
            case 4:
                if (key == 4 || key == 14 || key == 6 || key == 16) {
                    handleAction(key);
                } else if (key == 15 || key == 5) {
                    handleAction(key);
                    stage++;
                    host.initTextBoard(TangramStrings.tutorialSteps[host.language - 1][stage - 1], 144, 60, 90);
                    messageShown = true;
                }
                break;
            // Step 5 needs four movement key presses.
            case 5:
                switch (key) {
                    case 2:
                    case 4:
                    case 6:
                    case 8:
                    case 12:
                    case 14:
                    case 16:
                    case 18:
                        handleAction(key);
                        counter++;
                        if (counter == 4) {
                            counter = 0;
                            stage++;
                            host.initTextBoard(TangramStrings.tutorialSteps[host.language - 1][stage - 1], 144, 60, 90);
                            messageShown = true;
                        }
                        break;
                }
                break;
            case 6:
                // Step 6 counts four rotation presses; handleAction rotates only while the piece
                // is held, but the counter goes up either way.
                if (key == 11 || key == 13) {
                    handleAction(key);
                    counter++;
                    if (counter == 4) {
                        counter = 0;
                        stage++;
                        host.initTextBoard(TangramStrings.tutorialSteps[host.language - 1][stage - 1], 144, 60, 90);
                        messageShown = true;
                    }
                }
                break;
            case 7:
                switch (key) {
                    case 2:
                    case 4:
                    case 6:
                    case 8:
                    case 11:
                    case 12:
                    case 13:
                    case 14:
                    case 16:
                    case 18:
                        handleAction(key);
                        break;
                    case 5:
                    case 15:
                        // Step 7 checks the drop against the target directly and moves on only
                        // when it is valid; updateTimers then places the piece.
                        pieceHeld = canPlacePiece();
                        if (pieceHeld) {
                            stage++;
                            host.initTextBoard(TangramStrings.tutorialSteps[host.language - 1][stage - 1], 144, 60, 90);
                            messageShown = true;
                        }
                        break;
                }
                break;
            case 8:
                // Step 8 ends with key 21, which clears all pieces.
                if (key == 21) {
                    handleAction(key);
                    stage++;
                    host.initTextBoard(TangramStrings.tutorialSteps[host.language - 1][stage - 1], 144, 60, 90);
                    messageShown = true;
                }
                break;
            case 9:
                // Step 9 blocks the clear key; updateTutorial ends the step after the first
                // placement.
                if (key != 21) {
                    handleAction(key);
                }
                break;
            case 10:
                handleAction(key);
                break;
            case 11:
                // Step 11 also ends with key 21, but hides the instruction box for the free puzzle
                // that follows.
                if (key == 21) {
                    handleAction(key);
                    stage++;
                    host.initTextBoard(TangramStrings.tutorialSteps[host.language - 1][stage - 1], 144, 60, 90);
                    messageShown = false;
                }
                break;
            case 12:
                handleAction(key);
                break;
        }
    }

    // Reuses the key handler for piece input on key-up.
    private void forwardKeyToPiece(int key) {
        sendKeyToPiece(key);
    }

    // Advances the menu page blink animation.
    private void toggleBlink() {
        // Cycles blink through 0, 1 and 2, which drawMenu uses to grow the highlight box.
        if (blink != 2) {
            blink++;
        } else {
            blink = 0;
        }
    }

    // Opens the pause menu.
    private void openMenu() {
        // Setting the pause flag stops the gameplay timer while the menu is open.
        pause();
        if (host.volume > 0) {
            host.sound.rewind();
        }
        host.clearIcons();
        host.showIcon(1);
        blink = 0;
        // Selection starts at the first entry; handleMenuKey acts on selections 1 to 4.
        host.selection = 1;
        menuLabels = TangramStrings.pauseMenuLabels[host.language - 1];
        // The entry count comes from the label array, so up and down wrapping follows its length.
        menuCount = menuLabels.length;
        frame = 0;
        host.scrollOffset = 100;
    }

    // Draws the pause menu panel and options.
    private void drawMenu(Graphics graphics) {
        // Entries start 16 pixels below the panel top and are 18 pixels apart.
        int top = 31;
        drawPanel(graphics, top, 115);
        graphics.drawImage(host.uiImages[0], 40, top + 8, Graphics.TOP | Graphics.LEFT);
        for (int index = 0; index < menuCount; index++) {
            graphics.setClip(43, top + 16 + index * 18, 100, 18);
            if (host.selection == index + 1) {
                // The selected entry's box grows by blink pixels on each side, e.g. blink 2 gives
                // x 44 and width 94.
                host.drawBox(graphics, 46 - blink, top + 20 + index * 18 - blink, 90 + blink * 2, 13 + blink * 2, 4504318, 16777215);
                graphics.drawRect(45 - blink, top + 18 + index * 18 - blink, 92 + blink * 2, 13 + blink * 2 + 3);
                graphics.setColor(0);
            } else {
                host.drawBox(graphics, 46, top + 20 + index * 18, 90, 13, 0, 10329760);
                graphics.drawRect(45, top + 18 + index * 18, 92, 16);
                graphics.setColor(16777215);
            }
            graphics.drawString(menuLabels[index], 91, top + 22 + index * 18, Graphics.TOP | Graphics.HCENTER);
        }
    }

    // Draws a bordered panel used by the menu.
    private void drawPanel(Graphics graphics, int y, int height) {
        // The panel is 176 pixels wide, with a 4-pixel top band, a 3-pixel bottom band, a dark
        // line inside each and the fill in between.
        graphics.setClip(0, y, 176, height);
        graphics.setColor(4213338);
        graphics.fillRect(0, y, 176, 4);
        graphics.fillRect(0, y + height - 4, 176, 3);
        graphics.setColor(0);
        graphics.drawLine(0, y + 4, 176, y + 4);
        graphics.drawLine(0, y + height - 5, 176, y + height - 5);
        graphics.setColor(16691712);
        graphics.fillRect(0, y + 5, 176, height - 9);
    }

    // Closes the pause menu and resumes play or tutorial.
    private void closeMenu() {
        // Restores the gameplay icon that openMenu replaced.
        host.clearIcons();
        host.showIcon(3);
        paused = false;
        // Setting both state and nextState makes update see no change, so enterStage or
        // startTutorial does not run again and the level is kept.
        if (pendingState == 53) {
            state = 53;
            nextState = 53;
            host.initTextBoard(TangramStrings.tutorialSteps[host.language - 1][stage - 1], 144, 60, 90);
        } else {
            state = 41;
            nextState = 41;
        }
        // Resetting the tick base keeps the time spent in the menu from counting as a second.
        tickTime = System.currentTimeMillis();
        if (host.volume > 0) {
            host.sound.play(2, 200);
        }
    }

    // Handles menu navigation input.
    private void handleMenuKey(int key) {
        switch (key) {
            case 2:
            case 12:
                // Up wraps from the first entry to the last, and down wraps from the last back to
                // the first.
                if (host.selection > 1) {
                    host.selection--;
                } else {
                    host.selection = menuCount;
                }
                break;
            case 5:
            case 10:
                switch (host.selection) {
                    case 1:
                        closeMenu();
                        break;
                    case 2:
                        // Entry 2 opens the confirmation dialog; update records 45 as prevState,
                        // which selects the yes/no layout.
                        nextState = 47;
                        break;
                    case 3:
                        // Entries 3 and 4 leave this screen by setting the canvas's own next
                        // state.
                        state = -1;
                        GameCanvas.nextState = 2;
                        break;
                    case 4:
                        state = -1;
                        GameCanvas.nextState = 4;
                        break;
                }
                break;
            case 8:
            case 18:
                if (host.selection < menuCount) {
                    host.selection++;
                } else {
                    host.selection = 1;
                }
                break;
        }
    }

    // Resets the menu page position when entering a sub-menu.
    private void resetMenuCursor() {
        // Runs when the dialog state is entered, so the first button is highlighted.
        host.selection = 1;
    }

    // Idle step while waiting for sub-menu input.
    private void idleStep() {
    }

    // Draws the sub-menu dialog and buttons.
    private void drawDialogButtons(Graphics graphics) {
        graphics.setClip(0, 0, KeyMap.SCREEN_WIDTH, KeyMap.SCREEN_HEIGHT);
        int x = 88;
        int y = 90;
        // Opened from the menu, the dialog asks yes or no; otherwise it offers continue or quit
        // after a level or a time-up.
        if (prevState == 45) {
            graphics.drawImage(host.dialogImages[0], x, y, Graphics.VCENTER | Graphics.HCENTER);
            graphics.setColor(16777215);
            graphics.drawString(TangramStrings.confirmPrompts[host.language - 1], 88, y - 10, Graphics.TOP | Graphics.HCENTER);
            // Selection 1 colors the first label with 16777215 and the second with 0; selection 2
            // swaps them.
            graphics.setColor(host.selection % 2 * 16777215);
            graphics.drawString(TangramStrings.yesLabels[host.language - 1], x - 45, y + 5, Graphics.TOP | Graphics.LEFT);
            graphics.setColor((host.selection - 1) % 2 * 16777215);
            graphics.drawString(TangramStrings.noLabels[host.language - 1], x + 25, y + 5, Graphics.TOP | Graphics.LEFT);
        } else {
            graphics.drawImage(host.dialogImages[0], 88, 90, Graphics.VCENTER | Graphics.HCENTER);
            graphics.setColor(host.selection % 2 * 16777215);
            graphics.drawString(TangramStrings.okLabels[host.language - 1], x - 45, y - 5, Graphics.TOP | Graphics.LEFT);
            graphics.setColor((host.selection - 1) % 2 * 16777215);
            graphics.drawString(TangramStrings.quitLabels[host.language - 1], x + 30, y - 5, Graphics.TOP | Graphics.HCENTER);
        }
    }

    // Draws the intro text panel in modes that show it.
    private void drawBoardOverlay(Graphics graphics) {
        // Draws the intro text on top of the scene while the mode's flag is set, using the host's
        // paging state.
        if (modeFlags[mode - 1]) {
            host.drawPanel(graphics, 16030512);
            host.textLayout.paint(graphics, 16, 59, 3750201, -1, host.page, host.nextPage, host.scrollStep, host.scrollSteps, host.scrollDirection, false, false);
            host.drawArrows(graphics);
        }
    }

    // Handles sub-menu input for OK/Yes/No actions.
    private void handleDialogKey(int key) {
        switch (key) {
            // Keys 4/14 select the first button and keys 6/16 the second.
            case 4:
            case 14:
                host.selection = 1;
                break;
            case 5:
            case 10:
                // From the menu, yes saves the mode 2 world and leaves to canvas state -4, and no
                // goes back to state 45, which runs openMenu again.
                if (prevState == 45) {
                    if (host.selection == 1) {
                        if (mode == 2) {
                            host.saveScore(world);
                        }
                        GameCanvas.gameLoaded = false;
                        GameCanvas.nextState = -4;
                    } else {
                        nextState = prevState;
                    }
                } else {
                    // After a cleared mode 2 level, the next world is saved before either choice.
                    if (pendingState == 52 && mode == 2) {
                        host.saveScore(world + 1);
                    }
                    if (host.selection == 1) {
                        // Continue slides the bar in; animateSliderUp then moves to pendingState
                        // (48 to restart, 52 for the next level).
                        nextState = 49;
                    } else {
                        GameCanvas.gameLoaded = false;
                        GameCanvas.nextState = -4;
                    }
                }
                break;
            case 6:
            case 16:
                host.selection = 2;
                break;
        }
    }

    // Restarts the current stage with a fresh random level.
    private void restartStage() {
        // Resets frame for animateSliderDown and loads a random level in the same world while the
        // bar covers the board.
        frame = 0;
        startRandomLevel();
    }

    // Moves the slider and its sprite down, then resumes play.
    private void animateSliderDown() {
        // Each tick below frame 12 moves the bar and its sprite down 10 pixels, then play resumes
        // with state and nextState both set to 41 so enterStage does not run.
        if (frame < 12) {
            sliderY += 10;
            host.actors[3].moveTo(88, sliderY + 5);
        } else {
            if (host.volume > 0) {
                host.sound.play(2, 200);
            }
            state = 41;
            nextState = 41;
        }
    }

    // Draws the time-up banner.
    private void drawTimeUpBanner(Graphics graphics) {
        graphics.setClip(0, 0, KeyMap.SCREEN_WIDTH, KeyMap.SCREEN_HEIGHT);
        graphics.drawImage(host.dialogImages[1], 88, 84, Graphics.TOP | Graphics.HCENTER);
        // Shows the failure text that updateTimers loaded when time ran out.
        host.textLayout.paint(graphics, 60, 89, 12566463, -1, 0, 6, 0, 5, 2, false, false);
    }

    // Empty setup for the blank state.
    private void enterBlankState() {
    }

    // Leaves the blank state for gameplay.
    private void leaveBlankState() {
        // The black state lasts one tick before gameplay starts.
        nextState = 41;
    }

    // Fills the screen with black.
    private void fillBlack(Graphics graphics) {
        graphics.setColor(0);
        graphics.fillRect(0, 0, KeyMap.SCREEN_WIDTH, KeyMap.SCREEN_HEIGHT);
    }

    // Starts the slider-in animation during gameplay.
    private void startSlideIn() {
        host.clearIcons();
        host.showIcon(3);
        frame = 0;
        // Actor 3 plays its effect at the bar and moves with it in animateSliderUp.
        host.actors[3].playAnimation(GameConstants.EFFECT_TYPES[3], 1, 88, sliderY + 5);
    }

    // Animates the slider sprite going up.
    private void animateSliderUp() {
        // Moves the bar up 10 pixels per tick below frame 12; the work at frame 12 runs once, and
        // later ticks do nothing while the next state takes over.
        if (frame < 12) {
            sliderY -= 10;
            host.actors[3].moveTo(88, sliderY + 3);
        } else if (frame == 12) {
            if (mode == 3) {
                // In mode 3, levelResultOnly is set to the opposite of the reward result before
                // the canvas moves to state 6.
                if (!claimLevelReward()) {
                    host.levelResultOnly = true;
                } else {
                    host.levelResultOnly = false;
                }
                GameCanvas.nextState = 6;
            } else if (mode == 5) {
                GameCanvas.nextState = -4;
            } else {
                nextState = pendingState;
            }
        }
    }

    // Starts the slider-out animation after a level completes.
    private void startSlideOut() {
        // The next level is loaded here, before the bar drops, so the new target appears as the
        // bar moves down.
        frame = 0;
        nextLevel();
        host.actors[4].playAnimation(GameConstants.EFFECT_TYPES[4], 1, 88, sliderY + 5);
    }

    // Animates the slider sprite reappearing for the next level.
    private void animateDrop() {
        // Same drop as animateSliderDown but with actor 4, which startSlideOut started.
        if (frame < 12) {
            sliderY += 10;
            host.actors[4].moveTo(88, sliderY + 5);
        } else {
            if (host.volume > 0) {
                host.sound.play(2, 200);
            }
            state = 41;
            nextState = 41;
        }
    }

    // Empty input handler for unused states.
    private void noopKey(int key) {
    }

    // Empty tick handler for unused states.
    private void noopTick(int key) {
    }

    // Checks whether the selected piece fits the target shape at its position.
    private boolean canPlacePiece() {
        // Rejects the drop at the first piece cell that breaks a rule; clampPiecePosition keeps
        // the piece inside the board, so the grid indexes stay in range.
        for (int row = 0; row < pieces[selected].height; row++) {
            for (int col = 0; col < pieces[selected].width; col++) {
                // A piece cell may not cover an empty target cell.
                if (pieces[selected].cells[row][col] != 0 && grid[pieces[selected].row + row][pieces[selected].col + col] == 0) {
                    return false;
                }
                // A half-cell target needs the matching half, with the two codes summing to 6,
                // e.g. target 3 with piece 3 passes and piece 2 fails.
                if (grid[pieces[selected].row + row][pieces[selected].col + col] > 1 && pieces[selected].cells[row][col] != 0 && pieces[selected].cells[row][col] + grid[pieces[selected].row + row][pieces[selected].col + col] != 6) {
                    return false;
                }
                // A cell whose placed sum has already reached 6 is full.
                if (pieces[selected].cells[row][col] != 0 && placedGrid[pieces[selected].row + row][pieces[selected].col + col] == 6) {
                    return false;
                }
                // Where another piece already covers part of a cell, the new piece must complete
                // that cell, again to a sum of 6.
                if (grid[pieces[selected].row + row][pieces[selected].col + col] != placedGrid[pieces[selected].row + row][pieces[selected].col + col] && pieces[selected].cells[row][col] != 0 && pieces[selected].cells[row][col] + placedGrid[pieces[selected].row + row][pieces[selected].col + col] != 6) {
                    return false;
                }
            }
        }
        return true;
    }

    // Checks if a held piece overlaps an existing placed piece.
    private boolean canPlaceHeld() {
        // Mode 4 has no target, so only overlap with placed pieces is checked, and a shared cell
        // must sum to 5, e.g. placed 2 plus piece 3.
        for (int row = 0; row < pieces[selected].height; row++) {
            for (int col = 0; col < pieces[selected].width; col++) {
                if (pieces[selected].cells[row][col] != 0 && placedGrid[pieces[selected].row + row][pieces[selected].col + col] == 5) {
                    // Prints the offending row, column and cell value to the console before
                    // rejecting.
                    System.out.println(new StringBuffer().append("check false:").append(row).append(",").append(col).append(",").append(pieces[selected].cells[row][col]).toString());
                    return false;
                }
                if (placedGrid[pieces[selected].row + row][pieces[selected].col + col] != 0 && pieces[selected].cells[row][col] != 0 && pieces[selected].cells[row][col] + placedGrid[pieces[selected].row + row][pieces[selected].col + col] != 5) {
                    return false;
                }
            }
        }
        return true;
    }

    // Removes a piece from the placed grid and updates placed count.
    private void removePiece(int index) {
        for (int row = 0; row < pieces[index].height; row++) {
            for (int col = 0; col < pieces[index].width; col++) {
                // The check runs before the subtraction, since afterwards the cell no longer reads
                // 6 and the count would not go down.
                if (placedGrid[pieces[index].row + row][pieces[index].col + col] == 6 && pieces[index].cells[row][col] != 0) {
                    placedCount--;
                }
                placedGrid[pieces[index].row + row][pieces[index].col + col] -= pieces[index].cells[row][col];
            }
        }
    }

    // Places the current piece into the grid and updates placed count.
    private void placePiece() {
        for (int row = 0; row < pieces[selected].height; row++) {
            for (int col = 0; col < pieces[selected].width; col++) {
                // Adds every cell of the piece, including zeros, so the whole bounding box is
                // touched but only covered cells change.
                placedGrid[pieces[selected].row + row][pieces[selected].col + col] += pieces[selected].cells[row][col];
                // A covered cell that reaches exactly 6 counts once toward placedCount.
                if (placedGrid[pieces[selected].row + row][pieces[selected].col + col] == 6 && pieces[selected].cells[row][col] != 0) {
                    placedCount++;
                }
            }
        }
        System.out.println(new StringBuffer().append("putgrid===:").append(placedCount).toString());
    }

    // Draws the marker above the selected piece button.
    private void drawSelectionMarker(Graphics graphics) {
        graphics.setClip(buttonX[selected], 156, 7, 10);
        graphics.drawImage(host.uiImages[1], buttonX[selected], 156, Graphics.TOP | Graphics.LEFT);
    }

    // Stores the current world index.
    public void setWorld(int world) {
        this.world = world;
    }

    // Sets pending action and pauses gameplay while it runs.
    private void setPendingAction(int action) {
        // A non-zero action pauses gameplay and restarts the frame count.
        frame = 0;
        pendingAction = action;
        if (pendingAction != 0) {
            paused = true;
        }
    }

    // Marks the level done and unlocks the next world on every tenth level.
    private boolean claimLevelReward() {
        // Only a level in a world with status 1 that has no star yet earns one; repeats change
        // nothing and return false.
        if (host.levelStatus[world - 1] == 1 && host.levelStars[level - 1] != 1) {
            host.levelStars[level - 1] = 1;
            host.totalStars++;
            // Every tenth star, e.g. totalStars going from 9 to 10, completes the world, opens the
            // next one below world 10, clears the star array and returns true.
            if (host.totalStars % 10 == 0) {
                host.levelStatus[world - 1] = 2;
                if (world < 10) {
                    host.levelStatus[world] = 1;
                }
                host.levelStars = new byte[10];
                host.saveLevels();
                return true;
            }
            host.saveLevels();
        }
        return false;
    }

    // Draws an image twice, scrolled vertically by the frame counter.
    private void drawScrollingImage(Graphics graphics, Image image, int x, int y, int height) {
        // Two copies one height apart make the scroll wrap, e.g. height 40 at frame 45 draws at y
        // - 5 and y + 35.
        int top = y - frame % height;
        graphics.drawImage(image, x, top, Graphics.TOP | Graphics.LEFT);
        graphics.drawImage(image, x, top + height, Graphics.TOP | Graphics.LEFT);
    }

    // Draws the top status bar with mode, level, and timer.
    private void drawStatusBar(Graphics graphics) {
        TextBox.drawOutlinedString(graphics, TangramStrings.timeLabels[host.language - 1], 142, 1, Graphics.TOP | Graphics.HCENTER, 16691712, 0);
        // With under 30 seconds left in mode 2, the timer box alternates each frame between normal
        // size and one pixel larger on every side.
        if (mode == 2 && timer < 30) {
            host.drawBox(graphics, -(frame % 2) + 125, -(frame % 2) + 14, 35 + frame % 2 * 2, 7 + frame % 2 * 2, 8158591, 16711680);
        } else {
            host.drawBox(graphics, 125, 14, 35, 7, 8158591, 0);
        }
        graphics.drawImage(host.uiImages[2], 8, sliderY, Graphics.TOP | Graphics.LEFT);
        graphics.drawImage(host.uiImages[3], 157, sliderY, Graphics.TOP | Graphics.LEFT);
        graphics.setColor(11927538);
        // Java's remainder keeps the sign of nextInt, so the two lines jitter by -1 to 1 and -2 to
        // 2 pixels.
        int wobbleA = GameCanvas.random.nextInt() % 2;
        graphics.drawLine(19, sliderY + 5 + wobbleA, 156, sliderY + 5 + wobbleA);
        int wobbleB = GameCanvas.random.nextInt() % 3;
        graphics.drawLine(19, sliderY + 5 + wobbleB, 156, sliderY + 5 + wobbleB);
        drawTimer(graphics);
        // drawDigits leaves the clip on its last digit, so the full screen clip is restored here.
        graphics.setClip(0, 0, KeyMap.SCREEN_WIDTH, KeyMap.SCREEN_HEIGHT);
        if (mode != 4) {
            if (mode != 2) {
                TextBox.drawOutlinedString(graphics, TangramStrings.levelLabels[host.language - 1], 20, 1, Graphics.TOP | Graphics.LEFT, 16691712, 0);
                host.drawBox(graphics, 18, 14, 35, 7, 8158591, 0);
            }
            // Mode 2 labels the middle box as score and mode 3 as progress; mode 1 has no middle
            // box.
            if (mode != 1 && mode != 4) {
                TextBox.drawOutlinedString(graphics, mode == 2 ? TangramStrings.scoreLabels[host.language - 1] : TangramStrings.progressLabels[host.language - 1], 88, 1, Graphics.TOP | Graphics.HCENTER, 16691712, 0);
                host.drawBox(graphics, 69, 14, 38, 7, 8158591, 0);
            }
            host.drawBox(graphics, 68, 195, 50, 12, 10478662, 0);
            drawStageInfo(graphics);
            if (mode == 2) {
                host.drawBox(graphics, 18, 14, 35, 7, 16159378, 0);
                // The 7-pixel clip shows one of two icon frames, switching each frame.
                graphics.setClip(30, 4, 7, 7);
                graphics.drawImage(host.scoreImages[1], 30 - frame % 2 * 7, 4, Graphics.TOP | Graphics.LEFT);
                drawDigits(graphics, host.numberImage, 47, 15, dropCount, 5, 5, 0);
            } else {
                drawLevelNumber(graphics);
            }
        }
        // Mode 3 shows the star total, right-aligned at x 93; mode 2 shows points ending at x 102.
        if (mode == 3) {
            graphics.setClip(69, 14, 38, 7);
            graphics.drawImage(host.iconImages[4], 96, 15, Graphics.TOP | Graphics.LEFT);
            drawDigits(graphics, host.numberImage, 93, 15, host.totalStars, 5, 5, 1);
        } else if (mode == 2) {
            drawNumber(graphics, points, 102, 15);
        }
    }

    // Draws the countdown/elapsed time display.
    private void drawTimer(Graphics graphics) {
        graphics.setColor(16777215);
        // Two single pixels at x 142 act as the colon between minutes and seconds.
        graphics.fillRect(142, 15, 1, 1);
        graphics.fillRect(142, 18, 1, 1);
        // Seconds end at x 155 and minutes at x 141, with a leading zero added below ten, e.g.
        // timer 125 shows 02:05.
        drawDigits(graphics, host.numberImage, 155, 15, timer % 60, 5, 5, 1);
        if (timer % 60 < 10) {
            drawDigits(graphics, host.numberImage, 150, 15, 0, 5, 5, 1);
        }
        if (timer / 60 < 10) {
            drawDigits(graphics, host.numberImage, 136, 15, 0, 5, 5, 1);
        }
        drawDigits(graphics, host.numberImage, 141, 15, timer / 60, 5, 5, 1);
    }

    // Draws the world and level numbers for the standard mode.
    private void drawLevelNumber(Graphics graphics) {
        // The world number ends at x 32, a short line from x 33 to x 37 separates it, and the
        // level number ends at x 48.
        graphics.setClip(18, 14, 35, 7);
        graphics.setColor(16777215);
        graphics.drawLine(33, 17, 37, 17);
        drawDigits(graphics, host.numberImage, 32, 15, world, 5, 5, 1);
        drawDigits(graphics, host.numberImage, 48, 15, level, 5, 5, 1);
    }

    // Draws the level label and world number at the bottom.
    private void drawStageInfo(Graphics graphics) {
        graphics.setColor(0);
        graphics.drawString(TangramStrings.levelLabels[host.language - 1], 88, 195, Graphics.TOP | Graphics.HCENTER);
        graphics.drawString(String.valueOf(world), 105, 196, Graphics.TOP | Graphics.LEFT);
    }

    // Wrapper for drawing a single number.
    private void drawNumber(Graphics graphics, int value, int x, int y) {
        // Uses row 1 of the digit strip image.
        drawDigits(graphics, host.numberImage, x, y, value, 5, 5, 1);
    }

    // Draws a number using digit images and clipping.
    public void drawDigits(Graphics graphics, Image image, int x, int y, int value, int digitWidth, int digitHeight, int imageRow) {
        // Digits are right-aligned with x as the right edge, least significant first.
        int divisor = 1;
        // Zero is drawn on its own because the loop below would draw nothing for it.
        if (value == 0) {
            graphics.setClip(x - digitWidth, y, digitWidth, digitHeight);
            graphics.drawImage(image, x - digitWidth, y - imageRow * digitHeight, Graphics.TOP | Graphics.LEFT);
        } else {
            int position = 0;
            // Each digit gets a digitWidth clip window, and the strip is shifted left by digit *
            // digitWidth and up by imageRow * digitHeight, e.g. 305 at x 100 draws 5 at 95 to 100,
            // 0 at 90 to 95 and 3 at 85 to 90.
            while (value / divisor > 0) {
                graphics.setClip(x - (position + 1) * digitWidth, y, digitWidth, digitHeight);
                graphics.drawImage(image, x - (position + 1) * digitWidth - value / divisor % 10 * digitWidth, y - imageRow * digitHeight, Graphics.TOP | Graphics.LEFT);
                divisor *= 10;
                position++;
            }
        }
    }
}
