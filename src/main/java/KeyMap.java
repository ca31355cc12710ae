/*
 * Maps device key codes to the game's key indices, and holds screen size and on/off constants.
 */
import javax.microedition.lcdui.Canvas;

public final class KeyMap {
	
	public static final int SCREEN_WIDTH = 176;
	public static final int SCREEN_HEIGHT = 208;
	
	public static final int OFF = 0;
	public static final int ON = 1;
	
	public static int keyToIndex(int keyCode) {
		switch (keyCode) {
		// The result depends on GameCanvas.currentState: 5 when it is -5, otherwise 10.
		case -20: case 20: return GameCanvas.currentState==-5?5:10;
		case -7: case 22: return 3;
		case -6: case 21: return 10;
		case -5: return 5;
		case -4: return 6;
		case -3: return 4;
		case -2: return 8;
		case -1: return 2;
		case Canvas.KEY_POUND: return 21;
		case Canvas.KEY_STAR: return 20;
		case Canvas.KEY_NUM1: case Canvas.KEY_NUM2: case Canvas.KEY_NUM3: case Canvas.KEY_NUM4: case Canvas.KEY_NUM5:
		case Canvas.KEY_NUM6: case Canvas.KEY_NUM7: case Canvas.KEY_NUM8: case Canvas.KEY_NUM9:
			// Digit key codes are consecutive, so 1..9 map to 11..19; KEY_NUM4 gives 14.
			return 11 + (keyCode - Canvas.KEY_NUM1);
		}

		// Every unmapped code gives -100.
		return -100;
	}
	
	public static int toFlag(int result) {
		if (result == ON) return ON;
		return OFF;
	}
}
