/*
 * Shows a single line of text as an OpenGL texture. Each setText variant draws the string onto an
 * ARGB bitmap the size of the view, using the current color, alignment, weight, strike-through,
 * skew, border and background, then binds the bitmap to a dynamic texture handle tied to this
 * view. The color, size, alignment and font setters re-render at once when text exists. The
 * border, background, bold, strike and skew setters only store values for the next render. draw
 * runs the base draw and, if that drew, draws the text quad, while destroy releases the handle.
 */
package zennodex.mobile.world.menu.view.text;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.opengl.GLES20;

import zennodex.mobile.world.Define;
import zennodex.mobile.world.MainController;
import zennodex.mobile.world.gl.DynamicHandle;
import zennodex.mobile.world.gl.TextureManager;
import zennodex.mobile.world.menu.view.View;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class TextView extends View {

    /**
     * The last rendered message. null means nothing is rendered, and both the setters and drawText
     * check it.
     */
    public String text;

    public Paint.Align align = Paint.Align.CENTER;
    public boolean isBorder;
    /**
     * -2 means no background fill, which leaves the bitmap transparent. Any other value fills the
     * whole bitmap first, so the ARGB value -2 itself cannot be used as a background.
     */
    public int bgColor = -2;
    /**
     * Outline stroke width in pixels, already scaled by setBorder. 0 means no outline.
     */
    public int textBorder = 0;
    public int borderColor = 0;
    /**
     * Chooses menuController.font when true and menuController.fontLight when false.
     */
    public boolean bold = true;

    /**
     * GL texture holding the rendered text, or -1 when there is none.
     */
    public int textHandle;	//text
    public FloatBuffer textUvBuffer;
    public float[] uvs;
    public boolean bStrikeText;
    /**
     * Set only through setFont, which passes it straight into the typeface-taking setText.
     */
    public Typeface font;	// 폰트
    /**
     * When true, text is drawn with a horizontal skew of -0.2.
     */
    public boolean incline= false;
    public TextView(float x, float y, int width, int height, MainController mainController) {
        super(-1, x, y, width, height, mainController);
        initText();
    }

    public TextView(int handle, float x, float y, int width, int height, MainController mainController) {
        super(handle, x, y, width, height, mainController);

        initText();
    }

    public TextView(String id, float x, float y, int width, int height, MainController mainController) {
        this(TextureManager.handleMap.get(id), x, y, width, height, mainController);
    }

    public void initText() {
        // There is no text yet, so setText returns at its null check and only the alignment is
        // stored.
        setAlign(Paint.Align.CENTER);
    }



    public void setTextColor(int color) {
        this.textColor = color;

        if (text != null) {
            setText(text, fontSize, textColor);
        }
    }

    public void setTextColor(String color) {
        // Color.parseColor accepts strings such as "#RRGGBB" and throws IllegalArgumentException
        // for unknown ones.
        setTextColor(Color.parseColor(color));
    }


    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;

        // With no text, this stores the size and the render returns at its null check.
        setText(text, fontSize);
    }

    public void setAlign(Paint.Align align) {
        this.align = align;
        setText(text, fontSize);
    }

    public void setText(int strid, int fontSize) {
        setText(mainController.resources.getString(strid), fontSize);
    }


    public void setBorder(int textBorder, String color) {
        setBorder(textBorder, Color.parseColor(color));
    }
    public void setBorder(int textBorder, int color) {
        // The width is scaled by scaleX and truncated, e.g. 2 at scaleX 1.5 gives 3.
        this.textBorder = (int) (textBorder * Define.scaleX);
        this.borderColor = color;
    }

    public void setBgColor(int color) {
        this.bgColor = color;
    }

    public void setBgColor(int r, int g, int b) {
        this.bgColor = Color.rgb(r, g, b);
    }

    public void setBgColor(String color) {
        this.bgColor = Color.parseColor(color);
    }
    public void setTextBold(boolean tf) {
        this.bold = tf;
    }


    public void setText(int strid, int fontSize, boolean isRoll) {
        setText(resources.getString(strid), fontSize, isRoll);
    }

    public void setText(String msg, int fontSize, boolean igRoll) {
        // The font size is replaced by menuController.getOpFontSize, which receives the message
        // and the view width.
        setText(msg, menuController.getOpFontSize(fontSize, msg, width));
    }

    public void setText(String msg, int fontSize, String textColor) {
        setText(msg, fontSize, Color.parseColor(textColor));
    }

    public void setText(String msg, int fontSize, String textColor, int textOffset) {
        setText(msg, fontSize, Color.parseColor(textColor), textOffset);
    }

    public void setText(String msg, int fontSize, int textColor) {
        this.setText(msg, fontSize, textColor, 0);
    }
    /**
     * The main renderer. A null message leaves the current text and texture untouched.
     */
    public void setText(String msg, int fontSize, int textColor,int textOffset) {
        if (msg == null) {
            return;
        }

        // The old texture is released only while this view still owns its dynamic handle.
        if (textHandle != -1) {
            DynamicHandle dHandle = textureManager.dHandles.get(textHandle);
            if (dHandle != null) {
                if (dHandle.view == this) {
                    textureManager.deleteDynamicHandle(dHandle);
                }
            }
        }

        this.text = msg;
        this.fontSize = fontSize;

        // TEXT
        Paint textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        textPaint.setColor(textColor);
        // Font size is in design units and is scaled by scaleY into pixels.
        textPaint.setTextSize(fontSize * Define.scaleY);

        if (bStrikeText) {
            textPaint.setFlags(textPaint.getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }

        if (bold) {
            textPaint.setTypeface(menuController.font);
        } else {
            textPaint.setTypeface(menuController.fontLight);
        }

        if(incline){
            textPaint.setTextSkewX(-0.2f);
        }

        Rect textBound = new Rect();
        textPaint.getTextBounds(msg, 0, msg.length(), textBound);

        float textHeight = textBound.height();

        // Vertically centered baseline
        float y = height / 2f + textHeight * 3 / 8 + textOffset;

        // Align
        textPaint.setTextAlign(align);

        float x = 0;
        // Paint.setTextAlign anchors the text at x, so x is the left edge, the right edge or the
        // center.
        if (align == Paint.Align.LEFT) {
            x = 0;
        } else if (align == Paint.Align.RIGHT) {
            x = width;
        } else {
            x = width / 2f;
        }

        // The bitmap has the view's size truncated to whole pixels.
        final Bitmap textBitmap = Bitmap.createBitmap((int) width, (int) height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(textBitmap);

        if (bgColor != -2) {
            canvas.drawColor(bgColor);
        }


        canvas.drawText(msg, x, (int) y, textPaint);


        // The outline is stroked after the fill so it sits on top.
        if (textBorder != 0) {
            textPaint.setStyle(Paint.Style.STROKE);
            textPaint.setStrokeWidth(textBorder);
            textPaint.setColor(borderColor);
            canvas.drawText(msg, x, (int) y, textPaint);
        }

        // The default UVs map the whole bitmap onto the quad.
        if (uvs == null) {
            uvs = new float[] { // Texture coordinates
                    0, 0, 0, 1, 1, 1, 1, 0};
        }

        // A native-order direct buffer of 4 bytes per float is made once. It is refilled and
        // rewound each time so GL reads from its start.
        if (textUvBuffer == null) {
            ByteBuffer bb = ByteBuffer.allocateDirect(uvs.length * 4);
            bb.order(ByteOrder.nativeOrder());
            textUvBuffer = bb.asFloatBuffer();
        }
        textUvBuffer.put(uvs);
        textUvBuffer.position(0);

        // textHandle must be updated here, since drawText binds it.
        DynamicHandle dHandle = textureManager.getDynamicHandle(this);
        textureManager.bindTexture(dHandle.handle, textBitmap);
        textHandle = dHandle.handle;
    }

    public void setText(String msg, int fontSize) {
        // Uses the stored textColor and no offset.
        setText(msg, fontSize, textColor);
    }


    public void setStrikeText(boolean bStrikeText) {
        this.bStrikeText = bStrikeText;
    }

    @Override
    public boolean draw(float[] _mat) {
        boolean bDraw = super.draw(_mat);

        // The text is drawn only when the base draw reports that it drew.
        if (bDraw) {
            drawText();
        }
        return bDraw;
    }

    public void drawText() {
        // Draws only a visible view that has both a texture and text.
        if (visible && textHandle != -1 && text!=null) {
            GLES20.glUseProgram(curShader.hProgram);
            GLES20.glEnableVertexAttribArray(curShader.hPos);
            // Vertices come from the view's own vertex buffer, three floats each, and texture
            // coordinates come from textUvBuffer, two floats each.
            GLES20.glVertexAttribPointer(curShader.hPos, 3, GLES20.GL_FLOAT, false, 0, mVertexBuffer);
            GLES20.glEnableVertexAttribArray(curShader.texCoordLoc);
            GLES20.glVertexAttribPointer(curShader.texCoordLoc, 2, GLES20.GL_FLOAT, false, 0, textUvBuffer);
            // matrixMVP09 must already hold this frame's transform before drawText runs.
            GLES20.glUniformMatrix4fv(curShader.hMat, 1, false, matrixMVP09, 0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textHandle);
            GLES20.glDrawElements(GLES20.GL_TRIANGLES, mIndices.length, GLES20.GL_UNSIGNED_SHORT, mDrawListBuffer);
            // Both attribute arrays are left disabled after the draw.
            GLES20.glDisableVertexAttribArray(curShader.hPos);
            GLES20.glDisableVertexAttribArray(curShader.texCoordLoc);
        }
    }

    public void destroy() {

        // After the base teardown, the texture is released, then textHandle and text are cleared
        // so drawText and the setters see an empty view.
        super.destroy();
        if (textHandle != -1) {
            DynamicHandle dHandle = textureManager.dHandles.get(textHandle);
            if (dHandle != null) {
                if (dHandle.view == this) {
                    textureManager.deleteDynamicHandle(dHandle);
                }
            }

            textureManager.deleteDynamicHandle(textHandle);
            textHandle = -1;
            text = null;
        }
    }

    public void setTextIncline(boolean incline){
        this.incline=incline;
    }
    /**
     * Stores the font and re-renders with it passed in directly. The other setText variants still
     * choose the typeface from bold, so a later render through them does not use this font.
     */
    public void setFont(Typeface font) {
        this.font = font;
        if (text != null) {
            setText(text, fontSize, textColor,0,font);
        }
    }

    /**
     * Same steps as the four-argument renderer, except the given typeface is used instead of the
     * bold choice. A null typeface gives Paint's default.
     */
    public void setText(String msg, int fontSize, int textColor,int textOffset,Typeface typeface) {
        if (msg == null) {
            return;
        }

        if (textHandle != -1) {
            DynamicHandle dHandle = textureManager.dHandles.get(textHandle);
            if (dHandle != null) {
                if (dHandle.view == this) {
                    textureManager.deleteDynamicHandle(dHandle);
                }
            }
        }

        this.text = msg;
        this.fontSize = fontSize;

        // TEXT
        Paint textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(fontSize * Define.scaleY);

        if (bStrikeText) {
            textPaint.setFlags(textPaint.getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }

        textPaint.setTypeface(typeface);

        if(incline){
            textPaint.setTextSkewX(-0.2f);
        }

        Rect textBound = new Rect();
        textPaint.getTextBounds(msg, 0, msg.length(), textBound);

        float textHeight = textBound.height();

        // Vertically centered baseline
        float y = height / 2f + textHeight * 3 / 8 + textOffset;

        // Align
        textPaint.setTextAlign(align);

        float x = 0;
        if (align == Paint.Align.LEFT) {
            x = 0;
        } else if (align == Paint.Align.RIGHT) {
            x = width;
        } else {
            x = width / 2f;
        }

        final Bitmap textBitmap = Bitmap.createBitmap((int) width, (int) height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(textBitmap);

        if (bgColor != -2) {
            canvas.drawColor(bgColor);
        }


        canvas.drawText(msg, x, (int) y, textPaint);


        if (textBorder != 0) {
            textPaint.setStyle(Paint.Style.STROKE);
            textPaint.setStrokeWidth(textBorder);
            textPaint.setColor(borderColor);
            canvas.drawText(msg, x, (int) y, textPaint);
        }

        if (uvs == null) {
            uvs = new float[] { // Texture coordinates
                    0, 0, 0, 1, 1, 1, 1, 0};
        }

        if (textUvBuffer == null) {
            ByteBuffer bb = ByteBuffer.allocateDirect(uvs.length * 4);
            bb.order(ByteOrder.nativeOrder());
            textUvBuffer = bb.asFloatBuffer();
        }
        textUvBuffer.put(uvs);
        textUvBuffer.position(0);

        DynamicHandle dHandle = textureManager.getDynamicHandle(this);
        textureManager.bindTexture(dHandle.handle, textBitmap);
        textHandle = dHandle.handle;
    }
}
