public final class KeyMap {
	
	public static final int SCREEN_WIDTH = 176;
	public static final int SCREEN_HEIGHT = 208;
	
	public static final int OFF = 0;
	public static final int ON = 1;
	
	public static int keyToIndex(int keyCode) {
		switch (keyCode) {
		case -20: case 20: return GameCanvas.currentState==-5?5:10;
		case -7: case 22: return 3;
		case -6: case 21: return 10;
		case -5: return 5;
		case -4: return 6;
		case -3: return 4;
		case -2: return 8;
		case -1: return 2;
		case '#': return 21;
		case '*': return 20;
		case 49: case 50: case 51: case 52: case 53: case 54: case 55: case 56: case 57:
			return 11 + (keyCode - 49);
		}

		return -100;
	}
	
	public static int toFlag(int result) {
		if (result == ON) return ON;
		return OFF;
	}
}
