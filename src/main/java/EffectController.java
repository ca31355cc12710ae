/*
 * Drives one on-screen effect at a time, chosen by state. State 3 is a rising text label, state 4
 * is an animation played through AnimationResources, and states 1 and 2 move a point from its
 * start toward fixed targets. Callers start an effect with showText, playAnimation or
 * startTransition, then call update once per tick and paint each frame. State 0 means idle.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class EffectController{

	// references
	GameScreen game;
	
	// active animation types
	public byte state;
	
	// timer variables
	private byte duration;
	private byte timer;
	private final byte speed = 2;	
	
	// animation variables
	private AnimationResources resources;
	private int animType;
	private int actionIndex;
	private short frameTick;
	private int frameCount;
	private short frameIndex;
	
	// starting position for animating effects
	private int startX;
	private int startY;
	
	// text variables
	private String text;
	private int x, y;
	private int textColor;

	public EffectController(AnimationResources resources, GameScreen game) {
		this.game = game;
		state = 0;
		this.resources = resources;
	}

	// show a floating text label
	public void showText(String txt, int labelX, int labelY, int argb, boolean trueORfalse) {
		// The label lasts 6 updates, rising 2 pixels on each, so 12 pixels in all.
		state = 3;
		text = txt;
		x = labelX;
		y = labelY;
		textColor = argb;
		duration = 6;
		timer = duration;
	}
	
	// move the label
	public void moveTo(int posX, int posY) {
		x = posX;
		y = posY;
	}
	
	// play effect animation
	public void playAnimation(short animationTypeKey, 
							  int actionName, 
							  int centerX, int centerY) {
		state = 4;	// active a action animation
		animType = resources.typeIndex(animationTypeKey);
		System.out.println(animType + "animation typeIndex reset:"+ actionName);
		actionIndex = resources.findActionIndex(animType, actionName);
		// findActionIndex gives -1 only when the type's slot is null; an unknown action still
		// plays action 0.
		if (actionIndex < 0) {	// its type isn't loaded: nothing to play
			state = 0;
			return;
		}
		frameCount = resources.getFrameCount(animType, actionIndex);
		frameTick = 0;
		frameIndex = 0;
		x = centerX;
		y = centerY;
	}
	
	// start animate effect
	public void startTransition(short transitionType, int beginX, int beginY) {
		// Other values leave state unchanged but still reset the timer and the positions.
		if (transitionType == 1)
			state = 1;
		else if (transitionType == 2)
			state = 2;
		frameTick = 0;
		frameIndex = 0;
		x = beginX;
		y = beginY;
		startX = beginX;
		startY = beginY;
		duration = 5;
		timer = duration;
	}
	
	public void update() {
		if (state == 3) {
			if (timer == 0) {
				state = 0;
				return;
			}
			
			y -= 2;
			timer--;
		} else if (state == 4) {
			frameTick++;
			frameIndex = resources.findFrameIndex(animType, actionIndex, frameTick);
			// The effect ends on the update that reaches the last frame, so paint does not draw
			// that frame afterwards.
			if (frameIndex >= frameCount-1)
				state = 0;
		} else {
			// Reached for states 0, 1 and 2; the timer is decremented before the check, so
			// movement takes 4 visible steps.
			timer--;
			if (timer == 0) {
				state = 0;
				return;
			}
			
			if (state == 2) {
				// Moves in quarters of the distance to (68,18). With startX 20 and timer 1,
				// (5-1)*(68-20)>>2 is 48, so x reaches 68.
				x = startX + (((duration-timer)*(68-startX))>>2);
				y = startY + (((duration-timer)*(18-startY))>>2);
			} else if (state == 1) {
				x = startX + (((duration-timer)*(166-startX))>>2);
				y = startY + (((duration-timer)*(18-startY))>>2);
			}
		}
	}

	public void paint(Graphics g, int cameraX, int cameraY) {
		if (state == 3) {
			g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL));
			g.setClip(0, 0, KeyMap.SCREEN_WIDTH, KeyMap.SCREEN_HEIGHT);
			TextBox.drawOutlinedString(g, text, x-cameraX, y-cameraY, Graphics.BOTTOM|Graphics.HCENTER, 0xFFFFFF, textColor);
		} else if (state == 4) {
			// A position of exactly (0,0) is drawn without the camera offset.
			if (x==0 && y==0)
			resources.drawFrame(g, x, y, animType, actionIndex, frameIndex);
			else
				resources.drawFrame(g, x-cameraX, y-cameraY, animType, actionIndex, frameIndex);
		}
	}

}
