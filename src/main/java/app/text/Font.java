package app.text;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import app.engine.base.runtime.text.TextLayer;
import app.gl.util.ShaderHelper;
import app.math.Matrix4;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * A TTF font from the assets, drawn in GL from a glyph sheet of the printable ASCII characters.
 * Text is measured with the same typeface. Sizes are the text heights in the units of the matrix
 * it is drawn with; the baseline is at the origin.
 */
public class Font {
	/**
	 * FIRST..LAST are the 95 printable ASCII characters, 16 per sheet row.
	 */
	private static final int FIRST = 32, LAST = 126, COLUMNS = 16;
	/**
	 * A single draw uses at most 128 glyphs. 128 * 4 = 512 vertices, so every index fits in a
	 * short.
	 */
	private static final int MAX_CHARS = 128;

	private final Activity activity;
	private final TextLayer layer;
	private final Paint paint = new Paint();
	private Bitmap sheet = null;
	private int textureId = -1;
	private int program = -1;
	private int fontSize = 1;
	private int cellWidth, cellHeight, padX, padY;
	private float descent;
	private final float[] advances = new float[LAST - FIRST + 1];
	/**
	 * 16 floats per glyph: x, y, u and v for each of four corners, at 4 bytes each.
	 */
	private final FloatBuffer vertices = ByteBuffer.allocateDirect(MAX_CHARS * 16 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
	private final ShortBuffer indices = ByteBuffer.allocateDirect(MAX_CHARS * 6 * 2).order(ByteOrder.nativeOrder()).asShortBuffer();
	private final float[] color = new float[4];

	public Font(Activity activity) {
		this.activity = activity;
		this.layer = new TextLayer(this);
		for (short i = 0; i < MAX_CHARS; i++) {
			// Two triangles per quad, on corners 0,1,2 and 0,2,3. The buffer is filled once, and
			// draw only picks how many indices to use.
			indices.put(new short[]{(short) (i * 4), (short) (i * 4 + 1), (short) (i * 4 + 2), (short) (i * 4), (short) (i * 4 + 2), (short) (i * 4 + 3)});
		}
		indices.position(0);
	}

	/** The floating texts drawn in the scene with this font. */
	public TextLayer getTextLayer() {
		return layer;
	}

	/** Forgets the loaded font and its GL objects. */
	public void clear() {
		releaseGl();
		if (sheet != null) {
			sheet.recycle();
			sheet = null;
		}
		paint.setTypeface(Typeface.DEFAULT);
	}

	/**
	 * Loads the font from the assets and draws its glyph sheet; it is sent to GL at once.
	 * @param size - pixel height of the glyphs in the sheet
	 * @param padX - free pixels on the left and right of each glyph
	 * @param padY - free pixels above and below each glyph
	 * @return false if the font file can't be read
	 */
	public boolean load(String assetFile, int size, int padX, int padY, boolean antiAlias, boolean bold) {
		clear();
		Typeface typeface;
		try {
			typeface = Typeface.createFromAsset(activity.getAssets(), assetFile);
		} catch (RuntimeException e) {
			return false;
		}
		paint.setTypeface(bold ? Typeface.create(typeface, Typeface.BOLD) : typeface);
		paint.setAntiAlias(antiAlias);
		paint.setColor(0xffffffff);
		paint.setTextSize(size);
		this.fontSize = size;
		this.padX = padX;
		this.padY = padY;
		Paint.FontMetrics metrics = paint.getFontMetrics();
		descent = metrics.descent;
		// Starting at 1 keeps a cell at least one pixel wide plus padding, even when every advance
		// is 0.
		float widest = 1;
		char[] one = new char[1];
		for (int c = FIRST; c <= LAST; c++) {
			one[0] = (char) c;
			advances[c - FIRST] = paint.measureText(one, 0, 1);
			widest = Math.max(widest, advances[c - FIRST]);
		}
		// Example: widest 20.3 with padX 2 gives 21 + 4 = 25 pixels.
		cellWidth = (int) Math.ceil(widest) + 2 * padX;
		cellHeight = (int) Math.ceil(metrics.descent - metrics.ascent) + 2 * padY;
		// (126 - 32) / 16 + 1 = 6 rows of 16 cells for 95 glyphs.
		int rows = (LAST - FIRST) / COLUMNS + 1;
		sheet = Bitmap.createBitmap(cellWidth * COLUMNS, cellHeight * rows, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(sheet);
		for (int c = FIRST; c <= LAST; c++) {
			one[0] = (char) c;
			int cell = c - FIRST;
			// y is the baseline. Ascent is negative, so the glyph's top lands padY below the cell
			// top.
			canvas.drawText(one, 0, 1, (cell % COLUMNS) * cellWidth + padX, (cell / COLUMNS) * cellHeight + padY - metrics.ascent, paint);
		}
		// Makes GL calls, so it must run with the GL context current.
		load();
		return true;
	}

	/** Sends the glyph sheet and the program to GL again, e.g. for a new GL context. */
	public void load() {
		// Nothing to upload until load(String, ...) has succeeded.
		if (sheet == null) {
			return;
		}
		// Frees any earlier texture and program so repeated calls do not pile them up.
		releaseGl();
		int[] ids = new int[1];
		GLES20.glGenTextures(1, ids, 0);
		textureId = ids[0];
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
		// The sheet is kept after upload so load() can send it again.
		GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, sheet, 0);
		int vertexShader = ShaderHelper.compileShader(GLES20.GL_VERTEX_SHADER,
				"uniform mat4 u_MVPMatrix;\n" +
				"attribute vec2 a_Position;\n" +
				"attribute vec2 a_TexCoord;\n" +
				"varying vec2 v_TexCoord;\n" +
				"void main() {\n" +
				"    v_TexCoord = a_TexCoord;\n" +
				"    gl_Position = u_MVPMatrix * vec4(a_Position, 0.0, 1.0);\n" +
				"}");
		// Glyphs are drawn white, so only the sheet's alpha is used and the colour comes from
		// u_Color.
		int fragmentShader = ShaderHelper.compileShader(GLES20.GL_FRAGMENT_SHADER,
				"precision mediump float;\n" +
				"uniform sampler2D u_Texture;\n" +
				"uniform vec4 u_Color;\n" +
				"varying vec2 v_TexCoord;\n" +
				"void main() {\n" +
				"    gl_FragColor = vec4(u_Color.rgb, u_Color.a * texture2D(u_Texture, v_TexCoord).a);\n" +
				"}");
		program = ShaderHelper.linkProgram(vertexShader, fragmentShader);
		// The linked program keeps the shaders, so they can be deleted now.
		ShaderHelper.deleteShader(vertexShader);
		ShaderHelper.deleteShader(fragmentShader);
	}

	private void releaseGl() {
		if (textureId >= 0) {
			GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
			textureId = -1;
		}
		ShaderHelper.deleteProgram(program);
		program = -1;
	}

	/** Width of the text drawn at the given size. */
	public float measureText(String text, float size) {
		// Null and empty text both measure 0.
		if (text == null) {
			return 0;
		}
		float width = 0;
		for (int i = 0; i < text.length(); i++) {
			width += advance(text.charAt(i));
		}
		// Advances are measured at fontSize. Example: width 100 at fontSize 50, drawn at size 25,
		// gives 50.
		return width * size / fontSize;
	}

	private float advance(char c) {
		// Characters outside the sheet take the space's advance, which is entry 0.
		return (c >= FIRST && c <= LAST) ? advances[c - FIRST] : advances[0];
	}

	/**
	 * Draws a label in the overlay.
	 * @param align - 0 starts the text at the origin, 1 centres it there, 2 ends it there
	 */
	public void drawText(String text, float[] rgb, float size, boolean shadow, Matrix4 mvp, int align) {
		// Any align other than 1 or 2 acts as 0.
		float x = align == 1 ? -measureText(text, size) * 0.5f : align == 2 ? -measureText(text, size) : 0;
		if (shadow) {
			// The shadow is offset by 5% of size to the right and down. It is drawn first so the
			// text covers it.
			draw(text, new float[]{0, 0, 0}, size, x + size * 0.05f, -size * 0.05f, mvp.values);
		}
		draw(text, rgb, size, x, 0, mvp.values);
	}

	/**
	 * Draws text in the scene, centred on x = offsetX with its lowest point at y = offsetY.
	 * @param style - 1 for a dark outline, 0 for none
	 */
	public void drawText(String text, float[] rgb, float size, boolean smooth, float offsetX, float offsetY, float[] mvp, int style) {
		float x = offsetX - measureText(text, size) * 0.5f;
		// Raising the text by the scaled descent puts its lowest point at offsetY. Example:
		// descent 8 at fontSize 40, drawn at size 20, gives +4.
		float y = offsetY + descent * size / fontSize;
		if (style == 1) {
			draw(text, new float[]{0, 0, 0}, size, x + size * 0.05f, y - size * 0.05f, mvp);
		}
		draw(text, rgb, size, x, y, mvp);
	}

	private void draw(String text, float[] rgb, float size, float x, float y, float[] mvp) {
		// program is -1 before a successful load and after clear, so nothing is drawn then.
		if (program < 0 || text == null || text.isEmpty()) {
			return;
		}
		float scale = size / fontSize;
		// Characters past MAX_CHARS are not drawn.
		int count = Math.min(text.length(), MAX_CHARS);
		float sheetWidth = sheet.getWidth(), sheetHeight = sheet.getHeight();
		vertices.position(0);
		for (int i = 0; i < count; i++) {
			char c = text.charAt(i);
			int cell = (c >= FIRST && c <= LAST) ? c - FIRST : 0;
			// Example: cell 17 is column 1, row 1 of the sheet.
			float u0 = (cell % COLUMNS) * cellWidth / sheetWidth, v0 = (cell / COLUMNS) * cellHeight / sheetHeight;
			float u1 = u0 + cellWidth / sheetWidth, v1 = v0 + cellHeight / sheetHeight;
			float left = x - padX * scale, right = left + cellWidth * scale;
			// The cell bottom sits descent + padY below the baseline, matching where the glyph was
			// drawn in the sheet.
			float bottom = y - (descent + padY) * scale, top = bottom + cellHeight * scale;
			// Corner order: top-left, bottom-left, bottom-right, top-right. v0 is the top because
			// bitmap rows run downward.
			vertices.put(new float[]{left, top, u0, v0, left, bottom, u0, v1, right, bottom, u1, v1, right, top, u1, v0});
			// The pen moves by the advance, not the cell width, so the padding of neighbouring
			// glyphs overlaps.
			x += advance(c) * scale;
		}
		GLES20.glUseProgram(program);
		GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "u_MVPMatrix"), 1, false, mvp, 0);
		color[0] = rgb[0];
		color[1] = rgb[1];
		color[2] = rgb[2];
		// rgb needs at least three entries; without a fourth, alpha is 1.
		color[3] = rgb.length > 3 ? rgb[3] : 1.0f;
		GLES20.glUniform4fv(GLES20.glGetUniformLocation(program, "u_Color"), 1, color, 0);
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
		GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "u_Texture"), 0);
		int position = GLES20.glGetAttribLocation(program, "a_Position");
		int texCoord = GLES20.glGetAttribLocation(program, "a_TexCoord");
		GLES20.glEnableVertexAttribArray(position);
		GLES20.glEnableVertexAttribArray(texCoord);
		vertices.position(0);
		// The stride is 16 bytes, one vertex of 4 floats. Texture coordinates start at float 2.
		GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 16, vertices);
		vertices.position(2);
		GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 16, vertices);
		GLES20.glDrawElements(GLES20.GL_TRIANGLES, count * 6, GLES20.GL_UNSIGNED_SHORT, indices);
		GLES20.glDisableVertexAttribArray(position);
		GLES20.glDisableVertexAttribArray(texCoord);
	}
}
