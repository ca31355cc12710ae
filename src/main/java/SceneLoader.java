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
			InputStream massDestruction = getClass().getResourceAsStream(name + ".sce");
			DataInputStream storedDPS = new DataInputStream(massDestruction);
			
			byte[][] MAP = new byte[22][25];
			
			if (massDestruction == null) {	// scene file is missing
	    		level.loaded = false;
	    		return null;
	    	}
	    	else level.loaded = true;	
	    	
			storedDPS.readInt(); 
			storedDPS.readInt();
						
			
			GameScreen.targetCount=0;
			// reads rows first (row = "y", col = "x")
			for (int i = 0; i < 22; i++) {
				
				for (int j = 0; j < 25; j++) {
					
					MAP[i][j] = storedDPS.readByte();
					
					if(MAP[i][j] != 0) GameScreen.targetCount++;
				}
			}
			
			level.spawnCount = storedDPS.readShort();
			level.spawns = new int[level.spawnCount][2];
			for(int i=0; i<level.spawnCount; i++) {
			level.spawns[i][0] = (((storedDPS.readShort())/16)*5)+25;
				level.spawns[i][1] = (((storedDPS.readShort())/16)*5)+35;
			} 
			massDestruction.close();

			return MAP;
			
		} catch(Exception DUN) {
			DUN.printStackTrace();
			return null;
		}
	}

}
