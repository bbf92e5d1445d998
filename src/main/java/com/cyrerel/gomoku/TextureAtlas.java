package com.cyrerel.gomoku;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;

/**
 * Warehouse for loaded textures.<br>
 */
public class TextureAtlas {

	/**
	 * Static and not final; textureIds and the load loop are sized from it, so the bitmap list
	 * must have as many entries.
	 */
	public static int textureCount = 39;//Total loaded textures.
	
	public int[] textureIds = new int[textureCount];
	public int textureIdB;
	public int textureIdC;
	public int moreGamesPanelTexture;
	public int textureIdE;
	public int textureIdF;
	public int textureIdG;
	public int textureIdH;
	public int textureIdI;
	public int textureIdJ;
	public int textureIdK;
	public int boardBackgroundTexture;
	public int stonesTexture;
	public int textureIdN;
	public int textureIdO;
	public int drawResultTexture;
	public int cellTexture;
	public int menuButtonTexture;
	public int textureIdS;
	public int soundOffTexture;
	public int textureIdU;
	public int textureIdV;
	public int newButtonTexture;
	public int textureIdX;
	public int textureIdY;
	public int infoPanelTexture;
	public int textureIdAA;
	public int playPanelTexture;
	public int lossResultTexture;
	public int winResultTexture;
	public int textureIdAE;
	public int textureIdAF;
	public int soundOnTexture;
	public int textureIdAH;
	public int textureIdAI;
	public int menuBackgroundTexture;
	public int privacyPanelTexture;
	public int textureIdAL;
	public int textureIdAM;
	public int textureIdAN;
	
	public float[] quadCoordsO = new float[2];//X0 for quad.
	public float[] quadCoordsP = new float[2];//Y0 for quad.
	public float[] quadCoordsQ = new float[2];//X1 for quad.
	public float[] quadCoordsR = new float[2];//Y1 for quad.
	public float[] quadCoordsS = new float[2];//X2 for quad.
	public float[] quadCoordsT = new float[2];//Y2 for quad.
	public float[] quadCoordsU = new float[2];//X3 for quad.
	public float[] quadCoordsV = new float[2];//Y3 for quad.
	
	public float[] gridCoordsW = new float[10];//X0 for 10-column strip.
	public float[] gridCoordsX = new float[10];//Y0 for 10-column strip.
	public float[] gridCoordsY = new float[10];//X1 for 10-column strip.
	public float[] gridCoordsZ = new float[10];//Y1 for 10-column strip.
	public float[] gridCoordsA0 = new float[10];//X2 for 10-column strip.
	public float[] gridCoordsB0 = new float[10];//Y2 for 10-column strip.
	public float[] gridCoordsC0 = new float[10];//X3 for 10-column strip.
	public float[] gridCoordsD0 = new float[10];//Y3 for 10-column strip.
	
	public float[] stepCoordsE0 = new float[10];//X0 for 10-column strip.
	public float[] stepCoordsF0 = new float[10];//Y0 for 10-column strip.
	public float[] stepCoordsG0 = new float[10];//X1 for 10-column strip.
	public float[] stepCoordsH0 = new float[10];//Y1 for 10-column strip.
	public float[] stepCoordsI0 = new float[10];//X2 for 10-column strip.
	public float[] stepCoordsJ0 = new float[10];//Y2 for 10-column strip.
	public float[] stepCoordsK0 = new float[10];//X3 for 10-column strip.
	public float[] stepCoordsL0 = new float[10];//Y3 for 10-column strip.
	
	public float coordOffset0;
	public float coordOffset1;
	public float coordOffset2;
	public float coordOffset3;
	public float coordOffset4;
	public float coordOffset5;
	public float coordOffset6;
	public float coordOffset7;
	
	
	/**
	 * <b>Description:</b><br>
	 * Loads textures into OpenGL memory space.<br>
	 */
	public void loadTextures(Context context) {
		
		// Textures are loaded on unit 0, the unit Sprite points its sampler at.
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glGenTextures(textureCount, textureIds, 0);
		
		Bitmap textureBitmap;
		// Position in this list fixes which textureIds slot each image gets, and so which
		// textureIdB to textureIdAN field refers to it; reordering changes them all.
		int[] bitmaps = new int[]{
				ResourceIds.iconIdK, ResourceIds.iconIdC, ResourceIds.imageIdG, ResourceIds.imageIdE, ResourceIds.imageIdD, ResourceIds.iconIdB, ResourceIds.iconIdA, ResourceIds.iconIdD,
				ResourceIds.iconIdH, ResourceIds.iconIdL, ResourceIds.imageIdM, ResourceIds.imageIdB, ResourceIds.iconIdM, ResourceIds.iconIdI, ResourceIds.imageIdL,
				ResourceIds.imageIdA, ResourceIds.iconIdZ, ResourceIds.iconIdY, ResourceIds.iconIdU, ResourceIds.iconIdS, ResourceIds.iconIdW, ResourceIds.iconIdX,
				ResourceIds.iconIdJ, ResourceIds.iconIdT, ResourceIds.imageIdF, ResourceIds.iconIdF, ResourceIds.imageIdI, ResourceIds.imageIdK, ResourceIds.imageIdJ,
				ResourceIds.iconIdQ, ResourceIds.iconIdG, ResourceIds.iconIdV, ResourceIds.iconIdR, ResourceIds.iconIdE, ResourceIds.imageIdC, ResourceIds.imageIdH,
				ResourceIds.iconIdN, ResourceIds.iconIdO, ResourceIds.iconIdP
				
		};
		
		for (int i = 0; i < textureCount; i++) {
			textureBitmap = BitmapFactory.decodeResource(context.getResources(), bitmaps[i]);

			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[i]);
			
			// No mipmaps are generated, so the minifying filter must not use mipmaps or the
			// texture would be incomplete.
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);

			// Level 0 only; the bitmap is recycled once GL has its copy.
			GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, textureBitmap, 0);
			
		textureBitmap.recycle();
		}
		
		// textureIdB is slot 0 and each later field takes the next slot, ending with textureIdAN
		// at 38.
		textureIdB = textureIds[0];
		textureIdC = textureIds[1];
		moreGamesPanelTexture = textureIds[2];
		textureIdE = textureIds[3];
		textureIdF = textureIds[4];
		textureIdG = textureIds[5];
		textureIdH = textureIds[6];
		textureIdI = textureIds[7];
		textureIdJ = textureIds[8];
		textureIdK = textureIds[9];
		boardBackgroundTexture = textureIds[10];
		stonesTexture = textureIds[11];
		textureIdN = textureIds[12];
		textureIdO = textureIds[13];
		drawResultTexture = textureIds[14];
		cellTexture = textureIds[15];
		menuButtonTexture = textureIds[16];
		textureIdS = textureIds[17];
		soundOffTexture = textureIds[18];
		textureIdU = textureIds[19];
		textureIdV = textureIds[20];
		newButtonTexture = textureIds[21];
		textureIdX = textureIds[22];
		textureIdY = textureIds[23];
		infoPanelTexture = textureIds[24];
		textureIdAA = textureIds[25];
		playPanelTexture = textureIds[26];
		lossResultTexture = textureIds[27];
		winResultTexture = textureIds[28];
		textureIdAE = textureIds[29];
		textureIdAF = textureIds[30];
		soundOnTexture = textureIds[31];
		textureIdAH = textureIds[32];
		textureIdAI = textureIds[33];
		menuBackgroundTexture = textureIds[34];
		privacyPanelTexture = textureIds[35];
		textureIdAL = textureIds[36];
		textureIdAM = textureIds[37];
		textureIdAN = textureIds[38];
		
		// Column i covers u from i/10 to (i+1)/10, so i = 3 spans 0.3 to 0.4, with v from 0 to 1,
		// in Sprite's vertex order.
		for (int i = 0; i < stepCoordsE0.length; i++) {	//Texture coordinates of each of the 10 columns.
			stepCoordsE0[i] = i/10f;
			stepCoordsF0[i] = 0f;
			stepCoordsG0[i] = i/10f;
			stepCoordsH0[i] = 1f;
			stepCoordsI0[i] = (i + 1)/10f;
			stepCoordsJ0[i] = 0f;
			stepCoordsK0[i] = (i + 1)/10f;
			stepCoordsL0[i] = 1f;
		}
	
		// Two halves: index 0 spans u 0 to 0.5, index 1 spans 0.5 to 1.
		for (int i = 0; i < quadCoordsO.length; i++) {//Texture coordinates of each half of the quad texture.
			if (i < 2) {
				quadCoordsO[i] = i/2f;
				quadCoordsP[i] = 0f;
				quadCoordsQ[i] = i/2f;
				quadCoordsR[i] = 1f;
				quadCoordsS[i] = (i + 1)/2f;
				quadCoordsT[i] = 0f;
				quadCoordsU[i] = (i + 1)/2f;
				quadCoordsV[i] = 1f;
			}
		}
		
		// Holds the same values as the step tables.
		for (int i = 0; i < gridCoordsW.length; i++) {//Texture coordinates of each of the 10 columns.
			gridCoordsW[i] = i/10f;
			gridCoordsX[i] = 0f;
			gridCoordsY[i] = i/10f;
			gridCoordsZ[i] = 1f;
			gridCoordsA0[i] = (i + 1)/10f;
			gridCoordsB0[i] = 0f;
			gridCoordsC0[i] = (i + 1)/10f;
			gridCoordsD0[i] = 1f;
		}
		
		coordOffset0 = 0f;
		coordOffset1 = 0f;
		coordOffset2 = 0f;
		coordOffset3 = 0f;
		coordOffset4 = 0f;
		coordOffset5 = 0f;
		coordOffset6 = 0f;
		coordOffset7 = 0f;
	}
}
