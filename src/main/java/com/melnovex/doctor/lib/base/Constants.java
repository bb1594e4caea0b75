package com.melnovex.doctor.lib.base;

public class Constants {

    public static class ConfigValue {
        /** The API's base URL; the start and the tests point it at the stand-in server. */
        public static final String BASE_URL = System.getProperty("cdat.api.url", "http://127.0.0.1:8080/");
        /** Stored image paths are relative to this. */
        public static final String IMG_URL = BASE_URL + "images/";
    }

    public static class TransitionName {
        public static final String IMAGE_TRANSIT = "image_transit";
    }
}
