package com.calbedor.stubs.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The stand-in server's data files, in stubs/server/data. */
final class Data {

    private Data() {
    }

    /** A fresh copy of a data file's JSON object. */
    static JsonObject load(String name) {
        File file = new File(System.getProperty("basedir", "."), "stubs/server/data/" + name);
        try {
            return JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8))
                    .getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
