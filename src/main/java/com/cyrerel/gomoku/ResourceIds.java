/*
 * Holds drawable resource ids as static int fields so other code can refer to the images through
 * this class. The values are read from R when the class is initialised. The fields are not final,
 * so code can reassign them at run time, and this class never changes them itself.
 */
package com.cyrerel.gomoku;

public abstract class ResourceIds {
    public static int imageIdA = R.drawable.img_a;
    public static int imageIdB = R.drawable.img_b;
    public static int imageIdC = R.drawable.img_c;
    public static int imageIdD = R.drawable.img_d;
    public static int imageIdE = R.drawable.img_e;
    public static int imageIdF = R.drawable.img_f;
    public static int imageIdG = R.drawable.img_g;
    public static int imageIdH = R.drawable.img_h;
    public static int imageIdI = R.drawable.img_i;
    public static int imageIdJ = R.drawable.img_j;
    public static int imageIdK = R.drawable.img_k;
    public static int imageIdL = R.drawable.img_l;
    /**
     * This field breaks the img_ pattern of the fields above and points to i_bk.
     */
    public static int imageIdM = R.drawable.i_bk;
    public static int iconIdA = R.drawable.ic_a;
    public static int iconIdB = R.drawable.ic_b;
    public static int iconIdC = R.drawable.ic_c;
    public static int iconIdD = R.drawable.ic_d;
    public static int iconIdE = R.drawable.ic_e;
    public static int iconIdF = R.drawable.ic_f;
    public static int iconIdG = R.drawable.ic_g;
    public static int iconIdH = R.drawable.ic_h;
    public static int iconIdI = R.drawable.ic_i;
    public static int iconIdJ = R.drawable.ic_j;
    public static int iconIdK = R.drawable.ic_k;
    public static int iconIdL = R.drawable.ic_l;
    /**
     * From here through iconIdT, the fields point to the mt_ drawables, not to ic_ ones.
     */
    public static int iconIdM = R.drawable.mt_a;
    public static int iconIdN = R.drawable.mt_b;
    public static int iconIdO = R.drawable.mt_c;
    public static int iconIdP = R.drawable.mt_d;
    public static int iconIdQ = R.drawable.mt_e;
    public static int iconIdR = R.drawable.mt_f;
    public static int iconIdS = R.drawable.mt_g;
    public static int iconIdT = R.drawable.mt_h;
    /**
     * The remaining fields point to individually named drawables, so their letters do not follow
     * the drawable names.
     */
    public static int iconIdU = R.drawable.ic_mute;
    public static int iconIdV = R.drawable.ic_unmute;
    public static int iconIdW = R.drawable.ic_info;
    public static int iconIdX = R.drawable.ic_new;
    public static int iconIdY = R.drawable.icon1;
    public static int iconIdZ = R.drawable.ic_pause;
}
