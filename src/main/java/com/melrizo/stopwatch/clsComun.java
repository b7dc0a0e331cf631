package com.melrizo.stopwatch;

/**
 * strShpUsedMinute holds milliseconds, as written and read by MainActivity.
 */
public class clsComun {
    //<editor-fold desc="VARIABLES PROGRAMMERS">
    public static final boolean blnProgrammerScreenShot = false;    //Si es una captura de pantalla para la store
    public static final boolean blnProgrammerRecording =    false;  //Si es una captura para grabar lo necesario
    public static final boolean blnProgrammerAds =          false;  //Si es para no mostrar los anuncios
    //No borres si es que quieres hacer una pruebita
    public static final boolean blnProgrammer =             false;  //Verdadero si eres desarrollador
    //</editor-fold>

    public static String strShpUsedMinute = "UsedMinute";
}
