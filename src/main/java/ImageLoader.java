import javax.microedition.lcdui.Image;

// Loads the game's images from the jar.
public class ImageLoader {

    // returns the image /name.png, or null when there is none
    public Image loadImage(String name) {
        try {
            return Image.createImage(new StringBuffer().append("/").append(name).append(".png").toString());
        } catch (Exception ex) {
            return null;
        }
    }
}
