// Loads the figure of a level from its scene file.
public class Level {
    GameScreen game;
    public boolean loaded;
    public int spawnCount;
    public int[][] spawns;
    private SceneLoader sceneLoader;

    public Level(GameScreen game) {
        this.game = game;
        sceneLoader = new SceneLoader(this);
    }

    // returns the grid of level index (1-200), read from /scenes/index.sce
    public byte[][] loadGrid(int index) {
        return sceneLoader.loadScene(new StringBuffer().append("/scenes/").append(index).toString());
    }
}
