// One of the seven tangram pieces: its shape at each turn and its place on the board.
// Cells: 5 full, 4 top-left half, 3 top-right half, 2 bottom-left half, 1 bottom-right half.
public class Piece {
    // Shapes at the first two turns (0 and 45 degrees), rows split by '/': large triangle,
    // parallelogram, medium triangle, square, small triangle. Further turns rotate these by 90 degrees.
    private static final String[][] SHAPES = {
        { "00012000/00155200/01555520/15555552", "355555/035555/003555/000355/000035/000003" },
        { "015554/155540", "355200/035520/003552" },
        { "001200/015520/155552", "3555/0355/0035/0003" },
        { "0120/1552/3554/0340", "555/555/555" },
        { "0120/1552", "355/035/003" }
    };
    private static final int[] SHAPE_INDEX = { 0, 0, 1, 2, 3, 4, 4 };
    // a cell's code after a quarter turn clockwise
    private static final byte[] QUARTER_TURN = { 0, 2, 4, 1, 3, 5 };
    public int kind; // 1, 2 large triangles, 3 parallelogram, 4 medium triangle, 5 square, 6, 7 small triangles
    public int rotation; // Turn, 1-based, 45 degrees each.
    public int state; // 0 in the tray, 1 held, 2 placed.
    public int col; // Left cell of the piece's box.
    public int row; // Top cell of the piece's box.
    public int width;
    public int height;
    public int colOffset; // Centre cell within the box.
    public int rowOffset;
    public byte[][] cells;
    private int heldDirection; // Direction key held down, 0 when none.
    private int heldFrames;

    public Piece(int kind, int col, int row) {
        this.kind = kind;
        rotation = 1;
        state = 0;
        updateShape();
        setPosition(col, row);
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setPosition(int col, int row) {
        this.col = col;
        this.row = row;
    }

    // Builds the cells and sizes for the kind and rotation.
    public void updateShape() {
        String shape = SHAPES[SHAPE_INDEX[kind - 1]][(rotation - 1) % 2];
        width = shape.indexOf('/') < 0 ? shape.length() : shape.indexOf('/');
        height = (shape.length() + 1) / (width + 1);
        cells = new byte[height][width];
        for (int r = 0; r < height; r++) {
            for (int c = 0; c < width; c++) {
                cells[r][c] = (byte) (shape.charAt(r * (width + 1) + c) - '0');
            }
        }
        for (int turn = 0; turn < (rotation - 1) / 2; turn++) {
            byte[][] turned = new byte[width][height];
            for (int r = 0; r < height; r++) {
                for (int c = 0; c < width; c++) {
                    turned[c][height - 1 - r] = QUARTER_TURN[cells[r][c]];
                }
            }
            cells = turned;
            width = height;
            height = cells.length;
        }
        colOffset = width / 2;
        rowOffset = height / 2;
    }

    // Moves one cell (2 up, 4 left, 6 right, 8 down) and keeps moving while the key is held; 0 on release.
    public void move(int dir) {
        heldDirection = dir;
        heldFrames = 0;
        step(dir);
    }

    // Called each frame for the held piece.
    public void updateHeld() {
        if (heldDirection != 0 && ++heldFrames > 2) {
            step(heldDirection);
        }
    }

    private void step(int dir) {
        if (dir == 2 && row > 0) {
            row--;
        } else if (dir == 4 && col > 0) {
            col--;
        } else if (dir == 6 && col + width < GameScreen.COLS) {
            col++;
        } else if (dir == 8 && row + height < GameScreen.ROWS) {
            row++;
        }
    }
}
