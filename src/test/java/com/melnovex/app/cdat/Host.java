package com.melnovex.app.cdat;

import android.content.Context;

import com.melnovex.standin.StandInServer;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

/**
 * The host's part under Robolectric: the API stand-in on a loopback port that cdat.api.url points at,
 * and the host app's sign-in, which leaves the doctor where Utils reads it.
 */
final class Host {

    static StandInServer server;

    private Host() {
    }

    static StandInServer server() throws IOException {
        if (server == null) {
            server = new StandInServer().start(Integer.getInteger("server.port", 0));
            System.setProperty("cdat.api.url", server.baseUrl());
        }
        return server;
    }

    static void signIn(String doctorJson) {
        RuntimeEnvironment.getApplication().getSharedPreferences("login", Context.MODE_PRIVATE)
                .edit().putString("doctor", doctorJson).commit();
    }
}
