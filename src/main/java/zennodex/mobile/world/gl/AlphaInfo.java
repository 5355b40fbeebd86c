/*
 * A ShaderInfo whose fragment shader multiplies the sampled colour, alpha included, by a fixed
 * alpha. The value is pasted into the shader text as a literal, so changing the field later leaves
 * the shader unchanged.
 */
package zennodex.mobile.world.gl;

public class AlphaInfo extends ShaderInfo {
    public float alpha;

    public AlphaInfo(int keyId, float alpha) {
        super(keyId);

        this.alpha = alpha;

        fs_Image =
                "precision mediump float;"
                        + "varying vec2 v_texCoord;"
                        + "uniform sampler2D s_texture;"
                        + "void main()"
                        + "{"
                        + "   gl_FragColor = texture2D(s_texture, v_texCoord);"
                        + "   gl_FragColor *= "+alpha+";"
                        + "}";
    }
}
