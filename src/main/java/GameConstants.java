/**
 * Collects the game's fixed values as public static final fields that other classes read directly:
 * byte and int codes, key and mode numbers, screen and resource names, and lookup arrays. It has
 * no methods and no state beyond these constants, all set when the class loads.
 */
public final class GameConstants {
    /**
     * Primitive and String constants like these are compile-time constants, so their values are
     * copied into every class that uses them; changing one means recompiling those classes too.
     */
    public static final byte CODE_NEG2 = -2;
    public static final byte CODE_NEG3 = -3;
    public static final byte CODE_NEG4 = -4;
    public static final byte CODE_NEG5 = -5;
    public static final byte CODE_NEG6 = -6;
    public static final byte CODE_NEG7 = -7;
    public static final byte CODE_NEG1 = -1;
    public static final byte CODE_0 = 0;
    public static final byte CODE_1 = 1;
    public static final byte CODE_2 = 2;
    public static final byte CODE_3 = 3;
    public static final byte CODE_4 = 4;
    public static final byte CODE_5 = 5;
    public static final byte CODE_6 = 6;
    public static final byte CODE_7 = 7;
    public static final byte CODE_8 = 8;
    public static final byte CODE_9 = 9;
    public static final byte CODE_10 = 10;
    public static final byte CODE_11 = 11;
    public static final byte CODE_12 = 12;
    public static final byte CODE_13 = 13;
    public static final byte CODE_40 = 40;
    public static final byte CODE_41 = 41;
    public static final byte CODE_42 = 42;
    public static final byte CODE_43 = 43;
    public static final byte CODE_44 = 44;
    public static final byte CODE_45 = 45;
    public static final byte CODE_46 = 46;
    public static final byte CODE_47 = 47;
    public static final byte CODE_48 = 48;
    public static final byte CODE_49 = 49;
    public static final byte CODE_52 = 52;
    /**
     * Same value as CODE_52, so the two names are interchangeable in any comparison.
     */
    public static final byte CODE_52_ALT = 52;
    public static final byte CODE_53 = 53;
    
    /**
     * Several of these numbers repeat values in the CODE_, MODE_ and TYPE_ groups; only the names
     * tell them apart.
     */
    public static final byte KEY_2 = 2;
    public static final byte KEY_4 = 4;
    public static final byte KEY_6 = 6;
    public static final byte KEY_8 = 8;
    public static final byte KEY_10 = 10;
    public static final byte KEY_3 = 3;
    public static final byte KEY_5 = 5;
    public static final byte KEY_11 = 11;
    public static final byte KEY_12 = 12;
    public static final byte KEY_13 = 13;
    public static final byte KEY_14 = 14;
    public static final byte KEY_15 = 15;
    public static final byte KEY_16 = 16;
    public static final byte KEY_17 = 17;
    public static final byte KEY_18 = 18;
    public static final byte KEY_19 = 19;
    public static final byte KEY_20 = 20;
    public static final byte KEY_21 = 21;
    
    public static final byte MODE_5 = 5;
    public static final byte MODE_1 = 1;
    public static final byte MODE_2 = 2;
    
    public static final int FLAG_1 = 1;
    public static final int FLAG_2 = 2;
    public static final int FLAG_3 = 3;
    public static final int FLAG_0 = 0;
    
    public static final byte DIR_0 = 0;
    public static final byte DIR_1 = 1;
    public static final byte DIR_2 = 2;
    
    /**
     * String equality in Java is case-sensitive, so "Title" and "title" differ; SCREEN_TITLE is
     * the only capitalised name in this group.
     */
    public static final String STATE_PREPARE = "prepare";
    public static final String STATE_SOUND_PREPARE = "soundprepare";
    public static final String SCREEN_TITLE = "Title";
    public static final String SCREEN_END = "end";
    public static final String SCREEN_MENU = "menu";
    public static final String SCREEN_LEVEL = "level";
    public static final String SCREEN_BACK = "back";
    public static final String SCREEN_NAME_BG = "nameBG";
    public static final String SCREEN_DIALOG = "dialog";
    public static final String SCREEN_FUHAO = "fuhao";
    public static final String SCREEN_UI = "ui";
    public static final String SCREEN_SOUND = "sound";
    public static final String SCREEN_LOADING = "loading";
    public static final String SCREEN_SCORE = "score";
    public static final String SCREEN_NUMBER = "number";
    public static final String SCREEN_CHARACTOR = "charactor";
    public static final String SCREEN_EFFECT = "effect";
    
    // Animation type keys of effect1.anj to effect5.anj
    public static final short[] EFFECT_TYPES = new short[] { 1, 2, 3, 4, 5 };
    
    // Single empty string
    public static final String[] EMPTY_STRINGS = new String[] { "" };
    
    // Various values
    public static final int COUNT_5 = 5;
    /**
     * Fits a byte, whose range is -128 to 127; VALUE_158 is an int because 158 would not fit.
     */
    public static final byte VALUE_100 = 100;
    public static final String TANGRAM_NAME = "tangram";
    public static final int LAYER_1 = 1;
    public static final int LAYER_2 = 2;
    public static final int LAYER_3 = 3;
    public static final int LAYER_4 = 4;
    public static final int VALUE_60 = 60;
    public static final int VALUE_2 = 2;
    public static final int VALUE_158 = 158;
    /**
     * VALUE_2_ALT, COUNT_5_ALT and VALUE_100_ALT repeat values already defined above under other
     * names.
     */
    public static final int VALUE_2_ALT = 2;
    public static final byte VALUE_5 = 5;
    /**
     * Short constants pass to short parameters without a cast.
     */
    public static final short SHORT_0 = 0;
    public static final short SHORT_1 = 1;
    public static final short SHORT_2 = 2;
    public static final byte TYPE_0 = 0;
    public static final byte TYPE_1 = 1;
    public static final byte TYPE_2 = 2;
    public static final byte TYPE_3 = 3;
    public static final byte TYPE_4 = 4;
    public static final int COUNT_5_ALT = 5;
    public static final int VALUE_25 = 25;
    public static final int VALUE_35 = 35;
    public static final int VALUE_100_ALT = 100;
    public static final int VALUE_13 = 13;
    
    // Seconds for each world of the time challenge
    public static final int[] TIME_LIMITS = new int[] { 420, 360, 300, 240, 180, 135, 105, 75, 60, 45 };
}
