/*
 * Wraps one private SharedPreferences file: every write opens an editor, puts one value and
 * commits it synchronously before returning true. fncAumentUseTime builds a persisted use counter
 * on top of the int read and write.
 */
package com.melrizo.stopwatch;

import android.content.Context;
import android.content.SharedPreferences;

public class clsSharedPreferences {

    private Context cntContext;

    private SharedPreferences sprSetting;

    /**
     * Both the file name and the use-count key come from these fields; changing either starts from
     * empty stored data.
     */
    private String strPreferences = "LA-Preferences";
    private String strUseTime = "LA-UseTime";


    public clsSharedPreferences(Context cntSetContext){
        this.cntContext = cntSetContext;
        sprSetting = cntContext.getSharedPreferences(strPreferences, Context.MODE_PRIVATE);
    }

    public boolean fncWriteBoolean(String strTitle, boolean blnValue) {
        SharedPreferences.Editor edtWrite = sprSetting.edit();
        edtWrite.putBoolean(strTitle, blnValue);
        edtWrite.commit();
        return true;
    }
    public boolean fncWriteString(String strTitle, String strValue) {
        SharedPreferences.Editor edtWrite = sprSetting.edit();
        edtWrite.putString(strTitle, strValue);
        edtWrite.commit();
        return true;
    }
    public boolean fncWriteInt(String strTitle, int intValue) {
        SharedPreferences.Editor edtWrite = sprSetting.edit();
        edtWrite.putInt(strTitle, intValue);
        edtWrite.commit();
        return true;
    }
    /**
     * The parameter is a boxed Long, so passing null throws NullPointerException when it is
     * unboxed for putLong. fncReadLong has the same rule for its default.
     */
    public boolean fncWriteLong(String strTitle, Long intValue) {
        SharedPreferences.Editor edtWrite = sprSetting.edit();
        edtWrite.putLong(strTitle, intValue);
        edtWrite.commit();
        return true;
    }
    public boolean fncWriteDouble(String strTitle, double dblValue) {
        SharedPreferences.Editor edtWrite = sprSetting.edit();
        // Preferences have no double type, so the value is stored as its raw 64-bit pattern and
        // restored with longBitsToDouble in fncReadDouble.
        edtWrite.putLong(strTitle, Double.doubleToRawLongBits(dblValue));
        edtWrite.commit();
        return true;
    }

    public boolean fncReadBoolean(String strTitle, boolean blnValue) {
        return sprSetting.getBoolean(strTitle, blnValue);
    }
    public String fncReadString(String strTitle, String strValue) {
        return sprSetting.getString(strTitle, strValue);
    }
    public int fncReadInt(String strTitle, int intValue) {
        return sprSetting.getInt(strTitle, intValue);
    }
    public Long fncReadLong(String strTitle, Long intValue) {
        return sprSetting.getLong(strTitle, intValue);
    }
    public double fncReadDouble(String strTitle, double dblValue) {
        return Double.longBitsToDouble(sprSetting.getLong(strTitle, Double.doubleToLongBits(dblValue)));
    }

    public int fncAumentUseTime() {
        // A missing key reads as 0, so the first call stores and returns 1.
        int intUseTime = fncReadInt(strUseTime, 0) + 1;
        fncWriteInt(strUseTime, intUseTime);
        return intUseTime;
    }

}
