/*
 * Draws an animated full-screen gradient with a libGDX shader pair. create compiles the shaders,
 * builds a clip-space quad and places two pointers; each render sets viewport and uniforms, draws
 * the quad, advances time and slides the pointers' x back and forth. dispose must follow create.
 */
package app.gradient;

import android.opengl.GLES20;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Matrix4;

public final class GradientRenderer extends ApplicationAdapter {

    public ShaderProgram shader;
    public Mesh mesh;

    public float time;
    public Matrix4 projection;
    public final int pointerCount = 2;
    public float[] pointers;
    public boolean reversing = false;

    @Override
    public final void create() {
        // Load shaders
        Files.FileType type = Files.FileType.Internal;
        shader = new ShaderProgram(Gdx.files.getFileHandle("gradient/Gradient.vert", type),
                Gdx.files.getFileHandle("gradient/GradientShader.frag", type));
        if (!shader.isCompiled()) {
            // A failed compile stops startup here, with the shader log in the message.
            throw new IllegalArgumentException("error" + shader.getLog());
        }

        // Create mesh
        mesh = new Mesh(false, 4, 6,
                new VertexAttribute(1, 3, 5126, false, "a_position", 0));
        // Four clip-space corners at z 0, three floats each, for 12 floats.
        mesh.setVertices(new float[]{-1, -1, 0, 1, -1, 0, 1, 1, 0, -1, 1, 0}, 0, 12);
        mesh.setIndices(new short[]{0, 1, 2, 2, 3, 0}, 0, 6);

        projection = new Matrix4();
        pointers = new float[pointerCount * 2];

        // Pointers are x,y pairs; on a 1000 by 2000 screen they start at (800, 1000) and (750,
        // 300).
        pointers[0] = Gdx.graphics.getWidth() * 4 / 5f;
        pointers[1] = Gdx.graphics.getHeight() * 1 / 2f;
        pointers[2] = Gdx.graphics.getWidth() * 3 / 4f;
        pointers[3] = pointers[1] - 700;
    }

    @Override
    public final void render() {

        int width = Gdx.graphics.getWidth();
        int height = Gdx.graphics.getHeight();
        GLES20.glViewport(0, 0, width, height);
        GLES20.glClearColor(0.2f, 0.2f, 0.2f, 1);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glEnable(GLES20.GL_TEXTURE_2D);

        // Update shader uniforms
        shader.bind();
        shader.setUniformMatrix("u_projTrans", projection);
        shader.setUniformf("resolution", Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        shader.setUniformi("pointerCount", pointerCount);
        // Upload the pointer positions as a vec2 array
        int pointersLocation = shader.fetchUniformLocation("pointers", true);
        // pointerCount * 2 / 2 gives 2 vec2 values read from the start of pointers.
        GLES20.glUniform2fv(pointersLocation, pointerCount * 2 / 2, pointers, 0);
        shader.setUniformf("time", time);

        // Render mesh
        mesh.render(shader, GLES20.GL_TRIANGLES);

        // Update time and pointers
        time = (float) (time + 0.001);
        // At 0.001 per frame, time reaches 1000 after about a million frames and wraps to 0.
        if (time > 1000) {
            time = 0;
        }
        // Turn around when one more 0.1 step would pass the right edge or fall below zero: at
        // width 1080, x 1079.95 plus 0.1 exceeds 1080.
        float v = pointers[2] + 0.1f;
        if (v > Gdx.graphics.getWidth()) {
            reversing = true;
        }
        v = pointers[2] - 0.1f;
        if (v < 0) {
            reversing = false;
        }
        // Both pointers take the same x, so after the first frame they share a horizontal
        // position.
        if (reversing) {
            pointers[2] = v;
            pointers[0] = v;
        } else {
            v = pointers[2] + 0.1f;
            pointers[2] = v;
            pointers[0] = v;
        }
    }

    @Override
    public final void resize(int width, int height) {

    }

    @Override
    public final void dispose() {
        mesh.dispose();
        shader.dispose();
    }
}
