import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class Main extends MIDlet {
    private Main app = null;
    private Display display;
    private GameCanvas gameCanvas;


    public Main() {
        this.app = this;
    }

    protected void startApp() {
        if (this.gameCanvas == null) {
            this.display = Display.getDisplay(this.app);
            this.gameCanvas = new GameCanvas(this.app, this.display);
            this.display.setCurrent(this.gameCanvas);
        }
    }

    protected void destroyApp(boolean unconditional) {
        this.notifyDestroyed();
    }

    protected void pauseApp() {
        this.gameCanvas.joinThread();
    }
}
