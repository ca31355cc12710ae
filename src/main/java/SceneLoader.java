/*
 * Reads a ".sce" resource into a ROWS×COLS byte grid, counting nonzero cells into
 * GameScreen.targetCount and storing spawn positions on the Level. level.loaded records whether
 * the resource was found.
 */
import java.io.DataInputStream;
import java.io.InputStream;

public final class SceneLoader{
	// references	
	private Level level;
	public int[][] spawnPoints;
	
	public SceneLoader(Level level) {
		this.level = level;
	}
	
	public byte[][] loadScene(String name) {
		try {	
			InputStream stream = getClass().getResourceAsStream(name + ".sce");
			DataInputStream input = new DataInputStream(stream);
			
			byte[][] grid = new byte[GameScreen.ROWS][GameScreen.COLS];
			
			// A missing resource gives a null stream, so the method returns null with level.loaded
			// false.
			if (stream == null) {	// scene file is missing
	    		level.loaded = false;
	    		return null;
	    	}
	    	else level.loaded = true;	
	    	
			// Two header ints are skipped.
			input.readInt(); 
			input.readInt();
						
			
			GameScreen.targetCount=0;
			// reads rows first (row = "y", col = "x")
			for (int i = 0; i < GameScreen.ROWS; i++) {
				
				for (int j = 0; j < GameScreen.COLS; j++) {
					
					grid[i][j] = input.readByte();
					
					if(grid[i][j] != 0) GameScreen.targetCount++;
				}
			}
			
			level.spawnCount = input.readShort();
			level.spawns = new int[level.spawnCount][2];
			for(int i=0; i<level.spawnCount; i++) {
			// Stored coordinates are divided by 16 in integer steps, times 5, plus an offset; an x
			// of 64 gives 4*5+25=45.
			level.spawns[i][0] = (((input.readShort())/16)*5)+25;
				level.spawns[i][1] = (((input.readShort())/16)*5)+35;
			} 
			stream.close();

			return grid;
			
		} catch(Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

}
