import java.io.InputStream;

import javax.microedition.media.Controllable;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/**
 * Keeps one Player per sound, loaded from "0.ext", "1.ext" and so on. All are created and realized
 * up front.
 */
public final class SoundPlayer {

	// constants
	private final int amrType = 0;
	private final int midiType = 1;
	private final int wavType = 2;
	
	// players
	private Player[] players;
		
	// index of the selected player
	private int current;
    
    // sound file format
    private String extension;
    private String mimeSubtype;
    
    // stream object for input stream
    private InputStream stream;
    
    // playable sound count
    private int count;
    
    // volume controls for each player
    private VolumeControl[] volumeControls;    
    
    // type selects the sound format, count is the number of playable sounds
    public SoundPlayer(int type, int count) {
		// Set before the try, so lastPlayed is never null even if setup fails.
		lastPlayed = new int[]{-1,-1};
		// The first failure stops setup; later players stay null, and play and pause check for
		// that.
		try {
	    	this.count = count;
            setFormat(type);
            
            current = 0;
            
            players = new Player[count];
            volumeControls = new VolumeControl[count];
            
            for (int i = 0; i < count; i++) {
            	stream = getClass().getResourceAsStream(i + "." + extension);
	            players[i] = Manager.createPlayer(stream, new StringBuffer("audio/").append(mimeSubtype).toString());
	            // A player must be realized before getControl can return its controls.
	            players[i].realize();
	                        
	            // get volume control of the player
	            volumeControls[i] = (VolumeControl)((Controllable)players[i]).getControl("VolumeControl");         
            }
			stream = null; 
        	System.gc();
		} catch (Exception e) {}
    }
    
    // input: selected sound index, starts at zero
    private void selectPlayer(int player) {
    	// An out-of-range index keeps the current player.
    	if (player < 0 || player >= players.length) {
    		System.out.println("soundOpen Error!");
    		return;
    	}

    	// Switching to another sound stops and rewinds the current one; choosing the same one
    	// leaves it.
    	if(current != player) {
    		rewind();
    		current = player;
        } 
    }
    
    // input: selected sound index, starts at zero
    public void play(int player, int times) {
    	if (players == null) return;
    	selectPlayer(player);
    	if (current >= 0 && current < players.length) {
	    	if (players[current] == null) return;
	    	// A sound already playing is not restarted.
	    	if (players[current].getState() == Player.STARTED) return;
		    try {
				lastPlayed[0] = current;
		    	lastPlayed[1] = times; 
		    	// setLoopCount rejects 0, so 0 keeps the previous loop count; -1 loops forever.
		    	if (times!=0) players[current].setLoopCount(times);
		    	players[current].start();
		    } catch (Exception e) {}
    	}
    }
    
    // stop player without reset back to start
    public void pause() {
	    try {
	    	if (players == null) return;
	    	if (players[current] == null) return;

	    	if(players[current].getState() == Player.STARTED) players[current].stop();
	    } catch (Exception e) {}
    }
    
    // stop current player and reset it to the start
    public void rewind() {
	    try {
	    	if (players == null) return;
	    	if (players[current] == null) return;

	    	// Only a started player is rewound and clears lastPlayed; a paused one keeps its
	    	// position.
	    	if(players[current].getState() == Player.STARTED){
	    		lastPlayed[0] = -1;
	    		lastPlayed[1] = -1; 
	    		players[current].stop();
	    		players[current].setMediaTime(0);
	    	}
	    } catch (Exception e) {e.printStackTrace();}
    }
	public int[] lastPlayed;
    
    // set volume level for all players, level is multiplied by 20
    public void setVolume(int level) {
    	try {
	    	for (int i = 0; i < count; i++) {
	    		// Levels 0 to 5 map onto the 0 to 100 volume range; e.g. 5 gives 100.
	    		if (volumeControls[i] != null) volumeControls[i].setLevel(level*20);
	    	}
    	} catch (Exception e) {}
    }

    // release sound players completely
    public void release() {
		if (players != null) {
	    	for (int i = 0; i < players.length; i++) {
	    		try {
	    			players[i].stop();
					players[i].deallocate();
					players[i].close();
				} catch (Exception e) {}
				players[i] = null;
			}
		}
		players = null;
		stream = null; 
    	System.gc();
    }
    
    // sets playback position
    public void setPosition(long time) {
    	try {
    		players[current].setMediaTime(time);
    	} catch (Exception e) {
    		System.out.println(e.getMessage());
    	}
    }
    
    private void setFormat(int type) {
    	switch(type) {
    	case amrType: extension = "amr"; mimeSubtype = "amr"; break;
    	case midiType: extension = "mid"; mimeSubtype = "midi"; break;
    	case wavType: extension = "wav"; mimeSubtype = "x-wav"; break;
    	}
    }
    
    public long getPosition() {
    	if (players != null) return players[current].getMediaTime();
        
        // Returned after release.
        return 1000;
    }
}
