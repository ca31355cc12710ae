import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;

public class StartTest {
    @Test
    public void job1StartLoadsAndShowsTheLanguageList() {
        Phone.start(null);
        assertEquals(1, GameCanvas.currentState);
        assertNotNull(Phone.canvas.iconImages[4]);
        assertNotNull(GameCanvas.sound);
        Phone.start(null);
        assertEquals(1, GameCanvas.currentState);
    }
}
