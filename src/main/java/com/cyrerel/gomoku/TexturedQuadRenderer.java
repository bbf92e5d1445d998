/*
 * Draws batches of textured quads with one OpenGL ES 2.0 shader program. init needs a current GL
 * context and must run before draw. It compiles and links the shaders, looks up the attribute and
 * uniform locations, sets a constant opaque white color and creates one vertex buffer, first
 * filled with 81 quads from GameSurfaceView.boardVertices. Each draw call refills that same
 * buffer, binds the texture to unit 0 and uses the stored projection as the MVP matrix. It then
 * draws numberSprites * 6 vertices with alpha blending and unbinds what it bound. Each quad is six
 * vertices of five floats (x, y, z, u, v), so one vertex takes a 20-byte stride.
 */
package com.cyrerel.gomoku;

import android.opengl.GLES20;
import android.opengl.Matrix;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

class TexturedQuadRenderer {
	/**
	 * Reset to the identity on every draw, so it never changes the projection.
	 */
	private float[] modelMatrix = new float[16];
	/**
	 * init stores the caller's array reference, so later changes the caller makes to that array
	 * show up in the next draw.
	 */
	private float[] projectionMatrix = new float[16];
	private int program, positionLocation, uvLocation, textureLocation, colorLocation;
    private int mvpLocation;

	
	/**
	 * Holds one buffer name from glGenBuffers; every upload reuses it.
	 */
	int[] bufferIds = new int[1];
	
	// Set up buffers
	private void uploadVertices(int program, int numberSprites, float[] vertices){
        // Copies only the first numberSprites * 30 floats, so vertices must hold at least that
        // many. For example, 81 quads need 2430 floats.
        float[] verticesTemp = new float[numberSprites*30];
        ByteBuffer vBB;
        FloatBuffer vBuffer;
        for (int i = 0; i<numberSprites*30; i++) { verticesTemp[i] = vertices[i]; }
        vBB = ByteBuffer.allocateDirect(numberSprites*20 * 6); //There are 30 floats and 4 bytes per float (So floatCount*4)
        // The buffer must use native byte order for GL to read the floats correctly; 81 quads take
        // 81 * 120 = 9720 bytes.
        vBB.order(ByteOrder.nativeOrder());
        vBuffer = vBB.asFloatBuffer();
        vBuffer.put(verticesTemp);
        vBuffer.position(0);

		GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, bufferIds[0]);
		// The size is passed in bytes (limit is in floats); although the hint is GL_STATIC_DRAW,
		// the data is replaced on every draw.
		GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, vBuffer.limit()*4, vBuffer, GLES20.GL_STATIC_DRAW);
        
		positionLocation = GLES20.glGetAttribLocation(program, "a_Position");
		// Position takes the first three floats of each 20-byte vertex.
		GLES20.glVertexAttribPointer(positionLocation, 3, GLES20.GL_FLOAT, false, 20, 0); 
		GLES20.glEnableVertexAttribArray(positionLocation);
		
        uvLocation = GLES20.glGetAttribLocation(program, "a_Texture_UV");
        // The UV pair starts 12 bytes in, right after the three position floats.
        GLES20.glVertexAttribPointer(uvLocation, 2, GLES20.GL_FLOAT, false, 20 , 12);
        GLES20.glEnableVertexAttribArray(uvLocation);
        
	}
		
	/**
	 * Sets only the sampler to unit 0 and binds the texture, so it relies on texture unit 0 being
	 * the active unit.
	 */
	private void bindTexture(int textureHandle) {  
        // Set the sampler to texture unit 0  
        textureLocation = GLES20.glGetUniformLocation(program, "u_Texture0");  
        GLES20.glUniform1i(textureLocation, 0);  
        // Bind the texture to this unit.  
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureHandle);  
    } 
	
	
	void init(float[] mProjMatrix){
		projectionMatrix = mProjMatrix;
        // Create shaders
		final int vertexShaderHandle = GLES20.glCreateShader(GLES20.GL_VERTEX_SHADER);
		final int fragmentShaderHandle = GLES20.glCreateShader(GLES20.GL_FRAGMENT_SHADER);
		// a_Color has no vertex array, so the constant value set with glVertexAttrib4f applies to
		// every vertex. Because the fragment color is v_Color times the texture sample, white
		// leaves the texture unchanged.
		final String vertexShader =
		        "attribute vec4 a_Position;" +
                "attribute vec4 a_Color;" +
                "uniform mat4 uMVPMatrix;" +
		        "attribute vec2 a_Texture_UV;"  + 
		        "varying vec2 v_Texture_UV;"  +
                "varying vec4 v_Color;" +
                "void main(void){" +
                "gl_Position = uMVPMatrix * a_Position;" +
				"v_Texture_UV = a_Texture_UV;"+
                "v_Color = a_Color;" +
		        "}";

		final String fragmentShader =
				"precision mediump float;" +
		        "uniform sampler2D u_Texture0;" +  
		        "varying vec2 v_Texture_UV;" + 
                "varying vec4 v_Color;" +
				"void main() {" +
				"gl_FragColor = v_Color * texture2D(u_Texture0, v_Texture_UV);"+
				"}";
		
		

		GLES20.glShaderSource(vertexShaderHandle, vertexShader);
		GLES20.glCompileShader(vertexShaderHandle);
		GLES20.glShaderSource(fragmentShaderHandle, fragmentShader);
		GLES20.glCompileShader(fragmentShaderHandle);
		
		// Attach shaders for program
		program = GLES20.glCreateProgram();
		GLES20.glAttachShader(program, vertexShaderHandle);
		GLES20.glAttachShader(program, fragmentShaderHandle);
		GLES20.glLinkProgram(program);
		GLES20.glUseProgram(program);
		                
        
        positionLocation = GLES20.glGetAttribLocation(program, "a_Position");
        uvLocation = GLES20.glGetAttribLocation(program, "a_Texture_UV");
        textureLocation = GLES20.glGetUniformLocation(program, "u_Texture0");  
        colorLocation = GLES20.glGetAttribLocation(program, "a_Color");
        // a_Color starts opaque white, so the first draw is not black.
        GLES20.glVertexAttrib4f(colorLocation, 1f, 1f, 1f, 1f);
        mvpLocation = GLES20.glGetUniformLocation(program, "uMVPMatrix");

   		
   		// Create buffers
   		GLES20.glGenBuffers(1, bufferIds, 0);           
        // Build buffers
   		uploadVertices(program, 81, GameSurfaceView.boardVertices);
	}
	
	
	// Draw with programs and buffers
   synchronized void draw(int imageId, int numberSprites, float[] vertices){
        // Each draw rebinds the program and attribute pointers, because the previous draw unbound
        // them at its end.
        GLES20.glUseProgram(program);
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glEnable(GLES20.GL_ALPHA);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        float[] mvpMatrix = new float[16];
        uploadVertices(program, numberSprites, vertices);
        // tell OpenGL to use this texture for drawing
        bindTexture(imageId);  
        //Pass in the projection matrix
        int mMVPMatrixHandle = GLES20.glGetUniformLocation(program, "uMVPMatrix");
        // The model matrix is the identity, so the MVP matrix equals the projection
        Matrix.setIdentityM(modelMatrix, 0);
        Matrix.multiplyMM(mvpMatrix, 0, projectionMatrix, 0, modelMatrix, 0);
        // Pass the projection and view transformation to the shader
        GLES20.glUniformMatrix4fv(mMVPMatrixHandle, 1, false, mvpMatrix, 0);
        // Draw the triangles
       GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, numberSprites*6);
       
       GLES20.glDisable(GLES20.GL_BLEND);
	       
        // The teardown leaves no program, buffer or texture bound and restores a_Color to white,
        // so other drawing code starts from a known state.
        GLES20.glDisableVertexAttribArray(positionLocation);
        GLES20.glVertexAttrib4f(colorLocation, 1f, 1f, 1f, 1.0f);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glDisableVertexAttribArray(uvLocation);
        GLES20.glUseProgram(0);
        
	}  
}
