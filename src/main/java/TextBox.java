/*
 * Wraps a string into lines and pages that fit a fixed box, then draws one page, or two while
 * sliding between pages. setSize and setFont both call layout, which derives the usable line width
 * and the lines per page and then re-runs setText. setText scans the text once, with breakLine
 * closing each line, and records each line's inclusive character span in charSpans and each page's
 * first line in lineStarts. paint reads only those arrays, so what it draws reflects the size and
 * font in effect at the last setText or layout.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class TextBox {
	private String text;
	private int textLength;
	int width;
	int height;
	/**
	 * Cumulative line counts indexed by page: entry k is the first line of page k and entry k + 1
	 * ends it, so page k holds lineStarts[k + 1] - lineStarts[k] lines.
	 */
	private int[] lineStarts;
	/**
	 * Two entries per line: index 2 * line holds the first character and 2 * line + 1 the last
	 * one, inclusive, which is why paint adds 1 when it calls substring.
	 */
	private int[] charSpans;
	private int linesPerPage;
	private int maxLineWidth;
	private int pageCount;
	/**
	 * Field initialisers run before the constructor body, so the layout started by the
	 * constructor's setSize already has a font to measure.
	 */
	private Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
	/**
	 * Scan state of setText, shared with breakLine: position is the current character index,
	 * currentLineWidth the pixels used on the open line, pageLineCount the lines closed on the
	 * open page, lineTotal the lines on finished pages, and spanIndex and lineIndex the last
	 * written slots of charSpans and lineStarts.
	 */
	private int currentLineWidth;
	private int wordLength;
	private int wordWidth;
	private int position;
	private int pageLineCount;
	private int lineTotal;
	private int spanIndex;
	private int lineIndex;

	public TextBox() {
		this.setSize(KeyMap.SCREEN_WIDTH, KeyMap.SCREEN_HEIGHT);
	}

	/**
	 * With text null, paint draws nothing and layout no longer re-runs setText; pageCount keeps
	 * its last value.
	 */
	public void clear() {
		this.text = null;
		this.lineStarts = null;
		this.charSpans = null;
	}

	private void layout() {
		// A box that is too small is only reported: maxLineWidth and linesPerPage keep their
		// previous values, which are zero on a new instance.
		if (this.width < 24 || this.height < 22) {
			System.out.println("TextBox create failed: size too small.");
			return;
		}

		// Keeps 2 pixels of margin on each side, and gives each line the font height plus 2
		// pixels; for example, height 100 with font height 18 gives (100 - 2) / 20 = 4 lines per
		// page.
		this.maxLineWidth = this.width - 4;
		this.linesPerPage = (this.height - 2) / (this.font.getHeight() + 2);
		// Re-wraps any existing text so that the spans match the new size or font.
		if (this.text != null) {
			this.setText(this.text);
		}

	}

	// Closes the current line; newlineMarker is 1 when a "/n" sequence ends the line.
	private void breakLine(int newlineMarker) {
		this.pageLineCount++;
		this.currentLineWidth = 0;
		// With marker 1 the position is on the 'n', so the line ends two characters back, before
		// the '/', and the next line starts after the 'n'. With marker 0, callers step position
		// back first, so the line ends on the previous character and the next line starts at the
		// current one.
		this.charSpans[++this.spanIndex] = this.position - (newlineMarker << 1);
		this.charSpans[++this.spanIndex] = this.position + 1;
		// A full page records its end in lineStarts and restarts the page's line count; a partly
		// filled last page is closed after the scan in setText.
		if (this.pageLineCount == this.linesPerPage) {
			this.pageCount++;
			this.lineTotal += this.pageLineCount;
			this.lineStarts[++this.lineIndex] = this.lineTotal;
			this.pageLineCount = 0;
		}

	}

	/**
	 * Scans left to right: each space and each '/' not followed by 'n' is measured alone, '/n'
	 * forces a break, and any other run up to the next space or '/' is measured as a word. For
	 * example, "ab/ncd" in a wide box: "ab" fits, the '/n' closes span 0..1 and starts the next
	 * line at 4, "cd" fits, and the final block closes span 4..5, giving one page of two lines.
	 */
	public void setText(String text) {
		this.text = text;
		this.textLength = text.length();
		// Sized for the worst case, because the arrays are never grown during the scan.
		this.lineStarts = new int[this.textLength + 1];
		this.charSpans = new int[(this.textLength << 1) + 1];
		this.position = 0;
		this.wordLength = 0;
		this.wordWidth = 0;
		this.currentLineWidth = 0;
		this.pageLineCount = 0;
		this.lineTotal = 0;
		this.spanIndex = 0;
		this.lineIndex = 0;
		this.lineStarts[this.lineIndex] = 0;
		this.charSpans[this.spanIndex] = 0;
		this.pageCount = 0;

		while (this.position < this.textLength) {
			String token = text.substring(this.position, this.position + 1);
			if (token.equals(" ") || token.equals("/")) {
				if (token.equals("/")) {
					++this.position;
					if (this.position < this.textLength) {
						if (text.substring(this.position, this.position + 1).equals("n")) {
							// A '/n' at the very end adds no empty line: position returns to the
							// '/' and the scan stops, so the final span ends just before it.
							if (this.position == this.textLength - 1) {
								--this.position;
								break;
							}

							this.breakLine(1);
						} else {
							// A '/' without a following 'n' is ordinary text: the scan steps back
							// onto it, adds its width, and wraps it the same way as a space.
							--this.position;
							this.currentLineWidth += this.font.stringWidth("/");
							if (this.currentLineWidth >= this.maxLineWidth) {
								// On overshoot, position steps back so that the overflowing
								// character starts the next line and is measured again after the
								// increment below; an exact fit keeps it on the line being closed.
								if (this.currentLineWidth > this.maxLineWidth) {
									--this.position;
								}

								this.breakLine(0);
							}
						}

						++this.position;
					}
				} else {
					this.currentLineWidth += this.font.stringWidth(token);
					// Uses the same overshoot and exact-fit rule as a lone '/'.
					if (this.currentLineWidth >= this.maxLineWidth) {
						if (this.currentLineWidth > this.maxLineWidth) {
							--this.position;
						}

						this.breakLine(0);
					}

					++this.position;
				}
			} else {
				this.wordLength = 1;

				while (this.position + this.wordLength < this.textLength && !text
						.substring(this.position + this.wordLength, this.position + this.wordLength + 1).equals(" ")
						&& !text.substring(this.position + this.wordLength, this.position + this.wordLength + 1)
								.equals("/")) {
					++this.wordLength;
				}

				this.wordWidth = this.font.substringWidth(text, this.position, this.wordLength);
				int i;
				// A word wider than a whole line is split into single characters, with a break
				// before each character that would overflow.
				if (this.wordWidth > this.maxLineWidth) {
					for (i = 0; i < this.wordLength; ++i) {
						String ch = text.substring(this.position, this.position + 1);
						this.wordWidth = this.font.stringWidth(ch);
						if (this.currentLineWidth + this.wordWidth > this.maxLineWidth) {
							--this.position;
							this.breakLine(0);
							++this.position;
							this.currentLineWidth = this.wordWidth;
						} else {
							this.currentLineWidth += this.wordWidth;
						}

						++this.position;
					}
				} else if (this.currentLineWidth + this.wordWidth > this.maxLineWidth) {
					--this.position;
					this.breakLine(0);
					this.position += this.wordLength + 1;
					this.currentLineWidth = this.wordWidth;
				} else {
					this.position += this.wordLength;
					this.currentLineWidth += this.wordWidth;
				}
			}
		}

		// Closes the open line and page unless the text ended exactly on a page break; the open
		// line counts as one more line, and its span ends on the last scanned character. Empty
		// text leaves pageCount at 0.
		if (this.pageLineCount != 0 || this.currentLineWidth != 0) {
			++this.pageCount;
			this.lineTotal += this.pageLineCount + 1;
			this.charSpans[++this.spanIndex] = this.position - 1;
			this.lineStarts[++this.lineIndex] = this.lineTotal;
		}

	}

	public void setFont(Font font) {
		this.font = font;
		this.layout();
	}

	public void setSize(int width, int height) {
		this.width = width;
		this.height = height;
		this.layout();
	}

	public int getPageCount() {
		// Never below 1, even for empty text.
		return Math.max(1, this.pageCount);
	}

	public int getPageHeight(int page) {
		// Pixel height of a page's lines, at font height plus 2 each; page must be below pageCount
		// so that lineStarts[page + 1] is filled.
		return (this.font.getHeight() + 2) * (this.lineStarts[page + 1] - this.lineStarts[page]);
	}

	/**
	 * For directions 0 and 2, returns the height left below the last whole line plus one font
	 * height, e.g. height 100 and font height 18 give 98 % 20 + 18 = 36; other directions fall
	 * through to 0.
	 */
	public int getLineOffset(int direction) {
		int offset = 0;
		switch (direction) {
			case 0:
			case 2:
				offset = (this.height - 2) % (this.font.getHeight() + 2) + this.font.getHeight();
			case 1:
			case 3:
		}

		return offset;
	}

	/**
	 * Draws page at (x, y). When nextPage is a valid page, step out of steps gives how far a slide
	 * has gone and direction picks its way: 0 moves up, 1 right, 2 down and 3 left, with nextPage
	 * entering from the opposite side. A negative outlineColor draws plain text, otherwise each
	 * line gets a 1-pixel outline; centered centres the block vertically. steps must be nonzero
	 * during a slide.
	 */
	public void paint(Graphics graphics, int x, int y, int color, int outlineColor, int page, int nextPage, int step, int steps, int direction, boolean clip, boolean centered) {
		if (this.text != null) {
			if (this.textLength != 0) {
				// A page that setText never produced is only logged.
				if (page >= this.pageCount) {
					System.out.println(new StringBuffer().append("TextBox page over flow:").append(page + 1).append("/").append(this.pageCount).toString());
				} else {
					if (clip) {
						graphics.setClip(x, y, this.width, this.height);
					}

					graphics.setColor(color);
					graphics.setFont(this.font);
					int offsetX = 0;
					int offsetY = 0;
					int nextOffsetX = 0;
					int nextOffsetY = 0;

					int line;
					// The span index is (line + lineStarts[page]) << 1, because + binds tighter
					// than <<; each line is anchored at the box's horizontal centre with TOP |
					// HCENTER.
					for (line = 0; line < this.lineStarts[page + 1] - this.lineStarts[page]; ++line) {
						if (nextPage > -1 && nextPage < this.pageCount) {
							if (step > steps) {
								System.out.println(new StringBuffer().append("TextBox index error:").append(step).append("/").append(steps).toString());
								return;
							}

							// For example, direction 0, centered, height 100, step 1 of 4: the
							// page moves up 25 pixels and nextPage sits 75 pixels below y.
							switch (direction) {
								case 0:
									if (centered) {
										offsetY = -(this.height * step / steps);
										nextOffsetY = this.height + offsetY;
									} else {
										offsetY = -((this.height - this.getLineOffset(direction)) * step / steps);
										nextOffsetY = this.height + offsetY - this.getLineOffset(direction);
									}
									break;
								case 1:
									offsetX = this.width * step / steps;
									nextOffsetX = -this.width + offsetX;
									break;
								case 2:
									if (centered) {
										offsetY = this.height * step / steps;
										nextOffsetY = (0 - this.height) + offsetY;
									} else {
										offsetY = (this.height - this.getLineOffset(direction)) * step / steps;
										nextOffsetY = (0 - this.height) + offsetY + this.getLineOffset(direction);
									}
									break;
								case 3:
									offsetX = -(this.width * step / steps);
									nextOffsetX = this.width + offsetX;
									break;
								default:
									System.out.println(new StringBuffer().append("TextBox direct error:").append(direction).toString());
									return;
							}

							if (outlineColor < 0) {
								// Centred mode starts at half the spare height: height 100 with 3
								// lines of font height 18 begins (100 - 54) >> 1 = 23 pixels down.
								if (centered) {
									graphics.drawString(
											this.text.substring(this.charSpans[line + this.lineStarts[page] << 1],
													this.charSpans[(line + this.lineStarts[page] << 1) + 1] + 1),
											x + (this.width >> 1) + offsetX,
											y + (this.height - (this.lineStarts[page + 1] - this.lineStarts[page])
													* this.font.getHeight() >> 1) + line * this.font.getHeight()
													+ offsetY,
											Graphics.TOP | Graphics.HCENTER);
								} else {
									graphics.drawString(
											this.text.substring(this.charSpans[line + this.lineStarts[page] << 1],
													this.charSpans[(line + this.lineStarts[page] << 1) + 1] + 1),
											x + (this.width >> 1) + offsetX, y + line * this.font.getHeight()
													+ offsetY,
											Graphics.TOP | Graphics.HCENTER);
								}
							} else if (centered) {
								drawOutlinedString(graphics,
										this.text.substring(this.charSpans[line + this.lineStarts[page] << 1],
												this.charSpans[(line + this.lineStarts[page] << 1) + 1] + 1),
										x + (this.width >> 1) + offsetX,
										y
												+ (this.height - (this.lineStarts[page + 1] - this.lineStarts[page])
														* this.font.getHeight() >> 1) + line * this.font.getHeight()
												+ offsetY,
										Graphics.TOP | Graphics.HCENTER, color, outlineColor);
							} else {
								drawOutlinedString(graphics,
										this.text.substring(this.charSpans[line + this.lineStarts[page] << 1],
												this.charSpans[(line + this.lineStarts[page] << 1) + 1] + 1),
										x + (this.width >> 1) + offsetX, y + line * this.font.getHeight() + offsetY,
										Graphics.TOP | Graphics.HCENTER, color, outlineColor);
							}
						} else if (outlineColor < 0) {
							if (centered) {
								graphics.drawString(
										this.text.substring(this.charSpans[line + this.lineStarts[page] << 1],
												this.charSpans[(line + this.lineStarts[page] << 1) + 1] + 1),
										x + (this.width >> 1),
										y + (this.height - (this.lineStarts[page + 1] - this.lineStarts[page])
												* this.font.getHeight() >> 1) + line * this.font.getHeight(),
										Graphics.TOP | Graphics.HCENTER);
							} else {
								graphics.drawString(
										this.text.substring(this.charSpans[line + this.lineStarts[page] << 1],
												this.charSpans[(line + this.lineStarts[page] << 1) + 1] + 1),
										x + (this.width >> 1), y + line * this.font.getHeight(),
										Graphics.TOP | Graphics.HCENTER);
							}
						} else if (centered) {
							drawOutlinedString(graphics,
									this.text.substring(this.charSpans[line + this.lineStarts[page] << 1],
											this.charSpans[(line + this.lineStarts[page] << 1) + 1] + 1),
									x + (this.width >> 1),
									y
											+ (this.height - (this.lineStarts[page + 1] - this.lineStarts[page])
													* this.font.getHeight() >> 1) + line * this.font.getHeight(),
									Graphics.TOP | Graphics.HCENTER, color, outlineColor);
						} else {
							drawOutlinedString(graphics,
									this.text.substring(this.charSpans[line + this.lineStarts[page] << 1],
											this.charSpans[(line + this.lineStarts[page] << 1) + 1] + 1),
									x + (this.width >> 1), y + line * this.font.getHeight(), Graphics.TOP | Graphics.HCENTER, color, outlineColor);
						}
					}

					// The incoming page reuses the nextOffsetX and nextOffsetY values set in the
					// first loop.
					if (nextPage > -1 && nextPage < this.pageCount && step <= steps) {
						for (line = 0; line < this.lineStarts[nextPage + 1] - this.lineStarts[nextPage]; ++line) {
							if (outlineColor < 0) {
								if (centered) {
									graphics.drawString(
											this.text.substring(this.charSpans[line + this.lineStarts[nextPage] << 1],
													this.charSpans[(line + this.lineStarts[nextPage] << 1) + 1] + 1),
											x + (this.width >> 1) + nextOffsetX, y + (this.height - (this.lineStarts[nextPage
													+ 1] - this.lineStarts[nextPage]) * (this.font.getHeight() + 2) >> 1)
													+ line * this.font.getHeight() + nextOffsetY,
											Graphics.TOP | Graphics.HCENTER);
								} else {
									graphics.drawString(
											this.text.substring(this.charSpans[line + this.lineStarts[nextPage] << 1],
													this.charSpans[(line + this.lineStarts[nextPage] << 1) + 1] + 1),
											x + (this.width >> 1) + nextOffsetX, y + line * this.font.getHeight()
													+ nextOffsetY,
											Graphics.TOP | Graphics.HCENTER);
								}
							} else if (centered) {
								drawOutlinedString(graphics,
										this.text.substring(this.charSpans[line + this.lineStarts[nextPage] << 1],
												this.charSpans[(line + this.lineStarts[nextPage] << 1) + 1] + 1),
										x + (this.width >> 1) + nextOffsetX,
										y
												+ (this.height - (this.lineStarts[nextPage + 1] - this.lineStarts[nextPage])
														* (this.font.getHeight() + 2) >> 1)
												+ line * this.font.getHeight() + nextOffsetY,
										Graphics.TOP | Graphics.HCENTER, color, outlineColor);
							} else {
								drawOutlinedString(graphics,
										this.text.substring(this.charSpans[line + this.lineStarts[nextPage] << 1],
												this.charSpans[(line + this.lineStarts[nextPage] << 1) + 1] + 1),
										x + (this.width >> 1) + nextOffsetX, y + line * this.font.getHeight() + nextOffsetY,
										Graphics.TOP | Graphics.HCENTER, color, outlineColor);
							}
						}
					}

					// Before a downward slide starts, also draws the page after this one, starting
					// height - getLineOffset(2) pixels below y, since offsetY is 0 at step 0.
					if (step == 0 && !centered && direction == 2 && page + 1 > -1 && page + 1 < this.pageCount) {
						for (line = 0; line < this.lineStarts[page + 2] - this.lineStarts[page + 1]; ++line) {
							if (outlineColor < 0) {
								graphics.drawString(
										this.text.substring(this.charSpans[line + this.lineStarts[page + 1] << 1],
												this.charSpans[(line + this.lineStarts[page + 1] << 1) + 1] + 1),
										x + (this.width >> 1),
										y + line * this.font.getHeight() + this.height + offsetY
												- this.getLineOffset(direction),
										Graphics.TOP | Graphics.HCENTER);
							} else {
								drawOutlinedString(graphics,
										this.text.substring(this.charSpans[line + this.lineStarts[page + 1] << 1],
												this.charSpans[(line + this.lineStarts[page + 1] << 1) + 1] + 1),
										x + (this.width >> 1),
										y + line * this.font.getHeight() + this.height + offsetY
												- this.getLineOffset(direction),
										Graphics.TOP | Graphics.HCENTER, color, outlineColor);
							}
						}
					}

					// Restores a full-screen clip whether or not clip was set.
					graphics.setClip(0, 0, KeyMap.SCREEN_WIDTH, KeyMap.SCREEN_HEIGHT);
				}
			}
		}
	}

	/**
	 * Draws str four times in outlineColor, shifted one pixel left, right, up and down, then once
	 * in color on top, which leaves color as the current colour.
	 */
	public static void drawOutlinedString(Graphics graphics, String str, int x, int y, int anchor, int color, int outlineColor) {
		graphics.setColor(outlineColor);
		graphics.drawString(str, x - 1, y, anchor);
		graphics.drawString(str, x + 1, y, anchor);
		graphics.drawString(str, x, y - 1, anchor);
		graphics.drawString(str, x, y + 1, anchor);
		graphics.setColor(color);
		graphics.drawString(str, x, y, anchor);
	}
}
