/*
 * Loads binary animation descriptions from ".anj" resources and the images they name, then draws
 * animation frames part by part onto a Graphics. loadResources takes a list of type keys and moves
 * the previous set into the old* fields. It reuses every AnimationData whose key is still
 * requested and every Image whose name is still used, and reads the rest from resource streams
 * before dropping the old set. Image names are interned in one shared names table through
 * nameIndex, so each AnimationData refers to images by index. Drawing resolves action frame, then
 * stored frame, then element, then part, then image.
 */
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class AnimationResources{
	/**
	 * One parsed .anj resource holding images, parts (rectangles cut from an image), frames
	 * (placed elements plus tagged points) and actions (timed sequences of frames). The fields are
	 * parallel arrays indexed by part, frame or action number.
	 */
	private final class AnimationData {
		private byte imageCount;
		/**
		 * Positions in the outer names/images arrays, not in this type's own list. loadAnjFiles
		 * rewrites them in place when this object is carried over to a new load, because the names
		 * table is rebuilt.
		 */
		private int[] imageIndices;
		
		private short partCount;
		/**
		 * Each entry indexes this type's imageIndices, so a part's image is
		 * images[imageIndices[partImages[p]]].
		 */
		private byte[] partImages;
		/**
		 * partX/partY are the part's offset inside its image, and partWidth/partHeight its size;
		 * all four are read as unsigned bytes, 0..255.
		 */
		private short[] partX, partY, partWidth, partHeight;
		
		private short frameCount;
		private byte[] frameX;
		private byte[] frameY;
		private byte[] elementCount;
		/**
		 * For each frame, the part index of each element; elementX/elementY are offsets added to
		 * the frame's own frameX/frameY.
		 */
		private byte[][] elementIds;
		private byte[][] elementX;
		private byte[][] elementY;
		private byte[][] elementZ;
		private byte[] pointCounts;
		/**
		 * Per-frame point ids searched by findPointIndex; the point arrays of a frame stay null
		 * when its count is not positive, so readers must check pointCounts first.
		 */
		private byte[][] pointIds;
		private byte[][] pointX;
		private byte[][] pointY;
		private byte[][] pointZ;
		private byte[][] pointW;
		
		private int actionCount;
		private short[] actionNameIds;
		private short[] actionFrameCounts;
		/**
		 * Per action, the tick at which each of its frames starts; frameIndices maps the same
		 * positions to stored frame numbers.
		 */
		private short[][] frameTimes;
		private short[][] frameIndices;
		
		/**
		 * Reads from the outer input stream, which loadAnjFiles opens and advances past the
		 * version int first. The sections must come in this order: images, parts, frames, actions.
		 * An exception is printed and leaves later arrays null, while the partly filled object
		 * stays in types.
		 */
		private void readData() {
			try {
				// read image names
				imageCount = input.readByte();
				imageIndices = new int[imageCount];
				for (int i = 0; i < imageCount; i++) {
					// The stored length is 3 more than the name's byte count, so a stored 13 reads
					// a 10-byte name. Interning means two types naming the same image share one
					// slot and one loaded Image.
					imageIndices[i] = nameIndex(readString((input.readShort())-3));
				}
				
				// read part
				partCount = (short)input.readUnsignedByte();
				partImages = new byte[partCount];
				partX = new short[partCount];
				partY = new short[partCount];
				partWidth = new short[partCount];
				partHeight = new short[partCount];
				for (int i = 0; i < partCount; i++) {
					partImages[i] = input.readByte();
					partX[i] = (short)input.readUnsignedByte();
					partY[i] = (short)input.readUnsignedByte();
					partWidth[i] = (short)input.readUnsignedByte();
					partHeight[i] = (short)input.readUnsignedByte();
				}
				
				// read frame
				frameCount = input.readShort();
				frameX = new byte[frameCount];
				frameY = new byte[frameCount];
				pointCounts = new byte[frameCount];
				
				pointIds = new byte[frameCount][];
				pointX = new byte[frameCount][];
				pointY = new byte[frameCount][];
				pointZ = new byte[frameCount][];
				pointW = new byte[frameCount][];
				
				elementCount = new byte[frameCount];
				elementIds = new byte[frameCount][];
				elementX = new byte[frameCount][];
				elementY = new byte[frameCount][];
				elementZ = new byte[frameCount][];
				for (int i = 0; i < frameCount; i++) {
					frameX[i] = input.readByte();
					frameY[i] = input.readByte();
					
					// Point arrays are only allocated for a positive count, while element arrays
					// below are allocated even for zero.
					pointCounts[i] = input.readByte();
					if (pointCounts[i] > 0) {
						pointIds[i] = new byte[pointCounts[i]];
						pointX[i] = new byte[pointCounts[i]];
						pointY[i] = new byte[pointCounts[i]];
						pointZ[i] = new byte[pointCounts[i]];
						pointW[i] = new byte[pointCounts[i]];
						for (int j = 0; j < pointCounts[i]; j++) {
							pointIds[i][j] = input.readByte();
							pointX[i][j] = input.readByte();
							pointY[i][j] = input.readByte();
							pointZ[i][j] = input.readByte();
							pointW[i][j] = input.readByte();
						}
					}
					
					elementCount[i] = input.readByte();
					elementIds[i] = new byte[elementCount[i]];
					elementX[i] = new byte[elementCount[i]];
					elementY[i] = new byte[elementCount[i]];
					elementZ[i] = new byte[elementCount[i]];
					for (int j = 0; j < elementCount[i]; j++) {
						elementIds[i][j] = input.readByte();
						elementX[i][j] = input.readByte();
						elementY[i][j] = input.readByte();
						elementZ[i][j] = input.readByte();
					}
				}
				
				// read action
				actionCount = input.readByte();
				actionNameIds = new short[actionCount];
				actionFrameCounts = new short[actionCount];
				frameTimes = new short[actionCount][];
				frameIndices = new short[actionCount][];
				for (int i = 0; i < actionCount; i++) {
					actionNameIds[i] = input.readShort();
					actionFrameCounts[i] = input.readShort();
					frameTimes[i] = new short[actionFrameCounts[i]];
					frameIndices[i] = new short[actionFrameCounts[i]];
					for (int j = 0; j < actionFrameCounts[i]; j++) {
						frameTimes[i][j] = input.readShort();
						frameIndices[i][j] = input.readShort();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	// constants
	public static final int VERSION = 1634349568;
	
	// stream data
	private DataInputStream input;
	/**
	 * Base name of the resource being read, used only in log lines.
	 */
	private String currentFile;
	
	// animation data
	private int typeCount;
	/**
	 * Keys from the last loadResources call; a key's position here is the typeIndex that every
	 * query and draw method takes.
	 */
	private short[] typeKeys;
	private AnimationData[] types;
	
	// resource data
	private int nameCount;
	/**
	 * Interned image names; only the first nameCount slots are in use. The array starts with
	 * typeCount slots and grows by one in nameIndex.
	 */
	private String[] names;
	private Image[] images;
	
	// old data
	private int oldTypeCount;
	/**
	 * The previous load, kept only during loadResources so that matching data and images can be
	 * reused; clearOld drops it.
	 */
	private short[] oldTypeKeys;
	private AnimationData[] oldTypes;
	private int oldNameCount;
	private String[] oldNames;
	private Image[] oldImages;
	
	private String lastName;
	/**
	 * Scratch values for drawFrame.
	 */
	private int currentFrame, currentPart;
	private Runtime runtime;
	private long loadedBytes, memoryUsed;
	
	/**
	 * The call order matters. releaseOld must run before the new arrays are made, loadAnjFiles
	 * fills names, and loadImages needs the final nameCount to size images. Memory is logged as
	 * free memory before minus free memory after each stage; for example, 500000 minus 420000
	 * gives 80000B, and 80000>>10 gives 78KB.
	 */
	public void loadResources(int typeCount, short[] typeKeys) {
		releaseOld();
		this.typeCount = typeCount;
		this.typeKeys = new short[typeCount];
		types = new AnimationData[typeCount];
		names = new String[typeCount];
		for (int i = 0; i < typeCount; i++) {
			this.typeKeys[i] = typeKeys[i];
		}
		runtime = Runtime.getRuntime();
		System.gc();
		memoryUsed = runtime.freeMemory();
		System.out.println("total:" + memoryUsed + "B (" + (memoryUsed>>10) + "KB)");
		System.out.println("//===========================================//");
		System.out.println("//             ANJ Memory State              //");
		System.out.println("//===========================================//");
		loadAnjFiles();
		System.out.println("---------------------------------------------");
		System.gc();
		memoryUsed -= runtime.freeMemory();
		System.out.println("All anj files used " + memoryUsed + "B (" + (memoryUsed>>10) + "KB)");
		
		memoryUsed = runtime.freeMemory();
		System.out.println();
		System.out.println("//===========================================//");
		System.out.println("//            RSP Memory State               //");
		System.out.println("//===========================================//");
		loadImages();
		System.out.println("---------------------------------------------");
		System.gc();
		memoryUsed -= runtime.freeMemory();
		System.out.println("All rsp files used " + memoryUsed + "B (" + (memoryUsed>>10) + "KB)");
		clearOld();
	}
	
	/**
	 * Counts are not reset here. Because types becomes null, the next loadResources makes
	 * releaseOld start from empty and reuse nothing.
	 */
	public void release() {
		types = null;
		typeKeys = null;
		names = null;
		images = null;
		System.gc();
	}
	
	/**
	 * Bytes are turned into a String with the platform default encoding; the result is also kept
	 * in lastName.
	 */
	private String readString(int length) throws Exception {
		byte[] tmp = new byte[length];
		for (int i = 0; i < length; i++) {
			tmp[i] = input.readByte();
		}
		lastName = new String(tmp, 0, length);
		return lastName;
	}
	
	/**
	 * Returns "effect" plus the key's 1-based position in GameConstants.EFFECT_TYPES, so a key at
	 * position 2 gives "effect3". An absent key is logged and gives null.
	 */
	private String typeName(short type) {
		int k = 0;
		while (type != GameConstants.EFFECT_TYPES[k]) {
			k++;
			if (k == GameConstants.EFFECT_TYPES.length) {
				System.out.println(new StringBuffer().append("Type Key Error:").append(type).append(" doesn't exit in type table.").toString());
				return null;
			}
		}
		return "effect" + (k + 1);
	}
	
	/**
	 * Linear search over the used slots; a missing name is appended and its new index returned.
	 * With names ["a","b"] full and name "c", i reaches 2, the array grows to 3, names[2]="c" is
	 * stored and 2 is returned. When the table is empty, names must have at least one slot.
	 */
	private int nameIndex(String name) {
		int i = 0;
		if (nameCount != 0) {
			while (!name.equals(names[i])) {
				i++;
				if (i == nameCount)
					break;
			}
			if (i == nameCount) {
				if (nameCount == names.length) {
					String[] tmp = names;
					names = new String[tmp.length+1];
					for (int j = 0; j < tmp.length; j++) {
						names[j] = tmp[j];
					}
					tmp = null;
				}
				names[i] = name;
				nameCount++;
			}
		} else {
			names[0] = name;
			nameCount++;
		}
		return i;
	}
	
	/**
	 * On the first call, or after release, there is nothing to keep, so only the counts are reset.
	 */
	private void releaseOld() {
		if (types == null) {
			typeCount = 0;
			nameCount = 0;
			return;
		}
		oldTypeCount = typeCount;
		oldTypeKeys = typeKeys;
		oldTypes = types;
		oldNameCount = nameCount;
		oldNames = names;
		oldImages = images;
		typeCount = 0;
		nameCount = 0;

		typeKeys = null;
		types = null;
		names = null;
		images = null;
	}
	
	private void clearOld() {
		oldTypeCount = 0;
		oldTypeKeys = null;
		oldTypes = null;
		oldNameCount = 0;
		oldNames = null;
		oldImages = null;
	}
	
	/**
	 * The first pass reuses old AnimationData with matching keys and re-interns their image names
	 * into the new table. The second pass reads every still-empty slot from "<typeName>.anj". A
	 * slot stays null when the file is missing or the version differs.
	 */
	private void loadAnjFiles() {
		// move old data to current
		int i = 0, j=0, k= 0;
		for (i = 0; i < typeCount; i++) {
			for (j = 0; j < oldTypeCount; j++) {
				if (typeKeys[i] == oldTypeKeys[j]) {
					types[i] = oldTypes[j];
					for (k = 0; k < oldTypes[j].imageCount; k++) {
						types[i].imageIndices[k] = nameIndex(oldNames[oldTypes[j].imageIndices[k]]);
					}
					break;
				}
			}
		}
		oldTypes = null;
		
		for (i = 0; i < typeCount; i++) {
			if (types[i] == null) {
				types[i] = new AnimationData();
				currentFile = typeName(typeKeys[i]);
				try {
					input = new DataInputStream(getClass().getResourceAsStream(currentFile +".anj"));
					input.available(); // a missing file gives a null stream, which throws here
				} catch (Exception e) {
					System.out.println(currentFile + ".anj not exist!");
					types[i] = null;
					continue;
				}
				try {
					// A version mismatch nulls the slot, but the stream is still closed below; an
					// IOException here leaves the slot set and readData is tried.
					if (input.readInt() != VERSION) {
						System.out.println("Animate version error.Please update your Animate.exe to version 1.60c.");
						types[i] = null;
					}
				} catch (IOException e) {
				}
				System.gc();
				loadedBytes = runtime.freeMemory();
				if (types[i] != null) {
					try {
						types[i].readData();
					} catch (Exception e) {}
				}
				System.gc();
				loadedBytes -= runtime.freeMemory();
				System.out.println(currentFile + ".anj used " + loadedBytes + "B (" + (loadedBytes>>10) + "KB)");
				try { input.close(); input = null; } catch (Exception e) {	}
			}
		}
	}
	
	/**
	 * Reuses an old Image when its name matches and loads the rest through ImageLoader. A null
	 * result stays null, and drawFrame skips parts drawn from it.
	 */
	private void loadImages() {
		ImageLoader imageLoader = new ImageLoader();
		images = new Image[this.nameCount];

		// move old data to current
		int i = 0, j = 0;
		for (i = 0; i < nameCount; i++) {
			for (j = 0; j < oldNameCount; j++) {
				if (names[i].equals(oldNames[j])) {
					images[i] = oldImages[j];
					break;
				}
			}
		}
		oldImages = null;

		for (i = 0; i < nameCount; i++) {
			if (images[i] == null) {
				System.gc();
				loadedBytes = runtime.freeMemory();
				images[i] = imageLoader.loadImage(names[i]);
				System.gc();
				loadedBytes -= runtime.freeMemory();
				System.out.println(names[i] + " used " + loadedBytes + "B (" + (loadedBytes>>10) + "KB)");
			}
		}
		imageLoader = null;
	}
	
	/**
	 * Returns the key's position; an unknown key is logged and gives 0, so callers then get the
	 * first type's data.
	 */
	public int typeIndex(short type) {
		int i = 0;
		while (type != typeKeys[i]) {
			i++;
			if (i == typeCount) {
				System.out.println("Resource Type " + type + " haven't load.");
				return 0;
			}
		}
		return i;
	}
	
	/**
	 * Returns -1 when the type's slot is null, 0 when the action id is absent, and otherwise its
	 * position. The log line reads actionNameIds[0], so a loaded type is expected to have at least
	 * one action.
	 */
	public int findActionIndex(int typeIndex, int action) {
		int i = 0;
		if (types[typeIndex]==null)
		{
			System.out.println(" -- typeIndex:"+typeIndex);
			return -1;
		}
		System.out.println(" -- type[typeIndex] not null:"+typeIndex);
		System.out.println(types[typeIndex].actionNameIds[i]+" -- actionName:"+action);
		while (action != types[typeIndex].actionNameIds[i]) {
			i++;
			if (i == types[typeIndex].actionCount) {
				System.out.println("Action " + action + " not found in " + typeName(typeKeys[typeIndex]));
				return 0;
			}
		}
		return i;
	}
	
	public int getFrameCount(int typeIndex, int actionIndex) {
		return types[typeIndex].actionFrameCounts[actionIndex];
	}
	
	/**
	 * Maps the action frame to its stored frame, then returns the position of the point with
	 * pointId, or -1.
	 */
	public int findPointIndex(int typeIndex, int actionIndex, int frameIndex, int pointId) {
		// the current frame has no points
		if (types[typeIndex].pointCounts[types[typeIndex].frameIndices[actionIndex][frameIndex]] == 0)
			return -1;
		
		int i = 0;
		while (pointId != types[typeIndex].pointIds[types[typeIndex].frameIndices[actionIndex][frameIndex]][i]) {
			i++;
			if (i == types[typeIndex].pointCounts[types[typeIndex].frameIndices[actionIndex][frameIndex]]) {
				return -1;
			}
		}
		return i;
	}
	
	/**
	 * pointIndex should come from findPointIndex for the same action frame.
	 */
	public byte getPointX(int typeIndex, int actionIndex, int frameIndex, int pointIndex) {
		return types[typeIndex].pointX[types[typeIndex].frameIndices[actionIndex][frameIndex]][pointIndex];
	}
	
	public byte getPointY(int typeIndex, int actionIndex, int frameIndex, int pointIndex) {
		return types[typeIndex].pointY[types[typeIndex].frameIndices[actionIndex][frameIndex]][pointIndex];
	}
	
	public byte getPointZ(int typeIndex, int actionIndex, int frameIndex, int pointIndex) {
		return types[typeIndex].pointZ[types[typeIndex].frameIndices[actionIndex][frameIndex]][pointIndex];
	}

	public byte getPointW(int typeIndex, int actionIndex, int frameIndex, int pointIndex) {
		return types[typeIndex].pointW[types[typeIndex].frameIndices[actionIndex][frameIndex]][pointIndex];
	}
	
	/**
	 * Returns the frame before the first one whose start time exceeds the tick. With times
	 * {0,3,6}, tick 4 stops at i=2 and returns 1; tick 9 runs past the end and returns 2; a tick
	 * below the first time returns -1.
	 */
	public short findFrameIndex(int typeIndex, int actionIndex, int currentFrame) {
		short i = 0;
		for (i = 0; i < types[typeIndex].actionFrameCounts[actionIndex]; i++) {
			if (currentFrame < types[typeIndex].frameTimes[actionIndex][i]) {
				return (short)(i-1);
			}
		}
		return (short)(i-1);
	}
	
	/**
	 * An out-of-range frame is logged and replaced by frame 0. Each element sets a clip at its
	 * destination, then draws the whole image shifted back by partX/partY so that only the part
	 * shows. With x=100, frameX=-10, elementX=5 and partX=32, the clip starts at 95 and the image
	 * at 63.
	 */
	public void drawFrame(Graphics g, int x, int y, int typeIndex, int actionIndex, int frameIndex) {
		if (frameIndex >= types[typeIndex].actionFrameCounts[actionIndex]) {
			System.out.println("Action Frame Overflow:");
			System.out.println("type: " + typeName(typeKeys[typeIndex]));
			System.out.println("action: " + types[typeIndex].actionNameIds[actionIndex]);
			System.out.println("frame state: " + (frameIndex+1) + "/" + types[typeIndex].actionFrameCounts[actionIndex]);
			frameIndex = 0;
		}
		currentFrame = types[typeIndex].frameIndices[actionIndex][frameIndex];
		for (int i = 0; i < types[typeIndex].elementCount[currentFrame]; i++) {
			currentPart = types[typeIndex].elementIds[currentFrame][i];
			if (images[types[typeIndex].imageIndices[types[typeIndex].partImages[currentPart]]] != null) {
				g.setClip(x+types[typeIndex].frameX[currentFrame]+types[typeIndex].elementX[currentFrame][i],
						  y+types[typeIndex].frameY[currentFrame]+types[typeIndex].elementY[currentFrame][i],
						  types[typeIndex].partWidth[currentPart],
						  types[typeIndex].partHeight[currentPart]);
				g.drawImage(images[types[typeIndex].imageIndices[types[typeIndex].partImages[currentPart]]],
						    x+types[typeIndex].frameX[currentFrame]+types[typeIndex].elementX[currentFrame][i]-types[typeIndex].partX[currentPart],
						    y+types[typeIndex].frameY[currentFrame]+types[typeIndex].elementY[currentFrame][i]-types[typeIndex].partY[currentPart],
						    Graphics.TOP|Graphics.LEFT);
			}
		}
	}	
	
	/**
	 * Reloads every name from scratch, with no reuse.
	 */
	public void reloadImages() {
		ImageLoader imageLoader = new ImageLoader();
		images = new Image[this.nameCount];
		for (int i = 0; i < nameCount; i++) images[i] = imageLoader.loadImage(names[i]);
		imageLoader = null;
	}

	// frees the images until reloadImages is called
	public void unloadImages() {
		for (int i = 0; i < nameCount; i++) images[i] = null;
	}
}
