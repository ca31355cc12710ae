import static org.junit.Assert.assertEquals;

import org.junit.Test;

// The rules of laying pieces (GameScreen with Piece and Level), on the tutorial's figure in arcade world 1.
public class PuzzleRulesTest {

    @Test
    public void piecesFitOnlyTheFigureAndTurnAboutTheirCentreOnTheBoard() {
        Phone.toMainMenu(null, false);
        Phone.playArcade(1);
        byte[][] placed = (byte[][]) Phone.field(GameCanvas.board, "placedGrid");
        // outside the figure
        Piece piece = Phone.hold(0, 1, 9, 8);
        Phone.keys(Phone.SELECT);
        assertEquals(1, piece.state);
        Phone.keys(Phone.STAR);
        // a full cell: both large triangles fit the same place, the second no more
        assertEquals(2, Phone.lay(0, 6, 6, 13).state);
        // The large triangle laid before it already fills this place.
        piece = Phone.hold(6, 6, 6, 13);
        Phone.keys(Phone.SELECT);
        assertEquals(1, piece.state);
        Phone.keys(Phone.STAR);
        // the wrong half, then one cell to the left where the halves match
        piece = Phone.hold(1, 4, 7, 9);
        Phone.keys(Phone.SELECT);
        assertEquals(1, piece.state);
        Phone.moveHeld(piece, 4, 6, 9);
        Phone.keys(Phone.SELECT);
        assertEquals(2, piece.state);
        // the parallelogram completes the cell half filled by the first large triangle
        assertEquals(3, placed[18][11]);
        assertEquals(2, Phone.lay(5, 2, 11, 18).state);
        assertEquals(6, placed[18][11]);
        // turning keeps the centre cell, and at the edge keeps the piece on the board
        piece = Phone.hold(2, 1, 9, 8);
        Phone.keys(Phone.KEY_3);
        // The centre cell, col + colOffset and row + rowOffset, stays at 11,9 through the turn.
        assertEquals(11, piece.col + piece.colOffset);
        assertEquals(9, piece.row + piece.rowOffset);
        Phone.keys(Phone.KEY_3);
        Phone.repeat(Phone.RIGHT, 14);
        // Fourteen RIGHT presses stop at the board's right edge, 25. A turn there moves the piece
        // back so its right side stays at 25.
        assertEquals(25, piece.col + piece.width);
        Phone.keys(Phone.KEY_3);
        assertEquals(25, piece.col + piece.width);
        assertEquals(3, piece.width);
    }
}
