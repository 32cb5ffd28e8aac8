/*
 * Draws a unit square centred on the origin as a four-vertex triangle strip, with texture
 * coordinates mapped onto it. Both arrays are copied once per sprite into direct buffers in native
 * byte order, which the GL reads from outside the Java heap. Each draw turns the vertex and
 * texture arrays on, draws them and turns both arrays off again.
 */
package app.clock;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * One textured square of the hypnotic clock, drawn centred on the origin with the texture bound
 * by the caller. Its colour components are 0-255.
 */
public final class Sprite {

    private static final float[] VERTICES = {-0.5f, -0.5f, 0f, 0.5f, -0.5f, 0f, -0.5f, 0.5f, 0f, 0.5f, 0.5f, 0f};
    /**
     * Paired with VERTICES in order: the bottom-left corner (-0.5,-0.5) takes (0,1) and the
     * top-left takes (0,0), so the texture's first row lands at the top.
     */
    private static final float[] TEX_COORDS = {0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f};

    public int width;
    public int scale = 1;
    public int red = 255;
    public int green = 255;
    public int blue = 255;

    private final FloatBuffer vertexBuffer = toBuffer(VERTICES);
    private final FloatBuffer texBuffer = toBuffer(TEX_COORDS);

    private static FloatBuffer toBuffer(float[] values) {
        // Four bytes per float: the 12 vertex values take 48 bytes and the 8 texture values take
        // 32.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values);
        // The position goes back to 0 after put, so the GL reads from the first value.
        buffer.position(0);
        return buffer;
    }

    public void draw(GL10 gl) {
        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texBuffer);
        // Four strip vertices make two triangles, v0-v1-v2 and v1-v2-v3, which together cover the
        // square.
        gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
        gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
    }
}
