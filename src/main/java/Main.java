/*
 * MIDlet entry point: the first startApp creates and shows one GameCanvas, and later resumes reuse
 * it; pauseApp makes the canvas yield its thread, and destroyApp ends the app.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class Main extends MIDlet {
    private Display display;
    private GameCanvas gameCanvas;

    protected void startApp() {
        if (this.gameCanvas == null) {
            this.display = Display.getDisplay(this);
            this.gameCanvas = new GameCanvas(this, this.display);
            this.display.setCurrent(this.gameCanvas);
        }
    }

    protected void destroyApp(boolean unconditional) {
        this.notifyDestroyed();
    }

    protected void pauseApp() {
        this.gameCanvas.yieldThread();
    }
}
