package com.cyrerel.gomoku;

import android.opengl.GLES20;
import android.opengl.Matrix;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/** <b>Description:</b><br>
 * Textured quad drawn with its own shader program.
 */
public class Sprite {
	/**
	 * Set by init; each draw method binds it with glUseProgram before drawing.
	 */
	int programHandle;
	private float[] modelMatrix = new float[16];
	private float[] projectionMatrix = new float[16];
	/**
	 * Four vertices of five floats each: x, y, z, then two texture coordinates.
	 */
	private float[] vertexData = new float[20];
	int[] bufferHandles = new int[1];
	private int positionAttribHandle;
	private int texUvAttribHandle;
	private int textureUniformHandle;
	private int colorAttribHandle;
	/**
	 * Texture coordinates read only by uploadTransformedVertexData.
	 */
	private float vertexX0;
	private float vertexX1;
	private float vertexX2;
	private float vertexX3;
	private float vertexY0;
	private float vertexY1;
	private float vertexY2;
	private float vertexY3;
	boolean isAnimating = false;		//Animation status.
	boolean isFadingOut = false;	//Fade out status.
	boolean isVisible = true;		//Visibility.
	/**
	 * Set true by every animate call and updateTimer, cleared when the animation completes.
	 */
	boolean isActive = false;		//Is either animating or fading out.
	
	//Help compute MVP Matrix.
	float left = 0;
	float right = 0;
	float top = 0;
	float bottom = 0;
	float depth = 0;
	private float scale = 1f;
	
	/**
	 * Grows by the same per-call amount as elapsedTime but stops once past duration, which decides
	 * eased scale versus target.
	 */
	private float elapsedFrames = 0;	//Count elapsed frame duration.
	float elapsedTime = 0;	//Count elapsed animation time.
	int phase = 0;	//Identify current phase of an animation.
	long durationNanos = 0;
	long startNanos = 0;
	
	/**
	 * Vertex order is left-top, left-bottom, right-top, right-bottom, which a GL_TRIANGLE_STRIP
	 * turns into two triangles covering the rectangle.
	 */
	private void uploadVertexData(int programHandle) {
		
		vertexData[0] = left;
		vertexData[1] = top;
		vertexData[2] = depth;
		vertexData[3] = 0f;
		vertexData[4] = 0f;
		
		vertexData[5] = left;
		vertexData[6] = bottom;
		vertexData[7] = depth;
		vertexData[8] = 0f;
		vertexData[9] = 1f;
		
		vertexData[10] = right;
		vertexData[11] = top;
		vertexData[12] = depth;
		vertexData[13] = 1f;
		vertexData[14] = 0f;
		
		vertexData[15] = right;
		vertexData[16] = bottom;
		vertexData[17] = depth;
		vertexData[18] = 1f;
		vertexData[19] = 1f;
		
		// GL reads from native memory, so the buffer must be direct and in native byte order; 20
		// floats take 80 bytes.
		FloatBuffer vertexDataBuffer = ByteBuffer.allocateDirect(vertexData.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		vertexDataBuffer.put(vertexData);
		// Rewind so the upload starts at the first float.
		vertexDataBuffer.position(0);
		
		GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, bufferHandles[0]);
		// limit() is 20 floats, times 4 gives the 80-byte size.
		GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, vertexDataBuffer.limit() * 4, vertexDataBuffer, GLES20.GL_STATIC_DRAW);
		
		positionAttribHandle = GLES20.glGetAttribLocation(programHandle, "a_Position");
		// Stride 4 * 5 = 20 bytes per vertex; position starts at byte 0.
		GLES20.glVertexAttribPointer(positionAttribHandle, 3, GLES20.GL_FLOAT, false, 4 * 5, 0);
		GLES20.glEnableVertexAttribArray(positionAttribHandle);
		
		texUvAttribHandle = GLES20.glGetAttribLocation(programHandle, "a_Texture_UV");
		// Texture coordinates start at byte 12, after the three position floats.
		GLES20.glVertexAttribPointer(texUvAttribHandle, 2, GLES20.GL_FLOAT, false, 4 * 5, 3 * 4);
		GLES20.glEnableVertexAttribArray(texUvAttribHandle);
	}
	
	/**Same as above except custom vertex coordinates for texture are specifiable.*/
	private void uploadTransformedVertexData(int programHandle) {
		
		vertexData[0] = left;
		vertexData[1] = top;
		vertexData[2] = depth;
		vertexData[3] = vertexX0;
		vertexData[4] = vertexY0;
		
		vertexData[5] = left;
		vertexData[6] = bottom;
		vertexData[7] = depth;
		vertexData[8] = vertexX1;
		vertexData[9] = vertexY1;
		
		vertexData[10] = right;
		vertexData[11] = top;
		vertexData[12] = depth;
		vertexData[13] = vertexX2;
		vertexData[14] = vertexY2;
		
		vertexData[15] = right;
		vertexData[16] = bottom;
		vertexData[17] = depth;
		vertexData[18] = vertexX3;
		vertexData[19] = vertexY3;
		
		FloatBuffer vertexDataBuffer = ByteBuffer.allocateDirect(vertexData.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		vertexDataBuffer.put(vertexData);
		vertexDataBuffer.position(0);
		
		GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, bufferHandles[0]);
		GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, vertexDataBuffer.limit() * 4, vertexDataBuffer, GLES20.GL_STATIC_DRAW);
		
		positionAttribHandle = GLES20.glGetAttribLocation(programHandle, "a_Position");
		GLES20.glVertexAttribPointer(positionAttribHandle, 3, GLES20.GL_FLOAT, false, 4 * 5, 0);
		GLES20.glEnableVertexAttribArray(positionAttribHandle);
		
		texUvAttribHandle = GLES20.glGetAttribLocation(programHandle, "a_Texture_UV");
		GLES20.glVertexAttribPointer(texUvAttribHandle, 2, GLES20.GL_FLOAT, false, 4 * 5, 3 * 4);
		GLES20.glEnableVertexAttribArray(texUvAttribHandle);
	}
	
	private void bindTexture(int textureHandle) {
		
		textureUniformHandle = GLES20.glGetUniformLocation(programHandle, "u_Texture0");
		GLES20.glUniform1i(textureUniformHandle, 0);

		// Binds to the active texture unit; loadTextures selects unit 0.
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureHandle);
	}
	
	/**
	 * Draws the quad untransformed with alpha blending, then disables blending and the arrays and
	 * unbinds buffer, texture and program.
	 */
	void drawSprite(int textureHandle) {
		
		GLES20.glUseProgram(programHandle);
		
		GLES20.glEnable(GLES20.GL_BLEND);
		GLES20.glEnable(GLES20.GL_ALPHA);
		GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		
		float[] MVPMatrix = new float[16];
		
		uploadVertexData(programHandle);
		
		bindTexture(textureHandle);
		
		int matrixHandle = GLES20.glGetUniformLocation(programHandle, "uMVPMatrix");
		
		// Identity model matrix, so the MVP equals the projection matrix given to init.
		Matrix.setIdentityM(modelMatrix, 0);
		Matrix.multiplyMM(MVPMatrix, 0, projectionMatrix, 0, modelMatrix, 0);
		
		GLES20.glUniformMatrix4fv(matrixHandle, 1, false, MVPMatrix, 0);
		// Four strip vertices give two triangles.
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
		
		GLES20.glDisable(GLES20.GL_BLEND);
		
		GLES20.glDisableVertexAttribArray(positionAttribHandle);
		
		// a_Color has no enabled array, so this constant feeds every vertex; opaque white undoes a
		// fade's alpha.
		GLES20.glVertexAttrib4f(colorAttribHandle, 1f, 1f, 1f, 1f);
		
		GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
		
		GLES20.glDisableVertexAttribArray(texUvAttribHandle);
		GLES20.glUseProgram(0);
	}
	
	/**Same as above except the state is cleaned up before drawing instead of after.*/
	void drawSpriteNoBlend(int textureHandle) {
		
		// The cleanup runs first; on return blending stays enabled and this program stays bound.
		GLES20.glDisable(GLES20.GL_BLEND);
		
		GLES20.glDisableVertexAttribArray(positionAttribHandle);
		
		GLES20.glVertexAttrib4f(colorAttribHandle, 1f, 1f, 1f, 1f);
		
		GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
		
		GLES20.glDisableVertexAttribArray(texUvAttribHandle);
		GLES20.glUseProgram(0);
		
		GLES20.glUseProgram(programHandle);
		
		GLES20.glEnable(GLES20.GL_BLEND);
		GLES20.glEnable(GLES20.GL_ALPHA);
		GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		
		float[] MVPMatrix = new float[16];
		
		uploadVertexData(programHandle);//Upload vertex data.
		
		bindTexture(textureHandle);
		
		int matrixHandle = GLES20.glGetUniformLocation(programHandle, "uMVPMatrix");//Get matrix.
		
		Matrix.setIdentityM(modelMatrix, 0);
		Matrix.multiplyMM(MVPMatrix, 0, projectionMatrix, 0, modelMatrix, 0);
		
		GLES20.glUniformMatrix4fv(matrixHandle, 1, false, MVPMatrix, 0);
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
	}
	
	/**
	 * <b>Description:</b><br>
	 * Animates a sprite progressively from one scale value to a target that is specified.<br>
	 * @param textureHandle OpenGL texture handle.
	 * @param quadCoordRef index into the shared quad texture coordinates.
	 * @param scaleStart starting scale value.
	 * @param scaleTarget final scale value to animate to.
	 * @param duration time over which the scale changes.
	 * @param startTime extra time the final scale is held before the animation ends.
	 * @param currentTimeNanos time added to the elapsed time in this frame.
	 */
	void animateScaleIn(int textureHandle, int quadCoordRef, float scaleStart, float scaleTarget, float duration, float startTime, long currentTimeNanos) {
		
		GLES20.glUseProgram(programHandle);
		
		float[] MVPMatrix = new float[16];
		
		isActive = true;
		
		GLES20.glEnable(GLES20.GL_BLEND);
		GLES20.glEnable(GLES20.GL_ALPHA);
		GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		
		//Set custom texture coordinates.
		setVertexX0(GameState.sharedTextures.quadCoordsO[quadCoordRef]).setVertexY0(GameState.sharedTextures.quadCoordsP[quadCoordRef])
		.setVertexX1(GameState.sharedTextures.quadCoordsQ[quadCoordRef]).setVertexY1(GameState.sharedTextures.quadCoordsR[quadCoordRef])
		.setVertexX2(GameState.sharedTextures.quadCoordsS[quadCoordRef]).setVertexY2(GameState.sharedTextures.quadCoordsT[quadCoordRef])
		.setVertexX3(GameState.sharedTextures.quadCoordsU[quadCoordRef]).setVertexY3(GameState.sharedTextures.quadCoordsV[quadCoordRef]);
		
		uploadTransformedVertexData(programHandle);
		
		bindTexture(textureHandle);
		
		float scaleStep = 0;	//Scale for the current frame.
		
		//Ease towards the target scale along a quarter sine wave.
		scaleStep = scaleStart + (scaleTarget - scaleStart) * (float) Math.sin(Math.toRadians((elapsedTime += currentTimeNanos)/duration * 90f));
		// Beyond duration the sine falls again, so once elapsedFrames passes duration the scale is
		// pinned to scaleTarget.
		if (elapsedFrames <= duration) {
			elapsedFrames += currentTimeNanos;
			scale = scaleStep;
		}
		else if (elapsedFrames > duration) {
			scale = scaleTarget;
		}
		
		// The animation ends only after duration plus the startTime hold.
		if (elapsedTime >= duration + startTime) {
			if (isAnimating) {
				isAnimating = false;
				scale = scaleTarget;
			}
			else if (isFadingOut) {
				isFadingOut = false;
				scale = 1f;
			}
			// isActive stays true only when isAnimating and isFadingOut were both set on entry.
			if (!isFadingOut) {
				isActive = false;
			}
			
			// Zeroed so the next call starts again from scaleStart.
			elapsedFrames = 0.0f;
			elapsedTime = 0.0f;
			resetTimers();
		}
		
		int matrixHandle = GLES20.glGetUniformLocation(programHandle, "uMVPMatrix");
		
		Matrix.setIdentityM(modelMatrix, 0);
		// Translate to the centre, scale, translate back: scales about the quad's centre; centre
		// (1, 1), scale 2 moves vertex (0, 0) to (-1, -1).
		Matrix.translateM(modelMatrix, 0, ((right + left)/2), (top + bottom)/2, 0);
		Matrix.scaleM(modelMatrix, 0, scale, scale, 1f);
		Matrix.translateM(modelMatrix, 0, -((right + left)/2), -((top + bottom)/2), 0);
		
		Matrix.multiplyMM(MVPMatrix, 0, projectionMatrix, 0, modelMatrix, 0);
		
		GLES20.glUniformMatrix4fv(matrixHandle, 1, false, MVPMatrix, 0);
		
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
		
		GLES20.glDisableVertexAttribArray(positionAttribHandle);
		
		GLES20.glVertexAttrib4f(colorAttribHandle, 1f, 1f, 1f, 1f);
		
		GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
		
		GLES20.glDisableVertexAttribArray(texUvAttribHandle);
		GLES20.glUseProgram(0);
	}
	
	/**
	 * <b>Description:</b><br>
	 * Fades a sprite out animating from sprite one scale value to another specified scale value.<br>
	 * @param textureHandle OpenGL texture handle.
	 * @param scaleStart starting scale value.
	 * @param scaleTarget final scale value to animate to.
	 * @param duration time over which the sprite fades and scales.
	 * @param startTime extra time before the animation ends.
	 * @param currentTimeNanos time added to the elapsed time in this frame.
	 */
	void animateFadeOut(int textureHandle, float scaleStart, float scaleTarget, float duration, float startTime, long currentTimeNanos) {
		
		GLES20.glUseProgram(programHandle);
		
		float[] MVPMatrix = new float[16];
		
		isActive = true;
		
		GLES20.glEnable(GLES20.GL_BLEND);
		GLES20.glEnable(GLES20.GL_ALPHA);
		GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		
		uploadVertexData(programHandle);
		
		bindTexture(textureHandle);
		
		float alpha = 1.0f;	//Fade out opacity.
		float scaleStep = 0;	//Scale for the current frame.
		
		//Calculate alpha and the eased scale for this frame.
		alpha = 1.0f - ((elapsedTime += currentTimeNanos)/duration);
		scaleStep = scaleStart + (scaleTarget - scaleStart) * (float) Math.sin(Math.toRadians(elapsedTime/duration * 90f));
		if (elapsedFrames <= duration) {
			elapsedFrames += currentTimeNanos;
			scale = scaleStep;
		}
		else if (elapsedFrames > duration) {
			scale = scaleTarget;
		}
		
		// Scale returns to 1 whatever scaleTarget was; isFadingOut is not touched here.
		if (elapsedTime >= duration + startTime) {
			isActive = false;
			scale = 1f;
			elapsedFrames = 0.0f;
			elapsedTime = 0.0f;
			resetTimers();
		}
		
		int matrixHandle = GLES20.glGetUniformLocation(programHandle, "uMVPMatrix");
		
		Matrix.setIdentityM(modelMatrix, 0);
		Matrix.translateM(modelMatrix, 0, ((right + left)/2), (top + bottom)/2, 0);
		Matrix.scaleM(modelMatrix, 0, scale, scale, 1f);
		Matrix.translateM(modelMatrix, 0, -((right + left)/2), -((top + bottom)/2), 0);
		
		Matrix.multiplyMM(MVPMatrix, 0, projectionMatrix, 0, modelMatrix, 0);
		
		GLES20.glUniformMatrix4fv(matrixHandle, 1, false, MVPMatrix, 0);
		// Constant a_Color whose alpha multiplies the texture colour in the fragment shader; reset
		// to 1 after the draw.
		GLES20.glVertexAttrib4f(colorAttribHandle, 1f, 1f, 1f, alpha);
		
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
		
		GLES20.glDisableVertexAttribArray(positionAttribHandle);
		
		GLES20.glVertexAttrib4f(colorAttribHandle, 1f, 1f, 1f, 1f);
		
		GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
		
		GLES20.glDisableVertexAttribArray(texUvAttribHandle);
		GLES20.glUseProgram(0);
	}
	
	/**
	 * <b>Description:</b><br>
	 * Pulses the size of an object from scale 1 up to the target and holds it,<br>
	 * then returns to scale 1 when the animation ends.
	 * @param textureHandle OpenGL texture handle.
	 * @param scaleTarget scale value that the animation pumps up to.
	 * @param duration time over which the scale grows.
	 * @param startTime extra time the target scale is held before the animation ends.
	 * @param currentTimeNanos time added to the elapsed time in this frame.
	 */
	void animatePulse(int textureHandle, float scaleTarget, float duration, float startTime, long currentTimeNanos) {
		
		GLES20.glUseProgram(programHandle);
		
		float[] MVPMatrix = new float[16];
		
		isActive = true;
		
		GLES20.glEnable(GLES20.GL_BLEND);
		GLES20.glEnable(GLES20.GL_ALPHA);
		GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		
		uploadVertexData(programHandle);
		
		bindTexture(textureHandle);
		
		float scaleStep = 0;	//Scale for the current frame.
		
		// Grows from 1 towards scaleTarget; target 1.2, elapsed 50 of 100 gives 1 + 0.2 * 0.707 =
		// 1.141.
		scaleStep = 1f + (scaleTarget - 1f) * (float) Math.sin(Math.toRadians((elapsedTime += currentTimeNanos)/duration * 90f));
		if (elapsedFrames <= duration) {
			elapsedFrames += currentTimeNanos;
			scale = scaleStep;
		}
		else if (elapsedFrames > duration) {
			scale = scaleTarget;
		}
		
		// After the hold the scale snaps back to 1.
		if (elapsedTime >= duration + startTime) {
			isActive = false;
			scale = 1f;
			elapsedFrames = 0.0f;
			elapsedTime = 0.0f;
			resetTimers();
		}
		
		int matrixHandle = GLES20.glGetUniformLocation(programHandle, "uMVPMatrix");
		
		Matrix.setIdentityM(modelMatrix, 0);
		Matrix.translateM(modelMatrix, 0, ((right + left)/2), (top + bottom)/2, 0);
		Matrix.scaleM(modelMatrix, 0, scale, scale, 1f);
		Matrix.translateM(modelMatrix, 0, -((right + left)/2), -((top + bottom)/2), 0);
		
		Matrix.multiplyMM(MVPMatrix, 0, projectionMatrix, 0, modelMatrix, 0);
		
		GLES20.glUniformMatrix4fv(matrixHandle, 1, false, MVPMatrix, 0);
		
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
		
		GLES20.glDisableVertexAttribArray(positionAttribHandle);
		
		GLES20.glVertexAttrib4f(colorAttribHandle, 1f, 1f, 1f, 1f);
		
		GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
		
		GLES20.glDisableVertexAttribArray(texUvAttribHandle);
		GLES20.glUseProgram(0);
	}
	
	/**For drawing from tables.*/
	void drawFromTable(int textureHandle, int arrayType, int coordinateIndex) {
		
		GLES20.glUseProgram(programHandle);
		
		// Type 1 reads the quad tables, index 0 to 1; type 2 reads the 10-column step tables,
		// index 0 to 9; any other value keeps the coordinates already stored.
		if (arrayType == 1) {
			vertexX0 = GameState.sharedTextures.quadCoordsO[coordinateIndex];
			vertexX1 = GameState.sharedTextures.quadCoordsQ[coordinateIndex];
			vertexX2 = GameState.sharedTextures.quadCoordsS[coordinateIndex];
			vertexX3 = GameState.sharedTextures.quadCoordsU[coordinateIndex];
			vertexY0 = GameState.sharedTextures.quadCoordsP[coordinateIndex];
			vertexY1 = GameState.sharedTextures.quadCoordsR[coordinateIndex];
			vertexY2 = GameState.sharedTextures.quadCoordsT[coordinateIndex];
			vertexY3 = GameState.sharedTextures.quadCoordsV[coordinateIndex];
		}
			if (arrayType == 2) {
			vertexX0 = GameState.sharedTextures.stepCoordsE0[coordinateIndex];
			vertexX1 = GameState.sharedTextures.stepCoordsG0[coordinateIndex];
			vertexX2 = GameState.sharedTextures.stepCoordsI0[coordinateIndex];
			vertexX3 = GameState.sharedTextures.stepCoordsK0[coordinateIndex];
			vertexY0 = GameState.sharedTextures.stepCoordsF0[coordinateIndex];
			vertexY1 = GameState.sharedTextures.stepCoordsH0[coordinateIndex];
			vertexY2 = GameState.sharedTextures.stepCoordsJ0[coordinateIndex];
			vertexY3 = GameState.sharedTextures.stepCoordsL0[coordinateIndex];
		}
		
		setVertexCoords(vertexX0, vertexY0, vertexX1, vertexY1, vertexX2, vertexY2, vertexX3, vertexY3);
		
		GLES20.glEnable(GLES20.GL_BLEND);
		GLES20.glEnable(GLES20.GL_ALPHA);
		GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		
		float[] MVPMatrix = new float[16];
		
		uploadTransformedVertexData(programHandle);
		
		bindTexture(textureHandle);
		
		int matrixHandle = GLES20.glGetUniformLocation(programHandle, "uMVPMatrix");
		
		Matrix.setIdentityM(modelMatrix, 0);
		Matrix.multiplyMM(MVPMatrix, 0, projectionMatrix, 0, modelMatrix, 0);
		
		GLES20.glUniformMatrix4fv(matrixHandle, 1, false, MVPMatrix, 0);
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
		
		GLES20.glDisable(GLES20.GL_BLEND);
		
		GLES20.glDisableVertexAttribArray(positionAttribHandle);
		
		GLES20.glVertexAttrib4f(colorAttribHandle, 1f, 1f, 1f, 1f);
		
		GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
		
		GLES20.glDisableVertexAttribArray(texUvAttribHandle);
		GLES20.glUseProgram(0);  
	}

	/**
	 * Keeps the caller's projection array itself, so later changes to it apply to every draw.
	 */
	void init(float x1Arg, float x2Arg, float y1Arg, float y2Arg, float zArg, float[] projectionMatrix) {
		
		this.projectionMatrix = projectionMatrix;
		
		// Sets the clear colour for the whole context, not just this sprite.
		GLES20.glClearColor(0f, 0f, 0f, 1f);
		
		int vertexShaderHandle = GLES20.glCreateShader(GLES20.GL_VERTEX_SHADER);
		int fragmentShaderHandle = GLES20.glCreateShader(GLES20.GL_FRAGMENT_SHADER);
		
		String vertexShader = "attribute vec4 a_Position;"
			+ "attribute vec4 a_Color;"
			+ "uniform mat4 uMVPMatrix;"
			+ "attribute vec2 a_Texture_UV;"
			+ "varying vec2 v_Texture_UV;"
			+ "varying vec4 v_Color;"
			+ "void main(void){"
			+ "gl_Position = uMVPMatrix * a_Position;"
			+ "v_Texture_UV = a_Texture_UV;"
			+ "v_Color = a_Color;"
			+ "}";
		
		String fragmentShader = "precision mediump float;"
			+ "uniform sampler2D u_Texture0;"
			+ "varying vec2 v_Texture_UV;"
			+ "varying vec4 v_Color;"
			+ "void main() {"
			+ "gl_FragColor = v_Color * texture2D(u_Texture0, v_Texture_UV);"
			+ "}";
		
		GLES20.glShaderSource(vertexShaderHandle, vertexShader);
		GLES20.glCompileShader(vertexShaderHandle);
		
		GLES20.glShaderSource(fragmentShaderHandle, fragmentShader);
		GLES20.glCompileShader(fragmentShaderHandle);
		
		programHandle = GLES20.glCreateProgram();
		GLES20.glAttachShader(programHandle, vertexShaderHandle);
		GLES20.glAttachShader(programHandle, fragmentShaderHandle);
		GLES20.glLinkProgram(programHandle);

		positionAttribHandle = GLES20.glGetAttribLocation(programHandle, "a_Position");
		texUvAttribHandle = GLES20.glGetAttribLocation(programHandle, "a_Texture_UV");
		textureUniformHandle = GLES20.glGetUniformLocation(programHandle, "u_Texture0");
		// a_Color never gets an array; its value comes from glVertexAttrib4f, opaque white from
		// here, so the first draw is not black.
		colorAttribHandle = GLES20.glGetAttribLocation(programHandle, "a_Color");
		GLES20.glVertexAttrib4f(colorAttribHandle, 1f, 1f, 1f, 1f);

		//Help compute MVP Matrix.
		left = x1Arg;
		right = x2Arg;
		top = y1Arg;
		bottom = y2Arg;
		depth = zArg;
		
		// The buffer must exist before uploadVertexData binds and fills it.
		GLES20.glGenBuffers(1, bufferHandles, 0);
		uploadVertexData(programHandle);
	}
	
	/**
	 * Advances the elapsed time by startTimeNanos and resets once it reaches interlude + currentTimeNanos.
	 */
	void updateTimer(float interlude, float currentTimeNanos, long startTimeNanos) {
		
		isActive = true;
		
		// Interlude 100, currentTimeNanos 50 and steps of 30 reach 150 on the fifth call, then all
		// timers reset.
		if ((elapsedTime += startTimeNanos) >= interlude + currentTimeNanos) {
			isActive = false;
			elapsedFrames = 0.0f;
			elapsedTime = 0.0f;
			resetTimers();
		}
	}
	
	/**
	 * <b>Description:</b><br>
	 * Sets custom texture coordinates for the four vertices.<br>
	 */
	public void setVertexCoords(float x0Arg, float y0Arg, float x1Arg, float y1Arg, float x2Arg, float y2Arg, float x3Arg, float y3Arg) {
		
		vertexX0 = x0Arg;
		vertexX1 = x1Arg;
		vertexX2 = x2Arg;
		vertexX3 = x3Arg;
		
		vertexY0 = y0Arg;
		vertexY1 = y1Arg;
		vertexY2 = y2Arg;
		vertexY3 = y3Arg;
	}
	
	/**
	 * Leaves elapsedTime and elapsedFrames alone; callers zero those themselves.
	 */
	void resetTimers() {
		phase = 0;
		durationNanos = 0;
		startNanos = 0;
	}
	
	/**
	 * <b>Description:</b><br>
	 * Resets scale, timers and other related variables to their default values.<br>
	 */
	public void reset() {
		
		isAnimating = false;
		isFadingOut = false;
		isActive = false;
		
		scale = 1f;
		elapsedFrames = 0.0f;
		elapsedTime = 0.0f;
		resetTimers();
	}
	
	/**
	 * Setters return this for chaining.
	 */
	public Sprite setVertexX0(float x0Arg) {vertexX0 = x0Arg; return this;}
	public Sprite setVertexY0(float y0Arg) {vertexY0 = y0Arg; return this;}
	public Sprite setVertexX1(float x1Arg) {vertexX1 = x1Arg; return this;}
	public Sprite setVertexY1(float y1Arg) {vertexY1 = y1Arg; return this;}
	public Sprite setVertexX2(float x2Arg) {vertexX2 = x2Arg; return this;}
	public Sprite setVertexY2(float y2Arg) {vertexY2 = y2Arg; return this;}
	public Sprite setVertexX3(float x3Arg) {vertexX3 = x3Arg; return this;}
	public Sprite setVertexY3(float y3Arg) {vertexY3 = y3Arg; return this;}
}
