/*
 * Static drawing helpers render text, shapes and images onto a shared Canvas and Bitmap, and pass
 * menu selection through to MenuScreen. All drawing goes through one shared Paint and static style
 * fields, so each call sets the color, style and size it needs, and state it changes carries into
 * the next call. canvas, screenBitmap, pixelBuffer, textBounds and assets must be set before the
 * methods that use them run. Images come from bank files in assets, looked up by id.
 */
package brabelio.fairysnake;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

import androidx.annotation.Keep;

import app.ui.MenuScreen;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.IntBuffer;

public class MyScreen {
    /**
     * Stroke width set before filling triangles.
     */
    public static final float strokeWidth = 1.0f;
    /**
     * Default size until it is set elsewhere; DrawBackgroundImage centers against it.
     */
    public static int screenWidth = 640, screenHeight = 400;
    public static int touchX, touchY, keyState;
    public static AssetManager assets;
    public static Resources appResources, altResources;
	public static Point scratchPoint = new Point();
	/**
	 * Stays null here; it must be assigned before drawString, which fills it through
	 * getTextBounds.
	 */
	public static Rect textBounds;

    public static final Paint paint = new Paint();
    public static final RectF scratchRect = new RectF();
	public static Canvas canvas;
	public static Bitmap screenBitmap;
	/**
	 * Holds a copy of screenBitmap's pixels for BackupScreen and RestoreScreen, so it must hold at
	 * least the bitmap's byte count.
	 */
	public static IntBuffer pixelBuffer;
	public static MenuScreen menuScreen;

    /**
     * The shadow passes run only when shadowDx or shadowDy is positive; the outline and extra
     * stroke run only when their width is positive.
     */
    public static int shadowDx = 0, shadowDy = 0, shadowColor = 0xff0f0f0f;
    public static int outlineWidth = 0, outlineColor = 0xff00ffff;
    public static int strokeWidthExtra = 0, strokeColor = 0xffff00ff;
    public static int textColor = 0xff00ffff;
	public static final int[] palette = {0xff, 0x69, 0xef, 0x8b, 0xbd};

	public static void setOutlineWidth(int width, int color) {
        // Adding 0.5 rounds after the 1.0f scale, so whole widths pass through unchanged, while
        // negatives move one toward zero (-3 becomes -2) and count as off.
        outlineWidth = (int)(0.5f + width * 1.0f);
        outlineColor = color;
    }

	public static void setStrokeWidthExtra(int width, int color) {
        strokeWidthExtra = (int)(0.5f + width * 1.0f);
        strokeColor = color;
    }

	@Keep
	public static int DrawChar(int fontSize, int color, boolean shadow, float cx, float cy, String c) {
		// Measuring first also sets the paint's text size used by the draw below.
		final int width = CharWidth(fontSize, c);

		textColor = color;

        // Shadow mode offsets the glyph 3 right and 2 down, with a blur radius of 5.
        int dx = shadow ? 3 : 0, dy = shadow ? 2 : 0;
        shadowDx = dx;
        shadowDy = dy;
        paint.setShadowLayer(dx + dy, dx, dy, shadowColor);

        // hAlign -1 anchors the left edge, and vAlign -1 leaves cy as the baseline.
        drawString(cx, cy, -1, -1, c);

        // switch the shadow off again, keeping the shadow color
        // Zeroing the offsets makes later drawString calls skip the shadow passes.
        shadowDx = 0;
        shadowDy = 0;
        paint.setShadowLayer(0, 0f, 0f, shadowColor);
		return width;
	}

    @Keep
    public static void DrawText(int fontSize, int color, float x,
            float y, int hAlign, int vAlign, String text)
    {
        MyScreen.setTextSize(fontSize);
        textColor = color;
        drawString(x, y, hAlign, vAlign, text);
    }

    // hAlign: horizontal alignment, vAlign: vertical alignment (<0 start, 0 center, >0 end)
    public static void drawString(float x, float y, int hAlign, int vAlign, String text) {
        if (text == null) return;

        Paint.Align align;
        if (hAlign < 0) align = Paint.Align.LEFT;
        else if (hAlign == 0) align = Paint.Align.CENTER;
        else align = Paint.Align.RIGHT;
        paint.setTextAlign(align);

        paint.getTextBounds(text, 0, text.length(), textBounds);
        // For example, bounds from -20 to 0 give a center of -10, so the baseline moves 10 down
        // and the glyphs are centered on y. For vAlign > 0 the baseline is raised by the full text
        // height.
        if (vAlign == 0) y -= textBounds.exactCenterY();
        else if (vAlign > 0) y -= textBounds.height();

        // The shadow pass draws the stroke, outline and fill shapes in shadowColor, with the
        // paint's shadow layer active, before the colored passes are drawn on top.
        if (shadowDx > 0 || shadowDy > 0) {
            paint.setColor(shadowColor);
            paint.setStyle(Paint.Style.STROKE);
            if (strokeWidthExtra > 0) {
                paint.setStrokeWidth(strokeWidthExtra + outlineWidth);
                canvas.drawText(text, x, y, paint);
            }
            if (outlineWidth > 0) {
                paint.setStrokeWidth(outlineWidth);
                canvas.drawText(text, x, y, paint);
            }
            paint.setStyle(Paint.Style.FILL);
            canvas.drawText(text, x, y, paint);
        }
        // Layers go from the widest stroke to the outline to the fill, so each narrower pass
        // covers the inside of the wider one.
        if (strokeWidthExtra > 0) {
            paint.setColor(strokeColor);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidthExtra + outlineWidth);
            canvas.drawText(text, x, y, paint);
        }
        if (outlineWidth > 0) {
            paint.setColor(outlineColor);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(outlineWidth);
            canvas.drawText(text, x, y, paint);
        }
        paint.setColor(textColor);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawText(text, x, y, paint);
    }

    //(x1,y1)->(x2,y2)->(x3,y3), filled with color
    public static void drawTriangle(int x1, int y1, int x2, int y2, int x3, int y3, int color) {
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.FILL);
        // vertexCount counts floats, so 6 means three vertices that take the first three colors;
        // the black entries are not reached, and the triangle is one solid color.
        int colors[] = {color, color, color, 0xff000000, 0xff000000, 0xff000000};
        float pos[] = {x1, y1, x2, y2, x3, y3};
        canvas.drawVertices(Canvas.VertexMode.TRIANGLES, 6, pos, 0, null, 0, colors, 0, null, 0, 0, paint);
    }

    // each record of a bank: 2-byte id, 4-byte size (little endian), then the image data
    public static Bitmap loadBitmap(int bank, int resID) {
		Bitmap bitmap = null;
		// Bank n maps to asset image/image<n>.res, which is scanned record by record until resID
		// matches.
		final String resName = "image/image" + bank + ".res";
    	try (InputStream inStream = assets.open(resName)) {
    		// The scan ends when no bytes remain available; an absent id leaves the result null.
    		while (inStream.available() > 0) {
    			byte[] buffer = new byte[2];
    			new DataInputStream(inStream).readFully(buffer);
    			// Little-endian 16-bit id: bytes 0x34 then 0x12 give 0x1234.
    			int rID = (buffer[0] & 0xff) | ((buffer[1] & 0xff) << 8);

    			int size = readIntLE(inStream);
    			if (rID != resID) {
    				inStream.skip(size);
    				continue;
    			}

    			buffer = new byte[size];
    			new DataInputStream(inStream).readFully(buffer);
    			bitmap = BitmapFactory.decodeByteArray(buffer, 0, size);
	        	break;
    		}
        } catch (IOException e) {
        	// Read errors, including a missing bank file, are logged and give a null bitmap.
        	Log.e("brabelio_log", "DrawBitmap: " + resName + " " + resID);
        	e.printStackTrace();
		}
		return bitmap;
	}

	public static int shadeColor(int i, boolean blue) {
        // Clamps at 255 and builds an opaque color with equal red and green, and blue only when
        // asked: 300 gives 0xffffffff with blue, 0xffffff00 without.
        i = Math.min(Math.round(i * (1.0f)), 255);
        return 0xff000000 | (i << 16) | (i << 8) | (blue ? i : 0);
    }

    public static int readIntLE(InputStream inStream) throws IOException {
    	byte[] word = new byte[4];
    	new DataInputStream(inStream).readFully(word);
		// Each byte is masked before shifting so its sign does not spread; bytes 01 00 00 00 give
		// 1.
		return (word[0] & 0xff) | ((word[1] & 0xff) << 8) |
		        ((word[2] & 0xff) << 16) | ((word[3] & 0xff) << 24);
    }

    public static void setTextSize(int size) {
        // The +0.5 rounds the scaled size; with the factor 1, whole sizes pass through unchanged.
        paint.setTextSize((int)(0.5f + size * (1f)));
    }

    public static native int GetBitmapWidth();
    public static native int GetBitmapHeight();
    public static native String GetMappedString(int index);
    public static native boolean IsModernStyle();

	@Keep
	public static void BackupScreen() {
        // The buffer is rewound after copying so the next copy, here or in RestoreScreen, starts
        // at its beginning.
        screenBitmap.copyPixelsToBuffer(pixelBuffer);
        pixelBuffer.rewind();
	}

	@Keep
	public static int CharWidth(int fontSize, String text) {
        setTextSize(fontSize);
        float width = paint.measureText(text, 0, text.length());
        // Rounds half up, so 12.5 pixels gives 13.
        return (int)(0.5f + width);
	}

	@Keep
	public static void ClearBitmap(int color) {
		screenBitmap.eraseColor(color);
	}

	@Keep
	public static void DrawBackgroundImage(int index) {
		Bitmap bitmap = loadBitmap(3, index);
		if (bitmap != null) {
		    // Centers horizontally and puts 55% of the spare height above the image: a 400 screen
		    // and 200 image give a top of 110.
		    float cx = (MyScreen.screenWidth - bitmap.getWidth()) / 2.0f;
            float cy = (MyScreen.screenHeight - bitmap.getHeight()) * 11 / 20.0f;
			canvas.drawBitmap(bitmap, cx, cy, paint);
		}
	}

    @Keep
	public static void DrawRect(float left, float top, float right, float bottom, int color) {
        paint.setColor(color);
        // Always an outline 3 pixels wide, whatever style was set before.
        paint.setStrokeWidth(3);
        paint.setStyle(Paint.Style.STROKE);
		canvas.drawRect(left, top, right, bottom, paint);
	}

	@Keep
	public static void DrawResourceBitmap(int bank, int resID, float cx, float cy, int hAlign, int vAlign) {
		Bitmap bitmap = null;
		// Modern style on bank 0 tries id+1000 first, then falls back to the plain id when that
		// image is absent.
		if (MyScreen.IsModernStyle() && bank == 0) {
			bitmap = MyScreen.loadBitmap(bank, resID + 1000);
		}
		if (bitmap == null) {
			bitmap = MyScreen.loadBitmap(bank, resID);
		}
		if (bitmap != null) {
            // Same anchoring as drawString: negative keeps the top-left corner, 0 centers,
            // positive anchors the far edge.
            if (hAlign == 0) cx -= bitmap.getWidth() / 2f;
            else if (hAlign > 0) cx -= bitmap.getWidth();
			if (vAlign == 0) cy -= bitmap.getHeight() / 2f;
            else if (vAlign > 0) cy -= bitmap.getHeight();
			canvas.drawBitmap(bitmap, cx, cy, paint);
		}
	}

	@Keep
	public static int GetSelectedPlayer() {
        // selectedItem is read after handleRectClick runs, so any change it makes is what gets
        // returned.
        MenuScreen.handleRectClick();
        return MenuScreen.selectedItem;
	}
	
	@Keep
	public static void RestoreScreen() {
		screenBitmap.copyPixelsFromBuffer(pixelBuffer);
		pixelBuffer.rewind();
	}
	
	@Keep
	public static int SetPlayerIndices(boolean[] indices, int selected, boolean vertical) {
        // Stores the caller's array reference as given, then returns handleRectClick's result.
        MenuScreen.visibleFlags = indices;
        MenuScreen.selectedItem = selected;
        return MenuScreen.handleRectClick();
	}
	
	@Keep
	public static void UpdateCurrentPlayer(int current) {
        MenuScreen.selectedItem = current;
        MenuScreen.handleRectClick();
	}
}
